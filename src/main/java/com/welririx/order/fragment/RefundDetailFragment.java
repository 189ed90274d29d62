/*
 * Shows the refund side of an order whose OrderDetailModel is read from the "ORDER_DETAIL"
 * argument. A cancelled order shows only the refund date, while any other status hides that
 * section and totals quantities for undelivered and doorstep-returned products. Each total's row
 * appears only when it is positive, and tapping a row opens a refund activity with the same
 * arguments. onCreate reads the arguments before any view exists, and onViewCreated fills the view
 * fields through initComponent before the status branches use them.
 */
package com.welririx.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.models.ProductModel;
import com.welririx.order.model.OrderDetailModel;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.DateTimeUtils;

public class RefundDetailFragment extends NewBaseFragment implements View.OnClickListener {


    private OrderDetailModel orderDetailModel;
    private TextView textNotFoundDesc;
    private TextView textNotFoundCount;
    private TextView textReturnDoorStepDesc;
    private TextView textDoorReturnCount;
    private View layoutNotAvailable;
    private View layoutReturnedDoorstep;
    /**
     * Kept so that onClick can forward the original arguments to the next screen.
     */
    private Bundle bundle;

    public static Fragment newInstance(Bundle bundle) {
        RefundDetailFragment refundFragment = new RefundDetailFragment();
        refundFragment.setArguments(bundle);
        return refundFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    private void initArguments() {
        bundle = getArguments();
        // Assumes the fragment was created with an arguments bundle holding the order under this
        // key.
        orderDetailModel = bundle.getParcelable("ORDER_DETAIL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_detail,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: both status branches below write to the layout and text fields that
        // initComponent assigns.
        initComponent(view);
        // status 0: order was refunded
        if (orderDetailModel.getOrderStatus() == AppConstants.ORDER_CANCELLED) {
            view.findViewById(R.id.layout_non_delivered).setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.text_refund_date)).setText("Refunded on "+ DateTimeUtils.formatDate(orderDetailModel.getUpdatedAtDate(),"dd MMM yyyy, hh:mm a"));
        } else {
            view.findViewById(R.id.layout_refund_detail).setVisibility(View.GONE);
            int notDeliveredCount = 0;
            int doorReturnCount = 0;
            // Each product counts toward only one total, chosen by its notDelivered flag. Example:
            // A (not delivered, short_pick_qty 2), B (delivered, doorstep_return_qty 1), C (not
            // delivered, short_pick_qty 1) give notDeliveredCount 3 and doorReturnCount 1.
            for (ProductModel productModel : orderDetailModel.getProductModels()) {
                if (productModel.notDelivered) {
                    notDeliveredCount=notDeliveredCount+productModel.short_pick_qty;
                } else {
                    doorReturnCount=doorReturnCount+productModel.doorstep_return_qty;
                }
            }
            if (notDeliveredCount > 0) {
                layoutNotAvailable.setVisibility(View.VISIBLE);
                textNotFoundCount.setText(notDeliveredCount+ " items - Not available");
                // Both rows test the same short_pick_refund flag on the invoice; when it is set,
                // each shown row keeps its count but drops its description text.
                if (orderDetailModel.invoiceDetail.data.short_pick_refund) {
                    textNotFoundDesc.setVisibility(View.GONE);
                }
            } else {layoutNotAvailable.setVisibility(View.GONE);}
            if (doorReturnCount > 0) {
                layoutReturnedDoorstep.setVisibility(View.VISIBLE);
                textDoorReturnCount.setText(doorReturnCount+" items - Returned at doorstep");
                if (orderDetailModel.invoiceDetail.data.short_pick_refund) {
                    textReturnDoorStepDesc.setVisibility(View.GONE);
                }
            } else {layoutReturnedDoorstep.setVisibility(View.GONE);}
        }
    }

    private void initComponent(View view) {
        layoutNotAvailable = view.findViewById(R.id.layout_not_available);
        // Both rows route their taps to onClick, which tells them apart by view id.
        layoutNotAvailable.setOnClickListener(this);
        textNotFoundDesc = view.findViewById(R.id.text_not_found_desc);
        textNotFoundCount = view.findViewById(R.id.text_not_found_count);
        layoutReturnedDoorstep = view.findViewById(R.id.layout_returned_doorstep);
        layoutReturnedDoorstep.setOnClickListener(this);

        textReturnDoorStepDesc = view.findViewById(R.id.text_return_door_step_desc);
        textDoorReturnCount = view.findViewById(R.id.text_return_count);
    }

    @Override
    public void onClick(View view) {
        // 226: not-found products screen, 227: doorstep-return screen
        switch (view.getId()) {
            case R.id.layout_not_available:
                // The same argument bundle is passed on, so the opened screen receives the order
                // detail under the same key.
                startActivity(ActivityUtils.getIntentFor(getContext(), ActivityUtils.ACTIVITIES.REFUND_OOS_ACTIVITY,bundle));
                break;
            case R.id.layout_returned_doorstep:
                startActivity(ActivityUtils.getIntentFor(getContext(), ActivityUtils.ACTIVITIES.REFUND_DOOR_STEP_ACTIVITY,bundle));
                break;
        }
    }
}
