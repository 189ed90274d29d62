/*
 * Callback for an applied FilterModel, which also passes along a listener of the same type.
 */
package com.welririx.interfaces.oldsolar;

import com.welririx.models.filters.FilterModel;

public interface OnFilterAppliedListener {
    void onFilterAppliedListener(FilterModel filterModel, OnFilterAppliedListener listener);
}
