/*
 * One delivery-fee line of text, value, maximum value, info text and label ID, all strings,
 * readable through public fields or getters and passable through a Parcel.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryFeesDataModel implements Parcelable {
    public String text;
    public String value;
    /**
     * Amounts are strings, so any arithmetic on value or max_value needs the caller to parse them.
     */
    public String max_value;
    public String info_text;
    public String label_id;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public String getMax_value() {
        return max_value;
    }

    /**
     * Reads the five strings in writeToParcel's order: text, value, max_value, info_text,
     * label_id.
     */
    protected DeliveryFeesDataModel(Parcel in) {
        text = in.readString();
        value = in.readString();
        max_value = in.readString();
        info_text = in.readString();
        label_id = in.readString();
    }

    /**
     * DeliveryFeesModel passes this to createTypedArrayList to rebuild each line.
     */
    public static final Creator<DeliveryFeesDataModel> CREATOR = new Creator<DeliveryFeesDataModel>() {
        @Override
        public DeliveryFeesDataModel createFromParcel(Parcel in) {
            return new DeliveryFeesDataModel(in);
        }

        @Override
        public DeliveryFeesDataModel[] newArray(int size) {
            return new DeliveryFeesDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(value);
        dest.writeString(max_value);
        dest.writeString(info_text);
        dest.writeString(label_id);
    }
}
