/*
 * Holds a promo-code response and passes it between Android components as a Parcelable. Gson fills
 * the fields from the JSON keys in the SerializedName annotations. The Parcel constructor and
 * writeToParcel mirror each other field by field. The message text and the coupon groups are
 * carried inside the parcel as Gson JSON strings and are parsed back into objects on read.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.welririx.models.PromoModel;

import java.util.List;

public class PromoResponseModel implements Parcelable {
    @SerializedName("Result")
    private String result;

    @SerializedName("flag")
    private int flag;

    @SerializedName("coupon")
    private List<PromoModel> promoModelList;

    public MessageText getMessageText() {
        return msg_text;
    }

    public void setMsg_text(MessageText msg_text) {
        this.msg_text = msg_text;
    }

    @SerializedName("msg_text")
    private MessageText msg_text;

    @SerializedName("coupon_groups")
    public List<CouponGroup> couponGroups;

    /**
     * Reads result, then flag, then the coupon list, then the message text and coupon groups as
     * JSON. This order must match writeToParcel exactly,
     * or every later value is read from the wrong bytes.
     */
    protected PromoResponseModel(Parcel in) {

        result = in.readString();
        flag = in.readInt();
        // A list written as null by writeTypedList is read back as null, not as an empty list.
        promoModelList = in.createTypedArrayList(PromoModel.CREATOR);
        msg_text = new Gson().fromJson(in.readString(), MessageText.class);
        // The anonymous TypeToken keeps the List<CouponGroup> element type, so Gson builds
        // CouponGroup objects instead of generic maps.
        couponGroups = new Gson().fromJson(in.readString(),
                new TypeToken<List<CouponGroup>>() {}.getType());
    }

    public static final Creator<PromoResponseModel> CREATOR = new Creator<PromoResponseModel>() {
        @Override
        public PromoResponseModel createFromParcel(Parcel in) {
            return new PromoResponseModel(in);
        }

        @Override
        public PromoResponseModel[] newArray(int size) {
            return new PromoResponseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(result);
        dest.writeInt(flag);
        dest.writeTypedList(promoModelList);
        // Gson turns a null message into the text "null", which fromJson reads back as null.
        dest.writeString(new Gson().toJson(msg_text));
        dest.writeString(new Gson().toJson(couponGroups));
    }

    public String getResult() {
        return result;
    }

    public int getFlag() {
        return flag;
    }

    public List<PromoModel> getPromoModelList() {
        return promoModelList;
    }
}
