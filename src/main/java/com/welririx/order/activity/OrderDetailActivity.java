/*
 * Shows one order's header (placed date, id, amount, item count and a cancelled, delivered or
 * returned row) above a ViewPager2 holding an order-detail page and, for refund orders, a second
 * refund-detail page. onCreate reads the intent extras before building views, because the pager
 * adapter is built with that extras bundle. The header is filled through the public methods
 * setOrderDetail, changeHeaderStatus and updateInvoiceDetail. Several paths set needToUpdate, and
 * on back that flag turns into RESULT_OK for the calling screen.
 */
package com.welririx.order.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.models.OrderListModel;
import com.welririx.order.adapter.OrderStateAdapter;
import com.welririx.order.fragment.ShopFromOrderFragment;
import com.welririx.order.model.OrderDetailModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.Constants;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.UtilityMethods;

import java.util.Date;

public class OrderDetailActivity extends NewBaseActivity implements View.OnClickListener, OnFragmentRequestedListener, OnFragmentItemClickListener {

    /**
     * Intent extras, handed unchanged to the pager adapter as the arguments of the order-detail
     * page.
     */
    private Bundle bundle;
    /**
     * Together with the customer-support feature switch, decides whether the help icon is shown.
     */
    private boolean isRootDetail;
    private String orderIncrementID;
    /**
     * Defaults to "Hamburger" when absent and is copied into every shop-from-order fragment's
     * arguments.
     */
    private String source;
    private View layoutOrderUpdate;
    private TextView textOrderUpdateLabel;
    private TextView textOrderUpdate;
    private TextView textOrderStatusDate;
    private TextView textOrderAmount;
    private TextView textOrderCount;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private OrderStateAdapter orderPagerAdapter;
    /**
     * Set by the help click, by result code 110 and by ORDER_UPDATE_ACTION item clicks; read only
     * in onBackPressed.
     */
    private boolean needToUpdate;
    private OrderListModel orderListModel;
    private OrderDetailModel orderDetailModel;
    private boolean orderChanged = false;
    /**
     * Registered in onCreate for the "Update_Order_List" action and unregistered in onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            orderChanged = true;
        }
    };

    @Override
    public void onBackPressed() {
        // Without this result the caller gets the default result, even after the order was touched
        // here.
        if (needToUpdate)
            setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initComponents, since the pager adapter is constructed with bundle.
        initArguments();
        setContentView(R.layout.activity_order_detail);
        initComponents();
        registerReceiver(receiver, new IntentFilter("Update_Order_List"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering can throw, for example if the receiver is not registered; the exception is
        // printed so destruction still finishes.
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a feature-switch change applies when the user comes back to
        // this screen.
        if (WelriRixPreference.getFeatureSwitch().isCustomer_support() && isRootDetail)
            findViewById(R.id.iv_need_help).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.iv_need_help).setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initComponents() {
        initToolBar("Order Detail");
        findViewById(R.id.iv_need_help).setOnClickListener(this);
        textOrderStatusDate = findViewById(R.id.text_order_status_date);
        layoutOrderUpdate = findViewById(R.id.layout_order_update);
        textOrderUpdateLabel = findViewById(R.id.text_order_update_label);
        textOrderUpdate = findViewById(R.id.text_order_update);
        textOrderAmount = findViewById(R.id.text_order_amount);
        textOrderCount = findViewById(R.id.text_order_count);
        tabLayout = findViewById(R.id.tab_layout);
        // Hidden until updateInvoiceDetail reports a refund order, because with one page the tabs
        // would add nothing.
        tabLayout.setVisibility(View.GONE);
        viewPager = findViewById(R.id.view_pager);
        orderPagerAdapter = new OrderStateAdapter(this, bundle);
        viewPager.setAdapter(orderPagerAdapter);
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Position 0 is always the order page; the only other position, 1, exists once the
                // adapter reports two pages.
                if (position == 0)
                    tab.setText("Order Detail");
                else
                    tab.setText("Refund Detail");
            }
        }).attach();
    }

    private void setText(int textViewId, String value) {
        ((TextView) findViewById(textViewId)).setText(value);
    }

    private void initArguments() {
        bundle = getIntent().getExtras();
        isRootDetail = bundle.getBoolean("is_root_detail", false);
        // The order number shown in the chat flow comes from the "orderDBID" extra, or is empty
        // when that extra is missing.
        orderIncrementID = bundle.getString("orderDBID", "");
        source = bundle.getString("source", "Hamburger");
    }

    @Override
    public void onFragmentRequested(int actionId, Bundle bundle, boolean addToBackStack) {
        switch (actionId) {
            case Constants.Fragments.SHOP_FROM_ORDER:
                openShopFromOrderFragment(addToBackStack, bundle);
                break;
        }
    }

    /**
     * Maps a status code to the optional update row, and every shown case formats date as "dd MMM
     * yyyy, hh:mm a". Delivered and partially delivered share one label.
     */
    public void changeHeaderStatus(int orderStatus, Date date) {
        switch (orderStatus) {
            case AppConstants.ORDER_CANCELLED: // cancel
                layoutOrderUpdate.setVisibility(View.VISIBLE);
                textOrderUpdateLabel.setText("Order Cancelled On");
                textOrderUpdate.setText(DateTimeUtils.formatDate(date, "dd MMM yyyy, hh:mm a"));
                break;
            case AppConstants.ORDER_DELIVERED: // deliver
            case AppConstants.ORDER_PARTIALLY_DELIVERED: // deliver
                layoutOrderUpdate.setVisibility(View.VISIBLE);
                textOrderUpdateLabel.setText("Order Delivered On");
                textOrderUpdate.setText(DateTimeUtils.formatDate(date, "dd MMM yyyy, hh:mm a"));
                break;
            case AppConstants.ORDER_FULLY_RETURNED: // return
                layoutOrderUpdate.setVisibility(View.VISIBLE);
                textOrderUpdateLabel.setText("Order Returned On");
                textOrderUpdate.setText(DateTimeUtils.formatDate(date, "dd MMM yyyy, hh:mm a"));
                break;
            // Any other status, such as one still in progress, hides the row, so a later call can
            // clear an earlier label.
            default:
                layoutOrderUpdate.setVisibility(View.GONE);
                break;
        }
    }

