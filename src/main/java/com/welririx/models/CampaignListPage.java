/*
 * Its single public field selects a banner type by int and stays 0 when unset.
 */
package com.welririx.models;

public class CampaignListPage {
    public int banner_type;
}
