/*
 * Lists the banks available for UPI, showing each bank's name and image, and reports a tapped bank
 * to the OnUPIBankSelected callback given to the constructor. Row views are inflated with the
 * context passed in rather than the parent's. The item count is zero whenever StringUtils reports
 * the bank list empty, and otherwise equals the list's size.
 */
package com.welririx.juspay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.upi.Bank;
import com.welririx.R;
import com.welririx.juspay.listener.OnUPIBankSelected;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;

public class TurboUPIAllBankAdapter extends RecyclerView.Adapter<TurboUPIAllBankAdapter.NetBankingViewHolder> {
  private final ArrayList<Bank> paymentMethods;
  private final Context context;
  /**
   * Null is accepted; taps are then ignored.
   */
  final OnUPIBankSelected onBankSelected;

  public TurboUPIAllBankAdapter(Context context, ArrayList<Bank> paymentMethods, OnUPIBankSelected onBankSelected){
    this.paymentMethods = paymentMethods;
    this.context = context;
    this.onBankSelected = onBankSelected;
  }

  @Override public NetBankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.cell_turbo_upi_bank,parent,false);
    return new NetBankingViewHolder(view);
  }

  @Override public void onBindViewHolder(NetBankingViewHolder holder, int position) {
    holder.onBindData(paymentMethods.get(position));
  }

  @Override public int getItemCount() {
    return StringUtils.isNotEmpty(paymentMethods) ? paymentMethods.size() : 0;
  }

  class NetBankingViewHolder extends  RecyclerView.ViewHolder{
    private TextView textBankName;
    private ImageView imageBank;
    /**
     * Set on each bind; the click handler sends whichever bank was bound most recently.
     */
    private Bank upiBank;

    NetBankingViewHolder(View itemView) {
      super(itemView);
      textBankName = itemView.findViewById(R.id.text_bank_name);
      imageBank = itemView.findViewById(R.id.image_bank);

      // Attached once in the constructor and reads upiBank at tap time, so a recycled holder
      // reports its new bank.
      itemView.setOnClickListener(v -> {
            if (onBankSelected != null)
              onBankSelected.onUPIBankSelect(upiBank);
      });
    }

    public void onBindData(Bank upiBank){
      this.upiBank = upiBank;
      textBankName.setText(upiBank.getName());
      // Loads the bank image with the image view's own context.
      ImageUtils.loadImage(imageBank.getContext(),imageBank,this.upiBank.getImageUrl());

    }
  }
}
