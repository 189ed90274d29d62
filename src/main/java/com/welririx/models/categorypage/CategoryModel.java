/*
 * Describes one category node, filled by Gson and passed between components as a Parcelable. Its
 * children list holds more CategoryModel objects, which gives a tree. That tree is written and
 * read recursively through writeTypedList and CREATOR. The display fields (theme, banners,
 * background, offer text, image spans, links) are public and read directly. The flags are booleans
 * sent as single bytes.
 */
package com.welririx.models.categorypage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryModel implements Parcelable {
    @SerializedName("category_id")
    private String categoryID;

    @SerializedName("image_url1")
    private String imageUrl1;

    /**
     * Not part of the parcel layout, so an instance rebuilt from a Parcel has this list null.
     */
    public ArrayList<String> hide_on_pages;

    @SerializedName("name")
    private String categoryName;

    @SerializedName("color")
    private String categoryColor;

    /**
     * Children use this same class, so one object can hold a subtree of any depth.
     */
    @SerializedName("children")
    private ArrayList<CategoryModel> categoryList;

    @SerializedName("is_hotdeal")
    private boolean isHotDeal;

    @SerializedName("is_ate_raho")
    private boolean isAteRaho;

    @SerializedName("promotion")
    public String promotion;

    /**
     * is_active is kept as the int the server sends, not converted to a boolean.
     */
    @SerializedName("is_active")
    private int isActive;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Has no SerializedName, so the JSON key is the field name span_size. It is carried through
     * the parcel.
     */
    public int span_size;

    @SerializedName("home_widget")
    public boolean home_widget;

    @SerializedName("theme")
    public String theme;

    @SerializedName("banner_url")
    public String banner_url;

    @SerializedName("banner_link_url")
    public String banner_link_url;

    @SerializedName("bg_image")
    public String bg_image;

    @SerializedName("offer_text")
    public String offer_text;

    @SerializedName("bg_color")
    public String bg_color;

    @SerializedName("image_span_1")
    public String image_span_1;

    @SerializedName("image_span_2")
    public String image_span_2;

    @SerializedName("link_url")
    public String link_url;

    /**
     * The no-argument constructor lets code build an instance directly and set its fields through
     * the setters.
     */
    public CategoryModel() {
    }

    /**
     * The read order must match writeToParcel exactly. promotion and span_size come first even
     * though they are declared later.
     */
    protected CategoryModel(Parcel in) {
        promotion = in.readString();
        span_size = in.readInt();
        categoryID = in.readString();
        categoryName = in.readString();
        categoryColor = in.readString();
        // Recurses into CREATOR for each child. A list written as null is restored as null.
        categoryList = in.createTypedArrayList(CategoryModel.CREATOR);
        // Each boolean takes one byte. Any nonzero byte reads back as true, and writeToParcel
        // writes only 1 or 0.
        isHotDeal = in.readByte() != 0;
        isAteRaho = in.readByte() != 0;
        isActive = in.readInt();
        imageUrl = in.readString();
        imageUrl1 = in.readString();
        home_widget = in.readByte() != 0;
        theme = in.readString();
        banner_url = in.readString();
        banner_link_url = in.readString();
        bg_image = in.readString();
        offer_text = in.readString();
        bg_color = in.readString();
        image_span_1 = in.readString();
        image_span_2 = in.readString();
        link_url = in.readString();
    }

    /**
     * The Parcel constructor calls this same creator for the children, so nested categories
     * unparcel through one code path.
     */
    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public String getImageUrl() { return imageUrl; }

    public String getImageUrl1() { return imageUrl1; }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public ArrayList<CategoryModel> getCategoryList() {
        return categoryList;
    }

    public boolean isHotDeal() {
        return isHotDeal;
    }

    public boolean isAteRaho() {
        return isAteRaho;
    }

    public void setHotDeal(boolean isHotDeal) {
        this.isHotDeal = isHotDeal;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getOfferText() { return offer_text; }

    public void setAteRaho(boolean isAteRaho) {
        this.isAteRaho = isAteRaho;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promotion);
        dest.writeInt(span_size);
        dest.writeString(categoryID);
        dest.writeString(categoryName);
        dest.writeString(categoryColor);
        // writeTypedList writes the count, then each child through its own writeToParcel, so the
        // whole subtree goes into the parcel.
        dest.writeTypedList(categoryList);
        dest.writeByte((byte) (isHotDeal ? 1 : 0));
        dest.writeByte((byte) (isAteRaho ? 1 : 0));
        dest.writeInt(isActive);
        dest.writeString(imageUrl);
        dest.writeString(imageUrl1);
        dest.writeByte((byte) (home_widget ? 1 : 0));
        dest.writeString(theme);
        dest.writeString(banner_url);
        dest.writeString(banner_link_url);
        dest.writeString(bg_image);
        dest.writeString(offer_text);
        dest.writeString(bg_color);
        dest.writeString(image_span_1);
        dest.writeString(image_span_2);
        // A new field must be added here and at the same position in the Parcel constructor.
        dest.writeString(link_url);
    }
}
