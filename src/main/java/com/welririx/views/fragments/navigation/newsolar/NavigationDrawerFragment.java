/*
 * Drives the app's navigation drawer: it picks a logged-in or logged-out layout from the saved
 * user id, fills the header and wallet area, and turns every tap into an activity launch, a host
 * callback or a logout. onCreateView loads the default shared preferences, binds the views,
 * applies the login state and then wires the click listeners, and later calls depend on that
 * order. The host pushes data in through the public setters, toggleProgressBar and
 * handleWalletHomeResponse, and gets events back through the listener interfaces captured in
 * onAttach. Logout clears the local product store, signs out of the social providers, clears user
 * preferences, broadcasts the change and closes the drawer.
 */
package com.welririx.views.fragments.navigation.newsolar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.appinbox.AppInboxActivity;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.bean.homeresponse.SmartBasketImage;
import com.welririx.customersupport.activity.CSFAQActivity;
import com.welririx.database.DatabaseHandler;
import com.welririx.events.NotificationEvents;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.hotoffer.activites.NewHotOffersActivity;
import com.welririx.interfaces.OnDrawerToggleListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.models.ClubCardModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.WalletHomeModel;
import com.welririx.order.activity.OrderActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.sqgv.activities.SQGVHomeActivity;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.Constants;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.activites.CustomerServiceActivity;
import com.welririx.views.activites.FAQActivity;

import java.util.List;

/**
 * Implements View.OnClickListener itself, so one onClick method receives every tap and tells the
 * views apart by id.
 */
public class NavigationDrawerFragment extends NewBaseFragment implements View.OnClickListener, Constants.Fragments {
    /*State to set the UI view elements*/
    private final int STATE_EMPTY = 0;
    /**
     * toggleNavigationState switches on these values, and any other value falls to the empty
     * state. setStateByLoginState only ever passes STATE_LOGGED_IN or STATE_LOGGED_OUT.
     */
    private final int STATE_LOGGED_OUT = 1;
    private final int STATE_LOGGED_IN = 2;
    /**
     * In the logged-out state, WELCOME_HEADER fills the name line and WELCOME_BODY fills the line
     * that shows "View profile" when logged in.
     */
    private final String WELCOME_HEADER = "Nice meeting you!";
    private final String WELCOME_BODY = "Login / Sign up";
    private final int LOGIN_METHOD_GOOGLE = 100;
    private final int LOGIN_METHOD_FACEBOOK = 200;
    private final int LOGIN_METHOD_MANUAL = 300;
    /*Layouts*/
    private View layoutUpdateAvaiable;
    private View layoutNavStore;
    private View layoutMyOrder;
    /*Buttons*/
    private View btnUpdateAvaiable;
    public TextView textViewNavigationLocation;
    private TextView textViewNavigationCategory;
    private TextView textViewNavigationWallet;
    private TextView textViewNavigationOrders;
    private TextView textViewPrivacyPolicy;
    private TextView textViewNavigationName;
    private TextView textViewNavigationOfferZone;
    private TextView textViewStateOneWalletBalance;
    private TextView textViewStateThreeWalletBalance;
    private TextView textViewStateThreeClubCardPoints;
    private TextView app_version;
    private ImageView imageViewNavigationProfile;
    private LinearLayout textViewAboutUs;
    private LinearLayout buttonFAQ;
    private LinearLayout buttonRateThisApp;
    private Button buttonCustomerService;
    private Button buttonReferAndEarn;

    private RelativeLayout relativeLayoutAccountSection;
    private LinearLayout linearLayoutInfoTop;
    private LinearLayout linearLayoutStateOneWallet;
    private LinearLayout linearLayoutStateThreeWallet;
    private LinearLayout linearLayoutInternalWallet;
    /**
     * Public, but its visibility is owned by the state methods: it is shown only by
     * setLoggedInState and hidden by both the logged-out and empty states.
     */
    public LinearLayout buttonNavigationLogout;
    private LinearLayout linearLayoutStarBazaarWallet;
    private LinearLayout sbc1;
    private ConstraintLayout constraintLayoutStateOneWalletClubCard;
    private ConstraintLayout constraintLayoutStateOneWalletBalance;
    private ProgressBar progressBarEmptyState;
    private ProgressBar progressBarWallet;
    /*Method attributes*/
    private SharedPreferences sharedPreferences;
    private String location;
    /**
     * These three host callbacks are assigned only in onAttach, when the host context implements
     * the matching interface; otherwise they stay null, and most call sites check for that.
     */
    private OnFragmentItemClickListener onFragmentItemClickListener;
    private OnFragmentRequestedListener onFragmentRequestedListener;
    private OnDrawerToggleListener onDrawerToggleListener;
    /**
     * Holds the last non-null response given to handleWalletHomeResponse; a null response leaves
     * the previous value in place, and showNavInfoFragment serializes this field.
     */
    private WalletHomeModel walletHomeModel;
    private Double walletBalance;
    private NestedScrollView scrollViewNavigation;
    /**
     * Set only through setGoogleSignInClient, and logoutFromGoogle calls signOut on it, so the
     * host must inject it before a logout can run.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Standard fragment factory: the arguments go through setArguments so the framework can
     * restore them when it recreates the fragment.
     */
    public static NavigationDrawerFragment newInstance(Bundle args) {
        NavigationDrawerFragment fragment = new NavigationDrawerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order matters: sharedPreferences must be loaded before setStateByLoginState reads
     * user_id, and initUIComponents must bind every field before the state methods change
     * visibility and before setOnClickListeners attaches listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        initUIComponents(view);
        setStateByLoginState();
        setOnClickListeners(view);
        return view;
    }

