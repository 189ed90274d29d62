package com.welririx.views.customviews;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws its text with a given Typeface and, when given, a colour.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface newType;
    private final Integer color;

    public CustomTypefaceSpan(String family, Typeface type) {
        this(family, type, null);
    }

    public CustomTypefaceSpan(String family, Typeface type, Integer color) {
        super(family);
        newType = type;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint);
    }

    private void applyCustomTypeFace(Paint paint) {
        if (color != null) {
            paint.setColor(color);
        }
        if (newType == null) {
            return;
        }
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Keep bold/italic the old face asked for but the new one lacks.
        int fake = oldStyle & ~newType.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(newType);
    }
}
