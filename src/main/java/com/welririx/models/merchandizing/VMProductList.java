/*
 * Groups ProductModel entries under a sku, title and view-all URL, and productModels stays null
 * until assigned.
 */
package com.welririx.models.merchandizing;

import com.welririx.models.ProductModel;

import java.util.ArrayList;

public class VMProductList extends VMBaseItem {
    public String sku;
    public String title;
    public String viewallurl;
    public ArrayList<ProductModel> productModels;
}
