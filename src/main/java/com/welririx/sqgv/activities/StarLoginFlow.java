/*
 * Shows a transparent, full-width prompt that asks the user to log in or create an account before
 * using voucher scanning. Both buttons open the login screen supplied by WelriRixPreference with
 * request code 152. When that screen returns OK, ScanBillActivity is started and this prompt
 * closes with a slide-down animation. Tapping the content area closes the prompt the same way.
 */
package com.welririx.sqgv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

public class StarLoginFlow extends NewBaseActivity implements View.OnClickListener {

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The transparent theme and the entry animation are applied before the layout is set and
    // before super.onCreate runs.
    setTheme(R.style.TransparentAppTheme);
    overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
    setContentView(R.layout.need_account_access);
    super.onCreate(savedInstanceState);
    initViews();
  }

  private void initViews() {
    View layout_content = findViewById(R.id.layout_content);
    ViewGroup.LayoutParams layoutParams = layout_content.getLayoutParams();
    // Element 0 of getScreenWidthHeight is used as the width, which stretches the content across
    // the screen.
    layoutParams.width = UtilityMethods.getScreenWidthHeight(this)[0];
    layout_content.setLayoutParams(layoutParams);
    layout_content.setOnClickListener(v -> onBackPressed());

    TextView  create_account = (TextView) findViewById(R.id.create_account);
    TextView button_login = (TextView) findViewById(R.id.login_to_sq);
    create_account.setOnClickListener(this);
    button_login.setOnClickListener(this);
  }

  @Override public int getAnimationType() {
    return ANIMATION_BOTTOM_TOP;
  }

  private void showLoginActivity() {
    Bundle bundle = new Bundle();
    bundle.putString("CLASS", "coupon selection");
    startActivityForResult(new Intent(this, WelriRixPreference.getLoginClass()).putExtras(bundle), 152);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The scan screen is started only after a successful login. onBackPressed then finishes this
    // prompt with its exit animation.
    if (requestCode == 152 && resultCode == RESULT_OK) {
      startActivity(new Intent(this, ScanBillActivity.class));
      onBackPressed();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onBackPressed() {
    finish();
    overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
  }

  /**
   * Creating an account and logging in both lead to the same login screen.
   */
  @Override public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.create_account:
      case R.id.login_to_sq:
        showLoginActivity();
        break;
    }
  }
}
