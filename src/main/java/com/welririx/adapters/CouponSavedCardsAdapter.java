/*
 * Lists saved cards for coupon selection, showing issuer, card type, number and a round brand
 * icon, and reports row taps to the hosting context. The constructor casts the context to
 * OnRecyclerViewItemClickListener, so a context that does not implement it throws
 * ClassCastException at construction. refreshAdapter swaps in a new list and redraws every row.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.utils.JuspayUtility;
import com.welririx.utils.StringUtils;

import java.util.List;

public class CouponSavedCardsAdapter extends RecyclerView.Adapter<CouponSavedCardsAdapter.ViewHolder> implements View.OnClickListener {

    private List<Card> datalist;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public CouponSavedCardsAdapter(Context context,List<Card> datalist) {
        this.datalist = datalist;
        this.onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_coupon_saved_cards, parent, false);

        return (new ViewHolder(v));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Card card = datalist.get(position);
        String cardIssuer = card.getCardIssuer();
        // When the issuer is empty, the name on the card is shown in its place.
        if (StringUtils.isEmpty(cardIssuer)) {
            cardIssuer = card.getNameOnCard();
        }
        holder.card_number.setText(cardIssuer + " " + card.getCardType());
        // The view named expiry shows the card number exactly as the model returns it.
        holder.expiry.setText(card.getCardNumber());
        holder.ivCardType.setImageResource(JuspayUtility.getImageForMethodRound(card.getCardBrand()));
        holder.itemView.setOnClickListener(view -> {
            // Passes -1 and null with the bound position, so the listener must use the position to
            // find the card.
            onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(-1, null, position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datalist == null ? 0 : datalist.size();
    }

    public void refreshAdapter(List<Card> cardsList) {
        this.datalist = cardsList;
        // notifyDataSetChanged rebinds every visible row against the new list.
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView card_number, expiry;
        private ImageView ivCardType;

        public ViewHolder(View itemView) {
            super(itemView);
            card_number = itemView.findViewById(R.id.card_number);
            expiry = itemView.findViewById(R.id.expiry);
            ivCardType = itemView.findViewById(R.id.iv_card_type);
        }
    }

}
