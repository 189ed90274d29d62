/*
 * Holds minimum and maximum price bounds as ints. Both default to 0, and the setters do not check
 * that the minimum is at most the maximum.
 */
package com.welririx.models.filters;

public class FilterPrice
{


    int filterMaxPrice;

    int filterMinPrice;

    public int getFilterMaxPrice ()
    {
        return filterMaxPrice;
    }

    public void setFilterMaxPrice (int filterMaxPrice)
    {
        this.filterMaxPrice = filterMaxPrice;
    }

    public int getFilterMinPrice ()
    {
        return filterMinPrice;
    }

    public void setFilterMinPrice (int filterMinPrice)
    {
        this.filterMinPrice = filterMinPrice;
    }
}
