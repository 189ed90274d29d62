/*
 * Callback for a tap on a benefit pager page, given that page's position.
 */
package com.welririx.cartHierarchy.onhierarchyclicklistener;

public interface OnBenifitHierarchyClick {
    public void onBenifitHierarchyClick(int postion);
}
