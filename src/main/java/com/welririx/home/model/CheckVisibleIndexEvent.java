package com.welririx.home.model;

/**
 * Field-less marker object whose instances carry nothing beyond their type.
 */
public class CheckVisibleIndexEvent {
    public CheckVisibleIndexEvent() {

    }
}
