/*
 * One selectable filter value: its display name, the field it filters on, its filter type name,
 * and a selection mark.
 */
package com.welririx.models.search;

public class FilterModel {

    private String filterDetailName;

    public String getFilterDetailName() {
        return filterDetailName;
    }

    public void setFilterDetailName(String filterDetailName) {
        this.filterDetailName = filterDetailName;
    }

    /**
     * transient keeps Gson and Java serialization from reading or writing the selection, so a
     * freshly parsed filter is always unselected.
     */
    transient private boolean isSelected=false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    private String filterField;

    public String getFilterField() {
        return filterField;
    }

    public void setFilterField(String filterField) {
        this.filterField = filterField;
    }

    private String filterTypeName;

    public String getFilterTypeName() {
        return filterTypeName;
    }

    public void setFilterTypeName(String filterTypeName) {
        this.filterTypeName = filterTypeName;
    }


}
