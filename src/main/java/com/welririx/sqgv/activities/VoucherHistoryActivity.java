/*
 * Fetches the user's gift voucher history and lists every entry whose status is not "C" in a
 * RecyclerView. When nothing remains after that filter, or the result is empty or missing, the
 * list is hidden and the no-voucher view is shown instead. A failed request leaves both views as
 * the layout defines them.
 */
package com.welririx.sqgv.activities;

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
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.sqgv.adapter.HistoryVoucherAdapter;
import com.welririx.sqgv.beans.VoucherHistoryBean;
import com.welririx.sqgv.beans.VoucherHistoryData;

import java.util.ArrayList;

public class VoucherHistoryActivity extends NewBaseActivity {

  private RecyclerView list_voucher_activated;
  private TextView view_no_voucher;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.voucher_history_activity);
    initToolBar("Voucher history");
    initViews();
    getActiveSQGV();
  }

  private void initViews() {
    list_voucher_activated = (RecyclerView) findViewById(R.id.list_voucher_history);
    view_no_voucher = (TextView) findViewById(R.id.view_no_voucher);
  }

  private void getActiveSQGV() {
    OnNetworkResponseListener listener = new OnNetworkResponseListener() {
      @Override public void onResponseLoaded(String response) {
        VoucherHistoryData voucherData = new Gson().fromJson(response, VoucherHistoryData.class);
        if (voucherData != null) {
          ArrayList<VoucherHistoryBean> data = voucherData.getResult();
          ArrayList<VoucherHistoryBean> new_data = new ArrayList<>();
          if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
              // Only entries with status "C", in any case, are dropped. For example, statuses A, C
              // and E give two rows.
              if (!data.get(i).getStatus().equalsIgnoreCase("C")) {
                new_data.add(data.get(i));
              }
            }
            list_voucher_activated.setVisibility(View.VISIBLE);
            view_no_voucher.setVisibility(View.GONE);
            HistoryVoucherAdapter adapter = new HistoryVoucherAdapter(VoucherHistoryActivity.this, new_data);
            LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
            list_voucher_activated.setLayoutManager(manager);
            adapter.setSelect_voucher(false);
            list_voucher_activated.setAdapter(adapter);
            // When every entry was filtered out, the adapter is still attached, but the list is
            // hidden in favour of the empty view.
            if (new_data.size() <= 0) {
              list_voucher_activated.setVisibility(View.GONE);
              view_no_voucher.setVisibility(View.VISIBLE);
            }
          } else {
            list_voucher_activated.setVisibility(View.GONE);
            view_no_voucher.setVisibility(View.VISIBLE);
          }
        }
      }

      @Override public void onResponseReceived(String response) {

      }

      @Override public void onResponseFailed(VolleyError error) {

      }
    };
    makeNetworkRequest(listener, "https://api.grocer.example/v5/giftvoucher/sqgvhistory/", Request.Method.GET, "");
  }
}
