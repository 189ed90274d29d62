/*
 * Featured category row that forwards a CTBanner to SQFeaturedCategory, or hides the view when the
 * model is null or has no banner models.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.featuredcat.SQFeaturedCategory;
import com.welririx.models.CTBanner;
import com.welririx.utils.StringUtils;

public class FeaturedCategoryViewHolder extends HomePageViewHolder {

    private final SQFeaturedCategory featuredCategory;

    public FeaturedCategoryViewHolder(SQFeaturedCategory featuredCategory) {
        super(featuredCategory);
        this.featuredCategory = featuredCategory;
    }

    public void onBindData(CTBanner model) {
        // Both checks stop setUpCatBanner from being reached with a null model or an empty banner
        // list.
        if (model != null && StringUtils.isNotEmpty(model.bannerModels)) {
            featuredCategory.setUpCatBanner(model);
        } else {
            hideLayout();
        }
    }

    public void hideLayout() {
        featuredCategory.hideView();
    }
}
