/*
 * Holds five label strings behind getters only; nothing in the class assigns them, so they stay
 * null unless filled from outside, and each getter returns its field as stored.
 */
package com.welririx.models;

public class WorkFlowLabels {

    private String shipping_label;
    private String billing_label;
    private String tax_label;
    private String net_payable_label;
    private String cnc_net_payable_label;

    public String getShippingLabel() {
        return shipping_label;
    }

    public String getBilling_label() {
        return billing_label;
    }

    public String getTax_label() {
        return tax_label;
    }

    public String getNet_payable_label() {
        return net_payable_label;
    }

    public String getCnc_net_payable_label() {
        return cnc_net_payable_label;
    }
}
