/*
 * One recommended item that Gson reads from a reply array entry; the field names are the JSON
 * keys, and categories starts empty.
 */
package com.welririx.revenuemanrta.model;

import java.util.ArrayList;

public class RMItem {

    public String title;
    public String redirect_url;
    public String product_id;
    public String adunit_id;
    public ArrayList<String> url;
    public ArrayList<String> categories = new ArrayList<>();
    public double price;
    public String creative;

}
