/*
 * Holds the result of a ticket request in public fields: an integer flag and id, a message, a
 * KaptureRequest and a kapture_ticket string. It round-trips through a Parcel via CREATOR.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welririx.customersupport.model.kapture.KaptureRequest;

public class FAQTicketResponse implements Parcelable {

    public int flag;
    public int id;

    public String getKapture_ticket() {
        return kapture_ticket;
    }

    public void setKapture_ticket(String kapture_ticket) {
        this.kapture_ticket = kapture_ticket;
    }

    public String kapture_ticket;
    public String message;
    public KaptureRequest request;

    /**
     * The read order is flag, id, message, request, then kapture_ticket, which places
     * kapture_ticket last although it is declared before message; writeToParcel must keep this
     * exact order.
     */
    protected FAQTicketResponse(Parcel in) {
        flag = in.readInt();
        id = in.readInt();
        message = in.readString();
        request = in.readParcelable(KaptureRequest.class.getClassLoader());
        kapture_ticket = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag);
        dest.writeInt(id);
        dest.writeString(message);
        dest.writeParcelable(request, flags);
        dest.writeString(kapture_ticket);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FAQTicketResponse> CREATOR = new Creator<FAQTicketResponse>() {
        @Override
        public FAQTicketResponse createFromParcel(Parcel in) {
            return new FAQTicketResponse(in);
        }

        @Override
        public FAQTicketResponse[] newArray(int size) {
            return new FAQTicketResponse[size];
        }
    };
}
