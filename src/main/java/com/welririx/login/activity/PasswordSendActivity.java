/*
 * Shows a password-sent confirmation; back closes with no result set, while start-login closes
 * with RESULT_OK so the caller can tell the two apart.
 */
package com.welririx.login.activity;

import android.os.Bundle;
import android.view.View;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;

public class PasswordSendActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_password_sent);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(view -> finish());
        findViewById(R.id.start_login).setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
    }


}
