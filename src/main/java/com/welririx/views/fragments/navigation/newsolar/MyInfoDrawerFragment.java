/*
 * Drawer panel that greets the signed-in user, shows their avatar and their wallet and club-card
 * balances, and sends taps to account screens or to logout. Wallet data arrives as a JSON string
 * argument parsed with Gson. handleWalletHomeResponse then picks a wallet state from the club card
 * data, and showWalletLayoutByState and setWalletBalancesToUI update the views for that state. A
 * broadcast receiver is registered in onCreateView and unregistered in onDestroyView; it calls
 * back into messageReceived to refresh the greeting. Logout clears the local product table,
 * Facebook and Google sessions and user preferences, then tells the host through the listeners
 * captured in onAttach.
 */
package com.welririx.views.fragments.navigation.newsolar;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.database.DatabaseHandler;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.interfaces.OnDrawerToggleListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.SmsListener;
import com.welririx.models.ClubCardModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.WalletHomeModel;
import com.welririx.order.activity.OrderActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.recievers.OnboardingReciever;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.activites.ChangePasswordActivity;
import com.welririx.views.activites.MyInfoActivity;
import com.welririx.utils.AppConstants.RequestCodes;

import java.util.List;

public class MyInfoDrawerFragment extends NewBaseFragment implements View.OnClickListener, SmsListener {

    private final int LOGIN_METHOD_GOOGLE = 100;
    private final int LOGIN_METHOD_FACEBOOK = 200;
    private final int LOGIN_METHOD_MANUAL = 300;

    private ImageView profileImage;

    private TextView btLogout;
    private TextView tvMyName;
    private RelativeLayout headerProfileInfo;
    /**
     * Created anew in each onCreateView with this fragment as its SmsListener, and unregistered in
     * onDestroyView on the same activity.
     */
    private OnboardingReciever reciever;
    /**
     * Default shared preferences, assigned in onCreateView before the receiver is registered, so
     * messageReceived can read it.
     */
    private SharedPreferences preferences;

    private OnDrawerToggleListener onDrawerToggleListener;
    private OnFragmentItemClickListener onFragmentItemClickListener;
    private SharedPreferences sharedPreferences;
    /**
     * Injected through setGoogleSignInClient; while it is unset, logout skips the Google sign-out.
     */
    private GoogleSignInClient googleSignInClient;
    private TextView textViewChangePassword, tvMyInfo, tvMyOrders;
    private LinearLayout linearLayoutStateOneWallet, linearLayoutStateThreeWallet, linearLayoutInternalWallet, linearLayoutStarBazaarWallet;
    private ConstraintLayout constraintLayoutStateOneWalletBalance, constraintLayoutStateOneWalletClubCard;
    private TextView textViewStateOneWalletBalance, textViewStateThreeWalletBalance, textViewStateThreeClubCardPoints;
    private ProgressBar progressBarWallet;
    /**
     * Latest wallet response shown in the drawer; each handleWalletHomeResponse call replaces it.
     */
    private WalletHomeModel walletHomeModel;
    /**
     * Written both in handleWalletHomeResponse and again in setWalletBalancesToUI, from the same
     * wallet model.
     */
    private ClubCardModel clubCardModel;

    public MyInfoDrawerFragment() {
        // Required empty public constructor
    }

    /**
     * The args may hold a walletHomeModel key with a WalletHomeModel JSON string, which
     * onCreateView parses to fill the wallet views.
     */
    public static MyInfoDrawerFragment newInstance(Bundle args) {
        MyInfoDrawerFragment fragment = new MyInfoDrawerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.my_info_drawer, container, false);


        reciever = new OnboardingReciever();
        reciever.setSmsListener(this);

        // Must run before the wallet handling below, because toggleProgressBar and
        // handleWalletHomeResponse use the views it looks up.
        initComponents(view);

        //getting data
        if (getArguments() != null) {
            // The empty default means a missing key skips parsing, and the spinner and wallet rows
            // keep their inflated visibility.
            String walletBalanceData = getArguments().getString("walletHomeModel", "");
            if (!walletBalanceData.equals("")) {
                Gson gson = new Gson();
                // Gson returns null for a JSON null literal, hence the check before any view is
                // touched.
                walletHomeModel = gson.fromJson(walletBalanceData, WalletHomeModel.class);

                //check model for null
                if (walletHomeModel != null) {

                    //show data
                    toggleProgressBar(false);
                    //send data to UI
                    handleWalletHomeResponse(walletHomeModel);
                }
            }
        }

