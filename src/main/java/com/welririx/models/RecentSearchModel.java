/*
 * Holds one recent-search entry: the keyword, how often it was searched, an id, a filter name and
 * field, the search text and a search type. It has only the implicit no-argument constructor, so
 * every field starts null or 0 until its setter runs.
 */
package com.welririx.models;

public class RecentSearchModel {

    private String recentSearchKeyword;
    private int recentSearchFrequency;
    private int recentSearchID;
    private String filterName;
    private String filterField;
    private String search_text;
    private int search_type;


    public int getRecentSearchID() {
        return recentSearchID;
    }

    public void setRecentSearchID(int recentSearchID) {
        this.recentSearchID = recentSearchID;
    }

    public String getRecentSearchKeyword() {
        return recentSearchKeyword;
    }

    public void setRecentSearchKeyword(String recentSearchKeyword) {
        this.recentSearchKeyword = recentSearchKeyword;
    }

    public int getRecentSearchFrequency() {
        return recentSearchFrequency;
    }

    public void setRecentSearchFrequency(int recentSearchFrequency) {
        this.recentSearchFrequency = recentSearchFrequency;
    }

    /**
     * The accessors for search_type keep the field's spelling, getsearch_type and setsearch_type,
     * so callers must use those exact names.
     */
    public int getsearch_type() {
        return search_type;
    }

    public void setsearch_type(int search_type) {
        this.search_type = search_type;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterField() {
        return filterField;
    }

    public void setFilterField(String filterField) {
        this.filterField = filterField;
    }

    public String getSearch_text() {
        return search_text;
    }

    public void setSearch_text(String search_text) {
        this.search_text = search_text;
    }
}
