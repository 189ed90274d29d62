/*
 * Plays a transparent overlay confirming that a coupon was applied, with the coupon name and the
 * amount saved, both read from the intent extras. After 1.5 seconds the content slides up and then
 * zooms in. The overlay closes itself at 4 seconds, or earlier when the user taps the content or
 * the close button, always through onBackPressed with a slide-down exit.
 */
package com.welririx.views.activites;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.UtilityMethods;

public class CouponAppliedSuccess extends NewBaseActivity {
    private LinearLayout animationLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_coupon_success);
        super.onCreate(savedInstanceState);
        initArgument();
        initViews();
    }

    private void initArgument() {
        final Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            final String couponName = mBundle.getString("coupon_name", "");
            // The savings string is shown after a rupee sign as given, with "0.0" used when the
            // extra is absent.
            final String savings = mBundle.getString("value", "0.0");
            final TextView applied_coupon = (TextView) findViewById(R.id.applied_coupon);
            final TextView saved_amount = (TextView) findViewById(R.id.saved_amount);
            applied_coupon.setText(couponName + " successfully applied");
            saved_amount.setText("\u20b9" + savings);
        }
    }

    private void initViews() {
        final View contentLayout = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // Forces the content to the full screen width from the utility's width-height pair, where
        // index 0 is the width.
        params.width = UtilityMethods.getScreenWidthHeight(this)[0];
        contentLayout.setLayoutParams(params);
        contentLayout.setOnClickListener(v -> onBackPressed());
        findViewById(R.id.close_saved_coupon).setOnClickListener(v -> onBackPressed());
        animationLayout = (LinearLayout) findViewById(R.id.animation_layout);
        animationLayout.setVisibility(View.INVISIBLE);
        // The layout stays invisible until this delayed run. The slide-up animation's end listener
        // then starts the zoom-in, so the two play in sequence.
        handler.postDelayed(() -> {
            animationLayout.setVisibility(View.VISIBLE);
            final Animation dropOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.coupon_zoom_in);
            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.coupon_translate_anim);
            slideUp.setInterpolator(new LinearInterpolator());
            slideUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationLayout.startAnimation(dropOut);
                }
            });
            animationLayout.startAnimation(slideUp);
        }, 1500);
        // Auto-closes 2.5 seconds after the animation begins, unless the user has already
        // dismissed it.
        handler.postDelayed(this::onBackPressed, 4000);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
    }

    @Override
    public int getAnimationType() {
        return 2000;
    }
}
