/*
 * Feeds a category grid whose cells use one of two layouts, picked per item by
 * CategoryModel.isHotDeal(). getItemViewType maps each model to a type and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder writes the name into every cell, then sets either
 * a bundled hot-offer drawable or a remote image at base URL + category ID + ".png". One
 * ViewHolder reads both layouts through the same two view IDs. The base URL comes only from
 * setCategoryImageBaseURL, which stores it as given with no default.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class NewCategoryGridAdapter extends RecyclerView.Adapter<NewCategoryGridAdapter.ViewHolder> {
    private Context context;
    private List<CategoryModel> headings ;
    private String categoryImageBaseURL;

    public NewCategoryGridAdapter(Context context, List<CategoryModel> headings) {
        this.context = context;
        this.headings = headings;
    }

    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; any code other than
     * CATEGORY_VIEW_TYPE inflates the hot-offer layout.
     */
    private final int CATEGORY_VIEW_TYPE=1;
    private final int HOT_OFFER_VIEW_TYPE =2;

    @NonNull
    @Override
    public NewCategoryGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == CATEGORY_VIEW_TYPE){
            view= LayoutInflater.from(context).inflate(R.layout.new_category_grid_item,parent,false);
        }else {
            view= LayoutInflater.from(context).inflate(R.layout.category_hot_offer_item,parent,false);
        }

        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if ( headings.get(position).isHotDeal()){
            return HOT_OFFER_VIEW_TYPE;
        }else  {
            return CATEGORY_VIEW_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NewCategoryGridAdapter.ViewHolder holder, int position) {
        CategoryModel model = headings.get(position);
        String category_id = model.getCategoryID();
        String categoryName = model.getCategoryName();
        // Built for every row but used only by category rows; base B and ID "7" give B + "7.png".
        String imageResource = categoryImageBaseURL + category_id + ".png";

        // Set before the branch so both layouts show the name; each branch then sets the same
        // title colour.
        holder.title.setText(categoryName);
        if (model.isHotDeal()){
            // Hot-offer cells show a local drawable instead of a downloaded image, so they do not
            // depend on the base URL.
            holder.image.setImageResource(R.drawable.ic_home_hot_offer);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.color_purple_dark));
        }else {
            ImageUtils.loadImage(context, holder.image,  imageResource); //show category's image
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.color_purple_dark));
              }
    }

    private void addStars(RelativeLayout mainLayout){

        ImageView imageView = new ImageView(context );
        imageView.setImageResource(R.drawable.ic_star_gif);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)  UtilityMethods.dpToPx(context,24),  (int) UtilityMethods.dpToPx(context,24));

        layoutParams.leftMargin = (int) UtilityMethods.dpToPx(context,28);
        layoutParams.topMargin = (int) UtilityMethods.dpToPx(context,6);
        imageView.setLayoutParams(layoutParams);

        mainLayout.addView(imageView);
        AnimationUtil.scaleUpScaleDown(imageView,1.8f,0,0.3f);

        ImageView imageView1 = new ImageView(context );
        imageView1.setImageResource(R.drawable.ic_star_gif);
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)  UtilityMethods.dpToPx(context,24),  (int) UtilityMethods.dpToPx(context,24));

        layoutParams1.leftMargin = (int) UtilityMethods.dpToPx(context,48);
        layoutParams1.topMargin = (int) UtilityMethods.dpToPx(context,28);
        imageView1.setLayoutParams(layoutParams1);

        mainLayout.addView(imageView1);
        AnimationUtil.scaleUpScaleDown(imageView1,1.0f,500,0.4f);

        ImageView imageView2 = new ImageView(context );
        imageView2.setImageResource(R.drawable.ic_star_gif);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int)  UtilityMethods.dpToPx(context,24),  (int) UtilityMethods.dpToPx(context,24));

        layoutParams2.leftMargin = (int) UtilityMethods.dpToPx(context,60);
        imageView2.setLayoutParams(layoutParams2);

        mainLayout.addView(imageView2);
        AnimationUtil.scaleUpScaleDown(imageView2,0.8f,1000,0.6f);

    }





    @Override
    public int getItemCount() {
        return headings.size() ;
    }

     class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView title;
        private ImageView image;

        /**
         * Both layouts must provide tv_cat_name_item and iv_cat_item, because binding writes to
         * both fields for every row.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_cat_name_item);
            image = itemView.findViewById(R.id.iv_cat_item);
        }
    }

    /**
     * Returns whatever the setter last stored, or null before the first call.
     */
    public String getCategoryImageBaseURL() {
        return categoryImageBaseURL;
    }

    /**
     * Must be called before rows bind. The value is stored unchanged, and unlike
     * NavigationCategoryAdapter there is no fallback for empty input.
     */
    public void setCategoryImageBaseURL(String categoryImageBaseURL) {
        this.categoryImageBaseURL = categoryImageBaseURL;
    }
}
