/*
 * Shows a static club-card screen: it inflates its layout and sets the toolbar title, with no
 * other behaviour.
 */
package com.welririx.omnichannel.activity;

import android.os.Bundle;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;

public class NoClubCardConnectActivity extends NewBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_no_clubcard);
        initView();
    }

    private void initView() {
        initToolBar("Club card");
    }
}
