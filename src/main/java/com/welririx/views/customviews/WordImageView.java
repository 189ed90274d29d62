package com.welririx.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image control whose art is a plain placeholder: it writes its content description, the word that says what
 * it does, over the placeholder (in the control's android:textColor, white unless given), and is at least as wide
 * and high as that word. A tap on the word is a tap on the control.
 */
public class WordImageView extends AppCompatImageView {

    private final Paint paint;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = wordPaint(this, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        fitWord(this, paint, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, paint, canvas);
    }

    void setSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    static Paint wordPaint(ImageView view, AttributeSet attrs) {
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(array.getColor(0, Color.WHITE));
        array.recycle();
        paint.setTextSize(dp(view, 12));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        return paint;
    }

    /** Widens and heightens a measured control to hold its word, where its size is not fixed. */
    static void fitWord(ImageView view, Paint paint, int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence word = view.getContentDescription();
        if (word == null) {
            return;
        }
        int width = Math.max(view.getMeasuredWidth(), (int) (paint.measureText(word.toString()) + dp(view, 16)));
        int height = Math.max(view.getMeasuredHeight(), (int) (paint.getFontSpacing() + dp(view, 8)));
        int fittedWidth = View.resolveSize(width, widthMeasureSpec);
        int fittedHeight = View.resolveSize(height, heightMeasureSpec);
        if (view instanceof WordImageView) {
            ((WordImageView) view).setSize(fittedWidth, fittedHeight);
        } else {
            ((WordImageButton) view).setSize(fittedWidth, fittedHeight);
        }
    }

    /** Writes the word in the middle, smaller where the control's fixed width is narrower than the word. */
    static void drawWord(ImageView view, Paint paint, Canvas canvas) {
        CharSequence word = view.getContentDescription();
        if (word == null) {
            return;
        }
        float size = paint.getTextSize();
        float room = view.getWidth() - dp(view, 4);
        float wordWidth = paint.measureText(word.toString());
        if (wordWidth > room && room > 0) {
            paint.setTextSize(size * room / wordWidth);
        }
        float baseline = view.getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
        canvas.drawText(word.toString(), view.getWidth() / 2f, baseline, paint);
        paint.setTextSize(size);
    }

    private static float dp(View view, int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
