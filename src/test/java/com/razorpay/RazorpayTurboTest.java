package com.razorpay;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the bundled Turbo plugin. */
@RunWith(RobolectricTestRunner.class)
public class RazorpayTurboTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test(expected = RuntimeException.class)
    public void aListenerOfTheWrongTypeIsRefused() {
        new RazorpayTurbo().getLinkedUpiAccounts(activity, "9876543210", new Object());
    }
}
