package com.welririx.views.activites;

import android.os.Bundle;
import android.view.View;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.utils.AppConstants;

/**
 * "My information" page from the drawer: hosts MyInfoFragment (fragment 500) and closes when the
 * fragment's back control (700) is pressed.
 */
public class MyInfoActivity extends NewBaseActivity implements OnFragmentItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        if (savedInstanceState == null) {
            addFragment(getFragment(AppConstants.FragmentCodes.INFORMATION, getIntent().getExtras()), false, false, "MyInfoFragment");
        }
    }

    @Override
    public void onFragmentItemClickListener(int itemId, View view, int i, Bundle bundle) {
        if (itemId == 700) {
            finish();
        }
    }
}
