/*
 * Callback that receives the index of the tapped pre-cart tab.
 */
package com.welririx.pre_cart.precartTabListener;

public interface PrecartTabListener {
    void onTabClick(int position);
}
