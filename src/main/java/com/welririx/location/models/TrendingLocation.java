package com.welririx.location.models;

/**
 * A trending place of a city with its coordinates.
 */
public class TrendingLocation {
    public String name;
    public double latitude;
    public double longitude;
}
