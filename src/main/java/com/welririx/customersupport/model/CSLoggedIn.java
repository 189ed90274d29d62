/*
 * Gson target for the loggedin section of CSMachine. Each of its order, delivery, FAQ and
 * past-issue blocks is a separate model object.
 */
package com.welririx.customersupport.model;

import com.google.gson.annotations.SerializedName;

public class CSLoggedIn {
    private CSLastOrder last_order;
    private CSDelivered delivered;

     /**
      * Only notDelivered is annotated; the annotation maps the JSON key not_delivered onto a
      * camel-case field. Under Gson's default naming, the other fields use their own names as
      * keys.
      */
     @SerializedName("not_delivered")
    private CSNotDelivered notDelivered;
    private CSFaq faq;
    private CSLastOrder previous_orders;
    private CSPastIssue past_issue;

    /**
     * sqgv reuses the CSDelivered shape (a request plus a list of post-queries) and is exposed
     * only through getSQGV, with no setter.
     */
    private CSDelivered sqgv;

    public CSLastOrder getLast_order() {
        return last_order;
    }

    public void setLast_order(CSLastOrder last_order) {
        this.last_order = last_order;
    }

    public CSLastOrder getPrevious_orders() {
        return previous_orders;
    }

    public void setPrevious_orders(CSLastOrder previous_orders) {
        this.previous_orders = previous_orders;
    }
    public CSFaq getFaq() {
        return faq;
    }

    public void setFaq(CSFaq faq) {
        this.faq = faq;
    }

    public CSNotDelivered getNotDelivered() {
        return notDelivered;
    }
    public CSDelivered getDelivered() {
        return delivered;
    }

    public CSDelivered getSQGV() {
        return sqgv;
    }

    public CSPastIssue getPast_issue() {
        return past_issue;
    }

    public void setPast_issue(CSPastIssue past_issue) {
        this.past_issue = past_issue;
    }
}
