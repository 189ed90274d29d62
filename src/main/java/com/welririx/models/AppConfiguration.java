/*
 * Holds app-update settings that fillWith copies from a Firebase Remote Config value map, then
 * carries between Android components as a Parcelable. The display getters for titles and messages
 * fall back to built-in text when the stored value is empty. isForceUpdateAvailable turns the
 * remote force_update number into a yes-or-no answer. writeToParcel and the Parcel constructor
 * must write and read the same ten fields in the same order, so a field added to one must be added
 * to the other at the same position.
 */
package com.welririx.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.welririx.utils.StringUtils;

import java.util.Map;

public class AppConfiguration implements Parcelable {

    /**
     * fillWith never reads title and message; they change only through their setters or a parcel.
     */
    private String title, soft_title, force_title, soft_message, force_message, message, app_url;
    private int soft_update, force_update;
    private String in_app_update;

    /**
     * These are the Remote Config keys that fillWith looks up, and each must match the key name in
     * the remote template exactly.
     */
    private static final String KEY_SOFT_TITLE = "soft_title";
    private static final String KEY_FORCE_TITLE = "force_title";
    private static final String KEY_SOFT_MESSAGE = "soft_message";
    private static final String KEY_FORCE_MESSAGE = "force_message";
    private static final String KEY_SOFT_UPDATE = "soft_update";
    private static final String KEY_FORCE_UPDATE = "force_update";
    private static final String KEY_APP_URL = "app_url";
    private static final String KEY_IN_APP_UPDATE = "in_app_update";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the remote title unless StringUtils.isNotEmpty rejects it, in which case the fixed
     * default title is returned; getSoftTitle applies the same rule.
     */
    public String getForceTitle() {
        if (StringUtils.isNotEmpty(force_title)) {
            return force_title;
        }
        return "App Update Available";
    }

    public void setForceTitle(String force_title) {
        this.force_title = force_title;
    }

    public String getSoftTitle() {
        if (StringUtils.isNotEmpty(soft_title)) {
            return soft_title;
        }
        return "App Update Available";
    }

    public void setSoftTitle(String soft_title) {
        this.soft_title = soft_title;
    }

    /**
     * Messages use the same fallback: a value that StringUtils.isNotEmpty rejects yields the
     * shared default text.
     */
    public String getSoftMessage() {
        if (StringUtils.isNotEmpty(soft_message)) {
            return soft_message;
        }
        return "We have fixed some issues and added some cool features in this updated!";
    }

    public void setSoftMessage(String soft_message) {
        this.soft_message = soft_message;
    }

    public String getForceMessage() {
        if (StringUtils.isNotEmpty(force_message)) {
            return force_message;
        }
        return "We have fixed some issues and added some cool features in this updated!";
    }

    public void setForceMessage(String force_message) {
        this.force_message = force_message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSoftUpdate() {
        return soft_update;
    }

    public void setSoftUpdate(int soft_update) {
        this.soft_update = soft_update;
    }

    // 391 is the version code this build compares against
    public boolean isForceUpdateAvailable() {
        // The comparison is strict: force_update 392 returns true, while 391 or lower returns
        // false, including 0 when the key was never supplied.
        return force_update > 391;
    }

    public void setForceUpdate(int force_update) {
        this.force_update = force_update;
    }

    public String getAppUrl() {
        return app_url;
    }

    public void setAppUrl(String app_url) {
        this.app_url = app_url;
    }

    public String getIn_app_update() {
        return in_app_update;
    }

    public void setIn_app_update(String in_app_update) {
        this.in_app_update = in_app_update;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: in_app_update comes first, app_url last, and the two
        // ints sit between message and app_url.
        dest.writeString(this.in_app_update);
        dest.writeString(this.force_title);
        dest.writeString(this.soft_title);
        dest.writeString(this.title);
        dest.writeString(this.soft_message);
        dest.writeString(this.force_message);
        dest.writeString(this.message);
        dest.writeInt(this.soft_update);
        dest.writeInt(this.force_update);
        dest.writeString(this.app_url);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a mismatch would put
     * strings into the wrong fields or misread the ints.
     */
    protected AppConfiguration(Parcel in) {
        this.in_app_update = in.readString();
        this.force_title = in.readString();
        this.soft_title = in.readString();
        this.title = in.readString();
        this.soft_message = in.readString();
        this.force_message = in.readString();
        this.message = in.readString();
        this.soft_update = in.readInt();
        this.force_update = in.readInt();
        this.app_url = in.readString();
    }


    /**
     * Overwrites only the fields whose keys are in the map, so a missing key leaves the earlier
     * value in place and two calls with partial maps merge their values.
     */
    public void fillWith(Map<String, FirebaseRemoteConfigValue> mPayload) {
        if (mPayload.containsKey(KEY_IN_APP_UPDATE)) {
            in_app_update = mPayload.get(KEY_IN_APP_UPDATE).asString();
        }
        if (mPayload.containsKey(KEY_APP_URL)) {
            app_url = mPayload.get(KEY_APP_URL).asString();
        }
        if (mPayload.containsKey(KEY_FORCE_TITLE)) {
            force_title = mPayload.get(KEY_FORCE_TITLE).asString();
        }
        if (mPayload.containsKey(KEY_SOFT_TITLE)) {
            soft_title = mPayload.get(KEY_SOFT_TITLE).asString();
        }
        if (mPayload.containsKey(KEY_SOFT_MESSAGE)) {
            soft_message = mPayload.get(KEY_SOFT_MESSAGE).asString();
        }
        if (mPayload.containsKey(KEY_FORCE_MESSAGE)) {
            force_message = mPayload.get(KEY_FORCE_MESSAGE).asString();
        }
        if (mPayload.containsKey(KEY_SOFT_UPDATE)) {
            // Remote numbers arrive as long and are narrowed to int, so a value outside the int
            // range wraps instead of failing.
            soft_update = (int) (mPayload.get(KEY_SOFT_UPDATE).asLong());
        }

        if (mPayload.containsKey(KEY_FORCE_UPDATE)) {
            force_update = (int) (mPayload.get(KEY_FORCE_UPDATE).asLong());
        }
    }

    /**
     * Parcelable requires this field; createFromParcel hands the parcel to the protected
     * constructor.
     */
    public static final Creator<AppConfiguration> CREATOR = new Creator<AppConfiguration>() {
        @Override
        public AppConfiguration createFromParcel(Parcel source) {
            return new AppConfiguration(source);
        }

        @Override
        public AppConfiguration[] newArray(int size) {
            return new AppConfiguration[size];
        }
    };
}
