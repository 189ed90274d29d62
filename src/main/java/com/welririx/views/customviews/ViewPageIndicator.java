package com.welririx.views.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * WormDotsIndicator with an extra setUpViewPager entry point.
 */
public class ViewPageIndicator extends WormDotsIndicator {

    public ViewPageIndicator(Context context) {
        super(context);
        initComponent();
    }

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public ViewPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    public void setUpViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
    }

    /**
     * Every constructor calls this, so any setup added here applies whether the view is created in
     * code or inflated.
     */
    private void initComponent() {
    }
}
