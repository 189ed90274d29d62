/*
 * Hosts the Sodexo verification fragment as a full-width screen that enters from the bottom.
 * onCreate forwards the intent extras to the fragment. onBackPressed closes the activity with a
 * matching bottom exit once no fragment remains on the back stack.
 */
package com.welririx.juspay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class JuspaySodexoVerificationActivity extends NewBaseActivity {

    //region variables
    boolean showDefaultAnimation = false;
    private Bundle bundle;
    //endregion

    //region onCreate methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initArguments();
        // The theme must be applied before setContentView inflates the layout, or the views would
        // not pick it up.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_frame_content);
        // Calling the base onCreate after setContentView means the base class works with a layout
        // that is already set.
        super.onCreate(savedInstanceState);
        initComponent();
    }
    //endregion

    //region base methods
    @Override
    public boolean showStartAnimation() {
        // Both overrides return showDefaultAnimation, which is false here, so the explicit bottom
        // transitions stand in for the default animations.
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
        // A count of zero means only the activity itself is left, so it finishes with no_animation
        // in and out_to_bottom out. Any higher count defers to the inherited back handling, which
        // pops fragments first.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
        } else {
            super.onBackPressed();
        }
    }

    //endregion

    //region custom methods
    private void initComponent() {
        // The fragment receives the raw intent extras, so any argument the caller put on the
        // intent reaches it unchanged.
        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_SODEXO_VERIFICATION, bundle), false, false, "FRAGMENT_JUSPAY_SODEXO_VERIFICATION");
        View contentView = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The container width is forced to the screen width taken from getScreenWidthHeight.
        layoutParams.width = UtilityMethods.getScreenWidthHeight(this)[0];
        contentView.setLayoutParams(layoutParams);
    }
    //endregion
}
