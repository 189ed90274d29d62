/*
 * Lists filter categories, showing each facet's name and a count derived from its category list.
 * As in the detail list, rows take a rounded top or bottom background by position, updateList
 * replaces the whole list, and each row carries its position as a tag for the click handler that
 * onCreateViewHolder attaches for the whole adapter.
 */
package com.welririx.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.search.FacetModel;

import java.util.List;

public class FilterTypeAdapter extends RecyclerView.Adapter<FilterTypeAdapter.FilterViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Null until updateList is called, and getItemCount reports zero until then.
     */
    private List<FacetModel> facetModelList;

    private final int VIEW_TYPE_TOP = 1;
    private final int VIEW_TYPE_MIDDLE = 2;
    private final int VIEW_TYPE_BOTTOM = 3;

    public FilterTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Only taps on the type container, with a FragmentActivity host, reach the tag lookup.
        if (view != null && view.getId() == R.id.clFilterTypeContainer) {
            if (context != null && context instanceof FragmentActivity) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof Integer) {
                    int position = (Integer) tag;
                    FacetModel facetModel = facetModelList.get(position);
                }
            }
        }
    }

    public void updateList(List<FacetModel> facetModelList) {
        this.facetModelList = facetModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With three rows, 0 is top, 1 is middle and 2 is bottom. A single row gets the top
        // background because position 0 is checked first.
        int itemCount = getItemCount();
        if (position == 0) {
            return VIEW_TYPE_TOP;
        } else if (position == (itemCount - 1)) {
            return VIEW_TYPE_BOTTOM;
        } else {
            return VIEW_TYPE_MIDDLE;
        }
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_filter_type, parent, false);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                itemView.setBackgroundResource(R.drawable.rounded_rect_top_right_left_white);
                break;
            case VIEW_TYPE_BOTTOM:
                itemView.setBackgroundResource(R.drawable.rounded_rect_bottom_right_left_white);
                break;
            // Any other type also falls back to the plain white middle background.
            default:
                itemView.setBackgroundColor(Color.WHITE);
                break;
        }

        itemView.setOnClickListener(this);
        return new FilterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        FacetModel facetModel = facetModelList.get(position);
        String filterName = facetModel.getFilterName();
        if (filterName != null) {
            holder.textViewFilterType.setText(filterName);
        } else {
            // Both texts are reset when data is missing, so a recycled row never shows the
            // previous facet's values.
            holder.textViewFilterType.setText("");
        }
        List<String> listCategory = facetModel.getListCategory();
        if (listCategory != null) {
            // Half the category list size by integer division, so six entries show 3 and five show
            // 2.
            int size = listCategory.size() / 2;
            holder.textViewFilterTypeCount.setText(String.valueOf(size));
        } else {
            holder.textViewFilterTypeCount.setText("");
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (facetModelList != null) {
            return facetModelList.size();
        } else {
            return 0;
        }
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewFilterType;
        private TextView textViewFilterTypeSelected;
        private TextView textViewFilterTypeCount;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewFilterType = itemView.findViewById(R.id.tvFilterTypeItem);
            textViewFilterTypeSelected = itemView.findViewById(R.id.tvFilterTypeSelectedItem);
            textViewFilterTypeCount = itemView.findViewById(R.id.tvFilterTypeCountItem);
        }
    }
}
