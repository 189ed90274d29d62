/*
 * Shows a titled horizontal list of brands on the home page, or collapses its content when there
 * is nothing to show. The constructor looks up the views and configures the RecyclerView once.
 * Each bind builds a new BrandListAdapter, tagged with a location label derived from this class's
 * simple name, so the list is replaced rather than updated in place.
 */
package com.welririx.home.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.BrandListAdapter;
import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.BrandResponseModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class HomeIntentViewHolder extends HomePageViewHolder {
    private final View layoutContent;
    private RecyclerView recyclerViewIntent;
    private TextView textViewIntentLabel;
    private BrandListAdapter intentListAdapter;


    public HomeIntentViewHolder(View view, OnHomeWidgetClickListener listener) {
        super(view);
        this.layoutContent = view.findViewById(R.id.layout_content);
        this.textViewIntentLabel = view.findViewById(R.id.tv_intent_label);

        recyclerViewIntent = view.findViewById(R.id.rv_intent);
        recyclerViewIntent.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Without an item animator, no change animations run when the list's contents change.
        recyclerViewIntent.setItemAnimator(null);
    }

    public void onBindData(BrandResponseModel brandResponseModel, Activity activity) {
        // A null model or an empty brand list takes the else branch, which sets the content to
        // GONE so the row takes no space.
        if (brandResponseModel != null && StringUtils.isNotEmpty(brandResponseModel.getBrandModelList())) {
            layoutContent.setVisibility(View.VISIBLE);
            // An empty title leaves the label's current text, which on a recycled holder may be
            // the title from an earlier bind.
            if (StringUtils.isNotEmpty(brandResponseModel.getTitle())) {
                textViewIntentLabel.setText(brandResponseModel.getTitle());
            }
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            // The location is the value UtilityMethods maps from the class's simple name, with
            // "-Intent" appended.
            locationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName())+"-Intent");
            intentListAdapter = new BrandListAdapter(activity, brandResponseModel.getBrandModelList(), locationWidgetModel,true);
            recyclerViewIntent.setAdapter(intentListAdapter);
        } else {
            hideLayout();
        }
    }

    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
    }

}
