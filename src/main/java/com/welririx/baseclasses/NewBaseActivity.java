/*
 * Base activity that the app's screens extend, bundling shared lifecycle wiring, navigation
 * helpers, network calls and a scanner-to-voucher flow. Lifecycle methods set up and tear down
 * state in a fixed order: onCreate records startedAt and the request handler, onStart registers on
 * the EventBus, onResume registers the local broadcast receiver, and onDestroy undoes each of
 * these and cancels tracked requests. Every call through makeNetworkRequest is kept in a list so
 * that it can be cancelled with the page. onActivityResult links the QR scanner, store selection
 * and voucher assignment screens, passing the scanned code between steps through a field.
 * Subclasses hook in by overriding the empty methods such as OnUpdateObjectItem, onCheckoutExpire,
 * onStoreChange and onStorePageVault, and they can change the transition style through
 * getAnimationType.
 */
package com.welririx.baseclasses;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.cart.fragment.CardInvalidFragment;
import com.welririx.cart.fragment.CartOffersFragment;
import com.welririx.cart.fragment.OutOfStockFragment;
import com.welririx.cart.fragment.SortOptionsFragment;
import com.welririx.category.fragment.CategoryFragment;
import com.welririx.clubCardOnboarding.fragments.ClubCardOTPFragment;
import com.welririx.clubCardOnboarding.fragments.ClubCardVerificationFragment;
import com.welririx.clubCardOnboarding.fragments.ClubCardWalkthroughFragment;
import com.welririx.clubcard.fragment.ClubCardTransactionDetailFragment;
import com.welririx.clubcard.fragment.ClubCardTransactionListFragment;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.CSPreQuery;
import com.welririx.customersupport.model.CSRequest;
import com.welririx.customersupport.model.CSSatisfied;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.delivery.fragment.ConfirmPickupFragment;
import com.welririx.eventbus.RecommendedEventCart;
import com.welririx.events.OmniChannelEvents;
import com.welririx.events.RefreshSavingAmount;
import com.welririx.events.VideoPlayerEvents;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.fragment.JuspayAddCardFragment;
import com.welririx.juspay.fragment.JuspayCODFragment;
import com.welririx.juspay.fragment.JuspayCardsFragment;
import com.welririx.juspay.fragment.JuspayNetBankingFragment;
import com.welririx.juspay.fragment.JuspayPaylatersFragment;
import com.welririx.juspay.fragment.JuspayPaymentDetailFragment;
import com.welririx.juspay.fragment.JuspayRemoveCouponFragment;
import com.welririx.juspay.fragment.JuspayRetryFragment;
import com.welririx.juspay.fragment.JuspaySodexoLowBalanceFragment;
import com.welririx.juspay.fragment.JuspaySodexoVerificationFragment;
import com.welririx.juspay.fragment.JuspayUPICollectFragment;
import com.welririx.juspay.fragment.JuspayUPIFragment;
import com.welririx.juspay.fragment.JuspayWalletAuthenticateFragment;
import com.welririx.juspay.fragment.JuspayWalletLinkFragment;
import com.welririx.juspay.fragment.JuspayWalletsFragment;
import com.welririx.juspay.fragment.TurboMyBankAccountsFragment;
import com.welririx.juspay.fragment.TurboOnboardingBankFragment;
import com.welririx.juspay.fragment.TurboPermissionFragment;
import com.welririx.juspay.fragment.TurboSelectSIMFragment;
import com.welririx.juspay.fragment.TurboUPIBankingFragment;
import com.welririx.juspay.listener.RazorpayCustomerCallback;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.model.paymentdetail.RazorpayCustomer;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.fragment.AddAddressFragment;
import com.welririx.location.fragment.LocationSearchFragment;
import com.welririx.location.models.AddressModel;
import com.welririx.login.fragment.SignInPasswordFragment;
import com.welririx.models.AppIntroduction;
import com.welririx.models.BachateRahoStripConfig;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.OrderListModel;
import com.welririx.models.ProductModel;
import com.welririx.models.cartpage.FreeDeliveryModel;
import com.welririx.models.juspay.JuspayCustomer;
import com.welririx.multivariant.MultiVariantFragment;
import com.welririx.omnichannel.activity.BarCodeScanActivity;
import com.welririx.omnichannel.activity.ScanSuccessActivity;
import com.welririx.omnichannel.model.SPVoucherAssignResponse;
import com.welririx.order.fragment.OrderTrackItemsFragment;
import com.welririx.preference.WelriRixPreference;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.FreeDeliveryWidget;
import com.welririx.views.fragments.MyInfoFragment;
import com.welririx.views.fragments.navigation.newsolar.MyInfoDrawerFragment;
import com.welririx.views.fragments.navigation.newsolar.NavigationDrawerCategoryFragment;
import com.welririx.views.fragments.navigation.newsolar.NavigationDrawerFragment;
import com.welririx.views.fragments.navigation.newsolar.NavigationDrawerStorePageFragment;
import com.welririx.views.fragments.onboarding.ForgotPasswordFragment;
import com.welririx.views.fragments.onboardingStarBazaar.SBNewUserFragment;
import com.welririx.views.fragments.onboardingStarBazaar.SBOTPFragment;
import com.welririx.views.fragments.onboardingStarBazaar.SBSuccessFragment;
import com.welririx.views.fragments.onboardingStarBazaar.SBWelcomeFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBaseActivity extends AppCompatActivity {

    /**
     * The four animation codes are only compared in the transition switches. Any other value
     * returned by getAnimationType falls to the default branch, which uses the same slide pair as
     * ANIMATION_LEFT_RIGHT.
     */
    public static final int ANIMATION_BOTTOM_TOP = 2000;
    public static final int ANIMATION_LEFT_RIGHT = 1000;
    public static final int ANIMATION_FADE_IN = 4000;
    public static final int NO_ANIMATION = 3000;
    /**
     * When a subclass sets this to true, onStart compares the time since startedAt with the
     * feature-switch checkout expiry and calls onCheckoutExpire once the expiry has passed.
     */
    protected boolean CHECK_FOR_CHECKOUT_EXPIRE = false;
    /**
     * Holds the activity itself; used for intents, loaders and the class name in the Volley log
     * lines.
     */
    private final Context context = this;
    /**
     * Set in the constructor to the simple name of the runtime subclass, not NewBaseActivity.
     */
    public String TAG;
    /**
     * Created by the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity. showAlert, onResume and disableViewFor post their work through it.
     */
    public Handler handler;
    public DrawerLayout mDrawerLayout;
    public RequestHandler requestHandler;
    /**
     * Wall-clock milliseconds when the screen was first created. It is saved under "STARTED_AT" so
     * that recreation keeps the original value.
     */
    protected long startedAt;
    /**
     * True from onStart until onStop; isViewing below is true only from onResume until onPause.
     */
    public boolean isRunning;
    public boolean isViewing;
    /**
     * Guards registerLocalReceiver and unregisterLocalReceiver so the receiver is never registered
     * twice or unregistered when it is not registered.
     */
    private boolean isReceiverRegistered;
    /**
     * Looping fade on the savings badge, created at most once per activity by showBachateRaho and
     * stopped in onDestroy.
     */
    private AnimatorSet savingAnimation;
    /**
     * Created lazily by addStringRequest, then cancelled, cleared and set back to null by
     * cancelPageRequests.
     */
    private ArrayList<StringRequest> arrayListStringRequests;
    /**
     * One Toast is reused, so a new message replaces the text of the current one instead of
     * queuing another toast.
     */
    private Toast toast;
    /**
     * Decodes "local_broadcast_update_item" intents into a typed object and passes it to
     * OnUpdateObjectItem. For example, modelType PRODUCT_MODEL_TYPE with a JSON "broadcastObject"
     * gives a ProductModel parsed by Gson. A modelType that is missing (-1) or unknown matches no
     * case, so nothing is delivered.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int modelType;
            // The non-null "broadcastObject" string gates every typed case, including the bundle
            // case, which does not read it.
            if (intent.getStringExtra("broadcastObject") != null) {
                String broadcastObject = intent.getStringExtra("broadcastObject");
                modelType = intent.getIntExtra("modelType", -1);
                boolean shouldRefresh = intent.getBooleanExtra("shouldRefresh", false);
                switch (modelType) {
                    case AppConstants.PRODUCT_MODEL_TYPE:
                        // product model sent as broadcast
                        ProductModel productModel;
                        productModel = new Gson().fromJson(broadcastObject, ProductModel.class);
                        OnUpdateObjectItem(productModel, modelType, shouldRefresh);

                        break;
                    case AppConstants.ADDRESS_MODEL_TYPE:
                        // address model sent as broadcast
                        AddressModel addressModel;
                        addressModel = new Gson().fromJson(broadcastObject, AddressModel.class);
                        OnUpdateObjectItem(addressModel, modelType, shouldRefresh);

                        break;
                    case AppConstants.BUNDLE_MODEL_TYPE:
                        // all intent extras passed on as a bundle
                        Bundle bundle = intent.getExtras();
                        OnUpdateObjectItem(bundle, modelType, shouldRefresh);
                        break;
                }
            } else {
                // An intent without the object still triggers a refresh call, with a null item,
                // type -1 and shouldRefresh true.
                OnUpdateObjectItem(null, -1, true);
            }
        }
    };
    /**
     * Set from the scanner result before the type switch so that a later store selection for a
     * voucher can retry assignVoucher with the same code. It is also sent in the success analytics
     * event.
     */
    private String scannedCode;

    public NewBaseActivity() {
        // getClass() runs on the concrete subclass, so each screen gets its own tag.
        TAG = getClass().getSimpleName();
        handler = new Handler();
        isReceiverRegistered = false;
    }

    /**
     * Reverse-geocodes through the Google Maps geocoding web service. Only onResponseLoaded acts:
     * a non-empty "results" array gives an AddressModel with the given coordinates, and an empty
     * array with "error_message" calls onError. An empty array without a message, a JSON error or
     * a network failure calls neither callback.
     */
    public void getAddressFromLatLngOld(double latitude, double longitude, AddEditAddressActivity.GeoCodeCallBack geoCodeCallBack) {
        // The coordinates are appended using Java's default double-to-string form, and the API key
        // comes from remote config.
        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&sensor=false&key=" + WelriRixPreference.getRemoteConfig().getGoogleApiKey() + "&fields=address_component,adr_address,alt_id," +
                "formatted_address,geometry,id,name,place_id,plus_code,scope,type,vicinity";

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getJSONArray("results").length() > 0) {
                        // The parser takes the raw response text, not the jsonObject already built
                        // here.
                        AddressModel addressModel = UtilityMethods.parseReverseGeoCodeResponse(response);
                        addressModel.setLatitude(latitude);
                        addressModel.setLongitude(longitude);
                        geoCodeCallBack.onComplete(addressModel);
                    } else if (jsonObject.has("error_message")) {
                        geoCodeCallBack.onError(jsonObject.optString("error_message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }
        }, url, Request.Method.GET, "");
    }

    /**
     * Reverse-geocodes with the platform Geocoder in English, asking for at most five addresses.
     * The call blocks the thread it runs on. It returns through geoCodeCallBack: onComplete with a
     * parsed model, or onError when no address comes back.
     */
    public void getAddressFromLatLng(double latitude, double longitude, AddEditAddressActivity.GeoCodeCallBack geoCodeCallBack) {
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        List<Address> addressList;
        try {
            addressList = geocoder.getFromLocation(latitude, longitude, 5);
            if (addressList.size() > 0) {
                // Builds one AddressModel from the whole list; the lat/lng set afterwards are the
                // requested coordinates, not those of a returned address.
                AddressModel addressModel = UtilityMethods.parseReverseGeoCodeResponse(addressList);
                addressModel.setLatitude(latitude);
                addressModel.setLongitude(longitude);
                geoCodeCallBack.onComplete(addressModel);
            } else {
                geoCodeCallBack.onError("Address could not be detected");
            }
        } catch (IOException e) {
            // On an I/O failure the shared loader is hidden and neither callback is called.
            UtilityMethods.hideLoader();
            e.printStackTrace();
        }
    }

    /**
     * Logs the scan-open analytics event with its source, then opens the scanner. The scanner's
     * result is handled in onActivityResult under REQUEST_QR_CODE_GENRIC_SCANNER.
     */
    public void openSLQRScanner(String from) {

        OmniChannelEvents.scanOpen(this, from);

        Intent intent = new Intent(this, BarCodeScanActivity.class);
        startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_QR_CODE_GENRIC_SCANNER);
    }

    /**
     * Requires the layout to contain both R.id.toolbar and R.id.text_toolbar_title. The built-in
     * action bar title is blanked so that only the custom TextView shows the title, and the up
     * arrow is routed through onOptionsItemSelected.
     */
    public void initToolBar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        TextView toolbarTitle = findViewById(R.id.text_toolbar_title);
        toolbarTitle.setText(title);
    }

    /**
     * Unlike initToolBar, this tolerates a layout without the title view and does nothing in that
     * case.
     */
    public void setToolBarTitle(String title) {

        TextView toolbarTitle = findViewById(R.id.text_toolbar_title);
        if (toolbarTitle != null)
            toolbarTitle.setText(title);
    }

    @SuppressWarnings("unused")
    private void initToolBar(String title, String subTitle) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        TextView toolbarTitle = findViewById(R.id.text_toolbar_title);
        toolbarTitle.setText(title);
        if (StringUtils.isNotEmpty(subTitle)) {
            TextView textToolbarSubTitle = findViewById(R.id.text_toolbar_sub_title);
            textToolbarSubTitle.setVisibility(View.VISIBLE);
            textToolbarSubTitle.setText(subTitle);
        }
    }

    /**
     * Converts a recommended-cart event into a RefreshSavingAmount broadcast on the default bus.
     * It runs on the main thread while this activity is registered, from onStart until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedEventCart item) {
        EventBus.getDefault().post(new RefreshSavingAmount());
    }

    /**
     * Leaves screens without R.id.free_delivery_widget untouched. With the widget present, a model
     * updates it and null hides it.
     */
    private void handleFreeDelivery(FreeDeliveryModel freeDeliveryModel) {
        FreeDeliveryWidget freeDeliveryWidget = findViewById(R.id.free_delivery_widget);
        if (freeDeliveryWidget != null) {

            if (freeDeliveryModel != null) {
                freeDeliveryWidget.updateWidget(freeDeliveryModel);
            } else {
                freeDeliveryWidget.hideWidget();
            }

        }
    }

    /**
     * Routes the toolbar up arrow through onBackPressed so the end transition runs. super is still
     * called, and its result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the Play services SMS Retriever. Both listeners are empty, so whether the start
     * succeeded or failed has no effect here.
     */
    public void initSmsRetriever() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(aVoid -> {
            // API successfully started
        });

        task.addOnFailureListener(e -> {
        });
    }

    /**
     * Drives the savings strip from the feature-switch config. It stops early when the config is
     * absent, disabled, or when the layout has no R.id.layout_bachate_raho. Colours and images are
     * applied only on the call that first makes the strip visible, while the texts are refreshed
     * on every call.
     */
    public void showBachateRaho(double totalSaving, boolean showSaving) {
        AppIntroduction appIntroduction = WelriRixPreference.getFeatureSwitch().getAppIntroduction();
        if (appIntroduction == null || appIntroduction.getBachateRahoStripConfig() == null) {
            return;
        }
        BachateRahoStripConfig bachateRahoConfig = appIntroduction.getBachateRahoStripConfig();
        if (bachateRahoConfig.enable) {
            View bachateRaho = findViewById(R.id.layout_bachate_raho);
            if (bachateRaho != null) {
                ImageView imageHashTag = bachateRaho.findViewById(R.id.image_hashtag);
                TextView textBachateRaho1 = bachateRaho.findViewById(R.id.text_bachate_raho_1);
                ImageView imageSavingCart = bachateRaho.findViewById(R.id.image_saving_cart);
                TextView textBachateRaho2 = bachateRaho.findViewById(R.id.text_bachate_raho_2);
                TextView textBachateRahoSaving = bachateRaho.findViewById(R.id.text_bachate_raho_amount);
                View layoutSaving = bachateRaho.findViewById(R.id.layout_bachate_raho_saving);
                ImageView imgSavingBg = bachateRaho.findViewById(R.id.saving_bg);
                // The pulse runs only on SDK levels above 26 and is built once; later calls reuse
                // the running animation.
                if (Build.VERSION.SDK_INT > 26 && savingAnimation == null)
                    savingAnimation = setAlphaAnimation(layoutSaving);
                // Visibility acts as a "styled already" marker, so a config change is not
                // re-applied while the strip stays visible.
                if (bachateRaho.getVisibility() != View.VISIBLE) {
                    bachateRaho.setVisibility(View.VISIBLE);
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, and nothing here catches it.
                    bachateRaho.setBackgroundColor(Color.parseColor(bachateRahoConfig.bg_color));
                    textBachateRaho1.setTextColor(Color.parseColor(bachateRahoConfig.bachate_raho_text_color));
                    textBachateRaho2.setTextColor(Color.parseColor(bachateRahoConfig.bachate_raho_text_color));
                    textBachateRahoSaving.setTextColor(Color.parseColor(bachateRahoConfig.bachate_raho_text_color));
                    ImageUtils.loadImage(this, imageHashTag, bachateRahoConfig.hashtag_image_url);
                    ImageUtils.loadImage(this, imgSavingBg, bachateRahoConfig.bachate_raho_saving_bg_url);
                    ImageUtils.loadImage(this, imageSavingCart, bachateRahoConfig.bachate_raho_cart_url);
                }

                // Both branches hide the saving-cart image; they differ only in which config texts
                // are shown and whether an amount appears.
                if (showSaving) {
                    imageSavingCart.setVisibility(View.GONE);
                    textBachateRaho1.setText(bachateRahoConfig.bachate_raho_text1);
                    textBachateRaho2.setText(bachateRahoConfig.bachate_raho_text2);
                    // For example, totalSaving 12.5 shows as "₹" followed by twoDecimal(12.5).
                    textBachateRahoSaving.setText("₹" + UtilityMethods.twoDecimal(totalSaving));

                } else {
                    imageSavingCart.setVisibility(View.GONE);
                    textBachateRaho1.setText(bachateRahoConfig.bachate_raho_no_saving_text1);
                    textBachateRaho2.setText(bachateRahoConfig.bachate_raho_no_saving_text2);
                    // Clears any amount left from an earlier call in which there were savings.
                    textBachateRahoSaving.setText("");
                }
            }
        }

    }

    /**
     * Pulses alpha from 1 down to 0.4 over 500 ms, then back to 1 over 500 ms, so each cycle lasts
     * one second. When the set ends, its listener posts a restart, so the cycle repeats until the
     * listener is removed. The set is started before it is returned.
     */
    public static AnimatorSet setAlphaAnimation(View mViewToAnimate) {
        ObjectAnimator mAlphaAnimation = ObjectAnimator.ofFloat(mViewToAnimate, "alpha", 1f, 0.4f);
        mAlphaAnimation.setDuration(500);

        ObjectAnimator mAlphaAnimationBack = ObjectAnimator.ofFloat(mViewToAnimate, "alpha", 0.4f, 1f);
        mAlphaAnimationBack.setDuration(500);

        final AnimatorSet mAnimationSet = new AnimatorSet();
        // Orders the two animators: the fade back to full alpha plays after the fade down.
        mAnimationSet.play(mAlphaAnimationBack).after(mAlphaAnimation);

        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The restart is posted to a new Handler on the current thread's looper instead of
                // calling start() inside the end callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mAnimationSet.start();
                    }
                });

            }
        });

        mAnimationSet.start();
        return mAnimationSet;

    }

    /**
     * Opens the login screen class configured in preferences, passing the caller name under
     * "CLASS". The result comes back to onActivityResult with reqCode, which the base switch
     * handles only if it equals one of its own request codes.
     */
    public void showLoginActivity(String classInvoked, int reqCode) {
        Intent intent;
        intent = new Intent(context, WelriRixPreference.getLoginClass());

        intent.putExtra("CLASS", classInvoked);
        startActivityForResult(intent, reqCode);
    }

    /**
     * Handles four request codes. Results from the store picker save the chosen store id and then
     * either retry a voucher or open the store page, and scanner results are dispatched by their
     * "type" extra. Other request codes get only the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Second step of the voucher flow. After the user picks a store, the store id is
            // saved, subclasses are told through onStoreChange, and the voucher is assigned again
            // with the code kept from the scan.
            case AppConstants.RequestCodes.REQUEST_STORE_LANDING_LOCATION_VOUCHER_ASSIGN:
                if (resultCode == RESULT_OK && data != null) {
                    WelriRixPreference.setStorePageId(data.getExtras().getString("store_id"));
                    onStoreChange();
                    assignVoucher(scannedCode);
                }
                break;
            case AppConstants.RequestCodes.REQUEST_ASSIGN_SUCCESS:
                if (resultCode == RESULT_OK) {
                    onScanSuccess();
                }
                break;
            // The scanner result carries "type" and "code". Only "slo", "slv" and "slp" are acted
            // on; any other type is ignored, though the code is still stored.
            case AppConstants.RequestCodes.REQUEST_QR_CODE_GENRIC_SCANNER:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    String type = extras.getString("type");
                    scannedCode = extras.getString("code");
                    switch (type) {
                        case "slo":
                            LocationWidgetModel model = new LocationWidgetModel();
                            model.setLocation("Home");
                            UtilityMethods.handleDeepLink(this, Uri.parse("welririx://slo/" + scannedCode), model);
                            break;
                        case "slv":
                            assignVoucher(scannedCode);
                            break;
                        case "slp":
                            // The scanned code becomes the store page id, so onStorePageOffer
                            // finds an id and opens the offers page directly instead of the store
                            // picker.
                            WelriRixPreference.setStorePageId(scannedCode);
                            onStorePageOffer("deeplink");
                            break;
                    }
                }
                break;
            // The extras returned by the picker are reused as the store page arguments, with
            // PAGE_TYPE set to STORE_OFFERS before the page opens.
            case AppConstants.RequestCodes.REQUEST_STORE_LANDING_LOCATION:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    WelriRixPreference.setStorePageId(extras.getString("store_id"));
                    extras.putString("PAGE_TYPE", "STORE_OFFERS");
                    showStorePage(extras);
                }
                break;
        }
    }

    /**
     * Posts the scanned code, plus store_id when one is saved, to the voucher-assign endpoint. A
     * response with flag 1 opens the scan-success screen. Flag 5 with a non-empty store list opens
     * a store picker, whose result re-enters assignVoucher through onActivityResult. Every other
     * response shows the server message in an alert.
     */
    private void assignVoucher(String code) {

        try {
            JSONObject params = new JSONObject();
            params.put("code", code);
            if (StringUtils.isNotEmpty(WelriRixPreference.getStorePageId())) {
                // The store id also goes into the URL query string, where it is appended even when
                // empty.
                params.put("store_id", WelriRixPreference.getStorePageId());
            }
            makeNetworkRequest(new OnNetworkResponseListener() {
                               @Override
                               public void onResponseReceived(String response) {

                               }

                               @Override
                               public void onResponseLoaded(String response) {
                                   try {
                                       SPVoucherAssignResponse assignResponse = new Gson().fromJson(response, SPVoucherAssignResponse.class);
                                       // The template id from the response is the only data passed
                                       // to the success screen.
                                       if (assignResponse.flag == 1) {
                                           Bundle bundle = new Bundle();
                                           bundle.putString("template_id", assignResponse.template_id);
                                           showScanSuccess(bundle);

                                           OmniChannelEvents.scanSuccess(getApplicationContext(), "SLV", scannedCode);

                                       } else if (assignResponse.flag == 5 && StringUtils.isNotEmpty(assignResponse.stores)) {

                                           OmniChannelEvents.scanFailure(getApplicationContext(), assignResponse.message);

                                           Bundle bundle = new Bundle();
                                           bundle.putStringArrayList("stores", assignResponse.stores);
                                           // The picker result comes back under
                                           // REQUEST_STORE_LANDING_LOCATION_VOUCHER_ASSIGN, which
                                           // saves the chosen store and calls assignVoucher again.
                                           startActivityForResult(ActivityUtils.getIntentFor(NewBaseActivity.this, ActivityUtils.ACTIVITIES.STORE_SELECTION_PAGE_BOTTOM_SHEET, bundle), AppConstants.RequestCodes.REQUEST_STORE_LANDING_LOCATION_VOUCHER_ASSIGN);
                                       } else {
                                           OmniChannelEvents.scanFailure(getApplicationContext(), assignResponse.message);


                                           // The single "Cancel" button only dismisses the dialog,
                                           // because no action is passed.
                                           showAlert("", assignResponse.message, "Cancel", null);
                                       }
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }

                               @Override
                               public void onResponseFailed(VolleyError error) {

                               }
                           },
                    "https://api.grocery.example/v5/voucher/assign?store_id=" + WelriRixPreference.getStorePageId(), Request.Method.POST, params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached when ScanSuccessActivity returns RESULT_OK; the base hook that is called does
     * nothing.
     */
    public void onScanSuccess() {
        onStorePageVault();
    }


    /**
     * With no saved store id, the store picker opens first, and its result goes through
     * REQUEST_STORE_LANDING_LOCATION to showStorePage. Otherwise the offers page opens at once
     * with the given source.
     */
    public void onStorePageOffer(String source) {
        if (StringUtils.isEmpty(WelriRixPreference.getStorePageId())) {
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.STORE_SELECTION_PAGE, bundle), AppConstants.RequestCodes.REQUEST_STORE_LANDING_LOCATION);
        } else {
            showStorePage("STORE_OFFERS", source);
        }
    }

    /**
     * Wraps the page type and source in a bundle under "PAGE_TYPE" and "source", the keys the
     * store landing page receives.
     */
    public void showStorePage(String store_page_type, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("PAGE_TYPE", store_page_type);
        bundle.putString("source", source);
        showStorePage(bundle);
    }

    public void showStorePage(Bundle args) {
        startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.STORE_LANDING_PAGE, args));
    }

    /**
     * Calls exactly one callback method per request. onSuccess is called only when the body is
     * non-empty, parses and has flag 1, and the customer is cached in preferences before the
     * callback. An empty body, a parse error, another flag or a network failure each call
     * onFailure.
     */
    public void fetchRazorpayCustomer(RazorpayCustomerCallback callback) {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                if (StringUtils.isNotEmpty(response)) {
                    try {
                        RazorpayCustomer razorpayCustomer = new Gson().fromJson(response, RazorpayCustomer.class);
                        if (razorpayCustomer.flag == 1) {
                            WelriRixPreference.setRazorpayCustomer(razorpayCustomer);
                            callback.onSuccess(razorpayCustomer);
                            // The return skips the onFailure call that all other response outcomes
                            // reach.
                            return;
                        }
                    } catch (Exception e) {

                    }

                }
                callback.onFailure();
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                callback.onFailure();
            }
        }, "https://api.grocery.example/v1/payment/getcustomerdata", Request.Method.GET, null);
    }

    /**
     * Shows the loader only when asked, but hides it on every response or failure. With flag 1,
     * the customer id and the client auth token with its expiry are stored before the optional
     * callback runs. Flag 0 with a result text shows that text as a toast. Unparseable or null
     * responses and other flags return silently, without running the callback.
     */
    public void fetchJuspayCustomerId(boolean showLoader, Runnable callback) {
        if (showLoader) {
            UtilityMethods.showLoader(this);
        }
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                JuspayCustomer juspayCustomer;
                try {
                    juspayCustomer = new Gson().fromJson(response, JuspayCustomer.class);
                } catch (Exception e) {
                    // A parse error returns silently; the loader has already been hidden above.
                    return;
                }
                if (juspayCustomer == null) {
                    return;
                }
                if (juspayCustomer.getFlag() == 1) {
                    WelriRixPreference.setJuspayCustomerId(juspayCustomer.getJuspayuserid());
                    WelriRixPreference.setJuspayAuthToken(juspayCustomer.client_auth_token, juspayCustomer.client_auth_token_expiry);

                    if (callback != null) {
                        callback.run();
                    }
                } else if (juspayCustomer.getFlag() == 0 && StringUtils.isNotEmpty(juspayCustomer.getResult())) {
                    showToast(juspayCustomer.getResult());
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }
        }, "https://api.grocery.example/v2/juspay/customer", Request.Method.GET, "");
    }

    /**
     * Tells the cart endpoint whether the order is pickup (is_pickup 1) or delivery (0), and times
     * the call under SET_PICKUP_API. The loader is shown only if it is not already on screen. The
     * success handler does not read the response body.
     */
    public void setPickup(boolean showLoader, boolean pickup, Runnable successRun) {
        UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
        userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.SET_PICKUP_API);
        JSONObject params = new JSONObject();
        try {
            params.put("is_pickup", pickup ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Checking isLoaderShowing avoids stacking a second loader when the caller already shows
        // one.
        if (showLoader && !UtilityMethods.isLoaderShowing()) {
            UtilityMethods.showLoader(this);
        }
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                // The timer is ended on both paths, with the body on success and the error text on
                // failure, so every start is matched.
                userExperiorTrackApiCallTime.endTimer(ApiNameConstant.SET_PICKUP_API, response);
                // The local order mode is updated only after the server responds, so on a failure
                // the mode is unchanged and successRun is not called.
                WelriRixPreference.setOrderMode(pickup ? "pickup" : "delivery");
                UtilityMethods.hideLoader();
                if (successRun != null) {
                    successRun.run();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                userExperiorTrackApiCallTime.endTimer(ApiNameConstant.SET_PICKUP_API, error.toString());
                UtilityMethods.hideLoader();
            }
        }, "https://api.grocery.example/v1/cart/pickup", Request.Method.POST, params.toString());
    }

    /**
     * Sends the secondary flag as 1 or 0 to the cart endpoint. Unlike setPickup, nothing is stored
     * locally and the call is not timed; only the loader and successRun react to the response.
     */
    public void setSecondary(boolean showLoader, boolean secondary, Runnable successRun) {
        JSONObject params = new JSONObject();
        try {
            params.put("secondary", secondary ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (showLoader && !UtilityMethods.isLoaderShowing()) {
            UtilityMethods.showLoader(this);
        }
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                if (successRun != null) {
                    successRun.run();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }
        }, "https://api.grocery.example/v2/cart/secondary", Request.Method.POST, params.toString());
    }

    /**
     * Saving startedAt keeps the checkout-expiry clock running from the first creation when the
     * activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("STARTED_AT", startedAt);
    }

    /**
     * Sets startedAt first, from the saved state when "STARTED_AT" is present and from the current
     * time otherwise. The transition is overridden before super.onCreate. requestHandler is
     * assigned last, so subclasses may call makeNetworkRequest only after super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey("STARTED_AT")) {
            startedAt = new Date().getTime();
        } else {
            startedAt = savedInstanceState.getLong("STARTED_AT");
        }
        // Hands this activity to AppsFlyer so it can read push-notification data from the
        // launching intent.
        AppsFlyerLib.getInstance().sendPushNotificationData(this);
        logLifeCycle("onCreate");
        if (showStartAnimation()) {
            startTransitionAnimation();
        }
        super.onCreate(savedInstanceState);
        requestHandler = RequestHandler.getInstance(this);
    }

    /**
     * Picks the enter and exit animations for opening this screen from getAnimationType. For
     * example, ANIMATION_BOTTOM_TOP slides the new screen up with a fade while the old one does
     * not animate.
     */
    private void startTransitionAnimation() {
        switch (getAnimationType()) {
            case ANIMATION_LEFT_RIGHT:
                overridePendingTransition(R.anim.in_from_right_fade_in, R.anim.out_to_left_fade_out);
                break;
            case ANIMATION_BOTTOM_TOP:
                overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
                break;
            case ANIMATION_FADE_IN:
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case NO_ANIMATION:
                overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
                break;

            default:
                overridePendingTransition(R.anim.in_from_right_fade_in, R.anim.out_to_left_fade_out);
                break;
        }

    }

    /**
     * Mirrors startTransitionAnimation for leaving the screen. The slide variants use the reverse
     * direction, and the fade and no-animation cases use the same pair as on entry.
     */
    private void endTransitionAnimation() {
        switch (getAnimationType()) {
            case ANIMATION_LEFT_RIGHT:
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case ANIMATION_BOTTOM_TOP:
                overridePendingTransition(R.anim.in_from_bottom, R.anim.no_animation);
                break;
            case ANIMATION_FADE_IN:
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case NO_ANIMATION:
                overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
                break;

            default:
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }

    }


    /**
     * Registers on the default EventBus only when not yet registered. onStart can run again after
     * onStop while the registration remains until onDestroy, so registering again would throw.
     */
    @Override
    protected void onStart() {
        isRunning = true;
        logLifeCycle("onStart");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
        // The expiry check runs after super.onStart, so it runs each time the screen returns to
        // the foreground, not only on first start.
        if (CHECK_FOR_CHECKOUT_EXPIRE && isCheckoutExpire()) {
            onCheckoutExpire();
        }
    }

    /**
     * Expiry counts only when the feature switch sets more than 10000 ms. For example, an expiry
     * of 600000 with startedAt at T is true from T+600001 on, while an expiry of 5000 never
     * triggers.
     */
    private boolean isCheckoutExpire() {
        return WelriRixPreference.getFeatureSwitch().getCheckoutExpiry() > 10000 && new Date().getTime() > startedAt + WelriRixPreference.getFeatureSwitch().getCheckoutExpiry();
    }

    /**
     * Empty hook; subclasses that enable CHECK_FOR_CHECKOUT_EXPIRE override it.
     */
    protected void onCheckoutExpire() {
    }

    @Override
    protected void onPause() {
        logLifeCycle("onPause");
        super.onPause();
        isViewing = false;
    }

    /**
     * Opens the customer-support FAQ screen; showAnythingElse(FAQ) and requestCallBack also end
     * here.
     */
    public void showCustomerHome() {
        Intent intent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.CS_FAQ);
        startActivity(intent);
    }

    public void showSQGVHome() {
        Intent intent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.SQGV_HOME);
        // SINGLE_TOP with CLEAR_TOP reuses an SQGV home already in the task and removes the
        // activities above it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Skips null views; otherwise UtilityMethods disables the view for `time` using this
     * activity's handler.
     */
    public void disableViewFor(View view, int time) {
        if (view != null) UtilityMethods.disableViewFor(handler, view, time);
    }

    /**
     * Casts the given context to an Activity, so it must be one. Clearing the translucent flag and
     * adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar with the
     * colour.
     */
    public void changeStatusBarColor(Context context, int color) {
        Window window = ((Activity) context).getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Walks TabLayout's view tree: child 0 is taken as the tab strip, and each tab view's TextView
     * children get the bold typeface, no forced caps and a size of 17.3 sp. The method relies on
     * that internal layout of TabLayout.
     */
    public void changeTabsFont(TabLayout tabs, Typeface fontNameBold) {
        ViewGroup vg = (ViewGroup) tabs.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(fontNameBold, Typeface.NORMAL);
                    ((TextView) tabViewChild).setAllCaps(false);
                    ((TextView) tabViewChild).setTextSize(17.3f);
                }
            }
        }
    }

    /**
     * Default transition style. Subclasses override it to change both the opening and the closing
     * animation.
     */
    public int getAnimationType() {
        return ANIMATION_LEFT_RIGHT;
    }

    /**
     * Runs the normal back handling, then the closing transition if showEndAnimation allows it.
     * Any exception from either is dropped.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            if (showEndAnimation()) {
                finishAnimation();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Overriding this or showStartAnimation to return false turns off the closing or opening
     * transition respectively.
     */
    public boolean showEndAnimation() {
        return true;
    }

    public boolean showStartAnimation() {
        return true;
    }

    public void finishAnimation() {
        endTransitionAnimation();
    }


    /**
     * Registers the local receiver here, so updates are received only after the screen has resumed
     * once. The posted runnable runs after the current message finishes, then replays the cached
     * payment summary through onMessageEvent and refreshes the free-delivery widget. A
     * RefreshSavingAmount event is posted whenever the widget exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        logLifeCycle("onResume");
        registerLocalReceiver();
        UtilityMethods.enableUserInteractionOnScreen(context);
        UtilityMethods.sendScreenViewEventToFirebase(context);
        isViewing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                PaymentSummaryResponse summaryResponse = WelriRixPreference.getPaymentSummaryResponse();
                if (summaryResponse != null && summaryResponse.data != null) {
                    // onMessageEvent already updates the free-delivery widget, so the
                    // handleFreeDelivery call below applies the same model a second time.
                    onMessageEvent(summaryResponse);
                    FreeDeliveryModel freeDeliveryModel = summaryResponse.data.getFreeDeliveryModel();
                    handleFreeDelivery(freeDeliveryModel);
                }
                FreeDeliveryWidget freeDeliveryWidget = findViewById(R.id.free_delivery_widget);
                if (freeDeliveryWidget != null) {
                    EventBus.getDefault().post(new RefreshSavingAmount());
                }
            }
        });

    }

    /**
     * Empty; every lifecycle method calls it, so adding a log here covers all screens.
     */
    void logLifeCycle(String life) {
    }

    /**
     * Listens for "local_broadcast_update_item" through LocalBroadcastManager. The receiver stays
     * registered across onPause and onStop until onDestroy, so updates still arrive while the
     * screen is in the background.
     */
    public void registerLocalReceiver() {
        if (broadcastReceiver != null && !isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("local_broadcast_update_item"));
            isReceiverRegistered = true;
        }
    }

    /**
     * Tears down in order: receiver, pending requests, savings animation, then the EventBus
     * subscription.
     */
    @Override
    protected void onDestroy() {
        logLifeCycle("onDestroy");
        super.onDestroy();
        unregisterLocalReceiver();
        cancelPageRequests();
        if (savingAnimation != null) {
            // Listeners are removed before cancel(). cancel() also reports the animation as ended,
            // and the end listener would otherwise post another start.
            savingAnimation.removeAllListeners();
            savingAnimation.cancel();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void unregisterLocalReceiver() {
        if (broadcastReceiver != null && isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            isReceiverRegistered = false;
        }
    }

    /**
     * Adds (not replaces) the fragment into the given container, tagged with the numeric code as a
     * string, the same tag getFragmentById looks up. When toAdd is true, the tag also names the
     * back-stack entry. commitAllowingStateLoss lets this run after the state has been saved, but
     * the change may be lost if the activity is later restored.
     */
    public void openThisFragment(int fragmentName, Fragment fragment, boolean toAdd, int fragmentId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        fragmentTransaction.add(fragmentId, fragment, String.valueOf(fragmentName));

        if (toAdd) {
            fragmentTransaction.addToBackStack(String.valueOf(fragmentName));
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Adds into R.id.frame_layout, which the layout must provide. A null fragment is ignored. A
     * plain commit() throws IllegalStateException if called after onSaveInstanceState.
     */
    public void addFragment(Fragment fragment, boolean addFragmentToBackStack, boolean defaultAnimations, String fragmentTag) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (defaultAnimations) {
                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            }

            transaction.add(R.id.frame_layout, fragment, fragmentTag);

            if (addFragmentToBackStack) {
                transaction.addToBackStack(fragmentTag);
            }

            transaction.commit();
        }
    }

    /**
     * Like addFragment, but replace() removes the fragments already in R.id.frame_layout before
     * adding the new one.
     */
    public void replaceFragment(Fragment fragment, boolean addFragmentToBackStack, boolean defaultAnimations, String tag) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (defaultAnimations) {
                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
            }

            transaction.replace(R.id.frame_layout, fragment, tag);

            if (addFragmentToBackStack) {
                transaction.addToBackStack(tag);
            }

            transaction.commit();
        }
    }

    /**
     * Posts a VideoPlayerEvents notice on the default bus before each call, then builds the
     * request through requestHandler and records it so onDestroy can cancel it.
     */
    public void makeNetworkRequest(OnNetworkResponseListener onNetworkResponseListener, String url, int method, String body) {
        EventBus.getDefault().post(new VideoPlayerEvents(13, "API calling"));
        StringRequest stringRequest = requestHandler.makeNetworkRequest(
                onNetworkResponseListener,
                url, method, body
        );
        addStringRequest(stringRequest);
    }

    /**
     * This is the same as the four-argument form, but it passes null for the extra handler
     * argument and forwards checkTokenStatus.
     */
    public void makeNetworkRequest(OnNetworkResponseListener onNetworkResponseListener, String url, int method, String body, boolean checkTokenStatus) {
        EventBus.getDefault().post(new VideoPlayerEvents(13, "API calling"));
        StringRequest stringRequest = requestHandler.makeNetworkRequest(
                onNetworkResponseListener,
                url, method, body, null, checkTokenStatus
        );
        addStringRequest(stringRequest);
    }

    /**
     * Requests stay in the list after they complete; only cancelPageRequests clears them.
     */
    public void addStringRequest(StringRequest stringRequest) {
        if (arrayListStringRequests == null) {
            arrayListStringRequests = new ArrayList<>();
        }

        arrayListStringRequests.add(stringRequest);
        MyLog.d("Volley", "Starting Request in class: " + context.getClass().getSimpleName());
    }

    /**
     * The no-location snackbar is dismissed only when this instance is a NewMainActivity; other
     * screens just clear isRunning.
     */
    @Override
    protected void onStop() {
        isRunning = false;
        logLifeCycle("onStop");
        if (context != null && (this instanceof NewMainActivity)) {
            UtilityMethods.dismissNoLocationSnackbar(handler);
        }
        super.onStop();
    }

    /**
     * Also called directly from onResume with the cached summary. A positive total_saving shows
     * the strip with that amount; zero or a negative value shows the no-saving texts. For example,
     * 0.0 gives showBachateRaho(0, false). With no data, only the free-delivery widget is hidden
     * and the strip is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaymentSummaryResponse summaryResponse) {

        if (summaryResponse != null && summaryResponse.data != null) {
            if (summaryResponse.data.total_saving > 0) {
                showBachateRaho(summaryResponse.data.total_saving, true);
            } else {
                showBachateRaho(0, false);
            }
            FreeDeliveryModel freeDeliveryModel = summaryResponse.data.getFreeDeliveryModel();
            handleFreeDelivery(freeDeliveryModel);
        } else {
            handleFreeDelivery(null);
        }
    }

    /**
     * Empty subscriber for String events on the default bus; subclasses override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
    }

    /**
     * Cancels every tracked request, skipping null entries, then drops the list. A later
     * addStringRequest therefore starts a new one.
     */
    private void cancelPageRequests() {
        if (arrayListStringRequests != null) {
            MyLog.d("Volley", "Cancelling string requests for " + context.getClass().getSimpleName());
            for (int i = 0; i < arrayListStringRequests.size(); i++) {
                StringRequest stringRequest;
                stringRequest = arrayListStringRequests.get(i);
                if (stringRequest != null) {
                    MyLog.d("Volley", "String Request Stop Hash Code: " + stringRequest.hashCode());
                    stringRequest.cancel();
                }
            }
            arrayListStringRequests.clear();
            arrayListStringRequests = null;
        }
    }

    public void openSearchPage() {
        UtilityMethods.openSearchPage(this, "", false);
    }

    /**
     * Opens the store picker with no extras. The base onActivityResult handles the result only
     * when code equals REQUEST_STORE_LANDING_LOCATION or
     * REQUEST_STORE_LANDING_LOCATION_VOUCHER_ASSIGN.
     */
    public void openLocationSelector(int code) {
        startActivityForResult(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.STORE_SELECTION_PAGE, null), code);
    }

    /**
     * Returns the fragment already registered under this code's tag, so for an existing fragment
     * the bundle is ignored. Only when none is found is a new one built from the code. A code with
     * no case returns null.
     */
    public Fragment getFragment(int fragmentName, Bundle bundle) {
        Fragment fragment = getFragmentById(fragmentName);
        if (fragment == null) {
            switch (fragmentName) {
                case AppConstants.FragmentCodes.SB_WELCOME:
                    fragment = SBWelcomeFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.SB_OTP:
                    fragment = SBOTPFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.SB_SUCCESS:
                    fragment = SBSuccessFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.SB_NEW_USER:
                    fragment = SBNewUserFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.INFORMATION:
                    fragment = MyInfoFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.CC_TRANSACTION_LIST:
                    fragment = ClubCardTransactionListFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.CC_TRANSACTION_DETAIL:
                    fragment = ClubCardTransactionDetailFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.NAVIGATION_DRAWER:
                    fragment = NavigationDrawerFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.NAVIGATION_CATEGORY:
                    fragment = NavigationDrawerCategoryFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.NAVIGATION_SLP:
                    fragment = NavigationDrawerStorePageFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.NAVIGATION_INFO:
                    fragment = MyInfoDrawerFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_CONFIRM_PICKUP:
                    fragment = ConfirmPickupFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_CARD_INVALID:
                    fragment = CardInvalidFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.CC_WALKTHROUGH:
                    fragment = ClubCardWalkthroughFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.CC_OTP:
                    fragment = ClubCardOTPFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.CC_VERIFICATION:
                    fragment = ClubCardVerificationFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.LOCATION_SEARCH:
                    fragment = LocationSearchFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.ADD_EDIT_ADDRESS:
                    fragment = AddAddressFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.SIGNIN_PASSWORD:
                    // This fragment and the forgot-password fragment below are created without the
                    // bundle.
                    fragment = new SignInPasswordFragment();
                    break;
                case AppConstants.FragmentCodes.FORGOT_PASSWORD:
                    fragment = new ForgotPasswordFragment();
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_CARD:
                    fragment = JuspayAddCardFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_CARDS:
                    fragment = JuspayCardsFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_WALLETS:
                    fragment = JuspayWalletsFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_PAYLATERS:
                    fragment = JuspayPaylatersFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_COD:
                    fragment = JuspayCODFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_CART_OFFERS:
                    fragment = CartOffersFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_SORT_OPTION:
                    fragment = SortOptionsFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_NB:
                    fragment = JuspayNetBankingFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_RETRY:
                    fragment = JuspayRetryFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_WALLET_CREATE:
                    fragment = JuspayWalletAuthenticateFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_WALLET_LINK:
                    fragment = JuspayWalletLinkFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_REMOVE_COUPON:
                    fragment = JuspayRemoveCouponFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_PAYMENT_DETAIL:
                    fragment = JuspayPaymentDetailFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_OUT_OF_STOCK:
                    fragment = OutOfStockFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_CATEGORY:
                    fragment = CategoryFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_MULTI_VARIANT:
                    fragment = MultiVariantFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_SODEXO_LOW_BALANCE:
                    fragment = JuspaySodexoLowBalanceFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_ORDER_TRACK_ITEMS:
                    fragment = OrderTrackItemsFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_TURBO_UPI_BANK:
                    fragment = TurboUPIBankingFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_TURBO_PERMISSION:
                    fragment = TurboPermissionFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_TURBO_SIM_SELECT:
                    fragment = TurboSelectSIMFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_SODEXO_VERIFICATION:
                    fragment = JuspaySodexoVerificationFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_UPI:
                    fragment = JuspayUPIFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_JUSPAY_UPI_COLLECT:
                    fragment = JuspayUPICollectFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_TURBO_MY_BANK_ACCOUNTS:
                    fragment = TurboMyBankAccountsFragment.newInstance(bundle);
                    break;
                case AppConstants.FragmentCodes.FRAGMENT_ONBOARDING_BANK_ACCOUNT:
                    fragment = TurboOnboardingBankFragment.newInstance(bundle);
                    break;
            }
        }
        return fragment;
    }

    /**
     * Looks up by the string form of the code, for example 12 becomes "12", matching the tags that
     * openThisFragment assigns.
     */
    @Nullable
    public Fragment getFragmentById(int fragmentName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(String.valueOf(fragmentName));
    }

    /**
     * Null or empty text is ignored. The duration is fixed as LENGTH_SHORT when the shared toast
     * is first created.
     */
    public void showToast(String text) {
        if (StringUtils.isNotEmpty(text)) {
            if (toast == null) {
                toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            }
            toast.setText(text);
            toast.show();
        }
    }

    /**
     * Empty hook fed by the local broadcast receiver. item is a ProductModel, AddressModel, Bundle
     * or null, as indicated by modelType.
     */
    public void OnUpdateObjectItem(Object item, int modelType, boolean shouldRefresh) {
    }

    /**
     * Puts the three arguments in a bundle and picks the screen from the runtime type of cs_query:
     * CSPreQuery or CSPostQuery. Any other type, including null, opens nothing.
     */
    public void showAnythingElse(FAQ faq, OrderListModel order_item, Parcelable cs_query) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("faq", faq);
        bundle.putParcelable("order_item", order_item);
        bundle.putParcelable("cs_query", cs_query);
        if (cs_query instanceof CSPreQuery) {
            startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.CS_PRE_QUERY_OTHER_DETAIL, bundle));
        } else if (cs_query instanceof CSPostQuery) {
            startActivity(ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.CS_POST_OTHER_ISSUE, bundle));
        }
    }

    /**
     * Opens the FAQ home through showCustomerHome.
     */
    public void showAnythingElse(FAQ faq) {
        showCustomerHome();
    }

    /**
     * Reads the button action from the selected screen. An action containing "chat", in any case,
     * starts the chat flow with the ticket id. Any other non-empty action is parsed as a deep-link
     * URI with an empty location. An empty action does nothing.
     */
    public void requestStartChat(CSSatisfied selectedSatisfied, String tktId) {

        if (StringUtils.isNotEmpty(selectedSatisfied.getScreen().getButton().getOnClick())) {
            if (selectedSatisfied.getScreen().getButton().getOnClick().toLowerCase().contains("chat")) {
                UtilityMethods.startKapChatFlow(this, tktId);
            } else {
                LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                locationWidgetModel.setLocation("");
                UtilityMethods.handleDeepLink(this, Uri.parse(selectedSatisfied.getScreen().getButton().getOnClick()), locationWidgetModel);
            }
        }

    }

    /**
     * When the selected screen has no link request, the link's onClick, if non-empty, is dialled
     * as a phone number and the method returns. Otherwise it sends the ticket id to the link's
     * relative URL with the link's method. On response it shows the server message, sets
     * RESULT_OK, finishes, and then opens the FAQ home.
     */
    public void requestCallBack(FAQTicketResponse ticket, CSSatisfied selectedSatisfied) {

        try {
            if (selectedSatisfied == null || selectedSatisfied.getScreen() == null || selectedSatisfied.getScreen().getLink() == null
                    || selectedSatisfied.getScreen().getLink().getRequest() == null) {
                if (StringUtils.isNotEmpty(selectedSatisfied.getScreen().getLink().getOnClick())) {
                    UtilityMethods.callNumber(this, selectedSatisfied.getScreen().getLink().getOnClick());
                }
                return;
            }
            UtilityMethods.showLoader(this);
            // The link supplies only the path appended to the API base; the HTTP method also comes
            // from the link.
            String url = "https://api.grocery.example/" + selectedSatisfied.getScreen().getLink().getRequest().getUrl();
            JSONObject body = new JSONObject();
            body.put("ticket_id", ticket.kapture_ticket);

            makeNetworkRequest(new OnNetworkResponseListener() {
                @Override
                public void onResponseReceived(String response) {
                }

                @Override
                public void onResponseLoaded(String response) {
                    UtilityMethods.hideLoader();
                    try {
                        FAQTicketResponse tktRes = new Gson().fromJson(response, FAQTicketResponse.class);
                        showToast(tktRes.message);
                        setResult(Activity.RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try/catch, so the FAQ home opens even when the response
                    // could not be parsed.
                    showCustomerHome();
                }

                @Override
                public void onResponseFailed(VolleyError error) {

                }
            }, url, selectedSatisfied.getScreen().getLink().getRequest().getMethodInt(), body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e(getLocalClassName(), e.getMessage());
        }
    }

    public void showHome() {
        Intent intent = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.HOME_PAGE);
        startActivity(intent);
    }

    /**
     * The success screen opens without an animation. Its result comes back under
     * REQUEST_ASSIGN_SUCCESS, where RESULT_OK leads to onScanSuccess.
     */
    public void showScanSuccess(Bundle bundle) {
        Intent intent = new Intent(this, ScanSuccessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(bundle);
        startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_ASSIGN_SUCCESS);
    }

    /**
     * Posted through the handler, so it can be called from callbacks. The dialog cannot be
     * cancelled by back or an outside tap. Its only button dismisses it and then runs action, if
     * one is given. The title is set only when non-empty.
     */
    public void showAlert(String title, String message, String btn_title, Runnable action) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(NewBaseActivity.this);
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(btn_title, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                if (action != null) {
                                    action.run();
                                }
                            }
                        });
                if (StringUtils.isNotEmpty(title)) {
                    builder.setTitle(title);
                }
                builder.show();

            }
        });


    }

    /**
     * Sends the request's own param and value, plus query_id and the ticket id, to the request's
     * URL with its method. The response and failures are ignored, any exception is dropped, and a
     * null request sends nothing.
     */
    public void performYesNoRequest(CSRequest request, int talkToAgent, FAQTicketResponse ticket) {

        if (request != null) {
            try {
                JSONObject body = new JSONObject();
                body.put(request.getParam(), request.getValue());
                body.put("query_id", talkToAgent);
                body.put("id", ticket.id);


                makeNetworkRequest(new OnNetworkResponseListener() {
                    @Override
                    public void onResponseReceived(String response) {
                    }

                    @Override
                    public void onResponseLoaded(String response) {

                    }

                    @Override
                    public void onResponseFailed(VolleyError error) {

                    }
                }, "https://api.grocery.example/" + request.getUrl(), request.getMethodInt(), body.toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Empty hook called after a store is picked during voucher assignment.
     */
    public void onStoreChange() {
    }

    /**
     * Empty hook reached from onScanSuccess once the scan-success screen returns RESULT_OK.
     */
    public void onStorePageVault() {
    }

    public void showLightStatusBar() {
    }
}
