/*
 * Lists categories for a navigation menu and picks one of two row layouts per item from
 * CategoryModel.isHotDeal(). getItemViewType chooses the type and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills only ordinary category rows, with a name and a remote
 * image whose URL joins the shared base URL and the category ID. setCategoryImageBaseURL must be
 * called before rows are bound, and it puts in a built-in default when given an empty value.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class NavigationCategoryAdapter extends RecyclerView.Adapter<NavigationCategoryAdapter.CategoryViewHolder> {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; hot-deal
     * models get HOT_OFFER_VIEW and all others get CATEGORY_VIEW, so the two values only need to
     * differ.
     */
    private final int HOT_OFFER_VIEW = 1;
    private final int CATEGORY_VIEW =2;
    private Context context;
    private List<CategoryModel> navigationCategoryModelList;
    private String categoryImageBaseURL ;

    public NavigationCategoryAdapter(Context context,  List<CategoryModel> navigationCategoryModelList) {
        this.context = context;
        this.navigationCategoryModelList = navigationCategoryModelList;

    }

    @Override
    public int getItemViewType(int position) {
        if ( navigationCategoryModelList.get(position).isHotDeal()){
            return HOT_OFFER_VIEW;
        }else  {
            return CATEGORY_VIEW;
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view ;
        if (viewType == HOT_OFFER_VIEW){
            view = LayoutInflater.from(context).inflate(R.layout.category_hot_offer_item,parent,false);
            ImageView hotOfferImage = view.findViewById(R.id.iv_cat_item);
            // Stretches the hot-offer image to the parent's width in code, whatever width the
            // layout declares, so the image in each hot-offer row fills the row horizontally.
            ViewGroup.LayoutParams layoutParams = hotOfferImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            hotOfferImage.setLayoutParams(layoutParams);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_navigation_category,parent,false);
        }

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        CategoryModel model = navigationCategoryModelList.get(position);
        String category_id = model.getCategoryID();
        String categoryName = model.getCategoryName();
        // Plain concatenation: base B and ID "12" give B + "12.png", so any path separator must
        // already end the base.
        String imageResource = categoryImageBaseURL + category_id + ".png";

        // Hot-offer rows keep the static content of their layout; their holder's hot-offer fields
        // are looked up but never written here.
        if (!model.isHotDeal()){
            ImageUtils.loadImage(context, holder.imageViewCategoryImage,  imageResource); //show category's image
            holder.textViewCategoryName.setTextColor(ContextCompat.getColor(context, R.color.color_purple_dark));
            holder.textViewCategoryName.setText(categoryName);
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
        return  navigationCategoryModelList.size() ;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewCategoryName, textViewHotOfferName;
        private ImageView imageViewCategoryImage, imageViewHotOffer;

        /**
         * One holder serves both layouts. Fields whose ID is missing from the inflated layout are
         * null, so code must touch only the fields that match the row's view type.
         */
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewCategoryName = itemView.findViewById(R.id.tv_navigation_category_name_item);
            imageViewCategoryImage = itemView.findViewById(R.id.iv_navigation_category_item);
            textViewHotOfferName = itemView.findViewById(R.id.tv_cat_name_item);
            imageViewHotOffer = itemView.findViewById(R.id.iv_cat_item);
        }
    }

    /**
     * Returns null until the setter has been called.
     */
    public String getCategoryImageBaseURL() {
        return categoryImageBaseURL;
    }

    public void setCategoryImageBaseURL(String categoryImageBaseURL) {
        this.categoryImageBaseURL = categoryImageBaseURL;

        // Empty input, as judged by StringUtils.isEmpty, is replaced with the default base, so
        // after any setter call the getter returns that default or the given value.
        if (StringUtils.isEmpty(categoryImageBaseURL)) {
            this.categoryImageBaseURL = "https://media.shop.example/mobile_images/category/";
        }
    }
}
