/*
 * Hosts the saved-cards list or the add-card screen as one fragment inside a transparent,
 * full-width frame that slides in from the bottom. The add_new_card extra selects which fragment
 * is added first. addNewCardClick swaps the list for the add-card fragment, and back pops
 * fragments before it finishes with a slide-out.
 */
package com.welririx.juspay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

public class JuspayCardListActivity extends NewBaseActivity {

    boolean showDefaultAnimation = false;
    private boolean addNewCard;
    private Bundle bundle;

    @Override
    public boolean showStartAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initArguments();
        // The theme is applied before setContentView, so the inflated layout uses the transparent
        // style. initArguments runs first, so addNewCard is known when initComponent chooses a
        // fragment.
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_frame_content);
        super.onCreate(savedInstanceState);
        initComponent();
    }

        private void initArguments() {
            Intent intent = getIntent();
            bundle = intent.getExtras();
            if (bundle != null) {
                // A missing extra, or no extras at all, leaves addNewCard false, so the list
                // fragment is shown.
                addNewCard = bundle.getBoolean("add_new_card", false);
            }
        }

    @Override
    public void onBackPressed() {
        // Back pops a fragment while any remain on the back stack. Otherwise the activity finishes
        // and slides out to the bottom.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
        }
    }

    private void initComponent() {

        // true opens FRAGMENT_JUSPAY_CARD directly, and false opens FRAGMENT_JUSPAY_CARDS. Both
        // receive the same extras.
        if (addNewCard) {
            addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_CARD,bundle), false, false, "FRAGMENT_" + "JUSPAY_CARD");
        } else {
            addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_CARDS,bundle), false, false, "FRAGMENT_" + "JUSPAY_CARDS");
        }

        View layout_content = findViewById(R.id.layout_content);

        ViewGroup.LayoutParams params = layout_content.getLayoutParams();
        // Sizes the frame to the first value returned by getScreenWidthHeight, so the content
        // spans that width.
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        layout_content.setLayoutParams(params);
    }

    public void addNewCardClick(){
        // Unlike the initial add, this passes true for both flags. If the replacement is placed on
        // the back stack, back returns to the list through onBackPressed instead of finishing.
        replaceFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_CARD,bundle), true, true, "FRAGMENT_JUSPAY_CARD");
    }

}
