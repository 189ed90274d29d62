/*
 * A video entry that can travel through an Android Parcel. writeToParcel writes five strings, the
 * protected constructor reads them back in the same order, and CREATOR links the two.
 */
package com.welririx.models.merchandizing;

import android.os.Parcel;
import android.os.Parcelable;

public class VMYouTubeVideoItem extends VMBaseItem implements Parcelable {
    public String title;
    public String videoId;
    public String text1;
    public String text2;
    public String image;

    /**
     * Reads must follow the order in writeToParcel exactly, because Parcel keeps no field names
     * and swapping two lines would put values in the wrong fields. Only the five fields declared
     * here cross the parcel, not the inherited type.
     */
    protected VMYouTubeVideoItem(Parcel in) {
        title = in.readString();
        videoId = in.readString();
        text1 = in.readString();
        text2 = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(videoId);
        dest.writeString(text1);
        dest.writeString(text2);
        dest.writeString(image);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this field to rebuild single items and arrays from a parcel.
     */
    public static final Creator<VMYouTubeVideoItem> CREATOR = new Creator<VMYouTubeVideoItem>() {
        @Override
        public VMYouTubeVideoItem createFromParcel(Parcel in) {
            return new VMYouTubeVideoItem(in);
        }

        @Override
        public VMYouTubeVideoItem[] newArray(int size) {
            return new VMYouTubeVideoItem[size];
        }
    };
}
