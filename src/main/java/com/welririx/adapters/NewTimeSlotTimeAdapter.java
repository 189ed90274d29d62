/*
 * Shows a list of time slots as tappable rows and keeps one index as the selected row. The
 * constructor and setData find the first row whose slot text matches a given slot, ignoring case,
 * and store its index. bindData compares that index with each row's adapter position to set the
 * highlight and pick the font. A tap moves the index, rebinds every row and passes the tapped
 * TimeSlot to the listener from setOnTimeSelect; until a listener is set, taps change nothing.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.bean.addressresponse.TimeSlot;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.CustomTextView;

import java.util.ArrayList;

public class NewTimeSlotTimeAdapter extends RecyclerView.Adapter<NewTimeSlotTimeAdapter.DateTimeViewHolder> {
    private final Context context;
    private ArrayList<TimeSlot> listItems;
    private OnTimeSelect onTimeSelect;
    /**
     * Index into listItems of the highlighted row, shared by all view holders; it starts at 0 and
     * is compared with each holder's own position.
     */
    private int selectedPosition;

    public NewTimeSlotTimeAdapter(Context context, ArrayList<TimeSlot> listItems, String selectedSLot) {
        this.context = context;
        this.listItems = listItems;
        // Only the first case-insensitive match is taken; if nothing matches, the index keeps its
        // initial 0, and an empty list or slot also gives 0.
        if (StringUtils.isNotEmpty(listItems) && StringUtils.isNotEmpty(selectedSLot)) {
            for (int i = 0; i < listItems.size(); i++) {
                TimeSlot bean = listItems.get(i);
                if (bean.getTimeSlot().equalsIgnoreCase(selectedSLot)) {
                    selectedPosition = i;
                    break;
                }
            }
        } else {
            this.selectedPosition = 0;
        }
    }

    /**
     * If no slot in the new list matches, the index from before is kept, so it may land on a
     * different row of the new list.
     */
    public void setData(ArrayList<TimeSlot> listItems, String selectedSlot) {
        this.listItems = listItems;
        if (StringUtils.isNotEmpty(listItems) && StringUtils.isNotEmpty(selectedSlot)) {
            for (int i = 0; i < listItems.size(); i++) {
                TimeSlot bean = listItems.get(i);
                if (bean.getTimeSlot().equalsIgnoreCase(selectedSlot)) {
                    selectedPosition = i;
                    break;
                }
            }
        } else {
            this.selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public DateTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_timeslot_time, parent, false);
        return new DateTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DateTimeViewHolder holder, int position) {
        holder.bindData(listItems.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return listItems == null ? 0 : listItems.size();
    }

    class DateTimeViewHolder extends RecyclerView.ViewHolder {
        private View layoutContent;
        private CustomTextView text_day;

        private String timeString, selected_slot;

        public DateTimeViewHolder(View view) {
            super(view);

            layoutContent = view.findViewById(R.id.layout_content);
            text_day = (CustomTextView) view.findViewById(R.id.text_day);

            view.setOnClickListener(v -> {  //This function sets the time as well as sets the adapter in selected state.
                if (onTimeSelect != null) {
                    // The position is NO_POSITION while the adapter is updating, and such taps are
                    // ignored.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedPosition = position;
                    // Rebinding every row lets both the old and the new selected row redraw their
                    // highlight and font.
                    notifyDataSetChanged();
                    onTimeSelect.onSelectTime(listItems.get(selectedPosition));
                }
            });
        }

        public void bindData(TimeSlot timeSlot) {
            this.timeString = timeSlot.getTimeSlot();
            // Selection follows the stored index rather than the TimeSlot object, so the same slot
            // at another position is not highlighted.
            boolean isSelected = selectedPosition == getBindingAdapterPosition();
            layoutContent.setSelected(isSelected);

            if (isSelected) {
                text_day.setFont(context.getString(R.string.volte_semi_bold));
            } else {
                text_day.setFont(context.getString(R.string.volte_medium));
            }

            text_day.setText(timeString);

        }
    }

    public interface OnTimeSelect {
        void onSelectTime(TimeSlot slot_model);
    }

    public void setOnTimeSelect(OnTimeSelect onTimeSelect) {
        this.onTimeSelect = onTimeSelect;
    }
}
