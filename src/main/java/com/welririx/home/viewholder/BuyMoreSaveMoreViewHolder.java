package com.welririx.home.viewholder;

import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.views.customviews.widget.SQProductWidget;

/**
 * Binds the buy-more-save-more product list to an SQProductWidget that is also the item view, and
 * makes view-all open the listing keyed "BUY_MORE_SAVE_MORE" with title "Buy More and Save More".
 */
public class BuyMoreSaveMoreViewHolder extends HomeProductListViewHolder {

    private final SQProductWidget sqProductWidget;

    public BuyMoreSaveMoreViewHolder(SQProductWidget sqProductWidget, OnHomeWidgetClickListener listener) {
        super(sqProductWidget);
        this.sqProductWidget = sqProductWidget;
        // listener is captured without a null check, so it must be non-null by the time view-all
        // is tapped.
        this.sqProductWidget.setOnViewAllCLick(() -> listener.openViewAllPage("BUY_MORE_SAVE_MORE", "Buy More and Save More"));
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
