/*
 * Hosts the Juspay UPI fragment as a full-width screen that slides in from the bottom. The intent
 * extras are read before the layout is built and are passed to the fragment unchanged. Back
 * presses pop fragments until none remain, then close the activity with a bottom-out transition.
 */
package com.welririx.juspay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class JuspayUPIActivity extends NewBaseActivity {

    //region variables
    private String walletType;
    boolean showDefaultAnimation = false;
    private Bundle bundle;
    //endregion

    //region onCreate methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initArguments();
        // setTheme precedes setContentView because a theme only styles views inflated after it is
        // set.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_frame_content);
        // super.onCreate is called after the layout is set, so the base class already has the
        // content view.
        super.onCreate(savedInstanceState);
        initComponent();
    }
    //endregion

    //region base methods
    @Override
    public boolean showStartAnimation() {
        // Both animation hooks return showDefaultAnimation, which this class leaves false; the
        // explicit bottom transitions are used instead.
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    private void initArguments() {

        // getExtras supplies the same bundle that initComponent later hands to the fragment.
        bundle = getIntent().getExtras();
        walletType = bundle.getString("wallet_type");

    }

    @Override
    public void onBackPressed() {
        // With nothing on the fragment back stack, the activity finishes, and the transition set
        // right after finish gives the slide-down exit. Otherwise the inherited back handling
        // runs.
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

        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_UPI, bundle), false, false, "FRAGMENT_JUSPAY_UPI");

        View contentView = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The content container width is set to the screen width from getScreenWidthHeight, so the
        // fragment fills the display horizontally.
        layoutParams.width = UtilityMethods.getScreenWidthHeight(this)[0];
        contentView.setLayoutParams(layoutParams);
    }
    //endregion
}
