/*
 * Shows a titled row of tabs over streaming videos and plays the selected one in a single
 * ExoPlayer held in a static field. Because the field is static, every instance of this holder
 * shares that one player. Binding rebuilds the tabs, sizes the video frame and schedules a 100 ms
 * delayed load of the selected video; actual playback starts in the player listener once the
 * player reports STATE_READY. Visibility and play, pause and stop requests arrive as EventBus
 * events on the main thread. The player, the selected tab index and the saved seek position all
 * outlive a single bind.
 */
package com.welririx.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.tabs.TabLayout;
import com.welririx.MyApplication;
import com.welririx.R;
import com.welririx.eventbus.VisibleWidgetIndexEvent;
import com.welririx.events.VideoPlayerEvents;
import com.welririx.home.model.CheckVisibleIndexEvent;
import com.welririx.home.model.HomeVisibleIndexEvent;
import com.welririx.models.StreamingData;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays only when the holder's position lies in the reported visible range and the user has not
 * paused. The user-paused flag and the seek position are kept in WelriRixPreference.
 */
public class HomeVideoStreamingViewHolder extends HomePageViewHolder {
    /**
     * Static, so it is shared by all instances; each new holder releases the previous player and
     * replaces it.
     */
    public static ExoPlayer player;
    private final View layoutContent;
    RelativeLayout video_frame;
    private TabLayout freshTabs;
    private TextView title;
    private ImageView thumb_img;
    /**
     * Tracks whether playback was last requested or stopped; the play control uses it to choose
     * between pausing and playing.
     */
    private Boolean play = true;
    /**
     * playerIsReady is set on STATE_READY and cleared by prepareThePlayer. indexActivated is set
     * only by VisibleWidgetIndexEvent and gates auto-play on ready.
     */
    private boolean playerIsReady, indexActivated;
    private StyledPlayerView videoView;
    private ImageView audioControl;
    private ImageView playControl;
    private Boolean audio = true;
    private StreamingData data;
    /**
     * Static, so the chosen tab survives rebinds and is shared across instances; binding clamps it
     * back to 0 when it is out of range.
     */
    private static int selectedIndex;
    private StreamingData.StreamingVideoData selectedVideoData;

