/*
 * Bottom sheet offering voucher help through fixed buttons (return a voucher, return status, other
 * issue) and a list of FAQ queries loaded from the network. setupDialog inflates and styles the
 * sheet, wires the buttons and builds the list. fetchQuery then reads a customer-support config
 * from preferences, builds a GET or POST request from it and fills the list when the response
 * loads. Tapping a list item finds the matching config query and either starts a chat flow or
 * opens a screen by numeric id.
 */
package com.welririx.sqgv.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.customersupport.adapter.QueryListAdapter;
import com.welririx.customersupport.model.CSFAQData;
import com.welririx.customersupport.model.CSMachine;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.FAQ;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.preference.WelriRixPreference;
import com.welririx.sqgv.activities.SQGVOtherIssueActivity;
import com.welririx.sqgv.activities.SelectVoucherForRefund;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.DividerItemDecorator;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class SQGVNeedHelpBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Created in initComponents. fetchQuery's success callback writes to it, so initComponents
     * must run before fetchQuery.
     */
    private QueryListAdapter adapter;
    private CSFAQData csfaqData;
    /**
     * Set by fetchQuery and read by the item click handler to map FAQ ids to screens. It stays
     * null until fetchQuery runs.
     */
    private CSMachine csMachine;
    /**
     * Resolves a tapped FAQ to a destination. Nothing happens if no query matches or the matched
     * query has an empty screen.
     */
    private final QueryListAdapter.OnItemClick onItemClick = new QueryListAdapter.OnItemClick() {
        @Override
        public void onClick(FAQ faq) {
            Bundle bundle = new Bundle();
            CSPostQuery csPostQuery = null;
            String screen = "";
            if (csMachine != null) {
                // The first query whose id list contains this FAQ's id decides the target, and
                // later matches are ignored. The test compares whole ids, so id 1 does not match
                // "12".
                for (CSPostQuery query : csMachine.getLogged_in().getSQGV().getQueries()) {
                    if (StringUtils.isNotEmpty(query.getQueryIds())) {
                        if (query.getQueryIds().contains("" + faq.id)) {
                            screen = query.getScreen();
                            csPostQuery = query;
                            bundle.putParcelable("cs_query", csPostQuery);
                            bundle.putBoolean("is_refund_status", query.isForRefundStatus());
                            break;
                        }
                    }
                }
            }
            // screen is set only together with csPostQuery, so csPostQuery is non-null inside this
            // branch.
            if (StringUtils.isNotEmpty(screen)) {
                if ("chat".equalsIgnoreCase(screen)) {
                    UtilityMethods.startKapChatFlow(getActivity(), UtilityMethods.getTemplate(null, faq, null));
                } else {
                    // A screen opens only if the query is for refund status, the question text
                    // equals "others" ignoring case, or the caller passed
                    // is_active_coupon_available true. faq.questions is dereferenced when the
                    // first test is false, so it must not be null then.
                    if (csPostQuery.isForRefundStatus() || faq.questions.equalsIgnoreCase("others") || (getArguments() != null && getArguments().getBoolean("is_active_coupon_available", false))) {
                        int screen_id = UtilityMethods.parseInt(screen);
                        // A screen id of 0 opens nothing and leaves the sheet open.
                        if (screen_id != 0) {

                            bundle.putParcelable("faq", faq);

                            // The bundle carries cs_query, is_refund_status and faq. The sheet is
                            // dismissed only when an Intent is found for the id.
                            Intent intent = ActivityUtils.getIntentFor(getContext(), screen_id, bundle);
                            if (intent != null) {
                                startActivity(intent);
                                dismiss();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "There is no active voucher available.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    };

    /**
     * Pass is_active_coupon_available in args. It gates the return-voucher button and the
     * non-refund FAQ screens.
     */
    public static SQGVNeedHelpBottomSheet newInstance(Bundle args) {
        SQGVNeedHelpBottomSheet fragment = new SQGVNeedHelpBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The order below matters: views and the adapter must exist before fetchQuery can deliver
        // data into them.
        super.setupDialog(dialog, style);
        View view = View.inflate(getActivity(), R.layout.sqgv_need_help, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams attr = window.getAttributes();
            // Dims the content behind the sheet by 70% and applies the DialogAnimation window
            // animations.
            attr.dimAmount = 0.7f;
            attr.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(attr);
        }
        initViews(view);
        initComponents(view);
        fetchQuery();
    }

    private void initComponents(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(getContext(), R.drawable.drawable_line_grey), 0));
        adapter = new QueryListAdapter();
        adapter.setOnItemClick(onItemClick);
        recyclerView.setAdapter(adapter);
    }

    private void initViews(View view) {
        if (view != null) {
            view.findViewById(R.id.iv_need_help_close).setOnClickListener(this);
            view.findViewById(R.id.return_voucher).setOnClickListener(this);
            view.findViewById(R.id.return_status).setOnClickListener(this);
            view.findViewById(R.id.other_query).setOnClickListener(this);
        }
    }

    /**
     * Builds the request from the stored config. With a GET method, ?param=value is appended to
     * the URL; any other method sends a JSON body {param: value} as a POST. For example, param id
     * with value 7 over GET gives the URL plus "?id=7". If param or value is empty, neither a
     * query nor a body is added.
     */
    private void fetchQuery() {
        csMachine = WelriRixPreference.getCSMachine();
        try {
            // A null config, or a null anywhere in this chain, throws. The catch below then prints
            // the error and dismisses the sheet.
            CSRequest request = csMachine.getLogged_in().getSQGV().getRequest();
            String url = "https://api.vouchers.example/" + request.getUrl();
            String body = "";
            if (StringUtils.isNotEmpty(request.getParam()) && StringUtils.isNotEmpty(request.getValue())) {
                if (request.getMethod().equalsIgnoreCase("GET"))
                    url = url + "?" + request.getParam() + "=" + request.getValue();
                else {
                    JSONObject object = new JSONObject();
                    object.put(request.getParam(), request.getValue());
                    body = object.toString();
                }
            }
            // Only onResponseLoaded acts on the result. On failure the list stays empty and the
            // sheet stays open.
            RequestHandler.getInstance(getContext()).makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {
                }

                @Override
                public void onResponseLoaded(String response) {
                    csfaqData = new Gson().fromJson(response, CSFAQData.class);
                    if (csfaqData != null) {
                        // A null or empty queries list leaves the adapter untouched.
                        if (StringUtils.isNotEmpty(csfaqData.queries)) {
                            adapter.setData(csfaqData.queries);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onResponseFailed(VolleyError error) {
                }
            }, url, request.getMethod().equalsIgnoreCase("GET") ? Request.Method.GET : Request.Method.POST, body);
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the four buttons dismisses the sheet after it acts.
        switch (view.getId()) {
            case R.id.iv_need_help_close:
                dismiss();
                break;
            case R.id.return_voucher:
                // If the argument is missing or false, a toast is shown instead and the sheet
                // still closes.
                if (getArguments() != null && getArguments().getBoolean("is_active_coupon_available", false)) {
                    startActivity(new Intent(getActivity(), SelectVoucherForRefund.class));
                } else {
                    Toast.makeText(getActivity(), "There is no active voucher available.", Toast.LENGTH_LONG).show();
                }
                dismiss();
                break;
            case R.id.return_status: {
                // Opens the same screen as return_voucher, but in status mode through
                // is_refund_status. It is not gated by the active-coupon argument.
                Intent intent = new Intent(getActivity(), SelectVoucherForRefund.class);
                intent.putExtra("is_refund_status", true);
                startActivity(intent);
                dismiss();
            }
            break;
            case R.id.other_query:
                startActivity(new Intent(getActivity(), SQGVOtherIssueActivity.class));
                dismiss();
                break;
        }
    }
}
