/*
 * Abstract activity base that plays slide transitions on entry and back, logs a screen-view
 * analytics event as it is created, and passes item-update broadcasts to subclasses. onCreate
 * sends the analytics event, caches the fragment manager and calls extractData. onPostCreate then
 * calls initComponents, so a subclass reads its data before it sets up its views. The local
 * receiver is registered from onResume and unregistered in onDestroy, and isReceiverRegistered
 * guards both calls. Payloads from the receiver are decoded and handed to subclasses through
 * OnUpdateObjectItem.
 */
package com.welririx.baseclasses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.location.models.AddressModel;
import com.welririx.models.ProductModel;
import com.welririx.utils.AppConstants;
import com.welririx.utils.MyLog;
import com.welririx.utils.UtilityMethods;

public  abstract class BaseActivity extends AppCompatActivity {

    /**
     * Makes repeated onResume calls register the receiver once, and lets unregister run only after
     * a register.
     */
    private boolean isReceiverRegistered = false;

    public FragmentManager fragmentManager;
    /**
     * Bound to the looper of the thread that constructs the activity.
     */
    public Handler handler = new Handler();

    /**
     * Listens for "local_broadcast_update_item". The "broadcastObject" extra holds a JSON model,
     * and "modelType" picks the class it is decoded into.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getStringExtra("broadcastObject") != null) {
                String modelStr = intent.getStringExtra("broadcastObject");
                // Defaults to -1 when the extra is absent, which matches no case, so a payload
                // without a type is dropped.
                int modelType = intent.getIntExtra("modelType", -1);
                boolean shouldRefresh = intent.getBooleanExtra("shouldRefresh", false);
                switch (modelType) {
                    // product
                    case AppConstants.PRODUCT_MODEL_TYPE:
                        // Gson builds the model from the JSON string. For example, type
                        // PRODUCT_MODEL_TYPE yields a ProductModel, passed on with its type and
                        // refresh flag.
                        ProductModel productModel = new Gson().fromJson(modelStr, ProductModel.class);
                        OnUpdateObjectItem(productModel, modelType, shouldRefresh);
                        break;
                    // address
                    case AppConstants.ADDRESS_MODEL_TYPE:
                        AddressModel addressModel = new Gson().fromJson(modelStr, AddressModel.class);
                        OnUpdateObjectItem(addressModel, modelType, shouldRefresh);
                        break;
                }
            }else{
                // A broadcast without a payload still asks the subclass to refresh, with a null
                // object and type -1.
                OnUpdateObjectItem(null, -1, true);
            }
        }
    };

    public void registerLocalReceiver() {
        if(broadcastReceiver != null && !isReceiverRegistered) {
            isReceiverRegistered = true;
            // Local broadcasts are delivered only inside this app process.
            LocalBroadcastManager.getInstance(BaseActivity.this).registerReceiver(broadcastReceiver, new IntentFilter("local_broadcast_update_item"));
        }
    }

    public void unregisterLocalReceiver() {
        if(broadcastReceiver != null && isReceiverRegistered) {
            isReceiverRegistered = false;
            LocalBroadcastManager.getInstance(BaseActivity.this).unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the entry animation applies to this activity's opening
        // transition.
        overridePendingTransition(R.anim.in_from_right_fade_in, R.anim.out_to_left_fade_out);
        super.onCreate(savedInstanceState);
        sendScreenViewEventToFirebase();
        // Cached before extractData so subclasses can use it there.
        fragmentManager = getSupportFragmentManager();
        extractData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate and onStart, so the content view exists and extractData
        // has already run.
        initComponents();
    }

    public abstract void initComponents();

    public abstract void extractData();

    private void sendScreenViewEventToFirebase() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(BaseActivity.this);
        Bundle bundle = new Bundle();

        // Uses the concrete subclass's simple name, so each screen reports under its own mapped
        // name.
        String mappedScreenName = UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName());

        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, mappedScreenName);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty default means no stored user, and in that case no user keys are added.
        String userId = prefs.getString("user_id", "");
        if (!userId.equals("")) {
            bundle.putString("cd_user_id_user", userId);
            bundle.putString("user_id", userId);
        }
        // While "first_time_location" is true or unset, both store keys get "NV". Otherwise the
        // stored store id is sent only when it is non-empty.
        if(!prefs.getBoolean("first_time_location", true)) {
            String storeId = prefs.getString("store_id", "");
            if (!storeId.equals("")) {
                bundle.putString("cd_store_id_session", storeId);
                bundle.putString("cd_store_id_product", storeId);
            }
        }else{
            bundle.putString("cd_store_id_session", "NV");
            bundle.putString("cd_store_id_product", "NV");
        }

        String currentDate = UtilityMethods.getDate(System.currentTimeMillis(), "dd/MM/yyyy");
        // At this point the bundle holds at most five entries: the screen name, two user keys and
        // two store keys. The check therefore always passes, and the timestamp is always added.
        if(bundle.size() < 25)
            bundle.putString("cd_timestamp", (currentDate == null) ? "No Date Available" : currentDate);

        // An empty mapped name skips the analytics event, but the following call still runs.
        if(!mappedScreenName.equals("")) {
            MyLog.d("ScreenView", bundle.toString());
            mFirebaseAnalytics.logEvent("screenview", bundle);
        }

        sendScreenNameToWebEngage(mappedScreenName);
    }

    private void sendScreenNameToWebEngage(String mappedScreenName) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the reverse slide applies to the closing transition.
        finishAnimation();
    }

    public void finishAnimation(){
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume. The flag keeps the receiver registered only once.
        registerLocalReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver stays registered while the activity is paused or stopped, so updates keep
        // arriving until it is destroyed.
        unregisterLocalReceiver();
    }

    /**
     * Receives the decoded models: a ProductModel or AddressModel with its type, or null with type
     * -1 and refresh true.
     */
    public abstract void OnUpdateObjectItem(Object object, int modelType, boolean shouldRefresh);

    public void openThisFragment(int id, Fragment fragment, boolean isAddToStack, int container) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left,
                R.anim.out_to_right);
        // add leaves existing fragments in the container. The id, as a string, becomes the tag
        // used to find the fragment later.
        transaction.add(container, fragment, String.valueOf(id));
        if(isAddToStack)
            transaction.addToBackStack(String.valueOf(id));
        // Commits even after state has been saved, so the change can be lost if the activity is
        // later restored.
        transaction.commitAllowingStateLoss();
    }
}
