/*
 * Cart callbacks: a product was updated (flagged when it is an offer), the offer view was tapped
 * with its promos, and a query whether the cart is updating.
 */
package com.welririx.interfaces;

import com.welririx.models.ProductModel;
import com.welririx.models.PromoModel;

import java.util.ArrayList;

public interface OnCartDataChangeListener {
    void onItemUpdated(ProductModel productModel, boolean isOffer);
    void onOfferViewClick(ArrayList<PromoModel> promoModels);
    boolean isCartUpdating();

}
