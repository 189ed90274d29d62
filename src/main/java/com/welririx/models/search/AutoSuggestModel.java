/*
 * A Gson-mapped auto-suggest entry. SerializedName keys map JSON names onto the suggestion text,
 * two category-name lists and a document type. listCategoryLevelTwoName is a separate list of
 * AutoSuggestFilterModel.
 */
package com.welririx.models.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutoSuggestModel {

    /**
     * Without SerializedName, Gson matches this field by its own Java name.
     */
    private List<AutoSuggestFilterModel> listCategoryLevelTwoName;

    @SerializedName("autosuggest")
    private String autoSuggestName;

    /**
     * The two category lists have getters but no setters, so only Gson or other reflection fills
     * them.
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
     * The getter names differ from the names of the fields they return.
     */
    public List<String> getListCategoryLevelTwoNameInField() {
        return catlevel2Name_in;
    }
    public List<String> getListCategoryLevelOneNameInField() {
        return catlevel1Name_in;
    }



}
