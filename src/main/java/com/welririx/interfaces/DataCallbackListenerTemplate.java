/*
 * Generic single-method callback that delivers one value of type T.
 */
package com.welririx.interfaces;

public interface DataCallbackListenerTemplate<T>{
    void onDataReceived(T t);
}
