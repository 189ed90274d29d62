// Stand-in for Branch's old install-referrer receiver io.branch.referral.InstallListener (gone from the served Branch library): ignores the broadcast.
package io.branch.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
