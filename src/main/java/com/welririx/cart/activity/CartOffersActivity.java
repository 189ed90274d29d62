/*
 * Shows the cart-offers fragment, built from the launching intent's extras, in a transparent frame
 * whose width is forced to the screen width. The theme and bottom-slide enter transition are
 * applied before the layout is inflated. initComponent runs last because it needs both the bundle
 * and the inflated layout_content view.
 */
package com.welririx.cart.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class CartOffersActivity extends NewBaseActivity {

    private Bundle bundle;
    @Override
    public boolean showStartAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    /**
     * Returned by showStartAnimation and showEndAnimation; it is false from construction and never
     * reassigned in this class.
     */
    boolean showDefaultAnimation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initArguments();
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_frame_content);
        super.onCreate(savedInstanceState);
        initComponent();
    }



    private void initArguments() {
        bundle = getIntent().getExtras();
    }

    @Override
    public void onBackPressed() {
        // When no fragment is on the back stack the activity closes with the slide-down exit;
        // otherwise the top fragment is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
        } else {
            super.onBackPressed();
        }
    }

    private void initComponent() {
        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_CART_OFFERS, bundle),
                false, false, "FRAGMENT_JUSPAY_COD");
        View layoutContent = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        layoutContent.setLayoutParams(params);
    }
}
