package com.welririx.models.search;

import java.util.List;

/**
 * One section of the auto-suggest list: its title and its rows.
 */
public class NewAutoSuggestModel {
    private String title;
    private List<SearchSuggestModel> suggestList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SearchSuggestModel> getSuggestList() {
        return suggestList;
    }

    public void setSuggestList(List<SearchSuggestModel> suggestList) {
        this.suggestList = suggestList;
    }

}
