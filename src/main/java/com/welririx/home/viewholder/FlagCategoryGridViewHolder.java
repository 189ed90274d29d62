/*
 * Category grid banner row that hands a CTBanner to a CTGridBannerWidget, which is also the item
 * view, and hides it on request.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.gridbanner.CTGridBannerWidget;
import com.welririx.models.CTBanner;

public class FlagCategoryGridViewHolder extends HomePageViewHolder {

    private final CTGridBannerWidget ctGridBannerWidget;

    public FlagCategoryGridViewHolder(CTGridBannerWidget ctGridBannerWidget) {
        super(ctGridBannerWidget);
        this.ctGridBannerWidget = ctGridBannerWidget;
    }

    public void onBindData(CTBanner ctBanner) {
        // No null or empty check here; the model goes to the widget as given.
        ctGridBannerWidget.setUpCatBanner(ctBanner);
    }

    public void hideLayout() {
        ctGridBannerWidget.hideView();
    }
}
