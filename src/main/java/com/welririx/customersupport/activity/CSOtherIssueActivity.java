/*
 * Lets a user describe a new issue and confirm a mobile number, then files it as a support ticket.
 * Titles, FAQ, order and pre-query come from intent extras before setup. postToKapture checks both
 * fields, turns a KaptureRequest into multipart form fields and sends it with the url and method
 * of the pre-query's submit request. The response arrives on a background thread and is posted to
 * the main thread, where a parsed ticket opens the ticket-submit screen. Any return from that
 * screen sends the user to the customer home.
 */
package com.welririx.customersupport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSPreQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.customersupport.model.kapture.KaptureRequest;
import com.welririx.customersupport.utils.CSUtils;
import com.welririx.events.CSEvents;
import com.welririx.models.OrderListModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.utils.Utils;
import com.welririx.views.customviews.CustomEditText;
import com.welririx.views.customviews.CustomTextView;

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

public class CSOtherIssueActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * May be null; the toolbar title then stays empty and the analytics events are skipped.
     */
    private OrderListModel orderListModel;
    private FAQ faq;
    private CSMachine csMachine;
    private CustomEditText et_issue_description;
    private CustomEditText et_mobile_number;
    /**
     * Supplies the submit request (url and method) and is forwarded to the ticket-submit screen.
     */
    private CSPreQuery csPreQuery;

    /**
     * Optional header texts; when empty, the layout's own texts are kept.
     */
    private String title;
    private String description;
    /**
     * Set from each successful response and forwarded with the sent request attached.
     */
    private FAQTicketResponse lastTicketResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so the fields are set before the layout and
        // toolbar are built.
        initArguments();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cs_other_issue_activity);
        initComponent();
    }

    private void initArguments() {
        csMachine = WelriRixPreference.getCSMachine();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            faq = bundle.getParcelable("faq");
            orderListModel = bundle.getParcelable("order_item");
            csPreQuery = bundle.getParcelable("cs_query");

            title = bundle.getString("title");
            description = bundle.getString("description");
        }
    }

    //This will initialize the layout details.
    private void initComponent() {
        if (orderListModel != null) {
            initToolBar("Order ID: #" + orderListModel.getOrderBillID());
        } else {
            initToolBar("");
        }
        CustomTextView btn_post_issue = findViewById(R.id.btn_post_issue);
        CustomTextView ed_edit_mobile = findViewById(R.id.ed_edit_mobile);

        TextView text_title = findViewById(R.id.text_title);
        TextView text_description = findViewById(R.id.text_description);

        if (StringUtils.isNotEmpty(title)) {
            text_title.setText(title);
        }

        if (StringUtils.isNotEmpty(description)) {
            text_description.setText(description);
        }

        et_issue_description = findViewById(R.id.et_issue_description);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        // Prefilled with the stored phone number; the ed_edit_mobile button enables the field for
        // changes.
        et_mobile_number.setText(WelriRixPreference.getPhoneNo());

        ed_edit_mobile.setOnClickListener(this);
        btn_post_issue.setOnClickListener(this);
    }

    private void postToKapture() {
        // Checks run in order, so only the first failing field is flagged; a number passes at 10
        // or more characters, so "98765" fails.
        if (StringUtils.isNullOrEmpty(et_issue_description.getText())) {
            Utils.vibrate(this);
            Animation shake = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake_anim);
            et_issue_description.startAnimation(shake);
            et_issue_description.setError("Please describe your issue.");
            et_issue_description.requestFocus();
        } else if (StringUtils.isNullOrEmpty(et_mobile_number.getText()) || et_mobile_number.getText().length() < 10) {
            Utils.vibrate(this);
            Animation shake = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake_anim);
            et_mobile_number.startAnimation(shake);
            et_mobile_number.setError("Please enter a valid mobile number.");
            et_mobile_number.requestFocus();
        } else {
            // Both events are logged before the request is sent, so they record every submission
            // made for an order, whatever its outcome.
            if (orderListModel != null) {
                CSEvents.onDispositionInput(this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel, "C");
                CSEvents.onQuerySubmit(this, orderListModel.getQueryType().toUpperCase(), faq.questions, orderListModel);
            }

            UtilityMethods.showLoader(this);

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The submit request and faq are used without null checks, so the "cs_query" and "faq"
            // extras are required.
            CSRequest csRequest = csPreQuery.getSubmit();
            final KaptureRequest kaptureRequest = CSUtils.getKaptureRequest(faq, orderListModel, "", "");
            kaptureRequest.setComments(et_issue_description.getText().toString());
            kaptureRequest.setCustomer_phone(et_mobile_number.getText().toString());
            // Gson drops null fields by default, so only set fields become form parts; each
            // top-level key becomes one part holding its value's string form, with nested objects
            // as JSON text. A parse error is caught and the parts added so far are sent.
            String reqBody = new Gson().toJson(kaptureRequest);
            try {
                JSONObject jsonObject = new JSONObject(reqBody);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    String value = jsonObject.get(key).toString();
                    builder.addFormDataPart(key, value);
                    MyLog.d("API-REQUEST-BODY", key + ":" + value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String BASE_URL = "https://api.store.example/";
            String url = BASE_URL + csRequest.getUrl();
            MyLog.d("API-REQUEST-URL", url);

            MultipartBody body = builder.build();

            Request.Builder requestBuilder = new Request.Builder().url(url);

            // RequestHandler fills the map with the API headers, which are then copied one by one
            // onto the request.
            Map map = new HashMap<>();
            RequestHandler.getApiHeader(map);
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                requestBuilder.addHeader(key, (String) map.get(key));
            }

            Request request = null;
            // Method codes: 1 is POST, 2 is PUT and 0 is GET; GET sends no body, so the form parts
            // are dropped.
            if (csRequest.getMethodInt() == 1) {
                request = requestBuilder.post(body).build();
            } else if (csRequest.getMethodInt() == 2) {
                request = requestBuilder.put(body).build();
            } else if (csRequest.getMethodInt() == 0) {
                request = requestBuilder.get().build();
            }

            // Callbacks run on an OkHttp worker thread, so any UI work is posted through handler.
            UtilityMethods.getOKHTTPClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    UtilityMethods.hideLoader();
                    handler.post(() -> showToast("Something went wrong"));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body is read here, off the main thread, because it can be read only
                        // once and the read may block; the success flag is captured with it for
                        // the posted block.
                        final String responseBody = response.body().string();
                        final boolean isSuccessful = response.isSuccessful();
                        handler.post(() -> {
                            UtilityMethods.hideLoader();
                            try {
                                MyLog.d("API-REQUEST-RESPONSE", responseBody);
                                lastTicketResponse = new Gson().fromJson(responseBody, FAQTicketResponse.class);
                                // An error status or a body that parses to null shows a toast and
                                // keeps the user on this screen.
                                if (!isSuccessful || lastTicketResponse == null) {
                                    showToast("Something went wrong");
                                    return;
                                }

                                Bundle bundle = new Bundle();
                                bundle.putParcelable("order_item", orderListModel);
                                bundle.putParcelable("cs_query", csPreQuery);
                                bundle.putParcelable("faq", faq);
                                // Attaches the sent request to the ticket so the next screen gets
                                // both.
                                lastTicketResponse.request = kaptureRequest;
                                bundle.putParcelable("ticket_response", lastTicketResponse);

                                Intent intent = ActivityUtils.getIntentFor(CSOtherIssueActivity.this, ActivityUtils.ACTIVITIES.CS_TICKET_SUBMIT, bundle);
                                startActivityForResult(intent, AppConstants.RequestCodes.TICKET_SUBMIT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        // Reading the body failed; the loader is hidden and a toast shown on the
                        // main thread.
                        e.printStackTrace();
                        handler.post(() -> {
                            UtilityMethods.hideLoader();
                            showToast("Something went wrong");
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the ticket-submit screen, whatever its result code, leads to the
        // customer home.
        if (requestCode == AppConstants.RequestCodes.TICKET_SUBMIT) {
            showCustomerHome();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post_issue:
                postToKapture();
                break;
            case R.id.ed_edit_mobile:
                et_mobile_number.setEnabled(true);
                // Focus and the cursor move are posted so they run after the enable takes effect;
                // selecting at the text length puts the cursor at the end.
                handler.post(() -> {
                    et_mobile_number.requestFocus();
                    et_mobile_number.setSelection(et_mobile_number.getText().length());
                });
                break;
        }
    }
}
