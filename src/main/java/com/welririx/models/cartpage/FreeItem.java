/*
 * Pairs a product ID with a related product ID, both strings, and parcels them in that order;
 * CartResponseModel rebuilds lists of these with CREATOR.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

public class FreeItem implements Parcelable {
    public String product_id;
    public String related_product_id;

    /**
     * Protected and Parcel-only, so outside the package instances come from CREATOR or subclasses.
     */
    protected FreeItem(Parcel in) {
        product_id = in.readString();
        related_product_id = in.readString();
    }

    public static final Creator<FreeItem> CREATOR = new Creator<FreeItem>() {
        @Override
        public FreeItem createFromParcel(Parcel in) {
            return new FreeItem(in);
        }

        @Override
        public FreeItem[] newArray(int size) {
            return new FreeItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(related_product_id);
    }
}
