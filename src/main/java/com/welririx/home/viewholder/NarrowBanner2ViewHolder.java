/*
 * Holder wrapping an SQBanners view. Binding calls setUpBanner with the CTBanner, 5000, the
 * "Narrow Banner" label and three false flags, and hiding delegates to the widget.
 */
package com.welririx.home.viewholder;

import com.welririx.home.widget.banner.SQBanners;
import com.welririx.models.CTBanner;

public class NarrowBanner2ViewHolder extends HomePageViewHolder {
    private final SQBanners sqBanners;

    public NarrowBanner2ViewHolder(SQBanners sqBanners) {
        super(sqBanners);
        this.sqBanners = sqBanners;
    }

    public void onBindData(CTBanner ctBanner) {
        sqBanners.setUpBanner(ctBanner, 5000, "Narrow Banner", false,false,false);
    }

    public void hideLayout() {
        sqBanners.hideLayout();
    }
}
