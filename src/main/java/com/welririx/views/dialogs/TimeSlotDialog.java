/*
 * Shows a bottom sheet where the user picks a date and then a time slot from a flat list of
 * TimeSlot entries, and hands the chosen pair to a DataCallbackListener. onCreate groups the
 * entries into an insertion-ordered map of date to times. It feeds the dates to a horizontal date
 * list and the current date's times to a vertical, snapping time list. selectedDate and
 * selectedTime are shared state: the constructor seeds them, the adapters' callbacks overwrite
 * them, and the Continue button reads them. The time-change, submit and close steps each post an
 * analytics event labelled with the stored quote id.
 */
package com.welririx.views.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.welririx.R;
import com.welririx.adapters.TimeSlotDateAdapter;
import com.welririx.adapters.TimeSlotTimeAdapter;
import com.welririx.bean.addressresponse.TimeSlot;
import com.welririx.interfaces.DataCallbackListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TimeSlotDialog extends AppCompatDialog {

    private Context context;
    private TextView textTitleTimeSlot, textTitle2TimeSlot;
    private DataCallbackListener dataCallbackListener;
    private String title1, title2, selectedDate, selectedTime;
    private RecyclerView recyclerViewDate, recyclerViewTime;
    private LinearLayoutManager linearLayoutManagerDate, linearLayoutManagerTime;
    /**
     * Maps each date to its time slots, in the order the dates first appear in the input; filled
     * once in onCreate and read by updateTimeSlot.
     */
    private LinkedHashMap<String, ArrayList<String>> actualTimeMap;
    private SharedPreferences sharedPreferences;

    private TimeSlotDateAdapter dateAdapter;
    private TimeSlotTimeAdapter timeAdapter;
    private ArrayList<TimeSlot> daytimeData;

    public TimeSlotDialog(Context context, int themeResId, ArrayList<TimeSlot> dayTimeSlotList, String selectedDate, String selectedTime) {
        super(context, themeResId);
        this.context = context;
        this.daytimeData = dayTimeSlotList;
        this.selectedDate = selectedDate;
        this.selectedTime = selectedTime;
    }

    /**
     * Only this constructor sets title1 and title2, which onCreate writes into the two headings;
     * isDelivery picks delivery or self-pickup wording.
     */
    public TimeSlotDialog(Context context, int themeResId, ArrayList<TimeSlot> dayTimeSlotList, String selectedDate, String selectedTime,
                          boolean isDelivery) {
        super(context, themeResId);
        this.context = context;
        this.daytimeData = dayTimeSlotList;
        this.selectedDate = selectedDate;
        this.selectedTime = selectedTime;
        if (isDelivery) {
            title1 = "Choose your day of delivery";
            title2 = "At what time you like to have your order?";
        } else {
            title1 = "Choose your day of self pickup";
            title2 = "At what time you like to pick your order?";
        }
    }

    @Override
    public void show() {
        // A dialog built without a context is never shown, so onCreate and its analytics calls
        // never run for it.
        if (context == null)
            return;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_timeslot);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, so with bottom gravity the
        // sheet spans the screen width and is as tall as its content.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        actualTimeMap = new LinkedHashMap<>();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        linearLayoutManagerDate = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        textTitleTimeSlot = findViewById(R.id.text_title_time_slot);
        textTitleTimeSlot.setText(title1);
        textTitle2TimeSlot = findViewById(R.id.text_title2_time_slot);
        textTitle2TimeSlot.setText(title2);
        recyclerViewDate = findViewById(R.id.recycler_view_date);
        recyclerViewDate.setLayoutManager(linearLayoutManagerDate);
        findViewById(R.id.text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        linearLayoutManagerTime = new LinearLayoutManager(getContext());
        SnapHelper snapHelper = new LinearSnapHelper();
        recyclerViewTime = findViewById(R.id.recycler_view_time);
        // The snap helper is also set as the fling listener, so a fling settles with one time row
        // snapped to the centre.
        snapHelper.attachToRecyclerView(recyclerViewTime);
        recyclerViewTime.setLayoutManager(linearLayoutManagerTime);
        recyclerViewTime.setOnFlingListener(snapHelper);

        // Group the available time slots by date, keeping the original order
        ArrayList<String> timeList;
        for (TimeSlot slot : daytimeData) {
            // Entries with an empty date or time are dropped; e.g. (Mon, 9-11), (Tue, 9-11), (Mon,
            // 11-13) give Mon → [9-11, 11-13], Tue → [9-11] and dates [Mon, Tue].
            if (StringUtils.isNotEmpty(slot.getDate()) && StringUtils.isNotEmpty(slot.getTimeSlot())) {
                if (actualTimeMap.containsKey(slot.getDate())) {
                    timeList = actualTimeMap.get(slot.getDate());
                } else {
                    timeList = new ArrayList<>();
                }
                timeList.add(slot.getTimeSlot());
                actualTimeMap.put(slot.getDate(), timeList);
            }
        }
        ArrayList<String> dates = new ArrayList<>(actualTimeMap.keySet());
        // A missing or unknown preselected date falls back to the first date, so daytimeData must
        // contain at least one entry with both fields set for get(0) to find an element.
        if (selectedDate == null || !dates.contains(selectedDate)) {
            selectedDate = dates.get(0);
        }
        dateAdapter = new TimeSlotDateAdapter(context, dates, selectedDate);
        recyclerViewDate.setAdapter(dateAdapter);
        dateAdapter.setOnDateSelect(value -> {
            updateTimeSlot(value);
        });
        // Loads the times for the initial date; this first call also creates the time adapter and
        // registers its callback.
        updateTimeSlot(selectedDate);
        findViewById(R.id.text_slots_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(selectedDate) && !StringUtils.isEmpty(selectedTime)) {
                    // Without a listener the dialog still closes but sends no submit event; the
                    // dismiss override then logs the close event, so a successful submit logs both
                    // events.
                    if (dataCallbackListener != null) {
                        sendDeliveryDateTimeSubmitEventToFirebase();
                        dataCallbackListener.onDataReceived(selectedDate, selectedTime);
                    }
                    dismiss();
                } else {
                    Toast.makeText(context, "One of the selection field is missing!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Makes date current and shows its times, keeping selectedTime if the new date also offers it
     * and otherwise resetting it to that date's first slot; e.g. selectedTime 10-12 with times
     * [14-16, 16-18] becomes 14-16. The date must be a key of actualTimeMap. After the first call
     * the adapter only receives new data, so the time callback is registered once.
     */
    private void updateTimeSlot(String date) {
        ArrayList<String> timeList;
        selectedDate = date;
        timeList = actualTimeMap.get(date);
        if (selectedTime == null || !timeList.contains(selectedTime)) {
            selectedTime = timeList.get(0);
        }
        if (timeAdapter != null) {
            timeAdapter.setData(timeList, selectedTime);
        } else {
            timeAdapter = new TimeSlotTimeAdapter(context, timeList, selectedTime);
            recyclerViewTime.setAdapter(timeAdapter);
            timeAdapter.setOnTimeSelect(new TimeSlotTimeAdapter.OnTimeSelect() {
                @Override
                public void onSelectTime(String value, String label) {
                    selectedTime = value;
                    sendDeliveryDateTimeEventToFirebase(true);
                }
            });
        }
    }

    /**
     * Builds one schedule-edit event that reports the new time when isTimeChange is true and the
     * current date otherwise; the label carries the quote_id preference, or an empty string when
     * it is absent.
     */
    private void sendDeliveryDateTimeEventToFirebase(boolean isTimeChange) {
        if (context == null) {
            return;
        }
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        eventModel.setEventName("DeliverySchedule_2");
        eventModel.setEventCategory("8_Checkout-Delivery Schedule- Edit");
        if (isTimeChange) {
            eventModel.setEventAction("Time Change: " + selectedTime);
        } else {
            eventModel.setEventAction("Date Change: " + selectedDate);
        }
        eventModel.setEventLabel("Quote ID: " + sharedPreferences.getString("quote_id", ""));
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(context, eventModel, null);
    }

    public void setDataCallbackListener(DataCallbackListener dataCallbackListener) {
        this.dataCallbackListener = dataCallbackListener;
    }

    /**
     * Each dismissal, including those from the close text and from Continue, posts the close event
     * after the window is dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        sendDeliveryEditCloseEventToFirebase();
    }

    /**
     * Reports the final date and time; Continue calls it just before the listener receives the
     * same values.
     */
    private void sendDeliveryDateTimeSubmitEventToFirebase() {
        if (context == null) {
            return;
        }
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        eventModel.setEventName("DeliverySchedule_5");
        eventModel.setEventCategory("8_Checkout_Delivery_Schedule_Edit Done");
        eventModel.setEventAction("Date: " + selectedDate + " Time: " + selectedTime);
        eventModel.setEventLabel("Quote ID: " + sharedPreferences.getString("quote_id", ""));
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(context, eventModel, null);
    }

    private void sendDeliveryEditCloseEventToFirebase() {
        if (context == null) {
            return;
        }
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
        eventModel.setEventName("DeliverySchedule_4");
        eventModel.setEventCategory("8_Checkout_Delivery_Schedule_Edit_close");
        eventModel.setEventAction("Close");
        eventModel.setEventLabel("Quote ID: " + sharedPreferences.getString("quote_id", ""));
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(context, eventModel, null);
    }
}
