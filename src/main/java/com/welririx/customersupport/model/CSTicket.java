package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One past support ticket; resolved is 0 while it is open.
 */
public class CSTicket implements Parcelable {

    private String order_id;
    private String kapture_ticket;
    private String title;
    private String query_type;
    private String created_at;
    private String status;
    private int resolved;

    public String getOrder_id() {
        return order_id;
    }

    public String getKapture_ticket() {
        return kapture_ticket;
    }

    public String getTitle() {
        return title;
    }

    public String getQuery_type() {
        return query_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getStatus() {
        return status;
    }

    public int getResolved() {
        return resolved;
    }

    protected CSTicket(Parcel in) {
        order_id = in.readString();
        kapture_ticket = in.readString();
        title = in.readString();
        query_type = in.readString();
        created_at = in.readString();
        status = in.readString();
        resolved = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeString(kapture_ticket);
        dest.writeString(title);
        dest.writeString(query_type);
        dest.writeString(created_at);
        dest.writeString(status);
        dest.writeInt(resolved);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CSTicket> CREATOR = new Creator<CSTicket>() {
        @Override
        public CSTicket createFromParcel(Parcel in) {
            return new CSTicket(in);
        }

        @Override
        public CSTicket[] newArray(int size) {
            return new CSTicket[size];
        }
    };
}
