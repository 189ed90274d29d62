/*
 * Shows the details of a voucher after a successful scan. onCreate reads "template_id" from the
 * intent, builds the view over a transparent theme, then fetches the voucher detail for that
 * template and the saved store page id. A response whose flag is "1" and whose list is not empty
 * fills in the discount, category and first coupon code from the first voucher. Close leaves with
 * a slide-down exit, while the vault button returns RESULT_OK.
 */
package com.welririx.omnichannel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.omnichannel.model.ResponseVoucherDetails;
import com.welririx.omnichannel.model.VoucherItem;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class ScanSuccessActivity extends NewBaseActivity implements View.OnClickListener {

    private String templateId;
    private TextView textDiscount;
    private TextView textCategory;
    private TextView textCouponCodeText;
    private TextView textCouponCodeValue;

    @Override
    public int getAnimationType() {
        return ANIMATION_BOTTOM_TOP;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // templateId has to be read before fetchVoucherDetail builds its URL, and the theme has to
        // be set before setContentView inflates the views.
        initArguments();
        setTheme(R.style.TransparentAppTheme);
        setContentView(R.layout.layout_store_scan_success);
        super.onCreate(savedInstanceState);
        initComponent();
        fetchVoucherDetail();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Replaces the default exit with a slide out to the bottom while this screen finishes.
        overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);

    }

    private void fetchVoucherDetail() {
        // If the intent has no template_id, templateId is null, and Java string concatenation puts
        // the text "null" into the path.
        String url = "https://api.shop.example/v5/voucher/detail/" + templateId + "?store_id=" + WelriRixPreference.getStorePageId();
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                Gson gson = new Gson();
                ResponseVoucherDetails responseVoucherDetails = gson.fromJson(response, ResponseVoucherDetails.class);
                // Only the flag "1" counts as success; any other response leaves the views with
                // their layout defaults.
                if (responseVoucherDetails != null && responseVoucherDetails.getFlag().equals("1")) {
                    ArrayList<VoucherItem> list = responseVoucherDetails.getVouchers();
                    if (!StringUtils.isEmpty(list)) {
                        setValues(list.get(0));
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, url, Request.Method.GET, null);
    }

    private void setValues(VoucherItem voucherItem) {
        // The voucher amount is parsed to a double, formatted by twoDecimalIf and prefixed with
        // the rupee sign (U+20B9).
        textDiscount.setText("\u20B9" + UtilityMethods.twoDecimalIf(UtilityMethods.parseDouble(voucherItem.voucher_amount)));
        textCategory.setText(voucherItem.campaign_label_2);
        // Only the first coupon code is shown; an empty coupon list leaves the code view as it was
        // inflated.
        if (StringUtils.isNotEmpty(voucherItem.coupons)) {
            textCouponCodeValue.setText(voucherItem.coupons.get(0));
        }
    }


    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("template_id")) {
            templateId = bundle.getString("template_id");
        }
    }

    private void initComponent() {
        findViewById(R.id.image_close).setOnClickListener(this);
        findViewById(R.id.btn_goto_vault).setOnClickListener(this);
        textDiscount = (TextView) findViewById(R.id.text_discount);
        textCategory = ((TextView) findViewById(R.id.text_category));
        textCouponCodeText = ((TextView) findViewById(R.id.text_coupon_code_text));
        textCouponCodeValue = ((TextView) findViewById(R.id.text_coupon_code_value));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.image_close:
                // Closing goes through onBackPressed to get the slide-down exit, and it sets no
                // result, so the caller sees Android's default RESULT_CANCELED.
                onBackPressed();
                break;
            case R.id.btn_goto_vault:
                // Only the vault button reports RESULT_OK, and it sends no extras.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
