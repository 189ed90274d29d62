/*
 * A search suggestion entry with the same Gson-mapped auto-suggest keys as AutoSuggestModel, plus
 * a search text, an int search type, and a filter field and name. The catlevel lists are read-only
 * from outside, and every other field has a getter and setter.
 */
package com.welririx.models.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSuggestModel {

    /**
     * Fields without SerializedName, such as search_text_name, are matched by Gson under their
     * Java names.
     */
    private String search_text_name;

    /**
     * This is 0 when it is never set or is absent from the parsed data.
     */
    private int search_type;

    private List<AutoSuggestFilterModel> listCategoryLevelTwoName;

    @SerializedName("autosuggest")
    private String autoSuggestName;

    private String filterField;

    public String getFilterField() {
        return filterField;
    }

    public void setFilterField(String filterField) {
        this.filterField = filterField;
    }

    private String filterName;

    /**
     * The accessors keep the field spelling after get and set, as in getfilterName and
     * getsearch_type, so lookups expecting getFilterName will miss them.
     */
    public String getfilterName() {
        return filterName;
    }

    public void setfilterName(String filterName) {
        this.filterName = filterName;
    }

    public int getsearch_type() {
        return search_type;
    }

    public void setsearch_type(int search_type) {
        this.search_type = search_type;
    }

    /**
     * This list and the next have getters only, so only Gson or other reflection fills them.
     */
    @SerializedName("catlevel2Name_in")
    private List<String> catlevel2Name_in;

    @SerializedName("catlevel1Name_in")
    private List<String> catlevel1Name_in;

    @SerializedName("doctype")
    private String docType;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }


    public List<AutoSuggestFilterModel> getListCategoryLevelTwoName() {
        return listCategoryLevelTwoName;
    }

    public void setListCategoryLevelTwoName(List<AutoSuggestFilterModel> listCategoryLevelTwoName) {
        this.listCategoryLevelTwoName = listCategoryLevelTwoName;
    }

    public String getAutoSuggestName() {
        return autoSuggestName;
    }

    public void setAutoSuggestName(String autoSuggestName) {
        this.autoSuggestName = autoSuggestName;
    }

    /**
     * Returns the list itself, so changes the caller makes show up in this object.
     */
    public List<String> getListCategoryLevelTwoNameInField() {
        return catlevel2Name_in;
    }
    public List<String> getListCategoryLevelOneNameInField() {
        return catlevel1Name_in;
    }

    public String getSearch_text_name() {
        return search_text_name;
    }

    public void setSearch_text_name(String search_text_name) {
        this.search_text_name = search_text_name;
    }
}
