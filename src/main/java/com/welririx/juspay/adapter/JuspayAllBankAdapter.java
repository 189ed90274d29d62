/*
 * Shows a list of net banking options as rows with a title and, for entries whose status is 2, a
 * grey status message. A row is marked selected when the stored selectedBank matches either the
 * entry's method or its mode, ignoring case. A row tap reports the entry's method to the
 * OnBankSelected listener and stores it as the selection. setSelectedBank and refershDataBase both
 * replace the selection and rebind every row.
 */
package com.welririx.juspay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.juspay.listener.OnBankSelected;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;

public class JuspayAllBankAdapter extends RecyclerView.Adapter<JuspayAllBankAdapter.NetBankingViewHolder> {

  final OnBankSelected onBankSelected;
  private final ArrayList<PaymentMode> paymentMethods;
  private final Context context;
  /**
   * A null value passed in later makes every row bind unselected, because of the null check in
   * onBindViewHolder.
   */
  private String selectedBank = "";

  public JuspayAllBankAdapter(Context context, ArrayList<PaymentMode> paymentMethods, OnBankSelected onBankSelected) {
    this.paymentMethods = paymentMethods;
    this.context = context;
    this.onBankSelected = onBankSelected;
  }

  public void setSelectedBank(String selectedBank) {
    this.selectedBank = selectedBank;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public NetBankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.cell_juspay_bank, parent, false);
    return new NetBankingViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull NetBankingViewHolder holder, int position) {
    PaymentMode methodDetail = paymentMethods.get(position);
    // Both fields are compared, so a selection stored as a mode name still highlights its row.
    holder.onBindData(methodDetail, selectedBank != null && (selectedBank.equalsIgnoreCase(methodDetail.method) || selectedBank.equalsIgnoreCase(methodDetail.mode)));
  }

  @Override
  public int getItemCount() {


    // Reports zero rows when the list fails the StringUtils check, so binding never touches it.
    return (StringUtils.isNotEmpty(paymentMethods)) ? paymentMethods.size() : 0;
  }

  public void refershDataBase(String selectedBank) {
    this.selectedBank = selectedBank;
    notifyDataSetChanged();
  }

  class NetBankingViewHolder extends RecyclerView.ViewHolder {

    private TextView textBankName;
    private TextView textDescription;

    private PaymentMode paymentMode;

    NetBankingViewHolder(View itemView) {
      super(itemView);
      textBankName = itemView.findViewById(R.id.text_bank_name);
      textDescription = itemView.findViewById(R.id.text_description);

      itemView.setOnClickListener(v -> {
        // paymentMode is whatever onBindData last set, and taps on entries with an empty method
        // are ignored.
        if (onBankSelected != null && StringUtils.isNotEmpty(paymentMode.method)) {
          onBankSelected.onBankSelect(paymentMode.method);
          // The stored selection changes here without a rebind, so the highlight moves only on the
          // next bind or on a setSelectedBank or refershDataBase call.
          selectedBank = paymentMode.method;
        }
      });

    }

    public void onBindData(PaymentMode paymentMode, boolean isSelected) {
      this.paymentMode = paymentMode;
      itemView.setSelected(isSelected);
      textBankName.setText(paymentMode.title);
      if (paymentMode.status == 2) {
        textDescription.setVisibility(View.VISIBLE);
        textDescription.setText(paymentMode.status_message);
        textDescription.setTextColor(context.getResources().getColor(R.color.grey));
      } else {
        textDescription.setVisibility(View.GONE);
      }
    }
  }
}
