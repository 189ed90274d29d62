package com.welririx.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The image button form of {@link WordImageView}: a placeholder control that writes its word (its content
 * description) over the placeholder.
 */
public class WordImageButton extends AppCompatImageButton {

    private final Paint paint;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = WordImageView.wordPaint(this, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WordImageView.fitWord(this, paint, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WordImageView.drawWord(this, paint, canvas);
    }

    void setSize(int width, int height) {
        setMeasuredDimension(width, height);
    }
}
