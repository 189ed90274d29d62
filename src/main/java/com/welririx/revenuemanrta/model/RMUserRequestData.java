/*
 * Request body for a user campaign that adds no keys and reports "user" as the campaign type.
 */
package com.welririx.revenuemanrta.model;

public class RMUserRequestData extends RMRequestData {

    @Override
    public String getCampaignType() {
        return "user";
    }

    @Override
    public String getRequestType() {
        return "rm_campaign_horizontal";
    }
}
