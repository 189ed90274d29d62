/*
 * Bottom banner row: hands a CTBanner to an SQBanners view, which is also the item view, and hides
 * it on request.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.banner.SQBanners;
import com.welririx.models.CTBanner;

public class BottomBannerViewHolder extends HomePageViewHolder {

    private final SQBanners sqBanners;

    public BottomBannerViewHolder(SQBanners sqBanners) {
        super(sqBanners);
        this.sqBanners = sqBanners;
    }

    public void onBindData(CTBanner model) {
        // The fixed 3000 and the "Bottom Banner" label go to the widget with every bind.
        sqBanners.setUpBanner(model, 3000, "Bottom Banner", false, false, false);
    }

    public void hideLayout() {
        sqBanners.hideLayout();
    }
}
