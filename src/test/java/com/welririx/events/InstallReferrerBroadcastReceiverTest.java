package com.welririx.events;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The install-referrer broadcast reaches the receiver the manifest declares, and the receiver
 * hands it on without failing.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerBroadcastReceiverTest {

    @Test
    public void referrerBroadcastIsHandled() {
        Context context = RuntimeEnvironment.getApplication();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
                .putExtra("referrer", "utm_source=test&utm_medium=unit");
        assertEquals(InstallReferrerBroadcastReceiver.class.getName(),
                context.getPackageManager().queryBroadcastReceivers(referrer, 0).get(0).activityInfo.name);
        new InstallReferrerBroadcastReceiver().onReceive(context, referrer);
    }
}
