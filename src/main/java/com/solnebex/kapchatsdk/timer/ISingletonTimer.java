package com.solnebex.kapchatsdk.timer;

public interface ISingletonTimer {
    void stopKapChatServiceTimer();
}
