/*
 * Hosts the Sodexo low-balance fragment as a full-width sheet that slides in from the bottom. The
 * intent extras are passed straight to the fragment. Back presses pop fragments first and close
 * the activity with a bottom-out animation once the back stack is empty.
 */
package com.welririx.juspay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class JuspaySodexoLowBalanceActivity extends NewBaseActivity {

    //region variables
    boolean showDefaultAnimation = false;
    private Bundle bundle;
    //endregion

    //region onCreate methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initArguments();
        // setTheme is called before setContentView because a theme only affects views inflated
        // after it is applied.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_frame_content);
        // The base onCreate runs after the layout is set, so it sees the content view already in
        // place.
        super.onCreate(savedInstanceState);
        initComponent();
    }
    //endregion

    //region base methods
    @Override
    public boolean showStartAnimation() {
        // Both animation hooks return the same flag, which stays false in this class; the bottom
        // transitions are set explicitly in onCreate and onBackPressed.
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
        // With an empty back stack the activity finishes, and the overridePendingTransition right
        // after finish sets its slide-to-bottom exit. Otherwise the inherited back handling runs,
        // so pushed fragments are popped before the screen closes.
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
        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_SODEXO_LOW_BALANCE, bundle), false, false, "FRAGMENT_JUSPAY_SODEXO_LOW_BALANCE");
        View contentView = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The first value from getScreenWidthHeight is the screen width, so the content container
        // stretches edge to edge.
        layoutParams.width = UtilityMethods.getScreenWidthHeight(this)[0];
        contentView.setLayoutParams(layoutParams);
    }
    //endregion
}
