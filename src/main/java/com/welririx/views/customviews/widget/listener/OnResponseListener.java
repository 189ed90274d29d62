/*
 * Callback that hands a list of product models to its receiver.
 */
package com.welririx.views.customviews.widget.listener;

import com.welririx.models.ProductModel;

import java.util.ArrayList;

public interface OnResponseListener {

    void onResponse(ArrayList<ProductModel> productModels);
}
