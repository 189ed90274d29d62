/*
 * Starts KapchatScreenActivity for a result from the held activity, using the caller's request
 * code so its onActivityResult can match the reply.
 */
package com.solnebex.kapchatsdk;

import android.app.Activity;
import android.content.Intent;

import com.solnebex.kapchatsdk.activity.KapchatScreenActivity;

public class Util {
    Activity activity;
    public Util(Activity activity1)
    {
        activity=activity1;
    }
    public void startTest( int requestCode)
    {
        Intent intent=new Intent(activity, KapchatScreenActivity.class);
        activity.startActivityForResult(intent,requestCode);

    }
}
