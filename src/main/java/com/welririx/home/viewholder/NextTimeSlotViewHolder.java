/*
 * Shows a next-slot response in an SQNextTimeSlotWidget, which is also the holder's item view, and
 * saves each bound response through WelriRixPreference.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.nextslot.SQNextTimeSlotWidget;
import com.welririx.home.widget.nextslot.model.NextSlotResponse;
import com.welririx.preference.WelriRixPreference;

public class NextTimeSlotViewHolder extends HomePageViewHolder {

    private final SQNextTimeSlotWidget sqNextTimeSlotWidget;

    public NextTimeSlotViewHolder(SQNextTimeSlotWidget sqNextTimeSlotWidget) {
        super(sqNextTimeSlotWidget);
        this.sqNextTimeSlotWidget = sqNextTimeSlotWidget;
    }

    /**
     * The widget is populated first and the same response is then stored in preferences; neither
     * step checks the response for null here.
     */
    public void onBindData(NextSlotResponse nextSlotResponse) {
        sqNextTimeSlotWidget.populateResponse(nextSlotResponse);
        WelriRixPreference.setNextSlotResponse(nextSlotResponse);
    }

    public void hideLayout(){
        sqNextTimeSlotWidget.hideView();
    }
}
