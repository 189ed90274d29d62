/*
 * Groups filter options by category, each category as a list of FilterFacet. Gson fills the lists
 * from JSON, Parcelable lets the whole set move between components, and clearFilter resets the
 * user's choices.
 */
package com.welririx.models.viewall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;

public class FilterResponse implements Parcelable {

    public ArrayList<FilterFacet> brand_name;
    public ArrayList<FilterFacet> cat_name;
    public ArrayList<FilterFacet> discount;
    public ArrayList<FilterFacet> price_range;
    public ArrayList<FilterFacet> sort;
    /**
     * Gson maps this list from the JSON key "others" and also accepts "other".
     */
    @SerializedName(alternate = {"other"}, value = "others")
    public ArrayList<FilterFacet> others;

    /**
     * Rebuilds five lists in the same order writeToParcel writes them, each through
     * FilterFacet.CREATOR. The others list is not part of the parcel in either direction.
     */
    protected FilterResponse(Parcel in) {
        brand_name = in.createTypedArrayList(FilterFacet.CREATOR);
        cat_name = in.createTypedArrayList(FilterFacet.CREATOR);
        discount = in.createTypedArrayList(FilterFacet.CREATOR);
        price_range = in.createTypedArrayList(FilterFacet.CREATOR);
        sort = in.createTypedArrayList(FilterFacet.CREATOR);
    }

    public static final Creator<FilterResponse> CREATOR = new Creator<FilterResponse>() {
        @Override
        public FilterResponse createFromParcel(Parcel in) {
            return new FilterResponse(in);
        }

        @Override
        public FilterResponse[] newArray(int size) {
            return new FilterResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(brand_name);
        dest.writeTypedList(cat_name);
        dest.writeTypedList(discount);
        dest.writeTypedList(price_range);
        dest.writeTypedList(sort);
    }

    /**
     * Deselects every facet in brand_name, sort and discount, then resets the first price_range
     * entry's selectedMin to that entry's min. The first three lists are iterated directly, so
     * each must be non-null. The price_range reset is skipped when StringUtils.isNotEmpty rejects
     * the list, and cat_name selections are left unchanged.
     */
    public void clearFilter() {
        for (FilterFacet b : brand_name) {
            b.isSelected = false;
        }
        for (FilterFacet b : sort) {
            b.isSelected = false;
        }
        for (FilterFacet b : discount) {
            b.isSelected = false;
        }
        if (StringUtils.isNotEmpty(price_range)) {
            price_range.get(0).selectedMin = price_range.get(0).min;
        }
    }
}
