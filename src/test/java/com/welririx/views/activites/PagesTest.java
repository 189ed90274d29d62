package com.welririx.views.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.models.merchandizing.VMYouTubeVideoItem;
import com.welririx.utils.UtilityMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video, web page and instruction screens, opened the way their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void setUp() {
        BrowseSupport.startWithStore();
    }

    @Test
    public void videoScreenShowsTheVideoTitleAndLoadsItsVideoInThePlayer() {
        // as the visual-merchandising page parses a video and its carousel (YouTubeItemListAdapter) opens it
        VMYouTubeVideoItem item = new Gson().fromJson("{\"type\":\"youtube_video\",\"title\":\"Cooking with millets\",\"videoId\":\"abc123\"}",
                VMYouTubeVideoItem.class);
        Bundle extras = new Bundle();
        extras.putParcelable("youtube_item", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPVideoActivity.class).putExtras(extras);
        PIPVideoActivity video = BrowseSupport.launch(PIPVideoActivity.class, intent);
        assertEquals("Cooking with millets", video.getActionBar().getTitle().toString());
        assertFalse(video.isFinishing());
        // the player was given the video (the player stand-in shows the id it loads)
        ArrayList<View> loaded = new ArrayList<>();
        video.findViewById(R.id.youtube_player).findViewsWithText(loaded, "abc123", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, loaded.size());
        AppTestSupport.assertShows(loaded.get(0));
    }

    @Test
    public void drawerAboutUsOpensTheServersPage() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        Fragment drawer = home.getSupportFragmentManager().findFragmentByTag("800");
        drawer.getView().findViewById(R.id.btn_nav_about_us).performClick();
        WebViewActivity page = (WebViewActivity) BrowseSupport.follow(home);
        WebView web = page.findViewById(R.id.web_view);
        BrowseSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("about us"));
    }

    @Test
    public void instructionsShowTheServersFirstStep() {
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        UtilityMethods.getInstructionAPI(home, 19.1364, 72.8296, "Order Detail", "1001", "placed", "1");
        // the steps' 4 s timers start once the pictures load; frames only move as the test moves the clock
        ShadowChoreographer.setPaused(true);
        ViewInstructionsActivity steps = (ViewInstructionsActivity) BrowseSupport.follow(home);
        assertEquals("Step 1", ((TextView) steps.findViewById(R.id.step)).getText().toString());
        assertTrue(((TextView) steps.findViewById(R.id.step_desc)).getText().length() > 0);
    }
}
