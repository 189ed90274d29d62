/*
 * A confirmation screen shown after a refund request. Both the system back action and the "back to
 * home" control open SQGVHomeActivity with FLAG_ACTIVITY_CLEAR_TOP and finish this screen.
 */
package com.welririx.sqgv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;

public class RefundSubmittedActivity extends NewBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        setContentView(R.layout.layout_sqgv_refund_submitted);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.back_to_home)).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SQGVHomeActivity.class);
        // CLEAR_TOP removes the activities above an existing home instance, so the refund screens
        // leave the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_to_home) {
            Intent intent = new Intent(this, SQGVHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
