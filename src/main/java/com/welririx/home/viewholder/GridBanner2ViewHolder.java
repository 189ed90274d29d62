/*
 * Grid banner row that hands a CTBanner to a CTGridBannerWidget, which is also the item view, and
 * hides it on request.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.gridbanner.CTGridBannerWidget;
import com.welririx.models.CTBanner;

public class GridBanner2ViewHolder extends HomePageViewHolder {

    private final CTGridBannerWidget ctGridBannerWidget;

    public GridBanner2ViewHolder(CTGridBannerWidget ctGridBannerWidget) {
        super(ctGridBannerWidget);
        this.ctGridBannerWidget = ctGridBannerWidget;
    }

    public void onBindData(CTBanner model) {
        // No null or empty check here; the model goes to the widget as given.
        ctGridBannerWidget.setUpCatBanner(model);
    }

    public void hideLayout() {
        ctGridBannerWidget.hideView();
    }
}
