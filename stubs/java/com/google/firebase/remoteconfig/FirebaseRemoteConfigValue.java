// Stand-in for Firebase Remote Config (firebase-config, not served): one config value, read as text or a number.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    public long asLong() {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean asBoolean() {
        return Boolean.parseBoolean(value.trim());
    }
}
