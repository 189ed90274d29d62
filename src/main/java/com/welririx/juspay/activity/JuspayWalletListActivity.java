/*
 * Hosts the Juspay wallet screens and drives the Hyper SDK for wallet creation. onCreate shows the
 * wallet-link fragment when a wallet_type extra is present and the wallet list otherwise.
 * showWalletAuthenticate stores the chosen payment mode, starts the SDK service on first use and
 * swaps in the wallet-create fragment. SDK callbacks toggle the loader, issue createWallet once
 * initiation completes and post create or link results on EventBus. Activity results go to the
 * service, and the service is terminated in onDestroy.
 */
package com.welririx.juspay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.eventbus.WalletCreateEvent;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.juspayhyper.HyperWalletCreateResponse;
import com.welririx.juspay.utils.JuspayHyperConstants;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.utils.AppConstants;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import in.juspay.hypersdk.data.JuspayResponseHandler;
import in.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JuspayWalletListActivity extends NewBaseActivity {

    //region variables
    private String walletType;
    boolean showDefaultAnimation = false;
    private Bundle bundle;
    /**
     * Set by showWalletAuthenticate before the service is started, so the initiate_result callback
     * can read paymentMode.method.
     */
    private PaymentMode paymentMode;
    /**
     * Stays null until the first showWalletAuthenticate call, then is created once and reused;
     * every use below checks for null first.
     */
    public JuspayHyperSDKService hyperSDKService;
    //endregion

    //region onCreate methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initArguments();
        setTheme(R.style.TransparentAppTheme);
        overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        setContentView(R.layout.layout_frame_content);
        super.onCreate(savedInstanceState);
        initComponent();
    }
    //endregion

    //region base methods
    @Override
    public boolean showStartAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    private void initArguments() {

        bundle = getIntent().getExtras();
        // The value only decides which fragment initComponent adds: any non-empty wallet_type
        // opens the link flow.
        walletType = bundle.getString("wallet_type");

    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.out_to_bottom);
        } else {
            super.onBackPressed();
        }
    }

    //endregion

    //region custom methods
    private void initComponent() {
        // A wallet_type extra means a specific wallet is being linked; without one, the full
        // wallet list is shown.
        if (StringUtils.isNotEmpty(walletType)) {
            addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_WALLET_LINK, bundle), false, false, "FRAGMENT_JUSPAY_WALLET_LINK");
        } else {
            addFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_WALLETS, bundle), false, false, "FRAGMENT_JUSPAY_WALLETS");
        }

        View contentView = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = UtilityMethods.getScreenWidthHeight(this)[0];
        contentView.setLayoutParams(layoutParams);
    }
    //endregion


    private final HyperPaymentsCallbackAdapter hyperPaymentsCallbackAdapter = new HyperPaymentsCallbackAdapter() {

        // This callback is created with the activity, so it can refer to
        // JuspayWalletListActivity.this before onCreate runs.
        @Override
        public void onEvent(JSONObject jsonObject, JuspayResponseHandler juspayResponseHandler) {
            try {
                MyLog.d("HYPER_SDK_EVENT", jsonObject.toString());
                // getString throws if the event key is missing; the catch at the end swallows the
                // exception, so such a callback is ignored.
                String event = jsonObject.getString("event");
                if (event.equals("show_loader")) {
                    UtilityMethods.showLoader(JuspayWalletListActivity.this);
                } else if (event.equals("hide_loader")) {
                    UtilityMethods.hideLoader();
                } else if (event.equals("initiate_result")) {
                    jsonObject.optJSONObject("payload");

                    if (hyperSDKService != null) {
                        hyperSDKService.createWallet(paymentMode.method);
                    }
                } else if (event.equals("process_result")) {
                    String requestId = jsonObject.optString("requestId", "");
                    // Results without a payload are ignored. Create and link results are both
                    // parsed from the full callback JSON into HyperWalletCreateResponse and posted
                    // as WalletCreateEvent to any subscriber on the default EventBus.
                    if (jsonObject.has("payload")) {
                        if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_CREATE_WALLET)) {
                            HyperWalletCreateResponse response = new Gson().fromJson(jsonObject.toString(), HyperWalletCreateResponse.class);
                            EventBus.getDefault().post(new WalletCreateEvent(response));
                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_LINK_WALLET)) {
                            HyperWalletCreateResponse response = new Gson().fromJson(jsonObject.toString(), HyperWalletCreateResponse.class);
                            EventBus.getDefault().post(new WalletCreateEvent(response));
                        } else if (requestId.equalsIgnoreCase(JuspayHyperConstants.REQUEST_ELIGIBILITY_WALLET)) {

                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the Hyper service, if it has been started, after the normal
        // handling.
        if (hyperSDKService != null) {
            hyperSDKService.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On the first call, initiation runs through the callback, so createWallet waits for
     * initiate_result. Later calls reuse the existing service and call createWallet immediately.
     */
    public void showWalletAuthenticate(PaymentMode pm) {

        paymentMode = pm;
        if (hyperSDKService == null) {
            hyperSDKService = JuspayHyperSDKService.initHyperService(this, (ViewGroup) findViewById(R.id.layout_content), hyperPaymentsCallbackAdapter);
        } else {
            hyperSDKService.createWallet(paymentMode.method);
        }

        // This local bundle hides the field, so the create fragment receives only payment_mode,
        // not the intent extras.
        Bundle bundle = new Bundle();
        bundle.putParcelable("payment_mode", paymentMode);

        replaceFragment(getFragment(AppConstants.FragmentCodes.FRAGMENT_JUSPAY_WALLET_CREATE, bundle), true, false, "FRAGMENT_JUSPAY_WALLET_CREATE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is terminated only if showWalletAuthenticate ever created it.
        if (hyperSDKService != null) {
            hyperSDKService.terminateHyperService(this);
        }
    }
}
