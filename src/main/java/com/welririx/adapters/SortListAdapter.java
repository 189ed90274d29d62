/*
 * Lists sort facets as text rows, drawing the selected facet in an opaque colour and the others in
 * the same colour with partial alpha. Each row shows the facet's label when it has one, otherwise
 * its name. Item ids and view types are both the position.
 */
package com.welririx.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.viewall.FilterFacet;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.CustomTextView;

import java.util.ArrayList;

public class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.ViewHolder> {

    private ArrayList<FilterFacet> data;
    private Context context;

    public SortListAdapter(Context context, ArrayList<FilterFacet> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_sort_by, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {


        // #324065 is fully opaque, and #66324065 is the same RGB with alpha 0x66, which is 102 of
        // 255 or about 40%, so unselected facets look faded.
        if (data.get(i).isSelected) {
            viewHolder.sortType.setTextColor(Color.parseColor("#324065"));
        } else {
            viewHolder.sortType.setTextColor(Color.parseColor("#66324065"));
        }

        // The name is set first and the label second, so a non-empty label wins. If both are
        // empty, setText is not called and the view keeps its earlier text.
        if (StringUtils.isNotEmpty(data.get(i).name))
            viewHolder.sortType.setText(data.get(i).name);
        if (StringUtils.isNotEmpty(data.get(i).label))
            viewHolder.sortType.setText(data.get(i).label);


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position gives each row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return i;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView sortType;

        public ViewHolder(View itemView) {
            super(itemView);
            sortType = itemView.findViewById(R.id.sort_type);
        }
    }
}
