/*
 * Holder whose item view is an SQLastOrderStatusWidget. Binding passes the OrderDetailData to
 * populateOrderData and hiding calls the widget's hideView, so the holder adds no logic of its
 * own.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.orderstatus.SQLastOrderStatusWidget;
import com.welririx.home.widget.orderstatus.model.OrderDetailData;

public class LastOrderViewHolder extends HomePageViewHolder {
    private final SQLastOrderStatusWidget sqLastOrderStatusWidget;

    public LastOrderViewHolder(SQLastOrderStatusWidget sqLastOrderStatusWidget) {
        super(sqLastOrderStatusWidget);
        this.sqLastOrderStatusWidget = sqLastOrderStatusWidget;
    }

    public void onBindData(OrderDetailData orderDetailData) {
        sqLastOrderStatusWidget.populateOrderData(orderDetailData);
    }

    public void hideLayout() {
        sqLastOrderStatusWidget.hideView();
    }
}
