/*
 * Shows the user's previous orders in a list so one can be picked for a support query. The request
 * path comes from the CSMachine read from preferences before super.onCreate. requestOrderListAPI
 * clears the shared list and resets to page one, fetchOrderList fills the list in
 * onResponseReceived, and onResponseLoaded hides the progress indicators and refreshes the rows.
 * Tapping an order opens the pre-query screen with that order in the bundle.
 */
package com.welririx.customersupport.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.adapter.CSOrderListAdapter;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.OrderListModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSOrderListActivity extends NewBaseActivity {

    /**
     * Shared with the adapter by reference, so items added here show once the adapter is notified.
     */
    private List<OrderListModel> orderListModels = new ArrayList<>();
    private RecyclerView recyclerViewOrderList;
    private ProgressBar progressBarOrderList;
    private CSOrderListAdapter orderListAdapter;
    /**
     * Reset to 1 by requestOrderListAPI; onResponseLoaded uses it to choose between a range insert
     * and a full refresh.
     */
    private int pageNo = 1;
    private int totalPage = 1;
    private CSMachine csMachine;

    /**
     * Passes the tapped order under "order_item", the key the support screens read it back from.
     */
    private CSOrderListAdapter.OrderItemClickListener orderItemClickListener = orderListModel -> {
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_item",orderListModel);
        startActivityForResult(ActivityUtils.getIntentFor(getApplicationContext(), ActivityUtils.ACTIVITIES.CS_PRE_QUERY_LIST,bundle),AppConstants.RequestCodes.REQUEST_ORDER_ISSUE_PROCESS);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        csMachine = WelriRixPreference.getCSMachine();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cs_order_list_activity);
        initToolBar("Select Order");
        initComponent();
    }

    private void initComponent() {
        recyclerViewOrderList = (RecyclerView) findViewById(R.id.rv_order_list);
        progressBarOrderList = (ProgressBar) findViewById(R.id.pb_order_list);
        orderListAdapter = new CSOrderListAdapter(orderListModels, CSOrderListActivity.this, orderItemClickListener);
        LinearLayoutManager lL = new LinearLayoutManager(CSOrderListActivity.this);
        lL.setOrientation(RecyclerView.VERTICAL);
        recyclerViewOrderList.setLayoutManager(lL);
        recyclerViewOrderList.setAdapter(orderListAdapter);
        requestOrderListAPI();
    }

    private boolean isProgressBarLoading() {
        return orderListAdapter.isShowProgress();
    }

    /**
     * The adapter draws its own loading row, so each change forces a full refresh.
     */
    private void setProgressBar(boolean status) {
        orderListAdapter.setShowProgress(status);
        orderListAdapter.notifyDataSetChanged();
    }

    /**
     * The list is cleared and the adapter notified before fetching, so old rows go away before new
     * ones arrive.
     */
    public void requestOrderListAPI() {
        progressBarOrderList.setVisibility(View.VISIBLE);

        orderListModels.clear();
        if (orderListAdapter != null) {
            orderListAdapter.notifyDataSetChanged();
        }
        pageNo = 1;
        fetchOrderList();
    }

    private void fetchOrderList() {
        setProgressBar(true);

        SharedPreferences pSharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String userID = pSharedPref.getString("user_name", "");

        // The path comes from the previous-orders request of the logged-in CSMachine settings.
        String url = "https://api.grocer.example/" + csMachine.getLogged_in().getPrevious_orders().getRequest().getUrl();
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError error) {
                setProgressBar(false);
                if (progressBarOrderList != null) {
                    progressBarOrderList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponseReceived(String response) {
                // An empty response adds nothing; a JSON error is logged and keeps the rows added
                // before it.
                if (!response.equals("")) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // total_pages falls back to 0 when missing.
                        totalPage = jsonResponse.optInt("total_pages", 0);

                        JSONArray jsonArray = jsonResponse.getJSONArray("orderhistory");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonData = jsonArray.getJSONObject(i);
                            OrderListModel orderListModel = OrderListModel.fillWith(jsonData);
                            // Entries for which fillWith gives null are skipped.
                            if (orderListModel != null) {
                                // The label tells where the order was picked (the support events
                                // report it); fillWith sets no order number, rows show the bill id.
                                orderListModel.setOrderNumber("Previous order");
                                orderListModels.add(orderListModel);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseLoaded(String response) {
                setProgressBar(false);

                if (progressBarOrderList != null) {
                    progressBarOrderList.setVisibility(View.GONE);
                }

                // An empty result hides the list entirely.
                if (orderListModels.size() == 0) {
                    recyclerViewOrderList.setVisibility(View.GONE);
                } else {
                    recyclerViewOrderList.setVisibility(View.VISIBLE);
                }

                // On the first page the rows are inserted as one range from position 0; for
                // example 5 orders notify positions 0 to 4.
                if (pageNo == 1)
                    orderListAdapter.notifyItemRangeInserted(0, orderListModels.size());
                else
                    orderListAdapter.notifyDataSetChanged();
            }
        };

        // A GET with an empty body; the listener above handles failure, parsing and the final UI
        // update.
        makeNetworkRequest(listener, url, Request.Method.GET, "");
    }
}
