/*
 * Banner item that Gson reads from JSON and that travels between Android components as a
 * Parcelable. It accepts two key spellings for the link and image URLs and keeps a local
 * hasSentImpression flag. writeToParcel writes all nine fields in declaration order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.welririx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BannerModel implements Parcelable {

    @SerializedName("id")
    private String bannerID;
    @SerializedName("name")
    private String bannerName;
    /**
     * Accepts either linkurl or link; when both appear, Gson keeps the one it reads last.
     */
    @SerializedName(value = "linkurl", alternate = "link")
    private String bannerLinkURL;
    @SerializedName("span")
    private int bannerSpan;
    @SerializedName(value = "imageurl", alternate = "image")
    private String bannerImageURL;

    /**
     * Records whether an impression has already been reported for this banner; it has no
     * SerializedName and travels through a parcel as one byte, 1 for true.
     */
    private boolean hasSentImpression;

    /**
     * Width and height are stored as strings, not numbers, just as they arrive.
     */
    @SerializedName("width")
    private String bannerWidth;

    @SerializedName("height")
    private String bannerHeight;

    /**
     * Public and unannotated; it is written to the parcel last, after the height.
     */
    public String destinationUrl;

    /**
     * The field order here must mirror writeToParcel exactly, and any nonzero byte is read back as
     * true.
     */
    protected BannerModel(Parcel in) {
        bannerID = in.readString();
        bannerName = in.readString();
        bannerLinkURL = in.readString();
        bannerSpan = in.readInt();
        bannerImageURL = in.readString();
        hasSentImpression = in.readByte() != 0;
        bannerWidth = in.readString();
        bannerHeight = in.readString();
        destinationUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerID);
        dest.writeString(bannerName);
        dest.writeString(bannerLinkURL);
        dest.writeInt(bannerSpan);
        dest.writeString(bannerImageURL);
        dest.writeByte((byte) (hasSentImpression ? 1 : 0));
        dest.writeString(bannerWidth);
        dest.writeString(bannerHeight);
        dest.writeString(destinationUrl);
    }

    public String getBannerWidth() {
        return bannerWidth;
    }

    public void setBannerLinkURL(String bannerLinkURL) {
        this.bannerLinkURL = bannerLinkURL;
    }

    public String getBannerHeight() {
        return bannerHeight;
    }

    public int getSpan() {
        return bannerSpan;
    }

    public String getBannerID() {
        return bannerID;
    }

    public String getBannerName() {
        return bannerName;
    }

    public String getBannerLinkURL() {
        return bannerLinkURL;
    }

    public String getBannerImageURL() {
        return bannerImageURL;
    }

    public boolean hasSentImpression() {
        return hasSentImpression;
    }

    public void setHasSentImpression(boolean hasSentImpression) {
        this.hasSentImpression = hasSentImpression;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };

}
