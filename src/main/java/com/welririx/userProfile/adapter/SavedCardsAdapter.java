/*
 * Turns a list of saved Card objects into RecyclerView rows, each showing issuer and brand, a
 * masked card number and a brand icon. The list is held by reference, so the caller changes it and
 * then notifies the adapter. Each row's delete control reports its bind-time position and card to
 * the OncardClickListener passed to the constructor.
 */
package com.welririx.userProfile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.userProfile.listener.OncardClickListener;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SavedCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    double payableAmount;
    private ViewHolder holder;
    private ArrayList<PaymentMode> paymentModes;
    private Context context;
    private List<Card> cardList;
    private PaymentModeClickListener clickListener;
    private OncardClickListener oncardClickListener;

    public SavedCardsAdapter(Context context, List<Card> cardList, OncardClickListener onBtnClickListener) {
        this.context = context;
        this.cardList = cardList;
        this.oncardClickListener = onBtnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent without attaching lets the row take its layout params from the
        // RecyclerView, which attaches the view itself.
        View itemLayouutRecord = LayoutInflater.from(context).inflate(R.layout.list_item_saved_cards_layout, parent, false);
        holder = new ViewHolder(itemLayouutRecord);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder cardHolder = (ViewHolder) holder;
        Card card = cardList.get(position);
        // With an issuer the label reads "Issuer - Brand"; a null issuer leaves just the brand.
        if (card.getCardIssuer() != null) {
            cardHolder.tvCardBankName.setText(card.getCardIssuer() + " - " + card.getCardBrand());
        } else {
            cardHolder.tvCardBankName.setText(card.getCardBrand());
        }

        // Exactly four characters are treated as the last four digits and get a mask prefix, so
        // "1234" shows as "XXXX-XXXXXXXX-1234". Any other length is shown as stored.
        if (card.getCardNumber().length() == 4) {
            cardHolder.tvCardNumber.setText("XXXX-XXXXXXXX-" + card.getCardNumber());
        } else {
            cardHolder.tvCardNumber.setText(card.getCardNumber());
        }

        // The icon is looked up by brand only when the brand is non-empty.
        if (StringUtils.isNotEmpty(card.getCardBrand())) {
            cardHolder.ivCardIamge.setImageResource(JuspayUtility.getImageForMethod(card.getCardBrand()));
        }

        cardHolder.tvDeleteCard.setVisibility(View.VISIBLE);
        cardHolder.viewArrow.setVisibility(View.VISIBLE);
        // The listener is rebuilt on each bind and captures that bind's position and card, which
        // are what onSavedCardClick receives.
        cardHolder.tvDeleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oncardClickListener.onSavedCardClick(position,card);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }


    /**
     * Finds the row's child views once, when the row is inflated, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCardNumber, tvDeleteCard;

        public ImageView ivCardIamge;
        public TextView tvCardBankName;

        public View viewArrow;

        public ViewHolder(View view) {
            super(view);
            findId();
        }

        private void findId() {

            ivCardIamge = itemView.findViewById(R.id.iv_card_iamge);
            tvCardBankName = itemView.findViewById(R.id.tv_card_bank_name);
            tvCardNumber = itemView.findViewById(R.id.tv_card_number);
            tvDeleteCard = itemView.findViewById(R.id.tv_delete_card);
            viewArrow = itemView.findViewById(R.id.view_arrow);
        }
    }
}
