/*
 * A delivery-method panel that switches between a home-delivery section and a self-pickup view,
 * with the time slot, rolling option, address and shipment rows inside the home section.
 * showDeliveryOption stores pickup availability, and setTimeSlot stores slot availability.
 * setTimeSlot then calls showOptions, which combines the two to show the method tabs or force self
 * pickup. So pickup availability should be set before setTimeSlot. Tab clicks flip
 * selfPickupSelected and swap the two sections. The map button passes the current address to the
 * EditMapClick given to OpemMap.
 */
package com.welririx.delivery.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.bean.addressresponse.RollingDeliveryData;
import com.welririx.delivery.listener.DeliveryViewClickListener;
import com.welririx.location.models.AddressModel;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class NewDeliveryDetailsView extends LinearLayout implements View.OnClickListener {

    private View layoutDetail, labelSelectDelivery, gapDeliveryOption, layoutContent, layoutAddressDetail, textAddAddress;
    private View layoutDeliveryOptions;
    private View firstShipmentView, secondShipmentView, otherShipmentContent;
    private RadioGroup rdgDeliveryOption;
    private RadioButton rdbRollingDelivery, rdbDeliverySlot;
    private TextView textSubTitle,  textTimeSlot, textAddressName, textAddress, textContinue;
    private DeliveryViewClickListener clickListener;
    private AddressModel addressModel;
    private TextView selfPickup, homeDelivery;


    /**
     * Set only by setTimeSlot; while false, header taps are swallowed.
     */
    public boolean isAvailable;
    /**
     * pickupAvailable comes from showDeliveryOption and deliverySlotAvailable from setTimeSlot;
     * showOptions reads both. selfPickupSelected is flipped by the tabs and forced true by
     * showOptions when only pickup exists.
     */
    public boolean pickupAvailable;
    public boolean deliverySlotAvailable;
    public boolean selfPickupSelected = false;

    /**
     * -1 until the first layout pass after an animated expand measures the detail.
     */
    private int layoutDetailHeight = -1;
    public NewPickupDetailView pickupDetailView;
    View homeDeliverySection;
    /**
     * Called without a null check from the open_map button, so it must be set through OpemMap
     * before that button can be tapped.
     */
    public EditMapClick listener;
    TextView changeDeliverySlot;

    public NewDeliveryDetailsView(Context context) {
        super(context);
        initComponennts();
    }

    public NewDeliveryDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponennts();
    }

    public NewDeliveryDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponennts();
    }

    void initComponennts() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_new_delivery, this, true);

        layoutDetail = findViewById(R.id.door_step_address);
        textSubTitle = (TextView) findViewById(R.id.text_sub_title);
        labelSelectDelivery = findViewById(R.id.text_select_delivery_time_slot_label);
        layoutDeliveryOptions = findViewById(R.id.layout_delivery_options);
        rdgDeliveryOption = (RadioGroup) findViewById(R.id.rdg_delivery_option);
        rdbRollingDelivery = (RadioButton) findViewById(R.id.rdb_rolling_delivery);
        rdbDeliverySlot = (RadioButton) findViewById(R.id.rdb_delivery_slot);
        gapDeliveryOption = findViewById(R.id.gap_delivery_option);
        findViewById(R.id.layout_change_delivery_time_slot).setOnClickListener(this);
        findViewById(R.id.text_change_address).setOnClickListener(this);
        textContinue = (TextView) findViewById(R.id.text_delivery_continue);
        textContinue.setOnClickListener(this);
        textTimeSlot = (TextView) findViewById(R.id.text_delivery_time_slot);
        textAddressName = (TextView) findViewById(R.id.text_address_name);
        textAddress = (TextView) findViewById(R.id.text_delivery_address);
        layoutContent = findViewById(R.id.layout_content);
        layoutAddressDetail = findViewById(R.id.layout_address_detail);
        textAddAddress = findViewById(R.id.text_add_address);
        textAddAddress.setOnClickListener(this);
        homeDeliverySection = findViewById(R.id.home_delivery_selection);
        pickupDetailView = (NewPickupDetailView) findViewById(R.id.pickedup_detail_view);
        // Home delivery is the starting state: the pickup view is hidden and the home tab is
        // highlighted below.
        pickupDetailView.setVisibility(GONE);
        changeDeliverySlot = (TextView) findViewById(R.id.text_change_delivery_time_slot);
        changeDeliverySlot.setOnClickListener(this);
        // The change-slot row is hidden while rolling delivery is checked, and this also fires on
        // the programmatic check() calls in setTimeSlot.
        rdgDeliveryOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rdbRollingDelivery.isChecked()) {
                    findViewById(R.id.layout_change_delivery_time_slot).setVisibility(GONE);
                } else
                    findViewById(R.id.layout_change_delivery_time_slot).setVisibility(VISIBLE);

            }
        });

        homeDelivery = (TextView) findViewById(R.id.home_delivery_label);
        selfPickup = (TextView) findViewById(R.id.self_pickup_label);

        homeDelivery.setBackground(getResources().getDrawable(R.drawable.selected_delivery_option));

        homeDelivery.setOnClickListener(this);
        selfPickup.setOnClickListener(this);


        otherShipmentContent = findViewById(R.id.second_shipment_content);
        firstShipmentView = findViewById(R.id.first_shipment_item_view);
        secondShipmentView = findViewById(R.id.view_other_shipment);

        firstShipmentView.setOnClickListener(this);
        secondShipmentView.setOnClickListener(this);
    findViewById(R.id.open_map).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes whatever address is bound, which is null if setDeliveryAddress was never
            // called or got null.
            listener.openMap(addressModel);
        }
    });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_change_delivery_time_slot:
            case R.id.text_change_delivery_time_slot:
                if (clickListener != null) {
                    UtilityMethods.disableViewFor(v, 1000);
                    clickListener.onTimeSlotChangeClick();
                }
                break;

            case R.id.text_add_address:
                if (clickListener != null)
                    clickListener.onAddAddress();
                break;

            case R.id.text_change_address:
                if (clickListener != null)
                    clickListener.onChangeAddress();
                break;

            case R.id.text_delivery_continue:
                if (clickListener != null)
                    clickListener.onContinueClick(v);
                break;

            case R.id.self_pickup_label:
                // Self pickup hides the whole home section, shows the pickup view and moves the
                // highlight background to the pickup tab.
                selfPickupSelected = true;
                homeDeliverySection.setVisibility(GONE);
                pickupDetailView.setVisibility(VISIBLE);
                selfPickup.setBackground(getResources().getDrawable(R.drawable.selected_delivery_option));
                homeDelivery.setBackground(getResources().getDrawable(R.drawable.rect_light_gray_2));
                break;

            case R.id.home_delivery_label:
                // Besides swapping the sections back, this forces the gap and delivery_option rows
                // visible, even if setTimeSlot had hidden the gap because no rolling data was
                // given.
                selfPickupSelected = false;
                homeDeliverySection.setVisibility(VISIBLE);
                pickupDetailView.setVisibility(GONE);
                layoutDetail.setVisibility(VISIBLE);
                findViewById(R.id.gap_delivery_option).setVisibility(VISIBLE);
                findViewById(R.id.delivery_option).setVisibility(VISIBLE);
                homeDelivery.setBackground(getResources().getDrawable(R.drawable.selected_delivery_option));
                selfPickup.setBackground(getResources().getDrawable(R.drawable.rect_light_gray_2));
                break;
        }
    }

    public void setOnClickListener(DeliveryViewClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * Stores the callback that the open_map button uses.
     */
    public void OpemMap(EditMapClick mapClick){
        listener =mapClick;
    }

    // Only the inflated content is shown or hidden, not the view itself
    @Override
    public void setVisibility(int visibility) {
        layoutContent.setVisibility(visibility);
    }

    // Expands the detail layout, measuring its height first if it is not known yet
    private Runnable runnableIncreaseHeight = new Runnable() {
        public void run() {
            if (layoutDetailHeight <= 0) {
                layoutDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layoutDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        layoutDetailHeight = layoutDetail.getHeight();

                        UtilityMethods.animationIncreaseHeightWithVisibility(layoutDetail, layoutDetailHeight);
                    }
                });
            } else
                UtilityMethods.animationIncreaseHeightWithVisibility(layoutDetail, layoutDetailHeight);
        }
    };

    /**
     * Unlike DeliveryDetailView, this shows or hides only the radio group, because
     * layoutDeliveryOptions here is the method-tab row left to showOptions. Both branches end in
     * showOptions, so pickupAvailable must already be set. When unavailable, nothing is collapsed:
     * only the subtitle and deliverySlotAvailable change.
     */
    public void setTimeSlot(String timeSlot, boolean isAvailable, boolean isAnim, RollingDeliveryData data, boolean rollingDelivery) {
        this.isAvailable = isAvailable;
        if (isAvailable) {
            deliverySlotAvailable = true;
            findViewById(R.id.layout_change_delivery_time_slot).setVisibility(VISIBLE);

            if (data != null && data.flag == 1) {
                rdgDeliveryOption.setVisibility(VISIBLE);
                gapDeliveryOption.setVisibility(VISIBLE);
                labelSelectDelivery.setVisibility(GONE);

                if (StringUtils.isNotEmpty(data.Result))
                    rdbRollingDelivery.setText(data.Result);

                if (StringUtils.isNotEmpty(data.shippingSLots)) {
                    rdbRollingDelivery.setEnabled(true);
                    if (!rollingDelivery)
                        rdgDeliveryOption.check(rdbRollingDelivery.getId());

                } else {
                    rdgDeliveryOption.check(rdbDeliverySlot.getId());
                    rdbRollingDelivery.setEnabled(false);
                }
            } else {
                rdgDeliveryOption.setVisibility(GONE);
                gapDeliveryOption.setVisibility(GONE);
                labelSelectDelivery.setVisibility(VISIBLE);
            }
            // Shows the detail without animation; this class's showView ignores its arrow
            // parameter.
            showView(false, isAnim);
            textSubTitle.setText(getContext().getString(R.string.get_your_order_at_your_door_step));
            textTimeSlot.setText(timeSlot);

            showOptions();
        } else {
            textSubTitle.setText(timeSlot);
            deliverySlotAvailable = false;
            showOptions();
        }
    }

    /**
     * A non-null model also shows the map-not-set notice when getIs_map_flag() is 0 and hides it
     * for any other value. A null model shows the add-address prompt, placeholder texts and the
     * disabled-style continue background.
     */
    public void setDeliveryAddress(AddressModel model) {
        addressModel = model;
        if (model != null) {
            textAddAddress.setVisibility(GONE);
            layoutAddressDetail.setVisibility(VISIBLE);
            textAddressName.setText(model.getAddressLabel());
            textAddress.setText(UtilityMethods.fetchFullAddress(model));
            textContinue.setBackgroundResource(R.drawable.cta_button_bg);

            if(model.getIs_map_flag() == 0)
                findViewById(R.id.map_not_set).setVisibility(VISIBLE);
            else findViewById(R.id.map_not_set).setVisibility(GONE);
        } else {
            textAddAddress.setVisibility(VISIBLE);
            layoutAddressDetail.setVisibility(GONE);
            textAddressName.setText("NULL");
            textAddress.setText("NULL");
            textContinue.setBackgroundResource(R.drawable.rounded_corners_solid_primary_color_disable);
        }
    }

    public void showView(boolean isAnim, boolean isArrowVisible) {

        // An animated call expands only a hidden detail, making it VISIBLE first so the runnable's
        // layout pass can measure it.
        if (isAnim) {
            if (layoutDetail.getVisibility() != VISIBLE) {
                layoutDetail.setVisibility(VISIBLE);
                runnableIncreaseHeight.run();
            }
        } else {
            layoutDetail.setVisibility(VISIBLE);
        }
    }

    public boolean isRollingDelivery() {
        return rdbRollingDelivery.isChecked();
    }

    /**
     * Only ever shows the second-shipment content.
     */
    public void showOtherShipment() {
        otherShipmentContent.setVisibility(VISIBLE);
    }

    /**
     * Only stores the flag; views change when showOptions runs, which setTimeSlot calls.
     */
    public void showDeliveryOption(boolean isPickup) {
        pickupAvailable = isPickup;
    }

    /**
     * Example: pickup and slot both available shows the tabs so the user chooses. Pickup without a
     * slot forces self pickup and hides the tabs. No pickup hides the tabs and leaves whichever
     * section is showing, which is home delivery unless a tab was tapped.
     */
    public void showOptions() {
        if (pickupAvailable) {
            if (deliverySlotAvailable) {
                layoutDeliveryOptions.setVisibility(VISIBLE);
            } else {
                selfPickupSelected = true;
                homeDeliverySection.setVisibility(GONE);
                pickupDetailView.setVisibility(VISIBLE);
                layoutDeliveryOptions.setVisibility(GONE);
            }
        } else {
            layoutDeliveryOptions.setVisibility(GONE);
        }
    }

  /**
   * Receives the address bound at the moment the map button is tapped, possibly null.
   */
  public interface EditMapClick{
        void openMap(AddressModel model);
    }

}
