/*
 * The root of the filter tree: a FilterSortBy, a FilterBy, and a string named
 * jsonObjectFilterString. No code here derives that string from the other two.
 */
package com.welririx.models.filters;

public class FilterModel
{

    private String jsonObjectFilterString;

    /**
     * Package-private, unlike jsonObjectFilterString, so classes in this package can read or
     * assign it without going through the accessors.
     */
    FilterSortBy filterSortBy;

    FilterBy filterBy;

    public FilterSortBy getFilterSortBy ()
    {
        return filterSortBy;
    }

    public void setFilterSortBy (FilterSortBy filterSortBy)
    {
        this.filterSortBy = filterSortBy;
    }

    public FilterBy getFilterBy ()
    {
        return filterBy;
    }

    public void setFilterBy (FilterBy filterBy)
    {
        this.filterBy = filterBy;
    }

    public String getJsonObjectFilterString() {
        return jsonObjectFilterString;
    }

    public void setJsonObjectFilterString(String jsonObjectFilterString) {
        this.jsonObjectFilterString = jsonObjectFilterString;
    }
}
