/*
 * Holds one wallet balance: a total string plus a raw JSON element of per-entry data. The data is
 * kept untyped, sent through a Parcel as JSON text, and turned into typed UseWalletData items only
 * when getUseWalletData is called.
 */
package com.welririx.models.cartpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class UseWalletDetail implements Parcelable {
    private String total;
    /**
     * Kept as a raw JsonElement because its shape is checked only at read time in
     * getUseWalletData.
     */
    private JsonElement data;

    protected UseWalletDetail(Parcel in) {
        total = in.readString();
        // A null string, written for null data, makes Gson return null, so null data survives the
        // round trip.
        data = new Gson().fromJson(in.readString(), JsonElement.class);
    }

    public static final Creator<UseWalletDetail> CREATOR = new Creator<UseWalletDetail>() {
        @Override
        public UseWalletDetail createFromParcel(Parcel in) {
            return new UseWalletDetail(in);
        }

        @Override
        public UseWalletDetail[] newArray(int size) {
            return new UseWalletDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total);
        // Data is written as its JSON text, or as null when there is none.
        dest.writeString(data == null ? null : data.toString());
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


    // "data" is a JSON object keyed by id; each value is parsed as one wallet entry
    public ArrayList<UseWalletData> getUseWalletData(){
          // A new list is built on every call, so changes to it do not reach data.
          ArrayList<UseWalletData> useWalletData=new ArrayList<>();
        try{
            Gson gson=new Gson();
            // Null, array or primitive data skips the loop and gives an empty list.
            if(data instanceof JsonObject){
                JsonObject jsonObject=(JsonObject) data;
                Set<Map.Entry<String,JsonElement>> set=jsonObject.entrySet();
                for(Map.Entry<String,JsonElement> entry: set){
                    JsonElement jsonElement=entry.getValue();
                    // Each value must be a JSON object. For example, with data
                    // {"7":{...},"9":{...}} the result holds two items in the object's key order,
                    // and the keys themselves are dropped.
                    UseWalletData useWalletDataItem=gson.fromJson(jsonElement.getAsJsonObject().toString(),UseWalletData.class);
                      useWalletData.add(useWalletDataItem);
                  }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  useWalletData;
    }
}
