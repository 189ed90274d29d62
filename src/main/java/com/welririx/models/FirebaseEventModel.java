/*
 * Carries the fields of one analytics event. Each setter returns the same instance so calls can be
 * chained, as in new FirebaseEventModel().setEventName(n).setEventLabel(l), and the getters read
 * the values back.
 */
package com.welririx.models;

import android.os.Bundle;

@SuppressWarnings("unused")
public class FirebaseEventModel {

    /**
     * These fields are package-private, so classes in com.welririx.models can also set them
     * directly and skip the setters.
     */
    String eventCategory;
    String eventAction;
    String eventLabel;
    String eventScreenName;
    String eventName;

    /**
     * An Android Bundle stored by reference: setBundleWebEngage assigns the caller's object, so
     * later changes the caller makes to it show up here.
     */
    Bundle bundleWebEngage;

    public int getEventValue() {
        return eventValue;
    }

    public FirebaseEventModel setEventValue(int eventValue) {
        this.eventValue = eventValue;

        return this;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public FirebaseEventModel setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;

        return this;
    }

    /**
     * Starts at -1 rather than 0 and keeps that value when setEventValue is never called.
     */
    int eventValue = -1;

    public String getEventAction() {
        return eventAction;
    }

    public FirebaseEventModel setEventAction(String eventAction) {
        this.eventAction = eventAction;

        return this;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public FirebaseEventModel setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;

        return this;
    }

    public String getEventScreenName() {
        return eventScreenName;
    }

    public FirebaseEventModel setEventScreenName(String eventScreenName) {
        this.eventScreenName = eventScreenName;

        return this;
    }

    public String getEventName() {
        return eventName;
    }

    public FirebaseEventModel setEventName(String eventName) {
        this.eventName = eventName;

        return this;
    }

    public Bundle getBundleWebEngage() {
        return bundleWebEngage;
    }

    public FirebaseEventModel setBundleWebEngage(Bundle bundleWebEngage) {
        this.bundleWebEngage = bundleWebEngage;

        return this;
    }
}
