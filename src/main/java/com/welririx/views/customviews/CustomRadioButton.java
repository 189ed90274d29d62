package com.welririx.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.welririx.R;

/**
 * Radio button whose font comes from the font attribute (the one CustomButton reads) or from setFont.
 */
public class CustomRadioButton extends AppCompatRadioButton {

    private Context context;

    public CustomRadioButton(Context context) {
        super(context);
        this.context = context;
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readFont(attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readFont(attrs);
    }

    private void readFont(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0);
        for (int i = 0, n = a.getIndexCount(); i < n; ++i) {
            // styleable index 0: font file name
            if (a.getIndex(i) == 0) {
                setFont(a.getString(0));
            }
        }
        a.recycle();
    }

    /**
     * The name is a file under assets/fonts, e.g. "a.ttf" loads "fonts/a.ttf".
     */
    public void setFont(String typeFaceName) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + typeFaceName));
        setIncludeFontPadding(false);
    }
}
