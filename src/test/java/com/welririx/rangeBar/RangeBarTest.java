package com.welririx.rangeBar;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RangeBarTest {

    private final int[] reported = {-1, -1};

    private RangeBar laidOut(int ticks) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RangeBar bar = new RangeBar(RuntimeEnvironment.getApplication());
        parent.addView(bar);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        parent.layout(0, 0, 1000, parent.getMeasuredHeight());
        bar.setTickCount(ticks);
        bar.setOnRangeBarChangeListener((rangeBar, left, right) -> {
            reported[0] = left;
            reported[1] = right;
        });
        return bar;
    }

    private static void touch(RangeBar bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void indicesOutsideTheTicksAreHeldAtTheEnds() {
        RangeBar bar = laidOut(11);
        bar.setThumbIndices(-3, 40);
        assertEquals(0, reported[0]);
        assertEquals(10, reported[1]);
    }

    @Test
    public void draggingTheRightThumbSnapsToTheNearestTick() {
        RangeBar bar = laidOut(11);
        float right = bar.getRightThumb().getX();
        float left = bar.getLeftThumb().getX();
        float tick = (right - left) / 10;
        touch(bar, MotionEvent.ACTION_DOWN, right);
        touch(bar, MotionEvent.ACTION_MOVE, left + tick * 6.4f);
        touch(bar, MotionEvent.ACTION_UP, left + tick * 6.4f);
        assertEquals(0, reported[0]);
        assertEquals(6, reported[1]);
        assertEquals(left + tick * 6, bar.getRightThumb().getX(), 0.5f);
    }

    @Test
    public void theLeftThumbCannotPassTheRightOne() {
        RangeBar bar = laidOut(5);
        bar.setThumbIndices(0, 2);
        float end = bar.getWidth();
        touch(bar, MotionEvent.ACTION_DOWN, bar.getLeftThumb().getX());
        touch(bar, MotionEvent.ACTION_MOVE, end);
        assertEquals(2, reported[0]);
        assertEquals(2, reported[1]);
    }
}
