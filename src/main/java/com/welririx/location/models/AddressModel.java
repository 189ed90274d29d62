/*
 * Address record that Gson fills from JSON responses and that Android passes between components as
 * a Parcelable. JSON keys come from @SerializedName, several with an alternate key so the same
 * class reads two response shapes. Fields without the annotation use their own names as keys under
 * Gson's default naming. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order, carrying nullable coordinates and two nested delivery models alongside strings
 * and flags. getZone and getEventAddress derive display values from the stored fields instead of
 * returning them raw.
 */
package com.welririx.location.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.bean.addressresponse.StatusBean;
import com.welririx.models.cartpage.DeliveryFeesModel;
import com.welririx.models.cartpage.FreeDeliveryModel;
import com.welririx.utils.StringUtils;

public class AddressModel implements Parcelable {

    @SerializedName("addressstore")
    private String storeID;
    @SerializedName("userid")
    private String userID;

    @SerializedName("addressline1")
    private String houseNumber;
    @SerializedName("addressline2")
    private String landmark;
    @SerializedName("locality")
    private String primaryAddress;

    @SerializedName("default_shipping")
    private String defaultShipping;

    /**
     * On this and the other fields with an alternate key, Gson accepts either key when reading, so
     * both addressid and customer_address_id fill addressID; writing JSON uses the first name.
     */
    @SerializedName(value = "addressid", alternate = "customer_address_id")
    private String addressID;
    @SerializedName("region_id")
    private String regionID;

    @SerializedName(value = "label", alternate = "company")
    private String addressLabel;
    @SerializedName(value = "phone", alternate = "telephone")
    private String phoneNumber;
    @SerializedName(value = "countrycode", alternate = "country_id")
    private String countryCode;
    @SerializedName(value = "fname", alternate = "firstname")
    private String firstName;
    @SerializedName(value = "lname", alternate = "lastname")
    private String lastName;

    @SerializedName("city")
    private String city;
    @SerializedName(value = "state", alternate = "region")
    private String state;
    @SerializedName(value = "pin", alternate = "postcode")
    private String postalCode;

    @SerializedName("google_address")
    private String gAddressComponent;
    /**
     * No annotation, so Gson maps these to keys gRoute and gSubLocalityLevelThree; getEventAddress
     * starts its text from the second.
     */
    private String gRoute, gSubLocalityLevelThree;
    @SerializedName("sublocality_level2")
    private String gSubLocalityLevelTwo;
    @SerializedName("sublocality_level1")
    private String gSubLocalityLevelOne;

    /**
     * Boxed Double so a missing coordinate stays null; the parcel code writes a marker byte before
     * each coordinate to keep that null across a round trip.
     */
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("zone")
    private String zone;

    /**
     * deliveryStatus is not written to or read from the parcel, so a copy rebuilt from a parcel
     * holds null here.
     */
    @SerializedName("service_status")
    private StatusBean deliveryStatus;

    @SerializedName("free_delivery")
    private FreeDeliveryModel freeDelivery;
    @SerializedName("delivery_fees")
    private DeliveryFeesModel deliveryFees;


    private String countryName;

    private String fullAddress;
    /**
     * entity_id has a getter but no setter, so it is filled only from a JSON key named entity_id
     * or from a parcel.
     */
    private String entity_id;
    private boolean isServiceable;
    private String googlePlaceID;
    private boolean showCart;
    private boolean selected;




    /**
     * Primitive fields keep false and 0 when the JSON has no such key, because Gson leaves absent
     * keys untouched.
     */
    @SerializedName("is_pickup")
    private boolean is_pickup;

    @SerializedName("is_map_flag")
    private int is_map_flag;


