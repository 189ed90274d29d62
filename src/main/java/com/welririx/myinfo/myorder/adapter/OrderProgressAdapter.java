/*
 * Renders order progress as a timeline with one row per OrderStatusBean. The row's state text
 * picks one of three markers, each with its own text color: success_view for "completed", a Lottie
 * animation for "next" and a static image for any other value. A connector line follows every row
 * except the last.
 */
package com.welririx.myinfo.myorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.welririx.R;
import com.welririx.bean.OrderStatusBean;

import java.util.ArrayList;

public class OrderProgressAdapter extends RecyclerView.Adapter<OrderProgressAdapter.SuccessViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private ArrayList<OrderStatusBean> data;
    private Context context;

    public OrderProgressAdapter(ArrayList<OrderStatusBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public SuccessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_progress_status, parent, false);
        return new SuccessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SuccessViewHolder holder, int position) {
        OrderStatusBean bean = data.get(position);
        holder.desc.setText(bean.getDesc());
        // Concatenating with "" turns a null state into "null", which matches neither keyword and
        // falls into the last branch.
        String state = "" + bean.getState();
        // Each branch sets all three marker visibilities, so exactly one marker shows even on a
        // recycled row.
        if ("completed".equalsIgnoreCase(state)) {
            holder.success_view.setVisibility(View.VISIBLE);
            holder.animated_view.setVisibility(View.GONE);
            holder.no_action_view.setVisibility(View.GONE);
            holder.desc.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark));
        } else if ("next".equalsIgnoreCase(state)) {
            holder.success_view.setVisibility(View.GONE);
            holder.animated_view.setVisibility(View.VISIBLE);
            holder.no_action_view.setVisibility(View.GONE);
            holder.desc.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark2));
        } else {
            holder.success_view.setVisibility(View.GONE);
            holder.animated_view.setVisibility(View.GONE);
            holder.no_action_view.setVisibility(View.VISIBLE);
            holder.desc.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark3));
        }

        // The last step has no line below it. With four steps, only position 3 hides view_line.
        if (position == data.size() - 1) {
            holder.line_view.setVisibility(View.GONE);
        } else {
            holder.line_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class SuccessViewHolder extends RecyclerView.ViewHolder {
        private TextView success_view;
        private ImageView no_action_view;
        private LottieAnimationView animated_view;
        private TextView desc;
        private View line_view;

        SuccessViewHolder(View itemView) {
            super(itemView);
            animated_view = itemView.findViewById(R.id.animated_view);
            success_view = (TextView) itemView.findViewById(R.id.success_view);
            no_action_view = (ImageView) itemView.findViewById(R.id.no_action_view);
            line_view = itemView.findViewById(R.id.view_line);
            desc = (TextView) itemView.findViewById(R.id.desc);
        }
    }
}
