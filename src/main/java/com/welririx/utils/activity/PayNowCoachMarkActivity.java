package com.welririx.utils.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welririx.utils.AppConstants;

/**
 * One-time hint over the order list: dims the screen and points at the "Pay Now" button, whose
 * on-screen origin comes in TOP_MARGIN_X / TOP_MARGIN_Y. Any tap closes it.
 */
public class PayNowCoachMarkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int x = extras != null ? extras.getInt(AppConstants.BUNDLE.TOP_MARGIN_X) : 0;
        int y = extras != null ? extras.getInt(AppConstants.BUNDLE.TOP_MARGIN_Y) : 0;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.argb(180, 0, 0, 0));
        LinearLayout hint = new LinearLayout(this);
        hint.setOrientation(LinearLayout.VERTICAL);
        TextView payNow = new TextView(this);
        payNow.setText("Pay Now");
        payNow.setTextColor(Color.WHITE);
        payNow.setBackgroundColor(Color.rgb(230, 81, 0));
        payNow.setPadding(24, 12, 24, 12);
        TextView message = new TextView(this);
        message.setText("Pay online for your order from here");
        message.setTextColor(Color.WHITE);
        hint.addView(payNow);
        hint.addView(message);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        root.addView(hint, params);
        root.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        setContentView(root);
    }
}
