/*
 * Carries a numeric status and the list of sponsored products returned together.
 */
package com.welririx.views.customviews.model;

import java.util.ArrayList;

public class SQSponsoredResponse {
    public int status;
    public ArrayList<SponsoredProduct> products;
}
