/*
 * Lists saved payment cards, showing for each one its name, the card number text from
 * getModifiedCardNumber, and an icon. onCreateViewHolder inflates the row and looks up its three
 * views once, and onBindViewHolder fills them from the model at that position.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.SavedCardsModel;

import java.util.List;

public class SavedCardsAdapter extends RecyclerView.Adapter<SavedCardsAdapter.ViewHolder> implements View.OnClickListener {

    private List<SavedCardsModel> datalist;
    private Context context;

    /**
     * The raw List is stored as List<SavedCardsModel> without a check, so an element of another
     * type fails with ClassCastException only when onBindViewHolder reads it.
     */
    public SavedCardsAdapter(Context context, List datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public SavedCardsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_saved_cards, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(SavedCardsAdapter.ViewHolder holder, int position) {

        final SavedCardsModel data = datalist.get(position);

        holder.tvName.setText(data.getName());
        holder.tvCardNumber.setText(data.getModifiedCardNumber());
        // getCardType supplies a drawable resource ID, not text.
        holder.ivCardType.setImageResource(data.getCardType());
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvCardNumber;
        private ImageView ivCardType;

        public ViewHolder(View itemView) {

            super(itemView);
            tvName = itemView.findViewById(R.id.tv_saved_card_name);
            tvCardNumber = itemView.findViewById(R.id.tv_saved_card_number);
            ivCardType = itemView.findViewById(R.id.iv_card_type);
        }

    }

    @Override
    public void onClick(View v) {

    }
}
