/*
 * Holds campaign banner settings for the product list page and the search result page.
 */
package com.welririx.models;

public class CampaignBannerConfig {
    public CampaignListPage product_list_page;
    public CampaignListPage search_result_page;
}
