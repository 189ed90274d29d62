/*
 * Runs the first-launch onboarding screen: a pager of four banner images that auto-advances every
 * four seconds, and a button that detects the user's location and routes them onward. The button
 * starts a chain: the runtime permission request, then a device location-settings check, then one
 * location fix from the fused location provider, then a serviceability lookup. A serviceable or
 * pickup result is reverse-geocoded, saved through the preference store, and the home screen
 * opens. A denied permission, declined settings, geocoding error or non-serviceable result opens
 * the address screen with request code 500 instead, and its result decides how the home screen is
 * opened. Analytics events are posted at each step.
 */
package com.welririx.onboardingslides;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.LocationEvents;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.location.models.ServiceableModel;
import com.welririx.location.models.ServiceableResponseModel;
import com.welririx.onboardingslides.adapter.OnboardingViewPagerAdapter;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.MyLog;
import com.welririx.utils.PermissionUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.ViewPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click listener and its own success and failure listener for the
 * location-settings task, so every settings check reports back to onSuccess or onFailure below.
 */
public class OnBoardingActivity extends NewBaseActivity implements View.OnClickListener, OnSuccessListener<LocationSettingsResponse>, OnFailureListener {

    private ViewPager onboardingViewPager;
    /**
     * Holds drawable resource ids; the pager adapter is built over this same list instance, so
     * filling it later and notifying the adapter is enough to show the slides.
     */
    private final List<Integer> bannerlist = new ArrayList<>();
    private OnboardingViewPagerAdapter onboardingViewPagerAdapter;
    private ViewPageIndicator indicator;
    private TextView btnDetectGps;

    /**
     * Created in onCreate and kept for the activity's lifetime; onDestroy uses it to drop any
     * callback still registered.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Built lazily on the first settings check and reused by every retry after that.
     */
    private LocationRequest mLocationRequest;
    /**
     * At most one callback is registered at a time; onSuccess removes the old one before making a
     * new one.
     */
    private LocationCallback locationCallback;

