/*
 * Plain holder pairing a state name with its list of TrendingLocation entries in city.
 */
package com.welririx.location.models;

import java.util.ArrayList;

public class TrendingState {
    public String name;
    public ArrayList<TrendingLocation> city;
}
