/*
 * Binds one YouTube video with optional caption lines. The YouTubePlayerView initializes
 * asynchronously, so the first bind registers a ready listener that stores the player and cues the
 * current item. Later binds cue directly on the stored player. The caption block is shown only
 * when text1 is present, and text2 only within it.
 */
package com.welririx.views.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.welririx.R;
import com.welririx.models.merchandizing.VMYouTubeVideoItem;
import com.welririx.utils.StringUtils;

public class YouTubePlayerViewHolder extends RecyclerView.ViewHolder {
    private final YouTubePlayerView youTubePlayerView;
    private YouTubePlayer youTubePlayer;
    /**
     * Guards against registering a second ready listener when the holder is rebound before the
     * player has initialized.
     */
    private boolean playerListenerAdded;
    private VMBannerAdapter.BannerClickListener bannerClickListener;
    private VMYouTubeVideoItem vmYouTubeVideoItem;
    private TextView text1, text2;
    private final View layoutText;

    public YouTubePlayerViewHolder(@NonNull View itemView, VMBannerAdapter.BannerClickListener bannerClickListener) {
        super(itemView);
        this.bannerClickListener = bannerClickListener;
        youTubePlayerView = itemView.findViewById(R.id.youtube_player_view);
        text1 = itemView.findViewById(R.id.text1);
        text2 = itemView.findViewById(R.id.text2);
        layoutText = itemView.findViewById(R.id.layout_text);
    }

    public void loadYoutubeVideo(VMYouTubeVideoItem vmYouTubeVideoItem) {
        this.vmYouTubeVideoItem = vmYouTubeVideoItem;
        if (youTubePlayer != null) {
            // cueVideo loads the video at 0 seconds without starting playback.
            youTubePlayer.cueVideo(vmYouTubeVideoItem.videoId, 0);
        } else if (!playerListenerAdded) {
            playerListenerAdded = true;
            // The player becomes usable only once initialised; keep it for later binds
            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer initializedYouTubePlayer) {
                    youTubePlayer = initializedYouTubePlayer;
                    // Reads the holder's field rather than the captured argument, so if a later
                    // bind happened before ready, the newest item is cued.
                    initializedYouTubePlayer.cueVideo(YouTubePlayerViewHolder.this.vmYouTubeVideoItem.videoId, 0);
                }
            });
        }
        // text2 is only considered when text1 is non-empty; without text1 the whole layout is gone
        // and text2 is never shown.
        if (StringUtils.isNotEmpty(vmYouTubeVideoItem.text1)) {
            layoutText.setVisibility(View.VISIBLE);
            text1.setText(vmYouTubeVideoItem.text1);
            if (StringUtils.isNotEmpty(vmYouTubeVideoItem.text2)) {
                text2.setVisibility(View.VISIBLE);
                text2.setText(vmYouTubeVideoItem.text2);
            } else
                text2.setVisibility(View.GONE);
        } else {
            layoutText.setVisibility(View.GONE);
        }
    }
}
