/*
 * Shows linked UPI accounts, each row with bank name, account number and a bank logo loaded
 * through ImageUtils. A tap on a row or on its reset-PIN text is forwarded to the TurboUpiListener
 * with the account last bound to that holder. Forwarding happens only while enabled is true and a
 * listener is set. Both conditions are read at tap time, so setEnable works without rebinding.
 */
package com.welririx.juspay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.upi.UpiAccount;
import com.welririx.R;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.views.customviews.payment.TurboUPILinkedAccountView;

import java.util.ArrayList;

public class TurboUPIAccountAdapter extends RecyclerView.Adapter<TurboUPIAccountAdapter.ViewHolder> {

  /**
   * The caller's list is kept as is, so later changes to it show only after the adapter is
   * notified.
   */
  private final ArrayList<UpiAccount> accounts;
  private TurboUPILinkedAccountView.TurboUpiListener turboUpiListener;
  /**
   * Starts true; while false, row taps and reset-PIN taps are ignored.
   */
  private boolean enabled = true;

  public TurboUPIAccountAdapter(ArrayList<UpiAccount> upiAccounts) {
    accounts = upiAccounts;
  }

  @NonNull @Override public TurboUPIAccountAdapter.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup viewGroup, int i) {
    return new ViewHolder(
        LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.cell_turbo_upi_account, viewGroup, false));
  }

  @Override public void onBindViewHolder(
      @NonNull TurboUPIAccountAdapter.ViewHolder viewHolder, int i) {
    viewHolder.bindView(accounts.get(i));
  }

  @Override public int getItemCount() {
    return accounts.size();
  }

  public void setClickListener(
      TurboUPILinkedAccountView.TurboUpiListener turboUpiListener) {
    this.turboUpiListener = turboUpiListener;
  }

  /**
   * No notify call is needed, because only the click handlers read this flag.
   */
  public void setEnable(boolean enable) {
    this.enabled = enable;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private final TextView textBankName;
    private final TextView textBankAccNumber;
    private final ImageView imageBank;
    private final TextView textResetUPIPin;

    /**
     * Set on each bind so that the constructor's click handlers report the account now shown.
     */
    private UpiAccount upiAccount;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      // Listeners are attached once per holder and read the current fields when tapped, so
      // recycling does not require new listeners.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (enabled &&
              turboUpiListener != null) turboUpiListener.onUPISelect(upiAccount);
        }
      });

      textBankName = itemView.findViewById(R.id.text_bank_name);
      textBankAccNumber = itemView.findViewById(R.id.text_bank_account_number);
      textResetUPIPin = itemView.findViewById(R.id.text_reset_upi_pin);
      imageBank = itemView.findViewById(R.id.image_bank);

      textResetUPIPin.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (enabled)
            if (turboUpiListener != null)
              turboUpiListener.onResetUPIPin(upiAccount);
        }
      });
    }

    public void bindView(UpiAccount upiAccount) {
      this.upiAccount = upiAccount;

      textBankName.setText(upiAccount.getBankName());
      textBankAccNumber.setText(upiAccount.getAccountNumber());
      ImageUtils.loadImage(itemView.getContext(),imageBank,upiAccount.getBankLogoURL());
      // Logs the logo URL under the API-IMAGE-URL tag.
      MyLog.d("API-IMAGE-URL",upiAccount.getBankLogoURL());
    }
  }
}
