// Stand-in for Google Analytics (play-services-analytics): builds the hit map the stand-in Tracker ignores.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            hit.put("campaignUrl", url);
            return this;
        }

        public Map<String, String> build() {
            return hit;
        }
    }
}
