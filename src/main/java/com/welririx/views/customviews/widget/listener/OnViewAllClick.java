/*
 * Callback for a view-all tap, fired from SQSponsoredProductWidget's view-all text.
 */
package com.welririx.views.customviews.widget.listener;

public interface OnViewAllClick {

    void onViewAllClick();
}
