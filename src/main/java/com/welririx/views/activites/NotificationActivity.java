/*
 * Shows a notifications screen whose layout depends on whether a user id is stored in the default
 * shared preferences. onCreate binds the views and reads the login state, then issues a GET
 * request 500 ms later through the base activity's makeNetworkRequest. When the response's "flag"
 * is 1, a signed-out user sees one list of offers parsed from the response into a shared model
 * list and adapter. A signed-in user sees a two-tab pager whose fragments both receive the raw
 * response string. Tapping the sign-in banner opens a login screen for a result, and a LOGGED_IN
 * result recreates the activity so the login check runs again.
 */
package com.welririx.views.activites;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.welririx.R;
import com.welririx.adapters.NotificationAdapter;
import com.welririx.adapters.ViewPagerFragmentAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.NotificationModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.fragments.NotificationAlertFragment;
import com.welririx.views.fragments.NotificationOfferFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends NewBaseActivity implements View.OnClickListener {

    /*Declaring widgets*/
    private ProgressBar progressBarNotification;
    private RelativeLayout relativeLayoutNotificationRoot;
    private ImageView imageViewToolbarBack;
    private RelativeLayout relativeLayoutSignInContainer;

    /*Notification Adapter*/
    private NotificationAdapter notificationOfferAdapter;
    /*Recycler View components*/
    private RecyclerView recyclerViewNotificationUnsigned;

    /*List Notification model*/
    private List<NotificationModel> notificationOfferModelList = new ArrayList<>();

    /*Tab Layout and View Pager components for notification*/
    private TabLayout tabLayoutNotification;
    private ViewPager viewPagerNotification;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;

    private SharedPreferences sharedPreferences;
    /**
     * Set by isUserLoggedIn() during onCreate and read only when the response arrives, to choose
     * between the signed-in and signed-out layouts.
     */
    private boolean isUserLoggedIn;

    /*Intent flag*/
    public static final int LOGGED_IN = 120;
    /**
     * Request code for the login screen; onActivityResult recreates the activity only when this
     * code comes back together with the LOGGED_IN result code.
     */
    private final int REQUEST_LOGIN = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Views must be bound before any listener or visibility call below, since every widget
        // field is null until initComponents runs.
        initComponents();

        imageViewToolbarBack.setOnClickListener(this);

        /*Check user login status*/
        isUserLoggedIn();

        /*Start Notification Procedure*/
        Handler handler = new Handler();
        // The Handler is bound to the main looper here, so the request starts on the UI thread
        // half a second after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                populateNotificationList();
            }
        }, 500);



    }

    private void initComponents(){
        progressBarNotification = (ProgressBar) findViewById(R.id.pb_notification);
        relativeLayoutNotificationRoot = (RelativeLayout) findViewById(R.id.rl_notification_root);
        imageViewToolbarBack = (ImageView) findViewById(R.id.iv_notification_back);
        relativeLayoutSignInContainer = (RelativeLayout) findViewById(R.id.rl_signin_container);
        recyclerViewNotificationUnsigned = (RecyclerView) findViewById(R.id.rv_notif_offer_unsigned);
        tabLayoutNotification = (TabLayout) findViewById(R.id.tl_notification);
        viewPagerNotification = (ViewPager) findViewById(R.id.vp_notification);
    }

    /**
     * A missing "user_id" falls back to an empty string and counts as logged out, while any
     * non-empty id such as "42" counts as logged in.
     */
    private void isUserLoggedIn(){
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        String id = sharedPreferences.getString("user_id", "");
        isUserLoggedIn = !(id.equals(""));
    }

    /**
     * The banner gets its click listener only in this state, so tapping it can open login, and the
     * tab and pager views are hidden.
     */
    private void showUnsignedInUI(){
        relativeLayoutSignInContainer.setVisibility(View.VISIBLE);
        relativeLayoutSignInContainer.setOnClickListener(this);
        UtilityMethods.animationFadeIn(relativeLayoutSignInContainer);

        recyclerViewNotificationUnsigned.setVisibility(View.VISIBLE);
        UtilityMethods.animationFadeIn(recyclerViewNotificationUnsigned);

        tabLayoutNotification.setVisibility(View.GONE);
        viewPagerNotification.setVisibility(View.GONE);
    }

    /**
     * Clearing the banner's listener stops the hidden banner from starting the login flow once the
     * user is signed in.
     */
    private void showSignedInUI(){
        relativeLayoutSignInContainer.setVisibility(View.GONE);
        relativeLayoutSignInContainer.setOnClickListener(null);
        recyclerViewNotificationUnsigned.setVisibility(View.GONE);

        tabLayoutNotification.setVisibility(View.VISIBLE);
        UtilityMethods.animationFadeIn(tabLayoutNotification);

        viewPagerNotification.setVisibility(View.VISIBLE);
        UtilityMethods.animationFadeIn(viewPagerNotification);
    }

    private void populateNotificationList() {

        // Fixed endpoint, requested below with GET and an empty body string.
        String requestString = "https://api.grocery.example/v1/users/notify";

        UtilityMethods.animationFadeIn(progressBarNotification);

        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    // The progress bar is hidden before parsing, so it disappears even when the
                    // JSON turns out to be malformed.
                    progressBarNotification.setVisibility(View.INVISIBLE);
                    JSONObject jsonObjectResponse = new JSONObject(response);
                    // getInt throws if "flag" is missing or not numeric; the catch below only
                    // logs, leaving both layouts hidden.
                    int flag = jsonObjectResponse.getInt("flag");

                    if (flag == 1) {
                        if (!isUserLoggedIn) {
                            /*User is not logged In*/
                            showUnsignedInUI();
                            // The adapter must exist before parseNotificationResponse runs,
                            // because that method calls notifyItemInserted on it for each parsed
                            // offer.
                            notificationOfferAdapter = new NotificationAdapter(NotificationActivity.this, notificationOfferModelList);
                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(NotificationActivity.this, RecyclerView.VERTICAL, false);
                            recyclerViewNotificationUnsigned.setLayoutManager(layoutManager);
                            recyclerViewNotificationUnsigned.setAdapter(notificationOfferAdapter);
                            parseNotificationResponse(response);
                        } else {
                            /*User is logged In*/
                            showSignedInUI();
                            viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());

                            Bundle bundle = new Bundle();
                            // Both tab fragments receive the same unparsed response under this
                            // key, rather than a parsed model list.
                            bundle.putString("notificationResponse", response);

                            viewPagerFragmentAdapter.addFragment(NotificationAlertFragment.newInstance(bundle), "Alerts");
                            viewPagerFragmentAdapter.addFragment(NotificationOfferFragment.newInstance(bundle), "Offers");

                            viewPagerNotification.setAdapter(viewPagerFragmentAdapter);
                            // Tabs are created from the adapter's page titles, here "Alerts" then
                            // "Offers", in the order the fragments were added.
                            tabLayoutNotification.setupWithViewPager(viewPagerNotification);

                            // The typeface is loaded from assets on each successful signed-in
                            // response and applied to the tab labels.
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/VolteRounded-Semibold.otf");
                            UtilityMethods.changeTabsFont(tabLayoutNotification, typeface);
                        }
                    } else {
                        Snackbar.make(relativeLayoutNotificationRoot, "Network Error, Please Try again!", Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // The null check keeps a failure callback from touching views that were never
                // bound.
                if (progressBarNotification != null) {
                    progressBarNotification.setVisibility(View.INVISIBLE);
                    Snackbar.make(relativeLayoutNotificationRoot, "Network Error, please try again.", Snackbar.LENGTH_SHORT).show();
                }
            }
        }, requestString, Request.Method.GET, "");
    }

    /**
     * Reads notification.offers and appends one model per entry to the shared list. Every key read
     * below is required: if, say, the second of three offers lacks "date", the first is added and
     * shown, then the exception stops the loop.
     */
    private void parseNotificationResponse(String response) {
        try {
            JSONObject responseJsonObj = new JSONObject(response);
            JSONObject notificationJsonObj = responseJsonObj.getJSONObject("notification");
            JSONArray offersJsonArr = notificationJsonObj.getJSONArray("offers");

            if (offersJsonArr.length() > 0) {
                for (int i = 0; i < offersJsonArr.length(); i++) {
                    JSONObject individualOfferObj = offersJsonArr.getJSONObject(i);
                    // The value is discarded, but getString still throws when "type" is absent, so
                    // such an offer ends parsing.
                    individualOfferObj.getString("type");
                    String image = individualOfferObj.getString("image");
                    String title = individualOfferObj.getString("title");
                    String description = individualOfferObj.getString("description");
                    String personalMsg = individualOfferObj.getString("for_you");
                    String timeStamp = individualOfferObj.getString("date");
                    NotificationModel offerModel = new NotificationModel();
                    offerModel.setBackgroundImage(image);
                    offerModel.setNotificationTitle(title);
                    // The condition line is fixed text and does not come from the JSON.
                    offerModel.setNotificationCondition("*on selected items");
                    offerModel.setNotificationDescription(description);
                    offerModel.setNotificationTimestamp(timeStamp);
                    offerModel.setNotificationPersonalMessage(personalMsg);
                    notificationOfferModelList.add(offerModel);
                    // Each row is announced at loop index i, which matches its list position when
                    // the list starts empty, as it does on a freshly created activity.
                    notificationOfferAdapter.notifyItemInserted(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_notification_back:
                onBackPressed();
                break;

            case R.id.rl_signin_container:
                // The login screen class comes from WelriRixPreference, and the "CLASS" extra
                // tells it which screen started it.
                Intent intent = new Intent(this, WelriRixPreference.getLoginClass());
                intent.putExtra("CLASS", "Notification");
                startActivityForResult(intent, REQUEST_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // recreate() reruns onCreate, so the preference is read again and the signed-in tabs are
        // built from a new request.
        if(requestCode==REQUEST_LOGIN && resultCode==LOGGED_IN){
            recreate();
        }
    }

    /**
     * Callback required by the base activity; this screen ignores it.
     */
    @Override
    public void OnUpdateObjectItem(Object object, int count, boolean isDrag) {}
}
