/*
 * A collapsible delivery panel with a header, a detail section holding the time slot, a choice
 * between rolling delivery and a fixed slot, and the delivery address. Callers push state in
 * through setTimeSlot and setDeliveryAddress. Clicks are forwarded to the
 * DeliveryViewClickListener given to setOnClickListener. Expanding and collapsing share
 * layoutDetailHeight: whichever path first sees the detail at full size caches its height, and
 * later expansions animate back to it. setTimeSlot also sets isAvailable, which decides whether
 * header taps reach the listener.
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

public class DeliveryDetailView extends LinearLayout implements View.OnClickListener {

    private View layoutHeader, layoutDetail, labelSelectDelivery, gapDeliveryOption, layoutContent, layoutAddressDetail, textAddAddress;
    private View layoutDeliveryOptions;
    private RadioGroup rdgDeliveryOption;
    private RadioButton rdbRollingDelivery, rdbDeliverySlot;
    private TextView textSubTitle, textTimeSlot, textAddressName, textAddress, arrowDetail, textContinue;
    private DeliveryViewClickListener clickListener;
    private AddressModel addressModel;
    /**
     * Written only by setTimeSlot; while false, header taps are swallowed.
     */
    public boolean isAvailable;

    /**
     * -1 means not measured yet. It is filled either when an animated collapse starts or on the
     * first layout pass after an expand, and it is reused so each expansion animates to the same
     * height.
     */
    private int layoutDetailHeight = -1;

    public DeliveryDetailView(Context context) {
        super(context);
        initComponent();
    }

    public DeliveryDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public DeliveryDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initComponent();
    }

    private void initComponent() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_delivery, this, true);

        layoutHeader = findViewById(R.id.layout_delivery_header);
        layoutHeader.setOnClickListener(this);

        layoutDetail = findViewById(R.id.layout_delivery_detail);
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
        arrowDetail = (TextView) findViewById(R.id.text_arrow_delivery);
        layoutAddressDetail = findViewById(R.id.layout_address_detail);
        textAddAddress = findViewById(R.id.text_add_address);
        textAddAddress.setOnClickListener(this);

        // The change-slot row is visible only while rolling delivery is unchecked. The
        // programmatic check() calls in setTimeSlot also fire this, so the row follows whatever
        // setTimeSlot picks.
        rdgDeliveryOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rdbRollingDelivery.isChecked()) {
                    findViewById(R.id.layout_change_delivery_time_slot).setVisibility(GONE);
                } else
                    findViewById(R.id.layout_change_delivery_time_slot).setVisibility(VISIBLE);

            }
        });
    }

    /**
     * Does nothing to the detail when it is already hidden, but the arrow is still rotated to 270
     * on every call.
     */
    public void collapseView(boolean isAnim) {
        if (layoutDetail.getVisibility() == VISIBLE) {
            if (isAnim) {
                // Read now, while the detail still has its full height, so a later showView can
                // animate back to it.
                if (layoutDetailHeight <= 0) layoutDetailHeight = layoutDetail.getHeight();

                UtilityMethods.animationDecreaseHeightWithVisibility(layoutDetail);
            } else
                layoutDetail.setVisibility(GONE);
        }

        UtilityMethods.animationRotate180Animation(arrowDetail, 270);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_delivery_header:
                // The header is disabled through disableViewFor before the checks, so it is
                // blocked even when the click is then dropped because there is no listener or
                // isAvailable is false.
                UtilityMethods.disableViewFor(v, 1000);
                if(clickListener != null && isAvailable)
                    clickListener.onHeaderClick();
                break;

            case R.id.layout_change_delivery_time_slot:
            case R.id.text_change_delivery_time_slot:
                if (clickListener != null) {
                    UtilityMethods.disableViewFor(v, 1000);
                    clickListener.onTimeSlotChangeClick();
                }
                break;

            case R.id.text_add_address:
                if(clickListener != null)
                    clickListener.onAddAddress();
                break;

            case R.id.text_change_address:
                if(clickListener != null)
                    clickListener.onChangeAddress();
                break;

            case R.id.text_delivery_continue:
                if(clickListener != null)
                    clickListener.onContinueClick(v);
                break;
        }
    }

    /**
     * An overload taking the delivery listener, not View's OnClickListener, so plain click
     * handling on this view is unaffected.
     */
    public void setOnClickListener(DeliveryViewClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    // Only the inflated content is shown or hidden, not the view itself
    @Override
    public void setVisibility(int visibility) {
        layoutContent.setVisibility(visibility);
    }

    // Expands the detail layout, measuring its height first if it is not known yet
    private Runnable runnableIncreaseHeight = new Runnable() {
        // Without a cached height, a one-shot global-layout listener removes itself first so it
        // fires once, then measures and animates. This relies on the caller having just set the
        // detail to VISIBLE, so the layout pass gives its real height.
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
            } else UtilityMethods.animationIncreaseHeightWithVisibility(layoutDetail, layoutDetailHeight);
        }
    };

    /**
     * Example: with isAvailable true, data.flag 1, non-empty shippingSLots and rollingDelivery
     * false, the options show, the rolling button is enabled and checked, and the listener hides
     * the change-slot row. With empty shippingSLots the slot button is checked and rolling is
     * disabled. When rollingDelivery is true the current check is left alone. When isAvailable is
     * false, the subtitle shows timeSlot, the detail collapses without animation and the arrow is
     * hidden.
     */
    public void setTimeSlot(String timeSlot, boolean isAvailable, boolean isAnim, RollingDeliveryData data, boolean rollingDelivery) {
        this.isAvailable = isAvailable;
        if(isAvailable) {
            // Shown first; a following check() may hide it again through the checked-change
            // listener.
            findViewById(R.id.layout_change_delivery_time_slot).setVisibility(VISIBLE);

           if(data != null && data.flag == 1) {
                layoutDeliveryOptions.setVisibility(VISIBLE);
                gapDeliveryOption.setVisibility(VISIBLE);
                labelSelectDelivery.setVisibility(GONE);

               if (StringUtils.isNotEmpty(data.Result))
               rdbRollingDelivery.setText(data.Result);

               if(StringUtils.isNotEmpty(data.shippingSLots)) {
                   rdbRollingDelivery.setEnabled(true);
                   if(!rollingDelivery )
                   rdgDeliveryOption.check(rdbRollingDelivery.getId());

               } else {
                   rdgDeliveryOption.check(rdbDeliverySlot.getId());
                   rdbRollingDelivery.setEnabled(false);
               }
            } else {
                layoutDeliveryOptions.setVisibility(GONE);
                gapDeliveryOption.setVisibility(GONE);
                labelSelectDelivery.setVisibility(VISIBLE);
            }

            // The caller's isAnim goes into the arrow parameter: the detail appears without
            // animation, and the arrow is visible only when isAnim is true.
            showView(false, isAnim);
            textSubTitle.setText(getContext().getString(R.string.get_your_order_at_your_door_step));
            textTimeSlot.setText(timeSlot);
        } else {
            textSubTitle.setText(timeSlot);
            collapseView(false);
            arrowDetail.setVisibility(GONE);
        }
    }

    /**
     * A null model shows the add-address prompt, placeholder texts and the disabled-style continue
     * background. onClick still forwards continue taps whatever the background.
     */
    public void setDeliveryAddress(AddressModel model){
        addressModel = model;
        if(model != null) {
            textAddAddress.setVisibility(GONE);
            layoutAddressDetail.setVisibility(VISIBLE);
            textAddressName.setText(model.getAddressLabel());
            textAddress.setText(UtilityMethods.fetchFullAddress(model));
            textContinue.setBackgroundResource(R.drawable.rounded_corners_solid_primary_color);
        } else {
            textAddAddress.setVisibility(VISIBLE);
            layoutAddressDetail.setVisibility(GONE);
            textAddressName.setText("NULL");
            textAddress.setText("NULL");
            textContinue.setBackgroundResource(R.drawable.rounded_corners_solid_primary_color_disable);
        }
    }

    /**
     * The animated path expands only a hidden detail, setting it VISIBLE before the runnable so it
     * can be measured. Both paths end with the arrow at 90, one by animation and the other
     * directly.
     */
    public void showView(boolean isAnim, boolean isArrowVisible) {
        if(isArrowVisible) {
            if(arrowDetail.getVisibility() != VISIBLE)
                arrowDetail.setVisibility(VISIBLE);
        } else arrowDetail.setVisibility(View.GONE);

        if(isAnim) {
            if(layoutDetail.getVisibility() != VISIBLE) {
                layoutDetail.setVisibility(VISIBLE);
                runnableIncreaseHeight.run();
            }
            UtilityMethods.animationRotate180Animation(arrowDetail, 90);
        } else {
            layoutDetail.setVisibility(VISIBLE);
            arrowDetail.setRotation(90);
        }
    }

    public void showArrow(boolean show){
        arrowDetail.setVisibility(show ? VISIBLE : View.GONE);
    }

    /**
     * True only while the rolling button is the checked one.
     */
    public boolean isRollingDelivery() {
        return rdbRollingDelivery.isChecked();
    }
}
