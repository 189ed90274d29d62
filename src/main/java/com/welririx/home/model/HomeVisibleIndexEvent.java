package com.welririx.home.model;

/**
 * Immutable pair of first and last index values, fixed at construction and exposed as public final
 * fields.
 */
public class HomeVisibleIndexEvent {
    public final int firstIndex;
    public final int lastIndex;

    public HomeVisibleIndexEvent(int firstIndex, int lastIndex) {
        this.firstIndex = firstIndex;
        this.lastIndex = lastIndex;
    }
}
