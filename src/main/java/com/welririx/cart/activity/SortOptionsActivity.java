/*
 * Presents the sort-options fragment over a transparent theme, sliding up from the bottom and
 * widened to the full screen width. onCreate captures the intent extras before anything else so
 * that initComponent can hand them to the fragment once the frame layout has been inflated.
 */
package com.welririx.cart.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class SortOptionsActivity extends NewBaseActivity  {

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
     * Flag returned by both show*Animation overrides; it is false at construction and this class
     * never sets it.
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
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds the sort fragment under its tag, then sets layout_content's width to the first value
     * returned by getScreenWidthHeight, leaving its height untouched.
     */
    private void initComponent() {
        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_SORT_OPTION, bundle),
                false, false, "FRAGMENT_SORT_OPTION");
        View layoutContent = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        layoutContent.setLayoutParams(params);
    }



}
