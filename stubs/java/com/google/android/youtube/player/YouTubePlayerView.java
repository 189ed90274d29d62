// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar), which is not served:
// the player view. Initialising succeeds; the player plays nothing, and loadVideo shows the video's id on a plain dark surface.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, videoId -> {
            removeAllViews();
            TextView surface = new TextView(getContext());
            surface.setBackgroundColor(Color.BLACK);
            surface.setTextColor(Color.WHITE);
            surface.setGravity(Gravity.CENTER);
            surface.setText(videoId);
            addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }, false);
    }
}
