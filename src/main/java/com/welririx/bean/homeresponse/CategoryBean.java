/*
 * Parcelable wrapper for a "children" array of category root entries, so the same object can be
 * filled by Gson and passed through an Android Parcel. Only categoryRootLists is written and read
 * back, so it is the one field that survives parceling.
 */
package com.welririx.bean.homeresponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryBean implements Parcelable {

    @SerializedName("children")
    private List<CategoryRootList> categoryRootLists;
    private CategoryRootList categoryRootList;

    public List<CategoryRootList> getCategoryRootLists() {
        return categoryRootLists;
    }

    public void setCategoryRootLists(List<CategoryRootList> categoryRootLists) {
        this.categoryRootLists = categoryRootLists;
    }

    /**
     * This constructor takes only a Parcel. It must read the list in the same order and form that
     * writeToParcel wrote it, using CategoryRootList's class loader to rebuild the elements.
     */
    protected CategoryBean(Parcel in) {
        categoryRootLists = new ArrayList();
        in.readList(categoryRootLists, CategoryRootList.class.getClassLoader());
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(categoryRootLists);
    }
}
