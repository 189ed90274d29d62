/*
 * Shows the Juspay retry fragment across the full screen width. onCreate reads the intent extras,
 * applies the theme, starts a bottom-in transition and sets the frame layout. initComponent then
 * adds the retry fragment with those extras and widens its container.
 */
package com.welririx.juspay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class JuspayRetryActivity extends NewBaseActivity {

    //region variables
    boolean showDefaultAnimation = false;
    private Bundle bundle;
    //endregion

    //region onCreate methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initArguments();
        // The theme has to be set before setContentView so the inflated layout is styled with it.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_frame_content);
        // super.onCreate runs only after the layout is set, so the base class already has the
        // content view in place.
        super.onCreate(savedInstanceState);
        initComponent();
    }
    //endregion

    //region base methods
    @Override
    public boolean showStartAnimation() {
        // Both animation hooks report showDefaultAnimation, which nothing in this class sets to
        // true; the entry animation comes from overridePendingTransition in onCreate instead.
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    private void initArguments() {
        bundle = getIntent().getExtras();
    }
    //endregion

    //region custom methods
    private void initComponent(){
        // The extras bundle is handed to the fragment unchanged, so the fragment reads the
        // caller's arguments directly.
        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_RETRY, bundle), false, false, "FRAGMENT_JUSPAY_RETRY");
        View contentView = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The container width is set to the first value from getScreenWidthHeight, the screen
        // width, so the fragment spans the display horizontally.
        layoutParams.width = UtilityMethods.getScreenWidthHeight(this)[0];
        contentView.setLayoutParams(layoutParams);
    }
    //endregion
}
