/*
 * Shows the refund details for a doorstep return on an order. onCreate reads the order parcel from
 * the intent extras and then builds the screen. The door_return_refund flag picks completed or
 * pending wording, icon and colors. The code then sums each product's doorstep_return_qty and
 * shows the returned products in a horizontal image strip. notDeliveredModels is filled during
 * that pass and handed to the adapter.
 */
package com.welririx.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.models.ProductModel;
import com.welririx.order.adapter.CIRProductImageAdapter;
import com.welririx.order.model.OrderDetailModel;
import com.welririx.utils.DateTimeUtils;

import java.util.ArrayList;

public class DoorStepReturnDetailActivity extends NewBaseActivity {

    OrderDetailModel orderDetailModel;
    /**
     * Collects only products with a positive doorstep return quantity; it is filled once per
     * activity instance in initComponents.
     */
    ArrayList<ProductModel> notDeliveredModels = new ArrayList<>();
    Bundle bundle;
    private RecyclerView recyclerViewProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initComponents, which dereferences orderDetailModel straight away.
        initArguments();
        setContentView(R.layout.activity_door_step_refund_detail);
        initComponents();
    }

    private void initComponents() {
        initToolBar("Refund details");
        TextView textRefundDate = findViewById(R.id.text_refund_date);
        TextView textRefundStatus = findViewById(R.id.text_refund_status);
        ImageView iconRefundStatus = findViewById(R.id.icon_refund_status);
        LinearLayout layoutRefundStatus = findViewById(R.id.layout_refund_status);

        // Both branches show the order's updated-at date; the flag only changes the wording, the
        // icon visibility and the colors.
        if (orderDetailModel.invoiceDetail.data.door_return_refund) {
            textRefundStatus.setText("Refund Completed");
            // The pattern gives day, short month, year and a 12-hour time with an AM/PM marker.
            textRefundDate.setText("Refunded on " + DateTimeUtils.formatDate(orderDetailModel.getUpdatedAtDate(), "dd MMM yyyy, hh:mm a"));
            iconRefundStatus.setVisibility(View.GONE);
            layoutRefundStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.delivered_color));
        } else {
            textRefundStatus.setText("Refund Pending");
            iconRefundStatus.setVisibility(View.VISIBLE);
            textRefundDate.setText("Refund initiated on " + DateTimeUtils.formatDate(orderDetailModel.getUpdatedAtDate(), "dd MMM yyyy, hh:mm a"));
            layoutRefundStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.pending_color));
            // the layout's white words read on the completed band only: dark on the pending one
            textRefundStatus.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
            textRefundDate.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
        }

        TextView textNotFoundCount = findViewById(R.id.text_not_found_count);
        int notFoundQty = 0;
        for (ProductModel model : orderDetailModel.getProductModels()) {
            // Products with zero or negative quantity are skipped. Example: quantities 2, 0 and 3
            // give notFoundQty 5 and two listed products.
            if (model.doorstep_return_qty > 0) {
                notFoundQty = notFoundQty + model.doorstep_return_qty;
                notDeliveredModels.add(model);
            }
        }
        // The count is total returned units, not the number of distinct products.
        textNotFoundCount.setText(notFoundQty + " items are return");
        recyclerViewProducts = findViewById(R.id.recycler_view_products);
        // Horizontal and not reversed, so products run left to right in list order.
        recyclerViewProducts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        CIRProductImageAdapter newCIRProductImageAdapter = new CIRProductImageAdapter(notDeliveredModels);
        recyclerViewProducts.setAdapter(newCIRProductImageAdapter);
    }

    /**
     * The id must name a TextView or the cast throws.
     */
    private void setText(int res, String value) {
        ((TextView) findViewById(res)).setText(value);
    }

    private void initArguments() {
        bundle = this.getIntent().getExtras();
        // Expects the order under the "ORDER_DETAIL" key.
        orderDetailModel = bundle.getParcelable("ORDER_DETAIL");
    }
}
