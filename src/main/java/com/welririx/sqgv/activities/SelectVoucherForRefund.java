/*
 * Lists the user's vouchers so one can be chosen for a refund request or a refund status check.
 * The is_refund_status extra selects the mode, and the mode sets both the endpoint fetched and the
 * screen opened next. The fetched vouchers fill data, which the adapter displays. Item clicks
 * return through onRecyclerViewItemClickListener, which keeps a single selection and records its
 * bill number. The continue button stays disabled until a selection exists. It then forwards the
 * incoming extras together with bill_number.
 */
package com.welririx.sqgv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.customersupport.model.CSPostQuery;
import com.welririx.customersupport.model.FAQ;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.sqgv.adapter.RefundVoucherAdapter;
import com.welririx.sqgv.beans.VoucherBean;
import com.welririx.sqgv.beans.VoucherData;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class SelectVoucherForRefund extends NewBaseActivity
    implements OnRecyclerViewItemClickListener {

  /**
   * Created in the constructor and appended to once from the response. The adapter shares this
   * list, and each bean carries its own selected flag.
   */
  private final ArrayList<VoucherBean> data;
  private RecyclerView list_bill_numbers;
  private RefundVoucherAdapter adapter;
  private FAQ faq;
  private CSPostQuery csPostQuery;
  private boolean is_refund_status = false;
  private TextView view_no_voucher;
  private TextView continue_refund;
  /**
   * Stays null until an item is clicked, which is why the continue button starts disabled.
   */
  private String bill_number;

  public SelectVoucherForRefund() {
    data = new ArrayList<>();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // initArguments runs before super.onCreate. It only reads the intent extras, which are already
    // attached to the activity by then.
    initArguments();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_voucher_for_refund);
    is_refund_status = getIntent().getBooleanExtra("is_refund_status", false);
    list_bill_numbers = (RecyclerView) findViewById(R.id.list_bill_numbers);
    view_no_voucher = (TextView) findViewById(R.id.view_no_voucher);
    TextView refund_message = (TextView) findViewById(R.id.refund_message);
    if (is_refund_status)
      refund_message.setText(
          "Please choose the voucher for which you wanted to know about the refund status.");
    initToolBar("Select voucher");
    continue_refund = (TextView) findViewById(R.id.continue_refund);
    continue_refund.setEnabled(false);
    continue_refund.setOnClickListener(v -> {
      // Forwards every incoming extra, including faq and cs_query when present, and adds
      // bill_number. A fresh Bundle is used when the intent has no extras.
      Bundle bundle = getIntent().getExtras();
      if (bundle == null) {
        bundle = new Bundle();
      }
      Intent intent;
      if (is_refund_status) {
        intent = new Intent(SelectVoucherForRefund.this, RefundVoucherStatusActivity.class);
      } else {
        intent = new Intent(SelectVoucherForRefund.this, VoucherRefundReasonActivity.class);
      }
      bundle.putString("bill_number", bill_number);
      intent.putExtras(bundle);
      startActivity(intent);
      // Only status mode finishes this screen. In refund mode the list stays on the back stack, so
      // Back returns to the selection.
      if (is_refund_status) {
        finish();
      }
    });

    UtilityMethods.showLoader(this, false);

    OnNetworkResponseListener listener = new OnNetworkResponseListener() {
      @Override public void onResponseLoaded(String response) {
        UtilityMethods.hideLoader();
        VoucherData voucherData = new Gson().fromJson(response, VoucherData.class);
        // A null parse result leaves the screen blank apart from the hidden loader. An empty
        // result shows the no-voucher view, with its text replaced in status mode. The adapter is
        // set in both cases.
        if (voucherData != null) {
          data.addAll(voucherData.getResult());
          if (data.size() <= 0) {
            view_no_voucher.setVisibility(View.VISIBLE);
            if (is_refund_status) {
              view_no_voucher.setText("You have not refunded any voucher.");
            }
          }
          adapter = new RefundVoucherAdapter(SelectVoucherForRefund.this, data);
          LinearLayoutManager manager =
              new LinearLayoutManager(getApplicationContext());
          list_bill_numbers.setLayoutManager(manager);
          list_bill_numbers.setAdapter(adapter);
        }
      }

      @Override public void onResponseReceived(String response) {
      }

      @Override public void onResponseFailed(VolleyError error) {
        UtilityMethods.hideLoader();
      }
    };
    // Both modes share the same listener and differ only in the endpoint.
    if (is_refund_status) {
      makeNetworkRequest(listener,
          "https://api.grocer.example/v5/giftvoucher/refundcodestatus/",
          Request.Method.GET, "");
    } else {
      makeNetworkRequest(listener,
          "https://api.grocer.example/v5/giftvoucher/refundcode/",
          Request.Method.GET, "");
    }
  }

  private void initArguments() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      faq = extras.getParcelable("faq");
      csPostQuery = extras.getParcelable("cs_query");
    }
  }

  @Override
  public void onRecyclerViewItemClickListener(final int viewType, final Bundle data,
      final int position) {

    // Keeps a single selection by clearing every flag and then setting the clicked one. For
    // example, clicking position 2 of 4 leaves only item 2 selected, enables continue and stores
    // that item's bill number.
    switch (viewType) {
      // voucher selected
      case RequestCodes.SELECT_VOUCHER_CLICK:
        for (int i = 0; i < this.data.size(); i++) {
          this.data.get(i).setSelected(false);
        }
        this.data.get(position).setSelected(true);
        adapter.refreshAdapter(this.data);
        continue_refund.setEnabled(true);
        continue_refund.setBackgroundResource(R.color.cta_color);
        bill_number = this.data.get(position).getBill_number();
        break;
    }
  }
}
