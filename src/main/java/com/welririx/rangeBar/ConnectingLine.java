/*
 * Draws the bar segment between two thumbs as a straight horizontal line at a fixed y. Its stroke
 * width is given in dp and changed to pixels once, at construction.
 */
package com.welririx.rangeBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

public class ConnectingLine {

    private final float mY;
    private final Paint mPaint;
    private final float mConnectingLineWeight;

    ConnectingLine(Context context, float y, float connectingLineWeight, int connectingLineColor) {
        // Converts dp to pixels for this screen, so the weight 2 on a density-2.0 screen gives a
        // 4-pixel stroke.
        mConnectingLineWeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                connectingLineWeight,
                context.getResources().getDisplayMetrics());

        mPaint = new Paint();
        mPaint.setColor(connectingLineColor);
        mPaint.setStrokeWidth(mConnectingLineWeight);
        mPaint.setAntiAlias(true);

        mY = y;
    }

    void draw(Canvas canvas, Thumb leftThumb, Thumb rightThumb) {
        final float leftX;
        final float rightX;

        leftX = leftThumb.getX();
        rightX = rightThumb.getX();

        // Both ends share mY, so the line is horizontal from the left thumb's x to the right
        // thumb's x.
        canvas.drawLine(leftX, mY, rightX, mY, mPaint);
    }

}