    public HomeVideoStreamingViewHolder(View view) {
        super(view);
        // The stop event is posted before this holder registers, so only holders that are already
        // registered receive it; any of them that is playing pauses and saves its position.
        EventBus.getDefault().post(new VideoPlayerEvents(11, "view holder created"));
        EventBus.getDefault().register(this);
        this.layoutContent = view.findViewById(R.id.layout_content);
        this.title = view.findViewById(R.id.text_title);
        this.freshTabs = view.findViewById(R.id.fresh_tabs);
        this.videoView = view.findViewById(R.id.video_view);
        this.thumb_img = view.findViewById(R.id.thumbnail_view);
        this.video_frame = view.findViewById(R.id.video_img_frame);
        this.audioControl = view.findViewById(R.id.audio_control);
        this.playControl = view.findViewById(R.id.play_control);
        this.videoView.setUseController(false);
        // The existing player is released before the field is overwritten, so an older holder
        // still bound to it now refers to a released player.
        if (player != null) {
            player.release();
        }
        player = new ExoPlayer.Builder(view.getContext()).build();
        MyLog.d("video_log", "onCreateViewHolder");
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the video is routed through the play control, so both paths
                // share the same toggle logic.
                playControl.performClick();
            }
        });
        player.addListener(playerListener);
        audioControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio is toggled by volume alone, 0 or 1, without changing the playback state.
                if (audio) {
                    audio = false;
                    player.setVolume(0f);
                    audioControl.setImageResource(R.drawable.mute);
                } else {
                    audio = true;
                    player.setVolume(1f);
                    audioControl.setImageResource(R.drawable.unmute);
                }
            }
        });

    }


    /**
     * Each bind reattaches the shared player to this view and rebuilds all per-item UI. The video
     * load and the visibility check are deferred by 100 ms and 300 ms respectively.
     */
    public void onBindData(final Activity activity, StreamingData object) {
        data = object;
        MyLog.d("video_log", "onBindData");
        // The adapter unregisters a recycled holder, so a holder bound again listens again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        registerFragmentLifeCycle();
        // Playback from the previous binding is paused before the new content is set up.
        if (player.isPlaying()) {
            player.pause();
        }
        if (object != null) {
            layoutContent.setVisibility(View.VISIBLE);
            videoView.setPlayer(player);
            title.setText(object.getTitle());
            // For example, a saved index of 3 with only 2 videos resets to 0.
            if (selectedIndex >= object.getStreamingVideoData().size()) {
                selectedIndex = 0;
            }
            // The thumbnail loads only for a non-empty, valid URL; otherwise the previous image
            // stays in place.
            if (StringUtils.isNotEmpty(object.getStreamingVideoData().get(selectedIndex).getImagelink()) && URLUtil.isValidUrl(object.getStreamingVideoData().get(selectedIndex).getImagelink())) {
                thumb_img.setVisibility(View.VISIBLE);
                Glide.with(activity).load(object.getStreamingVideoData().get(selectedIndex).getImagelink()).into(thumb_img);
            }
            if (StringUtils.isNotEmpty(object.getStreamingVideoData().get(selectedIndex).getVideolink())) {
                selectedVideoData = object.getStreamingVideoData().get(selectedIndex);
                // Removing any pending setup before posting means rapid rebinds or tab switches
                // result in a single media load after 100 ms.
                handler.removeCallbacks(setupPlayerRunnable);
                handler.postDelayed(setupPlayerRunnable, 100);
            }
            // The listener is detached while the tabs are rebuilt and reselected. Otherwise adding
            // the first tab and calling selectTab would fire onTabSelected, resetting the saved
            // seek and scheduling another load. It is attached again after selection.
            freshTabs.removeOnTabSelectedListener(onTabSelectListener);
            freshTabs.removeAllTabs();
            for (StreamingData.StreamingVideoData bean : object.getStreamingVideoData()) {
                TabLayout.Tab tab = freshTabs.newTab();
                // The tooltip is cleared on the tab view both before and after addTab.
                TooltipCompat.setTooltipText(tab.view, null);
                freshTabs.addTab(tab.setText(bean.getTitle()));
                TooltipCompat.setTooltipText(tab.view, null);
            }

            for (int i = 0; i < freshTabs.getTabCount(); i++) {
                // The TabLayout's first child holds the tab views, and child i is tab i; each tab
                // gets a 25 px right margin.
                View marginView = ((ViewGroup) freshTabs.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) marginView.getLayoutParams());
                marginLayoutParams.setMargins(0, 0, 25, 0);
                marginView.requestLayout();
            }

            freshTabs.setSelectedTabIndicator(activity.getDrawable(R.drawable.cta_button_bg));
            freshTabs.selectTab(freshTabs.getTabAt(selectedIndex));
            freshTabs.addOnTabSelectedListener(onTabSelectListener);


            // Keep the video frame at an 800:450 ratio of the screen width minus side padding
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            float density = displayMetrics.density;
            int paddingLeft = 10;
            int paddingRight = 10;
            // For example, a 1080 px wide screen at density 3 gives 1080 − 20 × 3 = 1020, so the
            // height is 1020 × 450 / 800 = 573.75, truncated to 573.
            float actualWidth = screenWidth - (paddingLeft + paddingRight) * density;
            int desiredHeight = (int) (actualWidth * 450f / 800f);
            ((LinearLayout.LayoutParams) video_frame.getLayoutParams()).height = desiredHeight;

            playControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user's choice is saved to the preference so that later visibility events
                    // will not auto-play a video the user has paused.
                    if (play) {
                        WelriRixPreference.setUserPaused(true);
                        pausePlayer("control");
                    } else {
                        WelriRixPreference.setUserPaused(false);
                        playVideo("control");
                    }
                }
            });
            // Posted 300 ms after bind, which is after the 100 ms player setup has been scheduled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new CheckVisibleIndexEvent());
                    MyLog.d("video_log", "video on bind");
                }
            }, 300);
        } else {
            hideLayout();
        }
    }

    /**
     * Besides collapsing the row, a playing video is paused, which also saves its position.
     */
    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
        if (player != null && player.isPlaying()) {
            pausePlayer("hide layout");
        }
    }

    private TabLayout.OnTabSelectedListener onTabSelectListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Switching to a different video clears the saved seek so that the new video starts
            // from 0.
            if (selectedIndex != tab.getPosition()) {
                WelriRixPreference.setPlayerSeekTime(0);
            }
            selectedIndex = tab.getPosition();
            selectedVideoData = data.getStreamingVideoData().get(selectedIndex);
            if (StringUtils.isNotEmpty(selectedVideoData.getImagelink()) && URLUtil.isValidUrl(selectedVideoData.getImagelink())) {
                thumb_img.setVisibility(View.VISIBLE);
                // The application context is used here because the listener has no reference to
                // the Activity.
                Glide.with(MyApplication.context).load(selectedVideoData.getImagelink()).into(thumb_img);
            }
            if (StringUtils.isNotEmpty(selectedVideoData.getVideolink())) {
                handler.removeCallbacks(setupPlayerRunnable);
                handler.postDelayed(setupPlayerRunnable, 100);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    private void setControlImage(int resourceId) {
        playControl.setImageResource(resourceId);
        playControl.invalidate();
    }

    /**
     * Loads and prepares the selected video, showing the thumbnail and the play icon. Playback
     * does not start here; the STATE_READY branch of playerListener decides whether to play. A
     * start analytics event is sent on each load, not on each play.
     */
    private Runnable setupPlayerRunnable = new Runnable() {
        @Override
        public void run() {
            sendStartMediaEvent(itemView.getContext(), selectedVideoData);
            MediaItem mediaItem = MediaItem.fromUri(selectedVideoData.getVideolink());
            player.setMediaItem(mediaItem);
            prepareThePlayer();
            thumb_img.setVisibility(View.VISIBLE);
            setControlImage(R.drawable.play);
        }
    };

    /**
     * Stores the current position in the preference so that a later STATE_READY can seek back to
     * it.
     */
    private void pausePlayer(String source) {
        MyLog.d("video_log", "pause video from " + source);
        play = false;
        WelriRixPreference.setPlayerSeekTime(player.getCurrentPosition());
        player.pause();
        setControlImage(R.drawable.play);
    }

    private Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            MyLog.d("video_log", "onPlaybackStateChanged " + getPlayerState(state));
            // Auto-play on ready requires that the user has not paused and that indexActivated is
            // set. Otherwise the thumbnail and play icon stay visible.
            if (state == Player.STATE_READY) {
                playerIsReady = true;
                if (!WelriRixPreference.userPaused() && indexActivated) {
                    thumb_img.setVisibility(View.GONE);
                    setControlImage(R.drawable.pause);
                    player.play();
                    MyLog.d("video_log", "Seek available : " + WelriRixPreference.getPlayerSeekTime());
                    if (WelriRixPreference.getPlayerSeekTime() > 0) {
                        // The seek is posted to run after play() and is cleared once it is used.
                        // For example, pausing at 12000 ms and preparing again seeks to 12000
                        // once, after which the saved value is 0.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                player.seekTo(WelriRixPreference.getPlayerSeekTime());
                                WelriRixPreference.setPlayerSeekTime(0);
                            }
                        });
                    }
                } else {
                    thumb_img.setVisibility(View.VISIBLE);
                    setControlImage(R.drawable.play);
                }
            } else if (state == Player.STATE_ENDED) {
                WelriRixPreference.setPlayerSeekTime(0);
                play = false;
                player.stop();
                player.seekTo(0);
                setControlImage(R.drawable.play);
                sendCompleteMediaEvent(itemView.getContext(), selectedVideoData);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VisibleWidgetIndexEvent event) {
        // The index > 0 check excludes position 0 and NO_POSITION (−1). For example, with a
        // visible range of 2–5, position 3 is activated and position 6 is not.
        final int index = getAbsoluteAdapterPosition();
        indexActivated = false;
        if (index > 0) {
            if (index >= event.firstVisiblePosition && index <= event.lastVisiblePosition) {
                indexActivated = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeVisibleIndexEvent event) {
        thumb_img.setVisibility(View.VISIBLE);
        final int index = getAbsoluteAdapterPosition();
        // Play requires a positive first index and this position inside [firstIndex, lastIndex];
        // out of range, a playing video is paused.
        if (index > 0 && event.firstIndex > 0 && index >= event.firstIndex && index <= event.lastIndex) {
            MyLog.d("video_log", "video play with in index First:" + event.firstIndex + " My:" + index + " Last:" + event.lastIndex);
            if (!WelriRixPreference.userPaused()) {
                playVideo("Index Event");
            } else {
                thumb_img.setVisibility(View.VISIBLE);
                play = false;
                handler.removeCallbacks(setupPlayerRunnable);
                handler.postDelayed(setupPlayerRunnable, 100);
                setControlImage(R.drawable.play);
            }
        } else if (player.isPlaying()) {
            pausePlayer("Index Event");
        }
    }

    private void playVideo(String source) {
        MyLog.d("video_log", "play video " + source + " State : " + getPlayerState(player.getPlaybackState()));
        // An idle player (never prepared, or stopped at the end) must be prepared first, and the
        // thumbnail stays until it is ready; play() then starts once the player reaches ready.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            thumb_img.setVisibility(View.VISIBLE);
            prepareThePlayer();
        } else {
            thumb_img.setVisibility(View.GONE);
        }
        if (playerIsReady) {
            thumb_img.setVisibility(View.GONE);
        }
        setControlImage(R.drawable.pause);
        play = true;
        player.play();
    }

    private void prepareThePlayer() {
        // Clearing the flag means the thumbnail logic waits for the next STATE_READY.
        playerIsReady = false;
        player.prepare();
    }

    // player_state 11: stop, 12: play, 13: pause
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoPlayerEvents event) {
        if (player == null) return;
        // Stop always shows the thumbnail. Pause shows it only when the player is not ready. Play
        // is ignored while playing or while the user has paused.
        if (event.player_state == 11 && player.isPlaying()) {
            thumb_img.setVisibility(View.VISIBLE);
            pausePlayer("Stop Event " + event.source);
        } else if (event.player_state == 13 && player.isPlaying()) {
            if (!playerIsReady) thumb_img.setVisibility(View.VISIBLE);
            pausePlayer("Pause Event" + event.source);
        } else if (event.player_state == 12 && !player.isPlaying() && player != null) {
            if (!WelriRixPreference.userPaused())
                playVideo("Play Event " + event.source);
        }
    }

    /**
     * Builds the analytics map for a load of the selected video and posts it through
     * UtilityMethods.
     */
    private void sendStartMediaEvent(Context context, StreamingData.StreamingVideoData selectedVideoData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Event Name", "Fresh Video");
        map.put("Action", "Start");
        map.put("Name", selectedVideoData.getTitle());
        map.put("Page Name", "Home Page");
        map.put("Page Type", "Home Page");
        UtilityMethods.postCleverTapCustomEvent(context, map);
    }

    /**
     * The same map as the start event with the action "Complete", sent from the STATE_ENDED
     * branch.
     */
    private void sendCompleteMediaEvent(Context context, StreamingData.StreamingVideoData selectedVideoData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Event Name", "Fresh Video");
        map.put("Action", "Complete");
        map.put("Name", selectedVideoData.getTitle());
        map.put("Page Name", "Home Page");
        map.put("Page Type", "Home Page");
        UtilityMethods.postCleverTapCustomEvent(context, map);
    }


    private void registerFragmentLifeCycle() {
    }


    /**
     * Maps a player state to a label for logging; any value outside the four known states yields
     * "NA".
     */
    public String getPlayerState(int state) {
        String playerState = null;

        if (state == Player.STATE_READY) {
            playerState = "STATE_READY";
        } else if (state == Player.STATE_BUFFERING) {
            playerState = "STATE_BUFFERING";
        } else if (state == Player.STATE_ENDED) {
            playerState = "STATE_ENDED";
        } else if (state == Player.STATE_IDLE) {
            playerState = "STATE_IDLE";
        } else {
            playerState = "NA";
        }
        return playerState;
    }
}
