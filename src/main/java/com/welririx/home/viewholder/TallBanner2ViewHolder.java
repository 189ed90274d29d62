/*
 * Adapts an SQTallBanners view into a home-page row holder, passing binding of a CTBanner and
 * hiding straight through to that widget.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.tallbanner.SQTallBanners;
import com.welririx.models.CTBanner;

public class TallBanner2ViewHolder extends HomePageViewHolder {

    private final SQTallBanners sqTallBanners;

    public TallBanner2ViewHolder(SQTallBanners tallBanners) {
        super(tallBanners);
        this.sqTallBanners = tallBanners;
    }

    public void onBindData(CTBanner bannerResponse) {
        sqTallBanners.setUpBanner(bannerResponse);
    }

    public void hideLayout() {
        sqTallBanners.hideLayout();
    }
}
