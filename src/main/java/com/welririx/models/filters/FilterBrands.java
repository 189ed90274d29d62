package com.welririx.models.filters;

/**
 * Brand entry of the old filter payload.
 */
public class FilterBrands {
}
