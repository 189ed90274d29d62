package com.welririx.rangeBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.welririx.R;

/**
 * A horizontal bar of evenly spaced ticks with two thumbs that select a range of tick indices.
 * Dragging a thumb snaps it to the nearest tick and reports both indices to the listener.
 */
public class RangeBar extends View {

    private static final float DEFAULT_HEIGHT_DP = 48;
    private static final float DEFAULT_THUMB_RADIUS_DP = 10;
    private static final int DEFAULT_BAR_COLOR = 0xFFCCCCCC;
    private static final int DEFAULT_CONNECTING_LINE_COLOR = 0xFF33B5E5;

    private int mTickCount = 3;
    private int mLeftIndex = 0;
    private int mRightIndex = mTickCount - 1;

    private Thumb mLeftThumb;
    private Thumb mRightThumb;
    private ConnectingLine mConnectingLine;
    private final Paint mBarPaint = new Paint();

    private OnRangeBarChangeListener mListener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarPaint.setColor(DEFAULT_BAR_COLOR);
        mBarPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        mBarPaint.setAntiAlias(true);
        createThumbs(dpToPx(DEFAULT_HEIGHT_DP) / 2f);
    }

    /**
     * Thumbs keep a fixed y, so they are made again whenever the height changes.
     */
    private void createThumbs(float y) {
        mLeftThumb = new Thumb(getContext(), y, DEFAULT_CONNECTING_LINE_COLOR, DEFAULT_CONNECTING_LINE_COLOR, DEFAULT_THUMB_RADIUS_DP,
                R.drawable.circle_solid_blue, R.drawable.circle_solid_blue, R.drawable.circle_solid_blue, R.drawable.circle_solid_blue);
        mRightThumb = new Thumb(getContext(), y, DEFAULT_CONNECTING_LINE_COLOR, DEFAULT_CONNECTING_LINE_COLOR, DEFAULT_THUMB_RADIUS_DP,
                R.drawable.circle_solid_blue, R.drawable.circle_solid_blue, R.drawable.circle_solid_blue, R.drawable.circle_solid_blue);
        mConnectingLine = new ConnectingLine(getContext(), y, 4, DEFAULT_CONNECTING_LINE_COLOR);
        placeThumbs();
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float barLeft() {
        return getPaddingLeft() + dpToPx(DEFAULT_THUMB_RADIUS_DP * 2);
    }

    private float barRight() {
        float right = getWidth() - getPaddingRight() - dpToPx(DEFAULT_THUMB_RADIUS_DP * 2);
        return Math.max(right, barLeft());
    }

    private float tickX(int index) {
        return barLeft() + (barRight() - barLeft()) * index / (mTickCount - 1);
    }

    private int nearestIndex(float x) {
        float width = barRight() - barLeft();
        if (width <= 0)
            return 0;
        int index = Math.round((x - barLeft()) / width * (mTickCount - 1));
        return Math.max(0, Math.min(mTickCount - 1, index));
    }

    private void placeThumbs() {
        mLeftThumb.setX(tickX(mLeftIndex));
        mRightThumb.setX(tickX(mRightIndex));
    }

    public Thumb getLeftThumb() {
        return mLeftThumb;
    }

    public Thumb getRightThumb() {
        return mRightThumb;
    }

    public int getLeftIndex() {
        return mLeftIndex;
    }

    public int getRightIndex() {
        return mRightIndex;
    }

    /**
     * Sets the number of ticks (at least 2) and moves the thumbs to both ends.
     */
    public void setTickCount(int tickCount) {
        mTickCount = Math.max(2, tickCount);
        mLeftIndex = 0;
        mRightIndex = mTickCount - 1;
        placeThumbs();
        notifyListener();
        invalidate();
    }

    /**
     * Indices outside 0..tickCount-1 are held at the nearest end.
     */
    public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
        mLeftIndex = Math.max(0, Math.min(mTickCount - 1, leftThumbIndex));
        mRightIndex = Math.max(mLeftIndex, Math.min(mTickCount - 1, rightThumbIndex));
        placeThumbs();
        notifyListener();
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    private void notifyListener() {
        if (mListener != null)
            mListener.onIndexChangeListener(this, mLeftIndex, mRightIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) dpToPx(DEFAULT_HEIGHT_DP);
        MeasureSpecMode heightMode = MeasureSpecMode.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpecMode.EXACTLY)
            height = MeasureSpec.getSize(heightMeasureSpec);
        else if (heightMode == MeasureSpecMode.AT_MOST)
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createThumbs(h / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(barLeft(), y, barRight(), y, mBarPaint);
        mConnectingLine.draw(canvas, mLeftThumb, mRightThumb);
        mLeftThumb.draw(canvas, true);
        mRightThumb.draw(canvas, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When both thumbs are under the finger, the one nearer the touch wins.
                boolean onLeft = mLeftThumb.isInTargetZone(x, event.getY());
                boolean onRight = mRightThumb.isInTargetZone(x, event.getY());
                if (onLeft && onRight) {
                    if (Math.abs(x - mLeftThumb.getX()) <= Math.abs(x - mRightThumb.getX()))
                        onRight = false;
                    else
                        onLeft = false;
                }
                if (onLeft)
                    mLeftThumb.press();
                else if (onRight)
                    mRightThumb.press();
                else
                    return false;
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mLeftThumb.isPressed())
                    mLeftThumb.setX(Math.max(barLeft(), Math.min(x, mRightThumb.getX())));
                else if (mRightThumb.isPressed())
                    mRightThumb.setX(Math.min(barRight(), Math.max(x, mLeftThumb.getX())));
                else
                    return false;
                moveToNearestTicks();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLeftThumb.release();
                mRightThumb.release();
                placeThumbs();
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
        }
        return false;
    }

    /**
     * Recomputes the indices from the dragged thumbs and reports only a real change.
     */
    private void moveToNearestTicks() {
        int left = nearestIndex(mLeftThumb.getX());
        int right = nearestIndex(mRightThumb.getX());
        if (left != mLeftIndex || right != mRightIndex) {
            mLeftIndex = left;
            mRightIndex = right;
            notifyListener();
        }
    }

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }
}
