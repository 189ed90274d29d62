package com.welririx.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.LabelsModel;
import com.welririx.utils.AppConstants;

import java.util.List;

/**
 * Single-choice row of address labels (Home, Office, Others). Picking one tells the context, when
 * it is an OnRecyclerViewItemClickListener, with code 111 and "addressOtherEditText" = whether
 * "Others" is picked, so the screen can show the custom label field.
 */
public class AddressLabelListAdapter extends RecyclerView.Adapter<AddressLabelListAdapter.LabelViewHolder> {

    private final List<LabelsModel> labelList;
    private final Context context;

    public AddressLabelListAdapter(List<LabelsModel> labelList, Context context) {
        this.labelList = labelList;
        this.context = context;
    }

    public int getCurrentPosition() {
        for (int i = 0; i < labelList.size(); i++) {
            if (labelList.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public String getSelectedLabel() {
        int position = getCurrentPosition();
        return position == -1 ? "" : labelList.get(position).getLabel();
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        textView.setGravity(Gravity.CENTER);
        return new LabelViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
        LabelsModel labelsModel = labelList.get(position);
        holder.textLabel.setText(labelsModel.getLabel());
        holder.textLabel.setTextColor(ContextCompat.getColor(context,
                labelsModel.isSelected() ? R.color.primaryColor : R.color.text_color_dark));
        holder.textLabel.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            for (int i = 0; i < labelList.size(); i++) {
                labelList.get(i).setSelected(i == pos);
            }
            notifyDataSetChanged();
            if (context instanceof OnRecyclerViewItemClickListener) {
                Bundle extras = new Bundle();
                extras.putBoolean("addressOtherEditText", "Others".equalsIgnoreCase(labelList.get(pos).getLabel()));
                ((OnRecyclerViewItemClickListener) context).onRecyclerViewItemClickListener(AppConstants.RequestCodes.ADDRESS_LABEL_OTHER, extras, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return labelList.size();
    }

    static class LabelViewHolder extends RecyclerView.ViewHolder {
        final TextView textLabel;

        LabelViewHolder(TextView itemView) {
            super(itemView);
            textLabel = itemView;
        }
    }
}
