package com.welririx.omnichannel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.omnichannel.model.VoucherItem;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import org.json.JSONObject;

/**
 * A store voucher's details (screen 215, opened from the store page with request 196). "Get
 * voucher" assigns the voucher to the user at the current store; on success the template id is
 * returned as the result, which the store page shows on the scan success screen.
 */
public class VoucherDetailActivity extends NewBaseActivity {

    private VoucherItem voucherItem;
    private String templateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_detail);
        initToolBar("Voucher Details");
        Bundle bundle = getIntent().getExtras();
        templateId = bundle.getString("template_id");
        voucherItem = bundle.getParcelable("VOUCHER_ITEM");

        if (voucherItem != null) {
            ((TextView) findViewById(R.id.text_voucher_name)).setText(voucherItem.campaign_name);
            ((TextView) findViewById(R.id.text_voucher_label)).setText(voucherItem.campaign_label_1);
            ((TextView) findViewById(R.id.text_voucher_amount)).setText("\u20B9" + UtilityMethods.twoDecimalIf(UtilityMethods.parseDouble(voucherItem.voucher_amount)));
            if (StringUtils.isNotEmpty(voucherItem.end_date)) {
                ((TextView) findViewById(R.id.text_voucher_validity)).setText("Valid till " + voucherItem.end_date);
            }
            if (StringUtils.isNotEmpty(voucherItem.campaign_tnc)) {
                ((TextView) findViewById(R.id.text_voucher_tnc)).setText(UtilityMethods.fromHtml(voucherItem.campaign_tnc));
            }
        }
        findViewById(R.id.btn_get_voucher).setOnClickListener(v -> getVoucher());
    }

    private void getVoucher() {
        String param = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("template_id", templateId);
            jsonObject.put("store_id", WelriRixPreference.getStorePageId());
            param = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        UtilityMethods.showLoader(this);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("flag") == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("template_id", templateId);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showAlert("", jsonObject.optString("message"), "OK", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }
        }, "https://api.shop.example/v5/voucher/assign?store_id=" + WelriRixPreference.getStorePageId(), Request.Method.POST, param);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
