/*
 * Lets a user find, detect or adjust an address on a map, checks whether that point can be served,
 * and hands the chosen address back through setResult before finishing. A location comes in one of
 * three ways: a search prediction whose place details are fetched, a device fix from the fused
 * location client, or the point under the map pin after the user drags the map. Each ends in
 * UtilityMethods.checkForServiceable, whose callback goes to handleServiceableRes or
 * handleNonServiceableRes. Those either confirm the address and finish, or put a fresh or updated
 * AddAddressFragment in the frame. The fields addressModel, activeScreen, autoMapMove and
 * performMapPin are shared by these paths and decide which screen is showing and what the next
 * camera idle does. onMapReady arrives asynchronously after initComponent, so every camera call
 * first checks googleMap.
 */
package com.welririx.location.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welririx.R;
import com.welririx.adapters.LocalitySearchAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.eventbus.KeyboardEvent;
import com.welririx.events.LocationEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.location.fragment.AddAddressFragment;
import com.welririx.location.fragment.LocationSearchFragment;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.location.models.ServiceableResponseModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.AppConstants;
import com.welririx.utils.MyLog;
import com.welririx.utils.PermissionUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEditAddressActivity extends NewBaseActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveStartedListener, View.OnClickListener, OnSuccessListener, OnFailureListener, LocalitySearchAdapter.SearchLocationClickListener, TextWatcher {
    /**
     * Origin codes read from the "is_from" extra into isFrom; getFromScreen turns each into an
     * analytics label, and any value outside 1 to 9, including the -1 default, gives "NA".
     */
    public static final int IS_FROM_HOME_PAGE = 1;
    public static final int IS_FROM_NAVIGATION = 2;
    public static final int IS_FROM_DENY_ACCESS = 3;
    public static final int IS_FROM_CHECKOUT = 4;
    public static final int IS_FROM_MY_ACCOUNT = 5;
    public static final int IS_FROM_CHOOSE_LOCATION = 6;
    public static final int IS_FROM_UN_SERVICEABLE = 7;
    public static final int IS_FROM_LOCATION_MANUALLY = 8;
    public static final int IS_FROM_ONBOARDING = 9;
    /**
     * Values of activeScreen. A result that arrives while the matching screen is already up
     * updates the attached AddAddressFragment in place instead of replacing it.
     */
    public static final int SCREEN_NO_SERVICE = 1;
    public static final int SCREEN_SERVICE = 2;
    public static final int SCREEN_SEARCH = 3;
    public static final int SCREEN_EDIT_SEARCH = 4;
    /**
     * Set from the "is_from" extra, or -1 when the extra is absent; setUpServiceableView also
     * compares it with 400.
     */
    public int isFrom;
    /**
     * Starts at 0, which matches none of the SCREEN constants, so the first serviceable or
     * non-serviceable result always builds a new fragment.
     */
    public int activeScreen;
    /* Flags */
    boolean isServiceable = false;
    private GoogleMap googleMap;
    private AddressModel addressModel;
    /**
     * An android Location despite its name; onMapReady treats a latitude or longitude of exactly 0
     * as "no location passed".
     */
    private Location locationModel;
    private View layoutMap;
    private View layoutContent;
    /**
     * A single reused instance, so each keystroke can cancel the pending search before posting it
     * again with the latest query.
     */
    LocationSearchRunnable locationSearchRunnable = new LocationSearchRunnable();
    private PlacesClient placesClient;
    private FusedLocationProviderClient mFusedLocationClient;
    private RecyclerView recyclerView;
    private LocalitySearchAdapter searchLocationAdapter;
    private final List<LocationModel> searchLocationList = new ArrayList<>();
    /**
     * Compared case-insensitively with ACTION_SEARCH, ACTION_NEW and ACTION_EDIT; it stays
     * ACTION_SEARCH when the intent has no extras.
     */
    private String action = "ACTION_SEARCH";
    /**
     * True when the last camera move was started by code (developer animation), false after a user
     * gesture. onCameraIdle schedules a serviceability check only in the false case.
     */
    private boolean autoMapMove = true;
    /**
     * Debounce task for map drags. Its latlng field holds the most recent pin position and is also
     * used to discard stale async results.
     */
    private final MyRunnable cameraRunnable = new MyRunnable();
    /**
     * When false, the next code-driven camera idle re-centres the camera once through the pin
     * offset in getMapPinLatLng(lat, lng), then sets the flag back to true so the shift is not
     * repeated.
     */
    private boolean performMapPin = true;
    private EditText editSearchAddress;
    private View layoutSearchView;
    private ServiceableResponseModel serviceableResponseModel;
    /**
     * Created once per activity and shared by every autocomplete request and by the place fetch
     * that follows a clicked result.
     */
    private AutocompleteSessionToken sessionToken;
    private AddAddressFragment addAddressFragment;
    private View detect_location;
    private ImageView mapCenter;
    /**
     * Set by mapGlobalLayoutListener to the centre of the map layout. It is null until the first
     * layout pass, and getMapPinLatLng(lat, lng) then falls back to the raw coordinate.
     */
    private Point mapPinPoint;
    /**
     * Computed in initArguments before the layout exists; it decides the enter transition in
     * onCreate and is returned by both animation hooks.
     */
    private boolean showDefaultAnimation;
    private View imageBackground;
    private WelriRixAlertDialog welriRixAlertDialog;
    /**
     * Read from "from_cnc", false when absent; when true the map is locked the same way as for
     * ACTION_EDIT.
     */
    private boolean isFromCNC = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Places must be initialised with the key before createClient is called, and the session
        // token is made here so that autocomplete and the place fetch share one session.
        Places.initialize(this, WelriRixPreference.getRemoteConfig().getGoogleApiKey());
        placesClient = Places.createClient(this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        sessionToken = AutocompleteSessionToken.newInstance();
        logForAddress("onCreate");
        // Runs before super.onCreate so showDefaultAnimation is already known when the bottom
        // fade-in transition is chosen; that transition is applied only when the default animation
        // is off.
        initArguments();
        setTheme(R.style.AppTheme);
        if (!showDefaultAnimation)
            overridePendingTransition(R.anim.in_from_bottom_fade_in, R.anim.no_animation);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_address);
        initToolBar("Add Address");
        // initComponent finds recyclerView, so prepareSearchLocation must come after it.
        initComponent();
        prepareSearchLocation();
    }

    @Override
    public void onBackPressed() {
        // With one or no back stack entries the activity finishes. Otherwise it hides the sheet
        // and pops the top fragment 300 ms later. animRunnable is shared with
        // showFragmentWithAnim, so a back press cancels a pending animated add and the reverse.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
            showEndAnimation();
            return;
        }
        /* Hiding BS */
        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN);
        if (animRunnable != null) handler.removeCallbacks(animRunnable);
        handler.postDelayed(animRunnable = new Runnable() {
            @Override
            public void run() {
                showPreviousFragment();
            }
        }, 300);
    }

    /**
     * super.onBackPressed pops the top fragment back stack entry, since the count was above one
     * when this was scheduled; the sheet is then expanded for the revealed fragment.
     */
    private void showPreviousFragment() {
        logForAddress("showPreviousFragment");
        super.onBackPressed();
        /* EXPANDING BS */
        setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Both hooks report showDefaultAnimation, which is true only when the action is not
     * ACTION_SEARCH and a location was already selected.
     */
    @Override
    public boolean showStartAnimation() {
        return showDefaultAnimation;
    }

    @Override
    public boolean showEndAnimation() {
        return showDefaultAnimation;
    }

    /**
     * Keys that are missing leave their fields null. Example: ACTION_EDIT with a saved location
     * makes showDefaultAnimation true, so onCreate skips the custom transition. With no extras at
     * all, action stays ACTION_SEARCH and the flag is false.
     */
    private void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("keyAddressModel")) {
                addressModel = bundle.getParcelable("keyAddressModel");
            }
            if (bundle.containsKey("keyLocationModel")) {
                locationModel = bundle.getParcelable("keyLocationModel");
            }
            if (bundle.containsKey("serviceable_response")) {
                serviceableResponseModel = bundle.getParcelable("serviceable_response");
            }
            isFrom = bundle.getInt("is_from", -1);
            action = bundle.getString("eventAction", "ACTION_SEARCH");
            isFromCNC = bundle.getBoolean("from_cnc");
        }
        showDefaultAnimation = !action.equalsIgnoreCase("ACTION_SEARCH") && WelriRixPreference.isLocationSelected();
    }

    private void initComponent() {
        layoutContent = findViewById(R.id.layout_content);
        imageBackground = findViewById(R.id.image_background);
        layoutSearchView = findViewById(R.id.layout_searched_address);
        mapCenter = findViewById(R.id.image_map_center);
        textMapMessage = findViewById(R.id.text_map_message);
        detect_location = findViewById(R.id.detect_current_location);
        recyclerView = findViewById(R.id.recycler_view);
        // The map arrives later through onMapReady, so googleMap stays null until then and
        // animateCameraTo ignores calls made before it.
        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment));
        mapFragment.getMapAsync(this);
        layoutMap = findViewById(R.id.map_layout);
        editSearchAddress = findViewById(R.id.edit_search_address);
        editSearchAddress.addTextChangedListener(this);
        // This listener fires on every layout pass, so mapPinPoint follows size changes of the map
        // layout, for example after showMap resets its width.
        layoutMap.getViewTreeObserver().addOnGlobalLayoutListener(mapGlobalLayoutListener);
        // Clears any fragments left in the back stack before the first screen is added.
        popAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("eventAction", action);

        // Example: ACTION_SEARCH without serviceable_response opens search with saved addresses;
        // ACTION_EDIT with an address opens the map and AddAddressFragment; any action with
        // neither model falls back to plain search.
        if (shouldShowLocationScreen()) {
            bundle.putBoolean("show_saved_address", true);
            showLocationSearch(bundle);
        } else if (addressModel == null && locationModel == null) {
            /* Load search window only if required data is not passed */
            showLocationSearch(bundle);
        } else {
            /* Show Map based Address screen */
            showMap(true);
            bundle.putParcelable("keyAddressModel", addressModel);
            bundle.putParcelable("keyLocationModel", locationModel);
            bundle.putString("eventAction", action);
            bundle.putBoolean("from_cnc", isFromCNC);
            if (serviceableResponseModel != null) {
                bundle.putParcelable("serviceable_response", serviceableResponseModel);
            }
            /* 2300 : add address fragment */
            addAddressFragment = (AddAddressFragment) getFragment(AppConstants.FragmentCodes.ADD_EDIT_ADDRESS, bundle);
            addFragment(addAddressFragment, true, "AddAddressFragment");
            setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // Starts watching the content layout for keyboard open and close.
        setParentViewObserver();

        detect_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activeScreen is set to SCREEN_SEARCH so the detected location's result rebuilds
                // the bottom fragment instead of updating one in place.
                startLocationPermissionsFlow();
                activeScreen = SCREEN_SEARCH;
            }
        });
    }

    /**
     * True for a plain search with no serviceability details passed, or for a new address with no
     * model. Example: ACTION_NEW with addressModel null gives true; ACTION_EDIT gives false
     * whatever the models are.
     */
    private boolean shouldShowLocationScreen() {
        return
                (action.equalsIgnoreCase("ACTION_SEARCH") && serviceableResponseModel == null) /* Currently Serviceable Details not available */
                        ||
                        (action.equalsIgnoreCase("ACTION_NEW") && addressModel == null);
    }

    /**
     * Cancels any pending pin check so a late map result cannot replace the search. performMapPin
     * is cleared so the next code-driven idle applies the pin offset once.
     */
    private void showLocationSearch(Bundle bundle) {
        sendLocationOpenEvent();
        logForAddress("showLocationSearch");
        handler.removeCallbacks(cameraRunnable);
        hideMap();
        /* Hide Cart Button */
        findViewById(R.id.toolbar_cart).setVisibility(View.GONE);
        findViewById(R.id.search_location).setVisibility(View.GONE);
        /* 2200 : location search fragment */
        Fragment searchLocationFragment = getFragment(AppConstants.FragmentCodes.LOCATION_SEARCH, bundle);
        addFragment(searchLocationFragment, true, "LOCATION_SEARCH");
        activeScreen = SCREEN_SEARCH;
        performMapPin = false;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        logForAddress("onMapReady");
        this.googleMap = googleMap;
        // The map message is hidden only for ACTION_EDIT, while the sub message and detect button
        // are also hidden for CNC.
        textMapMessage.setVisibility(action.equalsIgnoreCase("ACTION_EDIT") ? View.INVISIBLE : View.VISIBLE);
        // Edit and CNC modes lock scroll and zoom gestures, so the user cannot move the pin away
        // from the passed address.
        if ("ACTION_EDIT".equalsIgnoreCase(action) || isFromCNC) {
            findViewById(R.id.text_map_sub_message).setVisibility(View.GONE);
            detect_location.setVisibility(View.GONE);
            findViewById(R.id.search_location).setVisibility(View.GONE);
            initToolBar("Edit Address");
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
        } else {
            findViewById(R.id.text_map_sub_message).setVisibility(View.VISIBLE);
            detect_location.setVisibility(View.VISIBLE);
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);
        }
        // The passed address wins over the passed Location. Neither is used on the search screen,
        // where the camera stays where it is until a result arrives. animate true here means an
        // instant move at zoom 18.
        if (addressModel != null && addressModel.getLatitude() != null && addressModel.getLongitude() != null && activeScreen != SCREEN_SEARCH) {
            animateCameraTo(addressModel.getLatitude(), addressModel.getLongitude(), true, false);
            performMapPin = false;
        } else if (locationModel != null && locationModel.getLatitude() != 0d && locationModel.getLongitude() != 0d && activeScreen != SCREEN_SEARCH) {
            animateCameraTo(locationModel.getLatitude(), locationModel.getLongitude(), true, false);
            performMapPin = false;
        }
        // The listeners are registered after the initial camera placement.
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnCameraMoveStartedListener(this);
    }

    @Override
    public void onCameraIdle() {
        logForAddress("onCameraIdle" + autoMapMove);
        // Code-driven idle: expand the sheet and, once, re-centre through the pin offset.
        // User-driven idle: debounce a serviceability check on the pin position, or in edit and
        // CNC mode redisplay the current address as serviceable.
        if (autoMapMove) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
            if (!performMapPin) {
                performMapPin = true;
                animateCameraTo(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude, false, true);
            }
        } else {
            if (!action.equalsIgnoreCase("ACTION_EDIT") && !isFromCNC) {
                this.handler.removeCallbacks(cameraRunnable);
                // Takes the coordinate under the centre of the map layout, then waits 1000 ms; a
                // new gesture in that window cancels the check in onCameraMoveStarted.
                cameraRunnable.latlng = getMapPinLatLng();
                this.handler.postDelayed(cameraRunnable, 1000);
            } else {
                setUpServiceableView(addressModel, false, "Location screen Map");
            }
        }
    }

    /**
     * Needs both googleMap and mapPinPoint; it converts the pin's screen point back to a map
     * coordinate.
     */
    LatLng getMapPinLatLng() {
        return googleMap.getProjection().fromScreenLocation(mapPinPoint);
    }

    /**
     * Projects the coordinate to screen pixels, moves it down by mapPinPoint.y, and converts it
     * back. Example: map 1000 px tall, so y offset 500; a point at screen (540, 300) becomes (540,
     * 800), and centring the camera there shows the original point 500 px above the centre.
     */
    private LatLng getMapPinLatLng(double lat, double lng) {
        if (mapPinPoint != null) {
            Point point = googleMap.getProjection().toScreenLocation(new LatLng(lat, lng));
            point.set(point.x, point.y + mapPinPoint.y);
            return googleMap.getProjection().fromScreenLocation(point);
        }
        return new LatLng(lat, lng);
    }

    /**
     * Sends the not-serviceable event first. When the no-service screen and its fragment are
     * already up, the fragment is updated in place. Otherwise the back stack is cleared, the
     * camera is moved, the map is shown and a new AddAddressFragment is swapped in with animation.
     * serviceableResponse must not be null because its status is read below.
     */
    private void setUpNonServiceableView(AddressModel addressModel, LatLng latLng, ServiceableResponseModel serviceableResponse, boolean animate) {
        logForAddress("setUpNonServiceableView");
        LocationEvents.sendLocationNotServiceable(this, addressModel, getFromScreen());
        if (activeScreen == SCREEN_NO_SERVICE && addAddressFragment != null) {
            addAddressFragment.showNonServiceableView(serviceableResponse, action, isFromCNC);
            /* EXPANDING BS */
            setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            popAllFragment();
            // Moves to the address coordinates when there is an address, otherwise to latLng; with
            // neither, the camera stays put.
            if (addressModel != null)
                animateCameraTo(addressModel.getLatitude(), addressModel.getLongitude(), animate, true);
            else {
                if (latLng != null)
                    animateCameraTo(latLng.latitude, latLng.longitude, animate, true);
            }
            showMap(false);
            Bundle bundle = new Bundle();
            bundle.putParcelable("serviceable_response", serviceableResponse);
            bundle.putParcelable("keyAddressModel", addressModel);
            bundle.putString("eventAction", action);
            bundle.putBoolean("from_cnc", isFromCNC);
            addAddressFragment = (AddAddressFragment) getFragment(AppConstants.FragmentCodes.ADD_EDIT_ADDRESS, bundle);
            showFragmentWithAnim(addAddressFragment, "AddAddressFragment", true);
        }
        activeScreen = SCREEN_NO_SERVICE;
        // The second analytics event is skipped when the status is "pickup", compared
        // case-insensitively, so pickup-only points are not also counted as not serviceable.
        if (!"pickup".equalsIgnoreCase(serviceableResponse.getServiceableStatus())) {
            if (addressModel != null)
                LocationEvents.sendCTLocationLocationNotServiceable(this, addressModel);
            else
                LocationEvents.sendCTLocationLocationNotServiceable(this, latLng);
        }
    }

    /**
     * The sheet is hidden first, the fragment is added 300 ms later, and after another 300 ms the
     * sheet is expanded or collapsed. Only the outer runnable is stored in animRunnable, so a
     * newer swap or back press can cancel it, but not the inner state change once the fragment is
     * added.
     */
    private void showFragmentWithAnim(final Fragment finalSearchLocationFragment, final String tag, final boolean isOpen) {
        /* HIDING BS */
        setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN);
        if (animRunnable != null) handler.removeCallbacks(animRunnable);
        handler.postDelayed(animRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the add when the activity is already finishing, for example after
                // confirmLocation called finish within the delay.
                if (!isFinishing()) {
                    addFragment(finalSearchLocationFragment, true, tag);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            /* OPENING BS */
                            if (isOpen)
                                setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
                            else
                                setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }, 300);

                }
            }
        }, 300);
    }

    /**
     * Acts when the map is not visible or when forced by inActive. It sets the map width to the
     * screen width from getScreenWidthHeight and paints the content background white.
     */
    private void showMap(boolean inActive) {
        if (layoutMap.getVisibility() != View.VISIBLE || inActive) {
            layoutMap.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = layoutMap.getLayoutParams();
            int[] dims = UtilityMethods.getScreenWidthHeight(this);
            layoutParams.width = dims[0];
            layoutMap.setLayoutParams(layoutParams);
            findViewById(R.id.layout_content).setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Making the map GONE means isMapHidden returns true, which sends animateCameraTo down its
     * instant-move path.
     */
    private void hideMap() {
        layoutMap.setVisibility(View.GONE);
        findViewById(R.id.layout_content).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.semi_transparent));
    }
    /**
     * The four outcomes of UtilityMethods.checkForServiceable. In this class, serviceable results
     * go to handleServiceableRes, while pickup and non-serviceable results go to
     * handleNonServiceableRes.
     */
    public interface ServiceableCallBack {
        void onServiceable(ServiceableResponseModel responseModel);

        void onPickupAvailable(ServiceableResponseModel responseModel);

        void onNonServiceable(ServiceableResponseModel responseModel);

        void onFailed();
    }
    /**
     * For a search, or when isFrom is 400, a changed store ID starts the cart handling, and an
     * unchanged one in search confirms at once and finishes. Anything else shows the serviceable
     * fragment. Example: ACTION_EDIT from My Account with isFrom 5 goes straight to
     * showServiceFragment. The model's store ID is expected to be set, as handleServiceableRes
     * does.
     */
    private void setUpServiceableView(final AddressModel addressModel, final boolean animate, final String label) {
        logForAddress("setUpServiceableView");
        this.addressModel = addressModel;
        if (action.equalsIgnoreCase("ACTION_SEARCH") || isFrom == 400) {
            /* Rebuild cart */
            if (WelriRixPreference.hasStoreIDChanged(addressModel.getStoreID())) {
                handleStoreIDChanged(addressModel, label);
                return;
            } else if (action.equalsIgnoreCase("ACTION_SEARCH")) {
                addressModel.setShowCart(false);
                confirmLocation(addressModel, label);
                return;
            }
        }
        showServiceFragment(animate);
    }

    /**
     * On SCREEN_SERVICE, addAddressFragment was created by an earlier pass through the else branch
     * and is updated in place; otherwise it is rebuilt from the current addressModel.
     */
    private void showServiceFragment(boolean animate) {
        logForAddress("setUpServiceableView");
        if (activeScreen == SCREEN_SERVICE) {
            addAddressFragment.showServiceableView(addressModel, action, isFromCNC);
        } else {
            popAllFragment();
            showMap(false);
            Bundle bundle = new Bundle();
            bundle.putParcelable("keyAddressModel", addressModel);
            bundle.putString("eventAction", action);
            bundle.putBoolean("from_cnc", isFromCNC);
            addAddressFragment = (AddAddressFragment) getFragment(AppConstants.FragmentCodes.ADD_EDIT_ADDRESS, bundle);
            showFragmentWithAnim(addAddressFragment, "AddAddressFragment", true);
        }
        activeScreen = SCREEN_SERVICE;
    }

    private void confirmLocation(final AddressModel addressModel, final String label) {
        // setPickup runs the runnable afterwards. The runnable saves the address, returns it with
        // the label as the RESULT_OK data and finishes.
        setPickup(true, addressModel.isIs_pickup(), new Runnable() {
            @Override
            public void run() {
                WelriRixPreference.saveAddress(addressModel);
                Intent intent = new Intent();
                intent.putExtra("keyAddressModel", addressModel);
                intent.putExtra("label", label);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Three cases. An empty local cart with an empty quote ID has nothing to carry over, so the
     * address is confirmed without a cart. An empty local cart with a quote ID rebuilds the cart
     * without asking. A non-empty local cart asks first. The quote ID is compared with equals, so
     * it must not be null.
     */
    private void handleStoreIDChanged(final AddressModel addressModel, final String label) {
        String quote_id = WelriRixPreference.getQuoteId();
        if (WelriRixPreference.isCartLocalEmpty() && quote_id.equals("")) {
            addressModel.setShowCart(false);
            confirmLocation(addressModel, label);
        } else if (WelriRixPreference.isCartLocalEmpty() && !quote_id.equals("")) {
            /* Need to rebuild cart */
            rebuildCart(addressModel, label);
        } else {
            // Only the positive choice rebuilds the cart and goes on. Negative and close just
            // dismiss, leaving the user on this screen to pick another address.
            showStoreIDChangeAlertDialog(addressModel, new OnAlertDialogListener() {
                @Override
                public void onNegativeChoiceSelected(Dialog alertDialog, int requestcode, Bundle bundle) {
                    if (alertDialog != null && alertDialog.isShowing())
                        alertDialog.dismiss();
                }

                @Override
                public void onPositiveChoiceSelected(Dialog alertDialog, int requestCode, Bundle bundle) {
                    if (alertDialog != null && alertDialog.isShowing())
                        alertDialog.dismiss();
                    rebuildCart(addressModel, label);
                }

                @Override
                public void onDialogClosed(Dialog alertDialog, int requestcode, Bundle bundle) {
                    if (alertDialog != null && alertDialog.isShowing())
                        alertDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any active location callback so a late fix cannot drive the camera or start checks
        // after destroy.
        if (mLocationCallback != null)
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        UtilityMethods.hideKeyboard(this);
        super.onDestroy();
    }

    /**
     * Any dialog already showing is dismissed so only one is open. The new one cannot be
     * cancelled, so the user must choose a button.
     */
    private void showStoreIDChangeAlertDialog(final AddressModel addressModel, final OnAlertDialogListener onAlertDialogListener) {
        if (welriRixAlertDialog != null && welriRixAlertDialog.isShowing()) {
            welriRixAlertDialog.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putString("welriRixAlertHeaderMessage", getString(R.string.rebuild_cart_header_message));
        bundle.putString("welriRixAlertMessage", getString(R.string.rebuild_cart_message));
        bundle.putBoolean("welriRixAlertHasNegativeButton", true);
        bundle.putInt("welriRixAlertRequestCode", AppConstants.LOCATION_STORE_ID_CHANGE);
        bundle.putString("welriRixAlertNegativeMessage", "Choose Different Address");
        bundle.putString("welriRixAlertPositiveMessage", getString(R.string.rebuild_cart_positive));
        bundle.putString("store_id", addressModel.getStoreID());
        welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, onAlertDialogListener);
        welriRixAlertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        welriRixAlertDialog.setCancelable(false);
        welriRixAlertDialog.show();
    }

    /**
     * Posts the new store ID as JSON with the loader showing. On success the cached home data is
     * cleared, the cart flag is set from whether the local cart has items, and the address is
     * confirmed. On failure the loader is hidden and the user stays here.
     */
    private void rebuildCart(final AddressModel addressModel, final String label) {
        UtilityMethods.showLoader(this);
        WelriRixPreference.getQuoteId();
        String newStoreID = addressModel.getStoreID();
        WelriRixPreference.getUserId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", newStoreID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String msg) {

            }

            @Override
            public void onResponseLoaded(String quoteId) {
                UtilityMethods.hideLoader();
                WelriRixPreference.setHomeData(null);
                addressModel.setShowCart(!WelriRixPreference.isCartLocalEmpty());
                confirmLocation(addressModel, label);
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }
        }, "https://api.store.example/v1/cart/rebuilt", Request.Method.POST, jsonObject.toString());
    }

    /**
     * The count is read once before the loop and one pop is queued per entry. popBackStack is
     * asynchronous, so the stack is emptied when the fragment manager runs the queued pops.
     * Nothing is popped while the activity is finishing.
     */
    private void popAllFragment() {
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            for (int i = 0, count = fm.getBackStackEntryCount(); i < count; i++) {
                try {
                    fm.popBackStack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Logs the requested BottomSheetBehavior state under two tags; the calls throughout the class
     * go through here.
     */
    public void setBottomSheetState(int state) {
        logForAddress("setBottomSheetState : " + state);
        MyLog.d("BOTTOMSHEET", "state : " + state);
    }

    /**
     * When the edit-search screen is already up it only expands. Otherwise a search fragment
     * marked with screen_size is swapped in with animation. In both cases the search and detect
     * buttons are hidden first.
     */
    public void setUpSearchLocationView() {
        logForAddress("setUpSearchLocationView");
        findViewById(R.id.search_location).setVisibility(View.GONE);
        detect_location.setVisibility(View.GONE);
        if (activeScreen == SCREEN_EDIT_SEARCH) {
            /* EXPANDING BS */
            setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("screen_size", true);
            bundle.putString("eventAction", action);
            Fragment finalSearchLocationFragment = getFragment(AppConstants.FragmentCodes.LOCATION_SEARCH, bundle);
            showFragmentWithAnim(finalSearchLocationFragment, "LOCATION_SEARCH", true);
        }
        activeScreen = SCREEN_EDIT_SEARCH;
    }

    public void addFragment(Fragment fragment, boolean addToBackStack, String tag) {
        // replace removes whatever sits in frame_layout. commitAllowingStateLoss lets commits from
        // delayed handler runnables go through even after the state has been saved, where commit
        // would throw.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment, tag);
        if (addToBackStack)
            ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * With a visible map and animate false, the camera glides to the point and keeps its current
     * zoom; since animate is false on that path, the zoom expression always picks the current
     * zoom. Otherwise the map is shown and the camera jumps, zooming to 18 when animate is true.
     */
    public void animateCameraTo(double lat, double lon, boolean animate, boolean animateToExactLocation) {
        if (googleMap != null) {
            if (!isMapHidden() && !animate) {
                LatLng latLng;
                // animateToExactLocation passes the point through the pin offset; otherwise the
                // raw coordinate becomes the camera centre.
                if (animateToExactLocation)
                    latLng = getMapPinLatLng(lat, lon);
                else
                    latLng = new LatLng(lat, lon);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, animate ? 18 : googleMap.getCameraPosition().zoom));

            } else {
                showMap(false);
                // A target longitude of 0 means the camera has not been placed yet. In that case
                // the raw coordinate is used and performMapPin is cleared, so the next code-driven
                // idle applies the pin offset.
                if (googleMap.getCameraPosition().target.longitude != 0
                        && googleMap.getCameraPosition().target.longitude != 0) {
                    LatLng latLng;
                    if (animateToExactLocation)
                        latLng = getMapPinLatLng(lat, lon);
                    else
                        latLng = new LatLng(lat, lon);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, animate ? 18 : googleMap.getCameraPosition().zoom));
                } else {
                    LatLng latLng = new LatLng(lat, lon);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, animate ? 18 : googleMap.getCameraPosition().zoom));
                    performMapPin = false;
                }
            }
        }
    }

    /**
     * Gesture settings change only once the map is ready; the texts change either way.
     */
    public void disableMap(boolean disable) {
        if (disable) {
            findViewById(R.id.text_map_sub_message).setVisibility(View.GONE);
            detect_location.setVisibility(View.GONE);
            findViewById(R.id.search_location).setVisibility(View.GONE);
            initToolBar("Edit Address");
        } else {
            findViewById(R.id.text_map_sub_message).setVisibility(View.VISIBLE);
            detect_location.setVisibility(View.VISIBLE);
            initToolBar("Add Address");
            findViewById(R.id.search_location).setVisibility(View.VISIBLE);
        }
        if (googleMap != null) {
            googleMap.getUiSettings().setScrollGesturesEnabled(!disable);
            googleMap.getUiSettings().setZoomGesturesEnabled(!disable);
        }
    }

    /**
     * Only GONE counts as hidden; INVISIBLE is treated as shown.
     */
    private boolean isMapHidden() {
        return layoutMap.getVisibility() == View.GONE;
    }
    private View textMapMessage;
    void logForAddress(String msg) {
        MyLog.d("ADD_EDIT_ADDRESS", msg);
    }

    /**
     * Same check with hideLoader set to true.
     */
    public void checkForServiceableForLocationSearch(AddressModel addressModel, android.location.Location location, String label, boolean showLoader) {
        checkForServiceableForLocationSearch(addressModel, location, label, showLoader, true);
    }

    /**
     * Uses the address coordinates when an address is given, otherwise the Location, which must
     * then be non-null. Without an address, serviceable and pickup results first reverse-geocode
     * the point through getAddressFromLatLng. A geocode error hides the loader, shows the message
     * and logs an error event. A failed check only hides the loader.
     */
    public void checkForServiceableForLocationSearch(final AddressModel addressModel, android.location.Location location, final String addressEventLabel, boolean showLoader, boolean hideLoader) {
        if (showLoader)
            UtilityMethods.showLoader(this);
        final double latitude;
        final double longitude;
        if (addressModel != null) {
            latitude = addressModel.getLatitude();
            longitude = addressModel.getLongitude();
        } else {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        UtilityMethods.checkForServiceable(this, latitude, longitude, new ServiceableCallBack() {
            @Override
            public void onServiceable(final ServiceableResponseModel serviceableResponseModel) {
                if (addressModel != null) {
                    // The caller's hideLoader applies only here. After reverse geocoding, true is
                    // passed, because the loader may still be up from the geocode.
                    handleServiceableRes(serviceableResponseModel, addressEventLabel, addressModel, true, hideLoader);
                } else {
                    getAddressFromLatLng(latitude, longitude, new GeoCodeCallBack() {
                        @Override
                        public void onComplete(AddressModel addressModel) {
                            handleServiceableRes(serviceableResponseModel, addressEventLabel, addressModel, true, true);
                        }

                        @Override
                        public void onError(String message) {
                            UtilityMethods.hideLoader();
                            showToast(message);
                            LocationEvents.sendCTLocationError(AddEditAddressActivity.this, addressEventLabel);
                        }
                    });
                }
            }

            @Override
            public void onPickupAvailable(ServiceableResponseModel serviceableResponseModel) {

                if (addressModel != null) {
                    handleNonServiceableRes(serviceableResponseModel, addressModel, null, true);
                } else {
                    getAddressFromLatLng(latitude, longitude, new GeoCodeCallBack() {
                        @Override
                        public void onComplete(AddressModel addressModel) {
                            handleNonServiceableRes(serviceableResponseModel, addressModel, null, true);
                        }

                        @Override
                        public void onError(String message) {
                            UtilityMethods.hideLoader();
                            LocationEvents.sendCTLocationError(AddEditAddressActivity.this, addressEventLabel);
                            showToast(message);
                        }
                    });
                }
            }
            @Override
            public void onNonServiceable(final ServiceableResponseModel serviceableResponseModel) {
                // Passes the raw Location along with the address, so a detect result with no
                // address can still move the camera to the device point.
                handleNonServiceableRes(serviceableResponseModel, addressModel, location, true);
            }

            @Override
            public void onFailed() {
                UtilityMethods.hideLoader();
            }

        }, hideLoader);
    }

    /**
     * Hides the loader and marks the point not serviceable. The analytics event uses the address's
     * event text, or the raw Location when there is no address. A Location becomes a LatLng for
     * the camera, or null when absent.
     */
    private void handleNonServiceableRes(final ServiceableResponseModel serviceableResponseModel, AddressModel addressModel, android.location.Location location, boolean animate) {
        UtilityMethods.hideLoader();
        isServiceable = false;
        if (addressModel != null)
            LocationEvents.sendCTLocationSelect(AddEditAddressActivity.this, "non Servicable", addressModel.getEventAddress(), isFrom);
        else
            LocationEvents.sendCTLocationSelect(AddEditAddressActivity.this, "non Servicable", location, isFrom);
        setUpNonServiceableView(addressModel, (location != null) ? new LatLng(location.getLatitude(), location.getLongitude()) : null, serviceableResponseModel, animate);
    }

    private void handleServiceableRes(final ServiceableResponseModel serviceableResponseModel, final String addressEventLabel, final AddressModel addressModel, final boolean shouldExpandBS, boolean hideLoader) {
        // In a search with hideLoader false, the loader stays up across confirmLocation or
        // rebuildCart.
        if (hideLoader || !action.equalsIgnoreCase("ACTION_SEARCH"))
            UtilityMethods.hideLoader();
        // Zone and store ID come from the first entry of the serviceable list, so the response
        // must contain at least one entry.
        addressModel.setZone(serviceableResponseModel.getServiceableModelList().get(0).getDeliveryType());
        addressModel.setStoreID(serviceableResponseModel.getServiceableModelList().get(0).getStoreID());
        setUpServiceableView(addressModel, shouldExpandBS, addressEventLabel);
        LocationEvents.sendCTLocationSelect(AddEditAddressActivity.this, "Servicable", addressModel.getEventAddress(), isFrom);
        // Set after setUpServiceableView, which may already have called finish through
        // confirmLocation.
        isServiceable = true;
    }

    /**
     * The settings dialog and the permission request are started from the activity, so their
     * results arrive here. They are passed to the search fragment when it is attached, otherwise
     * the detect flow continues here, and also to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        LocationSearchFragment searchFragment = (LocationSearchFragment) getSupportFragmentManager().findFragmentByTag("LOCATION_SEARCH");
        if (searchFragment != null)
            searchFragment.onActivityResult(requestCode, resultCode, resultData);
        else if (requestCode == RequestCodes.FINE_LOCATION && resultCode == RESULT_OK)
            requestLocationSettings();
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LocationSearchFragment searchFragment = (LocationSearchFragment) getSupportFragmentManager().findFragmentByTag("LOCATION_SEARCH");
        // Results go to the search fragment when it is attached. Without it, a grant of the
        // location permission goes straight on to the settings check.
        if (searchFragment != null)
            searchFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        else if (requestCode == RequestCodes.FINE_LOCATION && !PermissionUtils.needLocationPermission(this))
            requestLocationSettings();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Only code-driven animations count as automatic. Gestures and API animations cancel the
        // pending pin check, and the next idle schedules a fresh one.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
            autoMapMove = true;
        } else {
            this.handler.removeCallbacks(cameraRunnable);
            autoMapMove = false;
        }
    }

    /**
     * Does not move the camera directly; it fetches the place for the prediction's place ID, and
     * the camera moves once the details arrive.
     */
    public void animateCameraTo(LocationModel locationModel, String addressEventLabel, AutocompleteSessionToken tokenNew) {
        providePlaceFromPlaceID(locationModel.getGooglePlaceID(), addressEventLabel, tokenNew);
    }

    /**
     * On success addressModel is replaced by the parsed place. It is then saved as recent, the
     * camera is centred through the pin offset and serviceability is checked. A failed fetch only
     * hides the loader, and a failed check does nothing.
     */
    private void providePlaceFromPlaceID(String placeID, final String addressEventLabel, final AutocompleteSessionToken tokenNew) {
        UtilityMethods.showLoader(this);
        // Specify the fields to return.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS_COMPONENTS, Place.Field.ADDRESS,
                Place.Field.LAT_LNG, Place.Field.ID, Place.Field.PLUS_CODE, Place.Field.TYPES);
        // Construct a request object, passing the place ID and fields array.
        final FetchPlaceRequest request = FetchPlaceRequest.builder(placeID, placeFields)
                .setSessionToken(tokenNew)
                .build();
        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
            UtilityMethods.hideLoader();
            Place place = response.getPlace();
            parsePlaceIDResponse(place);
            if (addressModel != null) {
                WelriRixPreference.addRecentAddress(addressModel);
                animateCameraTo(addressModel.getLatitude(), addressModel.getLongitude(), false, true);
                UtilityMethods.checkForServiceable(AddEditAddressActivity.this, addressModel.getLatitude(), addressModel.getLongitude(), new ServiceableCallBack() {
                    @Override
                    public void onServiceable(ServiceableResponseModel responseModel) {
                        handleServiceableRes(responseModel, addressEventLabel, addressModel, false, true);
                        WelriRixPreference.addRecentAddress(addressModel);
                    }

                    @Override
                    public void onPickupAvailable(ServiceableResponseModel responseModel) {
                        handleNonServiceableRes(responseModel, addressModel, null, false);
                    }

                    @Override
                    public void onNonServiceable(ServiceableResponseModel responseModel) {
                        handleNonServiceableRes(responseModel, addressModel, null, false);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }).addOnFailureListener((exception) -> {
            UtilityMethods.hideLoader();
            exception.printStackTrace();
        });
    }

    /**
     * Fetches the same details as JSON over HTTP, with the session token and the key in the query
     * string. The response goes through the JSON parser and then follows the same save, move and
     * check steps as providePlaceFromPlaceID.
     */
    public void providePlaceFromPlaceIDNew(String placeID, final String addressEventLabel, final AutocompleteSessionToken tokenNew) {
        UtilityMethods.showLoader(this);
        String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + placeID + "&sessiontoken=" + tokenNew.toString() +
                "&key=" + WelriRixPreference.getRemoteConfig().getGoogleApiKey() +
                "&fields=address_component,adr_address,alt_id,formatted_address,geometry,id,name,place_id,plus_code,scope,type,vicinity";
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                parsePlaceIDResponse(response);
                UtilityMethods.hideLoader();
                if (addressModel != null) {
                    WelriRixPreference.addRecentAddress(addressModel);
                    animateCameraTo(addressModel.getLatitude(), addressModel.getLongitude(), false, true);
                    UtilityMethods.checkForServiceable(AddEditAddressActivity.this, addressModel.getLatitude(), addressModel.getLongitude(), new ServiceableCallBack() {
                        @Override
                        public void onServiceable(ServiceableResponseModel responseModel) {
                            handleServiceableRes(responseModel, addressEventLabel, addressModel, false, true);
                            WelriRixPreference.addRecentAddress(addressModel);
                        }

                        @Override
                        public void onPickupAvailable(ServiceableResponseModel responseModel) {
                            handleNonServiceableRes(responseModel, addressModel, null, false);
                        }

                        @Override
                        public void onNonServiceable(ServiceableResponseModel responseModel) {
                            handleNonServiceableRes(responseModel, addressModel, null, false);
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }
        }, url, Request.Method.GET, "", false);
    }

    private void parsePlaceIDResponse(String res) {
        try {
            // Cleared first so that a response without "result" or "name" leaves addressModel
            // null; callers check for null and skip the camera move and the check.
            addressModel = null;
            JSONObject jsonResult = new JSONObject(res).getJSONObject("result");
            String addressName = jsonResult.getString("name");
            addressModel = provideAddressComponentsFromPlaceID(jsonResult);
            String city = addressModel.getCity();
            String state = addressModel.getState();
            String countryName = addressModel.getCountryName();
            String zip = addressModel.getPostalCode();
            String gRoute = addressModel.getgRoute();
            String gSubLocalityLevelOne = addressModel.getgSubLocalityLevelOne();
            String gSubLocalityLevelTwo = addressModel.getgSubLocalityLevelTwo();
            String gSubLocalityLevelThree = addressModel.getgSubLocalityLevelThree();
            String fullAddress = addressModel.getFullAddress();
            StringBuilder addressPrimary = new StringBuilder();
            // The place name leads the primary line only when there is a formatted address and the
            // name is not already in it. Route, then sublocality levels three, two and one follow,
            // joined by ", ".
            if (fullAddress != null && !fullAddress.equals("")
                    && !fullAddress.contains(addressName))
                addressPrimary.append(addressName);
            if (gRoute != null && !gRoute.equals("")) {
                if (addressPrimary.length() == 0)
                    addressPrimary.append(gRoute);
                else
                    addressPrimary.append(", ").append(gRoute);
            }
            if (gSubLocalityLevelThree != null && !gSubLocalityLevelThree.equals("")) {
                if (addressPrimary.length() == 0)
                    addressPrimary.append(gSubLocalityLevelThree);
                else
                    addressPrimary.append(", ").append(gSubLocalityLevelThree);
            }
            if (gSubLocalityLevelTwo != null && !gSubLocalityLevelTwo.equals("")) {
                if (addressPrimary.length() == 0)
                    addressPrimary.append(gSubLocalityLevelTwo);
                else
                    addressPrimary.append(", ").append(gSubLocalityLevelTwo);
            }
            if (gSubLocalityLevelOne != null && !gSubLocalityLevelOne.equals("")) {
                if (addressPrimary.length() == 0)
                    addressPrimary.append(gSubLocalityLevelOne);
                else
                    addressPrimary.append(", ").append(gSubLocalityLevelOne);
            }

            addressModel.setPrimaryAddress(addressPrimary.toString());
            // Full address is the primary line plus city, state and country, and the postal code
            // when it is present and not the text "null". Example: name "Tower A", route "Main
            // Road", sublocality one "East End" gives primary "Tower A, Main Road, East End"; with
            // city, state, country and zip 12345 the full address ends ", 12345".
            addressPrimary.append(", ").append(city);
            addressPrimary.append(", ").append(state);
            addressPrimary.append(", ").append(countryName);
            if (zip != null && !zip.equals("") && !zip.equalsIgnoreCase("null"))
                addressPrimary.append(", ").append(zip);
            addressModel.setFullAddress(addressPrimary.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the raw JSON, reads geometry.location and formatted_address (empty when missing), and
     * gives each address component to the first matching type in the chain. Example: components
     * [administrative_area_level_3 "X", locality "Y"] give city Y, because locality overwrites; in
     * the order [locality "Y", administrative_area_level_3 "X"] the city also stays Y, as level 3
     * fills only an empty city. A JSON error returns whatever was filled so far.
     */
    private AddressModel provideAddressComponentsFromPlaceID(JSONObject jsonAddr) {
        AddressModel addressModel = new AddressModel();
        addressModel.setgAddressComponent(jsonAddr.toString());
        JSONObject jsonGeometry = null;
        try {
            jsonGeometry = jsonAddr.getJSONObject("geometry");
            JSONObject jsonLoc = jsonGeometry.getJSONObject("location");
            Double latitude = jsonLoc.getDouble("lat");
            Double longitude = jsonLoc.getDouble("lng");
            addressModel.setLatitude(latitude);
            addressModel.setLongitude(longitude);
            String formattedAddress = jsonAddr.optString("formatted_address", "");
            addressModel.setFullAddress(formattedAddress);
            JSONArray jsonArray = jsonAddr.getJSONArray("address_components");
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String longName = jsonObject.getString("long_name");
                JSONArray types = jsonObject.getJSONArray("types");
                if (types != null) {
                    ArrayList<String> typesArray = new ArrayList<>();
                    for (int j = 0, len2 = types.length(); j < len2; j++) {
                        typesArray.add(types.getString(j));
                    }
                    if (typesArray.contains("route")) {
                        addressModel.setgRoute(longName);
                    } else if (typesArray.contains("sublocality_level_3")) {
                        addressModel.setgSubLocalityLevelThree(longName);
                    } else if (typesArray.contains("sublocality_level_2")) {
                        addressModel.setgSubLocalityLevelTwo(longName);
                    } else if (typesArray.contains("sublocality_level_1")) {
                        addressModel.setgSubLocalityLevelOne(longName);
                    } else if (typesArray.contains("administrative_area_level_3")) {
                        if (StringUtils.isEmpty(addressModel.getCity())) {
                            addressModel.setCity(longName);
                        }
                    } else if (typesArray.contains("locality")) {
                        addressModel.setCity(longName);
                    } else if (typesArray.contains("administrative_area_level_1")) {
                        addressModel.setState(longName);
                    } else if (typesArray.contains("country")) {
                        addressModel.setCountryName(longName);
                    } else if (typesArray.contains("postal_code")) {
                        addressModel.setPostalCode(longName);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addressModel;
    }

    /**
     * Same primary and full address rules as the JSON overload, built from the Places SDK Place
     * instead; this overload has no exception handling.
     */
    private void parsePlaceIDResponse(Place place) {
        addressModel = null;
        String addressName = place.getName();
        addressModel = provideAddressComponentsFromPlaceID(place);
        String city = addressModel.getCity();
        String state = addressModel.getState();
        String countryName = addressModel.getCountryName();
        String zip = addressModel.getPostalCode();
        String gRoute = addressModel.getgRoute();
        String gSubLocalityLevelOne = addressModel.getgSubLocalityLevelOne();
        String gSubLocalityLevelTwo = addressModel.getgSubLocalityLevelTwo();
        String gSubLocalityLevelThree = addressModel.getgSubLocalityLevelThree();
        String fullAddress = addressModel.getFullAddress();
        StringBuilder addressPrimary = new StringBuilder();
        if (fullAddress != null && !fullAddress.equals("")
                && !fullAddress.contains(addressName))
            addressPrimary.append(addressName);
        if (gRoute != null && !gRoute.equals("")) {
            if (addressPrimary.length() == 0)
                addressPrimary.append(gRoute);
            else
                addressPrimary.append(", ").append(gRoute);
        }
        if (gSubLocalityLevelThree != null && !gSubLocalityLevelThree.equals("")) {
            if (addressPrimary.length() == 0)
                addressPrimary.append(gSubLocalityLevelThree);
            else
                addressPrimary.append(", ").append(gSubLocalityLevelThree);
        }
        if (gSubLocalityLevelTwo != null && !gSubLocalityLevelTwo.equals("")) {
            if (addressPrimary.length() == 0)
                addressPrimary.append(gSubLocalityLevelTwo);
            else
                addressPrimary.append(", ").append(gSubLocalityLevelTwo);
        }
        if (gSubLocalityLevelOne != null && !gSubLocalityLevelOne.equals("")) {
            if (addressPrimary.length() == 0)
                addressPrimary.append(gSubLocalityLevelOne);
            else
                addressPrimary.append(", ").append(gSubLocalityLevelOne);
        }

        addressModel.setPrimaryAddress(addressPrimary.toString());
        addressPrimary.append(", ").append(city);
        addressPrimary.append(", ").append(state);
        addressPrimary.append(", ").append(countryName);
        if (zip != null && !zip.equals("") && !zip.equalsIgnoreCase("null"))
            addressPrimary.append(", ").append(zip);
        addressModel.setFullAddress(addressPrimary.toString());
    }

    /**
     * Stores the Place's string form as the component text. Components with no types are skipped,
     * and the rest are assigned by the same priority chain as the JSON version.
     */
    private AddressModel provideAddressComponentsFromPlaceID(Place place) {
        AddressModel addressModel = new AddressModel();
        addressModel.setgAddressComponent(place.toString());
        double latitude = place.getLatLng().latitude;
        double longitude = place.getLatLng().longitude;
        addressModel.setLatitude(latitude);
        addressModel.setLongitude(longitude);
        String formattedAddress = place.getAddress();
        addressModel.setFullAddress(formattedAddress);
        List<AddressComponent> components = place.getAddressComponents().asList();
        for (AddressComponent addressComponent : components) {
            String longName = addressComponent.getName();
            List<String> types = addressComponent.getTypes();
            ArrayList<String> typesArray;
            if (StringUtils.isNotEmpty(types)) {
                typesArray = new ArrayList<>(types);
                if (typesArray.contains("route")) {
                    addressModel.setgRoute(longName);
                } else if (typesArray.contains("sublocality_level_3")) {
                    addressModel.setgSubLocalityLevelThree(longName);
                } else if (typesArray.contains("sublocality_level_2")) {
                    addressModel.setgSubLocalityLevelTwo(longName);
                } else if (typesArray.contains("sublocality_level_1")) {
                    addressModel.setgSubLocalityLevelOne(longName);
                } else if (typesArray.contains("administrative_area_level_3")) {
                    if (StringUtils.isEmpty(addressModel.getCity())) {
                        addressModel.setCity(longName);
                    }
                } else if (typesArray.contains("locality")) {
                    addressModel.setCity(longName);
                } else if (typesArray.contains("administrative_area_level_3")) {
                    if (StringUtils.isEmpty(addressModel.getCity())) {
                        addressModel.setCity(longName);
                    }
                } else if (typesArray.contains("administrative_area_level_1")) {
                    addressModel.setState(longName);
                } else if (typesArray.contains("country")) {
                    addressModel.setCountryName(longName);
                } else if (typesArray.contains("postal_code")) {
                    addressModel.setPostalCode(longName);
                }
            }
        }
        return addressModel;
    }

    public void onContinueClick() {
        // Finishes with RESULT_OK and no data, after setPickup is called with false as its second
        // argument.
        setPickup(true, false, new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * When an address is given, it takes the store's ID, is marked for pickup and is saved before
     * the store itself is stored. The result carries the address only when one was given.
     */
    public void onSelectStorePickedUp(PickupStore store, final AddressModel addressModel) {
        if (addressModel != null) {
            addressModel.setStoreID(store.store_id);
            addressModel.setIs_pickup(true);
            WelriRixPreference.saveAddress(addressModel);
        }
        WelriRixPreference.setPickUpStore(store);
        setPickup(true, true, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                if (addressModel != null) {
                    intent.putExtra("keyAddressModel", addressModel);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /* Map Code */
    private Runnable animRunnable;
    private final ViewTreeObserver.OnGlobalLayoutListener mapGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Integer halves of the map layout size. Example: a 1080 by 1500 layout gives the pin
            // point (540, 750).
            mapPinPoint = new Point(layoutMap.getWidth() / 2, layoutMap.getHeight() / 2);
        }
    };

    /* Keyboard Code */
    private boolean mIsKeyboardOpen = false;
    /**
     * Set to the root height on the first layout pass; -1 means it has not been measured yet.
     */
    private int screenFullHeight = -1;

    private void setParentViewObserver() {
        layoutContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handleOnKeyboardLayoutChange();
            }
        });
    }

    /**
     * The keyboard counts as open when the part of the root view outside the visible frame is more
     * than 15% of the root height. Example: root 2000 px, frame bottom 1200 gives 800 > 300, so
     * open. The code acts only on a change. Opening expands the sheet and fades the background in.
     * Closing posts KeyboardEvent(false, 0) on EventBus and fades it out.
     */
    private void handleOnKeyboardLayoutChange() {
        Rect r = new Rect();
        layoutContent.getWindowVisibleDisplayFrame(r);
        int screenHeight = layoutContent.getRootView().getHeight();
        if (screenFullHeight == -1)
            screenFullHeight = screenHeight;
        boolean isOpen = screenHeight - r.bottom > screenHeight * 0.15;
        if (isOpen != mIsKeyboardOpen) {
            if (isOpen && !mIsKeyboardOpen) {
                /* KEYBOARD IS OPEN */
                mIsKeyboardOpen = true;
                setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
                showBackground();
            } else if (!isOpen && mIsKeyboardOpen) {
                /* KEYBOARD IS CLOSED */
                EventBus.getDefault().post(new KeyboardEvent(false, 0));
                mIsKeyboardOpen = false;
                hideBackground();
            }
        }
    }

    /**
     * The view is set GONE only when the fade ends, so the fade-out stays visible.
     */
    private void hideBackground() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageBackground.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageBackground.startAnimation(animation);
    }

    /**
     * The view is made visible at the start, and again at the end, so the fade-in can be seen.
     */
    private void showBackground() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageBackground.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /* Analytics */
    public void sendLocationOpenEvent() {
        // Reports the screen open to Firebase, with the origin label from getFromScreen, and sends
        // a matching LocationEvents open event.
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("LocationPopup");
        eventModel.setEventCategory("Location Select Screen Open");
        eventModel.setEventAction("");
        eventModel.setEventLabel(getFromScreen());
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
        LocationEvents.sendCTLocationOpen(this, getFromScreen());
    }

    public void sendLocationActionEvent(String label) {
        // Same Firebase shape as the open event; the caller's label goes in the action field, for
        // example "Type and Search" or "Detect" followed by the fix.
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
        eventModel.setEventName("LocationAction");
        eventModel.setEventCategory("Location Select Screen Action");
        eventModel.setEventAction(label);
        eventModel.setEventLabel(getFromScreen());
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
    }

    private String getFromScreen() {
        switch (isFrom) {
            case IS_FROM_HOME_PAGE:
                return "header";
            case IS_FROM_NAVIGATION:
                return "Navigation";
            case IS_FROM_DENY_ACCESS:
                return "Deny Access";
            case IS_FROM_CHECKOUT:
                return (action.equalsIgnoreCase("ACTION_SEARCH")) ? "CheckOut Click" : "CheckOut Click";
            case IS_FROM_MY_ACCOUNT:
                return "Add Address Screen";
            case IS_FROM_CHOOSE_LOCATION:
            case IS_FROM_UN_SERVICEABLE:
                return "Location not selected toast";
            case IS_FROM_LOCATION_MANUALLY:
                return "Location Manually";
            case IS_FROM_ONBOARDING:
                return "OnBoarding Page";
        }
        return "NA";
    }
    /* Search result click */
    @Override
    public void onClick(LocationModel locationModel) {
        // Clearing the text fires onTextChanged with an empty string, which already hides the
        // results; the explicit hide keeps it hidden either way.
        animateCameraTo(locationModel, "Type and Search", sessionToken);
        sendLocationActionEvent("Type and Search");
        editSearchAddress.setText("");
        layoutSearchView.setVisibility(View.GONE);
    }

    public void startLocationPermissionsFlow() {
        // Asks for the permission when it is missing, and its result comes back through
        // onRequestPermissionsResult; otherwise it goes on to the settings check.
        if (PermissionUtils.needLocationPermission(this))
            PermissionUtils.requestLocationPermission(this, RequestCodes.FINE_LOCATION);
        else
            requestLocationSettings();
    }

    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;

    public void requestLocationSettings() {
        // The request is built once and reused: 10 s interval, 5 s fastest interval, high
        // accuracy. The activity itself listens for the settings task, so the result arrives in
        // onSuccess or onFailure, which hide the loader shown here.
        if (mLocationRequest == null) {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(10000);
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnSuccessListener(this);
        task.addOnFailureListener(this);
        UtilityMethods.showLoader(this);
    }

    @Override
    public void onSuccess(Object object) {
        // The raw listener receives Object, so the type check keeps only settings responses. With
        // neither fine nor coarse permission granted, the flow stops after hiding the loader.
        if (object instanceof LocationSettingsResponse) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                UtilityMethods.hideLoader();
                return;
            }
            // Any earlier callback is removed so only one request is active at a time.
            if (mLocationCallback != null)
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        MyLog.d("GPS-LOCATION", "LocationResult : " + locationResult);
                        return;
                    }
                    // Takes the first non-null fix, removes the updates so one fix is enough,
                    // moves the camera to it, and checks serviceability with a loader.
                    for (android.location.Location location : locationResult.getLocations()) {
                        if (location == null) {
                            continue;
                        }
                        mFusedLocationClient.removeLocationUpdates(this);
                        MyLog.d("GPS-LOCATION", "Location : " + location);
                        UtilityMethods.hideLoader();
                        animateCameraTo(location.getLatitude(), location.getLongitude(), true, false);
                        sendLocationActionEvent("Detect " + location.toString());
                        checkForServiceableForLocationSearch(null, location, "Detect", true);
                        break;
                    }
                }

            };
            // With a null looper, callbacks run on the calling thread's looper, which here is the
            // main thread.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        }
    }

    /**
     * Location settings that are off but resolvable open the system dialog with request code 131.
     * The result reaches onActivityResult, which forwards it to the search fragment, or without
     * one continues the detect flow here. Other failures only drop the loader.
     */
    @Override
    public void onFailure(Exception ex) {
        UtilityMethods.hideLoader();
        if (ex instanceof ResolvableApiException) {
            try {
                ResolvableApiException resolvable = (ResolvableApiException) ex;
                resolvable.startResolutionForResult(this, RequestCodes.FINE_LOCATION);
            } catch (IntentSender.SendIntentException sendEx) {
                /* Send intent Exception error */
                if (sendEx.getMessage() != null)
                    MyLog.d("Location Error", sendEx.getMessage());
            }
        }
    }

    /**
     * Outcome of getAddressFromLatLng: an address built from the coordinate, or an error message.
     */
    public interface GeoCodeCallBack {
        void onComplete(AddressModel addressModel);

        void onError(String message);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Three or more characters show the results and schedule a search; shorter text hides
        // them. Example: "Ko" hides the results and "Kor" searches.
        if (s.length() > 2) {
            layoutSearchView.setVisibility(View.VISIBLE);
            processLocationSearch(s.toString());
        } else {
            layoutSearchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    class LocationSearchRunnable implements Runnable {
        String location;

        @Override
        public void run() {
            // Predictions are limited to country code "in" and share the activity's session token.
            // A failure shows the exception text in a toast and leaves the current list as it is.
            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setCountry("in")
                    .setSessionToken(sessionToken)
                    .setQuery(location)
                    .build();
            placesClient.findAutocompletePredictions(request)
                    .addOnSuccessListener(new OnSuccessListener<FindAutocompletePredictionsResponse>() {
                        @Override
                        public void onSuccess(FindAutocompletePredictionsResponse data) {
                            handleAutoCompletePrediction(data);
                        }
                    })
                    .addOnFailureListener((exception) -> {
                        showToast(exception.getMessage() + " : " + exception.getLocalizedMessage());
                    });
        }
    }

    private void prepareSearchLocation() {
        // The adapter gets searchLocationList itself, so clearing it, adding to it and notifying
        // updates the rows. Turning the item animator off stops row animation on every rebuild.
        searchLocationAdapter = new LocalitySearchAdapter(searchLocationList, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(searchLocationAdapter);
    }

    private void processLocationSearch(String s) {
        // 300 ms debounce. Example: typing "Kora" quickly posts "Kor", then "Kora" cancels it and
        // posts again, so only "Kora" is sent, 300 ms after the last key.
        this.handler.removeCallbacks(locationSearchRunnable);
        locationSearchRunnable.location = s;
        this.handler.postDelayed(locationSearchRunnable, 300);
    }

    class MyRunnable implements Runnable {
        LatLng latlng;

        @Override
        public void run() {
            // Copies the field into a local. Each async callback compares the local with the field
            // by reference, so results for an older pin are dropped once a newer drag has replaced
            // latlng.
            final LatLng latlng = this.latlng;
            if (latlng != null) {
                // The select event is sent for each check that runs, before the result is known.
                LocationEvents.sendCTLocationSelect(AddEditAddressActivity.this, "map location screen", latlng.latitude, latlng.longitude);
                UtilityMethods.checkForServiceable(AddEditAddressActivity.this.getApplicationContext(), latlng.latitude, latlng.longitude, new ServiceableCallBack() {
                    @Override
                    public void onServiceable(final ServiceableResponseModel serviceableResponseModel) {
                        getAddressFromLatLng(latlng.latitude, latlng.longitude, new GeoCodeCallBack() {
                            @Override
                            public void onComplete(final AddressModel addressModel) {
                                if (latlng != MyRunnable.this.latlng) {
                                    return;
                                }
                                handleServiceableRes(serviceableResponseModel, "Map", addressModel, false, true);
                            }

                            @Override
                            public void onError(String message) {
                                UtilityMethods.hideLoader();
                                LocationEvents.sendCTLocationError(AddEditAddressActivity.this, "Map");
                            }

                        });
                    }

                    @Override
                    public void onPickupAvailable(final ServiceableResponseModel serviceableResponseModel) {
                        getAddressFromLatLng(latlng.latitude,
                                latlng.longitude,
                                new GeoCodeCallBack() {
                                    @Override
                                    public void onComplete(AddressModel addressModel) {
                                        if (latlng != MyRunnable.this.latlng) {
                                            return;
                                        }
                                        // On the search screen, the no-service view gets no
                                        // address, so it moves the camera to the raw pin
                                        // coordinate.
                                        if (activeScreen == SCREEN_SEARCH) {
                                            setUpNonServiceableView(null, latlng, serviceableResponseModel, false);
                                        } else {
                                            setUpNonServiceableView(addressModel, latlng, serviceableResponseModel, false);
                                        }
                                    }

                                    @Override
                                    public void onError(String message) {
                                        UtilityMethods.hideLoader();
                                        LocationEvents.sendCTLocationError(AddEditAddressActivity.this, "Map");
                                    }
                                });
                    }

                    @Override
                    public void onNonServiceable(ServiceableResponseModel serviceableResponseModel) {
                        if (latlng != MyRunnable.this.latlng) {
                            return;
                        }
                        setUpNonServiceableView(null, latlng, serviceableResponseModel, false);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }
    }


    /**
     * The list is cleared and redrawn at once, so old rows go away even when every new prediction
     * is filtered out. Each kept prediction adds one LocationModel holding its full text, primary
     * text and place ID, and the types of every prediction are logged.
     */
    private void handleAutoCompletePrediction(FindAutocompletePredictionsResponse data) {
        searchLocationList.clear();
        searchLocationAdapter.notifyDataSetChanged();
        int size = data.getAutocompletePredictions().size();
        if (size > 0) {
            StringBuilder log = new StringBuilder();
            for (int i = 0; i < size; i++) {
                AutocompletePrediction prediction = data.getAutocompletePredictions().get(i);
                String fullText = prediction.getFullText(new StyleSpan(Typeface.NORMAL)).toString();
                String primaryText = prediction.getPrimaryText(new StyleSpan(Typeface.NORMAL)).toString();
                List<Place.Type> placeTypes = prediction.getPlaceTypes();
                if(!shouldIgnoreLocation(placeTypes)) {
                    LocationModel locationModel = new LocationModel();
                    locationModel.setFullAddress(fullText);
                    locationModel.setPrimaryAddress(primaryText);
                    locationModel.setGooglePlaceID(prediction.getPlaceId());
                    searchLocationList.add(locationModel);
                    searchLocationAdapter.notifyDataSetChanged();
                }
                /* Logs */
                for (Place.Type type : placeTypes) {
                    log.append(type.name() + ", ");
                }
                log.append("\n");
            }
            MyLog.d("LOCATION_SEARCH", log.toString());
        }
    }

    /* Filter Location Types */

    private boolean shouldIgnoreLocation(List<Place.Type> placeTypes) {
        // A prediction is ignored only when all its types are in this list; one other type keeps
        // it. Example: [SUBLOCALITY_LEVEL_1, POLITICAL] is ignored, while [ESTABLISHMENT,
        // POLITICAL] is kept. An empty type list also counts as ignored.
        List<Place.Type> ignoreList = new ArrayList<>();
        ignoreList.add(Place.Type.POLITICAL);
        ignoreList.add(Place.Type.LOCALITY);
        ignoreList.add(Place.Type.GEOCODE);
        ignoreList.add(Place.Type.SUBLOCALITY_LEVEL_1);
        ignoreList.add(Place.Type.ADMINISTRATIVE_AREA_LEVEL_1);
        for (Place.Type placeType : placeTypes) {
            if (!ignoreList.contains(placeType))
                return false;
        }
        return true;
    }

}
