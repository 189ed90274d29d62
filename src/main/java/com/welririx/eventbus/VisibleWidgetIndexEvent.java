/*
 * Immutable event holding the first and last visible positions of a range, as supplied by the
 * sender.
 */
package com.welririx.eventbus;

public class VisibleWidgetIndexEvent {
    public final int firstVisiblePosition;
    public final int lastVisiblePosition;

    public VisibleWidgetIndexEvent(int firstVisiblePosition, int lastVisiblePosition) {
        this.firstVisiblePosition = firstVisiblePosition;
        this.lastVisiblePosition = lastVisiblePosition;
    }
}
