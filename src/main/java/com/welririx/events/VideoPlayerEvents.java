/*
 * Carries a video player state and the source it came from as a plain value object.
 */
package com.welririx.events;

public class VideoPlayerEvents {
    //Player States
    public static final int STATE_STOP = 11;
    public static final int STATE_PLAY = 12;
    public static final int STATE_PAUSE = 13;

    /**
     * The constructor accepts any int, not just the STATE_ constants.
     */
    public int player_state;
    public String source;

    public VideoPlayerEvents(int player_state, String source) {
        this.player_state = player_state;
        this.source = source;
    }
}
