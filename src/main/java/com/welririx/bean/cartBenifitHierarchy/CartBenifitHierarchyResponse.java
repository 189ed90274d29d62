/*
 * Holds the list of promotion strings that Gson reads from "promotions".
 */
package com.welririx.bean.cartBenifitHierarchy;

import java.util.List;

public class CartBenifitHierarchyResponse {


    public List<String> promotions;
}
