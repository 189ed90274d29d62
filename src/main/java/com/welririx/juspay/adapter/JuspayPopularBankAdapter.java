/*
 * Shows popular banks as tiles with a logo and a name, and highlights the tile whose method
 * matches selectedBank, ignoring case. Binding loads each logo by appending the entry's image name
 * to a fixed base path, or clears the image when there is none. Tapping a tile's content area
 * passes its method to OnBankSelected. Unlike the full bank list, the tap does not store the
 * selection, so the highlight moves only when setSelectedBank is called, which rebinds all tiles.
 */
package com.welririx.juspay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.juspay.listener.OnBankSelected;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;

public class JuspayPopularBankAdapter extends RecyclerView.Adapter<JuspayPopularBankAdapter.NetBankingViewHolder> {

  final OnBankSelected onBankSelected;
  private final ArrayList<PaymentMode> bankDetails;
  private final Context context;
  /**
   * Null until setSelectedBank runs, and equalsIgnoreCase returns false for a null argument, so no
   * tile is highlighted before then.
   */
  private String selectedBank;

  public JuspayPopularBankAdapter(Context context, ArrayList<PaymentMode> bankDetails, OnBankSelected onBankSelected) {
    this.bankDetails = bankDetails;
    this.context = context;
    this.onBankSelected = onBankSelected;
  }

  @NonNull
  @Override
  public NetBankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.cell_juspay_popular_bank, parent, false);
    return new NetBankingViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull NetBankingViewHolder holder, int position) {
    PaymentMode methodDetail = bankDetails.get(position);
    // Each entry's method must be non-null here, because it is the receiver of the comparison.
    holder.onBindData(methodDetail, methodDetail.method.equalsIgnoreCase(selectedBank));
  }

  @Override
  public int getItemCount() {
    return bankDetails.size();
  }

  public void setSelectedBank(String selectedBank) {
    this.selectedBank = selectedBank;
    notifyDataSetChanged();
  }

  class NetBankingViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageViewNetBankingItem;
    private View layoutContent;
    private TextView textBankName;
    private PaymentMode bankDetail;
    NetBankingViewHolder(View itemView) {
      super(itemView);
      imageViewNetBankingItem = itemView.findViewById(R.id.image_bank);
      layoutContent = itemView.findViewById(R.id.layout_content);
      textBankName = itemView.findViewById(R.id.text_bank_name);

      layoutContent.setOnClickListener(v -> {
        if (onBankSelected != null && StringUtils.isNotEmpty(bankDetail.method)) {
          onBankSelected.onBankSelect(bankDetail.method);
        }
      });
    }

    public void onBindData(PaymentMode bankDetail, boolean isSelected) {
      this.bankDetail = bankDetail;
      if (bankDetail.image != null) {
        ImageUtils.loadImage(context, imageViewNetBankingItem, "https://media.shop.example/mobile_images/bank/" + bankDetail.image);
      } else {
        // Clearing the drawable stops a recycled view from keeping the previous bank's logo.
        imageViewNetBankingItem.setImageDrawable(null);
      }
      imageViewNetBankingItem.setVisibility(View.VISIBLE);
      // The highlight goes on the content layout, the same view that takes clicks, rather than on
      // the whole item.
      layoutContent.setSelected(isSelected);

      textBankName.setText(bankDetail.title);
    }
  }
}
