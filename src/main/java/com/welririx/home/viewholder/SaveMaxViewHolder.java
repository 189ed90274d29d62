/*
 * Shows a product list in an SQProductWidget and sends its view-all tap to the listener as a Save
 * Max page request; it also hides the widget and forwards dataset-change notices to it.
 */
package com.welririx.home.viewholder;

import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.views.customviews.widget.SQProductWidget;

public class SaveMaxViewHolder extends HomeProductListViewHolder {

    private final SQProductWidget sqProductWidget;


    public SaveMaxViewHolder(SQProductWidget sqProductWidget, OnHomeWidgetClickListener listener) {
        super(sqProductWidget);
        this.sqProductWidget = sqProductWidget;
        // The listener captured at construction receives the fixed key SAVE_MAX and title Save Max
        // on every view-all tap, whatever data is bound.
        sqProductWidget.setOnViewAllCLick(() -> {
            listener.openViewAllPage("SAVE_MAX", "Save Max");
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
