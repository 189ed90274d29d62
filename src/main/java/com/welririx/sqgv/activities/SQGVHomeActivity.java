/*
 * Shows the gift voucher home screen. Each resume fetches the user's active voucher codes and
 * switches the layout between an activated-voucher list and an empty state. That response then
 * sets has_voucher and calls fetchHomeData, which sends the flag in its URL, so the flag must be
 * set before that call. The home data fills the header text and the redeem steps, and the steps
 * are kept in `steps` and handed to the scan screen. FAQs load once at creation, and any tap on
 * the screen's buttons is routed through onClick.
 */
package com.welririx.sqgv.activities;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.model.CSFAQData;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.preference.WelriRixPreference;
import com.welririx.sqgv.adapter.ActivatedVoucherAdapter;
import com.welririx.sqgv.adapter.HowToRedeemVoucherAdapter;
import com.welririx.sqgv.adapter.SQGVFAQAdapter;
import com.welririx.sqgv.beans.HowToRedeemBean;
import com.welririx.sqgv.beans.SQGVHomeData;
import com.welririx.sqgv.beans.SQGVHomeResult;
import com.welririx.sqgv.beans.VoucherBean;
import com.welririx.sqgv.beans.VoucherData;
import com.welririx.sqgv.fragments.SQGVNeedHelpBottomSheet;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class SQGVHomeActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Replaced by each successful home-data response and sent to ScanBillActivity. Until that
     * response arrives, it is the empty list created here.
     */
    public ArrayList<HowToRedeemBean> steps = new ArrayList<>();
    private TextView scan_bar_code;
    private RelativeLayout scan_another_bill;
    private RecyclerView list_steps, list_voucher_activated, list_faq;
    private RelativeLayout header_sqgv;
    private LinearLayoutCompat view_no_voucher;
    private TextView voucher_history, back_button;
    /**
     * One entry per voucher code whose voucher has status "A" or "P". A new list is built on each
     * voucher response, so old entries never carry over.
     */
    private ArrayList<VoucherBean> voucher_data;
    private NestedScrollView nestedScrollView2;
    /**
     * 1 when the voucher response held at least one voucher, otherwise 0. fetchHomeData reads it
     * into its URL, so each branch of getActiveSQGV sets it first.
     */
    private int has_voucher = 0;
    /**
     * Reset on every voucher response and passed to the help bottom sheet as a fragment argument.
     */
    boolean is_active_coupon_available = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sqgv_home);
        // initViews must run first, because changeToolBar reads header_sqgv and would fail on a
        // null view.
        initViews();
        changeToolBar(R.color.use_voucher_color_bg, R.color.back_color_sqgv, "");
        // FAQs are requested only here, once per creation, while voucher data is refreshed in
        // onResume.
        fetchFAQ();
    }

    /**
     * Each call looks up the back button again and re-registers the click listener. Calling it
     * repeatedly, as the voucher branches do, only restyles the toolbar.
     */
    private void changeToolBar(int use_voucher_color_bg, int back_color_sqgv, String title) {
        header_sqgv.setBackgroundResource(use_voucher_color_bg);
        back_button = findViewById(R.id.back_button);
        back_button.setTextColor(ContextCompat.getColor(this, back_color_sqgv));
        back_button.setOnClickListener(this);
        ((TextView) findViewById(R.id.text_toolbar_title)).setText(title);

    }

    private void initViews() {
        nestedScrollView2 = findViewById(R.id.nestedScrollView2);
        voucher_history = findViewById(R.id.voucher_history);
        voucher_history.setOnClickListener(this);
        scan_another_bill = findViewById(R.id.scan_another_bill);
        list_steps = findViewById(R.id.list_steps);
        list_faq = findViewById(R.id.list_faq);
        header_sqgv = findViewById(R.id.header_sqgv);
        view_no_voucher = findViewById(R.id.view_no_voucher);
        list_voucher_activated = findViewById(R.id.list_voucher_activated);
        scan_bar_code = findViewById(R.id.scan_bar_code);
        scan_bar_code.setOnClickListener(this);
        findViewById(R.id.need_any_help).setOnClickListener(this);
        scan_another_bill.setOnClickListener(this);
    }

    // Blends the header and back button colours with the scroll offset while no vouchers are shown.
    private void changeHeaderColor() {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int begin_color = getResources().getColor(R.color.use_voucher_color_bg);
        int endColor = getResources().getColor(R.color.text_color_dark);
        int begin_text_color = getResources().getColor(R.color.back_color_sqgv);
        int endText_color = getResources().getColor(R.color.white);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        nestedScrollView2.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {

                if (voucher_data != null && voucher_data.size() > 0)
                    return;

                if (header_sqgv.getHeight() <= 0.0f)
                    return;

                if (i1 > 0 && i1 < 500) {
                    float fract = (float) i1 / header_sqgv.getHeight();
                    header_sqgv.setBackgroundColor((Integer) evaluator.evaluate(fract, begin_color, endColor));
                    back_button.setTextColor((Integer) evaluator.evaluate(fract, begin_text_color, endText_color));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from scanning or history redraws the screen with
        // the current vouchers.
        getActiveSQGV();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.need_any_help:
                openNeedHelpBottomSheet();
                break;
            case R.id.back_button:
                finish();
                break;
            case R.id.scan_another_bill:
            case R.id.scan_bar_code:
                // A logged-out user is sent to the login flow and the scan screen is not opened.
                // Both scan buttons share this path.
                if (!WelriRixPreference.isUserLogin()) {
                    startActivity(new Intent(SQGVHomeActivity.this, StarLoginFlow.class));
                    return;
                }
                Intent intent = new Intent(SQGVHomeActivity.this, ScanBillActivity.class);
                // The ArrayList is sent as a Serializable extra. If it is sent before home data
                // has loaded, the list is still empty.
                intent.putExtra("how_to_use_steps",steps);
                startActivity(intent);
                break;
            case R.id.voucher_history:
                startActivity(new Intent(SQGVHomeActivity.this, VoucherHistoryActivity.class));
                break;
        }
    }

    private void openNeedHelpBottomSheet() {
        SQGVNeedHelpBottomSheet needHelpBottomSheet = new SQGVNeedHelpBottomSheet();
        Bundle args = new Bundle();
        // The flag is read at tap time, so it reflects the most recent voucher response.
        args.putBoolean("is_active_coupon_available",is_active_coupon_available);
        needHelpBottomSheet.setArguments(args);
        needHelpBottomSheet.show(getSupportFragmentManager(), needHelpBottomSheet.getTag());
    }

    private void getActiveSQGV() {
        // A GET for active voucher codes. The success callback chooses one of three layouts:
        // vouchers with usable codes, vouchers with none usable, or no vouchers at all.
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String string) {
                UtilityMethods.hideLoader();
                // Cleared before parsing, so a value of true from an earlier response cannot
                // survive a response with no active voucher.
                is_active_coupon_available = false;
                VoucherData voucherData = new Gson().fromJson(string, VoucherData.class);
                if (voucherData != null) {
                    ArrayList<VoucherBean> data = voucherData.getResult();
                    voucher_data = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        has_voucher = 1;
                        // Called before the codes are filtered, with has_voucher already 1. The
                        // home request runs asynchronously while the loop below continues.
                        fetchHomeData();

                        for (int i = 0; i < data.size(); i++) {
                            VoucherBean bean = data.get(i);
                            // This check ignores case and guards against an empty status. The
                            // filter at the later clone step uses exact "A" and "P" matches.
                            if(StringUtils.isNotEmpty(bean.getStatus()) && bean.getStatus().equalsIgnoreCase("A")){
                                is_active_coupon_available = true;
                            }
                            // Each code becomes its own row: the bean is cloned and the clone's
                            // voucher_name is set to the code. Example: status "P" with codes
                            // ["X1","X2"] adds two rows named X1 and X2, while status "E" adds
                            // none.
                            if (bean.getVoucher_code().length > 0) {
                                for (String code : data.get(i).getVoucher_code()) {
                                    // A failed clone or a null status throws inside this try. Only
                                    // that code is skipped, and the loop goes on to the next one.
                                    try {
                                        VoucherBean currBean = (VoucherBean) data.get(i).clone();
                                        currBean.setVoucher_name(code);
                                        if (currBean.getStatus().equals("A") || currBean.getStatus().equals("P")) {
                                            voucher_data.add(currBean);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // The list is shown first. The check below may still fall back to the
                        // empty state if filtering kept no codes.
                        list_voucher_activated.setVisibility(View.VISIBLE);
                        view_no_voucher.setVisibility(View.GONE);

                        ActivatedVoucherAdapter voucherAdapter = new ActivatedVoucherAdapter(SQGVHomeActivity.this, voucher_data);
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        list_voucher_activated.setLayoutManager(layoutManager);
                        voucherAdapter.setSelect_voucher(false);
                        list_voucher_activated.setAdapter(voucherAdapter);

                        voucher_history.setVisibility(View.VISIBLE);
                        voucher_history.setBackgroundResource(R.drawable.rect_white_primary_bg_sqgv);
                        voucher_history.setTextColor(ContextCompat.getColor(SQGVHomeActivity.this, R.color.white));

                        // Gives the header the dark style and the "Redeem voucher" title used
                        // while vouchers are listed.
                        changeToolBar(R.color.primaryColorDark, R.color.white, "Redeem voucher");

                        // With usable codes, the "scan another bill" button replaces the scan
                        // button. Otherwise the empty layout and light toolbar return, but voucher
                        // history stays visible because the server did report vouchers.
                        if (StringUtils.isNotEmpty(voucher_data)) {
                            scan_another_bill.setVisibility(View.VISIBLE);
                            scan_bar_code.setVisibility(View.GONE);
                        } else {
                            scan_another_bill.setVisibility(View.GONE);
                            scan_bar_code.setVisibility(View.VISIBLE);
                            list_voucher_activated.setVisibility(View.GONE);
                            view_no_voucher.setVisibility(View.VISIBLE);

                            voucher_history.setVisibility(View.VISIBLE);
                            changeToolBar(R.color.use_voucher_color_bg, R.color.back_color_sqgv, "");

                            voucher_history.setBackgroundResource(R.drawable.rect_cta_primary_bg_sqgv);
                            voucher_history.setTextColor(ContextCompat.getColor(SQGVHomeActivity.this, R.color.cta_color));

                        }

                    } else {
                        // No vouchers were returned. The history link is hidden only for
                        // logged-out users, and logged-in users keep it in the outlined style.
                        has_voucher = 0;
                        fetchHomeData();

                        list_voucher_activated.setVisibility(View.GONE);
                        view_no_voucher.setVisibility(View.VISIBLE);

                        if (!WelriRixPreference.isUserLogin()) {
                            voucher_history.setVisibility(View.GONE);
                        }
                        changeToolBar(R.color.use_voucher_color_bg, R.color.back_color_sqgv, "");

                        voucher_history.setBackgroundResource(R.drawable.rect_cta_primary_bg_sqgv);
                        voucher_history.setTextColor(ContextCompat.getColor(SQGVHomeActivity.this, R.color.cta_color));
                    }
                } else {
                    // Gson returns null for an empty body. That case is treated the same as an
                    // empty voucher list.
                    has_voucher = 0;
                    fetchHomeData();

                    list_voucher_activated.setVisibility(View.GONE);
                    view_no_voucher.setVisibility(View.VISIBLE);

                    if (!WelriRixPreference.isUserLogin()) {
                        voucher_history.setVisibility(View.GONE);
                    }
                    changeToolBar(R.color.use_voucher_color_bg, R.color.back_color_sqgv, "");

                    voucher_history.setBackgroundResource(R.drawable.rect_cta_primary_bg_sqgv);
                    voucher_history.setTextColor(ContextCompat.getColor(SQGVHomeActivity.this, R.color.cta_color));
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // On failure, only the loader is hidden, and the layout from the last successful
                // response stays as it was.
                UtilityMethods.hideLoader();
            }

            @Override
            public void onResponseReceived(String string) {
            }
        }, "https://api.store.example/v5/giftvoucher/activesqgvcode/", Request.Method.GET, "");
    }

    /**
     * Shows the loader and builds the URL from has_voucher at call time. For example, a value of 1
     * gives "...gift?has_voucher=1".
     */
    private void fetchHomeData() {
        UtilityMethods.showLoader(this);
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String string) {
                UtilityMethods.hideLoader();

                SQGVHomeData data = new Gson().fromJson(string, SQGVHomeData.class);
                if (data != null) {
                    SQGVHomeResult result = data.getResult();
                    if (result != null) {

                        TextView headerName = findViewById(R.id.header_name);
                        headerName.setText(result.getHeader());

                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        list_steps.setLayoutManager(layoutManager);
                        // Replaces the shared steps list, which the scan click later sends on to
                        // ScanBillActivity.
                        SQGVHomeActivity.this.steps = result.getBottom_text();
                        HowToRedeemVoucherAdapter howToRedeemVoucherAdapter = new HowToRedeemVoucherAdapter(SQGVHomeActivity.this, steps);
                        list_steps.setAdapter(howToRedeemVoucherAdapter);
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();

            }

            @Override
            public void onResponseReceived(String string) {

            }
        }, "https://api.store.example/v5/home/gift?has_voucher=" + has_voucher, Request.Method.GET, "");
    }

    /**
     * Failures are ignored here, so the FAQ list stays empty. A successful response replaces the
     * adapter each time.
     */
    private void fetchFAQ() {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseFailed(VolleyError error) {

            }

            @Override
            public void onResponseLoaded(String response) {
                CSFAQData faqs = new Gson().fromJson(response, CSFAQData.class);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                list_faq.setLayoutManager(layoutManager);
                SQGVFAQAdapter faqAdapter = new SQGVFAQAdapter(SQGVHomeActivity.this, faqs.faq);
                list_faq.setAdapter(faqAdapter);
            }

            @Override
            public void onResponseReceived(String string) {

            }
        }, "https://api.store.example/v5/giftvoucher/faq", Request.Method.GET, "");
    }
}
