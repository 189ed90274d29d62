package com.welririx.models;

/**
 * A search keyword with its hit count.
 */
public class SearchKeywordModel {
    private String keyword;
    private int hits;

    public String getKeyword() {
        return keyword;
    }

    public SearchKeywordModel(String keyword, int hits) {
        this.keyword = keyword;
        this.hits = hits;
    }
}
