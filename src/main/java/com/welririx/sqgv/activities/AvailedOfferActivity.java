/*
 * A screen for an already availed voucher, with redeem and refund buttons. Both buttons post the
 * same request for the bill number received in the launching Intent. onClick records which button
 * was tapped, and the response handler reads that later to decide where to go. The reply's flag
 * selects the outcome: 2 opens the refund-reason or voucher-scanned screen, 1 shows a pending
 * bottom sheet, 0 shows the Result text as a toast, and 4 starts an OTP screen whose OK result is
 * passed back to this screen's caller.
 */
package com.welririx.sqgv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.sqgv.fragments.SQGVPendingBottomSheet;
import com.welririx.utils.UtilityMethods;

import org.json.JSONObject;

public class AvailedOfferActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * View id of the last tapped button, 0 until a tap. The response callback reads it, so it must
     * be set before redeemOrRefund sends the request.
     */
    private int button = 0;
    private String bill_number;

    /**
     * Request code for the OTP screen, matched again in onActivityResult.
     */
    private final int OTP_READ = 658;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sqgv_already_availed_offer);

        // Read once here and reused for the request body and for every screen started from this
        // one.
        bill_number = getIntent().getStringExtra("bill_number");
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getSupportActionBar().setTitle("");
        TextView redeem_voucher = findViewById(R.id.redeem_voucher);
        TextView request_refund = findViewById(R.id.request_refund);

        request_refund.setOnClickListener(this);
        redeem_voucher.setOnClickListener(this);
    }

    private void redeemOrRefund() {
        // Shown here and hidden again in onResponseLoaded or onResponseFailed.
        UtilityMethods.showLoader(this);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bill_number", bill_number);
            // The body is identical for both buttons. Which button was tapped only changes how the
            // reply is handled.
            jsonObject.put("redeem", true);

            String requestJSON = jsonObject.toString();
            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseLoaded(String output) {
                    UtilityMethods.hideLoader();
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        // With flag 2, the next screen depends on which button started the
                        // request. This screen finishes, so Back does not return to it.
                        if (jsonObject.has("flag") && jsonObject.getInt("flag") == 2) {
                            if (button == R.id.request_refund) {
                                Intent intent = new Intent(AvailedOfferActivity.this, VoucherRefundReasonActivity.class);
                                intent.putExtra("bill_number", bill_number);
                                startActivity(intent);
                                finish();
                            } else if (button == R.id.redeem_voucher) {
                                Intent intent = new Intent(AvailedOfferActivity.this, VoucherScannedActivity.class);
                                // The message comes from the first of msg, message or Result
                                // present in the reply. If none is present, no message extra is
                                // added.
                                if (jsonObject.has("msg")) {
                                    intent.putExtra("message", jsonObject.getString("msg"));
                                } else if (jsonObject.has("message")) {
                                    intent.putExtra("message", jsonObject.getString("message"));
                                }else if (jsonObject.has("Result")) {
                                    intent.putExtra("message", jsonObject.getString("Result"));
                                }
                                // The steps list received by this screen is passed on unchanged.
                                intent.putExtra("how_to_use_steps", getIntent().getParcelableArrayListExtra("how_to_use_steps"));
                                startActivity(intent);
                                finish();
                            }
                        } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 1) {
                            // pending flow
                            openPendingBottomSheet();
                        } else if (jsonObject.has("flag") && jsonObject.getInt("flag") == 0) {
                            // getString throws if Result is missing, and the catch below only
                            // prints the trace.
                            showToast(jsonObject.getString("Result"));
                        } else if(jsonObject.has("flag") && jsonObject.getInt("flag") == 4) {
                            // A missing mobile_number becomes an empty string instead of an
                            // exception.
                            String mobile_no = jsonObject.has("mobile_number") ? jsonObject.getString("mobile_number") : "";
                            // is_redeem is true for any button other than refund.
                            openReadOTPBottomSheet(mobile_no, !(button == R.id.request_refund));
                        }
                    } catch (Exception e) {
                        // A malformed reply or a missing key is only printed. The user sees
                        // nothing beyond the loader disappearing.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                    UtilityMethods.hideLoader();
                }

                @Override
                public void onResponseReceived(String output) {

                }
            }, "https://api.grocer.example/v5/giftvoucher/", Request.Method.POST, requestJSON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.request_refund) {
            button = R.id.request_refund;
            redeemOrRefund();
        } else if (viewId == R.id.redeem_voucher) {
            button = R.id.redeem_voucher;
            redeemOrRefund();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up opens the scan-bill screen explicitly, carrying the steps list, and finishes this
            // one.
            Intent intent = new Intent(this, ScanBillActivity.class);

            intent.putExtra("how_to_use_steps", getIntent().getParcelableArrayListExtra("how_to_use_steps"));
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openPendingBottomSheet() {
        SQGVPendingBottomSheet bottomSheet = new SQGVPendingBottomSheet();
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    private void openReadOTPBottomSheet(String mobile_no, boolean redeem) {

        Intent intent = new Intent(AvailedOfferActivity.this, SQGVReadOTP.class);
        // Concatenating with "" turns a null bill number into the text "null".
        intent.putExtra("bill_number","" + bill_number);
        intent.putExtra("mobile_number", mobile_no);
        intent.putExtra("is_redeem", redeem);

        intent.putExtra("how_to_use_steps", getIntent().getParcelableArrayListExtra("how_to_use_steps"));
        // Started for a result, so onActivityResult can relay the OTP outcome.
        startActivityForResult(intent, OTP_READ);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the OTP screen is relayed. The otp_v value, if the data is
        // present, goes to this screen's caller, and this screen finishes. Any other result leaves
        // the screen open.
        if (requestCode == OTP_READ && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            if (data != null) {
                intent.putExtra("otp_v", data.getStringExtra("otp_v"));
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
