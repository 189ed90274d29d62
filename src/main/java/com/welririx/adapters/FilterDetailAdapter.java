/*
 * Lists filter values, and each row shows a name and a check icon whose image and text color
 * follow the model's selected flag. getItemViewType and onCreateViewHolder give rows a rounded top
 * or bottom background by position, so the list reads as one card. The list arrives through
 * updateList, which redraws everything, and each row stores its position as a tag for the shared
 * click handler. When built with a FragmentActivity, the adapter also gets the activity-scoped
 * NewSearchViewModel.
 */
package com.welririx.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.search.FilterModel;
import com.welririx.newSearch.NewSearchViewModel;

import java.util.List;

public class FilterDetailAdapter extends RecyclerView.Adapter<FilterDetailAdapter.FilterViewHolder> implements View.OnClickListener {

    private Context context;
    private List<FilterModel> filterModelList;
    /**
     * Null unless the constructor's context is a FragmentActivity.
     */
    private NewSearchViewModel searchViewModel;

    private final int VIEW_TYPE_TOP = 1;
    private final int VIEW_TYPE_MIDDLE = 2;
    private final int VIEW_TYPE_BOTTOM = 3;

    public FilterDetailAdapter(Context context) {
        this.context = context;
        if (context != null && context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            // Scoped to the activity, so the fragments of that activity share this instance.
            searchViewModel = ViewModelProviders.of(fragmentActivity).get(NewSearchViewModel.class);
        }
    }

    /**
     * Held by reference, and a null list shows as empty through getItemCount.
     */
    public void updateList(List<FilterModel> filterModelList) {
        this.filterModelList = filterModelList;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the row container id passes, and the position comes from the tag set in
        // onBindViewHolder.
        if (view != null && view.getId() == R.id.clFilterDetailContainer) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof Integer) {
                int position = (Integer) tag;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For four rows, position 0 is top, 1 and 2 are middle and 3 is bottom. A single row is at
        // position 0 and so gets the top background.
        if (position == 0) {
            return VIEW_TYPE_TOP;
        } else if (position == (getItemCount() - 1)) {
            return VIEW_TYPE_BOTTOM;
        } else {
            return VIEW_TYPE_MIDDLE;
        }
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_filter_detail, parent, false);
        // The background is fixed when the holder is created, which works because holders are only
        // reused within the same view type.
        switch (viewType) {
            case VIEW_TYPE_TOP:
                itemView.setBackgroundResource(R.drawable.rounded_rect_top_right_left_white);
                break;
            case VIEW_TYPE_MIDDLE:
                itemView.setBackgroundColor(Color.WHITE);
                break;
            case VIEW_TYPE_BOTTOM:
                itemView.setBackgroundResource(R.drawable.rounded_rect_bottom_right_left_white);
                break;
        }
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        FilterModel filterModel = filterModelList.get(position);
        String filterDetailName = filterModel.getFilterDetailName();
        if (filterDetailName != null) {
            holder.textViewFilterDetailName.setText(filterDetailName);
        } else {
            // Clears text left over from a recycled row when the name is null.
            holder.textViewFilterDetailName.setText(null);
        }
        toggleSelection(holder, filterModel.isSelected());
        // Read back as an Integer by onClick.
        holder.itemView.setTag(position);
    }

    private void toggleSelection(FilterViewHolder holder, boolean isSelected) {
        if (isSelected) {
            holder.imageViewFilterDetailCheck.setImageResource(R.drawable.ic_action_selected);
            holder.textViewFilterDetailName.setTextColor(ContextCompat.getColor(context, R.color.color_aqua));
        } else {
            holder.imageViewFilterDetailCheck.setImageResource(R.drawable.ic_gender_unselected);
            holder.textViewFilterDetailName.setTextColor(ContextCompat.getColor(context, R.color.color_dark_blue));
        }
    }

    @Override
    public int getItemCount() {
        if (filterModelList != null) {
            return filterModelList.size();
        } else {
            return 0;
        }
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewFilterDetailName;
        private ImageView imageViewFilterDetailCheck;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewFilterDetailName = itemView.findViewById(R.id.tvFilterDetailNameItem);
            imageViewFilterDetailCheck = itemView.findViewById(R.id.ivFilterDetailCheckItem);
            // One listener for the whole adapter serves all rows.
            itemView.setOnClickListener(FilterDetailAdapter.this);
        }
    }
}
