/*
 * Shows a grid of category entries, each in one of three layouts chosen per item. Hot-offer and
 * ate-raho entries show a promotional image on a card tinted by bg_color. Plain categories show a
 * name, an image built from the category ID, and optional offer text. getItemViewType picks the
 * layout from the model flags, onCreateViewHolder inflates it, and bindData repeats the same flag
 * checks to fill whichever views that layout holds. Taps go to the listener set through
 * setOnCategoryClick, together with the item position and its bound model.
 */
package com.welririx.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.category.SQCategoryGrid;

import java.util.List;

public class RecyclerViewSubCategoryAdapter extends RecyclerView.Adapter<RecyclerViewSubCategoryAdapter.SubCategoryViewHolder> {

    private final List<CategoryModel> subCategoryModelList;
    /**
     * Prefix joined to every image path in bindData, both for the ID-based category image and for
     * the span image names.
     */
    private final String categoryBaseImageURL;
    private final Context context;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; their values
     * only need to differ from each other.
     */
    private final int CATEGORY_VIEW_TYPE = 1;
    private final int HOT_OFFER_VIEW_TYPE = 2;
    private final int ATE_RAHO_VIEW_TYPE = 3;
    private SQCategoryGrid.OnCategoryClickListener clickListener;

    public RecyclerViewSubCategoryAdapter(Context context, List<CategoryModel> subCategoryModelList, String categoryBaseImageURL) {
        this.context = context;
        this.subCategoryModelList = subCategoryModelList;
        this.categoryBaseImageURL = categoryBaseImageURL;
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Any view type other than CATEGORY_VIEW_TYPE or ATE_RAHO_VIEW_TYPE, including
        // HOT_OFFER_VIEW_TYPE, falls through to the hot-offer layout.
        if (viewType == CATEGORY_VIEW_TYPE) {
            view = LayoutInflater.from(context).inflate(R.layout.new_category_grid_item, parent, false);
        } else if (viewType == ATE_RAHO_VIEW_TYPE) {
            view = LayoutInflater.from(context).inflate(R.layout.category_ate_raho_offer_item_navigation_category, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.category_hot_offer_item_navigation_category, parent, false);
        }

        return new SubCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
        holder.bindData(subCategoryModelList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        final CategoryModel model = subCategoryModelList.get(position);
        // The hot-deal flag is tested first, so a model flagged as both hot deal and ate raho gets
        // the hot-offer layout, matching the same order of checks in bindData.
        if (model.isHotDeal()) {
            return HOT_OFFER_VIEW_TYPE;
        } else if (model.isAteRaho()) {
            return ATE_RAHO_VIEW_TYPE;
        }
        return CATEGORY_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no positions.
        return subCategoryModelList == null ? 0 : subCategoryModelList.size();
    }


    public void setOnCategoryClick(SQCategoryGrid.OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView textViewSubcategoryNameItem;
        private final ImageView imageViewSubcategoryItem;
        private final TextView textOfferText;
        private final CardView cardLayoutContent;
        private CategoryModel subCategoryModel;

        SubCategoryViewHolder(View view) {
            super(view);
            cardLayoutContent = view.findViewById(R.id.card_layout_content);
            textViewSubcategoryNameItem = (TextView) view.findViewById(R.id.tv_cat_name_item);
            imageViewSubcategoryItem = (ImageView) view.findViewById(R.id.iv_cat_item);
            textOfferText = view.findViewById(R.id.tv_cat_offer_text);
            // clickListener is read when the tap happens, not when the holder is built, so
            // setOnCategoryClick still takes effect for holders created earlier; with no listener
            // set, a tap does nothing.
            view.setOnClickListener(view1 -> {
                if (clickListener != null) {
                    clickListener.onCategoryClick(getBindingAdapterPosition(), subCategoryModel, view1);
                }
            });
        }


        public void bindData(CategoryModel subCategoryModel) {

            // Kept so the click handler can pass along the model most recently bound to this
            // holder.
            this.subCategoryModel = subCategoryModel;

            String categoryID = subCategoryModel.getCategoryID();
            // For example, a base of "base/" and an ID of "42" give "base/42.jpg"; this path is
            // used only for plain categories.
            String categoryImageURL = categoryBaseImageURL + categoryID + ".jpg";
            String categoryBackgroundColor = this.subCategoryModel.getCategoryColor();
            String categoryName = this.subCategoryModel.getCategoryName();

            if (subCategoryModel.isHotDeal()) {
                ImageUtils.loadImage(context, imageViewSubcategoryItem, categoryBaseImageURL+subCategoryModel.image_span_1, R.drawable.ic_placeholder, true, null);
                if (StringUtils.isNotEmpty(subCategoryModel.bg_color)) {
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException for text it cannot parse; an empty bg_color skips
                    // the tint.
                    cardLayoutContent.setCardBackgroundColor(Color.parseColor(subCategoryModel.bg_color));
                }
            } else if (subCategoryModel.isAteRaho()) {
                // span_size picks the image and the placeholder: 1 uses image_span_1 with the
                // square placeholder, 2 uses image_span_2 with the banner placeholder, and any
                // other value binds nothing.
                if (subCategoryModel.span_size == 1) {
                    ImageUtils.loadImage(context, imageViewSubcategoryItem, categoryBaseImageURL+subCategoryModel.image_span_1, R.drawable.ic_placeholder, true, null);
                    if (StringUtils.isNotEmpty(subCategoryModel.bg_color)) {
                        cardLayoutContent.setCardBackgroundColor(Color.parseColor(subCategoryModel.bg_color));
                    }
                } else if (subCategoryModel.span_size == 2) {
                    ImageUtils.loadImage(context, imageViewSubcategoryItem, categoryBaseImageURL+subCategoryModel.image_span_2, R.drawable.ic_banner_placeholder, true, null);
                    if (StringUtils.isNotEmpty(subCategoryModel.bg_color)) {
                        cardLayoutContent.setCardBackgroundColor(Color.parseColor(subCategoryModel.bg_color));
                    }
                }
            } else {
                textViewSubcategoryNameItem.setText(categoryName);
                ImageUtils.loadImage(context, imageViewSubcategoryItem, categoryImageURL, R.drawable.ic_banner_placeholder, true, null);
                // Checked because findViewById returns null when the inflated layout has no
                // tv_cat_offer_text view.
                if(textOfferText!=null){
                    if(StringUtils.isNotEmpty(subCategoryModel.getOfferText())){
                        // Visibility is set in both branches so a recycled view does not keep the
                        // offer text of its previous item.
                        textOfferText.setVisibility(View.VISIBLE);
                        textOfferText.setText(subCategoryModel.getOfferText());
                    }
                    else{
                        textOfferText.setVisibility(View.GONE);
                    }
                }
            }

        }
    }
}
