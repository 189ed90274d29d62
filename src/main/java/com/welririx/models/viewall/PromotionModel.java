/*
 * Holds one promotion entry with a name, count and id. It is Parcelable so it can travel inside
 * the promotion list of FilterFacet.
 */
package com.welririx.models.viewall;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionModel implements Parcelable {

    public String name;
    public int count;
    public String id;

    public PromotionModel() {
    }

    /**
     * Reads name, count and id in the order writeToParcel writes them. Changing the order on one
     * side without the other shifts every later field.
     */
    protected PromotionModel(Parcel in) {
        name = in.readString();
        count = in.readInt();
        id = in.readString();
    }

    public static final Creator<PromotionModel> CREATOR = new Creator<PromotionModel>() {
        @Override
        public PromotionModel createFromParcel(Parcel in) {
            return new PromotionModel(in);
        }

        @Override
        public PromotionModel[] newArray(int size) {
            return new PromotionModel[size];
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
    }
}
