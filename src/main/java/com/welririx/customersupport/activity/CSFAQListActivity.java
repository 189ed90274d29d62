/*
 * Shows the list of questions under one FAQ topic that was passed in through the intent. onCreate
 * reads the topic, builds the list and then fetches its entries. The request is described by the
 * stored support configuration, chosen by whether the user is logged in. The response fills the
 * shared adapter, and a tapped entry opens the detail screen with the topic title.
 */
package com.welririx.customersupport.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.adapter.FAQListAdapter;
import com.welririx.customersupport.model.CSFAQData;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.FAQ;
import com.welririx.events.CSEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.DividerItemDecorator;

import org.json.JSONObject;

public class CSFAQListActivity extends NewBaseActivity {

    private FAQListAdapter adapter;
    /**
     * The parent topic from the intent; its title heads the toolbar and is passed on as the title
     * of the detail screen.
     */
    private FAQ faq;
    private CSFAQData csfaqData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before initToolBar, which reads faq.title.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_material_list);
        initToolBar(faq.title);
        initComponent();
        // Runs after initComponent because the response listener writes into the adapter created
        // there.
        fetchFAQs();
    }

    private void initArguments() {
        faq = getIntent().getExtras().getParcelable("faq");
    }

    private void fetchFAQs() {
        CSMachine csMachine = WelriRixPreference.getCSMachine();
        try {
            CSRequest request;
            // The logged-in and logged-out branches of the stored configuration can name different
            // endpoints, methods and parameter names.
            if (WelriRixPreference.isUserLogin()) {
                request = csMachine.getLogged_in().getFaq().getRequest();
            } else {
                request = csMachine.getNot_logged_in().getFaq().getRequest();
            }
            String BaseUrl = "https://api.grocery.example/" + request.getUrl();
            String bodyObj = "";
            // GET sends the FAQ id as a query parameter, any other method as a JSON body
            if (request.getMethod().equalsIgnoreCase("GET")) {
                // For example, a param of "id" and faq.id 7 would append "?id=7" to the URL.
                BaseUrl = BaseUrl + "?" + request.getParam() + "=" + faq.id;
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(request.getParam(), faq.id);
                bodyObj = jsonObject.toString();
            }
            OnNetworkResponseListener listener = new OnNetworkResponseListener() {
                @Override
                public void onResponseLoaded(String response) {
                    // Parsed only when onResponseLoaded is called; the other two callbacks leave
                    // the list as it is.
                    csfaqData = (new Gson()).fromJson(response, CSFAQData.class);
                    // An empty or missing faq list leaves the adapter untouched, so the screen
                    // stays blank.
                    if (csfaqData != null && StringUtils.isNotEmpty(csfaqData.faq)) {
                        adapter.setData(csfaqData.faq);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {

                }

                @Override
                public void onResponseReceived(String response) {

                }
            };
            // Any method other than GET, compared ignoring case, is sent as POST with the JSON
            // body built above.
            makeNetworkRequest(listener, BaseUrl, (request.getMethod().equalsIgnoreCase("GET") ? Request.Method.GET : Request.Method.POST), bodyObj);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void initComponent() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.drawable_line_grey), 0));
        adapter = new FAQListAdapter();
        adapter.setOnItemClick(onItemClick);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The lambda's faq is the tapped entry, while this.faq is the topic this screen was opened
     * for.
     */
    private FAQListAdapter.OnItemClick onItemClick = faq -> {
        CSEvents.onDispositionClick(this, "FAQ", faq.title, null);
        Bundle bundle = new Bundle();
        bundle.putParcelable("faq", faq);
        bundle.putString("title", this.faq.title);
        startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.CS_FAQ_DETAIL, bundle));
    };

}
