package com.welririx.visualmerchandizing.activity;

import android.content.Intent;

import com.welririx.BrowseSupport;
import com.welririx.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** A visual-merchandising page as the .../vm/{id} deep link opens it: its title and product widget. */
@RunWith(RobolectricTestRunner.class)
public class VisualMerchandizingActivityTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    @Test
    public void pageShowsTitleAndProductWidget() {
        Intent intent = ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 133);
        intent.putExtra("source", "summer");
        VisualMerchandizingActivity activity = BrowseSupport.launch(VisualMerchandizingActivity.class, intent);

        BrowseSupport.waitForText(activity, "Banana Robusta");
        List<String> texts = BrowseSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("Offers"));
        assertTrue(texts.toString(), String.join("|", texts).contains("Deals of the day"));
    }
}
