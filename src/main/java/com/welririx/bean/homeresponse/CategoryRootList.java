/*
 * Second level of the category tree: a Parcelable holding the "children" array of CategoryModel
 * items found under each entry of CategoryBean's own "children" array. Its parcel form is this
 * list alone, written with writeList and rebuilt by the Parcel constructor.
 */
package com.welririx.bean.homeresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.models.categorypage.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryRootList implements Parcelable{

    @SerializedName("children")
    private List<CategoryModel> categoryLevelOneList;

    public List<CategoryModel> getCategoryLevelOneList() {
        return categoryLevelOneList;
    }

    public void setCategoryLevelOneList(List<CategoryModel> categoryLevelOneList) {
        this.categoryLevelOneList = categoryLevelOneList;
    }



    protected CategoryRootList(Parcel in) {
        // A fresh list is created first because readList adds elements into the list it is given.
        categoryLevelOneList = new ArrayList<>();
        in.readList(categoryLevelOneList, CategoryModel.class.getClassLoader());
    }

    public static final Creator<CategoryRootList> CREATOR = new Creator<CategoryRootList>() {
        @Override
        public CategoryRootList createFromParcel(Parcel in) {
            return new CategoryRootList(in);
        }

        @Override
        public CategoryRootList[] newArray(int size) {
            return new CategoryRootList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This writes the single list that the Parcel constructor reads back. Any added field must
        // be written here and read there in the same position.
        dest.writeList(categoryLevelOneList);
    }
}
