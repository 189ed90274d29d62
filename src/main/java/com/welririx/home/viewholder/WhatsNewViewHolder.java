/*
 * Presents the what's-new product list in an SQProductWidget, binding with populateResponse and
 * refreshing with notifiDataSetChanged.
 */
package com.welririx.home.viewholder;

import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.views.customviews.widget.SQProductWidget;

public class WhatsNewViewHolder extends HomeProductListViewHolder {


    private final SQProductWidget sqProductWidget;

    public WhatsNewViewHolder(SQProductWidget sqProductWidget, OnHomeWidgetClickListener mListener) {
        super(sqProductWidget);
        this.sqProductWidget = sqProductWidget;
        // The view-all handler is set once per holder, not per bind, so across recycling it always
        // opens the WHATS_NEW page through the listener.
        sqProductWidget.setOnViewAllCLick(() -> mListener.openViewAllPage("WHATS_NEW", "What's New"));
    }

    public void onBindData(ProductListResponse response) {
        sqProductWidget.populateResponse(response, false);
    }

    public void hideLayout() {
        sqProductWidget.hideView();
    }

    @Override
    public void notifyDatasetChanged() {
        // A refresh passes true to the widget, whereas binding passes false to populateResponse.
        sqProductWidget.notifiDataSetChanged(true);
    }
}
