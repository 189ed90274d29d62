/*
 * Holds a single CSRequest for CSLoggedIn's past_issue field, the same shape as CSLastOrder.
 */
package com.welririx.customersupport.model;

public class CSPastIssue {
    CSRequest request;

    public CSRequest getRequest() {
        return request;
    }

    public void setRequest(CSRequest request) {
        this.request = request;
    }
}
