/*
 * Refreshes and fills an SQResumeCartWidget, which is the holder's item view, and hides it on
 * request.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.resumecart.SQResumeCartWidget;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;

public class ResumeCartViewHolder extends HomePageViewHolder {
    SQResumeCartWidget resumeCartWidget;

    public ResumeCartViewHolder(SQResumeCartWidget itemView) {
        super(itemView);
        this.resumeCartWidget = itemView;
    }


    public void hideLayout() {
        resumeCartWidget.hideView();
    }

    public void onDataBind(PaymentSummaryResponse paymentSummaryResponse) {
        // Cart items are refreshed on every bind, even without a payment summary; populateData
        // runs only when the summary is non-null.
        resumeCartWidget.refreshCartItems();
        if (paymentSummaryResponse != null)
            resumeCartWidget.populateData(paymentSummaryResponse);
    }
}
