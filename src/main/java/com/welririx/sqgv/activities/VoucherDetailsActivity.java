/*
 * Shows a voucher's details. The expiry date and the how-to-use steps come from intent extras; the
 * terms come from a request made with the voucher_code extra. Each step and each term is inflated
 * as a row_step_points row into its own LinearLayout. The use-voucher button opens the cart only
 * when the status extra is "A", ignoring case. Otherwise it shows a toast.
 */
package com.welririx.sqgv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.sqgv.beans.HowToRedeemBean;
import com.welririx.utils.StringUtils;
import com.welririx.views.activites.NewCartActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class VoucherDetailsActivity extends NewBaseActivity implements View.OnClickListener {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.voucher_details_activity);
    initViews();
    // The voucher code is appended as the code query parameter of the coupon detail request.
    final String BASE_URL_NEW_COUPONS =  "https://api.grocer.example/v5/giftvoucher/coupondetail?code=" + getIntent().getStringExtra("voucher_code");
    makeNetworkRequest(new OnNetworkResponseListener() {
      @Override public void onResponseLoaded(String response) {
       // table_tnc
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.table_tnc);
        List<String> points = new ArrayList<>();
        try {
          // The term_condition string is split on commas, one row per part: "Valid once,No cash"
          // gives two rows. Text without a comma gives a single row. A parse failure leaves points
          // empty, so no rows are added.
          String terms = new JSONObject(response).getJSONObject("Result").getString("term_condition");
          if (terms.contains(",")) {
            points.addAll(Arrays.asList(terms.split(",")));
          } else {
            points.add(terms);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        if(points.size() > 0) {
          for (int i = 0; i < points.size(); i++) {
            View view = LayoutInflater.from(VoucherDetailsActivity.this)
                .inflate(R.layout.row_step_points, null, false);
            TextView steps_text = (TextView) view.findViewById(R.id.steps_text);
            steps_text.setText(points.get(i));
            linearLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
          }
        }

      }

      @Override public void onResponseReceived(String response) {

      }

      @Override public void onResponseFailed(VolleyError error) {

      }
    }, BASE_URL_NEW_COUPONS, Request.Method.GET, "");
  }

  private void initViews() {
    TextView use_voucher = (TextView) findViewById(R.id.use_voucher);
    TextView close_cong_screen = (TextView) findViewById(R.id.close_cong_screen);
    close_cong_screen.setOnClickListener(this);
    use_voucher.setOnClickListener(this);
    showHowToUse();
    TextView expiry_data = (TextView) findViewById(R.id.expiry_date);
    expiry_data.setText("" + getIntent().getStringExtra("expiry_date"));
  }

  private void showHowToUse() {
    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.table_how_to_use);
    // When the steps extra is absent, the how-to-use table stays empty.
    ArrayList<HowToRedeemBean> how_to_use_list =
        getIntent().getParcelableArrayListExtra("how_to_use_steps");
    if (how_to_use_list != null) {
      for (int i = 0; i < how_to_use_list.size(); i++) {
        View view = LayoutInflater.from(this).inflate(R.layout.row_step_points, null, false);
        TextView steps_text = (TextView) view.findViewById(R.id.steps_text);
        steps_text.setText(how_to_use_list.get(i).getStep_desc());
        linearLayout.addView(view, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      }
    }
  }

  @Override public void onClick(final View v) {
    int id = v.getId();
    if (id == R.id.close_cong_screen) {
      onBackPressed();
    } else if (id == R.id.use_voucher) {
      // check is valid is status active.
      String status = getIntent().getStringExtra("status");
      // The status must be non-empty and equal "A" in any case; "a" passes, while "C" or a missing
      // status shows the toast.
      if (StringUtils.isNotEmpty(status) && status.equalsIgnoreCase("A")) {
        startActivity(new Intent(this, NewCartActivity.class));
      } else {
        showToast("This voucher is not active.");
      }
    }
  }
}
