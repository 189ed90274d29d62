/*
 * Handles a broadcast whose extras may carry a click deep-link path. When the extras hold a
 * non-empty "clickDeepLinkPath" and the receiving context is an Activity, the path is parsed as a
 * Uri and passed to the shared deep-link handler, tagged with a location label. A missing path key
 * or a missing payload key is only logged.
 */
package com.welririx.nudge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.MyLog;
import com.welririx.utils.UtilityMethods;

public class DeeplinkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("clickDeepLinkPath")) {
                String deeplinkPath = bundle.getString("clickDeepLinkPath");
                // The deep-link handler needs an Activity, so a null or empty path, or any other
                // kind of context, drops the link without logging anything.
                if (deeplinkPath != null && !deeplinkPath.equals("") && (context instanceof Activity)) {

                    LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                    // The location label marks where this deep link came from when the handler
                    // receives it.
                    locationWidgetModel.setLocation("Netcore Deep Link");

                    UtilityMethods.handleDeepLink((Activity) context, Uri.parse(deeplinkPath), locationWidgetModel);

                }
            } else {
                MyLog.v("Activity", "does not have deeplink path.");
            }
            if (bundle.containsKey("clickCustomPayload")) {
                bundle.getString("clickCustomPayload");
            } else {
                MyLog.v("Activity", "does not have custom payload.");
            }
        }
    }
}
