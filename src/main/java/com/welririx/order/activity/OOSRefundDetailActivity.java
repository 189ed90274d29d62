/*
 * Shows the refund details for items missing from an order at delivery. The order parcel is read
 * from the intent extras, and the short_pick_refund flag picks completed or pending styling. Both
 * dates come from the invoice date. Products flagged notDelivered are collected and shown in a
 * vertical OrderDetailsAdapter list. The count shown is the sum of their short_pick_qty values.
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
import com.welririx.adapters.OrderDetailsAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.models.ProductModel;
import com.welririx.order.model.OrderDetailModel;
import com.welririx.utils.DateTimeUtils;

import java.util.ArrayList;

public class OOSRefundDetailActivity extends NewBaseActivity {

    OrderDetailModel orderDetailModel;
    /**
     * Filled in initComponents with the products whose notDelivered flag is set.
     */
    ArrayList<ProductModel> notDeliveredModels = new ArrayList<>();
    Bundle bundle;
    private RecyclerView recyclerViewProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initComponents so orderDetailModel is set when the views are populated.
        initArguments();
        setContentView(R.layout.activity_oos_refund_detail);
        initComponents();
    }

    private void initComponents() {
        initToolBar("Refund details");
        TextView textRefundDate = findViewById(R.id.text_refund_date);
        TextView textRefundStatus = findViewById(R.id.text_refund_status);
        ImageView iconRefundStatus = findViewById(R.id.icon_refund_status);
        LinearLayout layoutRefundStatus = findViewById(R.id.layout_refund_status);

        // Unlike the doorstep screen, the date shown in both branches is the invoice date rather
        // than the updated-at date.
        if (orderDetailModel.invoiceDetail.data.short_pick_refund) {
            textRefundStatus.setText("Refund Completed");
            // The pattern gives day, short month, year and a 12-hour time with an AM/PM marker.
            textRefundDate.setText("Refunded on " + DateTimeUtils.formatDate(orderDetailModel.invoiceDetail.data.invoice_date, "dd MMM yyyy, hh:mm a"));
            iconRefundStatus.setVisibility(View.GONE);
            layoutRefundStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.delivered_color));
        } else {
            textRefundStatus.setText("Refund Pending");
            iconRefundStatus.setVisibility(View.VISIBLE);
            textRefundDate.setText("Refund initiated on " + DateTimeUtils.formatDate(orderDetailModel.invoiceDetail.data.invoice_date, "dd MMM yyyy, hh:mm a"));
            layoutRefundStatus.setBackgroundColor(ContextCompat.getColor(this, R.color.pending_color));
            // the layout's white words read on the completed band only: dark on the pending one
            textRefundStatus.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
            textRefundDate.setTextColor(ContextCompat.getColor(this, R.color.text_color_dark));
        }

        TextView textNotFoundCount = findViewById(R.id.text_not_found_count);
        int notFoundQty = 0;
        for (ProductModel model : orderDetailModel.getProductModels()) {
            // Products are selected by the flag but counted by quantity. A flagged product with
            // short_pick_qty 0 is listed yet adds nothing. Example: two flagged products with 1
            // and 4 give 5.
            if (model.notDelivered) {
                notFoundQty += model.short_pick_qty;
                notDeliveredModels.add(model);
            }
        }
        // The number counts missing units, not products.
        textNotFoundCount.setText(notFoundQty + " items are not available");
        recyclerViewProducts = findViewById(R.id.recycler_view_products);
        // The default LinearLayoutManager is vertical, unlike the horizontal strip on the doorstep
        // return screen.
        recyclerViewProducts.setLayoutManager(new LinearLayoutManager(this));
        OrderDetailsAdapter orderDetailsAdapter = new OrderDetailsAdapter(this, notDeliveredModels, false);
        recyclerViewProducts.setAdapter(orderDetailsAdapter);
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
