/*
 * Hosts the Juspay net banking fragment as a full-width screen that slides in from the bottom, on
 * a layout of its own that still contains layout_content. The intent extras go to the fragment
 * unchanged. Back presses pop fragments first and close the activity with a bottom-out animation
 * once none remain.
 */
package com.welririx.juspay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class PaymentNetBankingActivity extends NewBaseActivity {

    //region variables
    boolean showDefaultAnimation = false;
    private Bundle bundle;
    //endregion

    //region onCreate methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initArguments();
        // The theme is set before setContentView so the net banking layout is inflated with it.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_juspay_net_banking_content);
        // super.onCreate follows setContentView, so the base class runs with the layout already
        // attached.
        super.onCreate(savedInstanceState);
        initComponent();
    }
    //endregion

    //region base methods
    @Override
    public boolean showStartAnimation() {
        // Both animation hooks return showDefaultAnimation, which stays false; the slide
        // transitions in onCreate and onBackPressed are used instead.
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    private void initArguments() {
        bundle = getIntent().getExtras();
    }

    @Override
    public void onBackPressed() {
        // When the back stack is empty, the activity finishes, and the transition set right after
        // finish gives it the out_to_bottom exit. Otherwise the inherited back handling pops the
        // top fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
        } else {
            super.onBackPressed();
        }
    }

    //endregion

    //region custom methods
    private void initComponent(){
        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_NB, bundle), false, false, "FRAGMENT_JUSPAY_NB");

        View contentView = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The content container width is set to the screen width from getScreenWidthHeight, so the
        // fragment spans the full display width.
        layoutParams.width = UtilityMethods.getScreenWidthHeight(this)[0];
        contentView.setLayoutParams(layoutParams);
    }
    //endregion
}
