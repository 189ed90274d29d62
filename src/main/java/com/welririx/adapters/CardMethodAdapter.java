/*
 * Lists saved payment cards with a brand icon, masked number, holder name and a CVV field that can
 * be edited only on the selected card. The adapter itself is the TextWatcher for every row's CVV
 * field. Whatever was last typed in any row therefore lands in one shared cvv value, which callers
 * read through getCvv.
 */
package com.welririx.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.PaymentMethodModel;
import com.welririx.utils.AppConstants;

import java.util.List;

public class CardMethodAdapter extends RecyclerView.Adapter<CardMethodAdapter.CardMethodViewHolder> implements TextWatcher {

    private Context context;
    private List<PaymentMethodModel.CardMethod> cardMethodList;
    /**
     * One value shared by all rows. It holds the full text of the most recently edited CVV field
     * and is null until any edit happens.
     */
    private String cvv;

    public CardMethodAdapter(List<PaymentMethodModel.CardMethod> cardMethodList, Context context) {
        this.cardMethodList = cardMethodList;
        this.context = context;
    }

    @Override
    public CardMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_saved_cards, parent, false);
        return new CardMethodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardMethodViewHolder holder, int position) {
        PaymentMethodModel.CardMethod cardModel = cardMethodList.get(position);
        // Every switch branch, including default, overwrites this, so only the card system chooses
        // the icon.
        int imageRes = cardModel.getCardImageResource();

        int cardType = cardModel.getCardSystem();
        // card system codes: 3000 amex, 4000 visa, 5000 master card
        switch (cardType) {
            case AppConstants.CARD_SYSTEM_VISA:
                imageRes = R.drawable.ic_visa;
                break;
            case AppConstants.CARD_SYSTEM_MASTER_CARD:
                imageRes = R.drawable.ic_master_card;
                break;
            case AppConstants.CARD_SYSTEM_AMERICAN_EXPRESS:
                imageRes = R.drawable.ic_amex;
                break;
            default:
                imageRes = R.drawable.ic_card_placeholder;
                break;
        }
        holder.imageViewCardItem.setImageResource(imageRes);

        //----------------UI Updation----------------//
        String savedCardName = cardModel.getCardName();
        String savedCardNumber = cardModel.getCardNumber();
        String savedCardCvv = cardModel.getCvvNo();

        //----------Card Name----------------//
        if (savedCardName != null && !savedCardName.isEmpty()) {
            holder.textViewCardNameItem.setText(savedCardName);
        } else {
            holder.textViewCardNameItem.setText("");
        }



        //----------Card Number----------------//

        if (savedCardNumber != null && !savedCardNumber.isEmpty()) {
            // Amex shows the last 3 digits and other systems the last 4. For a number ending in
            // 1234, Visa shows "**** **** **** 1234" and Amex shows "**** **** **** 234".
            if (cardType == AppConstants.CARD_SYSTEM_AMERICAN_EXPRESS) {
                String last3Digit = savedCardNumber.substring(savedCardNumber.length() - 3);
                String maskedCard = "**** **** **** " + last3Digit;
                holder.textViewCardNumberItem.setText(maskedCard);
            } else {
                String last4Digit = savedCardNumber.substring(savedCardNumber.length() - 4);
                String maskedCard = "**** **** **** " + last4Digit;
                holder.textViewCardNumberItem.setText(maskedCard);
            }
        }

        //--------------CVV-----------------//

        // setText also fires onTextChanged, so the watcher is detached while binding to keep the
        // adapter's cvv value.
        holder.editTextCvv.removeTextChangedListener(this);
        if (savedCardCvv != null && !savedCardCvv.isEmpty()) {
            holder.editTextCvv.setText(savedCardCvv);
        } else {
            holder.editTextCvv.setText("");
        }
        holder.editTextCvv.addTextChangedListener(this);

        //--------------------Card Select Status-------------------//

        if (cardModel.isCardSelected()) {
            holder.imageViewCardCheckedItem.setVisibility(View.VISIBLE);
            holder.editTextCvv.setEnabled(true);
        } else {
            holder.imageViewCardCheckedItem.setVisibility(View.INVISIBLE);
            holder.editTextCvv.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke in any enabled field replaces the shared cvv with that field's whole
        // current text.
        setCvv(s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns the last edited field's text without saying which card it came from. Callers rely on
     * only the selected card's field being editable.
     */
    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    @Override
    public int getItemCount() {
        return cardMethodList.size();
    }

    class CardMethodViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewCardItem;
        private TextView textViewCardNameItem;
        private TextView textViewCardNumberItem;
        private ImageView imageViewCardCheckedItem;
        private EditText editTextCvv;


        CardMethodViewHolder(View view) {
            super(view);
            imageViewCardItem = view.findViewById(R.id.iv_card_type);
            textViewCardNameItem = view.findViewById(R.id.tv_saved_card_name);
            textViewCardNumberItem = view.findViewById(R.id.tv_saved_card_number);
            imageViewCardCheckedItem = view.findViewById(R.id.iv_payment_check_item);
            editTextCvv = view.findViewById(R.id.edt_cvv);
            // Registered once here. Each bind removes and re-adds this same instance, so a field
            // never holds two registrations.
            editTextCvv.addTextChangedListener(CardMethodAdapter.this);
        }
    }

}
