/*
 * Hosts the order screens in a single container, R.id.fl_order, and chooses the first fragment
 * from the intent extras. The booking flow or a deep link with an order ID opens an order detail
 * fragment; anything else opens the order list. Fragments call back through onFragmentRequested to
 * open details, the shop-from-order screen or the need-help sheet and to set the toolbar title,
 * and through onFragmentItemClickListener to refresh the list. In booking mode, back finishes the
 * activity; otherwise it pops the back stack and restores the "My Orders" title when it returns to
 * the list.
 */
package com.welririx.views.activites;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.models.OrderListModel;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.Constants;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTextView;
import com.welririx.views.fragments.NeedHelpBottomSheet;
import com.welririx.views.fragments.orders.OrderDetailFragment;
import com.welririx.views.fragments.orders.OrderListFragment;
import com.welririx.order.fragment.ShopFromOrderFragment;

public class OrderActivity extends NewBaseActivity implements OnFragmentRequestedListener, Constants.Fragments,
        Constants.Actions, OnFragmentItemClickListener, View.OnClickListener {

    /*Global fragment reference to Order List*/
    private OrderListFragment orderListFragment;

    /**
     * When true, back and up finish the activity instead of popping fragments.
     */
    private boolean isFromBooking;

    private TextView needHelp;

    /*Global Object for Tool Bar*/
    private Toolbar toolbarOrder;

    private String orderDBID;

    private OrderDetailFragment orderDetailFragment;

    /**
     * Forwarded to the detail fragment under "shop_from_order".
     */
    public boolean shopFromOrder;

    private boolean isFromDeepLink;

    private String orderID;

    private boolean isFromCustomerService;

    /**
     * Read only when isFromCustomerService is set; otherwise it keeps Java's default of 0, which
     * is still passed to the list fragment.
     */
    private int customerServiceCode;

    /**
     * Set by an ORDER_DETAIL_TOOLBAR_ID request, and onClick uses it to choose between the chat
     * flow and the pre-query screen.
     */
    private OrderListModel orderListModel;

    private boolean isPickUp;

    private String source;

    /**
     * Taken from the "orderID" bundle entry each time a detail fragment opens, and later used in
     * the chat subject.
     */
    private String orderIncrementID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        if (getIntent().getExtras() != null) {
            isFromBooking = getIntent().getExtras().getBoolean("isFromBooking", false);
            // Defaults to "Hamburger" when the extra is absent, and is forwarded to the detail and
            // shop-from-order fragments.
            source = getIntent().getExtras().getString("source", "Hamburger");
            isFromDeepLink = getIntent().getExtras().getBoolean("isFromDeepLink", false);
            orderDBID = getIntent().getExtras().getString("orderDBID");
            orderID = getIntent().getExtras().getString("orderID");
            shopFromOrder = getIntent().getExtras().getBoolean("shop_from_order", false);
            isFromCustomerService = getIntent().getExtras().getBoolean("isFromCustomerService", false);
            if (isFromCustomerService){
                // -1 marks a customer-service launch that did not supply a code.
                customerServiceCode = getIntent().getExtras().getInt("customerServiceCode", -1);
            }
        }
        toolbarOrder = (Toolbar) findViewById(R.id.cart_toolbar);
        setSupportActionBar(toolbarOrder);
        needHelp = findViewById(R.id.iv_need_help);
        needHelp.setOnClickListener(this);
        TextView imageViewToolbarBack = (TextView) findViewById(R.id.ic_action_up);
        // The up button handles booking mode itself and otherwise delegates to onBackPressed,
        // which also hides the help button.
        imageViewToolbarBack.setOnClickListener(view -> {
            if(isFromBooking){
                finish();
                finishAnimation();
            }else {
                // With one back-stack entry, popping returns to the order list, so its title is
                // restored first.
                if (getSupportFragmentManager().getBackStackEntryCount()==1){
                    setOrderListToolbarTitle();
                }
                OrderActivity.this.onBackPressed();
            }
        });

        // Each of the three start paths waits 500 ms. Booking adds the detail fragment to the back
        // stack, while a deep link adds it as the root with nothing beneath it.
        if (isFromBooking){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle=new Bundle();
                    bundle.putString("orderDBID",orderDBID);
                    bundle.putString("orderID",orderID);
                    bundle.putBoolean("isFromBooking",isFromBooking);
                    bundle.putBoolean("shop_from_order",shopFromOrder);
                    openOrderDetailFragment(true, bundle);
                }
            }, 500);
        }else if (isFromDeepLink && StringUtils.isNotEmpty(orderID)){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle=new Bundle();
                    bundle.putString("orderID",orderID);
                    // A deep link carries a single id, so the same value is used for both the
                    // order id and the database id.
                    bundle.putString("orderDBID",orderID);
                    bundle.putBoolean("shop_from_order",shopFromOrder);
                    openOrderDetailFragment(false, bundle);
                }
            }, 500);
        }else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle=new Bundle();
                    bundle.putInt("customerServiceCode",customerServiceCode);
                    // The list is added without a back-stack entry, so it stays as the root that
                    // back navigation returns to.
                    openOrderListFragment(false, bundle);
                }
            }, 500);
        }
    }

    /**
     * Call the order List on container id and add to stack.
     * @param addToStack Flag to add on stack
     * @param bundle Argument bundle object
     */
    private void openOrderListFragment(boolean addToStack, Bundle bundle) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The assignment inside add keeps a reference that onFragmentItemClickListener uses to
        // refresh the list.
        fragmentTransaction.add(R.id.fl_order, orderListFragment = OrderListFragment.newInstance(bundle));
        if (addToStack) {
            fragmentTransaction.addToBackStack(null);
        }

        try {
            // commitAllowingStateLoss does not throw if the delayed runnable fires after the state
            // has been saved, and the catch logs any IllegalStateException the commit still raises
            // instead of crashing.
            fragmentTransaction.commitAllowingStateLoss();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bundle.getString with a default returns "" for a missing or null "orderID", so the title
     * changes only when there is an id, for example "1001" becomes "Order ID: #1001".
     */
    private void openOrderDetailFragment(boolean addToStack, Bundle bundle){
        bundle.putString("source", source);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        orderIncrementID = bundle.getString("orderID", "");
        if (!orderIncrementID.equals("")) {
            String title = "Order ID: #" + orderIncrementID;
            changeToolbarText(title);
        }
        // The four animations are enter, exit, pop-enter and pop-exit, so the detail slides up
        // when it opens and down when it is popped.
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom, R.anim.in_from_bottom, R.anim.out_to_bottom);
        // add keeps the list fragment underneath instead of replacing it, so popping reveals the
        // list unchanged.
        fragmentTransaction.add(R.id.fl_order, orderDetailFragment = OrderDetailFragment.newInstance(bundle));
        if (addToStack) {
            fragmentTransaction.addToBackStack(null);
        }

        try{
            fragmentTransaction.commitAllowingStateLoss();
        }catch (IllegalStateException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Change the text in toolbar of Order List page
     * @param titleStr String to replace on toolbar
     */
    public void changeToolbarText(String titleStr){
        // The toolbar title lives in the view with id R.id.quantity; setOrderListToolbarTitle
        // writes to the same view.
        CustomTextView title = (CustomTextView) findViewById(R.id.quantity);
        title.setText(titleStr);
    }

    @Override
    public void onFragmentRequested(int code, Bundle bundle, boolean shouldAddToStack) {
        switch (code) {
            // The help button is shown only once a detail screen opens.
            case FRAGMENT_ORDER_DETAILS:
                openOrderDetailFragment(shouldAddToStack, bundle);
                needHelp.setVisibility(View.VISIBLE);
                break;
            // This case only updates state and the title: it stores the order model and pickup
            // flag and opens no fragment.
            case ORDER_DETAIL_TOOLBAR_ID:
                String title = "Order ID: #" + bundle.getString("orderIncrementID");
                orderListModel = bundle.getParcelable("order_item");
                isPickUp = bundle.getBoolean("is_pickup", false);
                changeToolbarText(title);
                break;

            case NEED_HELP_FRAGMENT:
                openNeedHelpBottomSheet();
                break;
            case SHOP_FROM_ORDER:
                openShopFromOrderFragment(shouldAddToStack, bundle);
                needHelp.setVisibility(View.GONE);
                break;
                // Any other request code hides the help button.
                default:
                    needHelp.setVisibility(View.GONE);
        }
    }

    private void openNeedHelpBottomSheet(){
        NeedHelpBottomSheet needHelpBottomSheet = new NeedHelpBottomSheet();
        needHelpBottomSheet.show(getSupportFragmentManager(), needHelpBottomSheet.getTag());
    }

    private void openShopFromOrderFragment(boolean shouldAddToStack, Bundle bundle){
        bundle.putString("source", source);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom, R.anim.in_from_bottom, R.anim.out_to_bottom);
        // Unlike the list and detail fragments, no reference to this fragment is kept.
        fragmentTransaction.add(R.id.fl_order, ShopFromOrderFragment.newInstance(bundle));
        if (shouldAddToStack) {
            fragmentTransaction.addToBackStack(null);
        }
        try{
            fragmentTransaction.commitAllowingStateLoss();
        }catch (IllegalStateException ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void OnUpdateObjectItem(Object item, int position, boolean isDecrement) {

    }

    /**
     * Sets the order list fragment toolbar title
     */
    public void setOrderListToolbarTitle() {
        CustomTextView title = (CustomTextView) findViewById(R.id.quantity);
        title.setText("My Orders");
    }

    @Override
    public void onBackPressed() {
        // Booking mode skips the back stack entirely.
        if(isFromBooking){
            finish();
            finishAnimation();
        }else {
            // The help button is hidden on every back step, because the screen being returned to
            // may be the list.
            needHelp.setVisibility(View.GONE);
            if (getSupportFragmentManager().getBackStackEntryCount()==1){
                setOrderListToolbarTitle();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loader left visible by another screen when this activity returns to the
        // foreground.
        UtilityMethods.hideLoader();
    }

    @Override
    public void onFragmentItemClickListener(int requestCode, View view, int count, Bundle bundle) {
        // The list refreshes only if it exists; a launch that started in detail mode never created
        // it.
        if (requestCode == ORDER_UPDATE_ACTION){
            if (orderListFragment != null) {
                orderListFragment.requestOrderListAPI();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_need_help:
                // Without an order model, the chat flow starts with a subject built from the last
                // detail order id.
                if(orderListModel == null){
                    UtilityMethods.startKapChatFlow(OrderActivity.this,"Order, #"+ orderIncrementID);

                }else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("order_item", orderListModel);

                    // With a model, the pre-query screen receives the order under "order_item" and
                    // is started for a result.
                    startActivityForResult(ActivityUtils.getIntentFor(getApplicationContext(), ActivityUtils.ACTIVITIES.CS_PRE_QUERY_LIST, bundle), RequestCodes.REQUEST_ORDER_ISSUE_PROCESS);
                }
                break;
        }
    }
}
