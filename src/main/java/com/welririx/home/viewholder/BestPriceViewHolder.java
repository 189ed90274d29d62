/*
 * Binds the best-price product list to an SQProductWidget that is also the item view, and makes
 * its view-all action open the listing keyed "BEST_PRICE" with title "Best Price Ever".
 */
package com.welririx.home.viewholder;

import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.views.customviews.widget.SQProductWidget;

public class BestPriceViewHolder extends HomeProductListViewHolder {

    private final SQProductWidget sqProductWidget;

    public BestPriceViewHolder(SQProductWidget sqProductWidget, OnHomeWidgetClickListener listener) {
        super(sqProductWidget);
        this.sqProductWidget = sqProductWidget;
        // The lambda captures listener without a null check, so a null listener only fails when
        // view-all is tapped.
        this.sqProductWidget.setOnViewAllCLick(() -> listener.openViewAllPage("BEST_PRICE", "Best Price Ever"));
    }

    public void onBindData(ProductListResponse response) {
        sqProductWidget.populateResponse(response, false);
    }

    public void hideLayout() {
        sqProductWidget.hideView();
    }


    @Override
    public void notifyDatasetChanged() {
        // Passes true, where onBindData passes false to populateResponse.
        sqProductWidget.notifiDataSetChanged(true);
    }
}
