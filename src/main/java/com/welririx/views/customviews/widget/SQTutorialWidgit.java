/*
 * Shows a tutorial overlay with a pulsing ripple. The ripple starts as soon as the view is built.
 * Tapping the overlay hides it and stops the ripple. showView(true) stores in preferences that the
 * tutorial was shown, then shows the overlay and restarts the ripple. showView(false) only hides
 * the overlay.
 */
package com.welririx.views.customviews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welririx.R;
import com.welririx.preference.WelriRixPreference;
import com.welririx.views.customviews.RippleBackground;

public class SQTutorialWidgit extends LinearLayout {

    private RippleBackground layout_ripplepulse;
    private RelativeLayout rlTopTutorialView;

    public SQTutorialWidgit(Context context, int layout) {
        super(context);
        initComponent(context);
    }

    public SQTutorialWidgit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(context);
    }

    public SQTutorialWidgit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(context);
    }

    void initComponent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.sq_tutorial_view, this, true);

        rlTopTutorialView = findViewById(R.id.rl_top_tutorial_view);
        layout_ripplepulse = findViewById(R.id.layout_ripplepulse);
        // The ripple runs from construction, before any showView call.
        layout_ripplepulse.startRippleAnimation();
        rlTopTutorialView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTopTutorialView.setVisibility(GONE);
                layout_ripplepulse.stopRippleAnimation();
            }
        });
    }

    public void showView(boolean isShowTutorial) {
        if(isShowTutorial){
            // This branch always stores true, because isShowTutorial is true here.
            WelriRixPreference.setTutorialShownStatus(isShowTutorial);
            rlTopTutorialView.setVisibility(VISIBLE);
            layout_ripplepulse.startRippleAnimation();
        }
        else {
            rlTopTutorialView.setVisibility(GONE);
        }
    }
}
