/*
 * A started service that does no work: it refuses binding by returning null, and START_STICKY asks
 * the system to restart it if it is killed.
 */
package com.welririx.events.clevertap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyPushNotificationHandlerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        super.onStartCommand(intent, flag, startId);
        return START_STICKY;
    }

}
