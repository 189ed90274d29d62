/*
 * Callback that reports whether the drawer is now open or closed.
 */
package com.welririx.interfaces;

public interface OnDrawerToggleListener {
    void onDrawerToggleListener(boolean isOpen);
}
