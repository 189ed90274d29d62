/*
 * Lets the user pick a delivery location inside an AddEditAddressActivity host in one of four
 * ways: typing a search, detecting the device position, or choosing a recent, trending or saved
 * address. Text longer than two characters is debounced for 300 ms and then sent to Places as an
 * autocomplete query. The predictions are filtered, shown in a list, and a tapped one is handed to
 * the host activity together with the session token. The detect button first checks the
 * permission, then the location settings, then requests high-accuracy updates and forwards the
 * first non-null fix. Every selection path casts getActivity() to AddEditAddressActivity and calls
 * checkForServiceableForLocationSearch, so the fragment must be hosted by that activity.
 */
package com.welririx.location.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.AddressListAdapter;
import com.welririx.adapters.LocalitySearchAdapter;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.bean.addressresponse.AddressResponseBean;
import com.welririx.events.LocationEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.TrendingLocation;
import com.welririx.models.LocationModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.MyLog;
import com.welririx.utils.PermissionUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.RecentLocationView;
import com.welririx.views.customviews.TrendingLocationView;
import com.welririx.views.customviews.callback.OnSelectLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, task-success, task-failure, text-change and search-result listener, so
 * one instance receives the settings-check results as well as the typing events.
 */
public class LocationSearchFragment extends NewBaseFragment implements View.OnClickListener,
        OnSuccessListener, OnFailureListener, TextWatcher, LocalitySearchAdapter.SearchLocationClickListener {

    public static final String TAG = "LOCATION_SEARCH";
    /**
     * A single runnable is reused for every query; its location field is overwritten before each
     * post, so only the latest text is ever sent.
     */
    LocationSearchRunnable locationSearchRunnable = new LocationSearchRunnable();
    private PlacesClient placesClient;
    private LocalitySearchAdapter searchLocationAdapter;
    /**
     * Backs searchLocationAdapter directly; it is mutated in place and the adapter is notified,
     * never replaced.
     */
    private final List<LocationModel> searchLocationList = new ArrayList<>();
    private RecentLocationView recentLocationView;
    private LocationRequest mLocationRequest;
    private TrendingLocationView trendingLocationView;
    private View layoutSearchView, layoutOtherAddress;
    private EditText editSearchAddress;
    private RecyclerView recyclerView;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    /**
     * Created once per onCreateView and shared by every autocomplete request and by the selection
     * passed to the host, so a search and its pick belong to one Places session.
     */
    private AutocompleteSessionToken sessionToken;
    /**
     * Shared by the recent view, the trending view and the saved-address adapter, so each source
     * reports its pick through one of these three callbacks.
     */
    private final OnSelectLocation locationListener = new OnSelectLocation() {
        @Override
        public void onSelectRecentLocation(AddressModel addressModel) {
            // A pick without both coordinates is dropped silently, before any loader is shown.
            if (addressModel == null || addressModel.getLatitude() == null || addressModel.getLongitude() == null) {
                return;
            }
            UtilityMethods.showLoader(getActivity());
            ((AddEditAddressActivity) getActivity()).checkForServiceableForLocationSearch(addressModel,
                    null, "Recent", false);
            ((AddEditAddressActivity) getActivity()).sendLocationActionEvent("Recent " + addressModel.getEventAddress());
        }

        @Override
        public void onSelectTrendingLocation(TrendingLocation trendingLocation) {
            // The trending path needs the host activity for the camera move and the geocoding, so
            // it stops when the fragment is detached.
            if (getActivity() == null) {
                return;
            }
            UtilityMethods.showLoader(getActivity());
            ((AddEditAddressActivity) getActivity()).animateCameraTo(trendingLocation.latitude, trendingLocation.longitude, true, true);
            ((AddEditAddressActivity) getActivity()).getAddressFromLatLng(trendingLocation.latitude, trendingLocation.longitude,
                    new AddEditAddressActivity.GeoCodeCallBack() {
                        @Override
                        public void onComplete(AddressModel addressModel) {
                            // The geocoding callback can arrive after the fragment has been
                            // detached, so the activity is checked again here.
                            if (getActivity() != null) {
                                ((AddEditAddressActivity) getActivity()).checkForServiceableForLocationSearch(addressModel,
                                        null, "Trending", false, false);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            // Hides the loader shown before the geocoding request, because no
                            // serviceability check will follow on this path.
                            UtilityMethods.hideLoader();
                            LocationEvents.sendCTLocationError(getActivity(), "Trending");
                            showToast(errorMsg);
                        }
                    });
            ((AddEditAddressActivity) getActivity()).sendLocationActionEvent("Trending " + trendingLocation.name);
        }

        @Override
        public void onSelectSavedLocation(AddressModel addressModel) {
            if (addressModel == null || addressModel.getLatitude() == null || addressModel.getLongitude() == null) {
                return;
            }
            UtilityMethods.showLoader(getActivity());
            ((AddEditAddressActivity) getActivity()).checkForServiceableForLocationSearch(addressModel,
                    null, "Saved Address", false);
            ((AddEditAddressActivity) getActivity()).sendLocationActionEvent("Saved Address " + addressModel.getEventAddress());
        }
    };
    /**
     * Defaults to true only when no arguments bundle exists; with a bundle that lacks the key,
     * initArguments sets it to false.
     */
    private boolean showSavedAddress = true;
    private RecyclerView recyclerViewSavedAddress;
    private final ArrayList<AddressModel> savedAddressList = new ArrayList<>();
    private String action = "ACTION_SEARCH";
    private boolean halfScreen;
    private TextView textTitleSavedLocation;

    /**
     * Arguments are attached before the fragment is added, so initArguments can read them in
     * onCreateView.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new LocationSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the view exists so that halfScreen is already set when onViewCreated sizes
        // the root view.
        initArguments();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        sessionToken = AutocompleteSessionToken.newInstance();
        return inflater.inflate(R.layout.fragment_search_location, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (halfScreen) {
            ViewGroup.LayoutParams params = (view).getLayoutParams();
            // Half-screen mode uses seven-eighths of the screen height, for example 2000 px high
            // gives 2000 * 7 / 8 = 1750 px; the width is always the full screen width.
            int height = (UtilityMethods.getScreenWidthHeight(getContext())[1]) * 7 / 8;
            int width = UtilityMethods.getScreenWidthHeight(getContext())[0];
            params.height = height;
            params.width = width;
            view.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = (view).getLayoutParams();
            int height = (UtilityMethods.getScreenWidthHeight(getContext())[1]);
            int width = UtilityMethods.getScreenWidthHeight(getContext())[0];
            params.height = height;
            params.width = width;
            view.setLayoutParams(params);
        }
        initComponent(view);
    }

    @Override
    public void onDestroyView() {
        // Stops any pending detect request so its callback cannot reach a fragment whose views are
        // gone.
        if (mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            mLocationCallback = null;
        }
        super.onDestroyView();
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Each key has a default: saved addresses off, action "ACTION_SEARCH", full-screen
            // layout.
            showSavedAddress = args.getBoolean("show_saved_address", false);
            action = args.getString("eventAction", "ACTION_SEARCH");
            halfScreen = args.getBoolean("screen_size", false);
        }
    }

    private void initComponent(View view) {
        view.findViewById(R.id.image_back).setOnClickListener(this);
        view.findViewById(R.id.btn_location_detect).setOnClickListener(this);
        trendingLocationView = view.findViewById(R.id.trending_location_view);
        layoutSearchView = view.findViewById(R.id.layout_searched_address);
        layoutOtherAddress = view.findViewById(R.id.layout_other_address);
        editSearchAddress = view.findViewById(R.id.edit_search_address);
        recyclerView = view.findViewById(R.id.recycler_view);
        textTitleSavedLocation = view.findViewById(R.id.text_title_saved_location);
        recyclerViewSavedAddress = view.findViewById(R.id.recycler_view_saved_address);
        // Nested scrolling is disabled because this list sits inside the fragment's scrolling
        // layout.
        recyclerViewSavedAddress.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewSavedAddress.setNestedScrollingEnabled(false);
        editSearchAddress.addTextChangedListener(this);
        // Places must be initialised with the key from remote config before createClient is called
        // on the next line.
        Places.initialize(getContext(), WelriRixPreference.getRemoteConfig().getGoogleApiKey());
        placesClient = Places.createClient(getContext());
        // Runs after recyclerView has been looked up above, because it attaches the search adapter
        // to that view.
        prepareSearchLocation();
        recentLocationView = view.findViewById(R.id.recent_location_view);
        recentLocationView.setOnSelectLocationListener(locationListener);
        trendingLocationView.setOnSelectLocationListener(locationListener);
        // Saved addresses are fetched only when the caller asked for them and a user id is stored;
        // in that case trending is hidden while the fetch runs.
        if (showSavedAddress && StringUtils.isNotEmpty(WelriRixPreference.getUserId())) {
            trendingLocationView.setVisibility(View.GONE);
            fetchSavedAddress();
        } else
            trendingLocationView.setVisibility(View.VISIBLE);
        // This feature-switch check runs last, so it alone decides the final visibility of the
        // trending view, whichever branch ran above.
        if (WelriRixPreference.getFeatureSwitch().isTrending_locations_enable())
            trendingLocationView.setVisibility(View.VISIBLE);
        else
            trendingLocationView.setVisibility(View.GONE);
    }

    private void fetchSavedAddress() {
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                // Fills savedAddressList; the adapter built in onResponseLoaded reads that list,
                // so this callback has to run first.
                parseSavedAddresses(response);
            }

            @Override
            public void onResponseLoaded(String response) {

                // With no saved addresses the title is hidden and the trending view is offered
                // instead.
                if (savedAddressList.size() > 0) {
                    textTitleSavedLocation.setVisibility(View.VISIBLE);
                    AddressListAdapter addressListAdapter = new AddressListAdapter(getContext(), savedAddressList, true, false,
                            false, locationListener);
                    recyclerViewSavedAddress.setAdapter(addressListAdapter);
                    textTitleSavedLocation.setVisibility(View.VISIBLE);
                    trendingLocationView.setVisibility(View.GONE);
                } else {
                    textTitleSavedLocation.setVisibility(View.GONE);
                    trendingLocationView.setVisibility(View.VISIBLE);
                }
                // As in initComponent, the feature switch is applied after the branch above, so it
                // overrides the visibility chosen there.
                if (WelriRixPreference.getFeatureSwitch().isTrending_locations_enable())
                    trendingLocationView.setVisibility(View.VISIBLE);
                else
                    trendingLocationView.setVisibility(View.GONE);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        }, "https://api.grocery.example/v1/users/address", Request.Method.GET, "");
    }

    private void parseSavedAddresses(String response) {
        Gson gson = new Gson();
        // Entries are added only when the flag is 1 and the list is non-empty; they are appended
        // to savedAddressList rather than replacing it.
        AddressResponseBean bean = gson.fromJson(response, AddressResponseBean.class);
        if (bean.getFlag() == 1 && bean.getAddresses() != null && bean.getAddresses().size() > 0) {
            List<AddressModel> addressList = bean.getAddresses();
            savedAddressList.addAll(addressList);
        }
    }

    private void prepareSearchLocation() {
        // The fragment itself is passed as the click listener, so a tapped row reaches
        // onClick(LocationModel).
        searchLocationAdapter = new LocalitySearchAdapter(searchLocationList, getActivity(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Without an item animator, the full-list refreshes made on each response redraw at once,
        // with no change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(searchLocationAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_location_detect:
                startLocationPermissionsFlow();
                break;
        }
    }

    public void startLocationPermissionsFlow() {
        // Without the permission, the request goes to the activity, and its result comes back
        // through onRequestPermissionsResult with FINE_LOCATION; otherwise the settings check
        // starts right away.
        if (PermissionUtils.needLocationPermission(getContext())) {
            PermissionUtils.requestLocationPermission((AppCompatActivity) getActivity(), RequestCodes.FINE_LOCATION);
        } else {
            requestLocationSettings();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        switch (requestCode) {
            case RequestCodes.FINE_LOCATION:
                // Only the first grant result is examined; a denial or an empty result array
                // simply ends the flow.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    requestLocationSettings();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCodes.FINE_LOCATION:
                // FINE_LOCATION is reused as the request code for the settings-resolution dialog,
                // so RESULT_OK here restarts the settings check.
                if (resultCode == Activity.RESULT_OK)
                    requestLocationSettings();
                break;
        }
    }

    public void requestLocationSettings() {
        if (mLocationRequest == null) {
            // Built once and reused: updates every 10 s, no faster than every 5 s, at high
            // accuracy.
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(10000);
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        SettingsClient client = LocationServices.getSettingsClient(getActivity());
        final Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(this);
        task.addOnFailureListener(this);
        // The loader stays visible until onFailure, the permission check in onSuccess, or the
        // first location fix hides it.
        UtilityMethods.showLoader(getActivity());
    }

    // Debounces typing so only the latest query is sent to Places
    private void processLocationSearch(String val) {
        // Cancels any query still waiting, so a burst of keystrokes within 300 ms sends only the
        // last text, for example "mai" then "main" sends only "main".
        handler.removeCallbacks(locationSearchRunnable);
        locationSearchRunnable.location = val;
        handler.postDelayed(locationSearchRunnable, 300);
    }

    @Override
    public void onSuccess(Object o) {
        // Task results can arrive after the fragment has been detached; then there is nothing to
        // act on.
        if (getActivity() == null)
            return;

        if (o instanceof LocationSettingsResponse) {
            // If neither fine nor coarse permission is granted, the loader is hidden and no
            // updates are requested.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                UtilityMethods.hideLoader();
                return;
            }
            // Any earlier callback is unregistered before being replaced, so repeated taps on
            // detect do not leave several listeners running.
            if (mLocationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // A null result is only logged, and the loader stays on until a later update
                    // arrives.
                    if (locationResult == null) {
                        MyLog.d("GPS-LOCATION", "LocationResult : " + locationResult);
                        return;
                    }
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            // Behaves as a one-shot request: updates stop at the first non-null
                            // location, and the loop breaks after handling it.
                            mFusedLocationClient.removeLocationUpdates(this);
                            MyLog.d("GPS-LOCATION", "Location : " + location);
                            UtilityMethods.hideLoader();
                            if (getActivity() != null) {
                                ((AddEditAddressActivity) getActivity()).sendLocationActionEvent("Detect"+" "+location.toString());
                                ((AddEditAddressActivity) getActivity()).checkForServiceableForLocationSearch(null, location, "Detect", true);
                            }
                            break;
                        }
                    }
                }
            };
            // A null looper makes the fused client deliver callbacks on the calling thread's
            // looper, here the main thread.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        UtilityMethods.hideLoader();
        // Only resolvable failures open the system dialog; its result goes to the activity under
        // FINE_LOCATION, and any other failure just ends the flow with the loader hidden.
        if (e instanceof ResolvableApiException) {
            try {
                ResolvableApiException resolvable = (ResolvableApiException) e;
                resolvable.startResolutionForResult(getActivity(), RequestCodes.FINE_LOCATION);
            } catch (IntentSender.SendIntentException sendEx) {
                if (sendEx.getMessage() != null)
                    MyLog.d("Location Error", sendEx.getMessage());
            }
        }
    }

    private void handleAutoCompletePrediction(@NonNull FindAutocompletePredictionsResponse response) {
        // The list is cleared first, so each response replaces the previous results, and an empty
        // response leaves the list empty.
        clearSearchLocationList();
        int count = response.getAutocompletePredictions().size();
        if (count > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < count; i++) {
                AutocompletePrediction prediction = response.getAutocompletePredictions().get(i);
                // Only the plain text is kept, since toString drops any span the call applies.
                String fullText = prediction.getFullText(new StyleSpan(Color.TRANSPARENT)).toString();
                String primaryText = prediction.getPrimaryText(new StyleSpan(Color.TRANSPARENT)).toString();
                List<Place.Type> placeTypes = prediction.getPlaceTypes();
                // Predictions whose types are all broad areas are skipped, while their types are
                // still logged below.
                if (!shouldIgnoreLocation(placeTypes)) {
                    LocationModel locationModel = new LocationModel();
                    locationModel.setFullAddress(fullText);
                    locationModel.setPrimaryAddress(primaryText);
                    locationModel.setGooglePlaceID(prediction.getPlaceId());
                    searchLocationList.add(locationModel);
                    searchLocationAdapter.notifyDataSetChanged();
                }
                // Builds one debug line per prediction listing all its place types, logged after
                // the loop.
                for (Place.Type placeType : placeTypes) {
                    stringBuilder.append(placeType.name()).append(", ");
                }
                stringBuilder.append("\n");
            }
            MyLog.d(TAG, stringBuilder.toString());
        }
    }

    /**
     * Returns true only when every type is in the ignore list: [LOCALITY, POLITICAL] is ignored,
     * [ESTABLISHMENT, GEOCODE] is kept, and an empty type list is also ignored.
     */
    private boolean shouldIgnoreLocation(List<Place.Type> placeTypes) {
        final ArrayList<Place.Type> ignoreTypeList = new ArrayList<>();
        ignoreTypeList.add(Place.Type.POLITICAL);
        ignoreTypeList.add(Place.Type.LOCALITY);
        ignoreTypeList.add(Place.Type.GEOCODE);
        ignoreTypeList.add(Place.Type.SUBLOCALITY_LEVEL_1);
        ignoreTypeList.add(Place.Type.ADMINISTRATIVE_AREA_LEVEL_1);

        for (Place.Type placeType : placeTypes) {
            if (!ignoreTypeList.contains(placeType)) {
                return false;
            }
        }
        return true;
    }

    private void clearSearchLocationList() {
        searchLocationList.clear();
        searchLocationAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Searching starts at three characters: "ab" shows the other-address layout and sends
        // nothing, while "abc" switches to the results layout and queues a query.
        if (s.length() > 2) {
            layoutOtherAddress.setVisibility(View.GONE);
            layoutSearchView.setVisibility(View.VISIBLE);
            processLocationSearch(s.toString());
        } else {
            layoutOtherAddress.setVisibility(View.VISIBLE);
            layoutSearchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Hands the tapped prediction and the current session token to the host, which moves the map
     * camera to it.
     */
    @Override
    public void onClick(@NonNull LocationModel locationModel) {
        ((AddEditAddressActivity) getActivity()).animateCameraTo(locationModel, "Type and Search", sessionToken);
        ((AddEditAddressActivity) getActivity()).sendLocationActionEvent("Type and Search");
    }

    /**
     * Inner class, so run() reads the fragment's sessionToken and placesClient when it executes,
     * not when it is posted.
     */
    class LocationSearchRunnable implements Runnable {
        String location;

        @Override
        public void run() {
            // Predictions are limited to India (country code "in") and share the fragment's
            // session token.
            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setCountry("in")
                    .setSessionToken(sessionToken)
                    .setQuery(location)
                    .build();
            placesClient.findAutocompletePredictions(request)
                    .addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                        @Override
                        public void onSuccess(FindAutocompletePredictionsResponse findAutocompletePredictionsResponse) {
                            handleAutoCompletePrediction(findAutocompletePredictionsResponse);
                        }
                    })
                    .addOnFailureListener((exception) -> showToast(exception.getMessage() + " : " + exception.getLocalizedMessage()));
        }
    }

}
