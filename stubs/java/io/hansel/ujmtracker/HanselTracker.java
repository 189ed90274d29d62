// Stand-in for the Hansel SDK event tracker (hansel-android-sdk, not served): events are dropped.
package io.hansel.ujmtracker;

import java.util.HashMap;

public class HanselTracker {

    public static HashMap<String, Object> logEvent(String eventName, String vendor, HashMap<String, Object> properties) {
        return new HashMap<>();
    }
}
