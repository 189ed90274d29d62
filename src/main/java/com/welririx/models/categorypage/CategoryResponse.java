/*
 * Holds the category tree response, a list of top-level CategoryModel nodes, together with the
 * image and base URL strings, a title, and one extra category under the key aate_raho. It is
 * filled by Gson, passed between components as a Parcelable, and can be copied with the copy
 * constructor.
 */
package com.welririx.models.categorypage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryResponse implements Parcelable {

    @SerializedName("category")
    private ArrayList<CategoryModel> categoryList;

    @SerializedName("cat_image_url")
    private String categoryImageUrl;

    @SerializedName("cat_base_url")
    private String categoryBaseUrl;

    @SerializedName("sub_cat_base_url")
    private String subCatBaseUrl;

    @SerializedName("title")
    private String title;

    /**
     * A single category object, separate from the category list, with its own getter and setter.
     */
    @SerializedName("aate_raho")
    private CategoryModel aate_raho;

    /**
     * Makes a shallow copy. The list is new, so adding or removing items does not touch the
     * source, but the CategoryModel items and aate_raho are shared. A null source list makes
     * addAll throw a NullPointerException.
     */
    public CategoryResponse(CategoryResponse categoryResponse) {
        categoryList = new ArrayList<>();
        categoryList.addAll(categoryResponse.categoryList);
        categoryImageUrl = categoryResponse.categoryImageUrl;
        categoryBaseUrl = categoryResponse.categoryBaseUrl;
        subCatBaseUrl = categoryResponse.subCatBaseUrl;
        title = categoryResponse.title;
        aate_raho = categoryResponse.aate_raho;
    }

    /**
     * The list comes first, then four strings, then aate_raho, matching writeToParcel. Each child
     * category is rebuilt through CategoryModel.CREATOR.
     */
    protected CategoryResponse(Parcel in) {
        categoryList = in.createTypedArrayList(CategoryModel.CREATOR);
        categoryImageUrl = in.readString();
        categoryBaseUrl = in.readString();
        subCatBaseUrl = in.readString();
        title = in.readString();
        aate_raho = in.readParcelable(CategoryModel.class.getClassLoader());
    }

    public static final Creator<CategoryResponse> CREATOR = new Creator<CategoryResponse>() {
        @Override
        public CategoryResponse createFromParcel(Parcel in) {
            return new CategoryResponse(in);
        }

        @Override
        public CategoryResponse[] newArray(int size) {
            return new CategoryResponse[size];
        }
    };

    public ArrayList<CategoryModel> getCategoryList() {
        return categoryList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setCategoryList(ArrayList<CategoryModel> categoryList) {
        this.categoryList = categoryList;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    /**
     * Returns subCatBaseUrl, the sub_cat_base_url value, not categoryImageUrl.
     */
    public String getCategoryImageNewUrl() {
        return subCatBaseUrl;
    }

    public String getCategoryBaseUrl() {
        return categoryBaseUrl;
    }

    public String getTitle() {
        return title;
    }

    public CategoryModel getAate_raho() {
        return aate_raho;
    }

    public void setAate_raho(CategoryModel aate_raho) {
        this.aate_raho = aate_raho;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(categoryList);
        dest.writeString(categoryImageUrl);
        dest.writeString(categoryBaseUrl);
        dest.writeString(subCatBaseUrl);
        dest.writeString(title);
        // A null aate_raho is allowed and is read back as null.
        dest.writeParcelable(aate_raho, flags);
    }
}
