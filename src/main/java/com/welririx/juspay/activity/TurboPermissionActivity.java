/*
 * Shows one fragment, picked by the FRAGMENT_TURBO_PERMISSION code and tagged
 * "FRAGMENT_JUSPAY_PERMISSION", in a transparent full-width container that slides up from the
 * bottom. The launching intent's extras go unchanged to that fragment. A back press either goes to
 * the inherited handling or closes the activity with a slide-down exit.
 */
package com.welririx.juspay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class TurboPermissionActivity extends NewBaseActivity {

    private Bundle bundle;
    boolean showDefaultAnimation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first so the bundle is ready when initComponent builds the fragment; it
        // is null if the intent carried no extras.
        initArguments();
        // The theme is set before setContentView so the inflated layout takes the transparent
        // style.
        this.setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_frame_content);
        super.onCreate(savedInstanceState);
        initComponent();
    }

    @Override
    public boolean showStartAnimation() {
        // Both animation hooks return this flag, which this class leaves false.
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    private void initArguments()
    {
        bundle = getIntent().getExtras();
    }

    @Override
    public void onBackPressed() {
        // With an empty fragment back stack the activity finishes with the slide-down exit;
        // otherwise the inherited back handling runs.
        if(getSupportFragmentManager().getBackStackEntryCount() <= 0)
        {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
        }
        else
            super.onBackPressed();
    }

    private void initComponent()
    {
        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_TURBO_PERMISSION, bundle), false, false, "FRAGMENT_JUSPAY_PERMISSION");

        // The container width is set to the first value from getScreenWidthHeight, and this lookup
        // needs the layout set in onCreate.
        View layoutContent = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams param = layoutContent.getLayoutParams();
        param.width = UtilityMethods.getScreenWidthHeight(this)[0];
        layoutContent.setLayoutParams(param);
    }

}
