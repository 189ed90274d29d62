/*
 * Confirmation screen that plays a Lottie animation, lists usage steps passed in the intent, and
 * shows an optional message. The close control and the view-vouchers control both open
 * SQGVHomeActivity with FLAG_ACTIVITY_CLEAR_TOP and then finish this screen, so back navigation
 * from home does not return here.
 */
package com.welririx.sqgv.activities;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.sqgv.beans.HowToRedeemBean;

import java.util.ArrayList;

public class VoucherScannedActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_scanned_successfully);
        findViewById(R.id.close_cong_screen).setOnClickListener(v -> {
            Intent intent = new Intent(this, SQGVHomeActivity.class);
            // CLEAR_TOP removes any activities stacked above an existing SQGVHomeActivity instance
            // in the task, instead of pushing a second home screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
        LottieAnimationView anim = findViewById(R.id.scan_success);
        anim.setVisibility(View.VISIBLE);
        anim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the animation ends, a static drawable is set as the view's background and
                // playback is paused.
                anim.setBackgroundResource(R.drawable.applied_voucher_image);
                anim.pauseAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Steps are added before the message is set. Both only read the launching intent, so their
        // order does not matter.
        showHowToUse();

        findViewById(R.id.view_vouchers).setOnClickListener(view -> {
            Intent intent = new Intent(VoucherScannedActivity.this, SQGVHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });

        TextView tv_message = findViewById(R.id.voucher_message);
        // The message view keeps its layout text unless the caller supplied a "message" extra.
        if (getIntent().hasExtra("message")) {
            tv_message.setText(""+getIntent().getStringExtra("message"));
        }
    }

    private void showHowToUse() {
        LinearLayout table_how_to_use = findViewById(R.id.table_how_to_use);
        // Expects a parcelable list under "how_to_use_steps". Without it, the table stays as the
        // layout defines it.
        ArrayList<HowToRedeemBean> steps = getIntent().getParcelableArrayListExtra("how_to_use_steps");
        if (steps != null) {
            for (int i = 0; i < steps.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.row_step_points, null, false);
                TextView steps_text = view.findViewById(R.id.steps_text);
                TextView text_bullet = view.findViewById(R.id.text_bullet);

                // Each row is tinted white for this screen. Only the step text is filled in, and
                // the bullet keeps its layout text.
                steps_text.setTextColor(ContextCompat.getColor(this, R.color.white));
                text_bullet.setTextColor(ContextCompat.getColor(this, R.color.white));
                // Rows are appended in list order, each sized to wrap its content.
                table_how_to_use.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                steps_text.setText(steps.get(i).getStep_desc());
            }
        }
    }
}
