/*
 * Shows the next delivery slot in two lines of text, based on a NextSlotResponse and a
 * rolling-delivery feature switch. populateResponse picks one of three layouts: a rolling message
 * above the slot; a slot line when flag is 1; or a "slots full" message. Only the rolling-message
 * branch makes the textInfo marker visible, and the marker is hidden when the switch is off.
 * onClick shows an info popup only while that marker is visible. The popupWindow field holds the
 * single current popup, so the close button and later taps can dismiss it.
 */
package com.welririx.home.widget.nextslot;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.home.widget.nextslot.model.NextSlotResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTextView;

public class SQNextTimeSlotWidget extends LinearLayout implements View.OnClickListener {

    private CustomTextView text1;
    private CustomTextView text2;
    private View layoutContent;
    private View textInfo;
    private PopupWindow popupWindow;

    public SQNextTimeSlotWidget(Context context) {
        super(context);
        initComponent();
    }

    public SQNextTimeSlotWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SQNextTimeSlotWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    void initComponent() {
        LayoutInflater.from(getContext()).inflate(R.layout.sq_next_time_slot_widget, this, true);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        textInfo = findViewById(R.id.text_info);
        layoutContent = findViewById(R.id.layout_content);
        findViewById(R.id.layout_content).setOnClickListener(this);
    }

    /**
     * Fonts, colours and enabled state are reset first. The flag-1 rolling branch dims text1 and
     * changes its font, and the same views are reused on later calls.
     */
    public void populateResponse(NextSlotResponse nextSlotResponse) {
        showView();
        text1.setEnabled(true);
        text1.setFont(getContext().getString(R.string.volte_semi_bold));
        text2.setFont(getContext().getString(R.string.volte_medium));
        text1.setTextColor(Color.WHITE);
        text2.setTextColor(Color.WHITE);

        // A missing rolling-delivery config counts as the switch being off.
        boolean ongoing_delivery = WelriRixPreference.getFeatureSwitch().getRollingDeliveryConfig() != null &&
                WelriRixPreference.getFeatureSwitch().getRollingDeliveryConfig().rolling_delivery_enable_android;

        // When the switch is off, text1 and the marker are hidden here; the later branches may
        // show text1 again.
        if(!ongoing_delivery){
            text1.setVisibility(GONE);
            textInfo.setVisibility(GONE);
        }

        // All three must hold: the switch is on, the response says rolling, and the message is
        // non-empty. slot is trimmed without a null check, so it must be non-null in this branch
        // and in the flag-1 branch.
        if(ongoing_delivery && nextSlotResponse.rolling_delivery && StringUtils.isNotEmpty(nextSlotResponse.rolling_delivery_msg)){
            text1.setText(nextSlotResponse.rolling_delivery_msg.trim());
            text2.setText(nextSlotResponse.slot.trim());
            text1.setVisibility(VISIBLE);
            textInfo.setVisibility(VISIBLE);
        }else {
            text2.setVisibility(VISIBLE);
            if (nextSlotResponse.flag == 1) {
                text2.setFont(getContext().getString(R.string.volte_semi_bold));
                if(ongoing_delivery){

                    // In this branch the rolling message may be empty or null.
                    text1.setText(nextSlotResponse.rolling_delivery_msg == null ? "" : nextSlotResponse.rolling_delivery_msg.trim());
                    text1.setTextColor(Color.parseColor("#66FFFFFF"));
                    text1.setFont(getContext().getString(R.string.volte_medium));

                    // Every ":00" is removed, then " 0" becomes " ". For example, "Today 09:00 AM"
                    // becomes "Today 9 AM", and "10:00 - 11:00" becomes "10 - 11". A zero at the
                    // very start stays, because no space comes before it.
                    text2.setText("Later Delivery: "+ nextSlotResponse.slot.trim().replace(":00","").replace(" 0"," "));

                }else{
                    text1.setVisibility(VISIBLE);
                    text1.setEnabled(true);
                    text1.setTextColor(Color.WHITE);
                    text1.setFont(getContext().getString(R.string.volte_medium));
                    text1.setText("Next available delivery slot:");
                    text2.setText(nextSlotResponse.slot.trim().replace(":00","").replace(" 0"," "));
                }
            } else {
                    // The default texts apply unless the message has a comma with text before it.
                    // "Slots full, Try tomorrow" splits into both lines, and any parts after a
                    // second comma are dropped. "Slots full," splits into a single part, because
                    // Java drops trailing empty strings, so the defaults stay.
                    text1.setVisibility(VISIBLE);
                    text1.setText("All slots are running full");
                    text2.setText("New slots open at 12 at night.");
                    if (StringUtils.isNotEmpty(nextSlotResponse.message) && nextSlotResponse.message.contains(",")) {
                        String[] splits = nextSlotResponse.message.split(",");
                        if (splits.length > 1) {
                            text1.setText(splits[0].trim());
                            text2.setText(splits[1].trim());
                        }
                    }
            }
        }
    }

    private void showView() {
        layoutContent.setVisibility(VISIBLE);
    }

    /**
     * Hides the inner content view only; populateResponse shows it again.
     */
    public void hideView() {
        layoutContent.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_content) {
            // A tap does nothing unless the marker is visible, so the popup is tied to the
            // rolling-message layout.
            if(textInfo.getVisibility()!=VISIBLE){
                return;
            }
            // An open popup is dismissed before a new one is built, so at most one stays on
            // screen.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            final View popupView = inflater.inflate(R.layout.popup_home_next_slots, null);
            final TextView text = popupView.findViewById(R.id.text);
            final View image = popupView.findViewById(R.id.bottom_pin);

            int[] arr = new int[2];
            findViewById(R.id.text_info).getLocationOnScreen(arr);
            int screenWidth =UtilityMethods.getScreenWidthHeight(getContext())[0];
            int locX = arr[0];
            float dim = getContext().getResources().getDimension(R.dimen.fourteen);

            // The close button dismisses through the field, so it closes whichever popup is
            // current.
            popupView.findViewById(R.id.text_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            text.setText("\u2022 Choose 90 Minute Delivery slot, If you live within 4km from our stores\n\u2022 For Later Deliveries, choose from our available slots");
            // The listener runs after the popup view has been laid out. It removes itself, so it
            // runs only once per popup. It reads popupWindow, which is assigned further down
            // before any layout can happen.
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Gets called after measurement
                    int measuredWidth = popupView.getMeasuredWidth();
                    int measuredHeight = popupView.getMeasuredHeight();

                    popupWindow.showAsDropDown(findViewById(R.id.text_info));

                    // Remove listener after change calls, otherwise this will recursively end up getting called
                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // Wrap-content size lets the popup fit the text set above.
            popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Being focusable lets the popup take input focus while it is open.
            popupWindow.setFocusable(true);
            // Both offsets are converted from dp to pixels, and the negative values move the popup
            // left and up from the bottom-left of text_info.
            int widthOffset = (int) UtilityMethods.dpToPx(getContext(), 215);
            int heightOffset =(int) UtilityMethods.dpToPx(getContext(), 90);
            popupWindow.showAsDropDown(findViewById(R.id.text_info),-widthOffset, -heightOffset);
            popupWindow.showAtLocation((View) findViewById(R.id.text_info), Gravity.CENTER, 0, findViewById(R.id.text_info).getHeight());
        }
    }
}
