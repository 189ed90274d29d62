/*
 * Shows time-slot strings as selectable cells, highlighting one slot in the semi-bold font and
 * reporting taps through OnTimeSelect. The selected index lives in the adapter. The constructor or
 * setData seeds it from a slot string, a tap moves it, and bindData compares it with each holder's
 * position. setData swaps in a new list and refreshes every cell, so one adapter can follow a
 * changing slot list.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.CustomTextView;

import java.util.ArrayList;

public class TimeSlotTimeAdapter extends RecyclerView.Adapter<TimeSlotTimeAdapter.DateTimeViewHolder> {

    private ArrayList<String> listItems;

    private Context context;
    /**
     * Index into listItems. It is 0 when the requested slot is empty or absent.
     */
    private int selectedPosition;

    private OnTimeSelect onTimeSelect;

    public TimeSlotTimeAdapter(Context context, ArrayList<String> listItems, String selectedSlot) {
        this.context = context;
        this.listItems = listItems;
        if (StringUtils.isNotEmpty(listItems) && StringUtils.isNotEmpty(selectedSlot) && listItems.contains(selectedSlot)) {
            selectedPosition = listItems.indexOf(selectedSlot);
        } else {
            selectedPosition = 0;
        }
    }

    public void setData(ArrayList<String> listItems, String selectedSlot) {
        this.listItems = listItems;
        // Uses the same matching as the constructor. For a new list [x, y], slot y gives 1. Slot z
        // gives 0, so the first slot is highlighted even though it was not requested.
        if (StringUtils.isNotEmpty(listItems) && StringUtils.isNotEmpty(selectedSlot) && listItems.contains(selectedSlot)) {
            selectedPosition = listItems.indexOf(selectedSlot);
        } else {
            selectedPosition = 0;
        }
        // A full refresh is needed because both the items and the highlighted index may have
        // changed.
        notifyDataSetChanged();
    }

    @Override
    public DateTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.cell_timeslot_time, parent, false);
        return new DateTimeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DateTimeViewHolder holder, int position) {
        holder.bindData(listItems.get(position));
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    class DateTimeViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView text_day;
        private View layoutContent;

        private String timeString;
        /**
         * bindData sets this to the same string as timeString, so the two listener arguments
         * always carry the same value.
         */
        private String selected_slot;

        public DateTimeViewHolder(View view) {
            super(view);

            layoutContent = view.findViewById(R.id.layout_content);
            text_day = view.findViewById(R.id.text_day);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the tap is ignored, including the highlight change.
                    if (onTimeSelect != null) {
                        // The index moves before the rebind, so each bindData call sees the new
                        // selection.
                        selectedPosition = getBindingAdapterPosition();
                        notifyDataSetChanged();
                        onTimeSelect.onSelectTime(timeString, selected_slot);
                    }
                }
            });
        }

        public void bindData(String time) {
            timeString = time;
            selected_slot = time;
            // Uses the holder's binding adapter position, not the position passed to
            // onBindViewHolder.
            boolean selected = selectedPosition == getBindingAdapterPosition();
            layoutContent.setSelected(selected);

            if (selected) {
                text_day.setFont(context.getString(R.string.volte_semi_bold));
            } else {
                text_day.setFont(context.getString(R.string.volte_medium));
            }

            text_day.setText(time);
        }
    }

    public void setOnTimeSelect(OnTimeSelect onTimeSelect) {
        this.onTimeSelect = onTimeSelect;
    }

    public interface OnTimeSelect {
        /**
         * The tapped slot string arrives in both time and selectedSlot.
         */
        void onSelectTime(String time, String selectedSlot);
    }

}
