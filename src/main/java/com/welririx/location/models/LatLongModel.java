/*
 * Parcelable pair of latitude and longitude doubles; the Parcel constructor reads them in the same
 * order writeToParcel writes them.
 */
package com.welririx.location.models;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLongModel implements Parcelable {

    protected LatLongModel(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<LatLongModel> CREATOR = new Creator<LatLongModel>() {
        @Override
        public LatLongModel createFromParcel(Parcel in) {
            return new LatLongModel(in);
        }

        @Override
        public LatLongModel[] newArray(int size) {
            return new LatLongModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitive doubles, so no null marker is written, unlike the coordinates in AddressModel.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Protected like the Parcel constructor, so only this package and subclasses create instances
     * directly; others obtain them through CREATOR.
     */
    protected LatLongModel(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

    public double latitude;
    public double longitude;
}
