/*
 * Carries one coupon or promotion, filled by Gson from the JSON keys named in the SerializedName
 * annotations or built through the four-argument constructor, and passed between Android
 * components as a Parcelable. Parsing helpers turn the string fields minCoupon and maxCoupon into
 * numbers, falling back to 0, and getPromoDescription rewrites rupee abbreviations as the rupee
 * sign. getWeight scores a promo from apply, maxCoupon and the coupon property, and compareTo uses
 * that score so sorting a list puts higher-weighted promos first. The parcel constructor and
 * writeToParcel must stay in step field by field.
 */
package com.welririx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.cartpage.CouponInstructions;
import com.welririx.models.coupon.CouponProperty;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

public class PromoModel implements Parcelable, Comparable<PromoModel> {
    /**
     * apply, msg and headerTitle are public and written by callers directly; apply equal to 1 is
     * the case getWeight ranks highest.
     */
    public int apply;
    public String msg;
    public String headerTitle;

    /**
     * selected, backgroundImage, couponCode and couponDesc have no SerializedName, so Gson reads
     * them under their own field names; they are the fields the four-argument constructor sets.
     */
    private boolean selected;
    private int backgroundImage;
    private String couponCode;
    private String couponDesc;
    private String minCoupon;
    private String maxCoupon;
    @SerializedName("name")
    private String promoName;
    @SerializedName("description")
    private String promoDescription;
    @SerializedName("coupon_code")
    private String promoCode;
    @SerializedName("promo_order")
    private String promoOrder;
    @SerializedName("validDate")
    private String validDate;
    @SerializedName("type_of_coupon")
    private String promoType;
    @SerializedName("is_active")
    private String isPromoActive;
    @SerializedName("coupon_image")
    private String promoImage;
    @SerializedName("rule_id")
    private String ruleID;
    /**
     * Unannotated fields such as payment_coupon, bank and the bin lists are bound by Gson to JSON
     * keys spelled exactly like the field names.
     */
    private boolean payment_coupon;
    private String bank;
    private CouponProperty coupon_prop;
    private ArrayList<String> catl1_ids;
    private String bank_image;
    private List<String> payment_method;
    @SerializedName("dc_bin")
    private List<String> dc_bin;
    @SerializedName("cc_bin")
    private List<String> cc_bin;
    private String promo_source;
    private CouponInstructions coupon_instructions;
    @SerializedName("short_description")
    private String shortDescription;
    @SerializedName("tnc")
    public String tnc;

    public static final Creator<PromoModel> CREATOR = new Creator<PromoModel>() {
        @Override
        public PromoModel createFromParcel(Parcel in) {
            return new PromoModel(in);
        }

        @Override
        public PromoModel[] newArray(int size) {
            return new PromoModel[size];
        }
    };

    /**
     * Returns categories ids as list
     */
    public ArrayList<String> getCategoryL1() {
        return catl1_ids;
    }


    public String getBank_image() {
        return bank_image;
    }

