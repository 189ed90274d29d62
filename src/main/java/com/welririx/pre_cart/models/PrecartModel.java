package com.welririx.pre_cart.models;

/**
 * One pre-cart suggestion.
 */
public class PrecartModel {
}
