/*
 * Holds one filter option with its name, count, id, score, label, min/max bounds, color, selection
 * state and chosen range, plus a list of PromotionModel entries. It implements Parcelable so it
 * can be passed between Android components. The Parcel constructor and writeToParcel must handle
 * fields in the same order.
 */
package com.welririx.models.viewall;

import android.os.Parcel;
import android.os.Parcelable;

import com.welririx.utils.StringUtils;

import java.util.ArrayList;

public class FilterFacet implements Parcelable {

    public String name;
    public int count;
    public String id;
    public double score;
    public String label;
    public String min;
    public String max;
    public String type;
    public String color;
    public boolean isSelected = false;
    public String selectedMin;
    public String selectedMax;

    public ArrayList<PromotionModel> promotion;

    public FilterFacet() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any non-zero byte restores
     * isSelected as true, and the promotion list is rebuilt through PromotionModel.CREATOR.
     */
    protected FilterFacet(Parcel in) {
        name = in.readString();
        count = in.readInt();
        id = in.readString();
        score = in.readDouble();
        label = in.readString();
        min = in.readString();
        max = in.readString();
        promotion = in.createTypedArrayList(PromotionModel.CREATOR);
        color = in.readString();
        isSelected = in.readByte() != 0;
        selectedMin = in.readString();
        selectedMax = in.readString();
    }

    public static final Creator<FilterFacet> CREATOR = new Creator<FilterFacet>() {
        @Override
        public FilterFacet createFromParcel(Parcel in) {
            return new FilterFacet(in);
        }

        @Override
        public FilterFacet[] newArray(int size) {
            return new FilterFacet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeString(id);
        dest.writeDouble(score);
        dest.writeString(label);
        dest.writeString(min);
        dest.writeString(max);
        dest.writeTypedList(promotion);
        dest.writeString(color);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(selectedMin);
        dest.writeString(selectedMax);
    }

    /**
     * Returns the stored color unless StringUtils.isNotEmpty rejects it, in which case it returns
     * a fixed hex default. For example, a color of "#ff0000" is returned unchanged, while null or
     * "" yields "#00c8de".
     */
    public String getColor() {
        if(StringUtils.isNotEmpty(color)) {
            return color;
        } else {
            return "#00c8de";
        }
    }
}
