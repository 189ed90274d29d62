/*
 * Reports outcomes of location picking: selection, skip, open, errors and addresses outside the
 * service area. Most methods build a HashMap of display keys and send it through
 * postCleverTapCustomEvent, some also through postUserExperiorEvent, and a few build a
 * FirebaseEventModel for postFirebaseEvent. Three methods defer their send by 500 ms on a Handler,
 * so their payload is read when the delay ends, not when they are called. The success path also
 * fires the private Firebase location-success event from inside its delayed task.
 */
package com.welririx.events;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;
import com.welririx.location.models.AddressModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class LocationEvents {

    /**
     * These are the Type values for new and returning users in CTLocationNotServiceable;
     * sendCTLocationSkip writes the same text as literals.
     */
    private static final String NEW_USER = "New User";
    private static final String OLD_USER = "Old User";

    private static final String SERVICEABLE = "Serviceable";
    private static final String NON_SERVICEABLE = "Non Serviceable";




    /**
     * Private, and reached only from the delayed task in sendCTLocationLocationSuccess. It labels
     * the event with the full address and sends a fixed action "NV" with value 0, so addressModel
     * must be non-null.
     */
    private static void sendLocationSuccessErrorEventToFirebase(Context context, AddressModel addressModel){
        FirebaseEventModel googleEventModel = new FirebaseEventModel();
        googleEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        googleEventModel.setEventLabel(addressModel.getFullAddress());
        googleEventModel.setEventAction("NV");
        googleEventModel.setEventValue(0);
        googleEventModel.setEventName("locationSuccess");
        googleEventModel.setEventCategory("Location Success");
        UtilityMethods.postFirebaseEvent(context, googleEventModel, null);

    }

    public static void CTLocationNotServiceable(final Context context, final boolean isNewUser, final Location location){
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread; the task runs about 500 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> locationNotServiceable = new HashMap<>();
                locationNotServiceable.put("Event Name", "Location Not Serviceable");
                // location is read inside the task, so it must be non-null, and the coordinates
                // sent are those it holds when the delay ends.
                locationNotServiceable.put("Latitude", location.getLatitude());
                locationNotServiceable.put("Longitude", location.getLongitude());
                // Type is NEW_USER when isNewUser is true and OLD_USER otherwise; no other value
                // is possible.
                if(isNewUser) {
                    locationNotServiceable.put("Type", NEW_USER);
                } else {
                    locationNotServiceable.put("Type", OLD_USER);
                }
                UtilityMethods.postCleverTapCustomEvent(context, locationNotServiceable);
                UtilityMethods.postUserExperiorEvent("Location not serviceable", locationNotServiceable);
            }
        },500);

    }

    /**
     * label becomes the Type key as given. addressModel must be non-null because it is
     * dereferenced inside the delayed task.
     */
    public static void sendCTLocationLocationSuccess(final Context context, final AddressModel addressModel, final String label){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> locationOpen = new HashMap<>();
                locationOpen.put("Event Name", "Location Selected");
                locationOpen.put("Type", label);
                locationOpen.put("Source", UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
                locationOpen.put("Location Selected", addressModel.getEventAddress());
                locationOpen.put("City", addressModel.getCity());
                // Service Type is "pickup" when the address is flagged for pickup and "delivery"
                // in every other case.
                locationOpen.put("Service Type", addressModel.isIs_pickup() ? "pickup" : "delivery");
                locationOpen.put("Zone", addressModel.getZone());
                UtilityMethods.postCleverTapCustomEvent(context, locationOpen);
                UtilityMethods.postUserExperiorEvent("Location selected", locationOpen);

                // Runs after the two custom-event posts in the same task, so the Firebase success
                // event also waits the 500 ms.
                LocationEvents.sendLocationSuccessErrorEventToFirebase(context,addressModel);

            }
        },500);



    }


    public static void sendCTLocationError(final Context context, final String mode){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> locationOpen = new HashMap<>();
                locationOpen.put("Event Name", "Location Error");
                locationOpen.put("Mode", mode);
                // Source is taken from the context's runtime class at the moment the task runs.
                locationOpen.put("Source", UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
                UtilityMethods.postCleverTapCustomEvent(context, locationOpen);
            }
        },500);
    }

    public static void sendCTLocationSkip(Context context, String source){
        HashMap<String, Object> locationOpen = new HashMap<String, Object>();
        locationOpen.put("Event Name", "Location Skipped");
        // The match is a case-insensitive substring test: "NewUser" or "brand_NEW" give "New
        // User", while "Home" gives "Old User". source must be non-null, since toLowerCase is
        // called on it.
        locationOpen.put("Source", source.toLowerCase().contains("new") ? "New User" : "Old User");
        UtilityMethods.postCleverTapCustomEvent(context, locationOpen);
        UtilityMethods.postUserExperiorEvent("Location skipped", locationOpen);
    }

    public static void sendCTLocationSelect(Context context, String source, String selectedAddress, int isFrom){
        HashMap<String, Object> locationOpen = new HashMap<String, Object>();
        locationOpen.put("Event Name", "Location Select");
        // isFrom 7 gives "New"; any other value gives "Location Screen".
        locationOpen.put("Source", isFrom == 7 ? "New" : "Location Screen");
        locationOpen.put("Type", source);
        locationOpen.put("Location Selected", selectedAddress);
        UtilityMethods.postCleverTapCustomEvent(context, locationOpen);
    }

    /**
     * Uses the same keys as the address overload, but Location Selected holds location.toString(),
     * and the coordinates are added as separate Latitude and Longitude values.
     */
    public static void sendCTLocationSelect(Context context, String source, final Location location, int isFrom){

        HashMap<String, Object> locationOpen = new HashMap<String, Object>();
        locationOpen.put("Event Name", "Location Select");
        locationOpen.put("Source", isFrom == 7 ? "New" : "Location Screen");
        locationOpen.put("Type", source);
        locationOpen.put("Location Selected", location.toString());
        locationOpen.put("Latitude", location.getLatitude());
        locationOpen.put("Longitude", location.getLongitude());
        UtilityMethods.postCleverTapCustomEvent(context, locationOpen);
    }

    /**
     * This overload sends source as Source directly, with no isFrom mapping and no Type key.
     */
    public static void sendCTLocationSelect(Context context, String source, final double latitude, final double longitude) {

        HashMap<String, Object> locationOpen = new HashMap<String, Object>();
        locationOpen.put("Event Name", "Location Select");
        locationOpen.put("Source", source);
        locationOpen.put("Latitude", latitude);
        locationOpen.put("Longitude", longitude);
        UtilityMethods.postCleverTapCustomEvent(context, locationOpen);
    }

    /**
     * The same source string fills both Type and Source, and the stored store ID is attached.
     */
    public static void sendCTLocationOpen(final Context context, final String source) {
        HashMap<String, Object> locationOpen = new HashMap<String, Object>();
        locationOpen.put("Event Name", "Location Open");
        locationOpen.put("Type", source);
        locationOpen.put("Source", source);
        locationOpen.put("Store ID", WelriRixPreference.getStoreId());
        UtilityMethods.postCleverTapCustomEvent(context, locationOpen);
    }

    public static void sendLocationNotServiceable(Context context, AddressModel addressModel,String latLng){
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        eventModel.setEventName("LocationNotServiceableMap");
        eventModel.setEventCategory("Location not servicable");
        // A null addressModel yields an empty action rather than an exception; latLng is passed
        // through as the label text.
        eventModel.setEventAction(addressModel!=null?addressModel.getEventAddress():"");
        eventModel.setEventLabel(latLng);
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(context,eventModel,null);
    }

    /**
     * Unlike sendLocationNotServiceable, this dereferences addressModel without a null check, and
     * it sends immediately rather than after a delay.
     */
    public static void sendCTLocationLocationNotServiceable(Context context, AddressModel addressModel){
        HashMap<String, Object> locationOpen = new HashMap<>();
        locationOpen.put("Event Name", "Location Not Serviceable");
        locationOpen.put("Location Selected", addressModel.getEventAddress());
        locationOpen.put("City", addressModel.getCity());
        locationOpen.put("Latitude", addressModel.getLatitude());
        locationOpen.put("Longitude", addressModel.getLongitude());
        UtilityMethods.postCleverTapCustomEvent(context, locationOpen);
        UtilityMethods.postUserExperiorEvent("Location not serviceable", locationOpen);
    }

    /**
     * Sends only the coordinates under the same event name as the address overload, with no City
     * or Location Selected keys.
     */
    public static void sendCTLocationLocationNotServiceable(Context context, LatLng latLng){
        HashMap<String, Object> locationOpen = new HashMap<>();
        locationOpen.put("Event Name", "Location Not Serviceable");
        locationOpen.put("Latitude", latLng.latitude);
        locationOpen.put("Longitude", latLng.longitude);
        UtilityMethods.postCleverTapCustomEvent(context, locationOpen);
        UtilityMethods.postUserExperiorEvent("Location not serviceable", locationOpen);
    }

}