    /**
     * No-arg constructor, used when an address is created empty and then filled by setters or by
     * Gson.
     */
    public AddressModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing a field on one side
     * without the other shifts every later read. Booleans come back from a byte, where any nonzero
     * value means true.
     */
    public AddressModel(Parcel in) {
        entity_id = in.readString();
        fullAddress = in.readString();
        isServiceable = in.readByte() != 0;
        googlePlaceID = in.readString();
        countryName = in.readString();
        showCart = in.readByte() != 0;
        selected = in.readByte() != 0;
        gRoute = in.readString();
        gSubLocalityLevelThree = in.readString();
        gSubLocalityLevelTwo = in.readString();
        gSubLocalityLevelOne = in.readString();
        gAddressComponent = in.readString();
        storeID = in.readString();
        houseNumber = in.readString();
        landmark = in.readString();
        primaryAddress = in.readString();
        regionID = in.readString();
        city = in.readString();
        state = in.readString();
        postalCode = in.readString();
        addressLabel = in.readString();
        phoneNumber = in.readString();
        countryCode = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        userID = in.readString();
        defaultShipping = in.readString();
        // A zero byte marks a null coordinate; only a 1 byte is followed by a double. Example:
        // latitude 12.5 arrives as 1 then 12.5, while a null latitude is a single 0.
        if (in.readByte() == 0) {
            latitude = null;
        } else {
            latitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            longitude = null;
        } else {
            longitude = in.readDouble();
        }
        addressID = in.readString();
        zone = in.readString();
        is_pickup = in.readByte() != 0;
        is_map_flag = in.readInt();
        // Each nested model is read with its own class loader so its CREATOR can be found; it
        // comes back null if it was null when written.
        freeDelivery = in.readParcelable(FreeDeliveryModel.class.getClassLoader());
        deliveryFees = in.readParcelable(DeliveryFeesModel.class.getClassLoader());
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getFullAddress() {
        return fullAddress;
    }


    public String getEntityId() {
        return entity_id;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getPrimaryAddress() {
        return primaryAddress;
    }

    public void setPrimaryAddress(String primaryAddress) {
        this.primaryAddress = primaryAddress;
    }

    public boolean isServiceable() {
        return isServiceable;
    }

    public void setServiceable(boolean serviceable) {
        isServiceable = serviceable;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getGooglePlaceID() {
        return googlePlaceID;
    }

    public void setGooglePlaceID(String googlePlaceID) {
        this.googlePlaceID = googlePlaceID;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getAddressLabel() {
        return addressLabel;
    }

    public void setAddressLabel(String addressLabel) {
        this.addressLabel = addressLabel;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDefaultShipping() {
        return defaultShipping;
    }

    public void setDefaultShipping(String defaultShipping) {
        this.defaultShipping = defaultShipping;
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }


    public boolean isShowCart() {
        return showCart;
    }

    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public StatusBean getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(StatusBean deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getRegionID() {
        return regionID;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }

    public String getgRoute() {
        return gRoute;
    }

    public void setgRoute(String gRoute) {
        this.gRoute = gRoute;
    }

    public String getgSubLocalityLevelThree() {
        return gSubLocalityLevelThree;
    }

    public void setgSubLocalityLevelThree(String gSubLocalityLevelThree) {
        this.gSubLocalityLevelThree = gSubLocalityLevelThree;
    }

    public String getgSubLocalityLevelTwo() {
        return gSubLocalityLevelTwo;
    }

    public void setgSubLocalityLevelTwo(String gSubLocalityLevelTwo) {
        this.gSubLocalityLevelTwo = gSubLocalityLevelTwo;
    }

    public String getgSubLocalityLevelOne() {
        return gSubLocalityLevelOne;
    }

    public void setgSubLocalityLevelOne(String gSubLocalityLevelOne) {
        this.gSubLocalityLevelOne = gSubLocalityLevelOne;
    }

    public String getgAddressComponent() {
        return gAddressComponent;
    }

    public void setgAddressComponent(String gAddressComponent) {
        this.gAddressComponent = gAddressComponent;
    }

    /**
     * Returns the literal Zone1 when StringUtils.isNullOrEmpty(zone) holds, so an unset zone reads
     * as Zone1; setZone and the parcel keep the raw value.
     */
    public String getZone() {
        if (StringUtils.isNullOrEmpty(zone)) {
            return "Zone1";
        }
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public DeliveryFeesModel getDeliveryFees() {
        return deliveryFees;
    }

    public FreeDeliveryModel getFreeDeliveryModel() {
        return freeDelivery;
    }

    /**
     * Rebuilds an instance through the Parcel constructor; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    /**
     * 0 means no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entity_id);
        dest.writeString(fullAddress);
        dest.writeByte((byte) (isServiceable ? 1 : 0));
        dest.writeString(googlePlaceID);
        dest.writeString(countryName);
        dest.writeByte((byte) (showCart ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(gRoute);
        dest.writeString(gSubLocalityLevelThree);
        dest.writeString(gSubLocalityLevelTwo);
        dest.writeString(gSubLocalityLevelOne);
        dest.writeString(gAddressComponent);
        dest.writeString(storeID);
        dest.writeString(houseNumber);
        dest.writeString(landmark);
        dest.writeString(primaryAddress);
        dest.writeString(regionID);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(postalCode);
        dest.writeString(addressLabel);
        dest.writeString(phoneNumber);
        dest.writeString(countryCode);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(userID);
        dest.writeString(defaultShipping);
        if (latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(latitude);
        }
        if (longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(longitude);
        }
        dest.writeString(addressID);
        dest.writeString(zone);
        dest.writeByte((byte) (is_pickup ? 1 : 0));
        dest.writeInt(is_map_flag);
        // The caller's flags are passed through to the nested models' writes.
        dest.writeParcelable(freeDelivery, flags);
        dest.writeParcelable(deliveryFees, flags);
    }

    /**
     * Builds a comma-separated area line from the most specific sublocality outward and always
     * ends with the city. Example: levels three, two and one as A, B and C with city D give "A, B,
     * C, D"; level three and level one empty, level two B and city D give "B, D".
     */
    public String getEventAddress() {
        String address = getgSubLocalityLevelThree();

        // When level three is missing, level two replaces it outright, even if it is missing too;
        // otherwise level two is appended only when present.
        if (StringUtils.isNullOrEmpty(address)) {
            address = getgSubLocalityLevelTwo();
        } else if (StringUtils.isNotEmpty(getgSubLocalityLevelTwo())) {
            address += ", " + getgSubLocalityLevelTwo();
        }

        // Level one is added only when present, either as the start of the text or after a comma.
        if (StringUtils.isNotEmpty(getgSubLocalityLevelOne())) {
            if (StringUtils.isNullOrEmpty(address)) {
                address = getgSubLocalityLevelOne();
            } else {
                address += ", " + getgSubLocalityLevelOne();
            }
        }

        // When nothing before the city was set, the result is the city alone.
        if (StringUtils.isNullOrEmpty(address)) {
            address = getCity();
        } else {
            address += ", " + getCity();
        }

        return address;
    }

    public boolean isIs_pickup() {
        return is_pickup;
    }

    public void setIs_pickup(boolean is_pickup) {
        this.is_pickup = is_pickup;
    }

    public int getIs_map_flag() {
        return is_map_flag;
    }

    public void setIs_map_flag(int is_map_flag) {
        this.is_map_flag = is_map_flag;
    }
}
