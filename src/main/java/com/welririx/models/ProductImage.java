/*
 * Holds one product image URL and can be sent through Android parcels. The URL is written and read
 * as a single string, so a null URL survives the round trip.
 */
package com.welririx.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductImage implements Parcelable {
    public String url;

    public ProductImage() {
    }

    public ProductImage(String image) {
        url = image;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only a string is parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected ProductImage(Parcel in) {
        this.url = in.readString();
    }

    /**
     * Android uses this to rebuild images from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<ProductImage> CREATOR = new Parcelable.Creator<ProductImage>() {
        @Override
        public ProductImage createFromParcel(Parcel source) {
            return new ProductImage(source);
        }

        @Override
        public ProductImage[] newArray(int size) {
            return new ProductImage[size];
        }
    };
}
