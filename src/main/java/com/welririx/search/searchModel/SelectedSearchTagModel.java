/*
 * A mutable record for one search tag that Android components can pass to each other as a
 * Parcelable. It holds the display query, the search text, a type code, a visited flag, and
 * source, type and filter strings. writeToParcel and the Parcel constructor must write and read
 * the same eight fields in the same order. CREATOR connects them for the platform.
 */
package com.welririx.search.searchModel;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedSearchTagModel implements Parcelable {

        private String mSearch_text;
        private String mOriginalSearchQuery;
        private int mSearchType;
        /**
         * The adapter reads this flag to show the visited icon and to count visited tags for its
         * percentage.
         */
        private boolean isVisited ;

    private String type;
    private String Source;
    private String filterField;

    public String getmOriginalSearchQuery() {
        return mOriginalSearchQuery;
    }

    public void setmOriginalSearchQuery(String mOriginalSearchQuery) {
        this.mOriginalSearchQuery = mOriginalSearchQuery;
    }

    public int getmSearchType() {
        return mSearchType;
    }

    public void setmSearchType(int mSearchType) {
        this.mSearchType = mSearchType;
    }

    public boolean isVisited() {
        return isVisited;
    }

    public void setVisited(boolean visited) {
        isVisited = visited;
    }

    public String getType() {

        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    /**
     * Declared below its accessors, but still written and read last in the parcel order.
     */
    private String filterName;


    public String getFilterField() {
        return filterField;
    }

    public void setFilterField(String filterField) {
        this.filterField = filterField;
    }



    public String getmSearch_text() {
        return mSearch_text;
    }

    public void setmSearch_text(String search_text) {
        this.mSearch_text = search_text;
    }

    public SelectedSearchTagModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout, and the Parcel constructor reads it back in exactly
        // the same order. A new field must be appended at the same position in both methods, or
        // every later field is read into the wrong slot.
        dest.writeString(this.mSearch_text);
        dest.writeString(this.mOriginalSearchQuery);
        dest.writeInt(this.mSearchType);
        // The flag is stored as a single byte, 1 for true and 0 for false. On reading, any
        // non-zero byte counts as true.
        dest.writeByte(this.isVisited ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.Source);
        dest.writeString(this.filterField);
        dest.writeString(this.filterName);
    }

    protected SelectedSearchTagModel(Parcel in) {
        this.mSearch_text = in.readString();
        this.mOriginalSearchQuery = in.readString();
        this.mSearchType = in.readInt();
        this.isVisited = in.readByte() != 0;
        this.type = in.readString();
        this.Source = in.readString();
        this.filterField = in.readString();
        this.filterName = in.readString();
    }

    /**
     * The platform uses CREATOR to rebuild single instances and arrays when unparceling, for
     * example from an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<SelectedSearchTagModel> CREATOR = new Parcelable.Creator<SelectedSearchTagModel>() {
        @Override
        public SelectedSearchTagModel createFromParcel(Parcel source) {
            return new SelectedSearchTagModel(source);
        }

        @Override
        public SelectedSearchTagModel[] newArray(int size) {
            return new SelectedSearchTagModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No special parcel content such as file descriptors is written, so no content flags are
        // reported.
        return 0;
    }
}
