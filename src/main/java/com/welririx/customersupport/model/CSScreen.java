/*
 * Describes a screen to display: title, text and description strings plus two CSButton values,
 * link and button. It is built from a Parcel via CREATOR, and description is the only field with a
 * setter.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CSScreen implements Parcelable{
    String title;
    String text;
    CSButton link;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    String description;
    CSButton button;

    /**
     * The parcel order is title, text, description, link, button, which differs from the
     * declaration order, where description sits after link; writeToParcel follows this same order,
     * and the two must change together.
     */
    protected CSScreen(Parcel in) {
        title = in.readString();
        text = in.readString();
        description = in.readString();
        link = in.readParcelable(CSButton.class.getClassLoader());
        button = in.readParcelable(CSButton.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(description);
        dest.writeParcelable(link, flags);
        dest.writeParcelable(button, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CSScreen> CREATOR = new Creator<CSScreen>() {
        @Override
        public CSScreen createFromParcel(Parcel in) {
            return new CSScreen(in);
        }

        @Override
        public CSScreen[] newArray(int size) {
            return new CSScreen[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public CSButton getLink() {
        return link;
    }

    public CSButton getButton() {
        return button;
    }
}
