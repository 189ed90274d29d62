/*
 * Keeps a discount count and a list of discount strings side by side. The two setters are
 * independent, so nothing here keeps the count equal to the list's size.
 */
package com.welririx.models.filters;

import java.util.List;

public class FilterDiscounts
{

    private int filterDiscountCount;

    private List<String> filterDiscountList;

    public int getFilterDiscountCount ()
    {
        return filterDiscountCount;
    }

    public void setFilterDiscountCount (int filterDiscountCount)
    {
        this.filterDiscountCount = filterDiscountCount;
    }

    public List<String> getFilterDiscountList ()
    {
        return filterDiscountList;
    }

    public void setFilterDiscountList (List<String> filterDiscountList)
    {
        this.filterDiscountList = filterDiscountList;
    }
}
