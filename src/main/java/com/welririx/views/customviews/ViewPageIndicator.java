package com.welririx.views.customviews;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * WormDotsIndicator with an extra setUpViewPager entry point. The served indicator is final, so
 * this holds one (styled from the same attributes) instead of extending it.
 */
public class ViewPageIndicator extends FrameLayout {

    private WormDotsIndicator dotsIndicator;

    public ViewPageIndicator(Context context) {
        super(context);
        initComponent(null);
    }

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(attrs);
    }

    public ViewPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(attrs);
    }

    public void setUpViewPager(ViewPager viewPager) {
        dotsIndicator.setViewPager(viewPager);
    }

    /**
     * Every constructor calls this, so any setup added here applies whether the view is created in
     * code or inflated.
     */
    private void initComponent(AttributeSet attrs) {
        dotsIndicator = new WormDotsIndicator(getContext(), attrs);
        dotsIndicator.setId(NO_ID);
        addView(dotsIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
