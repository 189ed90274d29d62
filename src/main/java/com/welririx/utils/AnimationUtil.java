package com.welririx.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.welririx.interfaces.OnAnimationListener;

/**
 * Property animations shared by the screens. Methods that return an animator leave starting it to
 * the caller; the void ones start right away.
 */
public class AnimationUtil {

    /**
     * Scales X and Y together from one factor to another.
     */
    public static AnimatorSet scale(View view, long duration, long startDelay, float from, float to) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        return animatorSet;
    }

    /**
     * Same scaling for a tab label, as one animator.
     */
    public static ValueAnimator scale(TextView view, long duration, long startDelay, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to));
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    public static ObjectAnimator fadeIn(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration);
    }

    public static ObjectAnimator fadeOut(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(duration);
    }

    public static ObjectAnimator translateY(View view, long duration, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to).setDuration(duration);
    }

    /**
     * Moves the view down by the given distance after the delay.
     */
    public static ObjectAnimator translateDown(View view, long duration, long startDelay, float distance) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, distance);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * Changes nothing on screen; used as a pause inside a sequence.
     */
    public static ObjectAnimator fakeAnimation(View view, long duration) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), view.getAlpha()).setDuration(duration);
    }

    /**
     * Fades the view in with a view animation, making it visible first.
     */
    public static void animationFadeIn(Context context, View view, long duration) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Rocks the view between two angles, repeatCount extra times.
     */
    public static AnimatorSet shake(View view, long duration, long startDelay, int repeatCount, float from, float to) {
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, View.ROTATION, from, to, from, -to, from);
        rotate.setDuration(duration);
        rotate.setRepeatCount(repeatCount);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(startDelay);
        animatorSet.play(rotate);
        return animatorSet;
    }

    /**
     * One set per view: each rises by the given distance while fading in, each starting
     * delayStep after the one before.
     */
    public static AnimatorSet[] translateUpFadeInMultiple(float distance, long duration, long delayStep, View... views) {
        AnimatorSet[] animatorSets = new AnimatorSet[views.length];
        for (int i = 0; i < views.length; i++) {
            views[i].setAlpha(0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(views[i], View.TRANSLATION_Y, distance, 0f),
                    ObjectAnimator.ofFloat(views[i], View.ALPHA, 0f, 1f));
            animatorSet.setDuration(duration);
            animatorSet.setStartDelay(i * delayStep);
            animatorSets[i] = animatorSet;
        }
        return animatorSets;
    }

    /**
     * Endless pulse between minScale and maxScale, starting after the delay.
     */
    public static void scaleUpScaleDown(View view, float maxScale, long startDelay, float minScale) {
        AnimatorSet animatorSet = pulse(view, maxScale, 1000, minScale);
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
    }

    /**
     * Endless pulse between minScale and maxScale, already started; cancel it to stop.
     */
    public static AnimatorSet scaleUpScaleDownNew(View view, float maxScale, long duration, float minScale) {
        AnimatorSet animatorSet = pulse(view, maxScale, duration, minScale);
        animatorSet.start();
        return animatorSet;
    }

    private static AnimatorSet pulse(View view, float maxScale, long duration, float minScale) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, minScale, maxScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, minScale, maxScale);
        for (ObjectAnimator animator : new ObjectAnimator[]{scaleX, scaleY}) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * Opens the view to its wrapped height.
     */
    public static void expand(final View view, long duration) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
        animator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Shrinks the view to nothing, then hides it.
     */
    public static void collapse(final View view, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getMeasuredHeight(), 0);
        animator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Grows the view's width from 0 to the given width.
     */
    public static void increaseWidth(OnAnimationListener listener, View view, int width) {
        view.setVisibility(View.VISIBLE);
        animateWidth(listener, view, 0, width);
    }

    /**
     * Shrinks the view's width from the given width to 0.
     */
    public static void decreaseWidth(OnAnimationListener listener, View view, int width) {
        animateWidth(listener, view, width, 0);
    }

    private static void animateWidth(final OnAnimationListener listener, final View view, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(animation -> {
            view.getLayoutParams().width = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.OnAnimationEnded(view);
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }
}
