/*
 * Callback that receives the character sequence entered for a search.
 */
package com.welririx.interfaces;

public interface MultiSearchListener {
   void enteredString(CharSequence str);
}
