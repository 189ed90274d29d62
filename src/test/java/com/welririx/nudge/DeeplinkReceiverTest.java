package com.welririx.nudge;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.welririx.login.activity.LoginActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.specialdeal.activities.NewViewAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push click deep link handed to the receiver on a screen goes through handleDeepLink.
 */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkReceiverTest {

    @Test
    public void loginLinkOpensTheLoginScreenForAGuest() {
        WelriRixPreference.setStoreId("1");
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        new DeeplinkReceiver().onReceive(screen, new Intent().putExtra("clickDeepLinkPath", "welririx://login"));

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Main", started.getStringExtra("CLASS"));
    }

    @Test
    public void viewAllLinkWithoutATypeOpensTheViewAllPage() {
        WelriRixPreference.setStoreId("1");
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        new DeeplinkReceiver().onReceive(screen, new Intent().putExtra("clickDeepLinkPath", "welririx://viewallapi?cat_id=10"));

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewViewAllActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10", started.getStringExtra("cat_id"));
    }

    @Test
    public void productListLinkBeforeHomeHasLoadedTheCategoriesOpensNothing() {
        WelriRixPreference.setStoreId("1");
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        new DeeplinkReceiver().onReceive(screen, new Intent().putExtra("clickDeepLinkPath", "welririx://categorypl?cat_id=10&cat_id2=101"));

        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
