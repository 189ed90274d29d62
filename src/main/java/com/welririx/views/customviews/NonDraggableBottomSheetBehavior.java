/*
 * A BottomSheetBehavior whose touch and nested-scroll callbacks all decline events, so neither
 * gestures on the sheet nor scrolling content inside it moves it. The sheet's state then changes
 * only through calls made in code on the behavior. Both constructors defer to the parent; the
 * Context and AttributeSet one lets CoordinatorLayout create the behavior from layout XML.
 */
package com.welririx.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class NonDraggableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public NonDraggableBottomSheetBehavior() {
        super();
    }

    public NonDraggableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Returning false leaves touches to the sheet's children instead of taking them as a drag.
        return false;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {

    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return false;

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Declining here means CoordinatorLayout sends none of the following pre-scroll, pre-fling
        // or stop callbacks to this behavior for that scroll.
        return false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
    }
}
