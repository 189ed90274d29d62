/*
 * Shows a list of sub-categories as RecyclerView rows and opens SubCategoryActivity when a row is
 * tapped. The adapter keeps its own copy of the models and passes each one, with the root
 * category, context and response, into SubCategoryViewHolder.bindData. The holder stores those
 * values in fields, so its click listener, set once when the holder is created, reads whatever the
 * latest bind stored. Each row's image URL is built from the shared image-URL prefix and the
 * category ID.
 */
package com.welririx.home.widget.subcategory;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.models.categorypage.CategoryResponse;
import com.welririx.subcategory.activity.SubCategoryActivity;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {
    private final Context context;
    /**
     * The constructor fills this with the caller's models via addAll, so later changes to the
     * caller's list do not change what the adapter shows.
     */
    List<CategoryModel> categoryModels = new ArrayList<>();
    private final CategoryModel rootCategory;
    /**
     * Prefix for row images; bindData appends the category ID and ".jpg".
     */
    String categoryImageUrl;
    private final int layoutId;
    private final CategoryResponse categoryresponse;

    public SubCategoryAdapter(Context context, CategoryResponse categoryResponse, CategoryModel rootCategory, List<CategoryModel> categoryModels, String categoryImageUrl, int layoutId) {
        this.categoryModels.addAll(categoryModels);
        this.categoryImageUrl = categoryImageUrl;
        this.layoutId = layoutId;
        this.context = context;
        this.rootCategory = rootCategory;
        this.categoryresponse = categoryResponse;
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new SubCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
        CategoryModel categoryModel = categoryModels.get(position);
        holder.bindData(context, categoryresponse, rootCategory, categoryModel);
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }

    /**
     * Holds one row's views plus the data of its latest bind; because holders are reused, these
     * fields change on every bindData call.
     */
    class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        private final View layoutContent;
        private final TextView textName;
        private final TextView textPromotion;
        private final ImageView imageView;
        private CategoryModel categoryModel;
        private CategoryModel rootCategory;
        private Context context;
        private CategoryResponse categoryResponse;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            layoutContent = itemView.findViewById(R.id.layout_content);
            textName = itemView.findViewById(R.id.text_name);
            textPromotion = itemView.findViewById(R.id.text_promotion);
            imageView = itemView.findViewById(R.id.image_view);
            // The listener is created once per holder but reads the holder's fields at click time,
            // so it acts on the row's current binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String color = rootCategory.getCategoryColor();
                    Intent intent = new Intent(context, SubCategoryActivity.class);
                    intent.putParcelableArrayListExtra("CategoryLevelTwo", rootCategory.getCategoryList());
                    // The index comes from the root category's own list, not the adapter position:
                    // a model third in that list gives 2, and indexOf gives -1 if the model is not
                    // in that list.
                    intent.putExtra("position", rootCategory.getCategoryList().indexOf(categoryModel));
                    intent.putExtra("source", UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
                    intent.putExtra("title", rootCategory.getCategoryName());
                    LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                    // Same location value as the "source" extra, derived from the simple class
                    // name of the bound context.
                    locationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(SubCategoryViewHolder.this.context.getClass().getSimpleName()));
                    locationWidgetModel.setCategoryL1Name(rootCategory.getCategoryName());
                    locationWidgetModel.setCategoryL1ID(rootCategory.getCategoryID());
                    locationWidgetModel.setCategoryL2Name(categoryModel.getCategoryName());
                    locationWidgetModel.setPosition(String.valueOf(rootCategory.getCategoryList().indexOf(categoryModel)));
                    intent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel));
                    // An empty root color falls back to the fixed value "#00c8de".
                    intent.putExtra("color", StringUtils.isEmpty(color) ? "#00c8de" : color);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * This must run before any click, since the click listener reads the context, root and
         * model stored here.
         */
        public void bindData(Context context, CategoryResponse categoryResponse, CategoryModel rootCategory, CategoryModel categoryModel) {
            this.categoryResponse = categoryResponse;
            this.categoryModel = categoryModel;
            this.rootCategory = rootCategory;
            this.context = context;

            textName.setText(categoryModel.getCategoryName());
            // The promotion label is hidden with GONE rather than INVISIBLE, so it takes no space
            // when the model has no promotion text.
            if (StringUtils.isNotEmpty(categoryModel.promotion)) {
                textPromotion.setVisibility(View.VISIBLE);
                textPromotion.setText(categoryModel.promotion);
            } else {
                textPromotion.setVisibility(View.GONE);
            }
            // With a prefix "img/" and an ID of 42, the URL becomes "img/42.jpg".
            String url = categoryImageUrl + categoryModel.getCategoryID() + ".jpg";
            ImageUtils.loadImage(itemView.getContext(), imageView, url);
        }
    }
}
