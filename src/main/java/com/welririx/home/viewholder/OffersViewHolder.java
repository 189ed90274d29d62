/*
 * Shows a list of deal types in an SQHotOffers view and opens NewHotOffersActivity when one is
 * tapped. onBindData either fills the view and installs a click listener or, when
 * StringUtils.isNotEmpty rejects the list, hides the view through hideLayout. The click handler
 * reads the tapped deal from the bound list by position, sends an e-commerce event, logs it, and
 * passes the deal id, a fixed offer type and a JSON location label as intent extras.
 */
package com.welririx.home.viewholder;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.welririx.bean.homeresponse.DealType;
import com.welririx.hotoffer.activites.NewHotOffersActivity;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.offer.OnOfferClick;
import com.welririx.views.customviews.offer.SQHotOffers;

import java.util.ArrayList;

public class OffersViewHolder extends HomePageViewHolder {

    private final SQHotOffers sqOffers;

    public OffersViewHolder(SQHotOffers sqOffers) {
        super(sqOffers);
        this.sqOffers = sqOffers;
    }


    public void onBindData(ArrayList<DealType> dealType, Activity context) {
        if (StringUtils.isNotEmpty(dealType)) {
            sqOffers.setUpCategoryOfferList(dealType);
            sqOffers.setOnOfferClickListener(new OnOfferClick() {
                @Override
                public void onOfferClick(int pos, DealType type) {
                    // The deal is looked up in the captured list by pos, not taken from the type
                    // argument, so pos must be a valid index into that list; with three deals
                    // bound, pos 2 opens the third deal's id.
                    DealType dealType1 = dealType.get(pos);
                    UtilityMethods.sendOfferClickECommerceEvent(context, pos, dealType1);
                    MyLog.e("CategoryActivity", dealType1.getId() + "," + dealType1.getDealType());
                    Intent intent = new Intent(context, NewHotOffersActivity.class);
                    intent.putExtra("dealID", dealType1.getId());
                    intent.putExtra("hotOfferType", "deal");
                    LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                    // For a deal type of X the label becomes "Home Bottom Banner, Offer: X", and
                    // Gson serializes it into the Location Widget extra.
                    locationWidgetModel.setLocation("Home Bottom Banner, Offer: " + dealType1.getDealType());
                    intent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                    context.startActivity(intent);
                }
            });
        } else {
            hideLayout();
        }
    }

    public void hideLayout() {
        sqOffers.hideView();
    }
}
