package com.welririx.views.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.welririx.R;

/**
 * A tab label: when selected it gets a light tint of the given background colour (the given text colour
 * reads on it) and the semi-bold font, otherwise no background and the medium font.
 */
public class CustomTabView extends LinearLayout {

    private TextView textView;
    private int backgroundColor;

    public CustomTabView(Context context) {
        super(context);
        init(context);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        addView(textView);
    }

    /**
     * Both colours are colour resource ids.
     */
    public void setUpView(String name, int textColorRes, int backgroundColorRes) {
        textView.setText(name);
        textView.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        backgroundColor = ContextCompat.getColor(getContext(), backgroundColorRes);
    }

    public void setTabSelected(boolean selected) {
        setBackgroundColor(selected ? ColorUtils.setAlphaComponent(backgroundColor, 0x40) : 0);
        String font = getContext().getString(selected ? R.string.volte_semi_bold : R.string.volte_medium);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font));
    }

    public void setOnTabClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
