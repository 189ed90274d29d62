package com.welririx.views.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.CSEvents;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.UtilityMethods;

/**
 * Support home used while the customer_support feature switch is off: FAQs, chat with support, and
 * the order history.
 */
public class CustomerServiceActivity extends NewBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        initToolBar("Customer Support");
        findViewById(R.id.layout_cs_faq).setOnClickListener(this);
        findViewById(R.id.layout_cs_chat).setOnClickListener(this);
        findViewById(R.id.layout_cs_orders).setOnClickListener(this);
        CSEvents.onCustomerServiceOpen(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_cs_faq:
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case R.id.layout_cs_chat:
                UtilityMethods.startKapChatFlow(this, null);
                break;
            case R.id.layout_cs_orders:
                startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.ORDER_ACTIVITY));
                break;
        }
    }
}
