// Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served here: a place with the fields the app reads.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    public enum Field { ID, NAME, ADDRESS_COMPONENTS, ADDRESS, LAT_LNG, PLUS_CODE, TYPES }

    public enum Type { POLITICAL, LOCALITY, GEOCODE, SUBLOCALITY_LEVEL_1, ADMINISTRATIVE_AREA_LEVEL_1 }

    private final String name;
    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    public Place(String name, String address, LatLng latLng, AddressComponents addressComponents) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
