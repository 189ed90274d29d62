/*
 * Shows the customer-support home screen: a three-column grid of FAQ topics, a card for the
 * signed-in user's most recent order, and a bottom sheet listing past support tickets. Each of
 * these is loaded from an endpoint described by the CSMachine configuration read from preferences.
 * onCreate sets up the views first, because fetchFAQs and processRequest read csMachine and fill
 * the adapters that initComponent creates. processRequest branches on login state: signed-in users
 * get the last-order and past-ticket requests, and everyone else sees the login prompt. It runs
 * again whenever the login or order-issue screens return, and taps reach the FAQ list, chat, order
 * list, login or sheet toggle through onClick.
 */
package com.welririx.customersupport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.adapter.CSOrderListAdapter;
import com.welririx.customersupport.adapter.CSPastIssueAdapter;
import com.welririx.customersupport.adapter.FAQGridAdapter;
import com.welririx.customersupport.model.CSFAQData;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSPastIssue;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.CSTicketResponse;
import com.welririx.events.CSEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.OrderListModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.RecyclerViewSeparator;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.activites.FAQActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSFAQActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Created empty in initComponent and filled only once the FAQ response arrives with at least
     * one entry.
     */
    private FAQGridAdapter adapter;
    private CSFAQData csfaqData;
    private LinearLayout layoutCSOrder;
    /**
     * Support configuration from preferences; its logged-in and not-logged-in branches supply the
     * path, method, parameter and value for every request this screen sends.
     */
    private CSMachine csMachine;
    /**
     * Holds the first orderhistory entry parsed by fetchLastOrder, with its order number replaced
     * by the caption shown on the card.
     */
    private OrderListModel lastOrderListModel;
    private View layoutPastIssue;
    private View layoutLogin;
    private TextView textClosePastIssue;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private CSPastIssueAdapter pastIssueAdapter;
    private RecyclerView recyclerViewPastIssue;
    /**
     * Latest past-ticket response, replaced on each fetch; populatePastIssue builds the list only
     * when this holds a non-empty ticket list.
     */
    private CSTicketResponse csTicketResponse;

    /**
     * Opens the FAQ list screen for the tapped topic, passing the topic under the "faq" key.
     */
    private FAQGridAdapter.OnItemClick onItemClick = faq -> {
        Bundle bundle = new Bundle();
        bundle.putParcelable("faq", faq);
        startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.CS_FAQ_LIST, bundle));
    };


    /**
     * Tap gate for onPastIssueClick: cleared by each accepted tap and set again by the delayed
     * runnable, so taps in between are dropped.
     */
    boolean isValid = true;

    /**
     * Logs the tap, then opens CSTicketDetailActivity with the tapped ticket under
     * "cs_past_ticket".
     */
    private CSPastIssueAdapter.OnItemClick onPastIssueClick = ticket -> {
        if (isValid) {
            CSEvents.onPastTicketClick(this, ticket);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cs_past_ticket", ticket);
            Intent intent = new Intent(this, CSTicketDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Ignore further taps for a second to avoid opening the ticket twice
            isValid = false;
            handler.postDelayed(() -> {
                isValid = true;
            }, 1000);
        }
    };

    /**
     * Keeps the sheet's toggle icon in step with its state: a cancel icon when expanded, an upward
     * arrow when collapsed or hidden. Drag and settle states leave the icon unchanged.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_DRAGGING:
                    break;
                case BottomSheetBehavior.STATE_SETTLING:
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    textClosePastIssue.setText(getString(R.string.icon_cancel_image));
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                case BottomSheetBehavior.STATE_HIDDEN:
                    textClosePastIssue.setText(getString(R.string.icon_arrow_upword));
                    break;
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cs_faq);
        initToolBar("Customer Support");
        // Must run before the fetches, because it loads csMachine and creates the adapters that
        // their callbacks fill.
        initComponent();
        fetchFAQs();
        processRequest();
        CSEvents.onCustomerServiceOpen(this);
        // Runs after the screen is built, so a launch that carries an order opens the issue flow
        // on top of a ready screen.
        initArguments();
    }

    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When launched for a specific order, the whole extras bundle is forwarded to the
            // pre-query screen. Its result returns as REQUEST_ORDER_ISSUE_PROCESS, which reloads
            // the screen.
            if (bundle.containsKey("order_item")) {
                OrderListModel orderListModel = (OrderListModel) bundle.getParcelable("order_item");
                startActivityForResult(ActivityUtils.getIntentFor(getApplicationContext(), ActivityUtils.ACTIVITIES.CS_PRE_QUERY_LIST, bundle), AppConstants.RequestCodes.REQUEST_ORDER_ISSUE_PROCESS);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded past-issue sheet; in any other sheet state it closes
        // the activity as usual.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else
            super.onBackPressed();
    }

    /**
     * Called from onCreate and again from onActivityResult, so a successful login shows the order
     * card and tickets without restarting the screen.
     */
    private void processRequest() {
        if (WelriRixPreference.isUserLogin()) {
            layoutLogin.setVisibility(View.GONE);
            fetchLastOrder();
            fetchPastIssue();

        } else {
            // The order card is hidden here and shown again only by showLastOrderItem, after a
            // last order has been parsed.
            layoutCSOrder.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends customer_id to the configured past-issue path as a query parameter and sends it with
     * the configured method and an empty body. A null anywhere in the config chain throws, and the
     * catch only prints it, leaving the sheet as it was. This also runs each time the sheet is
     * opened.
     */
    private void fetchPastIssue() {
        try {
            CSPastIssue pastIssue = csMachine.getLogged_in().getPast_issue();

            String url = "https://api.shop.example/" + pastIssue.getRequest().getUrl() + "?" + "customer_id=" + WelriRixPreference.getUserId();
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseLoaded(String result) {
                    csTicketResponse = new Gson().fromJson(result, CSTicketResponse.class);
                    populatePastIssue();
                }

                @Override
                public void onResponseFailed(VolleyError error) {

                }

                @Override
                public void onResponseReceived(String result) {

                }

            }, url, pastIssue.getRequest().getMethodInt(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void populatePastIssue() {
        // A null response or an empty ticket list changes nothing, so the sheet keeps whatever
        // visibility and list it already had.
        if (csTicketResponse != null && StringUtils.isNotEmpty(csTicketResponse.getTickets())) {
            layoutPastIssue.setVisibility(View.VISIBLE);
            // A fresh adapter is built for each response, so reopening the sheet replaces the list
            // instead of adding to it.
            pastIssueAdapter = new CSPastIssueAdapter();
            pastIssueAdapter.setData(csTicketResponse.getTickets());
            pastIssueAdapter.setOnItemClick(onPastIssueClick);
            recyclerViewPastIssue.setAdapter(pastIssueAdapter);
        }
    }

    /**
     * Uses the not-logged-in FAQ request. Method 0 puts param=value in the query string: path
     * "faq", param "type" and value "cs" become …/faq?type=cs. Any other method sends
     * {"type":"cs"} as the body instead.
     */
    private void fetchFAQs() {
        try {
            CSRequest request = csMachine.getNot_logged_in().getFaq().getRequest();
            String url = "https://api.shop.example/" + request.getUrl();
            String requestBody = "";
            if (request.getMethodInt() == 0) {
                url = url + "?" + request.getParam() + "=" + request.getValue();
            } else {
                JSONObject object = new JSONObject();
                object.put(request.getParam(), request.getValue());
                requestBody = object.toString();
            }
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseLoaded(String result) {
                    csfaqData = new Gson().fromJson(result, CSFAQData.class);
                    // The grid is refreshed only when the parsed response holds at least one FAQ;
                    // otherwise it stays empty.
                    if(csfaqData != null && StringUtils.isNotEmpty(csfaqData.faq)){
                        adapter.setData(csfaqData.faq);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {

                }

                @Override
                public void onResponseReceived(String result) {

                }

            }, url, request.getMethodInt(), requestBody);

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other fetches, a failure to build this request closes the screen instead
            // of leaving an empty grid.
            finish();
        }
    }


    private void initComponent() {
        csMachine = WelriRixPreference.getCSMachine();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Two separator decorations with the same grey drawable are added, differing only in their
        // second argument.
        recyclerView.addItemDecoration(new RecyclerViewSeparator(ContextCompat.getDrawable(this, R.drawable.drawable_line_grey), 0));
        recyclerView.addItemDecoration(new RecyclerViewSeparator(ContextCompat.getDrawable(this, R.drawable.drawable_line_grey), 1));
        adapter = new FAQGridAdapter();
        adapter.setOnItemClick(onItemClick);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.layout_all_topics).setOnClickListener(this);
        findViewById(R.id.layout_chat_with_expert).setOnClickListener(this);
        // Chat is shown only when the not-logged-in config has a chat value equal to "1", ignoring
        // case. A missing config, a missing branch or any other value hides it.
        if (csMachine != null && csMachine.getNot_logged_in() != null) {
            if (StringUtils.isNotEmpty(csMachine.getNot_logged_in().getChat()) && "1".equalsIgnoreCase(csMachine.getNot_logged_in().getChat())) {
                findViewById(R.id.layout_chat_with_expert).setVisibility(View.VISIBLE);
            } else
                findViewById(R.id.layout_chat_with_expert).setVisibility(View.GONE);
        } else
            findViewById(R.id.layout_chat_with_expert).setVisibility(View.GONE);
        findViewById(R.id.layout_other_orders).setOnClickListener(this);
        layoutCSOrder = findViewById(R.id.layout_cs_order);

        textClosePastIssue = findViewById(R.id.text_view_close);
        textClosePastIssue.setText(getString(R.string.icon_arrow_upword));
        layoutPastIssue = findViewById(R.id.layout_past_issue);
        layoutPastIssue.setOnClickListener(this);
        // The past-issue layout is itself the bottom sheet, and tapping it toggles the sheet
        // through onClick.
        bottomSheetBehavior = BottomSheetBehavior.from(layoutPastIssue);
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        recyclerViewPastIssue = findViewById(R.id.recycler_view_past_issue);
        recyclerViewPastIssue.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.text_login).setOnClickListener(this);
        layoutLogin = findViewById(R.id.layout_login);

    }

    /**
     * Binds the model into the card already in the layout, using CSOrderListAdapter's view holder
     * without a list. Margins and elevation are zeroed so the card lies flat in the page. Tapping
     * the order opens the pre-query screen for it, and the result reloads the screen through
     * onActivityResult.
     */
    void showLastOrderItem(OrderListModel model) {
        layoutCSOrder.setVisibility(View.VISIBLE);
        CardView cardView = findViewById(R.id.card_order_item);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        cardView.setCardElevation(0f);
        CSOrderListAdapter.OrderListViewHolder orderListViewHolder = new CSOrderListAdapter.OrderListViewHolder(cardView, orderItem -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("order_item", orderItem);
            startActivityForResult(ActivityUtils.getIntentFor(getApplicationContext(), ActivityUtils.ACTIVITIES.CS_PRE_QUERY_LIST, bundle), AppConstants.RequestCodes.REQUEST_ORDER_ISSUE_PROCESS);
        });
        orderListViewHolder.bindData(model);
    }

    /**
     * Unlike fetchFAQs, the param and value are added only when both are non-empty; otherwise the
     * bare path is sent with an empty body whatever the method.
     */
    private void fetchLastOrder() {
        try {
            CSRequest request = csMachine.getLogged_in().getLast_order().getRequest();
            String url = "https://api.shop.example/" + request.getUrl();
            String requestBody = "";
            if (StringUtils.isNotEmpty(request.getParam()) && StringUtils.isNotEmpty(request.getValue())) {
                if (request.getMethodInt() == 0) {
                    url = url + "?" + request.getParam() + "=" + request.getValue();
                } else {
                    JSONObject object = new JSONObject();
                    object.put(request.getParam(), request.getValue());
                    requestBody = object.toString();
                }
            }
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseLoaded(String result) {
                    // Only the first orderhistory entry is used. An empty body, an empty array or
                    // a null model leaves the order card hidden, and malformed JSON is printed and
                    // ignored.
                    if (!result.equals("")) {
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONArray array = object.getJSONArray("orderhistory");
                            if (array.length() > 0) {
                                JSONObject obj = array.getJSONObject(0);
                                lastOrderListModel = OrderListModel.fillWith(obj);
                                if (lastOrderListModel != null) {
                                    // The order number is overwritten with this caption, so the
                                    // card header reads "Last order" instead of a number.
                                    lastOrderListModel.setOrderNumber("Last order");
                                    showLastOrderItem(lastOrderListModel);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onResponseFailed(VolleyError error) {

                }

                @Override
                public void onResponseReceived(String result) {

                }

            }, url, request.getMethodInt(), requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The login screen receives the calling screen's name under "CLASS", and its result returns as
     * LOGIN_REGISTRATION.
     */
    public void showLoginActivity(String className) {
        Intent intent = new Intent(this, WelriRixPreference.getLoginClass());
        intent.putExtra("CLASS", className);
        startActivityForResult(intent, AppConstants.RequestCodes.LOGIN_REGISTRATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login, any result except cancel reloads the screen. After the order-issue flow, it
        // reloads whatever the result code.
        if (requestCode == AppConstants.RequestCodes.LOGIN_REGISTRATION) {
            if (resultCode != RESULT_CANCELED)
                processRequest();
        } else if (requestCode == AppConstants.RequestCodes.REQUEST_ORDER_ISSUE_PROCESS) {
            processRequest();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_all_topics:
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case R.id.layout_chat_with_expert:
                UtilityMethods.startKapChatFlow(this, null);
                break;
            case R.id.layout_other_orders:
                startActivityForResult(new Intent(this, CSOrderListActivity.class), AppConstants.RequestCodes.REQUEST_ORDER_ISSUE_PROCESS);
                break;
            case R.id.text_login:
                showLoginActivity("Customer Support");
                break;
            case R.id.layout_past_issue:
                togglePastIssue();
                break;
        }
    }

    /**
     * Opening the sheet refetches the tickets and logs the open, so the list is current each time
     * the sheet expands. Closing only collapses it.
     */
    private void togglePastIssue() {
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            fetchPastIssue();
            CSEvents.onPastIssueOpen(this);
        } else
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    }


}