    /**
     * Interval between automatic slide changes, used with the inherited handler.
     */
    private final int delay = 4000; //milliseconds
    /**
     * Advances the pager by one slide but does not repost itself; the page-change listener in
     * onCreate schedules the next tick, so the loop keeps going through page selections.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (onboardingViewPagerAdapter.getCount() > 0) {
                // Wraps to the first slide: with four banners and slide 3 showing, (3 + 1) % 4
                // gives 0.
                int nextSlide = (onboardingViewPager.getCurrentItem() + 1) % onboardingViewPagerAdapter.getCount();
                onboardingViewPager.setCurrentItem(nextSlide, true);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_on_boarding);
        super.onCreate(savedInstanceState);

        // Order matters: views must be looked up before listeners and the adapter are set, and the
        // adapter must exist before getBannerList notifies it.
        initGoogleAPIClient();
        initView();
        setListener();
        setAdapter();
        getBannerList();
        sendCTLocationOpen();

        onboardingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change, whether automatic or a user swipe, restarts the four-second
                // countdown, so a manual swipe always gets a full interval before the next
                // advance.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, delay);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Back presses are swallowed, so this screen can only be left through the location flow, which
     * ends in showHomePage.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-advance while the screen is not in the foreground.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts auto-advance when the screen returns to the foreground.
        handler.removeCallbacks(runnable);
        // The removal just before this keeps only one tick queued; otherwise the slide could
        // change twice per interval.
        handler.postDelayed(runnable, delay);
    }

    @Override
    protected void onDestroy() {
        // Stops location delivery so that a fix arriving after destruction does not reach this
        // activity.
        if (mFusedLocationClient != null && locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    private void initView() {
        onboardingViewPager = findViewById(R.id.onboarding_view_pager);
        indicator = findViewById(R.id.indicator);
        btnDetectGps = findViewById(R.id.btn_detect_gps);

        View view = findViewById(R.id.layout_content);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The first element of the returned array is applied as the content view's width, which
        // pins that view to the full screen width.
        layoutParams.width = UtilityMethods.getScreenWidthHeight(this)[0];
        view.setLayoutParams(layoutParams);
    }

    /**
     * Each call appends four more ids, so calling it twice would show duplicate slides; it then
     * starts the auto-advance countdown.
     */
    public void getBannerList() {
        bannerlist.add(R.drawable.banner1);
        bannerlist.add(R.drawable.banner2);
        bannerlist.add(R.drawable.banner3);
        bannerlist.add(R.drawable.banner4);

        // Needed because the list was empty when the adapter was attached in setAdapter.
        onboardingViewPagerAdapter.notifyDataSetChanged();

        indicator.setVisibility(View.VISIBLE);
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    private void setListener() {
        btnDetectGps.setOnClickListener(this);
    }

    private void setAdapter() {
        onboardingViewPagerAdapter = new OnboardingViewPagerAdapter(this, bannerlist);
        onboardingViewPager.setAdapter(onboardingViewPagerAdapter);
        // Binds the indicator to the pager so it follows the pages the adapter provides.
        indicator.setUpViewPager(onboardingViewPager);
    }

    private void initGoogleAPIClient() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_detect_gps) {
            openLocation();
        }
    }

    private void openLocation() {
        startLocationPermissionsFlow();
    }


    public void startLocationPermissionsFlow() {
        // With permission missing, the flow continues in onRequestPermissionsResult under the
        // FINE_LOCATION request code; otherwise it goes straight to the settings check.
        if (PermissionUtils.needLocationPermission(getApplicationContext())) {
            MyLog.d("GPS-LOCATION", "Need Permission");
            PermissionUtils.requestLocationPermission(this, RequestCodes.FINE_LOCATION);
        } else {
            requestLocationSettings();
        }
    }

    public void requestLocationSettings() {
        MyLog.d("GPS-LOCATION", "Request Settings");
        // Asks for high-accuracy updates every 5000 ms, accepting them as often as every 2000 ms.
        if (mLocationRequest == null) {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(5000);
            mLocationRequest.setFastestInterval(2000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        // Checks whether the device settings meet the request; the result arrives asynchronously
        // in onSuccess or onFailure.
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this)
                .checkLocationSettings(builder.build());
        task.addOnSuccessListener(this);
        task.addOnFailureListener(this);
        // The loader stays up until onFailure, the permission guard in onSuccess, or the first
        // location fix hides it.
        UtilityMethods.showLoader(this);
    }

    @Override
    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
        MyLog.d("GPS-LOCATION", "onSuccess");
        if (mFusedLocationClient != null) {
            MyLog.d("GPS-LOCATION", "mFusedLocationClient Not Null");
            // Updates are requested only when fine or coarse location is granted; with neither,
            // the loader is hidden and the flow stops quietly.
            if (ActivityCompat.checkSelfPermission(OnBoardingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(OnBoardingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                UtilityMethods.hideLoader();
                return;
            }
            MyLog.d("GPS-LOCATION", "Requesting");
            if (locationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(locationCallback);
            }
            // Acts as a one-shot: the first non-null location in a result unregisters the
            // callback, so later updates are ignored and the lookup runs once per request.
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        MyLog.d("GPS-LOCATION", "LocationResult : " + locationResult);
                        return;
                    }
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            mFusedLocationClient.removeLocationUpdates(this);
                            MyLog.d("GPS-LOCATION", "Location : " + location);
                            UtilityMethods.hideLoader();
                            sendCTLocationSelect(location);
                            checkIsServiceable(location);
                            break;
                        }
                    }
                }
            };
            // A null looper makes the callbacks run on the calling thread's looper.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, null);
        }

    }

    /**
     * Posts an analytics event with the raw location text and its coordinates, tagged with a
     * source derived from this class's simple name.
     */
    public void sendCTLocationSelect(Location location) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Event Name", "Location Select");
        map.put("Source", UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        map.put("Location Selected", location.toString());
        map.put("Latitude", location.getLatitude());
        map.put("Longitude", location.getLongitude());
        UtilityMethods.postCleverTapCustomEvent(this, map);
    }


    /*On Location fetched check if its serviceable or not*/
    private synchronized void checkIsServiceable(Location location) {
        // The loader shown here is hidden by each of the four callback branches, before any
        // geocoding starts.
        UtilityMethods.showLoader(this);
        UtilityMethods.checkForServiceable(this, location.getLatitude(), location.getLongitude(), new AddEditAddressActivity.ServiceableCallBack() {
            @Override
            public void onServiceable(ServiceableResponseModel serviceableResponseModel) {
                UtilityMethods.hideLoader();
                getAddressFromLatLng(location.getLatitude(), location.getLongitude(), new AddEditAddressActivity.GeoCodeCallBack() {
                    @Override
                    public void onComplete(AddressModel addressModel) {
                        addressModel.setLatitude(location.getLatitude());
                        addressModel.setLongitude(location.getLongitude());

                        // Zone and store id come from the first entry of the serviceable list.
                        addressModel.setZone(serviceableResponseModel.getServiceableModelList().get(0).getDeliveryType());
                        addressModel.setStoreID(serviceableResponseModel.getServiceableModelList().get(0).getStoreID());
                        WelriRixPreference.saveAddress(addressModel);

                        LocationEvents.sendCTLocationLocationSuccess(OnBoardingActivity.this, addressModel, UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
                        UtilityMethods.sendSuccessLocationOpenEvent(OnBoardingActivity.this, UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()), addressModel);
                        // Passing null adds no "location" extra; the saved address is read from
                        // preferences instead.
                        showHomePage(null);
                    }

                    @Override
                    public void onError(String error) {
                        UtilityMethods.hideLoader();
                        showToast(error);
                        LocationEvents.sendCTLocationError(OnBoardingActivity.this, "GPS");
                        // Falls back to the address screen with the fix attached, so the user can
                        // still confirm an address by hand.
                        openChooseLocation(null, location, null, 9);
                    }
                });
            }

            @Override
            public void onFailed() {
                UtilityMethods.hideLoader();

            }

            @Override
            public void onPickupAvailable(ServiceableResponseModel serviceableResponseModel) {
                UtilityMethods.hideLoader();
                getAddressFromLatLng(location.getLatitude(), location.getLongitude(), new AddEditAddressActivity.GeoCodeCallBack() {
                    @Override
                    public void onComplete(AddressModel addressModel) {
                        // A null geocoding result leaves the user on this screen with no
                        // navigation.
                        if (addressModel == null)
                            return;
                        addressModel.setLatitude(location.getLatitude());
                        addressModel.setLongitude( location.getLongitude());
                        // The first pickup store supplies the store id and is also saved as the
                        // current pickup store; the address is marked as a pickup address with the
                        // response's zone.
                        addressModel.setStoreID(serviceableResponseModel.getPickupStores().get(0).store_id);
                        addressModel.setIs_pickup(true);
                        addressModel.setZone(serviceableResponseModel.getZone());
                        WelriRixPreference.setPickUpStore(serviceableResponseModel.getPickupStores().get(0));
                        WelriRixPreference.saveAddress(addressModel);

                        LocationEvents.sendCTLocationLocationSuccess(OnBoardingActivity.this, addressModel, UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
                        UtilityMethods.sendSuccessLocationOpenEvent(OnBoardingActivity.this, UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()), addressModel);
                        showHomePage(null);
                    }

                    @Override
                    public void onError(String error) {
                        UtilityMethods.hideLoader();
                        showToast(error);
                        LocationEvents.sendCTLocationError(OnBoardingActivity.this, "GPS");
                        openChooseLocation(null, location, null, 9);
                    }
                });
            }

            @Override
            public void onNonServiceable(final ServiceableResponseModel serviceableResponseModel) {
                // Reports the non-serviceable location, then hands the response to the address
                // screen so it can show why the location isn't served.
                LocationEvents.CTLocationNotServiceable(getApplicationContext(), true, location);
                UtilityMethods.hideLoader();
                openChooseLocation(null, location, serviceableResponseModel, 9);
            }
        });
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        UtilityMethods.hideLoader();
        MyLog.d("GPS-LOCATION", "On Failure");
        // Only resolvable failures are handled: the system settings dialog is shown, and its
        // outcome comes back to onActivityResult under the FINE_LOCATION request code. Other
        // failures just hide the loader.
        if (e instanceof ResolvableApiException) {
            try {
                MyLog.d("GPS-LOCATION", "Resolving Error");
                ResolvableApiException er = (ResolvableApiException) e;
                er.startResolutionForResult(OnBoardingActivity.this, RequestCodes.FINE_LOCATION);
            } catch (IntentSender.SendIntentException sendEx) {
                // Ignore the error.
                if (sendEx.getMessage() != null)
                    MyLog.d("GPS-LOCATION", sendEx.getMessage());
            }
        }
    }


    public void openChooseLocation(AddressModel addressModel, Location location, ServiceableResponseModel serviceableResponseModel, int from) {
        // Opens the address screen. Every non-null argument is added to the bundle under its own
        // key; nulls are omitted rather than stored as null.
        UtilityMethods.dismissNoLocationSnackbar(handler);
        Bundle bundle = new Bundle();
        bundle.putString("eventAction", "ACTION_SEARCH");
        if (addressModel != null)
            bundle.putParcelable("keyAddressModel", addressModel);
        if (location != null)
            bundle.putParcelable("keyLocationModel", location);
        if (serviceableResponseModel != null)
            bundle.putParcelable("serviceable_response", serviceableResponseModel);

        bundle.putInt("is_from", from);

        Intent intent = new Intent(OnBoardingActivity.this, AddEditAddressActivity.class);
        intent.putExtras(bundle);
        // Request code 500 matches the case in onActivityResult that handles the chosen address.
        startActivityForResult(intent, 500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UtilityMethods.hideLoader();
        switch (requestCode) {
            case RequestCodes.FINE_LOCATION:
                // Only the first grant result is checked; an empty result array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MyLog.d("GPS-LOCATION", "Permission Granted");
                    requestLocationSettings();
                } else {
                    MyLog.d("GPS-LOCATION", "Permission Denied");
                    sendCTLocationSkip("Permission Denied");
                    openChooseLocation(null, null, null, 9);
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Carries the result of the settings dialog started in onFailure: acceptance runs the
            // settings check again, and refusal is logged as skipped and opens the address screen.
            case RequestCodes.FINE_LOCATION:
                if (resultCode == RESULT_OK) {
                    MyLog.d("GPS-LOCATION", "Location Fine");
                    requestLocationSettings();
                } else {
                    MyLog.d("GPS-LOCATION", "No Location Fine");
                    sendCTLocationSkip("Location Denied");
                    openChooseLocation(null, null, null, 9);
                }
                break;
            // A successful pick carrying an address saves it and opens home with the primary
            // address from preferences. Every other outcome, including RESULT_OK without an
            // address, falls through to open home with no location and clear the first-launch
            // flag.
            case 500:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.hasExtra("keyAddressModel")) {
                        AddressModel addressModel = data.getParcelableExtra("keyAddressModel");
                        LocationEvents.sendCTLocationLocationSuccess(OnBoardingActivity.this, addressModel, UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
                        UtilityMethods.sendSuccessLocationOpenEvent(OnBoardingActivity.this, UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()), addressModel);
                        WelriRixPreference.saveAddress(addressModel);
                        showHomePage(WelriRixPreference.getPrimaryAddress());
                        return;
                    }
                } else {
                    sendCTLocationSkip("Location Not Selected");
                }
                showHomePage(null);
                // Still runs after showHomePage, because finish only schedules the activity's end
                // and does not stop this method.
                WelriRixPreference.setFirstLaunch(false);
                break;
            default:
        }
    }

    private void showHomePage(String location) {
        Intent i;
        i = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.HOME_PAGE);
        Bundle bundle;
        if (getIntent() != null) {
            // Forwards the launch intent's data and extras to the home screen, so anything this
            // activity was started with is passed on.
            i.setData(getIntent().getData());
            bundle = getIntent().getExtras();
        } else
            bundle = null;

        if (bundle == null)
            bundle = new Bundle();

        // The "location" extra is added only for a non-empty string; it overrides any forwarded
        // extra with the same key.
        if (StringUtils.isNotEmpty(location))
            bundle.putString("location", location);

        i.putExtras(bundle);
        startActivity(i);
        // Finishing removes onboarding from the back stack, so pressing back on the home screen
        // does not return here.
        finish();
        finishAnimation();
    }

    /**
     * Posted once from onCreate; the same class-derived label is used for both the type and the
     * source.
     */
    public void sendCTLocationOpen() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Event Name", "Location Open");
        map.put("Type", UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        map.put("Source", UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        UtilityMethods.postCleverTapCustomEvent(this, map);
    }

    public void sendCTLocationSkip(String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Event Name", "Location Skipped");
        map.put("Source", UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        map.put("Type", type);
        UtilityMethods.postCleverTapCustomEvent(this, map);
        // The same map is sent to a second event sink, under its own event name.
        UtilityMethods.postUserExperiorEvent("Location skipped", map);
    }

}
