/*
 * Maps the facebook, google and flag JSON keys through Gson into two on/off switches and an int,
 * each with a getter and a setter.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

public class LoginModesModel {

    /**
     * Both switches are false when their key is missing. The annotation, not the Java name, sets
     * the JSON key, so renaming a field keeps the mapping while editing the annotation changes it.
     */
    @SerializedName("facebook")
    private boolean isFacebookActive;

    @SerializedName("google")
    private boolean isGoogleActive;

    @SerializedName("flag")
    private int flag;

    public boolean isFacebookActive() {
        return isFacebookActive;
    }

    public void setFacebookActive(boolean facebookActive) {
        isFacebookActive = facebookActive;
    }

    public boolean isGoogleActive() {
        return isGoogleActive;
    }

    public void setGoogleActive(boolean googleActive) {
        isGoogleActive = googleActive;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
