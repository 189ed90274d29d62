/*
 * Shows usage steps as rows. Each row has an image loaded through ImageUtils, a step name and a
 * description, all taken from one HowToRedeemBean. A null list gives no rows.
 */
package com.welririx.sqgv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.sqgv.beans.HowToRedeemBean;
import com.welririx.utils.ImageUtils;

import java.util.ArrayList;

public class HowToRedeemVoucherAdapter extends RecyclerView.Adapter<HowToRedeemVoucherAdapter.HowToRedeemViewHOlder> {
    private ArrayList<HowToRedeemBean> data;
    /**
     * Passed to ImageUtils for loading images. Row inflation uses the parent's context instead.
     */
    private Context context;
    public HowToRedeemVoucherAdapter(Context context,ArrayList<HowToRedeemBean> data) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public HowToRedeemViewHOlder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_how_to_use_steps,parent,false);
        return new HowToRedeemViewHOlder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HowToRedeemViewHOlder holder, int position) {
        HowToRedeemBean howToRedeemBean = data.get(position);
        // Each bind asks ImageUtils to load the step's image into the row's ImageView, then fills
        // both text views.
        ImageUtils.loadImage(context,holder.iv_steps,howToRedeemBean.getImage());
        holder.step_name.setText(howToRedeemBean.getStep_name());
        holder.step_desc.setText(howToRedeemBean.getStep_desc());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        if (data == null){
            return 0;
        }
        return data.size();
    }

    static class HowToRedeemViewHOlder extends RecyclerView.ViewHolder{
        private TextView step_name,step_desc;
        private ImageView iv_steps;

        public HowToRedeemViewHOlder(@NonNull View itemView) {
            super(itemView);
            step_name = itemView.findViewById(R.id.step_name);
            step_desc = itemView.findViewById(R.id.step_desc);
            iv_steps = itemView.findViewById(R.id.iv_step);
        }
    }
}
