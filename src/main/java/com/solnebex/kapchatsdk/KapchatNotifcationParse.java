package com.solnebex.kapchatsdk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reads back {"KapchatNotificationStructure":[...]} as KapchatMessageInsertion stores it.
 */
public class KapchatNotifcationParse {
    @SerializedName("KapchatNotificationStructure")
    ArrayList<KapchatNotificationStructure> list;

    public ArrayList<KapchatNotificationStructure> getList() {
        return list != null ? list : new ArrayList<>();
    }
}