    /**
     * Sets only the four display fields; every other field stays null, false or 0, so on such an
     * instance getBank returns an empty string and getMinCoupon and getMaxCoupon return 0.
     */
    public PromoModel(boolean selected, int backgroundImage, String couponCode, String couponDesc) {
        this.selected = selected;
        this.backgroundImage = backgroundImage;
        this.couponCode = couponCode;
        this.couponDesc = couponDesc;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, including the byte-encoded
     * booleans and the two nested Parcelables; adding, removing or moving a field on one side
     * without the other misaligns every later read.
     */
    protected PromoModel(Parcel in) {
        apply = in.readInt();
        msg = in.readString();
        selected = in.readByte() != 0;
        backgroundImage = in.readInt();
        couponCode = in.readString();
        couponDesc = in.readString();
        minCoupon = in.readString();
        maxCoupon = in.readString();
        headerTitle = in.readString();
        ruleID = in.readString();
        promoName = in.readString();
        shortDescription = in.readString();
        promoDescription = in.readString();
        promoCode = in.readString();
        promoOrder = in.readString();
        validDate = in.readString();
        promoType = in.readString();
        isPromoActive = in.readString();
        promoImage = in.readString();
        payment_coupon = in.readByte() != 0;
        bank = in.readString();
        coupon_prop = in.readParcelable(CouponProperty.class.getClassLoader());
        catl1_ids = in.createStringArrayList();
        bank_image = in.readString();
        payment_method = in.createStringArrayList();
        dc_bin = in.createStringArrayList();
        tnc = in.readString();
        cc_bin = in.createStringArrayList();
        coupon_instructions = in.readParcelable(CouponInstructions.class.getClassLoader());
        promo_source = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(apply);
        dest.writeString(msg);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(backgroundImage);
        dest.writeString(couponCode);
        dest.writeString(couponDesc);
        dest.writeString(minCoupon);
        dest.writeString(maxCoupon);
        dest.writeString(headerTitle);
        dest.writeString(ruleID);
        dest.writeString(promoName);
        dest.writeString(shortDescription);
        dest.writeString(promoDescription);
        dest.writeString(promoCode);
        dest.writeString(promoOrder);
        dest.writeString(validDate);
        dest.writeString(promoType);
        dest.writeString(isPromoActive);
        dest.writeString(promoImage);
        dest.writeByte((byte) (payment_coupon ? 1 : 0));
        dest.writeString(bank);
        dest.writeParcelable(coupon_prop, flags);
        dest.writeStringList(catl1_ids);
        dest.writeString(bank_image);
        dest.writeStringList(payment_method);
        dest.writeStringList(dc_bin);
        dest.writeString(tnc);
        dest.writeStringList(cc_bin);
        dest.writeParcelable(coupon_instructions, flags);
        dest.writeString(promo_source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(int backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getRuleID() {return ruleID;}

    public String getPromoName() {
        return promoName;
    }

    /**
     * Get the promo description
     * coupon desc. where code is Rs. 200 .... this function replace the Rs. with Rupees sign.
     */
    public String getPromoDescription() {
        // The field itself is overwritten, so later calls see the already converted text; the
        // longer patterns run first, so "Rs. 200" becomes "₹200" rather than "₹. 200", which
        // running the bare "Rs" replacement first would give.
        if (StringUtils.isNotEmpty(promoDescription)) {
            promoDescription = promoDescription.replace("Rs. ", "\u20b9")
                    .replace("Rs ", "\u20b9")
                    .replace("Rs.", "\u20b9")
                    .replace("Rs", "\u20b9");
        }
        return promoDescription;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getPromoOrder() {
        return promoOrder;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getPromoType() {
        return promoType;
    }

    public String getIsPromoActive() {
        return isPromoActive;
    }

    public String getPromoImage() {
        return promoImage;
    }

    public boolean isPayment_coupon() {
        return payment_coupon;
    }

    public String getBank() {
        // Never returns null: a missing bank comes back as an empty string.
        return bank == null ? "" : bank;
    }

    public List<String> getPayment_method() {
        return payment_method;
    }

    public double getMinCoupon() {
        // Null or empty text and any exception thrown by the parse all yield 0, so callers cannot
        // tell a missing minimum from a zero one.
        if (StringUtils.isNotEmpty(minCoupon)) {
            try {
                return UtilityMethods.parseDouble(minCoupon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getMaxCoupon() {
        // Parsed as an int, with the same fallback to 0 as getMinCoupon.
        if (StringUtils.isNotEmpty(maxCoupon)) {
            try {
                return UtilityMethods.parseInt(maxCoupon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String getPromo_source() {
        return promo_source;
    }

    public List<String> getDcBin() {
        return dc_bin;
    }

    public List<String> getCcBin() {
        return cc_bin;
    }

    public CouponInstructions getCoupon_instructions() {
        return coupon_instructions;
    }

    public CouponProperty getCouponProperty() {
        return coupon_prop;
    }

    public boolean hasCouponProp() {
        // True only when a coupon property exists and at least one of its category id, brand name
        // or personalised SKU is non-empty; a property with all three empty counts as absent.
        return coupon_prop != null && (StringUtils.isNotEmpty(coupon_prop.cat_id)
                || StringUtils.isNotEmpty(coupon_prop.brand_name)
                || StringUtils.isNotEmpty(coupon_prop.personalise_sku));
    }

    @Override
    public int compareTo(PromoModel concurrentPromo) {
        // Subtracts this weight from the other's, giving descending order: if this promo weighs 5
        // and the other 1, the result is 1 - 5 = -4, so this one sorts first.
        return (concurrentPromo.getWeight() - getWeight());
    }

    /**
     * Sort weight; higher weights come first in compareTo
     */
    public int getWeight() {
        // An applied promo scores 2 plus its maxCoupon amount, truncated to an int, so maxCoupon
        // "150.5" gives (int) 152.5 = 152 and an empty one gives 2; otherwise a promo with coupon
        // properties scores 1 and every other promo 0.
        if (apply == 1) {
            return StringUtils.isNotEmpty(maxCoupon) ? (int) (2 + UtilityMethods.parseDouble(maxCoupon)) : 2;
        } else if (hasCouponProp()) {
            return 1;
        } else {
            return 0;
        }
    }

    public String getShortDescription() {
        return shortDescription;
    }
}
