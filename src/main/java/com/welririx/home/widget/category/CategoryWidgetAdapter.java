/*
 * Binds a list of CategoryModel entries to RecyclerView items and picks one of four layouts for
 * each item from its hot-deal flag and the largeView setting. getItemViewType picks the type, and
 * onCreateViewHolder inflates the matching layout and returns a holder subclass. onBindViewHolder
 * hands the model to bindData, which sets the name and calls the holder's loadImage override to
 * fetch the picture under categoryBaseImageURL. The adapter keeps its own copy of the list, which
 * removeItems and addItems edit with a change notification for each item. Taps on items go to the
 * listener set with setOnCategoryClick.
 */
package com.welririx.home.widget.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.List;

public class CategoryWidgetAdapter extends RecyclerView.Adapter<CategoryWidgetAdapter.SubCategoryViewHolder> {

    /**
     * View type codes: largeView switches between the first pair and the L_ pair, and each
     * hot-deal type gets a holder subclass with its own image name.
     */
    private final int CATEGORY_VIEW_TYPE = 1;
    private final int HOT_OFFER_VIEW_TYPE = 2;
    private final int L_CATEGORY_VIEW_TYPE = 3;
    private final int L_HOT_OFFER_VIEW_TYPE = 4;
    /**
     * A copy of the constructor's list, so edits here leave the caller's list and any other
     * adapter built from it untouched; SQCategoryWidget's span lookup reads this field directly.
     */
    public ArrayList<CategoryModel> subCategoryModelList;
    private Context context;
    private OnCategoryClickListener clickListener;
    /**
     * Compared only against LinearLayout.HORIZONTAL, which gives category items a computed width
     * and hot offers the horizontal layout; any other value takes the vertical path.
     */
    private int orientation;
    private String categoryBaseImageURL;
    private final boolean largeView;

