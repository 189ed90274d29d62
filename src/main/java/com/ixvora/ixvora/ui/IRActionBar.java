package com.ixvora.ixvora.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvora.ixvora.IxvoRaApiImpl;
import com.ixvora.ixvora.utils.IRConfig;

/**
 * The campaign screen's bar: a close button that reports to the close-button listener and
 * finishes the screen, and the title from ir_actionbarTitle.
 */
public class IRActionBar {
    private final Activity activity;

    public IRActionBar(Activity activity) {
        this.activity = activity;
    }

    public View createView() {
        IRConfig config = new IRConfig(activity);
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.getColor("ir_actionbar_color", "#3F51B5"));
        bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView close = new TextView(activity);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setTextSize(20);
        close.setPadding(32, 24, 32, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IxvoRaApiImpl.getInstance(activity).getCloseButtonCallback() != null) {
                    IxvoRaApiImpl.getInstance(activity).getCloseButtonCallback().onCloseButtonClick();
                }
                activity.finish();
            }
        });
        bar.addView(close);

        TextView title = new TextView(activity);
        int titleRes = config.getStringResId("ir_actionbarTitle");
        title.setText(titleRes != 0 ? activity.getString(titleRes) : "Refer & Earn");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        bar.addView(title);
        return bar;
    }
}
