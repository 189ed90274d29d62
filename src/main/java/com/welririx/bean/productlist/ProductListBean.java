/*
 * Holds a product list that Gson decodes from the JSON key "ProductList" as a list of
 * ProductListLevelOne category groups, and passes it between Android components as a Parcelable.
 * writeToParcel writes the whole list in one call. The Parcel constructor, reached through
 * CREATOR, reads it back into a fresh list, so the two must stay in step.
 */
package com.welririx.bean.productlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductListBean implements Parcelable {

    @SerializedName("ProductList")
    private List<ProductListLevelOne> productListLevelOnes;

    public List<ProductListLevelOne> getProductListLevelOnes() {
        return productListLevelOnes;
    }

    public void setProductListLevelOnes(List<ProductListLevelOne> productListLevelOnes) {
        this.productListLevelOnes = productListLevelOnes;
    }

    protected ProductListBean(Parcel in) {
        // The list is created before reading because readList appends into an existing list and
        // cannot fill a null one.
        productListLevelOnes = new ArrayList<>();
        in.readList(productListLevelOnes, ProductListLevelTwo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(productListLevelOnes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductListBean> CREATOR = new Creator<ProductListBean>() {
        @Override
        public ProductListBean createFromParcel(Parcel in) {
            return new ProductListBean(in);
        }

        @Override
        public ProductListBean[] newArray(int size) {
            return new ProductListBean[size];
        }
    };
}
