/*
 * Callback that hands over a text value together with its origin id.
 */
package com.welririx.interfaces;

public interface DataCallbackListener {
    void onDataReceived(String strText, String originId);
}
