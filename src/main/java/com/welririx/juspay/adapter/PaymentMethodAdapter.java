/*
 * Turns a list of PaymentMode objects into RecyclerView rows, each with a title, an icon and an
 * optional offer, plus a description chosen by the mode string: wallet, paylater, card, sodexo or
 * cod. Tapping a row's content hands its mode to the registered PaymentModeClickListener.
 * setAmount, setEnable, isCodEnable and setSodexoEnable call notifyDataSetChanged, so every row is
 * rebound with the new values. setPaymentMode and setCODSubTitle do not, so their values appear
 * only on the next rebind. While showMore is true the list is collapsed to the first two modes
 * plus a final row that expands it when tapped.
 */
package com.welririx.juspay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.models.FeatureSwitchModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomFontView;

import java.util.ArrayList;

public class PaymentMethodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Holds the caller's list itself rather than a copy, because setPaymentMode only assigns the
   * reference. While it is null, getItemCount returns zero.
   */
  private ArrayList<PaymentMode> paymentModes;
  private PaymentModeClickListener clickListener;
  /**
   * The amount the balances are checked against. Wallet and pay-later rows get it as the bindData
   * argument, and the Sodexo check reads this field directly.
   */
  double payableAmount;
  /**
   * Captured in onCreateViewHolder and used by the holders for colour lookups, so it stays null
   * until the first holder is created.
   */
  Context context;
  /**
   * Shown under the COD row only when COD is enabled and this text is non-empty.
   */
  private String codSubTitle = null;
  /**
   * Read once when the adapter is built and used to show or hide the Sodexo row. The COD branch
   * instead reads the feature switch again on each bind.
   */
  private final FeatureSwitchModel featureSwitchModel =
      WelriRixPreference.getFeatureSwitch();

  /**
   * Passed to bindData on every bind as the row's enabled state. It defaults to false.
   */
  private boolean enableChild = false;
  private boolean enableCod = false;
  /**
   * Public so the caller can collapse the list. The show-more row sets it back to false when
   * tapped.
   */
  public boolean showMore = false;
  private boolean enableSodexo = false;
  /**
   * The Sodexo balance check runs only when the cart has food items and no non-food items. A cart
   * without food shows the Sodexo row with its disable overlay.
   */
  private boolean hasFoodItem, hasNonFoodItem;
  private int maxChild = 2;

  /**
   * VIEW_TYPE_MORE is returned only for the last position, and only while showMore is true.
   */
  int VIEW_TYPE_ITEM = 0, VIEW_TYPE_MORE = 1;

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup viewGroup, int i) {
    context = viewGroup.getContext();
    // Any view type other than VIEW_TYPE_ITEM gets the show-more holder.
    if (i == VIEW_TYPE_ITEM) {
      return new PaymentModeViewHolder(
          LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.list_item_payment_mode, viewGroup, false));
    } else {
      // Inflates the same layout as a payment row; ShowMoreViewHolder then hides the parts it does
      // not use.
      return new ShowMoreViewHolder(
          LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.list_item_payment_mode, viewGroup, false));
    }
  }

  @Override public void onBindViewHolder(
      @NonNull RecyclerView.ViewHolder viewHolder, int i) {
    if (viewHolder instanceof PaymentModeViewHolder) {
      // bindData branches on the mode string, so rows whose mode is null are skipped.
      if (paymentModes.get(i).mode != null) {
        ((PaymentModeViewHolder) viewHolder).bindData(paymentModes.get(i),
            payableAmount, enableChild);
      }
    } else if (viewHolder instanceof ShowMoreViewHolder) {
      ((ShowMoreViewHolder) viewHolder).textTitle.setText(
          "You have " + (paymentModes.size() - 2) + " other saved modes");
    }
  }

  @Override public int getItemViewType(int position) {
    if (showMore) {
      // Example: five modes collapsed give a count of 3, so positions 0 and 1 are modes and
      // position 2 is the show-more row.
      if (position == getItemCount() - 1) return VIEW_TYPE_MORE;
      else return VIEW_TYPE_ITEM;
    } else return VIEW_TYPE_ITEM;
  }

  // When collapsed, at most two modes are shown plus a trailing "show more" row
  @Override public int getItemCount() {
    int count = 0;
    if (showMore) {
      if (paymentModes != null) {
        count =
            (paymentModes.size() > 2) ? 2 : paymentModes.size();
        // Adds one slot for the trailing show-more row.
        count++;
      }
    } else if (paymentModes != null) count = paymentModes.size();

    return count;
  }

  public void setPaymentMode(ArrayList<PaymentMode> paymentModes) {
    this.paymentModes = paymentModes;
  }

  public void setOnClickListener(PaymentModeClickListener listener) {
    this.clickListener = listener;
  }

  /**
   * Stores the payable amount together with the cart's food and non-food flags, then rebinds all
   * rows.
   */
  public void setAmount(double amount, boolean hasFoodItem,
                        boolean hasNonFoodItem) {
    this.payableAmount = amount;
    this.hasFoodItem = hasFoodItem;
    this.hasNonFoodItem = hasNonFoodItem;
    notifyDataSetChanged();
  }

  /**
   * Controls whether item views are enabled when they are next bound.
   */
  public void setEnable(boolean enable) {
    this.enableChild = enable;
    notifyDataSetChanged();
  }

  public boolean isEnableChild() { return this.enableChild; }

  /**
   * Stores whether COD can be chosen. When it is false, the COD row is greyed, loses its click
   * handler and shows the maximum-COD message from the feature switch.
   */
  public void isCodEnable(boolean isCod) {
    this.enableCod = isCod;
    notifyDataSetChanged();
  }

  public void setCODSubTitle(String title) { this.codSubTitle = title; }

  public void setSodexoEnable(boolean enable) {
    this.enableSodexo = enable;
    notifyDataSetChanged();
  }

  /**
   * Binds one payment mode into a row. The click handler reads the paymentMode field at tap time,
   * so it always reports the mode bound most recently.
   */
  class PaymentModeViewHolder extends RecyclerView.ViewHolder {
    private final TextView textTitle;
    private final TextView textDescription;
    private PaymentMode paymentMode;
    private final TextView textAddMethod;
    private final TextView textOffer;
    private final View layoutOffer;
    private final ImageView paymentModeIcon;
    private final View layoutContent;
    private final View imageDisable;
    private final CustomFontView arrow_icon;
    private final TextView lowSuccessMessage;

    public PaymentModeViewHolder(@NonNull View itemView) {
      super(itemView);

      textTitle = itemView.findViewById(R.id.text_title);
      textOffer = itemView.findViewById(R.id.text_offer);
      layoutOffer = itemView.findViewById(R.id.layout_offer);
      layoutContent = itemView.findViewById(R.id.layout_content);
      imageDisable = itemView.findViewById(R.id.image_disable);
      paymentModeIcon = itemView.findViewById(R.id.image_icon);
      textAddMethod = itemView.findViewById(R.id.text_add_method);
      textDescription = itemView.findViewById(R.id.text_description);
      arrow_icon = itemView.findViewById(R.id.arrow_icon);
      lowSuccessMessage = itemView.findViewById(R.id.low_rate_message);
      // Attaches the content click handler before any bind. bindData attaches it again each time
      // because an earlier bind may have removed it.
      enableClick();
    }

    public void bindData(PaymentMode paymentMode, double amount,
                         boolean enableClick) {
      // Rebinding a recycled holder must undo what earlier binds did: a removed click handler,
      // grey colours, hidden content and a visible overlay. This call and the reset steps below
      // restore the defaults before the mode-specific branches run.
      enableClick();
      // Sets the enabled state of the whole row. Clicks, however, are handled by the listener on
      // layout_content.
      itemView.setEnabled(enableClick);
      this.paymentMode = paymentMode;

      textTitle.setText(paymentMode.title);
      textTitle.setTextColor(context.getResources().getColor(R.color.text_color_dark));
      textOffer.setTextColor(
          context.getResources().getColor(R.color.color_green));
      textDescription.setTextColor(
          context.getResources().getColor(R.color.text_color_dark));
      textDescription.setText("");
      arrow_icon.setTextColor(context.getResources().getColor(R.color.new_cta_color));
      lowSuccessMessage.setVisibility(View.GONE);
      layoutContent.setVisibility(View.VISIBLE);
      imageDisable.setVisibility(View.GONE);

      // Chooses the icon by method name for a saved method and by mode name otherwise. The card
      // and Sodexo branches may replace it with the card brand's icon.
      paymentModeIcon.setImageResource(
          paymentMode.isMethod
              ? JuspayUtility.getImageForMethod(paymentMode.method)
              : JuspayUtility.getImageForMode(paymentMode.mode));

      if (StringUtils.isEmpty(paymentMode.offer)) {
        layoutOffer.setVisibility(View.GONE);
      } else {
        layoutOffer.setVisibility(View.VISIBLE);
        textOffer.setText(paymentMode.offer);
      }

      if (StringUtils.isNotEmpty(paymentMode.help_text)) {
        textDescription.setVisibility(View.VISIBLE);
        textDescription.setText(paymentMode.help_text);
      } else {
        textDescription.setVisibility(View.GONE);
      }

      // Hidden by default; only the wallet, pay-later, card and Sodexo branches show it.
      textAddMethod.setVisibility(View.GONE);
      if (paymentMode.mode.equalsIgnoreCase("wallet")) {
        if (paymentMode.isMethod) {
          // A wallet method with no linked wallet shows a "Link Account" prompt instead of a
          // balance.
          if (StringUtils.isEmpty(paymentMode.wallets)) {
            textAddMethod.setText("Link Account");
            textAddMethod.setVisibility(View.VISIBLE);
          } else {
            // Only the first linked wallet is shown.
            Wallet wallet = paymentMode.wallets.get(0);

            textDescription.setVisibility(View.VISIBLE);
            double currentBalance = wallet.getCurrentBalance();
            // The balance is shown when the wallet has a token, or when it is eligible and holds a
            // positive balance. Example: a balance of 150 against an amount of 200 shows the
            // balance in red, followed by the 50 still needed in grey.
            if (StringUtils.isNotEmpty(wallet.getToken()) ||
                (wallet.isEligible() && (currentBalance > 0))) {
              if (currentBalance < amount) {
                final Spannable spannableBalance =
                    new SpannableString("Balance: ₹ " +
                                        UtilityMethods.twoDecimal(
                                            currentBalance));
                spannableBalance.setSpan(
                    new ForegroundColorSpan(Color.RED), 0,
                    spannableBalance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textDescription.setText(spannableBalance);

                final Spannable needed =
                    new SpannableString("  ₹ " + UtilityMethods.twoDecimal(
                                            (amount - currentBalance)) +
                                        " + needed");
                needed.setSpan(new ForegroundColorSpan(Color.GRAY), 0,
                               needed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textDescription.append(needed);
              } else {
                textDescription.setText(
                    "Balance: ₹ " + UtilityMethods.twoDecimal(currentBalance));
              }
            } else {
              textDescription.setText("");
              textDescription.setVisibility(View.GONE);
            }
          }
        }
      } else if (paymentMode.mode.equalsIgnoreCase("paylater")) {
        if (paymentMode.isMethod) {

          boolean isEligible;
          boolean isEligibleCheck;
          double currentBalance;
          // Uses the linked wallet's eligibility and balance when one exists, and otherwise the
          // fields on the mode itself.
          if (StringUtils.isNotEmpty(paymentMode.wallets)) {
            Wallet wallet = paymentMode.wallets.get(0);
            isEligible = wallet.isEligible();
            isEligibleCheck = wallet.isEligibleChecked();
            currentBalance = wallet.getCurrentBalance();
          } else {
            isEligible = paymentMode.eligible;
            isEligibleCheck = paymentMode.eligibleChecked;
            currentBalance = paymentMode.walletBalance;
          }
          textDescription.setVisibility(View.VISIBLE);

          // Until eligibility has been checked, the row loses its click handler but keeps its
          // normal colours, and its description is hidden.
          if (isEligibleCheck) {
            // When linking is required, the row shows a "Link Account" prompt and the balance is
            // not compared.
            if (paymentMode.isLinkingRequired) {
              textAddMethod.setText("Link Account");
              textAddMethod.setVisibility(View.VISIBLE);
            } else if (currentBalance < amount) {
              disableClick(true);
              if (isEligible) {
                final Spannable needed =
                    new SpannableString("You are not eligible to use " +
                        "Simpl.");
                needed.setSpan(new ForegroundColorSpan(Color.RED), 0,
                               needed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textDescription.setText(needed);
              } else {
                final Spannable needed =
                    new SpannableString("You are not eligible to use " +
                        "Simpl.");
                needed.setSpan(new ForegroundColorSpan(Color.RED), 0,
                               needed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textDescription.setText(needed);
              }
            } else {
              textDescription.setText(
                  "Balance: ₹ " + UtilityMethods.twoDecimal(currentBalance));
            }
          } else {
            disableClick(false);
            textDescription.setText("");
            textDescription.setVisibility(View.GONE);
          }
        }
      } else if (paymentMode.mode.equalsIgnoreCase("card")) {
        // Card and Sodexo modes that are not saved methods and have no cards show the add-method
        // text with an empty string.
        if (!paymentMode.isMethod) {
          if (StringUtils.isEmpty(paymentMode.cards)) {
            textAddMethod.setText("");
            textAddMethod.setVisibility(View.VISIBLE);
          }
        } else if (StringUtils.isNotEmpty(paymentMode.cards)) {
          // Only the first card is shown. Its brand, lowercased, picks the icon.
          Card card = paymentMode.cards.get(0);
          textDescription.setVisibility(View.VISIBLE);
          textDescription.setText(card.getCardNumber());
          paymentModeIcon.setImageResource(JuspayUtility.getImageForMethod(
              card.getCardBrand().toLowerCase()));

          // A card whose status is 2 shows its status message in grey under the row.
          if (card.getStatus() == 2) {
            lowSuccessMessage.setVisibility(View.VISIBLE);
            lowSuccessMessage.setText(card.getStatus_message());
            lowSuccessMessage.setTextColor(
                context.getResources().getColor(R.color.grey));
          } else {
            lowSuccessMessage.setVisibility(View.GONE);
          }
        }
      } else if (paymentMode.mode.equalsIgnoreCase("sodexo")) {
        if (!paymentMode.isMethod) {
          if (StringUtils.isEmpty(paymentMode.cards)) {
            textAddMethod.setText("");
            textAddMethod.setVisibility(View.VISIBLE);
          }

        } else if (StringUtils.isNotEmpty(paymentMode.cards)) {
          Card card = paymentMode.cards.get(0);
          textDescription.setVisibility(View.VISIBLE);
          textDescription.setText(card.getCardNumber());
          paymentModeIcon.setImageResource(JuspayUtility.getImageForMethod(
              card.getCardBrand().toLowerCase()));
          // Writes onto the Card model itself, so any later reader of the card sees the result of
          // the latest bind.
          card.setHasLowBalance(false);

          // Example: a food-only cart with a card balance of 300 and a payable amount of 450 shows
          // the overlay and sets the low-balance flag. The description then shows the card number
          // with a red low-balance line below it.
          if (card.getCardBalance() > 0 && hasFoodItem && !hasNonFoodItem) {
            if (payableAmount > card.getCardBalance()) {
              imageDisable.setVisibility(View.VISIBLE);
              card.setHasLowBalance(true);

              final Spannable needed =
                  new SpannableString("Low Balance: ₹ " +
                                      UtilityMethods.twoDecimal(
                                          card.getCardBalance()));
              needed.setSpan(new ForegroundColorSpan(Color.RED), 0,
                             needed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

              textDescription.setText(card.getCardNumber() + "\n");
              textDescription.append(needed);
            }
          }
        }

        // With the Sodexo switch off, the whole row content is hidden. With it on, a cart without
        // food items shows the disable overlay.
        if (featureSwitchModel.isSodexoEnable()) {
          if (!hasFoodItem) {
            imageDisable.setVisibility(View.VISIBLE);
          }
        } else layoutContent.setVisibility(View.GONE);

      } else if (paymentMode.mode.equalsIgnoreCase("cod")) {
        // Disabled COD leaves the row's enabled state false and its click handler removed. It then
        // greys the title, arrow and description itself, because disableClick(false) greys
        // nothing.
        if (!enableCod) {
          itemView.setEnabled(false);
          disableClick(false);
          textTitle.setTextColor(context.getResources().getColor(R.color.grey));
          arrow_icon.setTextColor(
              context.getResources().getColor(R.color.grey));
          textDescription.setTextColor(
              context.getResources().getColor(R.color.grey));
          textDescription.setVisibility(View.VISIBLE);
          textDescription.setText(
              WelriRixPreference.getFeatureSwitch().getMax_cod_message());
        } else if (StringUtils.isNotEmpty(codSubTitle)) {
          textDescription.setVisibility(View.VISIBLE);
          textDescription.setText(codSubTitle);
        }
      }
    }

    /**
     * Each call replaces the content view's listener. A tap is forwarded only if a listener is
     * registered and a mode has been bound.
     */
    private void enableClick() {
      itemView.findViewById(R.id.layout_content).setOnClickListener(view -> {
        if (clickListener != null && paymentMode != null)
          clickListener.onClick(paymentMode);
      });
    }

    /**
     * Removing the listener is what stops taps. When disableText is true, it also greys the title,
     * offer and arrow, but leaves the description colour unchanged.
     */
    private void disableClick(boolean disableText) {
      itemView.findViewById(R.id.layout_content).setOnClickListener(null);
      if (disableText) {
        textTitle.setTextColor(
            context.getResources().getColor(R.color.grey));
        textOffer.setTextColor(
            context.getResources().getColor(R.color.grey));
        arrow_icon.setTextColor(
            context.getResources().getColor(R.color.grey));
      }
    }
  }

  /**
   * Reuses the payment row layout by hiding its offer, icon, add-method and description views and
   * showing only the title.
   */
  class ShowMoreViewHolder extends RecyclerView.ViewHolder {

    private final TextView textTitle;

    public ShowMoreViewHolder(@NonNull View itemView) {
      super(itemView);

      itemView.findViewById(R.id.layout_offer).setVisibility(View.GONE);
      itemView.findViewById(R.id.image_icon).setVisibility(View.GONE);
      itemView.findViewById(R.id.text_add_method).setVisibility(View.GONE);
      itemView.findViewById(R.id.text_description).setVisibility(View.GONE);

      textTitle = itemView.findViewById(R.id.text_title);
      // Set at creation and again on every bind. Example: five modes read "You have 3 other saved modes".
      textTitle.setText(
          "You have " + (paymentModes.size() - 2) + " other saved modes");
      // Expands the list: with showMore false, getItemCount and getItemViewType return every mode
      // as an ordinary row.
      itemView.setOnClickListener(view -> {
        showMore = false;
        notifyDataSetChanged();
      });

      // Makes sure the content is visible and the disable overlay is hidden in this reused layout.
      itemView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
      itemView.findViewById(R.id.image_disable).setVisibility(View.GONE);
    }
  }
}
