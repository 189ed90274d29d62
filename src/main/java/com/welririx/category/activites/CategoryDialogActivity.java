/*
 * An activity that shows the category fragment as a bottom sheet-like screen over a transparent
 * theme. It passes its intent extras unchanged to the fragment. Back closes it with a slide-down
 * animation once the fragment back stack is empty.
 */
package com.welririx.category.activites;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class CategoryDialogActivity extends NewBaseActivity {

    private Bundle bundle;
    boolean showDefaultAnimation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read first because initComponent passes them to the fragment.
        initArguments();
        // The theme and entry animation are set before setContentView and super.onCreate, so the
        // transparent theme applies to the inflated layout.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_frame_content);
        super.onCreate(savedInstanceState);
        initComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UtilityMethods.hideLoader();
    }

    @Override
    public boolean showStartAnimation() {
        // Both animation hooks return false, because the field starts as false and is never
        // reassigned in this class.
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
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        // With no fragment back stack left, the activity finishes and slides out to the bottom;
        // otherwise back pops a fragment.
        if (count <= 0) {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
        } else {
            super.onBackPressed();
        }
    }

    private void initComponent() {
        addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_CATEGORY, bundle), false, false, "FRAGMENT_CATEGORY");

        View dialogView = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams dialogViewLayoutParams = dialogView.getLayoutParams();
        // The first value from getScreenWidthHeight is used as the width, so the content spans the
        // screen.
        dialogViewLayoutParams.width = UtilityMethods.getScreenWidthHeight(this)[0];
        dialogView.setLayoutParams(dialogViewLayoutParams);
    }

}
