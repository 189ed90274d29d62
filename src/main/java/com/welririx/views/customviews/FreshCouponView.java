package com.welririx.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.PromoModel;
import com.welririx.models.cartpage.PromoResponseModel;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;

/**
 * Coupon hint on the fresh pages: fetches the coupons and shows the first one tied to a category
 * (code and description; the short description inside the product detail sheet). Hidden when
 * there is none or the request fails.
 */
public class FreshCouponView extends LinearLayout {

    private TextView textCoupon;
    private PromoResponseModel promoResponseModel;

    public FreshCouponView(Context context) {
        super(context);
        init(context);
    }

    public FreshCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        textCoupon = new TextView(context);
        addView(textCoupon);
    }

    public void requestFreshCoupon(final boolean isProductDetail) {
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                promoResponseModel = new Gson().fromJson(response, PromoResponseModel.class);
            }

            @Override
            public void onResponseLoaded(String response) {
                PromoModel coupon = null;
                if (promoResponseModel != null && promoResponseModel.getFlag() == 1
                        && promoResponseModel.getPromoModelList() != null) {
                    for (PromoModel promoModel : promoResponseModel.getPromoModelList()) {
                        if (StringUtils.isNotEmpty(promoModel.getCategoryL1())) {
                            coupon = promoModel;
                            break;
                        }
                    }
                }
                if (coupon == null) {
                    setVisibility(GONE);
                    return;
                }
                String description = isProductDetail ? coupon.getShortDescription() : coupon.getPromoDescription();
                textCoupon.setText("Use code " + coupon.getPromoCode()
                        + (StringUtils.isNotEmpty(description) ? ": " + description : ""));
                setVisibility(VISIBLE);
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                setVisibility(GONE);
            }
        };
        RequestHandler.getInstance(getContext()).makeNetworkRequest(listener, "https://api.shop.example/v2/coupon", Request.Method.GET, "");
    }
}
