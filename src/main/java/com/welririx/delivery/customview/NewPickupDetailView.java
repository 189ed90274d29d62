/*
 * Shows a collapsible self-pickup section with the chosen store's name, distance and address and
 * the pickup time slot. The constructors inflate the layout into this view and wire its header,
 * change-time-slot, change-store and instruction views to onClick. onClick forwards each tap to
 * the DeliveryViewClickListener set through setOnClickListener. collapseView and showView hide and
 * reveal the detail panel, sharing layoutDetailHeight so the expand animation knows the full
 * height. Callers fill the content through setPickupStore and setTimeSlot.
 */
package com.welririx.delivery.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.delivery.listener.DeliveryViewClickListener;
import com.welririx.location.models.PickupStore;
import com.welririx.utils.UtilityMethods;

public class NewPickupDetailView extends LinearLayout implements View.OnClickListener {

    /**
     * Stays null until setOnClickListener is called, and every branch of onClick checks for null,
     * so taps before then only run the disabling steps.
     */
    private DeliveryViewClickListener clickListener;
    private TextView textAddress;
    private TextView textTimeSlot;
    private TextView textStoreName;
    private TextView textStoreDistance;
    private View textChangeStore;
    /**
     * -1 means the detail panel has not been measured yet. The first positive height is kept and
     * reused for every later expand animation, so later size changes of the panel do not update
     * it.
     */
    private int layoutDetailHeight = -1;
    private View layoutDetail;

    private View layoutContent;

    private PickupStore pickupStore;
    /**
     * Holds the timeSlotAvailable flag from the most recent setTimeSlot call and stays false until
     * the first call.
     */
    public boolean isAvailable;

    public NewPickupDetailView(Context context) {
        super(context);
        initComponent();
    }

    public NewPickupDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public NewPickupDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    private void initComponent() {
        // Attaching to root puts the inflated children directly under this LinearLayout, which
        // lets the findViewById calls below find them; each id must exist in the layout or the
        // following setOnClickListener calls throw.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_new_self_pickup, this, true);
        findViewById(R.id.layout_pickup_header).setOnClickListener(this);
        layoutDetail = findViewById(R.id.layout_pickup_detail);
        findViewById(R.id.text_change_pickup_time_slot).setOnClickListener(this);
        findViewById(R.id.layout_change_pickup_time_slot).setOnClickListener(this);
        textChangeStore = findViewById(R.id.text_change_store);
        textChangeStore.setOnClickListener(this);
        textTimeSlot = findViewById(R.id.text_pickup_time_slot);
        textStoreName = findViewById(R.id.text_store_name);
        textStoreDistance = findViewById(R.id.text_store_distance);
        textAddress = findViewById(R.id.text_store_address);
        layoutContent = findViewById(R.id.layout_content);
        TextView textInstruction = findViewById(R.id.text_instruction);
        textInstruction.setOnClickListener(this);
    }

    /**
     * Does nothing unless the panel is VISIBLE, so collapsing an already GONE panel is a no-op.
     */
    public void collapseView(boolean isAnimating) {
        if (layoutDetail.getVisibility() == View.VISIBLE) {
            if (isAnimating) {
                // remember the full height if not measured yet
                if (layoutDetailHeight <= 0) {
                    layoutDetailHeight = layoutDetail.getHeight();
                }
                UtilityMethods.animationDecreaseHeightWithVisibility(layoutDetail);
            } else {
                layoutDetail.setVisibility(GONE);
            }
        }
    }

    /**
     * In the animated path the panel is only expanded when it is not already visible, so a
     * repeated call does not restart the animation; the non-animated path always sets VISIBLE.
     */
    public void showView(boolean isAnimating) {
        if (isAnimating) {
            // show view and animate if it is not visible
            if (layoutDetail.getVisibility() != VISIBLE) {
                // The panel is made visible before the runnable so that it takes part in the next
                // layout pass and the global layout listener can read a real height.
                layoutDetail.setVisibility(View.VISIBLE);
                runnableIncreaseHeight.run();
            }
        } else {
            layoutDetail.setVisibility(VISIBLE);
        }
    }

