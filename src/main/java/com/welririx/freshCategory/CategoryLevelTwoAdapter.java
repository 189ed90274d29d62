/*
 * Shows category names as a single-select list with a caller-chosen background colour for rows
 * that are not selected. The selected row gets white background and dark text. Other rows get the
 * colour string parsed on each bind and the text colours the layout had when their ViewHolder was
 * built. A tap or updateSelectedPosition changes the stored index and redraws all rows. Only a tap
 * reports to the listener, which receives the model but not the index.
 */
package com.welririx.freshCategory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.categorypage.CategoryModel;

import java.util.ArrayList;

public class CategoryLevelTwoAdapter extends RecyclerView.Adapter<CategoryLevelTwoAdapter.ViewHolder> {

    Context context;
    ArrayList<CategoryModel> categoryList;
    OnClick listener;
    /**
     * Parsed with Color.parseColor on every bind of an unselected row; a string it cannot parse
     * throws IllegalArgumentException during binding.
     */
    String colorTab;
    int selectedPosition = 0;

    CategoryLevelTwoAdapter(Context context, ArrayList<CategoryModel> categoryList, String colorTab, OnClick listener) {
        this.context = context;
        this.categoryList = categoryList;
        this.colorTab = colorTab;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate  = LayoutInflater.from(parent.getContext()).inflate(R.layout.fresh_sub_category_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final CategoryModel data = categoryList.get(position);

        holder.sub_cat.setText(data.getCategoryName());

        if (selectedPosition == position) {
            holder.sub_cat.setTextColor(context.getResources().getColor(R.color.text_color_dark));
            holder.root_view.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            // Restores the layout's original colours so a recycled view that was once selected
            // does not keep the dark text.
            holder.sub_cat.setTextColor(holder.defaultTextColors);
            holder.root_view.setBackgroundColor(Color.parseColor(colorTab));
        }

        // Listener is attached to root_view, so taps outside that view in the item layout are not
        // handled.
        holder.root_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
                // Only the model is reported; the caller learns the index only through its own
                // data.
                listener.Click(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public void updateSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView sub_cat;
        View root_view;
        /**
         * Read in the constructor, before any bind changes the text colour, so it holds the
         * layout's default colours.
         */
        ColorStateList defaultTextColors;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sub_cat = itemView.findViewById(R.id.sub_cat_name);
            defaultTextColors = sub_cat.getTextColors();
            root_view = itemView.findViewById(R.id.root_view);
        }
    }

    interface OnClick{
        void Click(CategoryModel somePojo);
    }
}
