/*
 * Shows FAQ entries in a RecyclerView, each row with a heading, an answer and a plus/minus toggle.
 * The open state is kept in each FAQ object's expanded flag, not in the views. A tap on the toggle
 * flips that flag in the shared list and redraws every row. Binding then reads the flag to show or
 * hide the answer and to pick the icon.
 */
package com.welririx.sqgv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.customersupport.model.FAQ;
import com.welririx.views.customviews.CustomFontView;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class SQGVFAQAdapter extends RecyclerView.Adapter<SQGVFAQAdapter.HowToRedeemViewHOlder> {

    /**
     * The list is supplied by the caller and changed here through the expanded flags. It may be
     * null, and getItemCount then reports no rows.
     */
    private final ArrayList<FAQ> data;
    private final Context context;

    public SQGVFAQAdapter(Context _context, ArrayList<FAQ> data) {
        this.data = data;
        context = _context;
    }

    @Override
    public HowToRedeemViewHOlder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.sqgv_faq, parent, false);
        return new HowToRedeemViewHOlder(holder);
    }

    @Override
    public void onBindViewHolder(HowToRedeemViewHOlder holder, final int position) {
        FAQ bean = data.get(position);
        holder.faq_heading.setText(bean.title);

        // The toggle turns 0 into 1 and any other value into 0. Redrawing the whole list runs
        // onBindViewHolder again, which applies the new visibility and icon.
        holder.expandable_faq.setOnClickListener(view -> {
            if (data.get(position).expanded == 0)
                data.get(position).expanded = 1;
            else
                data.get(position).expanded = 0;
            notifyDataSetChanged();
        });

        // Concatenating with an empty string turns a null answer into the text "null" instead of
        // throwing.
        holder.faq_desc.setText("" + data.get(position).answer);

        // The answer view is hidden in the collapsed state, so its text is set above either way.
        if (data.get(position).expanded == 0) {
            holder.faq_desc.setVisibility(View.GONE);
            holder.expandable_faq.setText(context.getString(R.string.icon_plus_new));
        } else {
            holder.faq_desc.setVisibility(View.VISIBLE);
            holder.expandable_faq.setText(context.getString(R.string.icon_minus_new));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class HowToRedeemViewHOlder extends RecyclerView.ViewHolder {

        private final TextView faq_heading;
        private final CustomFontView expandable_faq;
        private final TextView faq_desc;

        public HowToRedeemViewHOlder(View itemView) {
            super(itemView);
            faq_heading = itemView.findViewById(R.id.faq_heading);
            expandable_faq = itemView.findViewById(R.id.expand_faq);
            faq_desc = itemView.findViewById(R.id.faq_desc);
        }
    }
}