    private Runnable runnableIncreaseHeight = new Runnable() {
        @Override
        public void run() {
            // calculate view height
            if (layoutDetailHeight <= 0) {
                // If the height is still -1, for example on a first expand with no earlier
                // collapse, the code waits for the next layout pass and measures the height there.
                // The listener removes itself, so it runs once.
                layoutDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layoutDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        layoutDetailHeight = layoutDetail.getHeight();
                        UtilityMethods.animationIncreaseHeightWithVisibility(layoutDetail, layoutDetailHeight);
                    }
                });
            } else {
                // increase height of detail view
                UtilityMethods.animationIncreaseHeightWithVisibility(layoutDetail, layoutDetailHeight);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The two time-slot ids share one case. Each case ends in break, so only one listener
        // method runs per tap.
        switch (view.getId()) {
            // listener to header click
            case R.id.layout_pickup_header: {
                // add tap disable time
                UtilityMethods.disableViewFor(view, 1000);
                if (clickListener != null)
                    clickListener.onHeaderClick();
            }
            break;

            // change time slot
            case R.id.text_change_pickup_time_slot:
            case R.id.layout_change_pickup_time_slot: {
                if (clickListener != null) {
                    // add tap disable time
                    UtilityMethods.disableViewFor(view, 1000);
                    clickListener.onTimeSlotChangeClick();
                }
            }
            break;

            // change pickup store
            case R.id.text_change_store: {
                if (clickListener != null) {
                    clickListener.onChangeAddress();
                }
            }
            break;

            // view pickup instructions click
            case R.id.text_instruction: {
                if (clickListener != null) {
                    // Passes the store from the last setPickupStore call, which is null if none
                    // was set or if null was passed.
                    clickListener.onViewInstructionClick(view, pickupStore);
                }
            }
            break;
        }
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type rather than overriding it,
     * so the root view's own click listener is not touched.
     */
    public void setOnClickListener(DeliveryViewClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Paints only the inner content layout, so the root keeps its own background.
        layoutContent.setBackgroundColor(color);
    }

    @Override
    public void setVisibility(int visibility) {
        // Hides or shows only the inner content layout without calling super, so the root's own
        // visibility, as reported by getVisibility, never changes.
        layoutContent.setVisibility(visibility);
    }

    public void setTimeSlot(String timeSlotString, boolean timeSlotAvailable, boolean visibilityArrow) {
        hideWarning();
        isAvailable = timeSlotAvailable;
        // When the slot is unavailable, textTimeSlot keeps whatever text it showed before.
        if (timeSlotAvailable)
            textTimeSlot.setText(timeSlotString);
        else
            showWarning(timeSlotString);
    }

    public void setPickupStore(PickupStore pickupStore, int storeCount) {
        this.pickupStore = pickupStore;
        if (pickupStore != null) {
            textStoreName.setText(pickupStore.store_name);
            // Appends " away" to the distance value, for example 3 becomes "3 away".
            textStoreDistance.setText(pickupStore.distance + " away");
            // Builds "a1, a2, city, state-pin" from the five fields; a null field shows up as
            // "null" in the text.
            textAddress.setText(pickupStore.store_address1 + ", " + pickupStore.store_address2 + ", "
                    + pickupStore.store_city + ", " + pickupStore.store_state + "-" + pickupStore.store_pincode);
            // The change-store link is shown only when more than one store exists, so a storeCount
            // of 0 or 1 hides it. The null-store branch leaves the link's visibility as it was.
            textChangeStore.setVisibility((storeCount > 1) ? VISIBLE : GONE);
        } else {
            textStoreName.setText("NULL");
            textStoreDistance.setText("NULL");
            textAddress.setText("NULL");
        }
    }

    private void showWarning(String error) {
        // implement to show error view if changes requires
    }

    private void hideWarning() {
        // implement to hide error view if changes requires
    }
}
