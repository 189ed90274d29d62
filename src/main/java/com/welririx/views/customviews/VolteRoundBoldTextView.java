/*
 * Text view that draws in the VolteRounded bold font loaded from the app's assets. Each of the
 * three constructors sets it, whether the view is built in code or inflated from XML.
 */
package com.welririx.views.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VolteRoundBoldTextView extends AppCompatTextView {

    public VolteRoundBoldTextView(Context context) {
        super(context);
        // The typeface is set after super, so it replaces any typeface applied from XML attributes
        // or styles. Each instance loads its own Typeface from assets.
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/VolteRounded-Bold.otf");
        setTypeface(mTypeface);
    }

    public VolteRoundBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/VolteRounded-Bold.otf");
        setTypeface(mTypeface);
    }

    public VolteRoundBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/VolteRounded-Bold.otf");
        setTypeface(mTypeface);
    }
}
