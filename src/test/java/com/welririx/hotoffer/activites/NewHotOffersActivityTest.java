package com.welririx.hotoffer.activites;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.models.LocationWidgetModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The offer zone as the navigation drawer opens it: category tabs, their deal tabs and the deal's products. */
@RunWith(RobolectricTestRunner.class)
public class NewHotOffersActivityTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    @Test
    public void offerZoneShowsFirstCategoryWithItsDealProducts() {
        LocationWidgetModel location = new LocationWidgetModel();
        location.setLocation("Navigation Drawer Offer Zone");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHotOffersActivity.class);
        intent.putExtra("Location Widget", new com.google.gson.Gson().toJson(location));
        intent.putExtra("hotOfferType", "category");
        NewHotOffersActivity activity = BrowseSupport.launch(NewHotOffersActivity.class, intent);

        BrowseSupport.waitForText(activity, "Banana Robusta");
        List<String> texts = BrowseSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("10% - 20%"));
        assertTrue(texts.toString(), String.join("|", texts).contains("Apple Shimla"));
        // only the selected category's products: the hot onion is under the next tab
        assertTrue(texts.toString(), texts.contains("Onion & Potato"));
        assertFalse(texts.toString(), String.join("|", texts).contains("Greenleaf Onion"));
        TabLayout categories = activity.findViewById(R.id.tl_hot_offer_first);
        assertEquals(4, categories.getTabCount());

        // another category tab loads that category's deal and products
        categories.getTabAt(1).select();
        BrowseSupport.waitForText(activity, "Greenleaf Onion");
    }
}
