/*
 * Pairs an auto-suggest label with a filter field name and marks whether that field is a brand
 * field.
 */
package com.welririx.models.search;

public class AutoSuggestFilterModel {
    private String autoSuggestName;
    private String filterFieldName;
    /**
     * Stays false until setBrandField is called.
     */
    private boolean isBrandField = false;

    public String getAutoSuggestName() {
        return autoSuggestName;
    }

    public void setAutoSuggestName(String autoSuggestName) {
        this.autoSuggestName = autoSuggestName;
    }

    public String getFilterFieldName() {
        return filterFieldName;
    }

    public void setFilterFieldName(String filterFieldName) {
        this.filterFieldName = filterFieldName;
    }

    public boolean isBrandField() {
        return isBrandField;
    }

    /**
     * Bean naming drops the is prefix for the setter, while the getter keeps it as isBrandField.
     */
    public void setBrandField(boolean brandField) {
        isBrandField = brandField;
    }
}
