/*
 * Callbacks through which a delivery view reports taps: header, changing or adding an address,
 * continue, changing the time slot, and store instructions along with the tapped view.
 */
package com.welririx.delivery.listener;

import android.view.View;

import com.welririx.location.models.PickupStore;

public interface DeliveryViewClickListener {

    public void onHeaderClick();

    public void onChangeAddress();

    public void onContinueClick(View view);

    public void onTimeSlotChangeClick();

    public void onAddAddress();

    void onViewInstructionClick(View view, PickupStore pickupModel);
}
