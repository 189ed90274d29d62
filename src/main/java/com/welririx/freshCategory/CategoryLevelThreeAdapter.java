/*
 * Shows category names as a single-select list in a RecyclerView, with one row highlighted at a
 * time. Tapping a row moves the highlight and passes that row's model and index to the OnClick
 * listener given at construction. The highlight starts on row 0 and can also be moved from outside
 * with updateSelectedPosition. Both paths redraw every row with notifyDataSetChanged, so the old
 * highlight is cleared.
 */
package com.welririx.freshCategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.categorypage.CategoryModel;

import java.util.ArrayList;

public class CategoryLevelThreeAdapter extends RecyclerView.Adapter<CategoryLevelThreeAdapter.ViewHolder> {

    Context context;
    ArrayList<CategoryModel> categoryList;
    OnClick listener;
    /**
     * Index of the highlighted row; starting at 0 means the first row shows as selected before any
     * tap.
     */
    int selectedPosition = 0;

    CategoryLevelThreeAdapter(Context context, ArrayList<CategoryModel> categoryList, OnClick listener) {
        this.context = context;
        this.categoryList = categoryList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate  = LayoutInflater.from(parent.getContext()).inflate(R.layout.fresh_level_three_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final CategoryModel data = categoryList.get(position);

        holder.sub_cat.setText(data.getCategoryName());

        // Both branches set a background because rows are recycled; a reused view would otherwise
        // keep a previous row's highlight.
        if (selectedPosition == position) {
            holder.sub_cat.setBackgroundColor(context.getResources().getColor(R.color.lighter_gray));
        } else {
            holder.sub_cat.setBackground(context.getResources().getDrawable(R.drawable.level_three_bg));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this row was bound; the full refresh that
                // follows rebinds every row, restyling old and new selection.
                selectedPosition = position;
                notifyDataSetChanged();
                // Called after the refresh is requested, with the newly stored index.
                listener.Level3Click(data,selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }


    /**
     * Moves the highlight without a tap and does not call the listener.
     */
    public void updateSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView sub_cat;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sub_cat = itemView.findViewById(R.id.sub_cat_name);
        }
    }

    interface OnClick{
        void Level3Click(CategoryModel somePojo, int pos);
    }
}
