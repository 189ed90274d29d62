/*
 * Shows brands in a three-column grid under a title. It builds a new BrandStoreListAdapter on
 * every bind and collapses the block when the data is null or has no brands.
 */
package com.welririx.home.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.home.adapter.BrandStoreListAdapter;
import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.BrandResponseModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class BrandStoreViewHolder extends HomePageViewHolder {

    private final View layoutContent;
    private final TextView textViewBrandLabel;
    private final RecyclerView recyclerViewBrand;
    private BrandStoreListAdapter brandListAdapter;

    public BrandStoreViewHolder(View view, OnHomeWidgetClickListener widgetClickListener) {
        super(view);
        layoutContent = view.findViewById(R.id.layout_content);
        textViewBrandLabel = view.findViewById(R.id.tv_brand_label);
        recyclerViewBrand = view.findViewById(R.id.rv_brand);
        recyclerViewBrand.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        // With no item animator, adapter changes redraw without item animations.
        recyclerViewBrand.setItemAnimator(null);
    }

    public void onBindData(BrandResponseModel data, Activity context) {
        // A null model and an empty brand list both end in hideLayout, which only hides
        // layoutContent.
        if (null != data && StringUtils.isNotEmpty(data.getBrandModelList())) {
            layoutContent.setVisibility(View.VISIBLE);
            // An empty title leaves the label's current text, which may come from an earlier bind
            // of this recycled holder.
            if (StringUtils.isNotEmpty(data.getTitle())) {
                textViewBrandLabel.setText(data.getTitle());
            }
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            // The tracking location is the mapped simple class name of this holder followed by
            // "-Brand".
            locationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + "-" + "Brand");
            // A new adapter replaces the old one on each bind, so brandListAdapter only ever holds
            // the latest.
            brandListAdapter = new BrandStoreListAdapter(context,
                    data.getBrandModelList(), locationWidgetModel, false);
            recyclerViewBrand.setAdapter(brandListAdapter);
        } else {
            hideLayout();
        }
    }

    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
    }
}
