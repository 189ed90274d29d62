package com.welririx.views.customviews.progressbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of bars, one per story; the current bar fills over the story duration, then the next
 * story starts. skip and reverse jump a story forward or back; pause and resume hold the fill.
 */
public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final int MAX = 1000;
    private final List<ProgressBar> bars = new ArrayList<>();
    private long storyDuration = 2000L;
    private StoriesListener storiesListener;
    private ObjectAnimator animator;
    private int current = -1;

    public StoriesProgressView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        removeAllViews();
        bars.clear();
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(gap, 0, gap, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    /**
     * Starts from the given story; the bars before it show full.
     */
    public void startStories(int from) {
        stopCurrent(-1);
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setProgress(i < from ? MAX : 0);
        }
        play(from);
    }

    public void skip() {
        if (current < 0 || current >= bars.size() - 1) {
            return;
        }
        stopCurrent(MAX);
        if (storiesListener != null) {
            storiesListener.onNext();
        }
        play(current + 1);
    }

    public void reverse() {
        if (current <= 0) {
            return;
        }
        stopCurrent(0);
        if (storiesListener != null) {
            storiesListener.onPrev();
        }
        bars.get(current - 1).setProgress(0);
        play(current - 1);
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void destroy() {
        stopCurrent(-1);
    }

    private void stopCurrent(int progress) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        if (progress >= 0 && current >= 0 && current < bars.size()) {
            bars.get(current).setProgress(progress);
        }
    }

    private void play(final int index) {
        if (index < 0 || index >= bars.size()) {
            return;
        }
        current = index;
        animator = ObjectAnimator.ofInt(bars.get(index), "progress", 0, MAX);
        animator.setDuration(storyDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (index + 1 < bars.size()) {
                    if (storiesListener != null) {
                        storiesListener.onNext();
                    }
                    play(index + 1);
                } else if (storiesListener != null) {
                    storiesListener.onComplete();
                }
            }
        });
        animator.start();
    }
}
