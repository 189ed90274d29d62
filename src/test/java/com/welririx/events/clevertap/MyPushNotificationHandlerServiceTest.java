package com.welririx.events.clevertap;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The push handler service as the manifest declares it: private to the app, started only (binding refused), and
 * kept alive: the system restarts it, with no intent, after killing it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPushNotificationHandlerServiceTest {

    @Test
    public void declaredPrivateAndRestartedAfterKill() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(context.getPackageManager().getServiceInfo(new ComponentName(context, MyPushNotificationHandlerService.class),
                PackageManager.GET_META_DATA).exported);
        MyPushNotificationHandlerService service = Robolectric.buildService(MyPushNotificationHandlerService.class).create().get();
        assertNull(service.onBind(null));
        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_REDELIVERY, 2));
    }
}
