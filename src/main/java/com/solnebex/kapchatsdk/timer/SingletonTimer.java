/*
 * Process-wide holder of one java.util.Timer that schedules a ten-minute delayed task and can
 * cancel it. isCancelled is shared between the public calls and the timer thread. Once it is true,
 * the next start call discards the cancelled Timer and creates a new one before scheduling,
 * because a cancelled Timer rejects new tasks.
 */
package com.solnebex.kapchatsdk.timer;

import java.util.Timer;
import java.util.TimerTask;

public class SingletonTimer {
    private static SingletonTimer instance_;
    ISingletonTimer timer;
    Timer stopTimer = new Timer();
    volatile boolean isCancelled = false;

    public boolean isCancelled() {
        return isCancelled;
    }

    private SingletonTimer() {
    }

    public static SingletonTimer GetInstance() {
        if (instance_ == null) instance_ = new SingletonTimer();
        return instance_;
    }

    /**
     * Each call replaces the stored callback, and tasks still pending on the same Timer read the
     * field when they fire, so they call the newest callback.
     */
    public void startTimerTask(ISingletonTimer singeltonTimer) {
        timer = singeltonTimer;
        if (isCancelled) {
            stopTimer.cancel();
            stopTimer = new Timer();
            isCancelled = false;
        }
        stopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.stopKapChatServiceTimer();
            }
        }, 1000 * 60 * 10);
    }

    /**
     * Runs no callback. When the delay ends it only sets isCancelled, so the next start call
     * replaces the Timer.
     */
    public void startTimerTask() {
        if (isCancelled) {
            stopTimer.cancel();
            stopTimer = new Timer();
            isCancelled = false;
        }
        stopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                isCancelled = true;
            }
        }, 1000 * 60 * 10);
    }

    public void stopTimerTask() {
        // Cancelling an already cancelled Timer has no effect, so the Timer is always cancelled.
        stopTimer.cancel();
        if (!isCancelled) {
            isCancelled = true;
        }
    }
}
