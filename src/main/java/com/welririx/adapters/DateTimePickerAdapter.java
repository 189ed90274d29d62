/*
 * Shows a list of strings, one per row, each in the text view of an inflated list item layout.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;

import java.util.ArrayList;

public class DateTimePickerAdapter extends RecyclerView.Adapter<DateTimePickerAdapter.DateTimeViewHolder> {

    private Context context;
    /**
     * Not copied, so getItemCount and binding read it live, and a caller that changes it must
     * notify the adapter.
     */
    private ArrayList<String> listItems;

    public DateTimePickerAdapter(Context context, ArrayList<String> listItems) {
        this.context = context;
        this.listItems = listItems;
    }

    @NonNull
    @Override
    public DateTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_date_time, parent, false);
        return new DateTimeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DateTimeViewHolder holder, int position) {
        // Each string is shown unchanged, with no formatting and no click handling.
        holder.tvData.setText(listItems.get(position));
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    class DateTimeViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvData;

        public DateTimeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvData = itemView.findViewById(R.id.tv_data);
        }
    }
}
