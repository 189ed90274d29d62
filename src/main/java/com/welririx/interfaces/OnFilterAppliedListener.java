/*
 * Callback that delivers the FilterResponse of an applied filter.
 */
package com.welririx.interfaces;

import com.welririx.models.viewall.FilterResponse;

public interface OnFilterAppliedListener {
    void onFilterAppliedListener(FilterResponse filterResponse);
}
