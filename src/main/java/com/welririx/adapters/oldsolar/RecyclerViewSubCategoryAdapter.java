/*
 * Shows sub-category models as list rows, each with a name and an image whose address is built
 * from a base URL and the model's ID. RecyclerView calls onCreateViewHolder to inflate a row and
 * look up its two views once. It then calls onBindViewHolder for each visible position to fill
 * those views from the list entry at that index. getItemCount sets how many positions exist.
 */
package com.welririx.adapters.oldsolar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.SubCategoryModel;
import com.welririx.utils.ImageUtils;

import java.util.List;

public class RecyclerViewSubCategoryAdapter extends RecyclerView.Adapter<RecyclerViewSubCategoryAdapter.SubCategoryViewHolder> {

    private Context context;
    private List<SubCategoryModel> subCategoryModelList;
    private String categoryBaseImageURL;

    /**
     * The list is held by reference, so later changes to it appear only after the adapter is
     * notified of them.
     */
    public RecyclerViewSubCategoryAdapter (Context ctx, List<SubCategoryModel> subCategoryModelList, String categoryBaseImageURL) {
        this.context = ctx;
        this.subCategoryModelList = subCategoryModelList;
        this.categoryBaseImageURL = categoryBaseImageURL;
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the row
        // still takes its layout params from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_sub_category,parent,false);
        return new SubCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
        //Get current category
        SubCategoryModel subCategoryModel = subCategoryModelList.get(position);

        //Bind category to the row
        String subCategoryID = subCategoryModel.getSubCategoryID();
        // The ID is appended straight to the base with no separator, so the base must already end
        // as a path prefix; for example, base "img/" and ID "12" give "img/12.png".
        String imageFileName = categoryBaseImageURL + subCategoryID +".png";
        subCategoryModel.getSubCategoryColor();
        String subCategoryName = subCategoryModel.getSubCategoryName();
        holder.textViewSubcategoryNameItem.setText(subCategoryName);
        ImageUtils.loadImage(context,holder.imageViewSubcategoryItem,imageFileName);
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw.
        return subCategoryModelList.size();
    }

    class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewSubcategoryItem;
        private TextView textViewSubcategoryNameItem;

        SubCategoryViewHolder(View itemView) {
            super(itemView);
            // Finding the views once per holder means each bind only sets values.
            this.imageViewSubcategoryItem = (ImageView) itemView.findViewById(R.id.iv_sub_category_item);
            this.textViewSubcategoryNameItem = (TextView) itemView.findViewById(R.id.tv_sub_category_name_item);
        }
    }
}
