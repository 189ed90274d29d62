/*
 * Activity that only sets activity_verify_useredit_otp as its content view when created, adding no
 * listeners, state or other behaviour.
 */
package com.welririx.userProfile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welririx.R;

public class VerifyUsereditOtpActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_useredit_otp);
    }
}
