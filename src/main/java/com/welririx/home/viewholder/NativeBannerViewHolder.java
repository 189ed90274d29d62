/*
 * Binds a list of banner models to an SQBanners view and can hide it; the banner view is also the
 * holder's item view.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.banner.SQBanners;
import com.welririx.models.BannerModel;

import java.util.ArrayList;

public class NativeBannerViewHolder extends HomePageViewHolder {

    SQBanners sqBanners;
    public NativeBannerViewHolder(SQBanners sqBanners) {
        super(sqBanners);
        this.sqBanners = sqBanners;
    }

    /**
     * Each bind passes the whole list with the same fixed setup arguments and the label Home Hero
     * Banner.
     */
    public void onBindData(ArrayList<BannerModel> bannerImages) {
        sqBanners.setUpBanner(bannerImages, 1000, "Home Hero Banner", true, true);
    }

    public void hideLayout() {
        sqBanners.hideLayout();
    }
}
