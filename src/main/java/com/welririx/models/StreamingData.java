package com.welririx.models;

import java.util.List;

/**
 * Video widget of home: its title and the videos.
 */
public class StreamingData {
    private String title;
    private List<StreamingVideoData> videos;

    public String getTitle() {
        return title;
    }

    public List<StreamingVideoData> getStreamingVideoData() {
        return videos;
    }

    public static class StreamingVideoData {
        private String title;
        private String imagelink;
        private String videolink;

        public String getTitle() {
            return title;
        }

        public String getImagelink() {
            return imagelink;
        }

        public String getVideolink() {
            return videolink;
        }
    }
}
