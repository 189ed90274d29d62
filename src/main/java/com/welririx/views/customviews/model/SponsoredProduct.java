/*
 * Models one sponsored product as eleven string fields and makes it Parcelable so it can travel
 * inside a Bundle or Intent. The fields are written in writeToParcel and read back by the
 * protected constructor, which the CREATOR calls. The two sequences must list the fields in
 * exactly the same order, because a Parcel holds no field names and is read by position.
 */
package com.welririx.views.customviews.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SponsoredProduct implements Parcelable {
    public String score;
    public String Name;
    public String p_brand;
    public String sku;
    public String Image;
    public String destinationUrl;
    public String productUrl;
    public String rank;
    public String sclid;
    public String uclid;
    public String adunit_id;

    public SponsoredProduct() {
    }


    /**
     * Reads the strings in the same order writeToParcel wrote them. Adding, removing or reordering
     * a field on one side only would shift every later value into the wrong field.
     */
    protected SponsoredProduct(Parcel in) {
        score = in.readString();
        Name = in.readString();
        p_brand = in.readString();
        sku = in.readString();
        Image = in.readString();
        destinationUrl = in.readString();
        productUrl = in.readString();
        rank = in.readString();
        sclid = in.readString();
        uclid = in.readString();
        adunit_id = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays when a Parcel is unpacked, for example
     * when a Bundle holding this product is read.
     */
    public static final Creator<SponsoredProduct> CREATOR = new Creator<SponsoredProduct>() {
        @Override
        public SponsoredProduct createFromParcel(Parcel in) {
            return new SponsoredProduct(in);
        }

        @Override
        public SponsoredProduct[] newArray(int size) {
            return new SponsoredProduct[size];
        }
    };

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString here must match a readString in the Parcel constructor, in the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(score);
        dest.writeString(Name);
        dest.writeString(p_brand);
        dest.writeString(sku);
        dest.writeString(Image);
        dest.writeString(destinationUrl);
        dest.writeString(productUrl);
        dest.writeString(rank);
        dest.writeString(sclid);
        dest.writeString(uclid);
        dest.writeString(adunit_id);
    }
}
