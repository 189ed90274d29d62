/*
 * Describes an order for tracking: its increment and order ids, the primary and secondary flags,
 * the linked primary increment id, a state string and an expanded flag. Unlike the other models
 * here, it has a public no-argument constructor and setters, so callers can build and change it
 * directly. All seven fields are copied through a Parcel in one fixed order.
 */
package com.welririx.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderTrackModel implements Parcelable {
    /**
     * Only this field names its JSON key explicitly; the others are matched by their field names
     * under Gson's default naming.
     */
    @SerializedName("increment_id")
    private String increment_id;
    private String order_id;
    private String is_primary_atc;
    private String is_secondary_atc;
    private String primary_atc_increment_id;
    /**
     * The only non-string field; it is parceled as a byte, so its current value travels with the
     * copy.
     */
    private boolean expanded;
    private String state;

    /**
     * Leaves every string null and expanded false until the setters are called.
     */
    public OrderTrackModel() {
    }

    public String getIncrement_id() {
        return increment_id;
    }

    public void setIncrement_id(String increment_id) {
        this.increment_id = increment_id;
    }


    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getIs_primary_atc() {
        return is_primary_atc;
    }

    public void setIs_primary_atc(String is_primary_atc) {
        this.is_primary_atc = is_primary_atc;
    }

    public String getIs_secondary_atc() {
        return is_secondary_atc;
    }

    public void setIs_secondary_atc(String is_secondary_atc) {
        this.is_secondary_atc = is_secondary_atc;
    }

    public String getPrimary_atc_increment_id() {
        return primary_atc_increment_id;
    }

    public void setPrimary_atc_increment_id(String primary_atc_increment_id) {
        this.primary_atc_increment_id = primary_atc_increment_id;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The read order must match writeToParcel field for field: five strings, then the expanded
     * byte, then state.
     */
    protected OrderTrackModel(Parcel in) {
        increment_id = in.readString();
        order_id = in.readString();
        is_primary_atc = in.readString();
        is_secondary_atc = in.readString();
        primary_atc_increment_id = in.readString();
        expanded = in.readByte() != 0;
        state = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(increment_id);
        dest.writeString(order_id);
        dest.writeString(is_primary_atc);
        dest.writeString(is_secondary_atc);
        dest.writeString(primary_atc_increment_id);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeString(state);
    }

    public static final Creator<OrderTrackModel> CREATOR = new Creator<OrderTrackModel>() {
        @Override
        public OrderTrackModel createFromParcel(Parcel in) {
            return new OrderTrackModel(in);
        }

        @Override
        public OrderTrackModel[] newArray(int size) {
            return new OrderTrackModel[size];
        }
    };
}
