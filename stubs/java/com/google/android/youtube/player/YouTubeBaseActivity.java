// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar), which is not served: the base activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
