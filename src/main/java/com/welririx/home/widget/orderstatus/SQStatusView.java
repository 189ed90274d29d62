/*
 * Draws one step of the order tracker: a label plus either a grey ring, an animated marker or a
 * filled check, chosen by setStatus. initComponent inflates the cell layout into this view and
 * binds its three children.
 */
package com.welririx.home.widget.orderstatus;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welririx.R;

public class SQStatusView extends LinearLayout {

    private TextView textStatus;
    private ImageView imageStatus;
    private View animationStatus;

    public SQStatusView(Context context) {
        super(context);
        initComponent(context);
    }

    public SQStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent(context);
    }

    public SQStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(context);
    }

    void initComponent(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cell_order_status, this, true);
        textStatus = findViewById(R.id.text_status);
        imageStatus = findViewById(R.id.image_status);
        animationStatus = findViewById(R.id.animation_status);
    }

    /**
     * Clears the icon's background, image and color filter and hides both markers first, so a
     * reused cell never keeps the previous level's look. Level 0 shows a grey-ringed white circle
     * with faint text, 1 shows only the animation view, and 2 shows a green circle with the
     * delivered check. Any other value leaves both markers hidden and the text color unchanged.
     */
    public void setStatus(String status, int drawableId) {
        textStatus.setText(status);
        imageStatus.setBackgroundDrawable(null);
        imageStatus.setImageDrawable(null);
        imageStatus.clearColorFilter();
        imageStatus.setVisibility(GONE);
        animationStatus.setVisibility(GONE);
        if (drawableId == 0) {
            textStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark4));
            imageStatus.setBackgroundResource(R.drawable.circle_stroke_grey_fill_white);
            imageStatus.setVisibility(VISIBLE);
        } else if (drawableId == 1) {
            textStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark2));
            animationStatus.setVisibility(VISIBLE);
        } else if (drawableId == 2) {
            textStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark2));
            imageStatus.setBackgroundResource(R.drawable.circle_success);
            imageStatus.setImageResource(R.drawable.ic_order_delivered);
            // MULTIPLY with opaque white leaves each pixel's color as it was, so the check keeps
            // its own colors.
            imageStatus.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
            imageStatus.setVisibility(VISIBLE);
        }
    }

}
