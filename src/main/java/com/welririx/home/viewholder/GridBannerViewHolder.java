/*
 * Holder whose item view is the CTGridBannerWidget passed to the constructor. Binding hands the
 * CTBanner to the widget's setUpCatBanner, and hiding calls the widget's hideView.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.gridbanner.CTGridBannerWidget;
import com.welririx.models.CTBanner;

public class GridBannerViewHolder extends HomePageViewHolder {
    private final CTGridBannerWidget ctGridBannerWidget;

    public GridBannerViewHolder(CTGridBannerWidget ctGridBannerWidget) {
        super(ctGridBannerWidget);
        this.ctGridBannerWidget = ctGridBannerWidget;
    }

    public void onBindData(CTBanner ctBanner) {
        ctGridBannerWidget.setUpCatBanner(ctBanner);
    }

    public void hideLayout() {
        ctGridBannerWidget.hideView();
    }

}
