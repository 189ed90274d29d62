package com.welririx.models.filters;

/**
 * Sort option of the old filter payload.
 */
public class FilterSortBy {
}
