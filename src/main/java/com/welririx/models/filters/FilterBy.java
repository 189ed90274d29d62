/*
 * Groups the brand, price and discount filter criteria as mutable holders behind plain accessors.
 * Each one stays null until its setter is called.
 */
package com.welririx.models.filters;

public class FilterBy
{

    private FilterBrands filterBrands;
    private FilterPrice filterPrice;
    private FilterDiscounts filterDiscounts;

    public FilterBrands getFilterBrands ()
    {
        return filterBrands;
    }

    public void setFilterBrands (FilterBrands filterBrands)
    {
        this.filterBrands = filterBrands;
    }

    public FilterDiscounts getFilterDiscounts ()
    {
        return filterDiscounts;
    }

    public void setFilterDiscounts (FilterDiscounts filterDiscounts)
    {
        this.filterDiscounts = filterDiscounts;
    }

    public FilterPrice getFilterPrice ()
    {
        return filterPrice;
    }

    public void setFilterPrice (FilterPrice filterPrice)
    {
        this.filterPrice = filterPrice;
    }
}