    /**
     * Binds the view fields from the inflated layout. A few views that are used only here (offer
     * terms, inbox, help, voucher) get their click listeners right away instead of in
     * setOnClickListeners.
     */
    private void initUIComponents(View view) {
        app_version = view.findViewById(R.id.app_version);
        progressBarEmptyState = view.findViewById(R.id.pb_nav_empty_state);

        linearLayoutInfoTop = view.findViewById(R.id.nav_header_layout);
        imageViewNavigationProfile = view.findViewById(R.id.iv_nav_profile_item);
        textViewNavigationCategory = view.findViewById(R.id.btn_nav_shop_category);
        textViewNavigationOfferZone = view.findViewById(R.id.btn_nav_offer_zone);
        sbc1 = view.findViewById(R.id.sbc1);
        linearLayoutStarBazaarWallet = view.findViewById(R.id.ll_nav_sb_wallet);
        textViewNavigationLocation = view.findViewById(R.id.btn_nav_location);
        layoutNavStore = view.findViewById(R.id.ll_nav_store);
        layoutUpdateAvaiable = view.findViewById(R.id.ll_nav_update_availabel);
        btnUpdateAvaiable = view.findViewById(R.id.btn_nav_update_available);
        textViewNavigationOrders = view.findViewById(R.id.btn_nav_my_orders);
        layoutMyOrder = view.findViewById(R.id.layout_my_order);
        buttonRateThisApp = view.findViewById(R.id.btn_nav_rate_this_app);
        linearLayoutInternalWallet = view.findViewById(R.id.ll_nav_i_wallet);
        buttonCustomerService = view.findViewById(R.id.btn_nav_customer_service);
        buttonReferAndEarn = view.findViewById(R.id.btn_refer_and_earn);
        scrollViewNavigation = view.findViewById(R.id.sv_nav);
        buttonFAQ = view.findViewById(R.id.btn_nav_faq);
        progressBarWallet = view.findViewById(R.id.pb_nav_wallet);
        buttonNavigationLogout = view.findViewById(R.id.btn_nav_logout);
        textViewNavigationName = view.findViewById(R.id.tv_nav_name_item);
        textViewNavigationWallet = view.findViewById(R.id.tv_nav_wallet_item);
        textViewStateThreeWalletBalance = view.findViewById(R.id.btn_nav_wallet_value);
        relativeLayoutAccountSection = view.findViewById(R.id.nav_others);
        /*
        Basic - Wallet Content
        */
        constraintLayoutStateOneWalletBalance = view.findViewById(R.id.cl_wallet_balance);
        textViewStateOneWalletBalance = view.findViewById(R.id.tv_wallet_balance_item);
        constraintLayoutStateOneWalletClubCard = view.findViewById(R.id.cl_wallet_club_card);
        linearLayoutStateOneWallet = view.findViewById(R.id.layout_wallet_state_one);
        linearLayoutStateThreeWallet = view.findViewById(R.id.layout_wallet_state_two);
        textViewStateThreeClubCardPoints = view.findViewById(R.id.tv_state_three_club_card_points);
        textViewAboutUs = view.findViewById(R.id.btn_nav_about_us);
        textViewPrivacyPolicy = view.findViewById(R.id.btn_nav_privacy_policy);

        View offerTerms = view.findViewById(R.id.btn_nav_offer_terms);
        offerTerms.setOnClickListener(this);

        View notification = view.findViewById(R.id.btn_ct_inbox);
        notification.setOnClickListener(this);

        view.findViewById(R.id.ll_nav_help_container).setOnClickListener(this);

        LinearLayout llNavVoucherContainer = view.findViewById(R.id.ll_nav_voucher_container);
        llNavVoucherContainer.setOnClickListener(this);

        TextView tvNavVoucherHeader = view.findViewById(R.id.tv_nav_voucher_header);

        // The voucher row and its header appear only when the remote config value getShowSQGV is
        // exactly 1; any other value hides both.
        if (WelriRixPreference.getRemoteConfig().getShowSQGV() == 1){
            llNavVoucherContainer.setVisibility(View.VISIBLE);
            tvNavVoucherHeader.setVisibility(View.VISIBLE);
        }
        else {
            tvNavVoucherHeader.setVisibility(View.GONE);
            llNavVoucherContainer.setVisibility(View.GONE);
        }

        // Reads versionName from the package manager; on any exception the trace is printed and
        // the label keeps whatever text the layout gave it.
        try {
            String verisonName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            app_version.setText("App Version : "+verisonName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.findViewById(R.id.sbc1).setOnClickListener(this);
    }

    /*
     * Sets the navigation view contents by the user's login state
     */
    public void setStateByLoginState() {
        // A missing or empty user_id in the default preferences counts as logged out. Any
        // non-empty value, whatever it holds, selects the logged-in layout.
        if (!sharedPreferences.getString("user_id", "").equals("")) {
            toggleNavigationState(STATE_LOGGED_IN);
        } else {
            toggleNavigationState(STATE_LOGGED_OUT);
        }
    }

    /**
     * Each real state runs two steps in order: first it sets which views are visible, then it
     * writes the text and image for that state. The empty state only changes visibility.
     */
    private void toggleNavigationState(int state) {
        switch (state) {
            case STATE_EMPTY:
                setEmptyState();
                break;
            case STATE_LOGGED_OUT:
                setLoggedOutState();
                setLoggedOutStateDataToView();
                break;
            case STATE_LOGGED_IN:
                setLoggedInState();
                setLoggedInStateDataToView();
                break;
            default:
                setEmptyState();
        }
    }

    /**
     * Attaches this fragment as the listener for the views bound in initUIComponents. Two more
     * views are looked up directly from the root view because no field keeps them.
     */
    private void setOnClickListeners(View view) {
        linearLayoutInfoTop.setOnClickListener(this);
        textViewNavigationLocation.setOnClickListener(this);

        textViewNavigationCategory.setOnClickListener(this);
        textViewNavigationOrders.setOnClickListener(this);

        linearLayoutInternalWallet.setOnClickListener(this);
        linearLayoutStarBazaarWallet.setOnClickListener(this);
        buttonNavigationLogout.setOnClickListener(this);
        textViewNavigationOfferZone.setOnClickListener(this);
        layoutNavStore.setOnClickListener(this);
        layoutUpdateAvaiable.setOnClickListener(this);
        btnUpdateAvaiable.setOnClickListener(this);
        sbc1.setOnClickListener(this);
        buttonCustomerService.setOnClickListener(this);
        buttonFAQ.setOnClickListener(this);
        buttonRateThisApp.setOnClickListener(this);
        constraintLayoutStateOneWalletClubCard.setOnClickListener(this);
        constraintLayoutStateOneWalletBalance.setOnClickListener(this);
        textViewAboutUs.setOnClickListener(this);
        textViewPrivacyPolicy.setOnClickListener(this);
        view.findViewById(R.id.layout_terms_of_use).setOnClickListener(this);
        view.findViewById(R.id.layout_contact_us).setOnClickListener(this);
        buttonReferAndEarn.setOnClickListener(this);
    }

    /**
     * Shows only the empty-state spinner and hides the header, both wallet layouts, the location
     * line, the scroll content, sbc1 and the logout row.
     */
    private void setEmptyState() {
        progressBarEmptyState.setVisibility(View.VISIBLE);
        linearLayoutInfoTop.setVisibility(View.GONE);
        linearLayoutStateOneWallet.setVisibility(View.GONE);
        linearLayoutStateThreeWallet.setVisibility(View.GONE);
        textViewNavigationLocation.setVisibility(View.GONE);
        scrollViewNavigation.setVisibility(View.GONE);
        sbc1.setVisibility(View.GONE);
        buttonNavigationLogout.setVisibility(View.GONE);
    }

    /**
     * Both wallet layouts start hidden here; only handleWalletHomeResponse makes one of them
     * visible. Logged-out users also lose sbc1, logout, refer-and-earn and the orders row.
     */
    private void setLoggedOutState() {
        progressBarEmptyState.setVisibility(View.GONE);
        linearLayoutInfoTop.setVisibility(View.VISIBLE);
        /*Wallet Content*/
        linearLayoutStateOneWallet.setVisibility(View.GONE);
        linearLayoutStateThreeWallet.setVisibility(View.GONE);
        textViewNavigationLocation.setVisibility(View.VISIBLE);
        scrollViewNavigation.setVisibility(View.VISIBLE);
        sbc1.setVisibility(View.GONE);
                /*Logout Button*/
        buttonNavigationLogout.setVisibility(View.GONE);
        // textViewNavigationWallet is reused as the header subtitle, so it stays visible in both
        // states, and each state sets its own text.
        textViewNavigationWallet.setVisibility(View.VISIBLE);
        buttonReferAndEarn.setVisibility(View.GONE);
        layoutMyOrder.setVisibility(View.GONE);
    }

    /**
     * Resets the header to the welcome texts and the default profile icon, replacing any name or
     * picture left from a logged-in session.
     */
    private void setLoggedOutStateDataToView() {
        textViewNavigationName.setText(WELCOME_HEADER);
        textViewNavigationWallet.setText(WELCOME_BODY);
        imageViewNavigationProfile.setImageResource(R.drawable.user_profile_icon);
    }

    /**
     * Same base visibility as the logged-out state, plus sbc1, the account section, logout and the
     * orders row. The refer-and-earn button is then decided by toggleReferAndEarnUI instead of by
     * login alone.
     */
    private void setLoggedInState() {
        progressBarEmptyState.setVisibility(View.GONE);
        linearLayoutInfoTop.setVisibility(View.VISIBLE);
                /*Wallet Content*/
        linearLayoutStateOneWallet.setVisibility(View.GONE);
        linearLayoutStateThreeWallet.setVisibility(View.GONE);
        textViewNavigationLocation.setVisibility(View.VISIBLE);
        scrollViewNavigation.setVisibility(View.VISIBLE);
        sbc1.setVisibility(View.VISIBLE);
        /*Account Container*/
        relativeLayoutAccountSection.setVisibility(View.VISIBLE);
        /*Logout Button*/
        buttonNavigationLogout.setVisibility(View.VISIBLE);
        textViewNavigationWallet.setVisibility(View.VISIBLE);
        // Overrides the subtitle text; setLoggedInStateDataToView, which runs right after, does
        // not touch this view.
        textViewNavigationWallet.setText("View profile");
        layoutMyOrder.setVisibility(View.VISIBLE);
        toggleReferAndEarnUI();
    }

    /**
     * This is public and may run before onCreateView has read the preferences, so they are loaded
     * on demand here. The button shows only when the user is logged in per WelriRixPreference and
     * refer-and-earn is active.
     */
    public void toggleReferAndEarnUI() {
        if (sharedPreferences == null)
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The button is visible only when both flags hold; when either the login flag or the
        // refer-earn flag is false, it is set to GONE.
        boolean isReferEarnActive = WelriRixPreference.isReferEarnActive();
        if (WelriRixPreference.isUserLogin()) {
            if (isReferEarnActive) {
                buttonReferAndEarn.setVisibility(View.VISIBLE);
            } else {
                buttonReferAndEarn.setVisibility(View.GONE);
            }
        } else {
            buttonReferAndEarn.setVisibility(View.GONE);
        }
    }

    /**
     * Reads first_name and user_img from the default preferences. A missing name shows a blank
     * header, and an empty picture value falls back to the bundled profile icon rather than
     * loading an image.
     */
    private void setLoggedInStateDataToView() {
        String userName = sharedPreferences.getString("first_name", "");
        String userPicture = sharedPreferences.getString("user_img", "");
        textViewNavigationName.setText(userName);
        if (StringUtils.isNotEmpty(userPicture)) {
            ImageUtils.loadImage(getActivity(), imageViewNavigationProfile, userPicture);
        } else {
            imageViewNavigationProfile.setImageResource(R.drawable.user_profile_icon);
        }
    }


    /**
     * The null check lets the host call this before onCreateView has bound the view; in that case
     * the location is dropped, not stored for later.
     */
    public void setLocationView(String deliveryLocation) {
        if (textViewNavigationLocation != null) {
            textViewNavigationLocation.setText(deliveryLocation);
        }
    }

    /**
     * Same guard as setLocationView: when called before the view exists it does nothing, and the
     * flag is not kept.
     */
    public void setAppUpdateAvailable(boolean isShow) {
        if (layoutUpdateAvaiable != null)
            layoutUpdateAvaiable.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Visibility of the store row follows isShow; like the other setters, it does nothing until
     * the views are bound.
     */
    public void setStoreLandingPage(boolean isShow) {
        if (layoutNavStore != null) {
            layoutNavStore.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (onFragmentItemClickListener != null) {
            onFragmentItemClickListener.onFragmentItemClickListener(117, null, 0, null);
        }
    }

    /*
    * This function is used to toggle navigation UI for progress state*/
    public void toggleProgressBar(boolean isLoading) {
        // Loading hides both wallet entry rows and shows the wallet spinner; false does the
        // reverse. It touches bound views without a null check, so it may only run after
        // onCreateView.
        if (isLoading) {
            //Setting progress loading UI
            progressBarWallet.setVisibility(View.VISIBLE);
            linearLayoutInternalWallet.setVisibility(View.GONE);
            linearLayoutStarBazaarWallet.setVisibility(View.GONE);
        } else {
            //Setting default UI
            progressBarWallet.setVisibility(View.GONE);
            linearLayoutInternalWallet.setVisibility(View.VISIBLE);
            linearLayoutStarBazaarWallet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null responses are ignored. Otherwise the wallet state drives three steps in order: which
     * layout is shown, which text views get the balance, and whether the new-user club card prompt
     * is sent.
     */
    public void handleWalletHomeResponse(WalletHomeModel walletHomeModel, boolean shouldShowClubCard) {
        if (walletHomeModel != null) {
            this.walletHomeModel = walletHomeModel;
            ClubCardModel clubCardModel = walletHomeModel.getClubCardModel();
            // Without a club card model the state stays 100, which shows the basic wallet layout
            // with the club card tile hidden. Only a non-null model is passed to
            // UtilityMethods.fetchWalletState.
            int walletState = 100;
            if (clubCardModel != null) {
                walletState = UtilityMethods.fetchWalletState(getActivity(), clubCardModel);
            }
            showWalletLayoutByState(walletState);
            setWalletBalancesToUI(walletHomeModel, walletState);
            showNewUserClubCard(walletState, shouldShowClubCard);
        }
    }

    /**
     * For 100, the basic layout shows without the club card tile. For 200, the basic layout shows
     * with the tile. For 300, the alternate wallet layout shows and the basic one is hidden. Any
     * other value changes nothing.
     */
    private void showWalletLayoutByState(int walletState) {
        switch (walletState) {
            case 100:
                linearLayoutStateOneWallet.setVisibility(View.VISIBLE);
                constraintLayoutStateOneWalletClubCard.setVisibility(View.GONE);
                linearLayoutStateThreeWallet.setVisibility(View.GONE);
                break;
            case 200:
                linearLayoutStateOneWallet.setVisibility(View.VISIBLE);
                constraintLayoutStateOneWalletClubCard.setVisibility(View.VISIBLE);
                linearLayoutStateThreeWallet.setVisibility(View.GONE);
                break;
            case 300:
                linearLayoutStateThreeWallet.setVisibility(View.VISIBLE);
                linearLayoutStateOneWallet.setVisibility(View.GONE);
                break;
        }
    }

    private void setWalletBalancesToUI(WalletHomeModel walletHomeModel, int walletState) {
        String walletBalance = walletHomeModel.getWalletBalance();
        // The raw balance string gets the rupee sign added in front with no formatting, so
        // "250.50" becomes "₹250.50".
        String balanceWithRupeeCode = "\u20b9" + walletBalance;

        ClubCardModel clubCardModel = walletHomeModel.getClubCardModel();
        // Stays an empty string unless the club card payload has at least one entry; in that case
        // it becomes the string form of UtilityMethods.sumAllClubCardPoints over the payload.
        String clubCardPoints = "";
        if (clubCardModel != null) {
            List clubCardPayload = clubCardModel.getClubCardPayload();
            if (clubCardPayload != null && clubCardPayload.size() > 0) {
                clubCardPoints = String.valueOf(UtilityMethods.sumAllClubCardPoints(clubCardPayload));
            }
        }
        // States 100 and 200 write the balance into the same basic text view. Only state 300 fills
        // the alternate layout's balance and club card points, and it passes the points string
        // through UtilityMethods.twoDecimal.
        switch (walletState) {
            case 100:
                textViewStateOneWalletBalance.setText(balanceWithRupeeCode);
                break;
            case 200:
                textViewStateOneWalletBalance.setText(balanceWithRupeeCode);
                break;
            case 300:
                textViewStateThreeWalletBalance.setVisibility(View.VISIBLE);
                textViewStateThreeWalletBalance.setText(balanceWithRupeeCode);
                textViewStateThreeClubCardPoints.setText(UtilityMethods.twoDecimal(clubCardPoints));
                break;
        }

        // The unprefixed balance is saved to WelriRixPreference for every state, including values
        // the switch above ignores.
        WelriRixPreference.setWalletBalance(walletBalance);
    }

    private void setWalletBalanceToView() {
        if (walletHomeModel != null) {
            String balanceWithRupeeCode = "\u20b9" + walletHomeModel.getWalletBalance();
            textViewStateOneWalletBalance.setText(balanceWithRupeeCode);
        }
    }

    /**
     * The prompt goes to the host only when the caller asks for it and the state is exactly 200.
     * With no OnFragmentItemClickListener attached, nothing happens.
     */
    private void showNewUserClubCard(int walletState, boolean shouldShowClubCard) {
        if (shouldShowClubCard && walletState == 200) {
            if (onFragmentItemClickListener != null) {
                onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.CLUB_CARD_NEW_USER, null, 0, null);
            }
        }
    }

    /*
     * On Item Click listener
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; where two ids share one branch, both views act the
        // same. Most branches report an analytics action through sendHamburgerEvent before
        // navigating.
        switch (v.getId()) {
            case R.id.nav_header_layout:
                sendHamburgerEvent("Profile Header");
                showNavInfoFragment();
                break;
            case R.id.btn_nav_location:
                UtilityMethods.disableViewFor(v, 1000);
                sendHamburgerEvent("Location");
                onFragmentItemClickListener.onFragmentItemClickListener(500, null, 0, null);
                break;
            // Inside NewMainActivity, the wallet page is shown through the host's showWalletPage
            // with source "hamburger"; any other host starts the WALLET activity from
            // ActivityUtils.
            case R.id.ll_nav_i_wallet:
            case R.id.cl_wallet_balance:
                sendHamburgerEvent("Wallet");
                if (getActivity() instanceof NewMainActivity) {
                    ((NewMainActivity) getActivity()).showWalletPage("hamburger");
                } else {
                    startActivity(ActivityUtils.getIntentFor(getActivity(), ActivityUtils.ACTIVITIES.WALLET));
                }
                break;
            // Opens the CC_TRANSACTION activity with an is_from value of 600 and, unlike its
            // neighbours, sends no hamburger event.
            case R.id.ll_nav_sb_wallet:
                Bundle walletBundle = new Bundle();
                walletBundle.putInt("is_from", 600);
                startActivity(ActivityUtils.getIntentFor(getActivity(), ActivityUtils.ACTIVITIES.CC_TRANSACTION, walletBundle));
                break;
            // sbc1 and the smart basket button share this branch; showSmartBasketPage checks login
            // itself.
            case R.id.sbc1:
            case R.id.btn_nav_smart_basket:
                sendHamburgerEvent("Smart Basket");
                showSmartBasketPage();
                break;
            case R.id.ll_nav_store:
                UtilityMethods.disableViewFor(v, 1000);
                sendHamburgerEvent("Know Your Store");
                // Store, category and update rows ask the host for fragment codes 950, 900 and
                // 960; without an OnFragmentRequestedListener, the tap only logs its event.
                if (onFragmentRequestedListener != null) {
                    onFragmentRequestedListener.onFragmentRequested(950, null, true);
                }
                break;
            case R.id.btn_nav_shop_category:
                sendHamburgerEvent("Category");
                if (onFragmentRequestedListener != null)
                    onFragmentRequestedListener.onFragmentRequested(900, null, true);
                break;
            case R.id.btn_nav_offer_zone:
                sendHamburgerEvent("Offer Zone");
                showHotOfferPage();
                break;
            case R.id.ll_nav_update_availabel:
            case R.id.btn_nav_update_available:
                UtilityMethods.disableViewFor(v, 1000);
                sendHamburgerEvent("App Update Available");
                if (onFragmentRequestedListener != null) {
                    onFragmentRequestedListener.onFragmentRequested(960, null, true);
                }
                break;
            case R.id.btn_nav_my_orders:
                sendHamburgerEvent("My Orders");
                startActivity(new Intent(getActivity(), OrderActivity.class));
                break;
            case R.id.btn_nav_rate_this_app:
                sendHamburgerEvent("Rate Us");
                UtilityMethods.showPlayStorePage(getActivity());
                break;
            case R.id.btn_nav_customer_service:
                // The customer_support feature switch picks the FAQ-style support screen or the
                // older CustomerServiceActivity; no hamburger event is sent here, unlike the help
                // container branch.
                if (WelriRixPreference.getFeatureSwitch().isCustomer_support()) {
                    startActivity(new Intent(getActivity(), CSFAQActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
                }
                break;
            case R.id.btn_nav_faq:
                sendHamburgerEvent("FAQ");
                startActivity(new Intent(getActivity(), FAQActivity.class));
                break;
            // The order matters: sendLogoutEventToFirebase reads the user's name, id and contact
            // values from preferences, so it has to run before logoutUser calls
            // UtilityMethods.removeUserSharedPreferences.
            case R.id.btn_nav_logout:
                if (getActivity() != null) {
                    ((NewMainActivity) getActivity()).hitLogout();
                }
                sendHamburgerEvent("Logout");
                sendLogoutEventToFirebase();
                logoutUser();
                break;

            // Opens the club card onboarding dialog with is_from 100 and does not check login
            // state.
            case R.id.cl_wallet_club_card:
                Bundle clubCardBundle = new Bundle();
                clubCardBundle.putInt("is_from", 100);
                UtilityMethods.showClubCardOnboardingDialog(getActivity(), clubCardBundle);
                break;
            // Each of these static pages goes through UtilityMethods.openURLInWebView with a fixed
            // endpoint and a title string; none of them send an analytics event.
            case R.id.btn_nav_about_us:
                UtilityMethods.openURLInWebView(getActivity(), "https://api.grocer.example/v1/home/termpage/about-us", "About us");
                break;
            case R.id.btn_nav_privacy_policy:
                UtilityMethods.openURLInWebView(getActivity(), "https://api.grocer.example/v1/home/termpage/privacy-policy", "Privacy policy");
                break;
            case R.id.btn_nav_offer_terms:
                UtilityMethods.openURLInWebView(getActivity(), "https://api.grocer.example/v1/home/termpage/terms-of-offer", "Offer terms");
                break;

            case R.id.layout_terms_of_use:
                UtilityMethods.openURLInWebView(getActivity(), "https://api.grocer.example/v1/home/termpage/terms-of-use", "Terms of use");
                break;
            case R.id.layout_contact_us:
                UtilityMethods.openURLInWebView(getActivity(), "https://api.grocer.example/v1/home/termpage/contact-us", "Contact us");
                break;
            case R.id.ll_nav_help_container:
                sendHamburgerEvent("Customer Service");
                showCustomerService();
                break;
            // Logs the tap, then starts the inbox with source "Notification menu" through the
            // fragment's startActivityForResult under REQUEST_APP_INBOX, so the result comes back
            // to this fragment rather than only to the host.
            case R.id.btn_ct_inbox:
                NotificationEvents.notificationTap(getContext(),"Notification menu");
                Bundle extrass = new Bundle();
                extrass.putString("source","Notification menu");
                Intent intentt = new Intent(getContext(), AppInboxActivity.class);
                intentt.putExtras(extrass);
                startActivityForResult(intentt, RequestCodes.REQUEST_APP_INBOX);
                break;
            case R.id.btn_refer_and_earn:
                UtilityMethods.openInviteReferral(getActivity(), "Home Navigation");
                break;

            // Only reachable when the voucher row is visible, which initUIComponents ties to the
            // remote config flag.
            case R.id.ll_nav_voucher_container:
                startActivity(new Intent(getActivity(), SQGVHomeActivity.class));
                break;
        }
    }

    /**
     * Makes the same feature-switch choice as the customer service button, but builds the support
     * intent through ActivityUtils.
     */
    private void showCustomerService() {
        if (WelriRixPreference.getFeatureSwitch().isCustomer_support()) {
            startActivity(ActivityUtils.getIntentFor(getContext(), ActivityUtils.ACTIVITIES.CS_FAQ));
        } else {
            startActivity(new Intent(getContext(), CustomerServiceActivity.class));
        }
    }

    /**
     * Each interface is checked on its own, so a host may implement any subset; the callbacks it
     * does not implement stay null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentRequestedListener) {
            onFragmentRequestedListener = (OnFragmentRequestedListener) context;
        }
        if (context instanceof OnDrawerToggleListener) {
            onDrawerToggleListener = (OnDrawerToggleListener) context;
        }
        if (context instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    /**
     * Preferences are loaded on demand in case this runs before onCreateView. Without a user id,
     * the host's login screen opens with source "Main" and code 144. Otherwise the profile
     * activity opens, but only when a fragment-request listener is attached.
     */
    private void showNavInfoFragment() {
        if (sharedPreferences == null)
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (sharedPreferences.getString("user_id", "").equals("")) {
            ((NewMainActivity) getActivity()).showLoginActivity("Main", 144);
        } else {
            if (onFragmentRequestedListener != null) {
                Bundle bundle = new Bundle();
                String json = new Gson().toJson(walletHomeModel, WalletHomeModel.class);
                bundle.putString("walletHomeModel", json);
                Intent intent = ActivityUtils.getIntentFor(getContext(), ActivityUtils.ACTIVITIES.USER_PROFILE);
                startActivity(intent);
            }
        }
    }

    /**
     * Passes a LocationWidgetModel serialized to JSON under "Location Widget", plus the offer type
     * "category", so the offers screen knows where it was opened from.
     */
    private void showHotOfferPage() {
        Intent intent = new Intent(getActivity(), NewHotOffersActivity.class);
        LocationWidgetModel offerZoneLocation = new LocationWidgetModel();
        offerZoneLocation.setLocation("Navigation Drawer Offer Zone");
        Gson gson = new Gson();
        intent.putExtra("Location Widget", gson.toJson(offerZoneLocation, LocationWidgetModel.class));
        intent.putExtra("hotOfferType", "category");
        startActivity(intent);
    }

    /*
     * This function is used to navigate to the Smart Basket page
     * */
    private void showSmartBasketPage() {
        if (sharedPreferences == null)
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A logged-out user sees a toast, and the host opens login with source "Smart Basket" and
        // code 188. The cast assumes the host is NewMainActivity.
        if (sharedPreferences.getString("user_id", "").equals("")) {
            Toast.makeText(getContext(), "You need to Sign in first", Toast.LENGTH_SHORT).show();
            ((NewMainActivity) getActivity()).showLoginActivity("Smart Basket", 188);
        } else {
            // The isAdded check stops the launch when the fragment has left its activity between
            // the tap and this call.
            if (getActivity() != null && isAdded()) {
                LocationWidgetModel sb_cat = new LocationWidgetModel();
                sb_cat.setLocation("Navigation Drawer - Smart Basket");
                Bundle bundle = new Bundle();
                bundle.putString("view_all_type", "SMART_BASKET");
                bundle.putString("cat_id", "");
                SmartBasketImage smartBasketImage = WelriRixPreference.getSmartBasketImage();
                // The title comes from the saved smart basket image's head text, or "Smart Basket"
                // when none is stored.
                String bannerTitle = smartBasketImage != null ? smartBasketImage.getHeadtext() : "Smart Basket";
                bundle.putString("title", bannerTitle);
                Gson gson = new Gson();
                String locationJson = gson.toJson(sb_cat);
                bundle.putString("Location Widget", locationJson);
                Intent intent = ActivityUtils.getIntentFor(getActivity(), ActivityUtils.ACTIVITIES.SMART_BASKET_VIEW_ALL_ACTIVITY, bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Runs only while attached to an activity. Local products are deleted, social sessions end,
     * user preferences are cleared, a local update broadcast goes out and the drawer closes, then
     * a chat logout runs if a context is still available.
     */
    public void logoutUser() {
        if (getActivity() != null) {
            DatabaseHandler db = DatabaseHandler.getInstance(getActivity().getApplicationContext());
            // The database handler comes from a shared getInstance, and close is called right
            // after the delete.
            db.deleteAllProducts();
            db.close();
            logoutFromFacebook();
            logoutFromGoogle();
            UtilityMethods.removeUserSharedPreferences(getActivity());
            // Broadcasts with null data, -1 and true through
            // UtilityMethods.sendLocalBroadcastToUpdate so other screens can refresh after logout.
            UtilityMethods.sendLocalBroadcastToUpdate(getActivity(), null, -1, true);
            handleLogoutActions();

            if (getContext() != null) {
                UtilityMethods.logoutKapChat(getContext());
            }
        }
    }

    /**
     * When a current access token exists, its permissions are revoked with an async DELETE on
     * /me/permissions/. LoginManager.logOut runs only in the completion callback, so the local
     * session ends after the request returns. Without a token, nothing happens.
     */
    private void logoutFromFacebook() {
        if (AccessToken.getCurrentAccessToken() != null) {
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    LoginManager.getInstance().logOut();
                }
            }).executeAsync();
        }
    }

    /**
     * Calls signOut on the injected client; setGoogleSignInClient must have been called before any
     * logout path reaches here.
     */
    private void logoutFromGoogle() {
        googleSignInClient.signOut();
    }

    /**
     * Closes the drawer by passing false to the host's toggle listener, if one is attached.
     */
    private void handleLogoutActions() {
        Toast.makeText(getContext(), "You have been signed out", Toast.LENGTH_SHORT).show();
        if (onDrawerToggleListener != null) {
            onDrawerToggleListener.onDrawerToggleListener(false);
        }
    }

    private void showPlayStorePage() {
    }


    /**
     * Wraps the action name under "eventAction" and sends it to the host with
     * AppConstants.HAMBURGER_MENU_EVENT; without an attached OnFragmentItemClickListener, the
     * event is dropped.
     */
    private void sendHamburgerEvent(String event) {
        if (onFragmentItemClickListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("eventAction", event);
            onFragmentItemClickListener.onFragmentItemClickListener(AppConstants.HAMBURGER_MENU_EVENT, null, 0, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any loader still showing each time the drawer fragment resumes.
        UtilityMethods.hideLoader();
    }

    /**
     * Builds a "logout" analytics event from the current preferences, so it must run while they
     * still hold the user's data. A missing store id becomes "No Value", and the other fields
     * become empty strings.
     */
    private void sendLogoutEventToFirebase() {
        if (getActivity() != null) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            // The screen name comes from the host activity's simple class name, mapped through
            // UtilityMethods.mapPackageNameToLocation.
            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
            firebaseEventModel.setEventName("logout");
            firebaseEventModel.setEventCategory("Log Out");
            firebaseEventModel.setEventAction("Navigation Drawer");
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String first_name = sharedPreferences.getString("first_name", "");
            String last_name = sharedPreferences.getString("last_name", "");
            String customer_id = sharedPreferences.getString("user_id", "");
            String store_id = sharedPreferences.getString("store_id", "No Value");
            String email = sharedPreferences.getString("user_name", "");
            String phone_number = sharedPreferences.getString("user_phno", "");
            // The label joins the first and last name with one space, so a user with no saved
            // names gets a label of a single space.
            firebaseEventModel.setEventLabel(first_name + " " + last_name);
            firebaseEventModel.setEventValue(0);
            Bundle bundle = new Bundle();
            bundle.putString("first_name", first_name);
            bundle.putString("last_name", last_name);
            bundle.putString("user_id", customer_id);
            bundle.putString("email", email);
            bundle.putString("phone_number", phone_number);
            bundle.putString("eventType", "logout");
            bundle.putString("Store ID", store_id);
            bundle.putString("Event Name", "Logout");
            // The same values are also put in a bundle under separate keys, and this bundle is
            // attached to the event model before UtilityMethods.postFirebaseEvent sends it.
            firebaseEventModel.setBundleWebEngage(bundle);
            UtilityMethods.postFirebaseEvent(getActivity(), firebaseEventModel, null);
        }
    }

    /**
     * Injection point for the sign-in client that logoutFromGoogle uses; the fragment never
     * creates one itself.
     */
    public void setGoogleSignInClient(GoogleSignInClient googleSignInClient) {
        this.googleSignInClient = googleSignInClient;
    }
}
