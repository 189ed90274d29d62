/*
 * Button whose text can use a font loaded from the app's assets fonts folder, chosen either by the
 * fontName XML attribute or by calling setFont. The two constructors that take attributes read
 * fontName and apply it through setFont, while the plain constructor applies no font and leaves
 * the default typeface.
 */
package com.welririx.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.welririx.R;

public class CustomButton extends AppCompatButton {

    private Context context;

    public CustomButton(Context context) {
        super(context);
        this.context = context;
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0);
        // Only attributes actually set in XML are visited, so without fontName the inherited
        // typeface is kept.
        for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
            int attr = a.getIndex(i);
            // styleable index 0: font file name
            if (attr == R.styleable.CustomButton_fontName) {
                setFont(a.getString(R.styleable.CustomButton_fontName));
            }
        }
        a.recycle();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0);
        for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CustomButton_fontName) {
                setFont(a.getString(R.styleable.CustomButton_fontName));
            }
        }
        a.recycle();
    }

    /**
     * The name is appended to "fonts/", so it must be the full asset file name including its
     * extension; turning off font padding removes the extra space TextView adds above and below
     * the glyphs.
     */
    public void setFont(String typeFaceName) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + typeFaceName));
        setIncludeFontPadding(false);
    }

}
