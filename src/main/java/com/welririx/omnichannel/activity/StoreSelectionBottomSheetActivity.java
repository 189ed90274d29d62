/*
 * Shows the same city-grouped store picker as a bottom sheet, but limited to the store IDs passed
 * in the "stores" extra. Each city keeps only its stores whose IDs are in that list, and cities
 * left with none are dropped. Tapping a store returns only its name and store_id as an OK result.
 * Tapping outside the content or pressing back closes the sheet with a slide-down animation and
 * records a skip.
 */
package com.welririx.omnichannel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.OmniChannelEvents;
import com.welririx.omnichannel.adapter.CustomExpandableListAdapter;
import com.welririx.omnichannel.model.HeaderModel;
import com.welririx.omnichannel.model.StoreListModel;
import com.welririx.omnichannel.model.Stores;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreSelectionBottomSheetActivity extends NewBaseActivity {

    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<HeaderModel> expandableListTitle;
    HashMap<HeaderModel, List<Stores>> expandableListDetail = new HashMap<>();
    /**
     * Store IDs allowed in the sheet, read from the "stores" extra.
     */
    private ArrayList<String> storesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initArg runs first, and the transparent theme is set before setContentView, so the theme
        // applies to the views inflated from the layout.
        initArg();
        setTheme(R.style.TransparentAppTheme);
        setContentView(R.layout.activity_store_selection_bottom_sheet);
        super.onCreate(savedInstanceState);
        findId();



        // Records that the selection screen opened, labelled "Bottomsheet".
        OmniChannelEvents.storeSelectionOpen(this, "Bottomsheet");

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
            String store_id = expandableListDetail.get(expandableListTitle.get(groupPosition))
                    .get(childPosition).getStore_id();
            String store_name = expandableListDetail.get(expandableListTitle.get(groupPosition))
                    .get(childPosition).getStore_name();
            // A new bundle is used, so unlike StoreSelectionActivity the launching extras are not
            // returned, only "name" and "store_id".
            Bundle extras = new Bundle();
            extras.putString("name", store_name);
            extras.putString("store_id", store_id);
            Intent intent = new Intent();
            intent.putExtras(extras);
            setResult(Activity.RESULT_OK, intent);
            finish();
            finishAnimation();
            OmniChannelEvents.storeSelected(this, store_id);
            return false;
        });
        // setting up the adapter
        ArrayList<StoreListModel> storeListModelList = WelriRixPreference.getFeatureSwitch().getStore_list();
        if (StringUtils.isNotEmpty(storeListModelList)) {
            expandableListTitle = new ArrayList<>();
            // Example: a city with stores A, B and C and a "stores" extra of [B] gets a group
            // holding only B. A city with none of its IDs listed is omitted.
            for (StoreListModel obj : storeListModelList) {
                List<Stores> subList = new ArrayList<>();
                // Each city's getStores() list and storesList must be non-null here, because both
                // are used without a check.
                for (Stores mStore : obj.getStores()) {
                    if (storesList.contains(mStore.getStore_id())) {
                        subList.add(mStore);
                    }
                }

                HeaderModel mHeaderModel = new HeaderModel();
                mHeaderModel.setCity(obj.getCity());
                mHeaderModel.setImage(obj.getImage());
                // Only cities with at least one matching store are added, which keeps the titles
                // and the map aligned by group position.
                if (StringUtils.isNotEmpty(subList)) {

                    expandableListTitle.add(mHeaderModel);
                    expandableListDetail.put(mHeaderModel, subList);
                }
            }
            expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
            expandableListView.setAdapter(expandableListAdapter);
        }

    }

    /**
     * Expects the launching intent to carry extras. storesList is set only when the "stores" key
     * exists.
     */
    private void initArg() {
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("stores")) {
            storesList = extras.getStringArrayList("stores");
        }
    }

    private void findId() {
        View parent = findViewById(R.id.layout_content);
        // A tap on the content container closes the sheet the same way as back.
        parent.setOnClickListener(view -> onBackPressed());
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        int[] widthHeight = UtilityMethods.getScreenWidthHeight(this);
        // The container width is set to the first value from getScreenWidthHeight.
        params.width = widthHeight[0];
        parent.setLayoutParams(params);
        expandableListView = findViewById(R.id.store_expandable_list);
    }


    @Override
    public void onBackPressed() {
        // Closes without calling super, then replaces the exit transition with a slide out to the
        // bottom.
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
        OmniChannelEvents.storeSelectionSkipped(this);
    }

    @Override
    public int getAnimationType() {
        return ANIMATION_BOTTOM_TOP;
    }
}
