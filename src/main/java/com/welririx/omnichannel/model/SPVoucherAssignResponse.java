/*
 * Carries the reply to a voucher assignment as a Parcelable object. It holds a flag, a message, a
 * count, a list of voucher strings, one VoucherItem of details, a template id and a list of store
 * strings. The fields are public and can be set directly or through the setters.
 */
package com.welririx.omnichannel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SPVoucherAssignResponse implements Parcelable {

    public int flag;
    public String message;
    public int voucher_count;
    public ArrayList<String> vouchers;
    public VoucherItem voucher_details;
    public String template_id;
    public ArrayList<String> stores;

    /**
     * Reads in the same order that writeToParcel writes: int, string, int, string list,
     * parcelable, string, string list. A mismatch anywhere misreads every field after it.
     */
    protected SPVoucherAssignResponse(Parcel in) {
        flag = in.readInt();
        message = in.readString();
        voucher_count = in.readInt();
        vouchers = in.createStringArrayList();
        // VoucherItem's class loader lets the Parcel find VoucherItem.CREATOR from the class name
        // that writeParcelable stored. A null voucher_details is written as a null name and comes
        // back as null.
        voucher_details = in.readParcelable(VoucherItem.class.getClassLoader());
        template_id = in.readString();
        stores = in.createStringArrayList();
    }

    public ArrayList<String> getStores() {
        return stores;
    }

    public void setStores(ArrayList<String> stores) {
        this.stores = stores;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public static final Creator<SPVoucherAssignResponse> CREATOR = new Creator<SPVoucherAssignResponse>() {
        @Override
        public SPVoucherAssignResponse createFromParcel(Parcel in) {
            return new SPVoucherAssignResponse(in);
        }

        @Override
        public SPVoucherAssignResponse[] newArray(int size) {
            return new SPVoucherAssignResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flag);
        dest.writeString(message);
        dest.writeInt(voucher_count);
        dest.writeStringList(vouchers);
        dest.writeParcelable(voucher_details, flags);
        dest.writeString(template_id);
        dest.writeStringList(stores);
    }
}
