/*
 * Shows product pack sizes as a single-choice list, highlighting the row at selectedPosition,
 * which starts at 0. A tap reports the tapped position to OnPackValueSelectListener, then records
 * it as selected and rebinds every row so both the old and new highlight redraw. With a null
 * listener, taps do nothing and the selection stays put.
 */
package com.welririx.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.ProductModel;

import java.util.ArrayList;

public class PackValueAdapter extends RecyclerView.Adapter<PackValueAdapter.MyViewHolder> {

    private final ArrayList<ProductModel> allProductModels;
    /**
     * Public and mutable, so callers can set it directly; the change shows only after the adapter
     * is notified.
     */
    public int selectedPosition ;

    private final OnPackValueSelectListener onPackValueSelectListener;

    public PackValueAdapter(ArrayList<ProductModel> allProductModels, OnPackValueSelectListener onPackValueSelectListener) {
        this.allProductModels = allProductModels;
        this.onPackValueSelectListener = onPackValueSelectListener;
        selectedPosition=0;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_pack_value, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.onBind(allProductModels.get(position));
    }

    @Override
    public int getItemCount() {
        return allProductModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView textPackValue;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textPackValue = itemView.findViewById(R.id.text_pack_value);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onPackValueSelectListener!=null){
                        // The listener runs before selectedPosition changes, so during onSelect
                        // the field still holds the previous choice.
                        onPackValueSelectListener.onSelect(getBindingAdapterPosition());
                        selectedPosition = getBindingAdapterPosition();
                        // A full refresh is used because both the previously and newly selected
                        // rows must be redrawn.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        public void onBind(ProductModel model) {
            textPackValue.setText(model.getProductPack());
            // Compares against the binding position, so the highlight follows the adapter index
            // rather than the model object.
            if (selectedPosition== getBindingAdapterPosition()) {
                textPackValue.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primaryColor));
                textPackValue.setBackgroundResource(R.drawable.rect_cta_primary);

            } else {
                textPackValue.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_dark3));
                textPackValue.setBackgroundResource(R.drawable.rect_dark_color);
            }
        }
    }

    public interface OnPackValueSelectListener{
        void onSelect(int pos);
    }
}
