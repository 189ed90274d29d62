/*
 * Immutable holder for a single autosuggest string, set once at construction.
 */
package com.welririx.viewmodels;

public class TrendingSearchModel {

    public final String autosuggest;
    public TrendingSearchModel(String autosuggest){
        this.autosuggest=autosuggest;
    }
}
