/*
 * Presents the top-seller product list in an SQProductWidget, binding with populateResponse and
 * refreshing with notifiDataSetChanged.
 */
package com.welririx.home.viewholder;

import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.views.customviews.widget.SQProductWidget;

public class TopSellerViewHolder extends HomeProductListViewHolder {


    private final SQProductWidget sqProductWidget;

    public TopSellerViewHolder(SQProductWidget sqProductWidget, OnHomeWidgetClickListener mListener) {
        super(sqProductWidget);
        this.sqProductWidget = sqProductWidget;
        // The view-all handler is set once per holder, not per bind, so across recycling it always
        // opens the TOP_SELLER page titled Top Sellers through the listener.
        sqProductWidget.setOnViewAllCLick(() -> mListener.openViewAllPage("TOP_SELLER", "Top Sellers"));

    }

    public void onBindData(ProductListResponse productListResponse) {
        sqProductWidget.populateResponse(productListResponse, false);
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
