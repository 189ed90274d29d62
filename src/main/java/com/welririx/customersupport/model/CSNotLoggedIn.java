/*
 * Non-login section of CSMachine, holding an FAQ block and a chat string. It also travels between
 * Android components as a Parcelable, with faq written first and chat second.
 */
package com.welririx.customersupport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CSNotLoggedIn implements Parcelable {
    private CSFaq faq;
    private String chat;

    public CSNotLoggedIn() {
    }

    public CSFaq getFaq() {
        return faq;
    }

    public void setFaq(CSFaq faq) {
        this.faq = faq;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // faq is nested with writeParcelable, so CSFaq must implement Parcelable. The private
        // constructor reads it back using CSFaq's class loader.
        dest.writeParcelable(faq, i);
        dest.writeString(chat);
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    private CSNotLoggedIn(Parcel in) {
        faq = in.readParcelable(CSFaq.class.getClassLoader());
        chat = in.readString();
    }

    public static final Creator<CSNotLoggedIn> CREATOR = new Creator<CSNotLoggedIn>() {
        @Override
        public CSNotLoggedIn createFromParcel(Parcel in) {
            return new CSNotLoggedIn(in);
        }

        @Override
        public CSNotLoggedIn[] newArray(int size) {
            return new CSNotLoggedIn[size];
        }
    };
}
