/*
 * Gson-mapped wrapper that holds a message string and a ViewAllResponse payload in data.
 */
package com.welririx.models.viewall;

import com.google.gson.annotations.SerializedName;

public class PersonalProductListResponse {

    @SerializedName("message")
    private String message;
    public ViewAllResponse data;

    public String getMessage() {
        return message;
    }
}
