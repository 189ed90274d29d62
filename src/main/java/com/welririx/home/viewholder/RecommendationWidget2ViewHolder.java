/*
 * Shows a product list response in an SQProductWidget, which is also the holder's item view, hides
 * it on request, and refreshes it when the adapter signals a change.
 */
package com.welririx.home.viewholder;

import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.views.customviews.widget.SQProductWidget;

public class RecommendationWidget2ViewHolder extends HomeProductListViewHolder {

    private final SQProductWidget sqProductWidget;

    public RecommendationWidget2ViewHolder(SQProductWidget sqProductWidget, OnHomeWidgetClickListener widgetClickListener) {
        super(sqProductWidget);
        this.sqProductWidget = sqProductWidget;
    }

    public void onBindData(ProductListResponse productListResponse) {
        // Data goes through populateUnbxdResponse with false, while the Save Max, Similar Items
        // and Smart Basket holders call populateResponse instead.
        sqProductWidget.populateUnbxdResponse(productListResponse, false);
    }

    public void hideLayout() {
        sqProductWidget.hideView();
    }

    @Override
    public void notifyDatasetChanged() {
        sqProductWidget.notifiDataSetChanged(true);
    }
}
