/*
 * Hosts the net-banking payment fragment on a transparent-themed screen that slides in from the
 * bottom. onCreate reads the launch extras, applies the theme and entry animation, and sets the
 * layout. It then adds the fragment with those extras and widens the content view to the screen
 * width. Back presses pop fragments first, and only finish the screen, sliding it downward, once
 * the back stack is empty.
 */
package com.welririx.juspay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class JuspayNetBankingActivity extends NewBaseActivity {

    boolean showDefaultAnimation = false;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras must be read before initComponent passes them to the fragment; they are null
        // when the intent has none.
        initArguments();
        // The theme is set before the layout is inflated so that the views pick it up.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in,
                R.anim.no_animation);
        setContentView(R.layout.layout_juspay_net_banking_content);
        super.onCreate(savedInstanceState);
        initComponent();
    }

    @Override
    public boolean showStartAnimation() {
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
        // With no fragment entries left, the activity closes with the slide-down exit animation
        // instead of the default one.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            finish();
            overridePendingTransition(R.anim.no_animation,
                    R.anim.out_to_bottom);
        } else {
            super.onBackPressed();
        }
    }

    private void initComponent() {
        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_NB,bundle), false, false, "FRAGMENT_JUSPAY_NB");

        View view = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Uses the first element of the array from getScreenWidthHeight as the width; this assumes
        // the layout contains layout_content.
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        view.setLayoutParams(params);

    }
}
