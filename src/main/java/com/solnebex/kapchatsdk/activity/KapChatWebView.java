package com.solnebex.kapchatsdk.activity;

import android.os.Bundle;

/**
 * The chat opened on a topic (extra "message"): the topic titles the screen and, with extra
 * "sendTopic", goes out as the first message. While it is shown, new messages raise no
 * notification ("webviewseen").
 */
public class KapChatWebView extends KapchatScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String topic = getIntent().getStringExtra("message");
        if (topic != null && !topic.isEmpty()) {
            setChatTitle(topic);
            if (savedInstanceState == null && getIntent().getBooleanExtra("sendTopic", false)) {
                sendMessage(topic);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSharedPreferences("kapchatnewRef", MODE_PRIVATE).edit().putBoolean("webviewseen", true).apply();
    }

    @Override
    protected void onPause() {
        getSharedPreferences("kapchatnewRef", MODE_PRIVATE).edit().putBoolean("webviewseen", false).apply();
        super.onPause();
    }
}
