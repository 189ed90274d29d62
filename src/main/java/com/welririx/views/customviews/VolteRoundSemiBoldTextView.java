/*
 * Text view that starts in the VolteRounded semibold font from the app's assets, set in all three
 * constructors. setCustomTypeface can swap the font afterwards.
 */
package com.welririx.views.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VolteRoundSemiBoldTextView extends AppCompatTextView {

    public VolteRoundSemiBoldTextView(Context context) {
        super(context);
        // Set after super, so it replaces any typeface from XML attributes or styles.
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/VolteRounded-Semibold.otf");
        setTypeface(mTypeface);
    }

    public VolteRoundSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/VolteRounded-Semibold.otf");
        setTypeface(mTypeface);
    }

    public VolteRoundSemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/VolteRounded-Semibold.otf");
        setTypeface(mTypeface);
    }

    /**
     * The argument is a file name inside the assets fonts folder, so "VolteRounded-Medium.otf"
     * loads fonts/VolteRounded-Medium.otf. It replaces the current typeface whenever it is called.
     */
    public void setCustomTypeface(String asset) {
        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/"+asset);
        setTypeface(mTypeface);
    }
}
