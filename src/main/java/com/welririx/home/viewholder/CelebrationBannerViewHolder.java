/*
 * Grid of special-deal banners over two columns, where each banner's width field sets how many
 * columns it spans. A new GridLayoutManager and BannerGridAdapter are built on every bind, with
 * tracking location "Home Grid Banner".
 */
package com.welririx.home.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.BannerGridAdapter;
import com.welririx.bean.homeresponse.SpecialDealBean;
import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.LocationWidgetModel;

import java.util.ArrayList;

public class CelebrationBannerViewHolder extends HomePageViewHolder {

    private RecyclerView celebrationGridBanner;
    private BannerGridAdapter celebrationGridAdapter;

    public CelebrationBannerViewHolder(View view, OnHomeWidgetClickListener widgetClickListener) {
        super(view);
        celebrationGridBanner = view.findViewById(R.id.bannerGrid);
    }

    public void onBindData(ArrayList<SpecialDealBean> bannerDataGrid, Activity context) {
        // Two columns are the total span one row can hold.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Width times two, truncated. For example, 0.5 gives 1 span (half a row), 1.0
                // gives 2 spans (a full row) and 0.7 gives 1. The lookup reads the bound list by
                // position, so it must be the same list the adapter shows.
                return (int) (bannerDataGrid.get(position).getImage_width() * 2.0);
            }
        });
        celebrationGridBanner.setLayoutManager(layoutManager);
        LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
        locationWidgetModel.setLocation("Home Grid Banner");
        celebrationGridAdapter = new BannerGridAdapter(bannerDataGrid, context, locationWidgetModel);
        celebrationGridBanner.setAdapter(celebrationGridAdapter);
    }

    public void hideLayout() {

    }
}
