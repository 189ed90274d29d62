/*
 * Shows one saved card in a RecyclerView row and reports the row's clicks to an
 * OnCardCheckedChange callback. bindData must run before any click or CVV edit, because the click
 * handler and the text watcher both act on selectedCard, the card from the latest bind. Typing in
 * the CVV field writes straight into that card's security code, so the caller reads the code back
 * from the Card it receives in the callbacks. Rows are recycled, so bindData resets every
 * visibility it may change.
 */
package com.welririx.juspay.viewholder;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView textTitle, textDescription, textOffer;
    private final View layoutOffer, layoutCVV, imageDisable;
    private final ImageView imageIcon;
    private final EditText editCVV;
    /**
     * Replaced on every bind; it stays null until the first bind.
     */
    private Card selectedCard;
    private final OnCardCheckedChange onCardCheckedChange;

    public CardViewHolder(@NonNull View itemView, OnCardCheckedChange onCardCheckedChange) {
        super(itemView);
        textTitle = itemView.findViewById(R.id.text_title);
        textDescription = itemView.findViewById(R.id.text_description);
        layoutOffer = itemView.findViewById(R.id.layout_offer);
        layoutCVV = itemView.findViewById(R.id.layout_cvv);
        editCVV = itemView.findViewById(R.id.edit_cvv);
        // Instance field initializers run before the constructor body, so textWatcher is already
        // built here even though it is declared further down.
        editCVV.addTextChangedListener(textWatcher);
        textOffer = itemView.findViewById(R.id.text_offer);
        imageIcon = itemView.findViewById(R.id.image_icon);
        imageDisable = itemView.findViewById(R.id.image_disable);

        itemView.findViewById(R.id.layout_content).setOnClickListener(this);
        itemView.findViewById(R.id.text_pay_now).setOnClickListener(this);

        this.onCardCheckedChange = onCardCheckedChange;
    }

    @Override
    public void onClick(View view) {
        // Only the content area and the pay-now button are registered, so any other id falls
        // through without effect.
        switch (view.getId()) {
            case R.id.layout_content:
                // Tapping the row always reports checked as true along with the current adapter
                // position.
                onCardCheckedChange.onCardChange(getBindingAdapterPosition(), selectedCard, true);
                break;

            case R.id.text_pay_now:
                onCardCheckedChange.onCardPayClick(selectedCard);
                break;
        }
    }

    public void bindData(Card card, boolean openCvv) {
        // This is assigned before setText("") below, because that call fires onTextChanged, which
        // writes into selectedCard.
        selectedCard = card;
        String card_num = JuspayUtility.getTitleForCard(card);
        textTitle.setText(card_num);
        textDescription.setText(card.getCardNumber());
        imageIcon.setImageResource(JuspayUtility.getImageForMethod(card.getCardBrand()));
        // Both views are hidden first because a recycled holder may still show them from an
        // earlier card.
        imageDisable.setVisibility(View.GONE);
        layoutCVV.setVisibility(View.GONE);
        // The low-balance case takes priority over openCvv, so the CVV field stays hidden even
        // when opening is requested. A negative balance skips this branch entirely.
        if (card.getCardBalance() >= 0 && card.hasLowBalance()) {
            imageDisable.setVisibility(View.VISIBLE);
            // The trailing newline puts the red low-balance text on its own line under the card
            // number.
            textDescription.setText(card.getCardNumber() + "\n");
            Spannable spannable = new SpannableString("Low Balance: ₹ " + UtilityMethods.twoDecimal(card.getCardBalance()));
            spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textDescription.append(spannable);
        } else if (openCvv) {
            // Clearing the field also clears the security code stored on the card, through the
            // watcher.
            editCVV.setText("");
            layoutCVV.setVisibility(View.VISIBLE);
            UtilityMethods.showKeyboardByView(editCVV.getContext(), editCVV);
        }
        if (StringUtils.isNotEmpty(selectedCard.getOfferText())) {
            layoutOffer.setVisibility(View.VISIBLE);
            textOffer.setText(selectedCard.getOfferText());
        } else {
            layoutOffer.setVisibility(View.GONE);
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit overwrites the whole code with the field's full current text, not just the
            // changed characters.
            selectedCard.setCardSecurityCode(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Implemented by the adapter's owner to receive row selection and pay-now taps.
     */
    public interface OnCardCheckedChange {
        void onCardChange(int position, Card card, boolean checked);

        void onCardPayClick(Card card);
    }
}
