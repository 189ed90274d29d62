/*
 * Collects bank account details for a refund and enables the submit action only while all three
 * fields hold text. On submit it posts the details and bill number to the refund endpoint. When
 * the reply's flag is 1, postToKapture builds a KaptureRequest from the faq and sends it as a
 * multipart form to the URL and method named by the CS query's submit request. A successful reply
 * is parsed into a FAQTicketResponse and passed, with the faq, query and bill number, to the
 * ticket-submit screen, after which this activity finishes.
 */
package com.welririx.sqgv.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.kapture.KaptureRequest;
import com.welririx.customersupport.utils.CSUtils;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class RefundAccountDetailActivity extends NewBaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Submit control; it gets a click listener only through enableButton, so it acts as a button
     * only while every field is filled.
     */
    private TextView process_refund;
    private EditText et_account_number, et_ifsc_code, et_account_holder_name;

    private FAQ faq;

    private CSPostQuery csPostQuery;

    /**
     * Bill number from the "bill_number" extra; it is embedded in the Kapture comments and
     * forwarded to the ticket-submit screen.
     */
    String billNumber;

    /**
     * Holds the parsed ticket reply so the sent KaptureRequest can be attached to it before
     * forwarding.
     */
    private FAQTicketResponse lastTicketResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads only intent extras and touches no views, so it can run before the layout is set.
        initArguments();
        setContentView(R.layout.activity_refund_details);
        initToolBar("Bank details");
        // Must follow setContentView, because findViewById returns views only after the layout is
        // inflated.
        initViews();
    }

    /**
     * With no extras, faq, billNumber and csPostQuery all stay null, and postToKapture later
     * depends on csPostQuery and faq.
     */
    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            faq = bundle.getParcelable("faq");
            billNumber = bundle.getString("bill_number");
            csPostQuery = bundle.getParcelable("cs_query");
        }
    }

    private void initViews() {
        et_account_number = findViewById(R.id.et_account_number);
        et_ifsc_code = findViewById(R.id.et_ifsc_code);
        et_account_holder_name = findViewById(R.id.et_account_holder_name);
        process_refund = findViewById(R.id.process_refund);
        // No listener at start, so taps do nothing until enableButton sees all three fields
        // filled; the starting background comes from the layout.
        process_refund.setOnClickListener(null);
        et_account_number.addTextChangedListener(this);
        et_ifsc_code.addTextChangedListener(this);
        et_account_holder_name.addTextChangedListener(this);
    }

    /**
     * Re-evaluated on every text change. For example, name "A", account "123" and an empty IFSC
     * code give the disabled colour and no listener; typing one IFSC character attaches the
     * listener and switches to the call-to-action colour.
     */
    private void enableButton() {
        Editable name = et_account_holder_name.getText();
        Editable accNumber = et_account_number.getText();
        Editable ifsCode = et_ifsc_code.getText();
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(accNumber) || StringUtils.isEmpty(ifsCode)) {
            process_refund.setBackgroundResource(R.color.disabled_button);
            process_refund.setOnClickListener(null);
        } else {
            process_refund.setOnClickListener(this);
            process_refund.setBackgroundResource(R.color.cta_color);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Hides the keyboard before leaving so it does not stay open over the previous
                // screen.
                UtilityMethods.hideKeyboardAlternate(this);
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.process_refund) {
            UtilityMethods.showLoader(this);
            try {
                JSONObject jsonObject = new JSONObject();
                // Appending "" turns the Editable into its String text for the JSON body.
                jsonObject.put("name", et_account_holder_name.getText()+"");
                jsonObject.put("account_number", et_account_number.getText()+"");
                jsonObject.put("ifsc_code", et_ifsc_code.getText()+"");
                // Reads the same "bill_number" extra that initArguments stored in billNumber; with
                // no extra the value becomes the text "null".
                jsonObject.put("bill_number", getIntent().getStringExtra("bill_number")+"");
                makeNetworkRequest(new OnNetworkResponseListener() {
                    @Override
                    public void onResponseFailed(VolleyError error) {
                        UtilityMethods.hideLoader();
                    }

                    @Override
                    public void onResponseLoaded(String jsonResponse) {
                        UtilityMethods.hideLoader();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResponse);
                            int flag = jsonObject.getInt("flag");
                            // Only flag 1 counts as success and moves on to the Kapture ticket;
                            // any other flag shows the server's message and stays on this screen.
                            if (flag == 1) {
                                showToast("Refund initiated successfully");
                                postToKapture();
                            } else {
                                // If "message" is absent, getString throws; the catch below logs
                                // it, and no toast appears.
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseReceived(String jsonResponse) {

                    }
                }, "https://api.shop.example/v1/refund/process", com.android.volley.Request.Method.POST, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Second step after a successful refund call. It shows its own loader, which the OkHttp
     * callback hides on every outcome.
     */
    private void postToKapture() {
        UtilityMethods.showLoader(this);
        CSRequest csRequest;

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        csRequest = csPostQuery.getSubmit();

        String type = "";
        String menu_id = "";

        // Empty type and menu_id are passed; the request's content is taken from faq.
        KaptureRequest kaptureRequest = CSUtils.getKaptureRequest(faq, null, type, menu_id);
        // The comments field carries a small JSON text; bill number "B12" gives
        // {"bill_number":"B12"}.
        kaptureRequest.setComments("{\"bill_number\":\"" + billNumber + "\"}");

        // Gson serializes the request, and each top-level key of that JSON becomes one form field.
        // Nested objects are sent as their JSON text through toString(), and fields Gson omits as
        // null produce no part.
        String jsonBody = new Gson().toJson(kaptureRequest);

        try {
            JSONObject jsonObject = new JSONObject(jsonBody);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.get(key).toString();
                builder.addFormDataPart(key, value);
                MyLog.d("API-REQUEST-BODY", key + ":" + value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The submit request supplies only the path, which is appended to the fixed base URL.
        String url = "https://api.shop.example/" + csRequest.getUrl();
        MyLog.d("API-REQUEST-URL", url);
        MultipartBody body = builder.build();
        Request.Builder rb = new Request.Builder()
                .url(url);
        Map<String, String> header = new HashMap<>();
        // getApiHeader fills the map with the shared API headers, and each one is copied onto this
        // OkHttp request.
        RequestHandler.getApiHeader(header);
        for (String key : header.keySet()) {
            rb.addHeader(key, header.get(key));
        }

        // Method codes: 0 = GET, 1 = POST, 2 = PUT
        Request request = null;
        // The integer method code decides whether the multipart body is sent; GET carries no body.
        if (csRequest.getMethodInt() == 1) {
            request = rb.post(body).build();
        } else if (csRequest.getMethodInt() == 2) {
            request = rb.put(body).build();
        } else if (csRequest.getMethodInt() == 0) {
            request = rb.get().build();
        }

        // enqueue runs the call off the caller's thread, so view work inside the callback is
        // posted through handler.
        UtilityMethods.getOKHTTPClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply is closed and only the loader is hidden; the user stays here
                    // with no navigation.
                    if (!response.isSuccessful()) {
                        response.close();
                        handler.post(() -> UtilityMethods.hideLoader());
                        return;
                    }
                    // The body is read on the callback thread before posting, because string()
                    // performs network I/O.
                    String resp = response.body().string();
                    handler.post(() -> {
                        UtilityMethods.hideLoader();
                        try {
                            MyLog.d("API-REQUEST-RESPONSE", resp);
                            lastTicketResponse = new Gson().fromJson(resp, FAQTicketResponse.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("cs_query", csPostQuery);
                            bundle.putParcelable("faq", faq);
                            bundle.putString("bill_number", billNumber);
                            // Attaches the request that was sent so the next screen receives the
                            // payload along with the ticket.
                            lastTicketResponse.request = kaptureRequest;
                            bundle.putParcelable("ticket_response", lastTicketResponse);
                            // The faq, query, bill number and ticket reply are bundled for the
                            // ticket-submit screen; finish() then removes this form from the back
                            // stack.
                            startActivityForResult(ActivityUtils.getIntentFor(RefundAccountDetailActivity.this, ActivityUtils.ACTIVITIES.SQGV_TICKET_SUBMIT, bundle), RequestCodes.TICKET_SUBMIT);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(() -> UtilityMethods.hideLoader());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> UtilityMethods.hideLoader());
            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This activity watches all three fields, so any keystroke in any field rechecks whether
        // submit is allowed.
        enableButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
