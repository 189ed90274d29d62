/*
 * Hosts the confirm-pickup fragment on a transparent-themed screen that slides in from the bottom.
 * onCreate reads the intent extras, applies the theme and enter animation, and sets the frame
 * layout. It then adds the fragment with those extras and stretches the content frame to the full
 * screen width.
 */
package com.welririx.delivery.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.AppConstants.FragmentCodes;

public class ConfirmPickupActivity extends NewBaseActivity
{
    /**
     * Intent extras, which are null when the intent carries none; passed unchanged to the
     * fragment.
     */
    private Bundle               bundle;
    boolean showDefaultAnimation = false;

    @Override
    protected void onCreate(Bundle bundle)
    {
        initArguments();
        // The theme must be set before setContentView so the frame layout is inflated with the
        // transparent theme.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);

        setContentView(R.layout.layout_frame_content);

        super.onCreate(bundle);

        initComponent();
    }

    @Override
    public boolean showStartAnimation()
    {
        // Returns the field, which is false unless other code sets it.
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation()
    {
        return showDefaultAnimation;
    }

    private void initArguments()
    {
        bundle = getIntent().getExtras();
    }

    @Override
    public void onBackPressed()
    {
        // With an empty fragment back stack the activity itself closes and slides out to the
        // bottom; otherwise only the top fragment is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0)
        {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
        }
        else super.onBackPressed();
    }

    private void initComponent()
    {
        // 1100 identifies the confirm pickup fragment
        addFragment(getFragment(FragmentCodes.FRAGMENT_CONFIRM_PICKUP, bundle), false, false, "FRAGMENT_CONFIRM_PICKUP");

        View layoutContent = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
        // The first element of the returned array is used as the width.
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        layoutContent.setLayoutParams(params);
    }
}
