/*
 * Renders a five-star rating picker from Lottie animations and turns taps on a star into a rating
 * from 1 to 5. Each constructor inflates the layout and makes this view the click handler of every
 * star. onClick maps the tapped star's id to a number and hands it to setRating. setRating plays
 * the animation for that star and every lower one, rewinds the higher ones to frame zero, and then
 * notifies the registered listener.
 */
package com.welririx.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.welririx.R;
import com.welririx.utils.UtilityMethods;

public class SQRatingBarView extends LinearLayout implements View.OnClickListener {
    /**
     * Star views looked up in the inflated layout; every constructor fills them through
     * initComponent before anything else can use them.
     */
    private LottieAnimationView star5, star4, star3, star2, star1;
    /**
     * Last value passed to setRating, whether from code or from a tap; it stays 0 until the first
     * call.
     */
    private int rating;

    private OnRatingChangeListener onRatingChangeListener;
    /**
     * Called by setRating after the stars have been updated, with the same value that was stored.
     */
    public interface OnRatingChangeListener {
        void onRatingChange(int rating);
    }


    public SQRatingBarView(Context context) {
        super(context);
        initComponent();
    }

    public SQRatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SQRatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    /**
     * Inflates view_rating_bar straight into this LinearLayout (attachToRoot true), so the star
     * ids can be found on this view itself, then routes all five stars' clicks to onClick.
     */
    void initComponent(){
        (LayoutInflater.from(getContext()))
                .inflate(R.layout.view_rating_bar, this, true);

        star1 =  findViewById(R.id.star1);
        star2 =  findViewById(R.id.star2);
        star3 =  findViewById(R.id.star3);
        star4 =  findViewById(R.id.star4);
        star5 =  findViewById(R.id.star5);

        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
    }


    public int getRating() {
        return rating;
    }

    /**
     * For a rating n, stars above n are reset with setProgress(0f) and stars 1 to n replay their
     * animation; for example 3 clears stars 5 and 4 and plays 3, 2 and 1. A value outside 1 to 5
     * is still stored, but no star changes and the listener is not called.
     */
    public void setRating(int rating) {
        this.rating = rating;
        switch (rating){
            case 1:
                star5.setProgress(0f);
                star4.setProgress(0f);
                star3.setProgress(0f);
                star2.setProgress(0f);
                star1.playAnimation();
                if(onRatingChangeListener != null) onRatingChangeListener.onRatingChange(1);
                break;
            case 2:
                star5.setProgress(0f);
                star4.setProgress(0f);
                star3.setProgress(0f);
                star2.playAnimation();
                star1.playAnimation();
                if(onRatingChangeListener != null) onRatingChangeListener.onRatingChange(2);
                break;
            case 3:
                star5.setProgress(0f);
                star4.setProgress(0f);
                star3.playAnimation();
                star2.playAnimation();
                star1.playAnimation();
                if(onRatingChangeListener != null) onRatingChangeListener.onRatingChange(3);
                break;
            case 4:
                star5.setProgress(0f);
                star4.playAnimation();
                star3.playAnimation();
                star2.playAnimation();
                star1.playAnimation();
                if(onRatingChangeListener != null) onRatingChangeListener.onRatingChange(4);
                break;
            case 5:
                star5.playAnimation();
                star4.playAnimation();
                star3.playAnimation();
                star2.playAnimation();
                star1.playAnimation();
                if(onRatingChangeListener != null) onRatingChangeListener.onRatingChange(5);
                break;
        }
    }

    /**
     * The tapped star is first passed to UtilityMethods.disableViewFor with 1000, then its id
     * picks the rating, so tapping star4 acts exactly like setRating(4), including the listener
     * call.
     */
    @Override
    public void onClick(View v) {
        UtilityMethods.disableViewFor(v, 1000);
        switch(v.getId()){
            case R.id.star1:
                setRating(1);
                break;
            case R.id.star2:
                setRating(2);
                break;
            case R.id.star3:
                setRating(3);
                break;
            case R.id.star4:
                setRating(4);
                break;
            case R.id.star5:
                setRating(5);
                break;
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }
}
