/*
 * Hosts the FRAGMENT_JUSPAY_REMOVE_COUPON screen as a single fragment inside a transparent,
 * full-width frame that slides in from the bottom. The intent extras are read before setup and
 * passed unchanged to the fragment.
 */
package com.welririx.juspay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class JuspayRemoveCouponActivity extends NewBaseActivity {
    boolean showDefaultAnimation = false;
    private Bundle bundle;

    @Override
    public boolean showStartAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initArguments();
        // The theme is applied before setContentView, so the inflated layout uses the transparent
        // style.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_frame_content);
        super.onCreate(savedInstanceState);
        initComponent();
    }

        private void initArguments() {
            bundle = getIntent().getExtras();
        }

    private void initComponent() {

        // The fragment is built from the extras bundle kept by initArguments.
        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_REMOVE_COUPON,bundle), false, false, "FRAGMENT_" + "JUSPAY_REMOVE_COUPON");

        View layout_content = findViewById(R.id.layout_content);

        // Sets the frame width to the first value returned by getScreenWidthHeight, so the content
        // spans that width.
        ViewGroup.LayoutParams params = layout_content.getLayoutParams();
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        layout_content.setLayoutParams(params);
    }

}
