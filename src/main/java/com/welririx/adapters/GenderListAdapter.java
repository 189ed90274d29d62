/*
 * Shows each GenderListData item as a one-letter label whose text colour and background depend on
 * whether the item is selected. The adapter reads the list passed to its constructor, and
 * ViewHolder looks up the label and frame views once per inflated row. Nothing here changes an
 * item's selected flag or reacts to taps, so selection has to be changed in the data and the
 * adapter told to rebind.
 */
package com.welririx.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.GenderListData;
import com.welririx.views.customviews.CustomTextView;

import java.util.ArrayList;

public class GenderListAdapter extends RecyclerView.Adapter<GenderListAdapter.ViewHolder> {
    /**
     * Kept by reference rather than copied, so getItemCount and binding always see the caller's
     * current list contents.
     */
    private ArrayList<GenderListData> listData;
    private Context context;

    public GenderListAdapter(ArrayList<GenderListData> genderListData, Context context) {
        this.listData = genderListData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gender, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Gender numbers 1, 2 and 3 map to M, F and O; any other number leaves the text untouched,
        // so a recycled row keeps the previous item's letter.
        switch (listData.get(position).getGenderNo()) {

            case 1:
                holder.tvGender.setText("M");
                break;

            case 2:
                holder.tvGender.setText("F");
                break;

            case 3:
                holder.tvGender.setText("O");
                break;

        }

        // Both branches set the colour and the background because holders are reused, and a row
        // left out of either would keep its old look; selected rows get white text on the selected
        // drawable.
        if (listData.get(position).isSelected()) {
            holder.tvGender.setTextColor(Color.parseColor("#FFFFFF"));
            holder.selectableLayout.setBackgroundResource(R.drawable.ic_gender_selected);
        } else {
            holder.tvGender.setTextColor(Color.parseColor("#283045"));
            holder.selectableLayout.setBackgroundResource(R.drawable.ic_gender_unselected);
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView tvGender;
        private FrameLayout selectableLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGender = itemView.findViewById(R.id.tv_gender);
            selectableLayout = itemView.findViewById(R.id.selectable_layout);
        }
    }
}
