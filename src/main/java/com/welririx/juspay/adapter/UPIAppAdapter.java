/*
 * Lists UPI apps in a RecyclerView, each row showing an icon, a name and an optional description,
 * and forwards the tapped app's UPIAppInfo to a listener. The list and listener can be swapped
 * together through setDataSet. A single enabled flag is shared by all rows and copied onto each
 * row when it binds, so setEnable rebinds everything to apply it. Each holder keeps the item it
 * last bound, and its click handler reports that item.
 */
package com.welririx.juspay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.juspay.model.UPIAppInfo;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UPIAppAdapter extends RecyclerView.Adapter<UPIAppAdapter.UPIAppViewHolder> {

    /**
     * Starts empty, so the no-argument constructor yields zero rows until setDataSet is called.
     */
    List<UPIAppInfo> upiAppInfoList = new ArrayList<>();
    OnUpiAppSelectListener onUpiAppSelectListener = null;


    /**
     * Shared by every row; a change reaches rows only when they rebind.
     */
    private boolean isEnable = true;

    public UPIAppAdapter() {
    }

    public UPIAppAdapter(List<UPIAppInfo> upiAppInfos, OnUpiAppSelectListener onUpiAppSelectListener) {
        this.upiAppInfoList = upiAppInfos;
        this.onUpiAppSelectListener = onUpiAppSelectListener;
    }

    /**
     * Replaces list and listener together and redraws every row, since no finer-grained change is
     * known.
     */
    public void setDataSet(List<UPIAppInfo> upiAppInfos, OnUpiAppSelectListener onUpiAppSelectListener) {
        this.upiAppInfoList = upiAppInfos;
        this.onUpiAppSelectListener = onUpiAppSelectListener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UPIAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_juspay_upi, parent, false);
        return new UPIAppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull UPIAppViewHolder holder, int position) {
        holder.bindData(upiAppInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return upiAppInfoList == null ? 0 : upiAppInfoList.size();
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
        // Forces every visible row to rebind and pick up the new flag.
        notifyDataSetChanged();
    }

    public boolean isEnable() {
        return isEnable;
    }

    public class UPIAppViewHolder extends RecyclerView.ViewHolder {

        private UPIAppInfo upiAppInfo;
        private final ImageView imageIcon;
        private final TextView textName;
        private final TextView textDescription;

        public UPIAppViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_upi_icon);
            textName = itemView.findViewById(R.id.text_upi_name);
            textDescription = itemView.findViewById(R.id.text_upi_description);

            // Set once per holder and reads upiAppInfo at tap time; when the row view is disabled
            // by bindData, Android does not deliver the click, which is how setEnable(false)
            // blocks selection.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onUpiAppSelectListener.onUpiSelect(upiAppInfo);
                }
            });
        }

        public void bindData(UPIAppInfo upiAppInfo) {
            this.upiAppInfo = upiAppInfo;

            // Reapplied on every bind so a recycled row does not keep an older enabled state.
            itemView.setEnabled(isEnable);

            textName.setText(upiAppInfo.getName());

            imageIcon.setImageDrawable(upiAppInfo.getIcon());

            // Both branches set visibility, so a recycled row never keeps a description from its
            // previous item; GONE also removes the empty line's space.
            if (StringUtils.isNotEmpty(upiAppInfo.getDescription())) {
                textDescription.setVisibility(View.VISIBLE);
                textDescription.setText(upiAppInfo.getDescription());
            } else {
                textDescription.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called with the UPIAppInfo of the tapped row.
     */
    public interface OnUpiAppSelectListener {
        void onUpiSelect(UPIAppInfo upiAppSelect);
    }
}
