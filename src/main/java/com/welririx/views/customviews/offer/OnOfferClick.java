/*
 * Callback that receives the position and deal of a tapped offer cell.
 */
package com.welririx.views.customviews.offer;

import com.welririx.bean.homeresponse.DealType;

public interface OnOfferClick {

    public void onOfferClick(int position, DealType dealType);
}
