/*
 * Serviceability answer for a location: a status string, a message for non-serviceable areas,
 * ServiceableModel entries, a zone and PickupStore entries. Gson fills it from the JSON keys
 * status, areatext, data, zone and pickup_stores. The Parcelable code copies it between components
 * and hands each list element to that element type's CREATOR.
 */
package com.welririx.location.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServiceableResponseModel implements Parcelable {
    @SerializedName("status")
    private String serviceableStatus;
    /**
     * The empty-string default applies to instances built here; the Parcel constructor overwrites
     * it with whatever string was written, null included.
     */
    @SerializedName("areatext")
    private String nonServiceableMessage = "";
    @SerializedName("data")
    private List<ServiceableModel> serviceableModelList;
    @SerializedName("zone")
    private String zone;
    @SerializedName("pickup_stores")
    private ArrayList<PickupStore> pickup_stores;

    /**
     * Order must match writeToParcel; createTypedArrayList rebuilds each element through
     * ServiceableModel.CREATOR or PickupStore.CREATOR.
     */
    protected ServiceableResponseModel(Parcel in) {
        serviceableStatus = in.readString();
        nonServiceableMessage = in.readString();
        serviceableModelList = in.createTypedArrayList(ServiceableModel.CREATOR);
        zone = in.readString();
        pickup_stores = in.createTypedArrayList(PickupStore.CREATOR);
    }

    public static final Creator<ServiceableResponseModel> CREATOR = new Creator<ServiceableResponseModel>() {
        @Override
        public ServiceableResponseModel createFromParcel(Parcel in) {
            return new ServiceableResponseModel(in);
        }

        @Override
        public ServiceableResponseModel[] newArray(int size) {
            return new ServiceableResponseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceableStatus);
        dest.writeString(nonServiceableMessage);
        dest.writeTypedList(serviceableModelList);
        dest.writeString(zone);
        dest.writeTypedList(pickup_stores);
    }


    public String getServiceableStatus() {
        return serviceableStatus;
    }

    public void setServiceableStatus(String serviceableStatus) {
        this.serviceableStatus = serviceableStatus;
    }

    public String getNonServiceableMessage() {
        return nonServiceableMessage;
    }

    public void setNonServiceableMessage(String nonServiceableMessage) {
        this.nonServiceableMessage = nonServiceableMessage;
    }

    public List<ServiceableModel> getServiceableModelList() {
        return serviceableModelList;
    }

    public void setServiceableModelList(List<ServiceableModel> serviceableModelList) {
        this.serviceableModelList = serviceableModelList;
    }

    /**
     * Returns the raw zone with no fallback, unlike AddressModel.getZone.
     */
    public String getZone() {
        return zone;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object; there is no
     * setter.
     */
    public ArrayList<PickupStore> getPickupStores() {
        return pickup_stores;
    }
}
