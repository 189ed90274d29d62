/*
 * Shows a collapsible pickup section with the chosen store, its time slot, a logo and a continue
 * action. The constructors inflate the layout into this view, wire the header, time-slot,
 * change-store, instruction and continue views to onClick, and load the logo image. onClick
 * forwards each tap to the DeliveryViewClickListener set through setOnClickListener. collapseView
 * and showView hide and reveal the detail panel and turn the arrow to match, sharing
 * layoutDetailHeight so the expand animation knows the full height. The arrow's visibility can be
 * set by showView, setTimeSlot and showArrow, and whichever runs last wins.
 */
package com.welririx.delivery.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.delivery.listener.DeliveryViewClickListener;
import com.welririx.location.models.PickupStore;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

public class PickedUpDetailView extends LinearLayout implements View.OnClickListener {

    /**
     * Stays null until setOnClickListener is called, and every onClick branch checks for null
     * before forwarding the tap.
     */
    private DeliveryViewClickListener clickListener;
    private TextView textAddress;
    private TextView textTimeSlot;
    private TextView textStoreName;
    private TextView textStoreDistance;
    private View textChangeStore;
    /**
     * -1 means not yet measured. The first positive height is kept for all later expand
     * animations.
     */
    private int layoutDetailHeight = -1;
    private View layoutDetail;

    /**
     * The arrow marks the panel state: showView turns it to 90 and collapseView to 270.
     */
    private TextView arrowDetail;
    private View layoutContent;

    private PickupStore pickupStore;
    public boolean isAvailable;

    public PickedUpDetailView(Context context) {
        super(context);
        initComponent();
    }

    public PickedUpDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public PickedUpDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    private void initComponent() {
        // Attaching to root makes the inflated children direct children of this view, so the
        // lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pickeup, this, true);
        findViewById(R.id.layout_pickup_header).setOnClickListener(this);
        layoutDetail = findViewById(R.id.layout_pickup_detail);
        findViewById(R.id.text_change_pickup_time_slot).setOnClickListener(this);
        findViewById(R.id.layout_change_pickup_time_slot).setOnClickListener(this);
        textChangeStore = findViewById(R.id.text_change_store);
        textChangeStore.setOnClickListener(this);
        findViewById(R.id.text_pickup_continue).setOnClickListener(this);
        textTimeSlot = findViewById(R.id.text_pickup_time_slot);
        textStoreName = findViewById(R.id.text_store_name);
        textStoreDistance = findViewById(R.id.text_store_distance);
        textAddress = findViewById(R.id.text_store_address);
        layoutContent = findViewById(R.id.layout_content);
        arrowDetail = findViewById(R.id.text_arrow_pickup);

        TextView textInstruction = findViewById(R.id.text_instruction);
        textInstruction.setOnClickListener(this);

        // The logo is loaded once per construction from the remote config value that is current at
        // that moment.
        ImageUtils.loadImage(getContext(), (ImageView) findViewById(R.id.image_star_logo), WelriRixPreference.getRemoteConfig().getStar_bazaar_logo());
    }

    public void collapseView(boolean isAnimating) {
        // The panel is only collapsed when it is VISIBLE, but the arrow rotation below runs on
        // every call.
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
        UtilityMethods.animationRotate180Animation(arrowDetail, 270);
    }

    /**
     * Panel visibility and arrow visibility are set independently: the animation flag controls the
     * panel and rotation, and visibilityArrow decides whether the arrow is shown.
     */
    public void showView(boolean isAnimating, boolean visibilityArrow) {
        if (isAnimating) {
            // show view and animate if it is not visible
            if (layoutDetail.getVisibility() != VISIBLE) {
                // Made visible first so the next layout pass can measure it for the runnable.
                layoutDetail.setVisibility(View.VISIBLE);
                runnableIncreaseHeight.run();
            }
            // The arrow is rotated toward 90 even when the panel was already visible.
            UtilityMethods.animationRotate180Animation(arrowDetail, 90);
        } else {
            layoutDetail.setVisibility(VISIBLE);
            // Without animation the rotation is set directly to 90 and the arrow is shown, but the
            // visibilityArrow check below may hide it again.
            arrowDetail.setRotation(90);
            arrowDetail.setVisibility(VISIBLE);
        }
        // Runs after both branches, so visibilityArrow false always ends with the arrow GONE.
        if (visibilityArrow) {
            if (arrowDetail.getVisibility() != VISIBLE) {
                arrowDetail.setVisibility(VISIBLE);
            }
        } else {
            arrowDetail.setVisibility(GONE);
        }
    }

    private Runnable runnableIncreaseHeight = new Runnable() {
        @Override
        public void run() {
            // calculate view height
            if (layoutDetailHeight <= 0) {
                // With no cached height, the code waits for one layout pass, removes the listener
                // so it fires only once, stores the measured height and then animates to it.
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
                    // The store may be null if setPickupStore has not been called with one.
                    clickListener.onViewInstructionClick(view, pickupStore);
                }
            }
            break;

            // on pickup continue click
            case R.id.text_pickup_continue: {
                if (clickListener != null) {
                    // The continue view itself is passed to the listener.
                    clickListener.onContinueClick(view);
                }
            }
            break;
        }
    }

    /**
     * This is an overload, not an override, of View.setOnClickListener, so the root view's own
     * click listener stays as it was.
     */
    public void setOnClickListener(DeliveryViewClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the inner content layout gets the color.
        layoutContent.setBackgroundColor(color);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only layoutContent changes and super is not called, so the root's getVisibility stays
        // unchanged.
        layoutContent.setVisibility(visibility);
    }

    public void setTimeSlot(String timeSlotString, boolean timeSlotAvailable, boolean visibilityArrow) {
        hideWarning();
        isAvailable = timeSlotAvailable;
        // An unavailable slot leaves the previous time-slot text in place.
        if (timeSlotAvailable)
            textTimeSlot.setText(timeSlotString);
        else
            showWarning(timeSlotString);
        // The arrow visibility is repeated here, so a later setTimeSlot call can undo what
        // showView set.
        if (visibilityArrow) {
            if (arrowDetail.getVisibility() != VISIBLE) {
                arrowDetail.setVisibility(VISIBLE);
            }
        } else {
            arrowDetail.setVisibility(GONE);
        }
    }

    public void setPickupStore(PickupStore pickupStore, int storeCount) {
        this.pickupStore = pickupStore;
        if (pickupStore != null) {
            textStoreName.setText(pickupStore.store_name);
            // For example, a distance of 3 is shown as "3 away".
            textStoreDistance.setText(pickupStore.distance + " away");
            // The text is built as "a1, a2, city, state-pin", and null fields appear as "null".
            textAddress.setText(pickupStore.store_address1 + ", " + pickupStore.store_address2 + ", "
                    + pickupStore.store_city + ", " + pickupStore.store_state + "-" + pickupStore.store_pincode);
            // The change-store link is shown only when storeCount is greater than 1. The null
            // branch leaves it unchanged.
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

    public void showArrow(boolean visibility) {
        // Sets the arrow directly without animation or rotation, overriding whatever showView or
        // setTimeSlot last chose.
        arrowDetail.setVisibility(visibility ? VISIBLE : GONE);
    }
}
