/*
 * Receives the install-referrer broadcast and passes the same Context and Intent in turn to a new
 * CampaignTrackingReceiver and a new Branch InstallListener. It then passes them to
 * InviteReferralHelper only when WelriRixPreference.isReferEarnActive() returns true, and that
 * preference is read again on each broadcast.
 */
package com.welririx.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.InviteReferralHelper;
import com.welririx.utils.MyLog;

import io.branch.referral.InstallListener;

public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "InstallReferrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.d(TAG, "Broadcast Received!");
        CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
        receiver.onReceive(context, intent);
        InstallListener installTracker = new InstallListener();
        installTracker.onReceive(context, intent);
        if (WelriRixPreference.isReferEarnActive()) {
            InviteReferralHelper.onReceive(context, intent);
        }
    }
}
