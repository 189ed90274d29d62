/*
 * Shows one wallet-style payment mode in a RecyclerView row, choosing its title, balance text,
 * click behaviour and offer line. bindData takes the first wallet in the mode's list if there is
 * one, and the branches below then depend on whether that wallet exists and on whether the method
 * is SIMPL. Clickability is toggled with enableClick and disableClick, which install or remove the
 * row's click listener and set the text colours. The listener reads selectedWallet and paymentMode
 * when it fires, so a tap always acts on the most recent bind.
 */
package com.welririx.juspay.viewholder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class WalletViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null when the bound mode has no wallets, which switches the click handler to method-based
     * callbacks.
     */
    private Wallet selectedWallet;
    private PaymentMode paymentMode;
    private final TextView textTitle, textDescription, textOffer, textAddMethod;
    private final View layoutOffer;
    private final ImageView imageIcon;
    private final OnWalletCheckedChange onWalletCheckedChange;

    public WalletViewHolder(@NonNull View itemView, OnWalletCheckedChange onWalletCheckedChange) {
        super(itemView);
        textTitle = itemView.findViewById(R.id.text_title);
        textDescription = itemView.findViewById(R.id.text_description);
        layoutOffer = itemView.findViewById(R.id.layout_offer);
        textOffer = itemView.findViewById(R.id.text_offer);
        imageIcon = itemView.findViewById(R.id.image_icon);
        textAddMethod = itemView.findViewById(R.id.text_add_method);

        this.onWalletCheckedChange = onWalletCheckedChange;
        // Before the first bind, paymentMode and selectedWallet are null, so a tap does nothing.
        enableClick();
    }

    public void bindData(PaymentMode paymentMode, boolean isPhonePe, double orderTotal) {
        this.paymentMode = paymentMode;
        if (StringUtils.isNotEmpty(this.paymentMode.wallets)) {
            // Only the first wallet of the list is shown and passed to the callback.
            this.selectedWallet = paymentMode.wallets.get(0);
        } else {
            this.selectedWallet = null;
        }
        // If both title and method are empty, the title keeps whatever text a recycled row last
        // had.
        if (StringUtils.isNotEmpty(this.paymentMode.title)) {
            textTitle.setText(this.paymentMode.title);
        } else if (StringUtils.isNotEmpty(this.paymentMode.method)) {
            textTitle.setText(this.paymentMode.method);
        }
        // Visibility is restored here because the no-wallet SIMPL branch below can hide the
        // description.
        textDescription.setVisibility(View.VISIBLE);
        if (selectedWallet != null) {
            textAddMethod.setText("");
            double balance = selectedWallet.getCurrentBalance();
            // With orderTotal 200 and balance 150, the description becomes a red "Balance" part
            // built from twoDecimal(150), followed by a grey shortfall part built from
            // twoDecimal(50).
            if (balance < orderTotal) {
                Spannable spannable = new SpannableString("Balance: ₹" + UtilityMethods.twoDecimal(balance) + " ");
                spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textDescription.setText(spannable);
                spannable = new SpannableString(" ₹" + UtilityMethods.twoDecimal(orderTotal - balance) + " + needed");
                spannable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textDescription.append(spannable);
            } else {
                // This is plain double concatenation, so a balance of 250 shows as "Balance:
                // 250.0".
                textDescription.setText("Balance: " + balance);
            }
            // Resetting the listener and colours undoes a disabled state left on a recycled row.
            enableClick();
            // For a SIMPL wallet, the row stays clickable only when eligibility has been checked
            // and passed. Being unlinked then shows "Link Account", and being linked with a
            // balance below the total disables the row.
            if (selectedWallet.getWallet().equalsIgnoreCase("SIMPL")) {
                if (selectedWallet.isEligibleChecked()) {
                    if (selectedWallet.isEligible()) {
                        if (!selectedWallet.getLinked()) {
                            enableClick();
                            textAddMethod.setText("Link Account");
                            textDescription.setText("");
                        } else if (selectedWallet.getCurrentBalance() < orderTotal) {
                            disableClick(true);
                            Spannable spannable = new SpannableString("You are not eligible to use Simpl.");
                            spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textDescription.setText(spannable);
                        } else {
                            textDescription.setText("Balance: ₹ " + UtilityMethods.twoDecimal(balance));
                        }
                    } else {
                        disableClick(true);
                        Spannable spannable = new SpannableString("You are not eligible to use Simpl.");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textDescription.setText(spannable);
                    }
                } else {
                    disableClick(true);
                    Spannable spannable = new SpannableString("You are not eligible to use Simpl.");
                    spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textDescription.setText(spannable);
                }
            }
        } else {
            textAddMethod.setText("");
            textDescription.setText("");
            enableClick();
            // This branch calls equalsIgnoreCase on method, so method must be non-null whenever a
            // mode has no wallets.
            if (this.paymentMode.method.equalsIgnoreCase("SIMPL")) {
                if (this.paymentMode.eligibleChecked) {
                    if (this.paymentMode.eligible) {
                        enableClick();
                        if (this.paymentMode.isLinkingRequired) {
                            textAddMethod.setText("Link Account");
                            textDescription.setText("");
                        }
                        // This check runs after the linking check, so pending dues override it.
                        // The row is disabled and the red message replaces any "Link Account"
                        // description.
                        if (this.paymentMode.isPendingDues) {
                            Spannable spannable = new SpannableString("You are not eligible to use Simpl.");
                            spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textDescription.setText(spannable);
                            textDescription.setVisibility(View.VISIBLE);
                            disableClick(true);
                        }
                    } else {
                        disableClick(true);
                        Spannable spannable = new SpannableString("You are not eligible to use Simpl.");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textDescription.setText(spannable);
                        textDescription.setVisibility(View.VISIBLE);
                    }
                } else {
                    // If eligibility has not been checked yet, the row is greyed and unclickable,
                    // with the description hidden rather than showing a message.
                    disableClick(true);
                    textDescription.setText("");
                    textDescription.setVisibility(View.GONE);
                    textAddMethod.setText("");
                }
            }
        }
        // The icon is chosen by method, not by the wallet name, and is left unchanged when method
        // is empty.
        if (StringUtils.isNotEmpty(this.paymentMode.method)) {
            imageIcon.setImageResource(JuspayUtility.getImageForMethod(this.paymentMode.method));
        }
        if (StringUtils.isNotEmpty(this.paymentMode.offer)) {
            layoutOffer.setVisibility(View.VISIBLE);
            textOffer.setText(this.paymentMode.offer);
        } else {
            textOffer.setText("");
            layoutOffer.setVisibility(View.GONE);
        }
    }

    private void enableClick() {
        textTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.text_color_dark));
        textOffer.setTextColor(itemView.getContext().getResources().getColor(R.color.color_green));
        // Without a wallet, SIMPL is reported by its method name and PAYTM is sent for linking.
        // Any other method ignores the tap.
        itemView.setOnClickListener(view -> {
            if (selectedWallet == null) {
                if (onWalletCheckedChange != null && paymentMode != null) {
                    if (paymentMode.method.equalsIgnoreCase("SIMPL")) {
                        onWalletCheckedChange.onWalletSelect(getBindingAdapterPosition(), paymentMode.method, true);
                    } else if (paymentMode.method.equalsIgnoreCase("PAYTM")) {
                        onWalletCheckedChange.onWalletLink(paymentMode);
                    }
                }
            } else {
                onWalletCheckedChange.onWalletSelect(getBindingAdapterPosition(), selectedWallet, true);
            }
        });
    }

    /**
     * Removing the listener makes taps on the row do nothing. The dim flag additionally greys the
     * title and offer, and every call in this class passes true.
     */
    private void disableClick(boolean dim) {
        itemView.setOnClickListener(null);
        if (dim) {
            textTitle.setTextColor(itemView.getContext().getResources().getColor(R.color.grey));
            textOffer.setTextColor(itemView.getContext().getResources().getColor(R.color.grey));
        }
    }

    /**
     * The String overload of onWalletSelect is used only for a SIMPL mode that has no wallet
     * object.
     */
    public interface OnWalletCheckedChange {
        void onWalletSelect(int position, Wallet wallet, boolean checked);

        void onWalletSelect(int position, String wallet, boolean checked);

        void onWalletLink(PaymentMode paymentMode);
    }
}
