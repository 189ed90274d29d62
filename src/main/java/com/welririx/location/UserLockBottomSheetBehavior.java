/*
 * Bottom sheet behavior that can be frozen through the public userLock flag. While it is true,
 * touch, intercept and nested pre-fling callbacks return false without calling the base class, so
 * the sheet does not react to the user; while false, every callback defers to BottomSheetBehavior.
 */
package com.welririx.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class UserLockBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    // When true, touch, drag and fling gestures on the sheet are ignored
    public boolean userLock = false;

    public UserLockBottomSheetBehavior() {

    }

    /**
     * Two-argument constructor so the behavior can be inflated from a layout attribute.
     */
    public UserLockBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (userLock) {
            // Returning false leaves the event unconsumed, so it can reach other views.
            return false;
        } else {
            return super.onTouchEvent(parent, child, event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (userLock) {
            return false;
        } else {
            return super.onInterceptTouchEvent(parent, child, event);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        if (userLock) {
            return false;
        } else {
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        }
    }
}
