/*
 * Lets the user correct a saved delivery address by moving the map under a fixed centre pin or by
 * detecting the device location, then submits the edited address. The intent's address, optional
 * location and optional serviceability result set the first camera position and the address card.
 * User camera moves are debounced through one reusable runnable, which checks serviceability and
 * reverse-geocodes the pinned point into editAddressModel. On confirm, the distance from the
 * original address picks the next step: over 200 metres opens a separate address screen, otherwise
 * a confirm dialog posts the edit. The flags autoMapMove and performMapPin are shared by the
 * camera listeners to tell programmatic animations from user gestures.
 */
package com.welririx.views.activites;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.LocationEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.location.activity.AddEditAddressActivity;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.ServiceableResponseModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.MyLog;
import com.welririx.utils.PermissionUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.dialogs.WelriRixAlertDialog;
import com.welririx.utils.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself receives the map, camera, location-settings task and alert-dialog callbacks;
 * onSuccess and onFailure here serve only the location-settings task started in
 * requestLocationSettings.
 */
public class UpdateLocationActivity extends NewBaseActivity
        implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, OnSuccessListener, OnFailureListener, OnAlertDialogListener {
  /**
   * Set true once handleServiceableRes has applied a serviceable response; nothing in this class
   * resets it.
   */
  boolean isServiceable = false;
  /**
   * Read from the "is_from" extra, defaulting to -1, and sent with the location-select event in
   * handleServiceableRes.
   */
  public int isFrom;
  private TextView userName;
  private TextView mobile;
  /**
   * addressModel is the original address from the intent and is overwritten on submit;
   * editAddressModel is the candidate new address shown on the card and posted on confirm.
   */
  private AddressModel addressModel, editAddressModel;
  private ServiceableResponseModel serviceableResponse;
  private RecyclerView recyclerView;
  private TextView textAddress;
  private View detect_location, textMapMessage;
  /**
   * Event action from the intent; when it is not ACTION_SEARCH (case-insensitive),
   * handleServiceableRes always hides the loader.
   */
  private String action = "ACTION_SEARCH";
  private GoogleMap googleMap;
  private Location locationModel;
  private TextView confirmLocation;
  /**
   * True while the camera moves because of a programmatic animation, false after any other move
   * start; onCameraIdle branches on it.
   */
  private boolean autoMapMove = true;
  /**
   * A single runnable is reused for every debounce post, so removeCallbacks can cancel the pending
   * check and its latlng field marks the latest request.
   */
  private final MyRunnable cameraRunnable = new MyRunnable();
  /**
   * Set false after the first camera animation in onMapReady, which makes onCameraIdle run one
   * follow-up pin-offset animation and then set it back to true.
   */
  private boolean performMapPin = true;
  /**
   * Pixel centre of the map layout, filled by the global layout listener; null until the first
   * layout pass.
   */
  private Point mapPinPoint;
  private ImageView mapCenter;
  private SharedPreferences sharedPreferences;
  private View layoutMap, layoutContent;
  private boolean showDefaultAnimation;
  /**
   * Distance in metres from the original address to the last checked point; 0 until a check runs,
   * and a value over 200 sends confirm to the distance dialog.
   */
  private double locationDistance = 0d;

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate (savedInstanceState);
    // Created first so that requestLocationSettings and onDestroy always have a client.
    mFusedLocationClient = LocationServices.getFusedLocationProviderClient (this);

    setContentView (R.layout.activity_update_map_location);
    initToolBar ("Choose Address on Map");
    // The prompt dialog opens over the content view that was set just above.
    openMapDialog ();
    // Arguments must be read before initComponent, which uses addressModel and
    // serviceableResponse.
    initArguments ();
    initComponent ();
  }

  private void initArguments () {
    Bundle bundle = getIntent ().getExtras ();
    if (bundle != null) {
      if (bundle.containsKey ("keyAddressModel")) {
        addressModel = (AddressModel) bundle.getParcelable ("keyAddressModel");
      }
      if (bundle.containsKey ("keyLocationModel")) {
        locationModel = bundle.getParcelable ("keyLocationModel");
      }
      if (bundle.containsKey ("serviceable_response")) {
        serviceableResponse = (ServiceableResponseModel) bundle.getParcelable ("serviceable_response");
      }
      // Defaults to -1 when the extra is missing.
      isFrom = bundle.getInt ("is_from", -1);

      action = bundle.getString ("eventAction", "ACTION_SEARCH");

    }

    // True only when the action is not ACTION_SEARCH and the preference says a location was
    // already selected; for example, ACTION_EDIT with a saved location gives true.
    showDefaultAnimation = !action.equalsIgnoreCase ("ACTION_SEARCH") && WelriRixPreference.isLocationSelected ();
  }


  /**
   * Binds views, starts async map loading and wires the buttons. addressModel must be non-null
   * here, because its name and phone are read unconditionally below.
   */
  private void initComponent () {
    layoutContent = findViewById (R.id.layout_content);

    mapCenter = findViewById (R.id.image_map_center);
    textMapMessage = findViewById (R.id.text_map_message);
    detect_location = findViewById (R.id.detect_current_location);

    userName = findViewById (R.id.user_name);
    mobile = findViewById (R.id.user_mobile);
    textAddress = findViewById (R.id.text_delivery_address);
    recyclerView = findViewById (R.id.recycler_view);
    confirmLocation = findViewById (R.id.confirm_location);

    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager ().findFragmentById (R.id.map_fragment);
    // Camera listeners are attached in onMapReady, so no camera callbacks arrive before the map is
    // ready.
    mapFragment.getMapAsync (this);

    layoutMap = findViewById (R.id.map_layout);
    // The listener stays registered, so mapPinPoint is recomputed on every layout pass, such as
    // after a size change.
    layoutMap.getViewTreeObserver ().addOnGlobalLayoutListener (mapGlobalLayoutListener);

    Bundle bundle = new Bundle ();
    bundle.putString ("eventAction", action);
    bundle.putBoolean ("show_saved_address", true);


    detect_location.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick (View v) {
        startLocationPermissionsFlow ();
      }
    });


    confirmLocation.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick (View view) {
        // The distance is in metres: a pin moved 350 m from the saved address opens the distance
        // dialog, while 120 m opens the confirm dialog.
        if (locationDistance > 200.0) {
          ShowDistanceAlertDialog ();
        } else {
          ShowConfirmDialog ();
        }
      }
    });

    userName.setText (addressModel.getFirstName ());
    mobile.setText (addressModel.getPhoneNumber ());
    textAddress.setText (UtilityMethods.fetchFullAddress (addressModel));

    // A passed-in response switches to the non-serviceable view only when its status matches "non
    // serviceable" ignoring case, and any other status leaves the card as set above. The
    // serviceable view is shown only when no response was passed.
    if (serviceableResponse != null) {
      if ("non serviceable".equalsIgnoreCase (serviceableResponse.getServiceableStatus ())) {
        showNonServiceableView ();
      }
    } else if (addressModel != null) {
      showServiceableView (addressModel);
    }
  }


  /**
   * Makes the given address the candidate edit and reveals the confirm button. The card shows the
   * full address, or the primary address if the full one is empty; if both are empty, the previous
   * text stays.
   */
  private void showServiceableView (AddressModel addressModel) {
    this.editAddressModel = addressModel;
    if (StringUtils.isNotEmpty (addressModel.getFullAddress ())) {
      textAddress.setText (addressModel.getFullAddress ());
    } else if (StringUtils.isNotEmpty (addressModel.getPrimaryAddress ())) {
      textAddress.setText (addressModel.getPrimaryAddress ());
    }
    confirmLocation.setVisibility (View.VISIBLE);
    findViewById (R.id.not_serviceable).setVisibility (View.GONE);
  }

  /**
   * Shows the original address text and hides confirm so this point cannot be confirmed from the
   * card. editAddressModel is left unchanged.
   */
  private void showNonServiceableView () {

    if (StringUtils.isNotEmpty (addressModel.getFullAddress ())) {
      textAddress.setText (addressModel.getFullAddress ());
    } else if (StringUtils.isNotEmpty (addressModel.getPrimaryAddress ())) {
      textAddress.setText (addressModel.getPrimaryAddress ());
    }
    confirmLocation.setVisibility (View.GONE);

    findViewById (R.id.not_serviceable).setVisibility (View.VISIBLE);
  }


  @Override
  public void onCameraIdle () {
    // For a programmatic move, the only work is the one-shot pin-offset animation requested by
    // onMapReady.
    if (autoMapMove) {
      if (!performMapPin) {
        performMapPin = true;
        // Re-animates to the current target shifted by the pin offset and keeps the zoom, because
        // isMapMove is false. This is also a developer animation, so autoMapMove stays true, and
        // with performMapPin now true the next idle does nothing.
        animateCameraTo (googleMap.getCameraPosition ().target.latitude, googleMap.getCameraPosition ().target.longitude, false, true);
      }
    } else {
      // For a user move, the card resets to the original address at once, then a 1000 ms debounce
      // restarts, so only a point where the camera rests for a second is checked.
      showServiceableView (addressModel);
      handler.removeCallbacks (cameraRunnable);
      // The field is set before posting; callbacks still in flight compare their own latlng with
      // this field to drop stale results.
      cameraRunnable.latlng = getMapPinLatLng ();
      handler.postDelayed (cameraRunnable, 1000L);
    }
  }


  /**
   * Converts the pin's screen point to map coordinates; it needs the map to be ready and
   * mapPinPoint to be set by a layout pass.
   */
  LatLng getMapPinLatLng () {
    return googleMap.getProjection ().fromScreenLocation (mapPinPoint);
  }


  @Override
  public void onCameraMoveStarted (int reason) {
    // Developer animations keep the auto flag. Any other reason cancels the pending check and
    // marks the move as user-driven.
    if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
      autoMapMove = true;
    } else {
      handler.removeCallbacks (cameraRunnable);
      autoMapMove = false;
    }

  }

  @Override
  public void onMapReady (GoogleMap googleMap) {
    this.googleMap = googleMap;
    this.googleMap.getUiSettings ().setScrollGesturesEnabled (true);
    this.googleMap.getUiSettings ().setZoomGesturesEnabled (true);
    // The saved address takes precedence over the passed location, and a location with a latitude
    // or longitude of exactly 0 counts as absent. If neither is usable, the camera does not move
    // and performMapPin stays true.
    if (addressModel != null && addressModel.getLatitude () != null && addressModel.getLongitude () != null) {
      // The first move zooms to 18 with no pin shift.
      animateCameraTo (addressModel.getLatitude (), addressModel.getLongitude (), true, false);
      performMapPin = false;
    } else if (locationModel != null && locationModel.getLatitude () != 0d && locationModel.getLongitude () != 0d) {
      animateCameraTo (locationModel.getLatitude (), locationModel.getLongitude (), true, false);
      performMapPin = false;
    }
    this.googleMap.setOnCameraIdleListener (this);
    this.googleMap.setOnCameraMoveStartedListener (this);
  }


  /**
   * Prompt shown once at start; its button only dismisses it.
   */
  private void openMapDialog () {
    final Dialog dialog = new Dialog (UpdateLocationActivity.this);
    dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
    dialog.setContentView (R.layout.need_location_layout);
    // This setting applies to the activity window, not the dialog; the later dialogs set it back
    // to false.
    setFinishOnTouchOutside (true);
    TextView yes = dialog.findViewById (R.id.take_me_on_map);
    yes.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick (View view) {
        dialog.dismiss ();
      }
    });
    dialog.show ();
  }

  /**
   * Shown when the new point is more than 200 m away. The positive button hands the candidate
   * address to ConfirmUpdateLocationActivity in edit mode instead of posting it here.
   */
  private void ShowDistanceAlertDialog () {
    final Dialog dialog = new Dialog (UpdateLocationActivity.this);
    dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
    dialog.setContentView (R.layout.layout_location_alert_dialog);
    setFinishOnTouchOutside (false);
    TextView negative = dialog.findViewById (R.id.negative);
    TextView positive = dialog.findViewById (R.id.update);
    TextView message = dialog.findViewById (R.id.text_alert_message);
    message.setText ("Oh ! It appears that your locality has been changed.\n\n Please add the new address.");
    negative.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick (View view) {
        dialog.dismiss ();
      }
    });
    positive.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick (View view) {
        Intent intent = new Intent (UpdateLocationActivity.this, ConfirmUpdateLocationActivity.class);
        Bundle bundle = new Bundle ();
        // Name and phone are copied from the original so the candidate carries the same contact
        // details; editAddressModel must already be set.
        editAddressModel.setFirstName (addressModel.getFirstName ());
        editAddressModel.setPhoneNumber (addressModel.getPhoneNumber ());
        bundle.putParcelable ("keyAddressModel", editAddressModel);
        bundle.putString ("eventAction", "ACTION_EDIT");
        // ACTION_EDIT and is_from 5 are the action and origin the next screen receives.
        bundle.putInt ("is_from", 5);
        intent.putExtras (bundle);
        UpdateLocationActivity.this.startActivity (intent);

        dialog.dismiss ();
      }
    });
    dialog.show ();
  }

  /**
   * Shows the original primary address struck through beside the candidate's. Only the positive
   * button posts the edit; the negative button just dismisses.
   */
  private void ShowConfirmDialog () {
    final Dialog dialog = new Dialog (UpdateLocationActivity.this);
    dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
    dialog.setContentView (R.layout.layout_update_location_confirm);
    setFinishOnTouchOutside (false);
    TextView negative = dialog.findViewById (R.id.negative);
    TextView positive = dialog.findViewById (R.id.update);
    TextView customerName = dialog.findViewById (R.id.customer_name);
    TextView customerMobile = dialog.findViewById (R.id.customer_mobile);
    TextView oldAddress = dialog.findViewById (R.id.text_old_delivery_address);
    TextView newAddress = dialog.findViewById (R.id.text_new_delivery_address);

    customerName.setText (addressModel.getFirstName ());
    customerMobile.setText (addressModel.getPhoneNumber ());

    oldAddress.setText (addressModel.getPrimaryAddress ());
    newAddress.setText (editAddressModel.getPrimaryAddress ());
    oldAddress.setPaintFlags (oldAddress.getPaintFlags () | Paint.STRIKE_THRU_TEXT_FLAG);
    negative.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick (View view) {
        dialog.dismiss ();
      }

    });
    positive.setOnClickListener (new View.OnClickListener () {
      @Override
      public void onClick (View view) {
        submitEditAddressForm ();
        dialog.dismiss ();
      }
    });
    dialog.show ();
  }


  /**
   * Does nothing until the map is ready. With isMapMove true it zooms to 18, otherwise it keeps
   * the current zoom; with mapPinKey true it shifts the target through getMapPinLatLng.
   */
  public void animateCameraTo (final double lat, final double lang, final boolean isMapMove, final boolean mapPinKey) {
    if (googleMap != null) {
      LatLng mapPin = mapPinKey ? getMapPinLatLng (lat, lang) : new LatLng (lat, lang);
      googleMap.animateCamera (CameraUpdateFactory.newLatLngZoom (mapPin, isMapMove ? 18.0f : googleMap.getCameraPosition ().zoom));
    }
  }


  /**
   * Projects the point to screen pixels, adds the pin's y offset and projects back. For example,
   * on a 1080 by 1600 map the pin is (540, 800), so a point drawn at (540, 800) becomes (540,
   * 1600), the map point at the layout's bottom edge. Before the first layout, the point is
   * returned unchanged.
   */
  private LatLng getMapPinLatLng (double lat, double lang) {
    if (mapPinPoint == null) {
      return new LatLng (lat, lang);
    }
    Point modifiablePoint = googleMap.getProjection ().toScreenLocation (new LatLng (lat, lang));
    modifiablePoint.set (modifiablePoint.x, modifiablePoint.y + mapPinPoint.y);
    return googleMap.getProjection ().fromScreenLocation (modifiablePoint);
  }


  private final ViewTreeObserver.OnGlobalLayoutListener mapGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener () {
    @Override
    public void onGlobalLayout () {
      // Integer division halves each side; a layout 1081 wide gives x 540.
      mapPinPoint = new Point (layoutMap.getWidth () / 2, layoutMap.getHeight () / 2);
    }
  };


  /**
   * Debounced serviceability check for the point in latlng, run on the handler once the camera
   * rests. Each callback keeps the latlng of its own run and ignores its result when a newer post
   * has replaced the field.
   */
  class MyRunnable implements Runnable {
    LatLng latlng;

    @Override
    public void run () {
      final LatLng latlng = this.latlng;
      if (latlng != null) {
        // The distance from the original address is recorded on every run, before serviceability
        // is known.
        locationDistance = checkDistance (latlng);
        LocationEvents.sendCTLocationSelect (UpdateLocationActivity.this, "map location screen", latlng.latitude, latlng.longitude);
        UtilityMethods.checkForServiceable (UpdateLocationActivity.this.getApplicationContext (), latlng.latitude, latlng.longitude, new AddEditAddressActivity.ServiceableCallBack () {
          @Override
          public void onServiceable (ServiceableResponseModel serviceableResponseModel) {
            getAddressFromLatLng (latlng.latitude, latlng.longitude, new AddEditAddressActivity.GeoCodeCallBack () {
              @Override
              public void onComplete (AddressModel addressModel) {
                // The comparison is by reference. A new LatLng is assigned on every user idle, so
                // any later pin move makes this result stale.
                if (latlng != MyRunnable.this.latlng) {
                  return;
                }
                // The reverse-geocoded address becomes the candidate, and the loader is hidden.
                handleServiceableRes (serviceableResponseModel, "Map", addressModel, false, true);
              }

              @Override
              public void onError (String message) {
                UtilityMethods.hideLoader ();
                LocationEvents.sendCTLocationError (UpdateLocationActivity.this, "Map");
              }
            });
          }

          @Override
          public void onNonServiceable (ServiceableResponseModel serviceableResponse) {
            if (latlng != MyRunnable.this.latlng) {
              return;
            }
            //show non serviceable view
            showNonServiceableView ();
          }

          @Override
          public void onPickupAvailable (ServiceableResponseModel serviceableResponse) {
            // A pickup-only point is still geocoded, but it ends in the non-serviceable view with
            // confirm hidden.
            getAddressFromLatLng (latlng.latitude, latlng.longitude, new AddEditAddressActivity.GeoCodeCallBack () {
              @Override
              public void onComplete (AddressModel addressModel) {
                if (latlng != MyRunnable.this.latlng) {
                  return;
                }
                showNonServiceableView ();
              }

              @Override
              public void onError (String message) {
                UtilityMethods.hideLoader ();
                LocationEvents.sendCTLocationError (UpdateLocationActivity.this, "Map");
              }
            });
          }

          @Override
          public void onFailed () {

          }
        });
      }
    }
  }

  /**
   * Returns the straight-line distance in metres between the original address and the given point,
   * using Location.distanceTo. The original latitude and longitude must be set.
   */
  private double checkDistance (LatLng toStartLocation) {
    Location loc1 = new Location ("locationA");
    loc1.setLatitude (addressModel.getLatitude ());
    loc1.setLongitude (addressModel.getLongitude ());
    Location loc2 = new Location ("locationA");
    loc2.setLatitude (toStartLocation.latitude);
    loc2.setLongitude (toStartLocation.longitude);
    return loc1.distanceTo (loc2);
  }

  /**
   * Copies the candidate's location fields and store ID into the original address, stamps the
   * current user ID and map flag 1, then posts it as JSON. The original object is changed in place
   * before the request, so it holds the new values whatever the response.
   */
  private void submitEditAddressForm () {
    addressModel.setPrimaryAddress (editAddressModel.getPrimaryAddress ());
    addressModel.setPostalCode (editAddressModel.getPostalCode ());
    addressModel.setState (editAddressModel.getState ());
    addressModel.setCity (editAddressModel.getCity ());
    addressModel.setLatitude (editAddressModel.getLatitude ());
    addressModel.setLongitude (editAddressModel.getLongitude ());
    addressModel.setUserID (WelriRixPreference.getUserId ());
    addressModel.setStoreID (editAddressModel.getStoreID ());
    addressModel.setIs_map_flag (1);
    Gson gson = new Gson ();
    String json = gson.toJson (addressModel, AddressModel.class);
    MyLog.d ("api- request", json);
    UtilityMethods.showLoader (this);
    makeNetworkRequest (new OnNetworkResponseListener () {
      @Override
      public void onResponseReceived (String response) {

      }

      @Override
      public void onResponseFailed (VolleyError error) {
        UtilityMethods.hideLoader ();
      }

      @Override
      public void onResponseLoaded (String response) {
        // The body must contain string fields "flag" and "Result". A missing field or invalid JSON
        // ends in the catch block, with the loader already hidden.
        UtilityMethods.hideLoader ();
        try {
          JSONObject jsonObject = new JSONObject (response);
          String msg = jsonObject.getString ("flag");
          String message = jsonObject.getString ("Result");
          if (msg.equals ("1")) {
            // A changed store ID defers finishing to the alert dialog's positive choice; otherwise
            // the updated address is returned as RESULT_OK.
            if (checkStoreIDChanged (addressModel)) {
              showStoreIDChangeAlertDialog (addressModel.getStoreID ());
            } else {
              showToast (message);
              Bundle bundle = new Bundle ();
              bundle.putParcelable ("keyAddressModel", addressModel);
              Intent intent = new Intent ();
              intent.putExtras (bundle);
              setResult (Activity.RESULT_OK, intent);
              finish ();
            }
          } else {
            showToast (message);
          }

        } catch (JSONException e) {
          e.printStackTrace ();
        }
      }
    }, "https://api.grocer.example/v1/users/editaddress", Request.Method.POST, json);

  }

  // Compares the stored store id with the store id of the given address
  private boolean checkStoreIDChanged (AddressModel addressModel) {
    // The default shared preferences are fetched once and cached in the field.
    if (sharedPreferences == null) {
      sharedPreferences = PreferenceManager.getDefaultSharedPreferences (this);
    }
    String storeId = sharedPreferences.getString ("store_id", "");
    return !storeId.equals (addressModel.getStoreID ());
  }

  /**
   * Asks the user before switching stores. The request code and store ID travel in the bundle, and
   * the choice comes back through the three dialog callbacks below.
   */
  private void showStoreIDChangeAlertDialog (String storeID) {
    Bundle bundle = new Bundle ();
    bundle.putString ("welriRixAlertHeaderMessage", getString (R.string.rebuild_cart_header_message));
    bundle.putString ("welriRixAlertMessage", getString (R.string.rebuild_cart_message));
    bundle.putBoolean ("welriRixAlertHasNegativeButton", true);
    bundle.putInt ("welriRixAlertRequestCode", AppConstants.LOCATION_STORE_ID_CHANGE);
    bundle.putString ("store_id", storeID);
    bundle.putString ("welriRixAlertNegativeMessage", getString (R.string.rebuild_cart_negative));
    bundle.putString ("welriRixAlertPositiveMessage", getString (R.string.rebuild_cart_positive));
    new WelriRixAlertDialog (this, bundle, this).show ();
  }

  @Override
  public void onNegativeChoiceSelected (Dialog dialog, int requestCode, Bundle bundle) {
    if (dialog != null && dialog.isShowing ()) {
      dialog.dismiss ();
    }
  }

  /**
   * Only with a non-null bundle does it save the updated address and its ID, return the address as
   * RESULT_OK and finish with the exit animation. The negative and close callbacks only dismiss
   * the dialog.
   */
  @Override
  public void onPositiveChoiceSelected (Dialog dialog, int requestCode, Bundle bundle) {
    if (dialog != null && dialog.isShowing ()) {
      dialog.dismiss ();
    }
    if (bundle != null) {
      bundle.getInt ("position");

      WelriRixPreference.saveAddress (addressModel);
      UtilityMethods.saveAddressIDToSP (this, addressModel.getAddressID ());
      Bundle bundle1 = new Bundle ();
      bundle1.putParcelable ("keyAddressModel", addressModel);
      Intent intent = new Intent ();
      intent.putExtras (bundle1);
      setResult (Activity.RESULT_OK, intent);
      finish ();
      finishAnimation ();
    }
  }

  @Override
  public void onDialogClosed (Dialog dialog, int requestCode, Bundle bundle) {
    if (dialog != null && dialog.isShowing ()) {
      dialog.dismiss ();
    }
  }

  /**
   * Requests permission with code 131 when it is needed; otherwise it goes straight to the device
   * location-settings check.
   */
  public void startLocationPermissionsFlow () {
    if (PermissionUtils.needLocationPermission (this)) {
      PermissionUtils.requestLocationPermission (this, 131);
    } else {
      requestLocationSettings ();
    }
  }

  private LocationRequest mLocationRequest;
  private FusedLocationProviderClient mFusedLocationClient;
  private LocationCallback locationCallback;

  @Override
  protected void onDestroy () {
    // Removes any still-active one-shot location request so its callback does not run after
    // destroy.
    if (locationCallback != null) {
      mFusedLocationClient.removeLocationUpdates (locationCallback);
    }
    super.onDestroy ();
  }


  /**
   * The request is built once and reused: updates every 10 seconds, no faster than every 5, at
   * high accuracy. The settings check reports to onSuccess or onFailure on this activity, which
   * hide the loader shown here.
   */
  public void requestLocationSettings () {
    // Set up the location request
    if (mLocationRequest == null) {
      mLocationRequest = new LocationRequest ();
      // Specify the desired interval for active location updates.
      mLocationRequest.setInterval (10000);
      // Set the fastest rate for active location updates.
      mLocationRequest.setFastestInterval (5000);
      mLocationRequest.setPriority (LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    // Complete the location request by creating a builder that includes the LocationRequest
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder ();
    builder.addLocationRequest (mLocationRequest);
    // Create a client to grant access to Google location settings
    SettingsClient client = LocationServices.getSettingsClient (this);

    Task<LocationSettingsResponse> task = client.checkLocationSettings (builder.build ());
    task.addOnSuccessListener (this);
    task.addOnFailureListener (this);
    UtilityMethods.showLoader (this);
  }

  @Override
  public void onSuccess (Object o) {
    //when success
    if (o instanceof LocationSettingsResponse) {
      // The request needs fine or coarse permission; with neither granted it stops after hiding
      // the loader.
      if (ActivityCompat.checkSelfPermission (this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission (this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        UtilityMethods.hideLoader ();
        return;
      }
      // Removes any earlier callback so repeated taps do not leave two update streams running.
      if (locationCallback != null) {
        mFusedLocationClient.removeLocationUpdates (locationCallback);
      }
      locationCallback = new LocationCallback () {
        @Override
        public void onLocationResult (LocationResult locationResult) {
          if (locationResult == null) {
            MyLog.d ("GPS-LOCATION", "LocationResult : " + locationResult);
            return;
          }
          for (Location location : locationResult.getLocations ()) {
            if (location != null) {
              // The callback unregisters itself on the first non-null location, so each detect
              // yields one fix.
              mFusedLocationClient.removeLocationUpdates (this);
              MyLog.d ("GPS-LOCATION", "Location : " + location);
              UtilityMethods.hideLoader ();
              // Measured from the original address; a fix 250 m away makes confirm open the
              // distance dialog.
              locationDistance = checkDistance (new LatLng (location.getLatitude (), location.getLongitude ()));
              // Zooms to 18 without a pin shift, and the serviceability check below passes no
              // address, so the point is reverse-geocoded.
              animateCameraTo (location.getLatitude (), location.getLongitude (), true, false);
              //call serviceable api for updating pin
              checkForServiceableForLocationSearch (null, location, "Detect", true);

              break;
            }
          }

        }
      };
      // A null looper makes the updates arrive on the calling thread's looper.
      mFusedLocationClient.requestLocationUpdates (mLocationRequest, locationCallback, null);
    }
  }

  @Override
  public void onFailure (@NonNull Exception e) {
    // when failed
    UtilityMethods.hideLoader ();
    // Only resolvable failures prompt the user, using the same code 131 as the permission request;
    // any other failure only hides the loader.
    if (e instanceof ResolvableApiException) {
      // Location settings are not satisfied, but this can be fixed
      // by showing the user a dialog.
      try {
        // Show the dialog by calling startResolutionForResult(),
        // and check the result in onActivityResult().
        ResolvableApiException resolvable = (ResolvableApiException) e;
        resolvable.startResolutionForResult (this, 131);
      } catch (IntentSender.SendIntentException sendEx) {
        if (sendEx.getMessage () != null) {
          MyLog.d ("Location Error", sendEx.getMessage ());
        }
      }
    }
  }


  //====================================================================================//
  // Serviceable Location search//
  //====================================================================================//
  public void checkForServiceableForLocationSearch (final AddressModel addressModel, final Location locationModel, final String addressEvent, final boolean showLoader) {
    // Convenience form that lets the loader be hidden when the check completes.
    checkForServiceableForLocationSearch (addressModel, locationModel, addressEvent, showLoader, true);
  }

  /**
   * Uses the address's coordinates when one is given, otherwise the location's, so one of the two
   * must be non-null. A serviceable point without an address is reverse-geocoded first, while
   * pickup-only and non-serviceable points end in the non-serviceable view.
   */
  public void checkForServiceableForLocationSearch (final AddressModel addressModel, final Location mLocationModel, final String addressEvent, final boolean showLoader, final boolean hideLoader) {
    if (showLoader) {
      UtilityMethods.showLoader (this);
    }
    final double latitude = addressModel != null ? addressModel.getLatitude () : mLocationModel.getLatitude ();
    final double longitude = addressModel != null ? addressModel.getLongitude () : mLocationModel.getLongitude ();
    UtilityMethods.checkForServiceable (this, latitude, longitude, new AddEditAddressActivity.ServiceableCallBack () {
      @Override
      public void onServiceable (final ServiceableResponseModel serviceableResponseModel) {
        if (addressModel != null) {
          //address is present
          handleServiceableRes (serviceableResponseModel, addressEvent, addressModel, true, hideLoader);
        } else {
          getAddressFromLatLng (latitude, longitude, new AddEditAddressActivity.GeoCodeCallBack () {
            @Override
            public void onComplete (AddressModel addressModel) {
              // The geocoded path always hides the loader, whatever hideLoader says.
              handleServiceableRes (serviceableResponseModel, addressEvent, addressModel, true, true);
            }

            @Override
            public void onError (String message) {
              UtilityMethods.hideLoader ();
              showToast (message);
              LocationEvents.sendCTLocationError (UpdateLocationActivity.this, addressEvent);
            }
          });
        }
      }

      @Override
      public void onNonServiceable (ServiceableResponseModel serviceableResponse) {
        //show non serviceable view
        showNonServiceableView ();
      }

      @Override
      public void onPickupAvailable (ServiceableResponseModel serviceableResponse) {
        if (addressModel != null) {
          showNonServiceableView ();
        } else {
          getAddressFromLatLng (latitude, longitude, new AddEditAddressActivity.GeoCodeCallBack () {
            @Override
            public void onComplete (AddressModel addressModel) {
              showNonServiceableView ();
            }

            @Override
            public void onError (String message) {
              UtilityMethods.hideLoader ();
              LocationEvents.sendCTLocationError (UpdateLocationActivity.this, addressEvent);
              showToast (message);
            }
          });
        }
      }

      @Override
      public void onFailed () {
        UtilityMethods.hideLoader ();
      }
    }, hideLoader);
  }

  /**
   * The response's serviceable list needs at least one entry, since zone and store ID come from
   * the first. The loader is hidden when asked or when the action is not ACTION_SEARCH, so
   * ACTION_EDIT with hideLoader false still hides it.
   */
  private void handleServiceableRes (ServiceableResponseModel serviceableResponseModel, final String addressEvent, final AddressModel address, final boolean fromSearch, final boolean hideLoader) {
    if (hideLoader || !action.equalsIgnoreCase ("ACTION_SEARCH")) {
      UtilityMethods.hideLoader ();
    }
    address.setZone (serviceableResponseModel.getServiceableModelList ().get (0).getDeliveryType ());
    address.setStoreID (serviceableResponseModel.getServiceableModelList ().get (0).getStoreID ());
    showServiceableView (address);
    LocationEvents.sendCTLocationSelect (this, "Servicable", address.getEventAddress (), isFrom);
    isServiceable = true;
  }
}
