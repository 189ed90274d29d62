/*
 * Home-screen card that reminds the user of an unfinished cart. It reads cart products from the
 * local database, shows them through ProductImageAdapter and hides itself if there is no cart or
 * quote. Separately, it fetches the coupon list over the network and keeps the coupon with the
 * largest maximum benefit. populateData supplies the payment summary that sets the savings text.
 * The coupon hint appears only after both the summary and the coupon response have arrived,
 * whichever comes last, and only while no coupon is applied.
 */
package com.welririx.home.widget.resumecart;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.database.DatabaseHandler;
import com.welririx.eventbus.EventOTPReceived;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.models.ProductModel;
import com.welririx.models.PromoModel;
import com.welririx.models.cartpage.PromoResponseModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTypefaceSpan;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SQResumeCartWidget extends LinearLayout implements View.OnClickListener {

    private RecyclerView recyclerView;

    private View layoutContent, layoutCoupon, layoutBottom;
    private TextView textSavingAmount, textCouponCode, textBottom;

    private PromoResponseModel promoResponseModel;
    private PaymentSummaryResponse paymentSummaryResponse;
    private PromoModel selectedPromoModel;

    /**
     * Entry point for payment summary data; a null response or null data hides the card content
     * and leaves earlier state untouched.
     */
    public void populateData(PaymentSummaryResponse paymentSummaryResponse) {
        if (paymentSummaryResponse == null || paymentSummaryResponse.data == null) {
            hideView();
            return;
        }

        this.paymentSummaryResponse = paymentSummaryResponse;
        // Shows the total saving with a rupee sign, formatted by twoDecimalIf.
        textSavingAmount.setText("₹" + UtilityMethods.twoDecimalIf(paymentSummaryResponse.data.total_saving));

        // The summary is stored before this call because handleAppliedCoupon checks it together
        // with the promo chosen by handleMaxCoupon.
        handleAppliedCoupon();
    }

    public SQResumeCartWidget(Context context) {
        super(context);
        initComponent();
    }

    public SQResumeCartWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SQResumeCartWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponent();
    }

    /**
     * Called from both populateData and handleMaxCoupon, so it first hides the hint and only
     * reshows it once the summary, a chosen promo and an empty applied coupon code are all
     * present.
     */
    private void handleAppliedCoupon() {
        layoutCoupon.setVisibility(View.GONE);
        if (paymentSummaryResponse != null
                && paymentSummaryResponse.data != null
                && selectedPromoModel != null
                && StringUtils.isEmpty(paymentSummaryResponse.data.coupon_code)) {
            layoutCoupon.setVisibility(View.VISIBLE);
            textCouponCode.setText("Use Code");
            // Builds text such as: Use Code" SAVE10 " to avail, then on a new line "max benefit of
            // ₹100". The code and the amount are styled with the semibold font, in green and dark
            // text colour.
            SpannableString couponCodeString = new SpannableString("\" " + selectedPromoModel.getPromoCode() + " \"");
            // The font is loaded from assets by a path built from a string resource each time the
            // hint is rebuilt.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.volte_semi_bold));
            couponCodeString.setSpan(new CustomTypefaceSpan("", font, ContextCompat.getColor(getContext(), R.color.success_green)), 0, couponCodeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textCouponCode.append(couponCodeString);
            textCouponCode.append(" to avail\nmax benefit of ₹");
            SpannableString maxCoupon = new SpannableString(selectedPromoModel.getMaxCoupon() + "");
            maxCoupon.setSpan(new CustomTypefaceSpan("", font, ContextCompat.getColor(getContext(), R.color.text_color_dark)), 0, maxCoupon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textCouponCode.append(maxCoupon);
        }
    }


    /**
     * Shared by all three constructors: inflates the layout into this view, looks up children,
     * registers with EventBus and starts loading data, so views must be found before
     * requestCartWithPromo runs.
     */
    void initComponent() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_resume_cart_widget, SQResumeCartWidget.this, true);

        layoutContent = findViewById(R.id.layout_content);
        textSavingAmount = findViewById(R.id.text_saving_amount);
        findViewById(R.id.text_cart_continue).setOnClickListener(this);
        findViewById(R.id.text_coupon_apply_now).setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        // Disables item animations on the horizontal strip and turns off nested scrolling.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        layoutCoupon = findViewById(R.id.layout_coupon_applied);
        textCouponCode = findViewById(R.id.text_coupon_code);

        textBottom = findViewById(R.id.text_bottom);
        layoutBottom = findViewById(R.id.layout_bottom);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Loading starts at construction, before any summary is given; the coupon hint waits for
        // populateData.
        requestCartWithPromo();
    }

    public void requestCartWithPromo() {
        refreshCartItems();
        requestPromoList();
    }


    public void hideView() {
        layoutContent.setVisibility(View.GONE);
    }

    void showView() {
        layoutContent.setVisibility(View.VISIBLE);
    }

    private List<ProductModel> fetchProductListFromDB() {
        return DatabaseHandler.getInstance(getContext()).getProductModelList();
    }

    /**
     * Returns true and shows the card only if the database has products and a quote exists, either
     * flagged or by a non-empty quote id. Otherwise it hides the content and returns false. Each
     * call builds a new adapter from a fresh database read.
     */
    public boolean refreshCartItems() {
        List<ProductModel> productModelList = fetchProductListFromDB();
        if (StringUtils.isNotEmpty(productModelList) && (WelriRixPreference.isQuoteExists() || StringUtils.isNotEmpty(WelriRixPreference.getQuoteId()))) {
            ProductImageAdapter productImageAdapter = new ProductImageAdapter(productModelList);
            recyclerView.setAdapter(productImageAdapter);
            // Any thumbnail tap opens the cart page, whatever the position.
            productImageAdapter.setOnProductImageClickListener(new ProductImageAdapter.OnProductImageClickListener() {
                @Override
                public void onImageClick(View view, int position) {
                    UtilityMethods.openCartPage(getContext(), false, view, "Home");
                }
            });

            showView();

            // The bottom strip shows remote-config text only when that text is non-empty,
            // otherwise it is hidden.
            if (StringUtils.isNotEmpty(WelriRixPreference.getRemoteConfig().getCartResumeBottomText())) {
                layoutBottom.setVisibility(View.VISIBLE);
                textBottom.setText(WelriRixPreference.getRemoteConfig().getCartResumeBottomText());
            } else {
                layoutBottom.setVisibility(View.GONE);
            }
            return true;
        }
        hideView();
        return false;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventOTPReceived eventOTPReceived) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is guarded because initComponent may already have registered this instance;
        // re-attaching after a detach registers it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters on every detach, balancing the registration in onAttachedToWindow.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Hides the coupon hint while the request is pending. The response is parsed in
     * onResponseReceived and used in onResponseLoaded, so it depends on the first callback running
     * before the second. Failures are ignored, leaving the hint hidden.
     */
    private void requestPromoList() {
        layoutCoupon.setVisibility(View.GONE);
        OnNetworkResponseListener respListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String result) {
                promoResponseModel = new Gson().fromJson(result, PromoResponseModel.class);
            }

            @Override
            public void onResponseLoaded(String result) {
                // Only a flag of 1 triggers promo selection; other flags leave selectedPromoModel
                // as it was.
                if (promoResponseModel != null && promoResponseModel.getFlag() == 1) {
                    handleMaxCoupon();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }

        };
        RequestHandler.getInstance(getContext()).makeNetworkRequest(respListener, "https://api.shop.example/v2/coupon", 0, "");
    }

    /**
     * Resets the selection, then scans every promo for the largest maximum coupon. The strict
     * comparison keeps the first of equal values and never selects promos whose maximum is 0 or
     * less. For example, maxima 50, 100, 100 select the second promo.
     */
    private void handleMaxCoupon() {
        selectedPromoModel = null;
        if (promoResponseModel != null) {
            List<PromoModel> promoModelList = promoResponseModel.getPromoModelList();
            int promoSize = promoModelList.size();
            int maxCoupon = 0;
            for (int index = 0; index < promoSize; index++) {
                PromoModel promoModel = promoModelList.get(index);
                if (promoModel.getMaxCoupon() > maxCoupon) {
                    maxCoupon = promoModel.getMaxCoupon();
                    selectedPromoModel = promoModel;
                }
            }

        }
        handleAppliedCoupon();
    }


    @Override
    public void onClick(View view) {
        // Continue opens the cart page and "apply now" opens the cart's coupon page, both tagged
        // with "Home".
        switch (view.getId()) {
            case R.id.text_cart_continue:
                UtilityMethods.openCartPage(getContext(), false, view, "Home");
                break;
            case R.id.text_coupon_apply_now:
                UtilityMethods.openCartCouponPage(getContext(), view, "Home");
                break;
        }
    }
}
