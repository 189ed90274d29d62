/*
 * Lets the user move an existing order to another delivery or pickup slot. The slot list passed in
 * the intent is grouped by date into an ordered map. A horizontal date list drives updateTimeSlot,
 * which fills a snapping vertical time list and tracks the chosen time and its slot id. The
 * continue button posts the order id, store, date, time and slot id to the reschedule endpoint,
 * and a success returns RESULT_OK to the caller. Picking a time and destroying the screen each
 * send an analytics event.
 */
package com.welririx.views.activites;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.adapters.NewTimeSlotTimeAdapter;
import com.welririx.adapters.TimeSlotDateAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.addressresponse.TimeSlot;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ChangeTimeSlotActivity extends NewBaseActivity {

    private Context context;
    private ArrayList<TimeSlot> daytimeData;
    private RecyclerView recyclerViewTime;
    /**
     * Maps each date string to its slots, in the order the dates first appear in the intent's
     * list; built once in onCreate and read by updateTimeSlot.
     */
    private LinkedHashMap<String, ArrayList<TimeSlot>> actualTimeMap;
    /**
     * The current choice, seeded from the intent and replaced as the user picks.
     */
    private String selectedDate,selectedTime;
    private String title1, title2;
    /**
     * Slot id of the chosen time, sent as delivery_slot; it is always set together with
     * selectedTime.
     */
    private String delivery_slot;
    private SharedPreferences sharedPreferences;
    private NewTimeSlotTimeAdapter timeAdapter;

    /**
     * Reads the slot list, the current date and time, and the delivery-or-pickup flag from the
     * intent, then picks the two heading texts. Without extras, isDelivery stays true and the
     * delivery wording is used. It runs before setContentView, and the titles it picks are applied
     * once the layout is inflated.
     */
    private void setBundle() {
        boolean isDelivery = true;
        if (getIntent() != null && getIntent().getExtras() != null) {
            daytimeData = getIntent().getParcelableArrayListExtra("available_slots");
            selectedDate = getIntent().getStringExtra("selected_date");
            selectedTime = getIntent().getStringExtra("selected_time");
            isDelivery = getIntent().getBooleanExtra("forDelivery", true);
        }

        if (isDelivery) {
            title1 = "Choose your day of delivery";
            title2 = "At what time you like to have your order?";
        } else {
            title1 = "Choose your day of self pickup";
            title2 = "At what time you like to pick your order?";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBundle();
        context = this;
        setContentView(R.layout.activity_change_timeslot);
        initToolBar("Reschedule delivery");
        actualTimeMap = new LinkedHashMap<>();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        ((TextView) findViewById(R.id.text_title_time_slot)).setText(title1);
        ((TextView) findViewById(R.id.text_title2_time_slot)).setText(title2);

        RecyclerView recyclerView = findViewById(R.id.recycler_view_date);
        recyclerView.setLayoutManager(layoutManager);

        ((TextView) findViewById(R.id.current_delivery_slot)).setText(selectedDate + ", "+selectedTime);

        LinearLayoutManager timeManager = new LinearLayoutManager(this);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        recyclerViewTime = findViewById(R.id.recycler_view_time);
        // A fling on the time list settles with one row snapped into place.
        snapHelper.attachToRecyclerView(recyclerViewTime);
        recyclerViewTime.setLayoutManager(timeManager);
        recyclerViewTime.setOnFlingListener(snapHelper);

        // Group the available slots by date, keeping their order
        for (TimeSlot timeSlot : daytimeData) {
            // Slots with an empty date or time are dropped. Example: (Mon, 9am), (Tue, 9am), (Mon,
            // 5pm) gives Mon → [9am, 5pm] and Tue → [9am], with Mon first because it appeared
            // first.
            if (StringUtils.isNotEmpty(timeSlot.getDate()) && StringUtils.isNotEmpty(timeSlot.getTimeSlot())) {
                ArrayList<TimeSlot> tempTime;
                if (actualTimeMap.containsKey(timeSlot.getDate())) {
                    tempTime = actualTimeMap.get(timeSlot.getDate());
                } else {
                    tempTime = new ArrayList<>();
                }

                if (tempTime != null) {
                    tempTime.add(timeSlot);
                }
                actualTimeMap.put(timeSlot.getDate(), tempTime);
            }
        }

        ArrayList<String> timeDateList = new ArrayList<>(actualTimeMap.keySet());
        // If the passed date is null or not among the offered dates, the first grouped date is
        // used, so the date list opens on an offered date.
        if (selectedDate == null || !timeDateList.contains(selectedDate)) {
            selectedDate = timeDateList.get(0);
        }

        TimeSlotDateAdapter newDateAdapter = new TimeSlotDateAdapter(context, timeDateList, selectedDate);
        recyclerView.setAdapter(newDateAdapter);
        // Tapping a date reloads the time list through updateTimeSlot; the call below fills the
        // list for the starting date.
        newDateAdapter.setOnDateSelect(this::updateTimeSlot);
        updateTimeSlot(selectedDate);

        findViewById(R.id.text_slots_continue).setOnClickListener(view -> {
            // Submits only when both a date and a time are chosen; otherwise a toast explains that
            // a selection is missing.
            if(!StringUtils.isEmpty(selectedDate) && !StringUtils.isEmpty(selectedTime)){
                changeSlot();
            }else{
                Toast.makeText(context,"One of the selection field is missing!",Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Shows the loader and posts the reschedule request. Success needs status true and
     * data.is_rescheduled true, which sets RESULT_OK and closes the screen. If is_rescheduled is
     * false, the server's msg is shown; if status is false, nothing happens beyond hiding the
     * loader.
     */
    private void changeSlot() {
        UtilityMethods.showLoader(context);
        OnNetworkResponseListener responseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                try {
                    // The loader is hidden before parsing, so a malformed response still clears
                    // it; parse errors are only printed.
                    UtilityMethods.hideLoader();
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getBoolean("status")){
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        if(jsonData.getBoolean("is_rescheduled")){
                            setResult(RESULT_OK);
                            onBackPressed();
                        }else{
                            showToast(jsonData.getString("msg"));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                UtilityMethods.hideLoader();
            }

            @Override
            public void onResponseReceived(String responseString) { UtilityMethods.hideLoader(); }

        };

        // order comes from the order_id intent extra and store_id from the app's stored store. A
        // null value leaves its key out of the body, and a failed put is only printed, after which
        // the request is sent with the fields added so far.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("delivery_slot", delivery_slot);
            jsonObject.put("order", getIntent().getStringExtra("order_id"));
            jsonObject.put("delivery_date", selectedDate);
            jsonObject.put("store_id", WelriRixPreference.getStoreId());
            jsonObject.put("delivery_time", selectedTime);
        }catch (Exception e){
            e.printStackTrace();
        }

        // "" + jsonObject sends the JSON's string form as the request body.
        makeNetworkRequest(responseListener, "https://api.grocer.example/v6/order/reschedule", Request.Method.POST, "" + jsonObject);

    }

    /**
     * Makes date the current date and shows its slots. Unless StringUtils.isEmpty reports the list
     * empty, the first slot's time and id replace the current choice, so each date switch and the
     * first call from onCreate start at that date's first slot. The adapter is created on the
     * first call and refreshed with setData after that, so the time-select listener is registered
     * once.
     */
    private void updateTimeSlot(String date) {
        selectedDate = date;
        ArrayList<TimeSlot> updatedList = actualTimeMap.get(date);

        if(selectedTime == null || !StringUtils.isEmpty(updatedList)){
            selectedTime = updatedList.get(0).getTimeSlot();
            delivery_slot = updatedList.get(0).getSlot_id();
        }

        if (timeAdapter != null) {
            timeAdapter.setData(updatedList,selectedTime);
        } else {
            timeAdapter = new NewTimeSlotTimeAdapter(context, updatedList, selectedTime);
            recyclerViewTime.setAdapter(timeAdapter);
            // Picking a time updates both selectedTime and the slot id sent as delivery_slot, then
            // logs the change.
            timeAdapter.setOnTimeSelect((timeSlot) -> {
                selectedTime = timeSlot.getTimeSlot();
                delivery_slot = timeSlot.getSlot_id();
                sendDeliveryDateTimeEventToFirebase(true);
            });
        }
    }

    /**
     * Builds and posts an analytics event for a schedule edit. The action carries the new time
     * when isTimeChange is true and the date otherwise; the label carries the stored quote_id, or
     * an empty string.
     */
    private void sendDeliveryDateTimeEventToFirebase(boolean isTimeChange) {
        if (context != null) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
            firebaseEventModel.setEventName("DeliverySchedule_2");
            firebaseEventModel.setEventCategory("8_Checkout-Delivery Schedule- Edit");
            if (isTimeChange) {
                firebaseEventModel.setEventAction("Time Change: "+selectedTime);
            } else {
                firebaseEventModel.setEventAction("Date Change: "+selectedDate);
            }
            firebaseEventModel.setEventLabel("Quote ID: "+sharedPreferences.getString("quote_id", ""));
            firebaseEventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(context, firebaseEventModel, null);
        }
    }

    /**
     * Analytics event carrying the chosen date and time together, under the Edit Done category.
     */
    private void sendDeliveryDateTimeSubmitEventToFirebase() {
        if (context != null) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
            firebaseEventModel.setEventName("DeliverySchedule_5");
            firebaseEventModel.setEventCategory("8_Checkout_Delivery_Schedule_Edit Done");
            firebaseEventModel.setEventAction("Date: "+selectedDate+" Time: "+selectedTime);
            firebaseEventModel.setEventLabel("Quote ID: "+sharedPreferences.getString("quote_id", ""));
            firebaseEventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(context, firebaseEventModel, null);
        }
    }

    private void sendDeliveryEditCloseEventToFirebase() {
        if (context != null) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
            firebaseEventModel.setEventName("DeliverySchedule_4");
            firebaseEventModel.setEventCategory("8_Checkout_Delivery_Schedule_Edit_close");
            firebaseEventModel.setEventAction("Close");
            firebaseEventModel.setEventLabel("Quote ID: "+sharedPreferences.getString("quote_id", ""));
            firebaseEventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(context, firebaseEventModel, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the close event whenever the activity is destroyed, including after a successful
        // reschedule.
        sendDeliveryEditCloseEventToFirebase();
    }
}
