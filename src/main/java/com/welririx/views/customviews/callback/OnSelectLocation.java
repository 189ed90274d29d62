/*
 * Callback contract through which a location picker reports a selection, with one method each for
 * saved, recent and trending locations.
 */
package com.welririx.views.customviews.callback;

import com.welririx.location.models.AddressModel;
import com.welririx.location.models.TrendingLocation;

public interface OnSelectLocation {

    public void onSelectSavedLocation(AddressModel addressModel);
    public void onSelectRecentLocation(AddressModel addressModel);
    public void onSelectTrendingLocation(TrendingLocation trendingLocation);

}
