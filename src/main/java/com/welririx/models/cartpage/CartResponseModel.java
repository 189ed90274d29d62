/*
 * Top-level cart response parsed by Gson that wraps the detail block, wallet, quote ID, item
 * count, free items and savings, with a coupon list and a coupon-missing flag alongside. It can be
 * sent through a Parcel, and getProduct searches the products of the nested CartDetailModel by ID.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.ProductModel;
import com.welririx.models.PromoModel;

import java.util.ArrayList;

public class CartResponseModel implements Parcelable {

    @SerializedName("Result")
    private String result;

    @SerializedName("flag")
    private int flag;

    @SerializedName("you_save")
    private String savingsAmount;

    @SerializedName("CartDetail")
    private CartDetailModel cartDetailModel;

    @SerializedName("wallet")
    private UseWallet wallet;

    @SerializedName("QuoteId")
    private String quoteID;

    @SerializedName("TotalItem")
    private int totalItemsInCart;

    /**
     * Public and unannotated, so under Gson's default naming the JSON key freeItem fills it by
     * field name.
     */
    public ArrayList<FreeItem> freeItem;

    /**
     * The JSON key CartDetails, plural, fills totalSavingModel, while CartDetail fills
     * cartDetailModel; the two keys differ by one letter.
     */
    @SerializedName("CartDetails")
    private TotalSavingModel totalSavingModel;

    private ArrayList<PromoModel> coupons;

    public boolean coupon_not_exist;

    public ArrayList<PromoModel> getCoupons() {
        return coupons;
    }


    /**
     * Reads in the order writeToParcel writes: result, flag, savings, detail, quote ID, item
     * count, wallet, free items, totals. Any change to one method needs the same change in the
     * other.
     */
    protected CartResponseModel(Parcel in) {
        result = in.readString();
        flag = in.readInt();
        savingsAmount = in.readString();
        cartDetailModel = in.readParcelable(CartDetailModel.class.getClassLoader());
        quoteID = in.readString();
        totalItemsInCart = in.readInt();
        wallet = in.readParcelable(UseWallet.class.getClassLoader());
        freeItem = in.createTypedArrayList(FreeItem.CREATOR);
        totalSavingModel = in.readParcelable(TotalSavingModel.class.getClassLoader());
    }

    public static final Creator<CartResponseModel> CREATOR = new Creator<CartResponseModel>() {
        @Override
        public CartResponseModel createFromParcel(Parcel in) {
            return new CartResponseModel(in);
        }

        @Override
        public CartResponseModel[] newArray(int size) {
            return new CartResponseModel[size];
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
        dest.writeString(savingsAmount);
        dest.writeParcelable(cartDetailModel, flags);
        dest.writeString(quoteID);
        dest.writeInt(totalItemsInCart);
        dest.writeParcelable(wallet, flags);
        dest.writeTypedList(freeItem);
        dest.writeParcelable(totalSavingModel, flags);
    }

    public String getResult() {
        return result;
    }

    public int getFlag() {
        return flag;
    }

    public String getSavingsAmount() {
        return savingsAmount;
    }

    public CartDetailModel getCartDetailModel() {
        return cartDetailModel;
    }

    public UseWallet getUseWallet() {
        return wallet;
    }

    public String getQuoteID() {
        return quoteID;
    }

    public int getTotalItemsInCart() {
        return totalItemsInCart;
    }

    /**
     * The only setter, so the item count is the one field callers can change after parsing.
     */
    public void setTotalItemsInCart(int totalItemsInCart) {
        this.totalItemsInCart = totalItemsInCart;
    }

    /**
     * Walks the detail product list in order and returns the first product whose ID matches
     * productId ignoring case, or null when none matches; for example, "ab12" finds a product with
     * ID "AB12".
     */
    public ProductModel getProduct(String productId) {
        for (ProductModel m : cartDetailModel.getProductModelList()) {
            if (m.getProductID().equalsIgnoreCase(productId))
                return m;
        }
        return null;
    }

    public TotalSavingModel getTotalSavingModel() {
        return totalSavingModel;
    }

}
