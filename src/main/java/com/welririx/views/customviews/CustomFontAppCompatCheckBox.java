package com.welririx.views.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box whose font comes from the font attribute (the one CustomButton reads) or from setFont.
 */
public class CustomFontAppCompatCheckBox extends AppCompatCheckBox {

    public CustomFontAppCompatCheckBox(Context context) {
        super(context);
    }

    public CustomFontAppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFonts.readFont(this, attrs);
    }

    public CustomFontAppCompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomFonts.readFont(this, attrs);
    }

    /**
     * The name is a file under assets/fonts, e.g. "a.ttf" loads "fonts/a.ttf".
     */
    public void setFont(String typeFaceName) {
        CustomFonts.setFont(this, typeFaceName);
    }
}
