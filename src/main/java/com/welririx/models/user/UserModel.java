/*
 * A user record that can pass through Android Parcels. writeToParcel writes eleven strings and two
 * ints, and the protected constructor, reached through CREATOR, reads them back.
 */
package com.welririx.models.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserModel implements Parcelable {
    public String Result, QuoteId, Mobile, UserID, Firstname, Lastname, gender, dob, email, oauthToken, image;
    public int TotalItem, flag;
    /**
     * This is not written to or read from the parcel, so an unparcelled copy has it null.
     */
    public ChatEncrypt chatEncryptedId;

    /**
     * The read order must mirror writeToParcel: ten strings, then the two ints, then image last.
     * Parcel keeps no names, so any mismatch shifts values into the wrong fields.
     */
    protected UserModel(Parcel in) {
        Result = in.readString();
        QuoteId = in.readString();
        Mobile = in.readString();
        UserID = in.readString();
        Firstname = in.readString();
        Lastname = in.readString();
        gender = in.readString();
        dob = in.readString();
        email = in.readString();
        oauthToken = in.readString();
        TotalItem = in.readInt();
        flag = in.readInt();
        image = in.readString();
    }

    /**
     * Android builds single instances and arrays of this class from parcels through this field.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Result);
        dest.writeString(QuoteId);
        dest.writeString(Mobile);
        dest.writeString(UserID);
        dest.writeString(Firstname);
        dest.writeString(Lastname);
        dest.writeString(gender);
        dest.writeString(dob);
        dest.writeString(email);
        dest.writeString(oauthToken);
        dest.writeInt(TotalItem);
        dest.writeInt(flag);
        dest.writeString(image);
    }
}
