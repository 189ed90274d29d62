/*
 * Holds one draggable thumb of a range bar: its fixed vertical position, its movable x position,
 * its pressed state and how to draw it. The constructor decodes four bitmaps: normal and pressed,
 * for the min and the max thumb. Unless the radius and both colors are -1, it switches to drawing
 * a filled circle with paints built from those values or from defaults. Callers hit-test touches
 * with isInTargetZone, toggle the state with press and release, move the thumb with setX, then
 * call draw. draw picks an image or a circle by pressed state and by whether this is the start
 * thumb.
 */
package com.welririx.rangeBar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

public class Thumb {

    /**
     * Defaults used only in circle mode, when the caller passes -1 for the radius or for a color.
     */
    private static final float DEFAULT_THUMB_RADIUS_DP = 14;
    private static final int DEFAULT_THUMB_COLOR_NORMAL = 0xFF33B5E5;
    private static final int DEFAULT_THUMB_COLOR_PRESSED = 0xFF33B5E5;

    /**
     * Smallest touch half-extent in dp, so a thumb drawn smaller than this still gets a hit area
     * of at least this size.
     */
    private static final float MINIMUM_TARGET_RADIUS_DP = 24;

    private final Bitmap mImageNormalMin;
    private final Bitmap mImagePressedMin;
    private final Bitmap mImageNormalMax;
    private final Bitmap mImagePressedMax;

    private int mThumbColorNormal;
    private int mThumbColorPressed;

    private float mThumbRadiusPx;
    /**
     * Touch radius in px: the larger of {@link #MINIMUM_TARGET_RADIUS_DP} and the given thumb radius.
     */
    private final float mTargetRadiusPx;

    /**
     * Vertical centre in px, fixed at construction; mX is the horizontal centre and changes as the
     * thumb moves.
     */
    private final float mY;
    private float mX;
    /**
     * Half sizes of the min-thumb bitmaps, used to offset drawBitmap so the image is centred on
     * (mX, mY); the max-thumb images are drawn with these same halves.
     */
    private final float mHalfWidthNormal;
    private final float mHalfHeightNormal;

    private final float mHalfWidthPressed;
    private final float mHalfHeightPressed;

    private Paint mPaintNormal;
    private Paint mPaintPressed;

    private boolean mIsPressed = false;
    private boolean mUseBitmap;

    Thumb(Context context, float y, int thumbColorNormal, int thumbColorPressed, float thumbRadius,
          int imageNormalMinRes, int imageNormalMaxRes, int imagePressedMinRes, int imagePressedMaxRes) {
        Resources resources = context.getResources();
        mImageNormalMin = BitmapFactory.decodeResource(resources, imageNormalMinRes);
        mImageNormalMax = BitmapFactory.decodeResource(resources, imageNormalMaxRes);
        mImagePressedMin = BitmapFactory.decodeResource(resources, imagePressedMinRes);
        mImagePressedMax = BitmapFactory.decodeResource(resources, imagePressedMaxRes);

        // -1 in all three of radius, normal color and pressed color selects bitmap mode; any other
        // combination selects circle mode, where each remaining -1 falls back to its default.
        if(thumbRadius == -1 && thumbColorNormal == -1 && thumbColorPressed == -1){
            mUseBitmap = true;
        }else{
            mUseBitmap = false;
            if (thumbRadius == -1) {
                // applyDimension converts dp to px using the display density, e.g. 14 dp at
                // density 2 gives 28 px.
                this.mThumbRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_THUMB_RADIUS_DP, resources.getDisplayMetrics());
            } else {
                this.mThumbRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thumbRadius, resources.getDisplayMetrics());
            }
            if (thumbColorNormal == -1) {
                this.mThumbColorNormal = DEFAULT_THUMB_COLOR_NORMAL;
            } else {
                this.mThumbColorNormal = thumbColorNormal;
            }
            if (thumbColorPressed == -1) {
                this.mThumbColorPressed = DEFAULT_THUMB_COLOR_PRESSED;
            } else {
                this.mThumbColorPressed = thumbColorPressed;
            }

            mPaintNormal = new Paint();
            mPaintNormal.setColor(mThumbColorNormal);
            mPaintNormal.setAntiAlias(true);
            mPaintPressed = new Paint();
            mPaintPressed.setColor(mThumbColorPressed);
            mPaintPressed.setAntiAlias(true);
        }

        // Computed in both modes, so the min bitmaps are measured even when circles are drawn; the
        // initial mX below depends on this half width.
        mHalfWidthNormal = mImageNormalMin.getWidth() / 2f;
        mHalfHeightNormal = mImageNormalMin.getHeight() / 2f;

        mHalfWidthPressed = mImagePressedMin.getWidth() / 2f;
        mHalfHeightPressed = mImagePressedMin.getHeight() / 2f;

        // Both values are in dp here, and the max is cast to int before conversion, so a radius of
        // 30.5 dp becomes 30 dp, while -1 yields the 24 dp minimum.
        mTargetRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int)Math.max(MINIMUM_TARGET_RADIUS_DP, thumbRadius), resources.getDisplayMetrics());

        // Starts with the left edge of the normal image at x = 0.
        mX = mHalfWidthNormal;
        mY = y;
    }

    float getHalfWidth() {
        return mHalfWidthNormal;
    }

    float getHalfHeight() {
        return mHalfHeightNormal;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getX() {
        return mX;
    }

    boolean isPressed() {
        return mIsPressed;
    }

    void press() {
        mIsPressed = true;
    }

    void release() {
        mIsPressed = false;
    }

    /**
     * The hit area is a square, not a circle: a touch counts when both the x and y distances are
     * within mTargetRadiusPx, e.g. with a 48 px target a touch 40 px right and 40 px below the
     * centre still hits.
     */
    boolean isInTargetZone(float pressedX, float pressedY) {
        return Math.abs(pressedX - mX) <= mTargetRadiusPx && Math.abs(pressedY - mY) <= mTargetRadiusPx;
    }

    /**
     * isStartThumb chooses the min images over the max images; in circle mode both thumbs draw the
     * same circle and differ only by the pressed or normal paint.
     */
    void draw(Canvas canvas, boolean isStartThumb) {
        if(isStartThumb) {
            if(mUseBitmap) {
                Bitmap image = mIsPressed ? mImagePressedMin : mImageNormalMin;
                if(mIsPressed){
                    canvas.drawBitmap(image, mX - mHalfWidthPressed, mY - mHalfHeightPressed, null);
                }else{
                    canvas.drawBitmap(image, mX - mHalfWidthNormal, mY - mHalfHeightNormal, null);
                }
            }else{
                if(mIsPressed){
                    canvas.drawCircle(mX, mY, mThumbRadiusPx, mPaintPressed);
                }else{
                    canvas.drawCircle(mX, mY, mThumbRadiusPx, mPaintNormal);
                }
            }
        }else{
            if(mUseBitmap) {
                Bitmap image = mIsPressed ? mImagePressedMax : mImageNormalMax;
                if (mIsPressed) {
                    canvas.drawBitmap(image, mX - mHalfWidthPressed, mY - mHalfHeightPressed, null);
                } else {
                    canvas.drawBitmap(image, mX - mHalfWidthNormal, mY - mHalfHeightNormal, null);
                }
            }else{
                if(mIsPressed){
                    canvas.drawCircle(mX, mY, mThumbRadiusPx, mPaintPressed);
                }else{
                    canvas.drawCircle(mX, mY, mThumbRadiusPx, mPaintNormal);
                }
            }
        }

    }

}
