/*
 * CoordinatorLayout behaviour that moves its child along with any CardView it depends on, keeping
 * the child at or above its laid-out position.
 */
package com.welririx.views.customviews;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewBehaviour extends CoordinatorLayout.Behavior<View> {

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof CardView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // For a card of height 200, translationY 0 gives -200 and translationY 250 gives 50, which
        // is clamped to 0.
        child.setTranslationY(Math.min(0f, dependency.getTranslationY() - dependency.getHeight()));
        return true;
    }
}
