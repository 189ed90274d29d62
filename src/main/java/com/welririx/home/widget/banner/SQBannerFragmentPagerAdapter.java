/*
 * Supplies banner pages to a ViewPager as ImageFragment instances, building a new fragment
 * whenever the pager asks for a page. With several banners the page count is 10000 per banner, and
 * getItem folds the page number back onto the list with modulo before creating the fragment.
 */
package com.welririx.home.widget.banner;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welririx.models.BannerModel;
import com.welririx.models.LocationWidgetModel;

import java.util.ArrayList;

public class SQBannerFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private Activity context;
    private OnBannerCick onBannerCick;
    private ArrayList<BannerModel> banners = new ArrayList<>();
    private LocationWidgetModel locationWidgetModel;
    private String bannerType;

    int totalCount = 0;

    public SQBannerFragmentPagerAdapter(@NonNull FragmentManager fm, Activity context, ArrayList<BannerModel> banners, LocationWidgetModel locationWidgetModel, String bannerType) {
        super(fm);
        this.context = context;
        this.banners.addAll(banners);
        if (this.banners.size() > 1) {
            totalCount = this.banners.size() * 10000;
        } else {
            totalCount = this.banners.size();
        }
        this.locationWidgetModel = locationWidgetModel;
        this.bannerType = bannerType;
    }

    @Override
    public int getCount() {
        return totalCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Page 20001 with 2 banners yields banner 1; the fragment gets this reduced index, so its
        // clicks report list indices.
        int current = position % banners.size();

        Fragment fragment = ImageFragment.newInstance(banners.get(current), bannerType,current, banners.size(), onBannerCick);

        return fragment;
    }

    /**
     * getItem hands the current callback to each new fragment, and fragments already created keep
     * the one they were given.
     */
    public void setOnBannerClickListener(OnBannerCick onBannerCick) {
        this.onBannerCick = onBannerCick;
    }

    public interface OnBannerCick {
        void onClick(int position, BannerModel bannerModel);
    }

}
