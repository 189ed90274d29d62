package com.welririx.appinbox;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.login.AccountSteps;
import com.welririx.views.activites.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The notification screens: the inbox with nothing saved, and the offers list for a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void emptyInboxSaysSo() {
        AppInboxActivity inbox = Robolectric.buildActivity(AppInboxActivity.class).setup().get();

        assertTrue(BrowseSupport.texts(inbox).contains("No notifications yet"));
    }

    @Test
    public void guestSeesTheSignInBannerOverTheOffers() {
        AppTestSupport.startServer();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();

        AccountSteps.settle(() -> ((RecyclerView) screen.findViewById(R.id.rv_notif_offer_unsigned)).getAdapter() != null);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_signin_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.vp_notification).getVisibility());
    }
}
