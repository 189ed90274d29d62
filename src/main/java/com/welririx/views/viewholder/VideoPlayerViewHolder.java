/*
 * Plays one video item inline: each holder owns an ExoPlayer attached to its StyledPlayerView, and
 * loadVideo sizes the view to the video's aspect ratio and starts playback. The context must be a
 * LifecycleOwner so the player can be tied to its lifetime.
 */
package com.welririx.views.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.welririx.R;
import com.welririx.models.merchandizing.VMInstaVideoItem;

public class VideoPlayerViewHolder extends RecyclerView.ViewHolder {
    private final ExoPlayer player;
    private final StyledPlayerView playerView;
    private Context context;
    private VMBannerAdapter.BannerClickListener bannerClickListener;

    public VideoPlayerViewHolder(Context context, @NonNull View itemView, VMBannerAdapter.BannerClickListener bannerClickListener) {
        super(itemView);
        this.context = context;
        this.bannerClickListener = bannerClickListener;
        playerView = itemView.findViewById(R.id.video_view);
        player = new ExoPlayer.Builder(itemView.getContext()).build();
        playerView.setPlayer(player);
        // The player is released with the screen that shows the list.
        ((LifecycleOwner) context).getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                player.release();
            }
        });
    }

    public void loadVideo(VMInstaVideoItem vmInstaVideoItem) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
        // Height scales the screen width by the video's height/width in integers, multiplying
        // first, e.g. 1080 px wide with a 1080x1920 video gives 1080*1920/1080 = 1920 px.
        layoutParams.height = context.getResources().getDisplayMetrics().widthPixels * vmInstaVideoItem.height / vmInstaVideoItem.width;
        // Setting a new item replaces whatever a previous bind loaded; prepare then play starts it
        // at once.
        player.setMediaItem(MediaItem.fromUri(vmInstaVideoItem.videoUrl));
        player.prepare();
        player.play();
    }
}
