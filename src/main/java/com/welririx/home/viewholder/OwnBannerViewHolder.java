/*
 * Binds a single CTBanner to an SQBanners view with fixed setup arguments and the label Own
 * Banner, and hides that view on request; the banner view is also the item view.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.banner.SQBanners;
import com.welririx.models.CTBanner;

public class OwnBannerViewHolder extends HomePageViewHolder {

    private final SQBanners sqBanners;

    public OwnBannerViewHolder(SQBanners sqBanners) {
        super(sqBanners);
        this.sqBanners = sqBanners;
    }

    public void onBindData(CTBanner ctBanner) {
        sqBanners.setUpBanner(ctBanner, 8000, "Own Banner", false, false, false);
    }

    public void hideLayout() {
        sqBanners.hideLayout();
    }
}
