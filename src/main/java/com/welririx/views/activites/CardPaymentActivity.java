/*
 * Hosts card payment in a plain layout with the base class's start and end animations turned off.
 * Back closes the activity with a fade-out once no more than one fragment back-stack entry
 * remains.
 */
package com.welririx.views.activites;

import android.os.Bundle;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;

public class CardPaymentActivity extends NewBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_payment);
    }

    @Override
    public boolean showStartAnimation() {
        return false;
    }

    @Override
    public boolean showEndAnimation() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // At one entry or none, the activity finishes instead of popping its last fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.fade_out);
        } else {
            super.onBackPressed();
        }
    }
}
