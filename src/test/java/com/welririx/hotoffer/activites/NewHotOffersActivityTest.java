package com.welririx.hotoffer.activites;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.models.LocationWidgetModel;
import com.welririx.views.fragments.OfferClusterBottomSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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

    private static Intent offerZoneIntent() {
        LocationWidgetModel location = new LocationWidgetModel();
        location.setLocation("Navigation Drawer Offer Zone");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHotOffersActivity.class);
        intent.putExtra("Location Widget", new com.google.gson.Gson().toJson(location));
        intent.putExtra("hotOfferType", "category");
        return intent;
    }

    private static NewHotOffersActivity openOfferZone() {
        NewHotOffersActivity activity = BrowseSupport.launch(NewHotOffersActivity.class, offerZoneIntent());
        BrowseSupport.waitForText(activity, "Banana Robusta");
        return activity;
    }

    @Test
    public void offerZoneShowsFirstCategoryWithItsDealProducts() {
        NewHotOffersActivity activity = openOfferZone();
        List<String> texts = BrowseSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("10% - 20%"));
        assertTrue(texts.toString(), String.join("|", texts).contains("Apple Shimla"));
        // only the selected category's products: the hot rice is under the next tab
        assertTrue(texts.toString(), texts.contains("Staples"));
        assertFalse(texts.toString(), String.join("|", texts).contains("Basmati"));
        TabLayout categories = activity.findViewById(R.id.tl_hot_offer_first);
        assertEquals(3, categories.getTabCount());

        // another category tab loads that category's deal and products
        categories.getTabAt(1).select();
        BrowseSupport.waitForText(activity, "Basmati Rice Classic");
    }

    /** The category tabs show whole names on a 411 dp screen (four fixed tabs broke them letter by letter). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void categoryTabsShowWholeNames() {
        NewHotOffersActivity activity = openOfferZone();
        BrowseSupport.assertTabShowsWhole(activity.findViewById(R.id.tl_hot_offer_first), "Fruits & Vegetables");
    }

    @Test
    public void dealClusterSheetListsTheDealsProducts() {
        NewHotOffersActivity activity = openOfferZone();
        Bundle deal = new Bundle();
        deal.putString("deal_id", "bogo");
        activity.onFragmentRequested(1500, deal, false);
        OfferClusterBottomSheet[] sheet = new OfferClusterBottomSheet[1];
        BrowseSupport.waitUntil(() -> (sheet[0] = (OfferClusterBottomSheet) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OfferClusterBottomSheet && ((OfferClusterBottomSheet) f).getDialog() != null).findFirst().orElse(null)) != null
                && ((TextView) sheet[0].getDialog().findViewById(R.id.deals_title)).getText().length() > 0);
        assertEquals("Buy 1 Get 1 Free", ((TextView) sheet[0].getDialog().findViewById(R.id.deals_title)).getText().toString());
        String texts = String.join("|", BrowseSupport.texts(sheet[0].getDialog().getWindow().getDecorView()));
        assertTrue(texts, texts.contains("Tea Gold") && texts.contains("Dishwash Bar") && !texts.contains("Banana"));
    }

    @Test
    public void dealClusterSheetStillLoadsWhenTheScreenIsLeftWhileItLoads() {
        ActivityController<NewHotOffersActivity> controller = Robolectric.buildActivity(NewHotOffersActivity.class, offerZoneIntent()).setup();
        NewHotOffersActivity activity = controller.get();
        BrowseSupport.waitForText(activity, "Banana Robusta");
        Bundle deal = new Bundle();
        deal.putString("deal_id", "bogo");
        activity.onFragmentRequested(1500, deal, false);
        activity.getSupportFragmentManager().executePendingTransactions();
        // the user leaves the app before the deal's products come, and comes back
        controller.pause().stop().restart().resume();
        OfferClusterBottomSheet sheet = (OfferClusterBottomSheet) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OfferClusterBottomSheet).findFirst().get();
        BrowseSupport.waitUntil(() -> ((TextView) sheet.getDialog().findViewById(R.id.deals_title)).getText().length() > 0);
        String texts = String.join("|", BrowseSupport.texts(sheet.getDialog().getWindow().getDecorView()));
        assertTrue(texts, texts.contains("Tea Gold") && texts.contains("Dishwash Bar"));
    }
}
