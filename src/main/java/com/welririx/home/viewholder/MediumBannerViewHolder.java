/*
 * Holder wrapping an SQBanners view. Binding calls setUpBanner with the CTBanner, 4000, the
 * "Medium Banner" label and three false flags, and hiding delegates to the widget.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.banner.SQBanners;
import com.welririx.models.CTBanner;

public class MediumBannerViewHolder extends HomePageViewHolder {
    private final SQBanners sqBanners;

    public MediumBannerViewHolder(SQBanners sqBanners) {
        super(sqBanners);
        this.sqBanners = sqBanners;
    }

    public void onBindData(CTBanner ctBanner) {
        sqBanners.setUpBanner(ctBanner, 4000, "Medium Banner", false,false,false);
    }

    public void hideLayout() {
        sqBanners.hideLayout();
    }
}
