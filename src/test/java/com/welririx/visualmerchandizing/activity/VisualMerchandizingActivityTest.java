package com.welririx.visualmerchandizing.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void closingThePageReleasesItsVideoPlayer() {
        int before = playbackThreads();
        Intent intent = ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 133);
        intent.putExtra("source", "summer");
        ActivityController<VisualMerchandizingActivity> page = Robolectric.buildActivity(VisualMerchandizingActivity.class, intent).setup();
        AppTestSupport.frame();
        RecyclerView list = page.get().findViewById(R.id.recycler_view);
        BrowseSupport.waitForText(page.get(), "Banana Robusta");
        // scrolled down to the page's video
        list.scrollToPosition(list.getAdapter().getItemCount() - 2);
        BrowseSupport.waitUntil(() -> playbackThreads() > before);
        page.pause().stop().destroy();
        BrowseSupport.waitUntil(() -> playbackThreads() == before);
    }

    /** The players alive: each has its own playback thread until it is released. */
    private static int playbackThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getName().equals("ExoPlayer:Playback")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void shareWithoutWhatsAppOpensTheShareSheetWithThePageLink() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a phone: an intent no app takes fails
        ResolveInfo sheet = new ResolveInfo(); // the phone's share sheet; WhatsApp is not installed
        sheet.activityInfo = new android.content.pm.ActivityInfo();
        sheet.activityInfo.packageName = "android";
        sheet.activityInfo.name = "com.android.internal.app.ChooserActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), sheet);
        Intent intent = ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 133);
        intent.putExtra("source", "summer");
        VisualMerchandizingActivity activity = BrowseSupport.launch(VisualMerchandizingActivity.class, intent);
        BrowseSupport.waitForText(activity, "Banana Robusta");

        AppTestSupport.touch(activity.findViewById(R.id.iv_share));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("This week's offers at WelriRix: https://www.shop.example/vm/summer",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
