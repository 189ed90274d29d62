package com.welririx.juspay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One entry of the payment page: a mode (card, wallet, nb, upi, cod, paylater, sodexo) or, when
 * isMethod, one method inside a mode, with its saved cards, wallets or sub-methods. Lists sort by
 * sort, smallest first.
 */
public class PaymentMode implements Parcelable, Comparable<PaymentMode> {

    /** Wallet names that are pay-later methods. */
    public static final List<String> PAYLATER = Arrays.asList("SIMPL");

    public String title;
    public String mode;
    public String method;
    public String offer;
    public String image;
    public int sort;
    public boolean isMethod;
    public boolean isRecommended;
    public String help_text;
    public int status;
    public String status_message;
    public boolean recycle;
    public boolean eligible;
    public boolean eligibleChecked;
    public boolean isLinkingRequired;
    public boolean isPendingDues;
    public double walletBalance;
    public ArrayList<Card> cards = new ArrayList<>();
    public ArrayList<Wallet> wallets;
    public ArrayList<PaymentMode> methods;

    public PaymentMode(String title, String mode, String method, String offer, String image, int sort, boolean isMethod, boolean isRecommended) {
        this.title = title;
        this.mode = mode;
        this.method = method;
        this.offer = offer;
        this.image = image;
        this.sort = sort;
        this.isMethod = isMethod;
        this.isRecommended = isRecommended;
    }

    public PaymentMode(String title, String mode, String method, String offer, String image, int sort, boolean isMethod, boolean isRecommended, int status, String status_message) {
        this(title, mode, method, offer, image, sort, isMethod, isRecommended);
        this.status = status;
        this.status_message = status_message;
    }

    public PaymentMode(String title, String mode, String offer, int sort, boolean isMethod, boolean isRecommended, String help_text, int status, String status_message) {
        this(title, mode, null, offer, null, sort, isMethod, isRecommended, status, status_message);
        this.help_text = help_text;
    }

    protected PaymentMode(Parcel in) {
        title = in.readString();
        mode = in.readString();
        method = in.readString();
        offer = in.readString();
        image = in.readString();
        sort = in.readInt();
        isMethod = in.readByte() != 0;
        isRecommended = in.readByte() != 0;
        help_text = in.readString();
        status = in.readInt();
        status_message = in.readString();
        recycle = in.readByte() != 0;
        eligible = in.readByte() != 0;
        eligibleChecked = in.readByte() != 0;
        isLinkingRequired = in.readByte() != 0;
        isPendingDues = in.readByte() != 0;
        walletBalance = in.readDouble();
        cards = in.createTypedArrayList(Card.CREATOR);
        wallets = in.createTypedArrayList(Wallet.CREATOR);
        methods = in.createTypedArrayList(PaymentMode.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(mode);
        dest.writeString(method);
        dest.writeString(offer);
        dest.writeString(image);
        dest.writeInt(sort);
        dest.writeByte((byte) (isMethod ? 1 : 0));
        dest.writeByte((byte) (isRecommended ? 1 : 0));
        dest.writeString(help_text);
        dest.writeInt(status);
        dest.writeString(status_message);
        dest.writeByte((byte) (recycle ? 1 : 0));
        dest.writeByte((byte) (eligible ? 1 : 0));
        dest.writeByte((byte) (eligibleChecked ? 1 : 0));
        dest.writeByte((byte) (isLinkingRequired ? 1 : 0));
        dest.writeByte((byte) (isPendingDues ? 1 : 0));
        dest.writeDouble(walletBalance);
        dest.writeTypedList(cards);
        dest.writeTypedList(wallets);
        dest.writeTypedList(methods);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentMode> CREATOR = new Creator<PaymentMode>() {
        @Override
        public PaymentMode createFromParcel(Parcel in) {
            return new PaymentMode(in);
        }

        @Override
        public PaymentMode[] newArray(int size) {
            return new PaymentMode[size];
        }
    };

    @Override
    public int compareTo(PaymentMode other) {
        return Integer.compare(sort, other.sort);
    }
}