        // Both wallet-balance views, the club card tile and the two wallet rows all go through
        // onClick below.
        constraintLayoutStateOneWalletBalance.setOnClickListener(this);
        constraintLayoutStateOneWalletClubCard.setOnClickListener(this);
        linearLayoutStarBazaarWallet.setOnClickListener(this);
        linearLayoutInternalWallet.setOnClickListener(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The name defaults to empty, so with no stored first_name the greeting reads "Hi, !".
        String name = preferences.getString("first_name", "");

        profileImage = view.findViewById(R.id.iv_nav_profile_item);
        tvMyInfo = view.findViewById(R.id.tv_my_info);
        tvMyOrders = view.findViewById(R.id.tv_my_orders);
        tvMyName = view.findViewById(R.id.tv_nav_info_name);
        headerProfileInfo = view.findViewById(R.id.rl_profile_info);
        btLogout = view.findViewById(R.id.btn_nav_logout);
        textViewChangePassword = view.findViewById(R.id.tv_nav_info_change_password);

        tvMyInfo.setOnClickListener(this);
        tvMyOrders.setOnClickListener(this);

        headerProfileInfo.setOnClickListener(this);

        btLogout.setOnClickListener(this);

        String nameText = "Hi, " + name + "!";
        tvMyName.setText(nameText);
        // The stored image is loaded only when an oauth_token exists and user_img is non-empty;
        // every other case shows the placeholder drawable.
        if (preferences.getString("oauth_token", null) != null) {

            String user_img = preferences.getString("user_img", "");
            if (!user_img.isEmpty()) {
                ImageUtils.loadImage(getContext(), profileImage, user_img);
            } else {
                profileImage.setImageResource(R.drawable.ic_no_profile);
            }
        } else {
            profileImage.setImageResource(R.drawable.ic_no_profile);
        }


        //register receiver for incoming broadcasts
        MyLog.e("Recieved", "Receiver Registered");
        IntentFilter filter = new IntentFilter("com.grocermax.BroadcastReceiver");
        // Registered on the activity, so it must be unregistered in onDestroyView; a second
        // onCreateView creates and registers a new receiver.
        getActivity().registerReceiver(reciever, filter);
        textViewChangePassword.setOnClickListener(this);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UtilityMethods.enableUserInteractionOnScreen(getActivity());
    }

    private void initComponents(View view) {
        progressBarWallet = view.findViewById(R.id.pb_nav_wallet);
        linearLayoutStarBazaarWallet = view.findViewById(R.id.ll_nav_sb_wallet);
        linearLayoutInternalWallet = view.findViewById(R.id.ll_nav_i_wallet);
        linearLayoutStateOneWallet = view.findViewById(R.id.layout_info_wallet_state_one);
        constraintLayoutStateOneWalletBalance = view.findViewById(R.id.cl_wallet_balance);
        textViewStateOneWalletBalance = view.findViewById(R.id.tv_wallet_balance_item);
        constraintLayoutStateOneWalletClubCard = view.findViewById(R.id.cl_wallet_club_card);
        linearLayoutStateThreeWallet = view.findViewById(R.id.ll_nav_info_wallet);
        textViewStateThreeWalletBalance = view.findViewById(R.id.btn_nav_wallet_value);
        textViewStateThreeClubCardPoints = view.findViewById(R.id.tv_state_three_club_card_points);
    }