    public CategoryWidgetAdapter(Context context, ArrayList<CategoryModel> subCategoryModelList, String categoryBaseImageURL, boolean largeView, int orientation) {
        this.context = context;
        this.subCategoryModelList =new ArrayList<>(subCategoryModelList);
        this.categoryBaseImageURL = categoryBaseImageURL;
        this.largeView = largeView;
        this.orientation = orientation;
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Large category items keep their inflated width; only the regular category type in
        // horizontal mode is resized.
        if (viewType == L_CATEGORY_VIEW_TYPE) {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.category_widget_large_item, parent, false);
        } else if (viewType == L_HOT_OFFER_VIEW_TYPE) {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.category_hot_offer_large_item, parent, false);
            // Hot-offer types return their subclasses so their loadImage override is used; both
            // category types fall through to the base holder at the end.
            return new HotDealLargeViewHolder(itemView);
        } else if (viewType == CATEGORY_VIEW_TYPE) {
            itemView = LayoutInflater.from(context)
                    .inflate(R.layout.category_widget_item, parent, false);
            if (orientation == LinearLayout.HORIZONTAL) {
                calculateWidth(itemView);
            }
        } else if (viewType == HOT_OFFER_VIEW_TYPE) {
            if (orientation == LinearLayout.HORIZONTAL) {
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.category_hot_offer_item_horizontal, parent, false);
            } else {
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.category_hot_offer_item, parent, false);
                // In the vertical hot-offer layout the image is stretched to the full item width.
                ImageView imageView = itemView.findViewById(R.id.iv_cat_item);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.setLayoutParams(params);
            }
            return new HotDealViewHolder(itemView);
        }

        return new SubCategoryViewHolder(itemView);
    }

    // Sizes the item so four fit across the screen, leaving 15dp on each side.
    private void calculateWidth(View itemView) {
        // Deferred with post so the resize runs on the UI thread once the view is attached; if it
        // throws, the item keeps its inflated width.
        itemView.post(() -> {
            try {
                if (itemView.findViewById(R.id.layout_content) != null) {
                    ViewGroup.LayoutParams layoutParams = itemView.findViewById(R.id.layout_content).getLayoutParams();
                    int screenWidth = UtilityMethods.getScreenWidthHeight(context)[0];
                    float dp15 = 15 * context.getResources().getDisplayMetrics().density;
                    // Example: a 1080px screen at density 3 gives dp15 = 45, so (1080 - 90) / 4 =
                    // 247.5, truncated to 247px.
                    int width = (int) ((screenWidth - dp15 * 2) / 4f);
                    layoutParams.width = width;
                    itemView.findViewById(R.id.layout_content).setLayoutParams(layoutParams);
                }
            } catch (Exception ex) {
            }

        });
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
        holder.bindData(subCategoryModelList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        CategoryModel categoryModel = subCategoryModelList.get(position);
        // Example: a hot-deal model gives 4 when largeView is true and 2 otherwise; other models
        // give 3 or 1.
        if (largeView) {
            return categoryModel.isHotDeal() ? L_HOT_OFFER_VIEW_TYPE : L_CATEGORY_VIEW_TYPE;
        }

        return categoryModel.isHotDeal() ? HOT_OFFER_VIEW_TYPE : CATEGORY_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return subCategoryModelList.size();
    }

    public void setOnCategoryClick(OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Each model is matched by equals and removed at its first index, with notifyItemRemoved for
     * that index; models not in the list are skipped, so an empty or unknown argument changes
     * nothing.
     */
    public void removeItems(List<CategoryModel> categoryModels) {
        for (CategoryModel categoryModel : categoryModels) {
            if (subCategoryModelList.contains(categoryModel)) {
                int remIndex = subCategoryModelList.indexOf(categoryModel);
                subCategoryModelList.remove(remIndex);
                notifyItemRemoved(remIndex);
            }
        }
    }

    /**
     * Models already present by equals are skipped, including repeats within the argument because
     * each add is seen by the next check; each new model is appended and announced at the last
     * index.
     */
    public void addItems(List<CategoryModel> categoryModels) {
        for (CategoryModel categoryModel : categoryModels) {
            if (!subCategoryModelList.contains(categoryModel)) {
                subCategoryModelList.add(categoryModel);
                notifyItemInserted(subCategoryModelList.size() - 1);
            }
        }
    }


    class HotDealViewHolder extends SubCategoryViewHolder {

        HotDealViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView) {
            // The hot-deal image name is getImageUrl after the cat_ prefix, with no extension
            // added.
            ImageUtils.loadImage(context, imageView, categoryBaseImageURL + "cat_" + subCategoryModel.getImageUrl(), R.drawable.ic_ph_mb_1, true, null);

        }
    }

    class HotDealLargeViewHolder extends SubCategoryViewHolder {

        HotDealLargeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView) {
            // The large hot-deal variant reads getImageUrl1 instead.
            ImageUtils.loadImage(context, imageView, categoryBaseImageURL + "cat_" + subCategoryModel.getImageUrl1(), R.drawable.ic_ph_mb_1, true, null);

        }
    }

    class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind and read by the click handler and loadImage, so loadImage depends on
         * bindData having run first.
         */
        public CategoryModel subCategoryModel;
        private TextView textViewSubcategoryNameItem;
        private ImageView imageViewSubcategoryItem;

        SubCategoryViewHolder(View itemView) {
            super(itemView);
            textViewSubcategoryNameItem = itemView.findViewById(R.id.tv_cat_name_item);
            imageViewSubcategoryItem = itemView.findViewById(R.id.iv_cat_item);
            // The listener field is read at tap time, so a listener set after the holder exists
            // still gets clicks; the position can be RecyclerView.NO_POSITION if the item was just
            // removed.
            itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.onCategoryClick(getBindingAdapterPosition(), subCategoryModel, view);
                }
            });
        }

        public void bindData(CategoryModel subCategoryModel) {
            this.subCategoryModel = subCategoryModel;
            subCategoryModel.getCategoryColor();
            String categoryName = this.subCategoryModel.getCategoryName();
            // Hot-deal items never get their name text set here.
            if (!subCategoryModel.isHotDeal()) {
                textViewSubcategoryNameItem.setText(categoryName);
            }
            loadImage(context, imageViewSubcategoryItem);
        }

        public void loadImage(Context context, ImageView imageView) {
            // Example: a category ID of 12 gives the base URL followed by cat_12.png.
            ImageUtils.loadImage(context, imageView, categoryBaseImageURL + "cat_" + subCategoryModel.getCategoryID() + ".png", R.drawable.ic_placeholder, true, null);
        }
    }

}
