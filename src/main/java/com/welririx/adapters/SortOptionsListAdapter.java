/*
 * Renders sort facets as radio-button rows and reports the id of a newly checked option to an
 * optional SortOptionCheckListener. The selection lives in the adapter's selectedSortingCode
 * field, not in the buttons. Each bind derives the checked state from that field, and a check
 * event writes the tapped id back and rebinds every row. Rows show the facet's label when it is
 * non-empty, otherwise its name.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.viewall.FilterFacet;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.CustomRadioButton;

import java.util.ArrayList;

/**
 * Radio list of sort options. A row is checked when its facet id equals the selected code: the one
 * given at construction, then the last one tapped.
 */
public class SortOptionsListAdapter extends RecyclerView.Adapter<SortOptionsListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FilterFacet> data;
    /**
     * This can be null or match no facet. Then equals returns false for every row and none is
     * checked.
     */
    private String selectedSortingCode;

    private SortOptionCheckListener sortOptionClickListener;

    public SortOptionsListAdapter(Context context, ArrayList<FilterFacet> data, String selectedSortingCode) {
        this.context = context;
        this.data = data;
        this.selectedSortingCode = selectedSortingCode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_sort_option, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Facet ids must be non-null. A tap sets selectedSortingCode and rebinds every row, so only
        // the tapped option stays checked.
        viewHolder.rdbSortOption.setChecked(data.get(position).id.equals(selectedSortingCode));
        if (StringUtils.isNotEmpty(data.get(position).name))
            viewHolder.rdbSortOption.setText(data.get(position).name);
        if (StringUtils.isNotEmpty(data.get(position).label))
            viewHolder.rdbSortOption.setText(data.get(position).label);

        // Each bind attaches a fresh listener that captures this row's final position, replacing
        // the listener from any earlier bind.
        viewHolder.rdbSortOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the transition to checked acts. The unchecking of the previous row, caused
                // by the rebind that follows, is ignored.
                if (b) {
                    selectedSortingCode = data.get(position).id;
                    // The rebind is requested before the callback, so the listener is told about a
                    // code the adapter already holds.
                    notifyDataSetChanged();
                    if (sortOptionClickListener != null)
                        sortOptionClickListener.onSelect(data.get(position).id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The listener is optional. Without it, taps still move the check mark but nothing is
     * reported.
     */
    public void setOnSortOptionClickListener(SortOptionCheckListener sortOptionClickListener) {
        this.sortOptionClickListener = sortOptionClickListener;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position is its own view type, so a holder is recycled only for the row it was
        // created for.
        return i;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private CustomRadioButton rdbSortOption;

        public ViewHolder(View itemView) {
            super(itemView);

            rdbSortOption = itemView.findViewById(R.id.rdb_sort_option);
        }
    }

    /**
     * Receives the facet id of the option just checked.
     */
    public interface SortOptionCheckListener {
        void onSelect(String selectedSortingCode);
    }
}
