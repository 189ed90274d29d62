/*
 * Shows the support queries for one order and sends a tapped query on to its next screen. onCreate
 * reads the order and a parent id from the intent, builds the list, then fetchQuery picks the
 * delivered or not-delivered request from the stored CS machine, sends it, and fills the adapter
 * with the parsed queries. A tap searches the machine's query groups for the FAQ's id to find a
 * screen. "chat" starts a chat from a template, and a nonzero numeric screen opens that activity
 * with the FAQ, the order and the FAQ id as the next parent id. fetchQuery sets csMachine and the
 * click handler reads it.
 */
package com.welririx.customersupport.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.adapter.QueryListAdapter;
import com.welririx.customersupport.model.CSFAQData;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.CSPreQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.FAQ;
import com.welririx.events.CSEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.OrderListModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.DividerItemDecorator;

import java.util.List;

import org.json.JSONObject;

public class CSPreQueryListActivity extends NewBaseActivity {

    /**
     * Order passed in as "order_item". Its query type picks the request, tags the click event and
     * is sent in GET query strings.
     */
    private OrderListModel orderListModel;

    /**
     * From the "parent_id" extra, "0" when absent. It goes into GET query strings, and a tapped
     * FAQ's id becomes the parent_id of the screen it opens.
     */
    private String parentId;

    private QueryListAdapter adapter;

    private CSFAQData csfaqData;

    /**
     * Null until fetchQuery reads it from preferences, which is why the click handler checks it
     * before searching.
     */
    private CSMachine csMachine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Arguments are read first because the toolbar title on the next lines already needs
        // orderListModel.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_material_list);
        initToolBar("Order ID: #" + orderListModel.getOrderBillID());
        initComponent();
        // Runs after initComponent because the response callback writes into adapter.
        fetchQuery();
    }


    private void initArguments() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            orderListModel = args.getParcelable("order_item");
            parentId = args.getString("parent_id", "0");
        }
    }

    private void fetchQuery() {

        csMachine = WelriRixPreference.getCSMachine();

        try {

            CSRequest request;

            // Only a type equal to "post", ignoring case, uses the delivered request. Every other
            // type, for example "pre" or "other", uses the not-delivered one.
            if (orderListModel.getQueryType().equalsIgnoreCase("post")) {
                request = csMachine.getLogged_in().getDelivered().getRequest();
            } else if (orderListModel.getQueryType().contains("pre")) {
                request = csMachine.getLogged_in().getNotDelivered().getRequest();
            } else {
                request = csMachine.getLogged_in().getNotDelivered().getRequest();
            }

            String link = "https://api.storefront.example/" + request.getUrl();

            String payload = "";

            // Both param and value must be non-empty. Otherwise the bare URL is sent with an empty
            // payload, whatever the method.
            if (StringUtils.isNotEmpty(request.getParam()) && StringUtils.isNotEmpty(request.getValue())) {
                if (request.getMethod().equalsIgnoreCase("GET")) {
                    // The GET value is the order's query type, not request.getValue(). For
                    // example, param "type", query type "pre" and parentId "0" append
                    // "?type=pre&parent_id=0".
                    link = link + "?" + request.getParam() + "=" + orderListModel.getQueryType() + "&parent_id=" + parentId;
                } else {
                    JSONObject postJson = new JSONObject();
                    postJson.put(request.getParam(), request.getValue());
                    payload = postJson.toString();
                }
            }


            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseLoaded(String strResponse) {


                    // The adapter changes only when the parse yields an object whose queries pass
                    // StringUtils.isNotEmpty. Otherwise the list keeps its current rows.
                    csfaqData = new Gson().fromJson(strResponse, CSFAQData.class);

                    if (csfaqData != null && StringUtils.isNotEmpty(csfaqData.queries)) {
                        adapter.setData(csfaqData.queries);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                }

                @Override
                public void onResponseReceived(String strResponse) {

                }

            }, link, request.getMethod().equalsIgnoreCase("GET") ? Request.Method.GET : Request.Method.POST, payload);

        } catch (Exception e) {
            // Any exception while choosing or building the request, such as a null machine, closes
            // the screen.
            e.printStackTrace();
            finish();
        }

    }


    private void initComponent() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.drawable_line_grey), 0));
        adapter = new QueryListAdapter();
        adapter.setOnItemClick(onItemClick);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Routes a tapped FAQ using the request-time csMachine and the order from the intent.
     */
    private QueryListAdapter.OnItemClick onItemClick = new QueryListAdapter.OnItemClick() {
        @Override
        public void onClick(final FAQ faq) {

            // The tap is logged with the upper-cased query type before any lookup, so it is
            // recorded even if nothing opens.
            CSEvents.onDispositionClick(CSPreQueryListActivity.this, orderListModel.getQueryType().toUpperCase(),faq.questions, orderListModel);


            boolean isTopParentScreen = false;

            Bundle bundle = new Bundle();

            String screen = "";

            // Look the FAQ up in the not-delivered queries first, then in the delivered ones
            if (csMachine != null && StringUtils.isNotEmpty(orderListModel.getQueryType())) {
                List<CSPreQuery> preQueries = csMachine.getLogged_in().getNotDelivered().getQueries();

                for (CSPreQuery query : preQueries) {
                    if (StringUtils.isNotEmpty(query.getQueryIds()) && query.getQueryIds().contains("" + faq.id)) {
                        isTopParentScreen = true;
                        screen = query.getScreen();
                        bundle.putParcelable("cs_query", query);
                        break;
                    }
                }

                if (!isTopParentScreen) {
                    List<CSPostQuery> postQueries = csMachine.getLogged_in().getDelivered().getQueries();

                    for (CSPostQuery query : postQueries) {
                        if (StringUtils.isNotEmpty(query.getQueryIds()) && query.getQueryIds().contains("" + faq.id)) {
                            isTopParentScreen = true;
                            screen = query.getScreen();
                            bundle.putParcelable("cs_query", query);
                            break;
                        }
                    }
                }
            }


            // An empty screen, from no match or a null machine, means the tap does nothing
            // further.
            if (StringUtils.isNotEmpty(screen)) {

                if (screen.equalsIgnoreCase("chat")) {
                    String template = UtilityMethods.getTemplate(null, faq, orderListModel);
                    UtilityMethods.startKapChatFlow(CSPreQueryListActivity.this, template);
                } else {

                    // A parsed screen of 0 opens nothing. A null intent from ActivityUtils is also
                    // skipped.
                    int screenInt = UtilityMethods.parseInt(screen);
                    if (screenInt != 0) {

                        bundle.putParcelable("faq", faq);
                        // The tapped FAQ's id becomes the parent_id that the next screen reads.
                        bundle.putString("parent_id", faq.id + "");

                        bundle.putParcelable("order_item", orderListModel);

                        Intent intent = ActivityUtils.getIntentFor(CSPreQueryListActivity.this, screenInt, bundle);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            }


        }

    };


}
