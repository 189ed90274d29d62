package com.welririx.models.search;

import java.util.List;

/**
 * Unbxd text facet: its field, display name and the values list (name, count, name, count...).
 */
public class FacetModel {
    private String facetName;
    private String filterField;
    private String displayName;
    private List<String> values;

    public String getFacetName() {
        return facetName;
    }

    public String getFilterField() {
        return filterField;
    }

    public String getFilterName() {
        return displayName;
    }

    public List<String> getListCategory() {
        return values;
    }
}
