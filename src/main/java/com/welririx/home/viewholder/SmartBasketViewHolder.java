/*
 * Shows a smart basket product list in an SQProductWidget. On its view-all tap it starts the smart
 * basket view-all activity directly, with an intent built by ActivityUtils. onBindData keeps the
 * last response so that the tap can pass its title along.
 */
package com.welririx.home.viewholder;

import android.os.Bundle;

import com.google.gson.Gson;
import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.widget.SQProductWidget;

public class SmartBasketViewHolder extends HomeProductListViewHolder {

    private final SQProductWidget sqProductWidget;
    /**
     * Holds the last bound response, which the view-all click reads for the title; it is null
     * until the first bind.
     */
    private ProductListResponse productListResponse;

    public SmartBasketViewHolder(SQProductWidget sqProductWidget, OnHomeWidgetClickListener listener) {
        super(sqProductWidget);
        this.sqProductWidget = sqProductWidget;
        sqProductWidget.setOnViewAllCLick(() -> {
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            // The label comes from the simple class name of the item view's context, mapped by
            // UtilityMethods; a mapped page name P gives the label "P - Smart Basket".
            String pageName = UtilityMethods.mapPackageNameToLocation(itemView.getContext().getClass().getSimpleName());
            locationWidgetModel.setLocation(pageName + " - Smart Basket");
            Bundle bundle = new Bundle();
            bundle.putString("view_all_type", "SMART_BASKET");
            bundle.putString("cat_id", "");
            // The title extra is added only after a bind has stored a response.
            if (productListResponse != null) {
                bundle.putString("title", productListResponse.getTitle());
            }
            bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel));
            // 211: home page "view all" screen
            itemView.getContext().startActivity(ActivityUtils.getIntentFor(itemView.getContext(), ActivityUtils.ACTIVITIES.SMART_BASKET_VIEW_ALL_ACTIVITY, bundle));
        });
    }

    public void onBindData(ProductListResponse productListResponse) {
        // Stored before populating, so the view-all click sees the same response the widget shows.
        this.productListResponse = productListResponse;
        sqProductWidget.populateResponse(productListResponse, false);
    }

    public void hideLayout() {
        sqProductWidget.hideView();
    }

    @Override
    public void notifyDatasetChanged() {
        sqProductWidget.notifiDataSetChanged(true);
    }
}