    /**
     * Swaps the spinner against the two wallet rows: true hides both rows, and false shows them
     * and hides the spinner. This class only calls it with false.
     */
    private void toggleProgressBar(boolean show) {
        if (show) {
            progressBarWallet.setVisibility(View.VISIBLE);
            linearLayoutInternalWallet.setVisibility(View.GONE);
            linearLayoutStarBazaarWallet.setVisibility(View.GONE);
        } else {
            progressBarWallet.setVisibility(View.GONE);
            linearLayoutInternalWallet.setVisibility(View.VISIBLE);
            linearLayoutStarBazaarWallet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null response is ignored and the current views stay as they are. The state is 100 when
     * there is no club card model; otherwise UtilityMethods.fetchWalletState chooses it.
     * Visibility is set first, then the balance text and the saved balance. The spinner is not
     * touched here.
     */
    public void handleWalletHomeResponse(WalletHomeModel response) {

        if (response != null) {
            //keep it global
            walletHomeModel = response;

            //decide UI state from club card data
            int walletStateId = 100;

            //get club card data
            clubCardModel = walletHomeModel.getClubCardModel();
            if (clubCardModel != null) {
                walletStateId = UtilityMethods.fetchWalletState(getActivity(), clubCardModel);
            }

            //set button visibility
            showWalletLayoutByState(walletStateId);

            setWalletBalancesToUI(walletHomeModel, walletStateId);

        }
    }

    //update wallet layout visibility on the basis of wallet state
    private void showWalletLayoutByState(int walletStateId) {

        // Only 100, 200 and 300 are handled, and any other id leaves every view as it was. 100
        // shows the state-one row without the club card tile, 200 adds the tile, and 300 switches
        // to the state-three block.
        switch (walletStateId) {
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

    //set data to views
    private void setWalletBalancesToUI(WalletHomeModel walletHomeModel, int walletStateId) {

        String walletBalance = walletHomeModel.getWalletBalance();
        // The balance string is used as-is: "50.00" becomes "₹50.00", and a null balance would
        // show as the rupee sign followed by "null".
        String finalBalance = "\u20B9" + walletBalance; //balance with rupee sign

        //club card data
        String clubCardPoints = "";

        ClubCardModel clubCardModel = walletHomeModel.getClubCardModel();
        this.clubCardModel = clubCardModel;
        if (clubCardModel != null) {
            List clubCardPayLoads = clubCardModel.getClubCardPayload();
            if (clubCardPayLoads != null) {
                if (clubCardPayLoads.size() > 0) {
                    clubCardPoints = String.valueOf(UtilityMethods.sumAllClubCardPoints(clubCardPayLoads));
                }
            }
        }

        //set data to various views
        switch (walletStateId) {
            // States 100 and 200 both write to the state-one balance text, and only 300 shows club
            // card points. Any other state writes no text, but the balance is still saved below.
            case 100:
                textViewStateOneWalletBalance.setText(finalBalance);
                break;

            case 200:
                textViewStateOneWalletBalance.setText(finalBalance);
                break;

            case 300:
                textViewStateThreeWalletBalance.setVisibility(View.VISIBLE);
                textViewStateThreeWalletBalance.setText(finalBalance);

                textViewStateThreeClubCardPoints.setText(UtilityMethods.twoDecimal(clubCardPoints));
                break;
        }

        //set wallet data to preferences here.
        WelriRixPreference.setWalletBalance(walletBalance);

    }

    /**
     * Does nothing without an activity. The order is: wipe the local product table, end the
     * Facebook and Google sessions, pop the top back-stack entry at once, clear user preferences,
     * broadcast an update, show the toast and notify the drawer listener, then call logoutKapChat.
     */
    private void logoutUser() {
        if (getActivity() != null) {
            DatabaseHandler handler = DatabaseHandler.getInstance(getActivity().getApplicationContext());
            handler.deleteAllProducts();
            handler.close();

            logoutFromFacebook();

            logoutFromGoogle();

            getActivity().getSupportFragmentManager().popBackStackImmediate();

            UtilityMethods.removeUserSharedPreferences(getActivity());
            UtilityMethods.sendLocalBroadcastToUpdate(getActivity(), null, -1, true);

            handleLogoutActions();

            if (getContext() != null) {
                //logout kap chat
                UtilityMethods.logoutKapChat(getContext());
            }

        }
    }

    /**
     * Acts only when a Facebook token exists. It first sends a DELETE on /me/permissions/ and
     * clears the local session only in the async callback, so LoginManager.logOut runs after the
     * request completes, whatever its outcome.
     */
    private void logoutFromFacebook() {
        if (AccessToken.getCurrentAccessToken() != null) {
            //clear access token and logout
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                    .Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    //clear access token and logout
                    LoginManager.getInstance().logOut();
                }
            }).executeAsync();
        }
    }

    private void logoutFromGoogle() {
        if (googleSignInClient != null) googleSignInClient.signOut();
    }

    private void handleLogoutActions() {

        Toast.makeText(getActivity(), "You have been signed out", Toast.LENGTH_SHORT).show();

        if (onDrawerToggleListener != null) {
            // Passes false to the host's drawer toggle, and only when the host implements the
            // listener.
            onDrawerToggleListener.onDrawerToggleListener(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is captured only if the host context implements it, so either one may stay
        // null and callers check before use.
        if (context instanceof OnDrawerToggleListener) {
            onDrawerToggleListener = (OnDrawerToggleListener) context;
        }
        if (context instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detach are skipped by the null checks instead of
        // reaching the old host.
        onDrawerToggleListener = null;
        onFragmentItemClickListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The host's hitLogout runs first when the host is NewMainActivity. The analytics
            // event reads the name and ids from preferences, so it is sent before logoutUser calls
            // removeUserSharedPreferences.
            case R.id.btn_nav_logout:

                //hit logout
                if (getActivity() instanceof NewMainActivity) {
                    ((NewMainActivity) getActivity()).hitLogout();
                }
                sendLogoutEventToFirebase();
                logoutUser();
                break;

            case R.id.tv_nav_info_change_password:

                Intent changePwdIntent = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(changePwdIntent);
                break;

            case R.id.tv_my_info:

                //open my info activity
                Intent myInfoActivity = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(myInfoActivity);
                break;

            case R.id.tv_my_orders:

                //open my orders
                Intent myOrdersActivity = new Intent(getActivity(), OrderActivity.class);
                startActivity(myOrdersActivity);
                break;

            // Sends HOME_PAGE_BACK with a null view, position -1 and a null bundle, like the back
            // labels on the other drawer pages.
            case R.id.rl_profile_info:

                if (onFragmentItemClickListener != null) {
                    Bundle bundle = null;
                    onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.HOME_PAGE_BACK, null, -1, bundle);
                }
                break;

            // Both the balance tile and the internal wallet row open the wallet: through the host
            // tagged "hamburger" when it is NewMainActivity, otherwise through a new activity
            // intent.
            case R.id.cl_wallet_balance:
            case R.id.ll_nav_i_wallet:

                if (getActivity() instanceof NewMainActivity) {
                    ((NewMainActivity) getActivity()).showWalletPage("hamburger");
                } else {
                    startActivity(ActivityUtils.getIntentFor(getActivity(), ActivityUtils.ACTIVITIES.WALLET));
                }
                break;
            // Opens the club card transaction screen with an is_from value in its bundle.
            case R.id.ll_nav_sb_wallet:

                Bundle bundleSB = new Bundle();
                bundleSB.putInt("is_from", 700);
                startActivity(ActivityUtils.getIntentFor(getActivity(), ActivityUtils.ACTIVITIES.CC_TRANSACTION, bundleSB));
                break;

            // Shows the club card onboarding dialog instead of starting a screen, with its own
            // is_from value.
            case R.id.cl_wallet_club_card:

                Bundle bundle = new Bundle();
                bundle.putInt("is_from", 200);
                UtilityMethods.showClubCardOnboardingDialog(getActivity(), bundle);
                break;
        }


    }

    /**
     * Needs an attached activity. The screen name is mapped from the host's simple class name. The
     * label is first and last name joined by one space, so it is a single space when both are
     * missing. The value is 0. The extra bundle repeats name, id, email (read from user_name) and
     * phone.
     */
    private void sendLogoutEventToFirebase() {
        if (getActivity() != null) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
            firebaseEventModel.setEventName("logout");
            firebaseEventModel.setEventCategory("Log Out");
            firebaseEventModel.setEventAction("Navigation Drawer");
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String firstName = sharedPreferences.getString("first_name", "");
            String lastName = sharedPreferences.getString("last_name", "");
            String userId = sharedPreferences.getString("user_id", "");
            String email = sharedPreferences.getString("user_name", "");
            String mobileNumber = sharedPreferences.getString("user_phno", "");
            firebaseEventModel.setEventLabel(firstName + " " + lastName);
            firebaseEventModel.setEventValue(0);

            Bundle bundle = new Bundle();
            bundle.putString("first_name", firstName);
            bundle.putString("last_name", lastName);
            bundle.putString("user_id", userId);
            bundle.putString("email", email);
            bundle.putString("phone_number", mobileNumber);
            bundle.putString("eventType", "logout");

            firebaseEventModel.setBundleWebEngage(bundle);
            UtilityMethods.postFirebaseEvent(getActivity(), firebaseEventModel, null);

        }
    }

    @Override
    public void messageReceived(String message) {
        if (preferences.getString("oauth_token", null) != null) {
            String name = preferences.getString("first_name", "");
            String nameText = "Hi, " + name + "!";
            tvMyName.setText(nameText);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyLog.e("Recieved", "Receiver Unregistered");
        // Uses the activity the receiver was registered on; each onCreateView registration is
        // paired with this call.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(reciever);
        }
    }

    /**
     * Must be called before logout for the Google sign-out to happen.
     */
    public void setGoogleSignInClient(GoogleSignInClient googleSignInClient) {
        this.googleSignInClient = googleSignInClient;
    }
}
