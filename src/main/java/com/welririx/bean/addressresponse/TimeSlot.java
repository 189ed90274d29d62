/*
 * A delivery or pickup time slot of five Strings that Gson fills and that can cross Android
 * Parcels. The keys "TimeSlot", "Date" and "Available" are mapped explicitly. slot_id and
 * slot_management_id are matched by field name. Availability is kept as a String, not a boolean.
 */
package com.welririx.bean.addressresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimeSlot implements Parcelable {

    @SerializedName("TimeSlot")
    private String timeSlot;
    @SerializedName("Date")
    private String date;
    @SerializedName("Available")
    private String available;
    private String slot_id;
    private String slot_management_id;

    /**
     * Reads the five strings in exactly the order writeToParcel writes them: slot, date,
     * availability, slot id, management id. Adding a field means adding it at the same position on
     * both sides.
     */
    protected TimeSlot(Parcel in) {
        timeSlot = in.readString();
        date = in.readString();
        available = in.readString();
        slot_id = in.readString();
        slot_management_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeSlot);
        dest.writeString(date);
        dest.writeString(available);
        dest.writeString(slot_id);
        dest.writeString(slot_management_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>() {
        @Override
        public TimeSlot createFromParcel(Parcel in) {
            return new TimeSlot(in);
        }

        @Override
        public TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    };

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getSlot_id() {
        return slot_id;
    }

    /**
     * The getter is named in camelCase over the underscore field. Gson ignores method names, so
     * the JSON key is still "slot_management_id".
     */
    public String getSlotManagementId() {
        return slot_management_id;
    }
}
