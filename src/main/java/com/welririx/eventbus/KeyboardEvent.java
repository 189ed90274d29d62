/*
 * Immutable event reporting whether the keyboard is showing, together with a height value.
 */
package com.welririx.eventbus;

public class KeyboardEvent {
    public final boolean keyboardShowing;
    public final int height;

    public KeyboardEvent(boolean keyboardShowing,int height) {
        this.keyboardShowing = keyboardShowing;
        this.height = height;
    }
}
