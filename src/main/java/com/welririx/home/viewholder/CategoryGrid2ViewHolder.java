/*
 * Home category grid: binds a CategoryResponse into an SQCategoryGrid and sends each tap to
 * UtilityMethods.processCategoryClick with flag true and source "Home". On every bind it also
 * shows or hides a background image by a feature switch.
 */
package com.welririx.home.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.models.categorypage.CategoryResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.category.SQCategoryGrid;

public class CategoryGrid2ViewHolder extends HomePageViewHolder {

    private final SQCategoryGrid sqCategoryGrid;

    public CategoryGrid2ViewHolder(SQCategoryGrid sqCategoryGrid) {
        super(sqCategoryGrid);
        this.sqCategoryGrid = sqCategoryGrid;
        // the grid spans the home list's width (left to wrap its content, its four columns shrink to their words)
        sqCategoryGrid.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public void onBindData(Activity context, CategoryResponse response) {
        // A null response leaves the grid's content and listener as they were; only the background
        // toggle below still runs.
        if (response != null) {
            // The listener is replaced on each bind, so taps use the Activity passed to the most
            // recent bind.
            sqCategoryGrid.setOnCategorySelect(new SQCategoryGrid.OnCategoryClickListener() {
                @Override
                public void onCategoryClick(int position, CategoryModel model, View view) {
                    UtilityMethods.processCategoryClick(context, true, model, view, "Home");
                }
            });
            // A null or empty title falls back to the fixed "Shop by Category" heading.
            String title = response.getTitle();
            if (StringUtils.isEmpty(title)) {
                title = "Shop by Category";
            }
            sqCategoryGrid.setUpSubCategoryList(title, response.getCategoryList(), response.getCategoryImageUrl());
        }
        // The feature switch is read on every bind, including when response is null, so a changed
        // flag takes effect on the next bind. bg_image is looked up each time rather than cached.
        if (WelriRixPreference.getFeatureSwitch().getAppIntroduction().getHomeIntroduction().isHoliAnimation()) {
            itemView.findViewById(R.id.bg_image).setVisibility(View.VISIBLE);
        } else {
            itemView.findViewById(R.id.bg_image).setVisibility(View.GONE);
        }
    }

    public void hideLayout() {
        sqCategoryGrid.hideView();
    }
}
