/*
 * Maps a recommendation response into an error value and up to three widgets, each bound by Gson
 * to the JSON key of the same name.
 */
package com.welririx.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//Recommendation Result from Unbxd
public class RecommendationResultModel {

    /**
     * Typed as Object so Gson keeps whatever JSON arrives under error, such as a map, list,
     * string, number or boolean, without a fixed schema.
     */
    @SerializedName("error")
    @Expose
    private Object error;
    /**
     * Any widget whose key is missing from the response stays null.
     */
    @SerializedName("widget1")
    @Expose
    private RecsWidgetModel widget1;
    @SerializedName("widget2")
    @Expose
    private RecsWidgetModel widget2;
    @SerializedName("widget3")
    @Expose
    private RecsWidgetModel widget3;

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public RecsWidgetModel getWidget1() {
        return widget1;
    }

    public void setWidget1(RecsWidgetModel widget1) {
        this.widget1 = widget1;
    }

    public RecsWidgetModel getWidget2() {
        return widget2;
    }

    public void setWidget2(RecsWidgetModel widget2) {
        this.widget2 = widget2;
    }

    public RecsWidgetModel getWidget3() {
        return widget3;
    }

    public void setWidget3(RecsWidgetModel widget3) {
        this.widget3 = widget3;
    }

}
