/*
 * Lists pickup stores with name, distance and a one-line address, and reports taps through a
 * callback interface. Data and listener are supplied after construction through setData and
 * setOnItemClick. setData does not notify the adapter, so the caller must trigger a refresh
 * itself.
 */
package com.welririx.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.location.models.PickupStore;

import java.util.ArrayList;

public class ChooseStoreAdapter extends RecyclerView.Adapter<ChooseStoreAdapter.MyViewHolder> {

    private ArrayList<PickupStore> storesData;
    private OnPickupStoreClick onItemClick;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_pickup_store, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bindData(storesData.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is null until setData is called, and that case counts as an empty list.
        if (storesData == null) {
            return 0;
        }
        return storesData.size();
    }

    public void setData(ArrayList<PickupStore> storesData) {
        this.storesData = storesData;
    }

    public void setOnItemClick(OnPickupStoreClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The store from the last bind, so a tap reports the store this row currently shows.
         */
        private PickupStore pickupStore;
        TextView textName, textDistance, textAddress;

        public MyViewHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.text_store_name);
            textDistance = itemView.findViewById(R.id.text_store_distance);
            textAddress = itemView.findViewById(R.id.text_address);
            // The listener is looked up at tap time, so setting it after holders exist still
            // works. With no listener set, taps are ignored.
            itemView.setOnClickListener(v -> {
                if (onItemClick != null) {
                    onItemClick.onClick(pickupStore);
                }
            });
        }

        public void bindData(PickupStore pickupStore) {
            this.pickupStore = pickupStore;
            textName.setText(pickupStore.store_name);
            textDistance.setText(pickupStore.distance);
            // The address is joined as "address1, address2, city, state pincode". String
            // concatenation prints any null part as "null".
            textAddress.setText(pickupStore.store_address1 + ", " + pickupStore.store_address2
                    + ", " + pickupStore.store_city + ", " + pickupStore.store_state
                    + " " + pickupStore.store_pincode);
        }

    }

    public interface OnPickupStoreClick {
        void onClick(PickupStore store);
    }

}
