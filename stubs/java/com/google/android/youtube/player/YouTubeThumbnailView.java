// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar), which is not served:
// the thumbnail view. Initialising succeeds; its loader's setVideo shows a plain grey 16:9 placeholder picture and then
// reports it loaded.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubeThumbnailLoader() {
            private OnThumbnailLoadedListener loaded;

            @Override
            public void setVideo(String videoId) {
                Bitmap placeholder = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
                placeholder.eraseColor(Color.DKGRAY);
                setImageBitmap(placeholder);
                // reported after the caller's turn, as the real loader does, so a listener set after setVideo hears it
                post(() -> {
                    if (loaded != null) {
                        loaded.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
                    }
                });
            }

            @Override
            public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
                loaded = listener;
            }
        });
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }
}
