/*
 * Binds a titled product section that lists products vertically through a
 * RecyclerViewProductListAdapter. When the model carries a view-all URL, tapping the link opens it
 * as an app deep link. showProduct stores the model for onClick and creates a fresh adapter per
 * bind; notifyDatasetChanged refreshes that adapter. The whole cell is hidden when the product
 * list is empty.
 */
package com.welririx.views.viewholder;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.merchandizing.VMProductList;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class ProductListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final TextView textViewAll;
    private final RecyclerView recycler_view;
    private final View cellContent;
    private final TextView textTitle;
    private final LinearLayoutManager layoutManager;
    private RecyclerViewProductListAdapter adapter;
    private VMProductList vmProductList;
    private final View arrowViewAll;

    public ProductListViewHolder(@NonNull View itemView) {
        super(itemView);
        cellContent = itemView.findViewById(R.id.cell_content);
        textTitle = itemView.findViewById(R.id.text_title);
        textViewAll = itemView.findViewById(R.id.text_view_all);
        arrowViewAll = itemView.findViewById(R.id.arrow_view_all);
        textViewAll.setOnClickListener(this);
        recycler_view = itemView.findViewById(R.id.recycler_view);
        // One LinearLayoutManager, vertical by default, is built once and reused; it is also
        // passed to each new adapter.
        layoutManager = new LinearLayoutManager(itemView.getContext());
        recycler_view.setLayoutManager(layoutManager);
    }

    public void showProduct(VMProductList vmProductList) {
        this.vmProductList = vmProductList;
        // An empty product list hides the whole cell and leaves any adapter from a previous bind
        // in place.
        if (StringUtils.isNotEmpty(vmProductList.productModels)) {
            cellContent.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(vmProductList.title)) {
                textTitle.setText(vmProductList.title);
                textTitle.setVisibility(View.VISIBLE);
            } else
                textTitle.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(vmProductList.viewallurl)) {
                textViewAll.setVisibility(View.VISIBLE);
                arrowViewAll.setVisibility(View.VISIBLE);
                textViewAll.setOnClickListener(this);
            } else {
                textViewAll.setVisibility(View.GONE);
                arrowViewAll.setVisibility(View.GONE);
            }
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            locationWidgetModel.setLocation(vmProductList.title);
            // A new adapter on every bind, so a recycled holder shows only this model's products.
            adapter = new RecyclerViewProductListAdapter(itemView.getContext(), vmProductList.productModels, layoutManager, false);
            recycler_view.setAdapter(adapter);
        } else {
            cellContent.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the owner redraw the bound products after their data changes; before the first
     * non-empty bind adapter is null and the call does nothing.
     */
    public void notifyDatasetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_view_all) {
            if (StringUtils.isNotEmpty(vmProductList.viewallurl)) {
                LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                // The location label is the current screen class's simple name mapped through
                // mapPackageNameToLocation, with " - Smart Basket" appended.
                locationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(itemView.getContext().getClass().getSimpleName()) + " - Smart Basket");
                UtilityMethods.handleDeepLink((Activity) itemView.getContext(), Uri.parse("welririx://" + vmProductList.viewallurl), locationWidgetModel);
            }
        }
    }
}
