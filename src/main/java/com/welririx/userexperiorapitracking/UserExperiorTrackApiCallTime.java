/*
 * Holds one lazily created shared instance with start and end hooks keyed by an API name label.
 */
package com.welririx.userexperiorapitracking;

import android.content.Context;

import java.util.HashMap;

public class UserExperiorTrackApiCallTime {

    private static UserExperiorTrackApiCallTime userExperiorApicallInstance;
    private Context context;


    private UserExperiorTrackApiCallTime() {

    }


    /**
     * Creates the instance on the first call and returns that same object afterwards, so all
     * callers share one tracker.
     */
    public static UserExperiorTrackApiCallTime getInstance() {
        if (userExperiorApicallInstance == null) {
            userExperiorApicallInstance = new UserExperiorTrackApiCallTime();
        }
        return userExperiorApicallInstance;
    }

    public void startTimeForApiCall(String apiname) {
    }

    public void endTimer(String apiname, String responseBody) {
        new HashMap<String, Object>().put("API_Response", responseBody);
    }
}
