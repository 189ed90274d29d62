/*
 * Shows each FilterFacet as a checkbox, labelled with its label or with its name when no label is
 * set, and checked from its isSelected flag. Toggling a box writes the new state into the facet
 * and passes the facet to OnFilterClickListener.
 */
package com.welririx.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.viewall.FilterFacet;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.CustomFontAppCompatCheckBox;

import java.util.ArrayList;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.ViewHolder> {
    private final OnFilterClickListener filterClickListener;
    private ArrayList<FilterFacet> data;

    public FilterListAdapter(ArrayList<FilterFacet> data, OnFilterClickListener filterClickListener) {
        this.data = data;
        this.filterClickListener = filterClickListener;
    }

    @NonNull
    @Override
    public FilterListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_by,
                parent, false);
        return new FilterListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterListAdapter.ViewHolder holder, final int position) {
        holder.onBindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for a different
        // position.
        return position;
    }

    public interface OnFilterClickListener {
        void onFilterClick(FilterFacet filterFacet);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CustomFontAppCompatCheckBox chbFilter;
        private FilterFacet filterFacet;

        public ViewHolder(View itemView) {
            super(itemView);
            chbFilter = itemView.findViewById(R.id.check_box_filter);
        }

        public void onBindData(FilterFacet filterFacet) {
            this.filterFacet = filterFacet;

            // The label is applied after the name, so a non-empty label wins, and when both are
            // empty the text is left as it was.
            if (StringUtils.isNotEmpty(filterFacet.name)) {
                chbFilter.setText(filterFacet.name);
            }
            if (StringUtils.isNotEmpty(filterFacet.label)) {
                chbFilter.setText(filterFacet.label);
            }
            // Detaching the listener first stops setChecked from firing the previous binding's
            // callback with the wrong facet.
            chbFilter.setOnCheckedChangeListener(null);
            chbFilter.setChecked(filterFacet.isSelected);
            chbFilter.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The facet's flag changes only when a listener exists.
                if (filterClickListener != null) {
                    filterFacet.isSelected = isChecked;
                    filterClickListener.onFilterClick(filterFacet);
                }
            });
        }
    }
}
