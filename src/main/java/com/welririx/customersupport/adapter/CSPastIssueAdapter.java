/*
 * Lists past support tickets in a RecyclerView. The caller supplies tickets through setData and a
 * tap callback through setOnItemClick. Each holder shows the order ID, title, a reformatted
 * creation time and the status, and colours the status by the resolved flag. Only unresolved
 * tickets leave the card enabled, and a tap forwards the bound ticket.
 */
package com.welririx.customersupport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.customersupport.model.CSTicket;
import com.welririx.utils.DateTimeUtils;

import java.util.ArrayList;

public class CSPastIssueAdapter extends RecyclerView.Adapter<CSPastIssueAdapter.MyViewHolder> {

    private ArrayList<CSTicket> tickets;
    private OnItemClick onItemClick;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ticket_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.bindData(tickets.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return tickets == null ? 0 : tickets.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CSTicket csTicket;
        private final TextView textOrderId, textTitle, textCreateAt, textStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textOrderId = itemView.findViewById(R.id.text_order_id);
            textTitle = itemView.findViewById(R.id.text_title);
            textCreateAt = itemView.findViewById(R.id.text_create_at);
            textStatus = itemView.findViewById(R.id.text_status);
            itemView.setOnClickListener(view -> {
                // Ignores taps until both a listener is set and a ticket has been bound.
                if (onItemClick != null && csTicket != null) {
                    onItemClick.onClick(csTicket);
                }
            });
        }

        public void bindData(CSTicket csTicket) {
            this.csTicket = csTicket;
            textOrderId.setText(csTicket.getOrder_id());
            textTitle.setText(csTicket.getTitle());
            // The creation time is parsed with a year-month-day 24-hour pattern and re-formatted
            // as a short month name, day, 12-hour time with seconds, and an AM/PM marker.
            textCreateAt.setText(DateTimeUtils.formatDate(DateTimeUtils.getDate(csTicket.getCreated_at(), "yyyy-MM-dd HH:mm:ss"), "MMM dd, hh:mm:ss a"));
            textStatus.setText(csTicket.getStatus());
            // A resolved value of 0 keeps the card enabled with the pending colour. Any other
            // value disables the card, so a tap does not reach the click listener, and uses the
            // call-to-action colour.
            if (csTicket.getResolved() == 0) {
                itemView.setEnabled(true);
                textStatus.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.cs_pending));
            } else {
                itemView.setEnabled(false);
                textStatus.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.new_cta_color));
            }
        }
    }

    /**
     * Replaces the list reference without notifying, so the caller must notify the adapter
     * afterwards.
     */
    public void setData(ArrayList<CSTicket> tickets) {
        this.tickets = tickets;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(CSTicket csTicket);
    }
}
