package com.welririx.appinbox;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.CoreState;
import com.clevertap.android.sdk.response.CleverTapResponseHelper;
import com.clevertap.android.sdk.response.InboxResponse;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A message arriving in the CleverTap inbox lights the home bell with the unread count, and the bell opens the inbox
 * listing it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInboxTest {

    @Test
    public void messageArrivingInTheInboxShowsOnTheBellAndInTheInbox() throws Exception {
        BrowseSupport.startWithStore();
        NewMainActivity home = BrowseSupport.launch(NewMainActivity.class, null);
        assertEquals(View.GONE, home.findViewById(R.id.action_notification).getVisibility());

        // CleverTap's server answers with an inbox message; the SDK takes it in as it takes in each of its answers
        JSONObject answer = new JSONObject("{\"inbox_notifs\":[{\"_id\":\"m1\",\"msg\":{\"type\":\"simple\",\"content\":[{"
                + "\"title\":{\"text\":\"Mangoes are in\"},\"message\":{\"text\":\"Alphonso at 20% off\"},"
                + "\"action\":{\"hasUrl\":true,\"url\":{\"android\":{\"text\":\"welririx://category?cat_id=30\"}}}}]}}]}");
        CoreState cleverTap = CleverTapAPI.getDefaultInstance(home).getCoreState();
        new InboxResponse(new CleverTapResponseHelper(), cleverTap.getConfig(), cleverTap.getCTLockManager(),
                cleverTap.getCallbackManager(), cleverTap.getControllerManager()).processResponse(answer, answer.toString(), home);

        BrowseSupport.waitUntil(() -> home.findViewById(R.id.action_notification).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_toolbar_notification_count)).getText().toString());
        BrowseSupport.tap(home.findViewById(R.id.action_notification));
        Activity inbox = BrowseSupport.follow(home);
        BrowseSupport.waitForText(inbox, "Mangoes are in");
        assertTrue(BrowseSupport.texts(inbox).contains("Alphonso at 20% off"));

        // the back control is a shape with no name on it, and takes the user back
        View back = inbox.findViewById(R.id.ic_action_up);
        assertTrue(back instanceof ImageView && ((ImageView) back).getDrawable() != null);
        AppTestSupport.assertShows(back);
        back.performClick();
        assertTrue(inbox.isFinishing());
    }
}
