// Stand-in for EasyFlipView (com.wajahatkarim:EasyFlipView, not served): a working two-sided card; the first child is the back, the second the front (shown first), and flipTheView turns it over.
package com.wajahatkarim3.easyflipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    private boolean showingBack;
    private int flipDuration = 400;

    public EasyFlipView(Context context) {
        super(context);
    }

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public boolean isBackSide() {
        return showingBack;
    }

    public boolean isFrontSide() {
        return !showingBack;
    }

    public void setFlipDuration(int flipDuration) {
        this.flipDuration = flipDuration;
    }

    public void flipTheView() {
        flipTheView(true);
    }

    public void flipTheView(boolean withAnimation) {
        if (!withAnimation) {
            showingBack = !showingBack;
            showSide();
            return;
        }
        ObjectAnimator firstHalf = ObjectAnimator.ofFloat(this, View.ROTATION_Y, 0f, 90f).setDuration(flipDuration / 2);
        firstHalf.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showingBack = !showingBack;
                showSide();
                ObjectAnimator.ofFloat(EasyFlipView.this, View.ROTATION_Y, -90f, 0f).setDuration(flipDuration / 2).start();
            }
        });
        firstHalf.start();
    }

    private void showSide() {
        View back = getChildCount() > 1 ? getChildAt(0) : null;
        View front = getChildAt(getChildCount() > 1 ? 1 : 0);
        if (back != null) {
            back.setVisibility(showingBack ? VISIBLE : GONE);
        }
        if (front != null) {
            front.setVisibility(showingBack && back != null ? GONE : VISIBLE);
        }
    }
}
