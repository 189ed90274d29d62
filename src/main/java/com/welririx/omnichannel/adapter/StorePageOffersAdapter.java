package com.welririx.omnichannel.adapter;

import com.welririx.adapters.VisualMerchandizingAdapter;
import com.welririx.models.merchandizing.VMBaseItem;
import com.welririx.views.viewholder.VMBannerAdapter;

import java.util.ArrayList;

/**
 * The store offers page shows the same merchandising blocks as the visual merchandising page, one
 * row per item of the given list, in order.
 */
public class StorePageOffersAdapter extends VisualMerchandizingAdapter {

    public StorePageOffersAdapter(ArrayList<VMBaseItem> items, VMBannerAdapter.BannerClickListener bannerClickListener) {
        super(items, bannerClickListener);
    }
}
