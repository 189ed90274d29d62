/*
 * Describes one UPI app by name, package name, description and icon, and can be passed between
 * Android components as a Parcelable. Only the three strings are parcelled, in name, packageName,
 * description order, which the Parcel constructor must read back in the same order. The Drawable
 * icon is not written, so an instance rebuilt from a Parcel returns null from getIcon.
 */
package com.welririx.juspay.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class UPIAppInfo implements Parcelable {
    private final String name;

    private final String packageName;
    private final String description;
    private Drawable icon;
    public static final Parcelable.Creator<UPIAppInfo> CREATOR = new Parcelable.Creator<UPIAppInfo>() {
        public UPIAppInfo createFromParcel(Parcel source) {
            return new UPIAppInfo(source);
        }

        public UPIAppInfo[] newArray(int size) {
            return new UPIAppInfo[size];
        }
    };

    protected UPIAppInfo(Parcel in) {
        this.name = in.readString();
        this.packageName = in.readString();
        this.description = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.packageName);
        dest.writeString(this.description);
    }

    public int describeContents() {
        return 0;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * The parameter order is name, description, packageName, icon, unlike the field and parcel
     * order, so callers must take care not to swap description and packageName.
     */
    public UPIAppInfo(String name, String description, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.description = description;
    }
}
