/*
 * Shows sponsored products in an SQSponsoredProductWidget, which is the item view, hides it on
 * request and forwards dataset-change notices to it.
 */
package com.welririx.home.viewholder;

import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.views.customviews.widget.SQSponsoredProductWidget;

public class SponsoredAdsViewHolder extends HomeProductListViewHolder {

    private final SQSponsoredProductWidget sqSponsoredProductWidget;

    public SponsoredAdsViewHolder(SQSponsoredProductWidget sqSponsoredProductWidget) {
        super(sqSponsoredProductWidget);
        this.sqSponsoredProductWidget = sqSponsoredProductWidget;
    }

    public void onBindData(ProductListResponse productListResponse) {
        // Only the response's product list model is passed on, so productListResponse must be
        // non-null; no other field of the response is read here.
        sqSponsoredProductWidget.setupData(productListResponse.getProductListModel());
    }

    public void hideLayout() {
        sqSponsoredProductWidget.hideView();
    }

    @Override
    public void notifyDatasetChanged() {
        sqSponsoredProductWidget.notifiDataSetChanged(true);
    }
}
