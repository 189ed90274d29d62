package com.welririx.views.activites;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.adapter.FAQGridAdapter;
import com.welririx.customersupport.model.CSFAQData;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.DividerItemDecorator;

import org.json.JSONObject;

/**
 * All FAQ topics as a list (the support home shows them as a grid); a tapped topic opens its
 * questions (111) with the topic under "faq". The topics come from the CS workflow's FAQ request.
 */
public class FAQActivity extends NewBaseActivity {

    private FAQGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_material_list);
        initToolBar("FAQs");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.drawable_line_grey), 0));
        adapter = new FAQGridAdapter();
        adapter.setOnItemClick(faq -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("faq", faq);
            startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.CS_FAQ_LIST, bundle));
        });
        recyclerView.setAdapter(adapter);
        fetchTopics();
    }

    private void fetchTopics() {
        try {
            CSMachine csMachine = WelriRixPreference.getCSMachine();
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
                    CSFAQData csfaqData = new Gson().fromJson(result, CSFAQData.class);
                    if (csfaqData != null && StringUtils.isNotEmpty(csfaqData.faq)) {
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
            // no CS workflow loaded yet: nothing to show
            e.printStackTrace();
            finish();
        }
    }
}
