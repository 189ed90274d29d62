/*
 * Plays an animated GIF from a raw resource by decoding it once into an android.graphics.Movie and
 * drawing the matching frame on every draw pass. The XML constructors read the resource id from
 * styled attributes and hand it to setGIFPath, which stores the id and decodes it in initView. The
 * plain constructor runs initView with the default id of -1, so it decodes nothing until
 * setGIFPath is called. onDraw picks the frame from the time elapsed since the first draw and
 * invalidates itself, so drawing repeats for as long as a movie is loaded.
 */
package com.welririx.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.welririx.R;

import java.io.IOException;
import java.io.InputStream;

public class GIFView extends View {

    private Movie mMovie;
    private int mMovieWidth, mMovieHeight;
    private long mMovieStart;
    /**
     * -1 means no resource, and initView skips decoding for it.
     */
    private int mResourceID = -1;

    public GIFView(Context context) {
        super(context);
        initView();
    }

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray i = context.obtainStyledAttributes(attrs, R.styleable.GIFView);
        int src = i.getResourceId(R.styleable.GIFView_gifSource, -1);
        mMovieWidth = i.getDimensionPixelSize(R.styleable.GIFView_gifMovieWidth, -1);
        mMovieHeight = i.getDimensionPixelSize(R.styleable.GIFView_gifMovieHeight, -1);
        // The TypedArray is recycled once its values are read, before setGIFPath starts decoding.
        i.recycle();
        setGIFPath(src);
    }

    public GIFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray i = context.obtainStyledAttributes(attrs, R.styleable.GIFView);
        int src = i.getResourceId(R.styleable.GIFView_gifSource, -1);
        mMovieWidth = i.getDimensionPixelSize(R.styleable.GIFView_gifMovieWidth, -1);
        mMovieHeight = i.getDimensionPixelSize(R.styleable.GIFView_gifMovieHeight, -1);
        i.recycle();
        setGIFPath(src);
    }

    private void initView() {
        if (getResourceID() != -1) {
            InputStream ims = getContext().getResources().openRawResource(getResourceID());
            if (ims != null) {
                try {
                    mMovie = Movie.decodeStream(ims);
                } finally {
                    try {
                        // Runs in finally, so the stream is closed whether decoding succeeds or
                        // throws.
                        ims.close();
                    } catch (IOException e) {
                        // Nothing more to release.
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();

        // 0 means not started, so the first draw records its own time as the start and playback
        // counts from first display.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        if (mMovie != null) {

            int duration = mMovie.duration();
            // Elapsed time wraps modulo the duration so the animation loops: a 1200 ms movie with
            // 2500 ms elapsed shows frame time 100. A zero duration pins frame 0 and avoids a
            // modulo by zero.
            int relTime = duration > 0 ? (int) ((now - mMovieStart) % duration) : 0;
            mMovie.setTime(relTime);
            mMovie.draw(canvas, 0, 0);
            // Schedules the next draw at once, which is what advances the animation; it stops only
            // when mMovie is null.
            this.invalidate();
        }
    }

    public int getResourceID() {
        return mResourceID;
    }

    public void setGIFPath(int path) {
        this.mResourceID = path;
        initView();
    }
}
