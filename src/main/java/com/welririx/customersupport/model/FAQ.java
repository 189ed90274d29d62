package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One support topic or question: its id (sent as query_id on tickets), title, question text,
 * answer and image. expanded (0/1) is the open state of its row.
 */
public class FAQ implements Parcelable {

    public int id;
    public String title;
    public String questions;
    public String answer;
    public String image;
    public transient int expanded;

    protected FAQ(Parcel in) {
        id = in.readInt();
        title = in.readString();
        questions = in.readString();
        answer = in.readString();
        image = in.readString();
        expanded = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(questions);
        dest.writeString(answer);
        dest.writeString(image);
        dest.writeInt(expanded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FAQ> CREATOR = new Creator<FAQ>() {
        @Override
        public FAQ createFromParcel(Parcel in) {
            return new FAQ(in);
        }

        @Override
        public FAQ[] newArray(int size) {
            return new FAQ[size];
        }
    };
}
