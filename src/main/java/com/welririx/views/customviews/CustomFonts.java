package com.welririx.views.customviews;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welririx.R;

/**
 * The font handling the custom text views share: the font attribute CustomButton reads, and fonts by file name.
 */
final class CustomFonts {

    private CustomFonts() {
    }

    /** Applies the font named by the view's font attribute (styleable index 0), if it has one. */
    static void readFont(TextView view, AttributeSet attrs) {
        TypedArray a = view.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0);
        for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
            // styleable index 0: font file name
            if (a.getIndex(i) == R.styleable.CustomButton_fontName) {
                setFont(view, a.getString(R.styleable.CustomButton_fontName));
            }
        }
        a.recycle();
    }

    /** The name is a file under assets/fonts, e.g. "a.ttf" loads "fonts/a.ttf". */
    static void setFont(TextView view, String typeFaceName) {
        view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + typeFaceName));
        view.setIncludeFontPadding(false);
    }
}
