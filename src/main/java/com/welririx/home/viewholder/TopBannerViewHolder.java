/*
 * Holds an SQBanners view as the home page's top banner row; every bind passes the same fixed 2000
 * value, the Top Banner label and three false flags.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.banner.SQBanners;
import com.welririx.models.CTBanner;

public class TopBannerViewHolder extends HomePageViewHolder {

    private final SQBanners sqBanners;

    public TopBannerViewHolder(SQBanners sqBanners) {
        super(sqBanners);
        this.sqBanners = sqBanners;
    }

    public void onBindData(CTBanner bannerResponse) {
        sqBanners.setUpBanner(bannerResponse, 2000, "Top Banner", false,false,false);
    }

    public void hideLayout() {
        sqBanners.hideLayout();
    }
}
