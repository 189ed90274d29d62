/*
 * Home category carousel: binds categories into an SQCategoryWidget. Category taps go to
 * processCategoryClick with flag false and source "Home Carousel", and expand taps go to the
 * widget click listener.
 */
package com.welririx.home.viewholder;

import android.app.Activity;
import android.view.View;

import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.home.widget.category.OnCategoryClickListener;
import com.welririx.home.widget.category.SQCategoryWidget;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.models.categorypage.CategoryResponse;
import com.welririx.utils.UtilityMethods;

public class CategoryGridViewHolder extends HomePageViewHolder {

    private final SQCategoryWidget sqCategoryWidget;
    /**
     * Package-private and not null-checked; it is only read when the expand control is tapped.
     */
    OnHomeWidgetClickListener widgetClickListener;

    public CategoryGridViewHolder(SQCategoryWidget sqCategoryWidget, OnHomeWidgetClickListener widgetClickListener) {
        super(sqCategoryWidget);
        this.sqCategoryWidget = sqCategoryWidget;
        this.widgetClickListener = widgetClickListener;
    }

    public void onBindData(Activity context, CategoryResponse response) {
        // A null response changes nothing, so the widget keeps its earlier content and stays
        // visible rather than being hidden.
        if (response != null) {
            // A new listener is set on each bind, so taps use the Activity passed to the latest
            // bind.
            sqCategoryWidget.setOnCategorySelect(new OnCategoryClickListener() {
                @Override
                public void onCategoryClick(int pos, CategoryModel category, View view) {
                    UtilityMethods.processCategoryClick(context, false, category, view, "Home Carousel");
                }

                @Override
                public void onExpandClick() {
                    // Called without a null check on widgetClickListener.
                    widgetClickListener.onClickCategoryExpand();
                }

            });
            sqCategoryWidget.setUpSubCategoryList(response.getCategoryList(), response.getCategoryImageUrl());
        }
    }

    public void hideLayout() {
        sqCategoryWidget.hideView();
    }
}
