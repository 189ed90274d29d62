/*
 * Measures a VideoView so it keeps the aspect ratio given to setVideoSize by shrinking one side of
 * the size the layout offers. Until a positive width and height are set, it just takes the default
 * size.
 */
package com.welririx.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MeasuredVideoView extends VideoView {


    public MeasuredVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MeasuredVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredVideoView(Context context) {
        super(context);
    }

    private int mVideoWidth;
    private int mVideoHeight;

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Compares ratios by cross-multiplying: a 1920x1080 video offered 1080x1080 gives
            // 1920*1080 > 1080*1080, so height becomes 1080*1080/1920 = 607 and width stays 1080.
            // Equal ratios keep both sides.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

}
