/*
 * Shows date strings as cells giving the weekday and the day of month, with one selected cell
 * highlighted and drawn in the semi-bold font. The selection is a single position held by the
 * adapter. The constructor seeds it from the given date, a tap moves it to the tapped cell and
 * rebinds every cell, and bindData compares it with each holder's position. The tapped cell's raw
 * date string goes to the OnDateSelect listener.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.Date;

public class TimeSlotDateAdapter extends RecyclerView.Adapter<TimeSlotDateAdapter.DateTimeViewHolder> {

    private ArrayList<String> listItems;

    private Context context;
    /**
     * Index into listItems. It defaults to 0, so the first date is highlighted when no matching
     * date is given.
     */
    private int selectedPosition;

    private OnDateSelect onDateSelect;

    public TimeSlotDateAdapter(Context context, ArrayList<String> listItems, String selectedDate) {
        this.context = context;
        this.listItems = listItems;
        // For items [a, b, c] and selectedDate b, this gives 1. An empty list, an empty date or a
        // date not in the list gives 0.
        if (StringUtils.isNotEmpty(listItems) && StringUtils.isNotEmpty(selectedDate) && listItems.contains(selectedDate)) {
            selectedPosition = listItems.indexOf(selectedDate);
        } else {
            selectedPosition = 0;
        }
    }

    @Override
    public DateTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.cell_timeslot_date, parent, false);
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

        private CustomTextView text_day, text_date;
        private View layoutContent;

        /**
         * The raw string from the last bind, kept so the click handler can report it without going
         * back to the list.
         */
        private String dateString;

        public DateTimeViewHolder(View view) {
            super(view);

            layoutContent = view.findViewById(R.id.layout_content);
            text_day = view.findViewById(R.id.text_day);
            text_date = view.findViewById(R.id.text_date);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the tap does nothing at all, and the highlight does not
                    // move either.
                    if (onDateSelect != null) {
                        // The highlight index is updated first, so the full rebind that follows
                        // clears the old cell and marks this one.
                        selectedPosition = getBindingAdapterPosition();
                        notifyDataSetChanged();
                        onDateSelect.onSelectDate(dateString);
                    }
                }
            });
        }

        public void bindData(String d) {
            dateString = d;
            // Compares against the holder's binding adapter position, not the position argument of
            // onBindViewHolder.
            boolean selected = selectedPosition == getBindingAdapterPosition();
            // Setting the selected state on layoutContent pairs with the font choice below:
            // semi-bold when selected, medium otherwise.
            layoutContent.setSelected(selected);
            if (selected) {
                text_date.setFont(context.getString(R.string.volte_semi_bold));
                text_day.setFont(context.getString(R.string.volte_semi_bold));
            } else {
                text_date.setFont(context.getString(R.string.volte_medium));
                text_day.setFont(context.getString(R.string.volte_medium));
            }

            // The string is parsed by DateTimeUtils.getDate. With date-format patterns, "E" gives
            // the short weekday name, e.g. Mon, and "d" gives the day of month without padding,
            // e.g. 5.
            Date date = DateTimeUtils.getDate(d);
            text_day.setText(DateTimeUtils.formatDate(date, "E"));
            text_date.setText(DateTimeUtils.formatDate(date, "d"));
        }
    }

    public void setOnDateSelect(OnDateSelect onDateSelect) {
        this.onDateSelect = onDateSelect;
    }

    public interface OnDateSelect {
        void onSelectDate(String date);
    }

}
