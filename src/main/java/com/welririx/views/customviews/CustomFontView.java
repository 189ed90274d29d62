package com.welririx.views.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welririx.utils.Typefaces;

/**
 * Icon glyph view: its text is drawn with the icon font (fonts/icomoon.ttf).
 */
public class CustomFontView extends AppCompatTextView {

    public CustomFontView(Context context) {
        super(context);
        setTypeface(Typefaces.get(context, "fonts/icomoon.ttf"));
    }

    public CustomFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typefaces.get(context, "fonts/icomoon.ttf"));
    }

    public CustomFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typefaces.get(context, "fonts/icomoon.ttf"));
    }
}