    private void openShopFromOrderFragment(boolean addToBackStack, Bundle bundle) {
        // Writes into the caller's bundle, which then also serves as the new fragment's arguments.
        bundle.putString("source", source);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //Setting animations
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom, R.anim.in_from_bottom, R.anim.out_to_bottom);
        // Added over R.id.fl_order rather than replacing it, so the pages beneath stay alive and
        // the slide-out animation shows them again on pop.
        fragmentTransaction.add(R.id.fl_order, ShopFromOrderFragment.newInstance(bundle));
        if (addToBackStack)
            fragmentTransaction.addToBackStack(null);
        try {
            // State loss is allowed so a request that arrives after onSaveInstanceState does not
            // throw; the transaction may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_need_help:
                needToUpdate = true;
                // Before setOrderDetail has stored a list model, help opens the chat flow labelled
                // with the order number. Otherwise it opens the FAQ screen with the order, and its
                // result reloads the detail page.
                if (orderListModel == null)
                    UtilityMethods.startKapChatFlow(this, "Order, #"+orderIncrementID);
                else {
                    Bundle args = new Bundle();
                    args.putParcelable("order_item", orderListModel);
                    startActivityForResult(ActivityUtils.getIntentFor(getApplicationContext(), ActivityUtils.ACTIVITIES.CS_FAQ, args), AppConstants.RequestCodes.REQUEST_ORDER_ISSUE_PROCESS);
                }
                break;
        }
    }


    public void setOrderDetail(OrderDetailModel orderDetailModel, OrderListModel orderListModel) {
        this.orderListModel = orderListModel;
        this.orderDetailModel = orderDetailModel;
        // The server timestamp in "yyyy-MM-dd HH:mm:ss" is reformatted to the same display pattern
        // as the status row.
        textOrderStatusDate.setText(UtilityMethods.getFormattedDate(orderDetailModel.getOrderDetailPlacedOn(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, hh:mm a"));
        setText(R.id.text_order_id, "#" + orderDetailModel.getIncrementId());
        String amount = "₹" + UtilityMethods.twoDecimal(orderDetailModel.getNetAmountValue());
        textOrderAmount.setText(amount);
        // Only counts above one take the plural: 3 gives " (3 items)", while 1 and 0 give " (1
        // item)" and " (0 item)".
        int size = orderDetailModel.getProductModels().size();
        if (size > 1)
            textOrderCount.setText(" (" + size + " items)");
        else
            textOrderCount.setText(" (" + size + " item)");
    }

    /**
     * Uses the orderDetailModel stored by setOrderDetail, so it must be called after it, or the
     * refund page gets a null model. A false argument changes nothing, so tabs once shown stay
     * shown.
     */
    public void updateInvoiceDetail(boolean isRefundOrder) {
        if (isRefundOrder) {
            tabLayout.setVisibility(View.VISIBLE);
            orderPagerAdapter.refundDetail = true;
            orderPagerAdapter.orderDetailModel = orderDetailModel;
            // Raising the adapter's count to 2 lets ViewPager2 create the refund page at position
            // 1.
            orderPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110:
                needToUpdate = true;
                break;

            case AppConstants.RequestCodes.REQUEST_ORDER_ISSUE_PROCESS:
                // The detail fragment exists only after the pager has created page 0, hence both
                // null checks.
                if (orderPagerAdapter != null
                        && orderPagerAdapter.getOrderDetailFragment() != null)
                    orderPagerAdapter.getOrderDetailFragment().reloadDetail();
                break;
        }
    }

    @Override
    public void onFragmentItemClickListener(int requestId, View view, int position, Bundle bundle) {
        switch (requestId) {
            // Only marks the order as changed; the caller sees it through the back-press result.
            case Constants.Actions.ORDER_UPDATE_ACTION:
                needToUpdate = true;
                break;
        }
    }
}
