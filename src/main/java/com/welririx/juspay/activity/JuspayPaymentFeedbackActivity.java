/*
 * Shows the payment feedback screen as a transparent activity with no default open or close
 * animation. onCreate reads the launching intent's extras, then initComponent passes them to the
 * fragment built for id 3150 and stretches the content frame to the full screen width.
 */
package com.welririx.juspay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.utils.UtilityMethods;

public class JuspayPaymentFeedbackActivity extends NewBaseActivity {
 private Bundle bundle;
 /**
  * Both animation overrides return this flag, which stays false.
  */
 boolean showDefaultAnimation=false;
  @Override
  public boolean showStartAnimation(){
    return showDefaultAnimation;
  }
  @Override
  public boolean showEndAnimation(){
    return showDefaultAnimation;
  }
 @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Extras are read first so the bundle exists when initComponent passes it on.
    initArguments();
    // The theme is set before setContentView and super.onCreate so the inflated views use it.
    setTheme(R.style.TransparentAppTheme);
    overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
    setContentView(R.layout.layout_frame_content);
    super.onCreate(savedInstanceState);
    initComponent();
  }

  private void initArguments() {
   bundle=getIntent().getExtras();
  }

  private void initComponent() {
   addFragment(getFragment(3150,bundle),false,false,"FRAGMENT_JUSPAY_FEEDBACK");
    // Stretch the content container to the full screen width
    View parentLayout = findViewById(R.id.layout_content);
    ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
    params.width =  UtilityMethods.getScreenWidthHeight(JuspayPaymentFeedbackActivity.this)[0];
    parentLayout.setLayoutParams(params);

  }
}
