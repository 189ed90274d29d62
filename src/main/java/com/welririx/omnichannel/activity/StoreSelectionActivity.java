/*
 * Lets the user pick a store from a list grouped by city, built from the store list in the feature
 * switch preferences. Cities that have no stores are left out. Tapping a store returns its name
 * and store_id, together with the launching intent's extras, as an OK result, then finishes the
 * screen. Opening, choosing and backing out each send an OmniChannelEvents event.
 */
package com.welririx.omnichannel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.OmniChannelEvents;
import com.welririx.omnichannel.adapter.CustomExpandableListAdapter;
import com.welririx.omnichannel.model.HeaderModel;
import com.welririx.omnichannel.model.StoreListModel;
import com.welririx.omnichannel.model.Stores;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreSelectionActivity extends NewBaseActivity {

    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<HeaderModel> expandableListTitle;
    /**
     * Keyed by the same HeaderModel instances held in expandableListTitle, so the click handler
     * finds each city's stores by the group's header.
     */
    HashMap<HeaderModel, List<Stores>> expandableListDetail = new HashMap<>();
    private ImageView ivBack;
    private TextView textStoreName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_selection);
        findId();

        // Records that the selection screen opened, labelled "SLP".
        OmniChannelEvents.storeSelectionOpen(this, "SLP");

        // This method is called when the group is expanded
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // This method is called when the group is collapsed
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // This method is called when the child in any group is clicked;
        // the chosen store is returned as the result
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // groupPosition indexes expandableListTitle, and childPosition indexes that city's
            // stores in the map.
            String store_id = expandableListDetail.get(expandableListTitle.get(groupPosition))
                    .get(childPosition).getStore_id();
            String store_name = expandableListDetail.get(expandableListTitle.get(groupPosition))
                    .get(childPosition).getStore_name();
            // The launching intent's extras are sent back along with the choice, so the caller
            // gets its own values as well as "name" and "store_id".
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("name", store_name);
            extras.putString("store_id", store_id);
            Intent intent = new Intent();
            intent.putExtras(extras);
            // The result must be set before finish so that it reaches the caller.
            setResult(Activity.RESULT_OK, intent);
            finish();
            finishAnimation();
            OmniChannelEvents.storeSelected(this, store_id);
            return false;
        });
        // setting up the adapter

        ArrayList<StoreListModel> storeListModelList = WelriRixPreference.getFeatureSwitch().getStore_list();
        // When the store list is empty or absent, no adapter is set and the list shows nothing.
        if (StringUtils.isNotEmpty(storeListModelList)) {
            expandableListTitle = new ArrayList<>();
            for (StoreListModel obj : storeListModelList) {
                HeaderModel mHeaderModel = new HeaderModel();
                mHeaderModel.setCity(obj.getCity());
                mHeaderModel.setImage(obj.getImage());
                // A city is added to both the title list and the map only if it has stores, so the
                // two stay aligned by group position.
                if (StringUtils.isNotEmpty(obj.getStores())) {
                    expandableListTitle.add(mHeaderModel);
                    expandableListDetail.put(mHeaderModel, obj.getStores());
                }
            }
            expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
            expandableListView.setAdapter(expandableListAdapter);
        }
    }

    private void findId() {
        expandableListView = findViewById(R.id.store_expandable_list);
        ivBack = findViewById(R.id.iv_toolbar_back);
        textStoreName = findViewById(R.id.tv_toolbar_location);
        // Uses the toolbar location text as this screen's heading.
        textStoreName.setText("Find your nearest store");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Each back press, including the toolbar back icon, records that selection was skipped.
        super.onBackPressed();
        OmniChannelEvents.storeSelectionSkipped(this);
    }
}
