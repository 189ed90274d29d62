/*
 * Plays a single YouTube video in its own screen. The launching intent supplies a video item,
 * which is read before the base class's onCreate runs. The item's title goes on a framework
 * Toolbar set as the action bar, with an up arrow. The player view is initialized with the Google
 * API key from remote config, and once that succeeds the item's video id is loaded, unless the
 * player restored its earlier state.
 */
package com.welririx.views.activites;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toolbar;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.welririx.R;
import com.welririx.models.merchandizing.VMYouTubeVideoItem;
import com.welririx.preference.WelriRixPreference;

public class PIPVideoActivity extends YouTubeBaseActivity {

    private YouTubePlayerView youtube_player;
    private VMYouTubeVideoItem vmYouTubeVideoItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that vmYouTubeVideoItem is already set when initComponents
        // reads its title and video id.
        initArgs();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_pip_video);
        initComponents();
    }


    private void initArgs() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The key must match the one the launching screen used. This one parcel supplies both
            // the toolbar title and the video to play.
            vmYouTubeVideoItem = extras.getParcelable("youtube_item");
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow acts like the back button, but the call still falls through to super, so
        // this returns whatever the base class returns.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    private void initComponents() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Uses setActionBar with android.widget.Toolbar because YouTubeBaseActivity is a plain
        // Activity, not an AppCompat one.
        setActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        getActionBar().setTitle(vmYouTubeVideoItem.title);

        youtube_player = findViewById(R.id.youtube_player);
        youtube_player.initialize(WelriRixPreference.getRemoteConfig().getGoogleApiKey(), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // When wasRestored is true the player is resuming its previous state, so loading
                // the video again would restart it from the beginning.
                if (!wasRestored) {
                    player.loadVideo(vmYouTubeVideoItem.videoId);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
            }
        });
    }
}
