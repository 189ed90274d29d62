/*
 * Holds one redeem step: an image URL, a description and a name. Gson fills it from JSON, and it
 * is passed between Android components as a Parcelable.
 */
package com.welririx.sqgv.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HowToRedeemBean implements Parcelable {
    /**
     * Rebuilds instances from a parcel through the protected constructor. newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<HowToRedeemBean> CREATOR = new Creator<HowToRedeemBean>() {
        @Override
        public HowToRedeemBean createFromParcel(Parcel in) {
            return new HowToRedeemBean(in);
        }

        @Override
        public HowToRedeemBean[] newArray(int size) {
            return new HowToRedeemBean[size];
        }
    };
    @SerializedName("imageurl")
    private String image;
    /**
     * Gson reads this from either "text" or "linkurl", and serialization writes "text".
     */
    @SerializedName(value = "text",alternate = "linkurl")
    private String step_desc;
    @SerializedName("name")
    private String step_name;

    /**
     * Reads the three strings in the same order writeToParcel writes them. Changing either order
     * alone would swap field values.
     */
    protected HowToRedeemBean(Parcel in) {
        image = in.readString();
        step_desc = in.readString();
        step_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(step_desc);
        dest.writeString(step_name);
    }

    public String getStep_name() {
        return step_name;
    }

    public void setStep_name(String step_name) {
        this.step_name = step_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStep_desc() {
        return step_desc;
    }

    public void setStep_desc(String step_desc) {
        this.step_desc = step_desc;
    }
}
