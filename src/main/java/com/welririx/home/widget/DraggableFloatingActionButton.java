package com.welririx.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The floating image button of the home page: it can be dragged anywhere inside its parent, and a
 * touch that moves less than the touch slop counts as a click.
 */
public class DraggableFloatingActionButton extends SimpleDraweeView implements View.OnTouchListener {

    private float downRawX, downRawY;
    private float dX, dY;
    private CustomClickListener customClickListener;

    public DraggableFloatingActionButton(Context context) {
        super(withFresco(context));
        setOnTouchListener(this);
    }

    public DraggableFloatingActionButton(Context context, AttributeSet attrs) {
        super(withFresco(context), attrs);
        setOnTouchListener(this);
    }

    /**
     * The app starts Fresco nowhere else, and this view (with ImageUtils.loadGif on it) is its only
     * user, so Fresco is started on first use.
     */
    private static Context withFresco(Context context) {
        if (!Fresco.hasBeenInitialized())
            Fresco.initialize(context.getApplicationContext());
        return context;
    }

    public void setCustomClickListener(CustomClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) view.getParent();
                // Kept inside the parent on both axes.
                float newX = Math.max(0, Math.min(parent.getWidth() - view.getWidth(), event.getRawX() + dX));
                float newY = Math.max(0, Math.min(parent.getHeight() - view.getHeight(), event.getRawY() + dY));
                view.setX(newX);
                view.setY(newY);
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                    if (customClickListener != null)
                        customClickListener.onClick(view);
                    else
                        performClick();
                }
                return true;
        }
        return false;
    }

    public interface CustomClickListener {
        void onClick(View view);
    }
}
