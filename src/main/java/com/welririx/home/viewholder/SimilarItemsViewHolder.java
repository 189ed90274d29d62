/*
 * Shows a product list in an SQProductWidget and sends its view-all tap to the listener as a Best
 * Price Ever page request; it also hides the widget and forwards dataset-change notices to it.
 */
package com.welririx.home.viewholder;

import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.views.customviews.widget.SQProductWidget;

public class SimilarItemsViewHolder extends HomeProductListViewHolder {

    private final SQProductWidget sqProductWidget;

    public SimilarItemsViewHolder(SQProductWidget sqProductWidget, OnHomeWidgetClickListener listener) {
        super(sqProductWidget);
        this.sqProductWidget = sqProductWidget;
        // The listener captured at construction receives the fixed key BEST_PRICE and the title
        // Best Price Ever on every view-all tap, whatever data is bound.
        sqProductWidget.setOnViewAllCLick(() -> {
            listener.openViewAllPage("BEST_PRICE", "Best Price Ever");
        });
    }

    public void onBindData(ProductListResponse productListResponse) {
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
