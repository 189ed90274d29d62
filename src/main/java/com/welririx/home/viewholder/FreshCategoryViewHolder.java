/*
 * Fresh-category block: a titled grid of categories whose layout manager and adapter are rebuilt
 * on each bind. Null data or an empty category list collapses only the content area. Festive side
 * views and a background image are then shown or hidden by a feature switch on every bind,
 * whatever the data.
 */
package com.welririx.home.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.home.adapter.FreshCategoryAdapter;
import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.FreshCategory;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;

public class FreshCategoryViewHolder extends HomePageViewHolder {

    private final View layoutContent;
    private final TextView textViewBrandLabel;
    private final RecyclerView recyclerViewBrand;
    private FreshCategoryAdapter freshCategoryAdapter;
    private final View festive_left;
    private final View festive_right;

    public FreshCategoryViewHolder(View view, OnHomeWidgetClickListener widgetClickListener) {
        super(view);
        layoutContent = view.findViewById(R.id.layout_content);
        textViewBrandLabel = view.findViewById(R.id.tv_brand_label);
        recyclerViewBrand = view.findViewById(R.id.rv_brand);
        festive_left = view.findViewById(R.id.festive_left);
        festive_right = view.findViewById(R.id.festive_right);
    }

    public void onBindData(FreshCategory freshCategory, Activity context) {
        if (null != freshCategory && StringUtils.isNotEmpty(freshCategory.getCategories())) {
            layoutContent.setVisibility(View.VISIBLE);
            // The title is set even when empty, replacing any earlier text on this recycled
            // holder.
            textViewBrandLabel.setText(freshCategory.getTitle());
            // Columns follow the item count up to three. For example, 2 categories give 2 columns
            // and 5 give 3 columns over two rows. This is reached only after getCategories()
            // passed StringUtils.isNotEmpty.
            int spanCount = 3;
            if (freshCategory.getCategories().size() <= 3) {
                spanCount = freshCategory.getCategories().size();
            }
            // The layout manager is created per bind because its span count depends on the data.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), spanCount);
            recyclerViewBrand.setLayoutManager(gridLayoutManager);
            recyclerViewBrand.setItemAnimator(null);
            // A new adapter on each bind replaces the previous one in freshCategoryAdapter.
            freshCategoryAdapter = new FreshCategoryAdapter(context,
                    freshCategory.getCategories(), freshCategory.getCat_image_url());
            recyclerViewBrand.setAdapter(freshCategoryAdapter);
        } else {
            hideLayout();
        }

        // festive_left, festive_right and bg_image share one flag, so they always show or hide
        // together, even when the content above was just hidden.
        if (WelriRixPreference.getFeatureSwitch().getAppIntroduction().getHomeIntroduction().isHoliAnimation()) {
            festive_left.setVisibility(View.VISIBLE);
            festive_right.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.bg_image).setVisibility(View.VISIBLE);
        } else {
            festive_left.setVisibility(View.GONE);
            festive_right.setVisibility(View.GONE);
            itemView.findViewById(R.id.bg_image).setVisibility(View.GONE);
        }
    }

    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
    }
}
