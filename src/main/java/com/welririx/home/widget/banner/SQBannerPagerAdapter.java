/*
 * Builds banner pages for a ViewPager from plain views instead of fragments. Each page inflates
 * the shared banner layout, styles the card by banner count, loads the image, stores its banner
 * index as a tag and uses this adapter as its click handler. onClick reads that tag back to find
 * which banner was tapped. isViewFromObject compares the view with the key object directly, so
 * instantiateItem returns the view itself as that key, and destroyItem removes it.
 */
package com.welririx.home.widget.banner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.welririx.R;
import com.welririx.models.BannerModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class SQBannerPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Activity context;
    private OnBannerCick onBannerCick;
    private ArrayList<BannerModel> banners = new ArrayList<>();
    private LocationWidgetModel locationWidgetModel;
    private String bannerType;

    int totalCount = 0;

    public SQBannerPagerAdapter(Activity context, ArrayList<BannerModel> banners, LocationWidgetModel locationWidgetModel, String bannerType) {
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

    /**
     * Page numbers run to 10000 per banner and are folded with modulo: position 30002 with 3
     * banners gives current 2. The view is added to the container here and also returned as the
     * page's key object.
     */
    @Override
    public View instantiateItem(ViewGroup container, int position) {

        int current = position % banners.size();

        BannerModel bannerModel = banners.get(current);
        View view = LayoutInflater.from(context).inflate(R.layout.new_home_toolbar_pager_item, container, false);


        AppCompatImageView imageView = view.findViewById(R.id.imageView);
        CardView cardView = view.findViewById(R.id.card_view);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();

        // One banner: no corner rounding and no margin. Several banners: a 4 dp radius and a 3 dp
        // margin on all sides.
        if (banners.size() == 1) {
            cardView.setRadius(0);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            cardView.setRadius(UtilityMethods.dpToPx(context, 4));
            int margin = (int) UtilityMethods.dpToPx(context, 3);
            layoutParams.setMargins(margin, margin, margin, margin);
        }
        cardView.setLayoutParams(layoutParams);

        view.setOnClickListener(this);
        // The tag is stored under the R.id.imageView key, so onClick must read it with that same
        // key; it holds the reduced banner index, not the page number.
        view.setTag(R.id.imageView, current);

        // current % 3 only changes the placeholder for "Medium Banner"; with 5 banners, banner 3
        // gets index 0 and so ic_ph_mb_1.
        ImageUtils.loadImage(context, imageView, bannerModel.getBannerImageURL(), getPlaceHolder(current % 3), false, null);

        container.addView(view);

        return view;
    }

    /**
     * Case-insensitive match on bannerType. Only "Medium Banner" varies with the index, "Narrow
     * Banner" uses ic_ph_sm, and all other types fall back to ic_banner_placeholder.
     */
    int getPlaceHolder(int index){
        if (bannerType.equalsIgnoreCase("Home Hero Banner")) {
            // top banners
            return R.drawable.ic_banner_placeholder;
        } else if (bannerType.equalsIgnoreCase("Medium Banner")) {
            return index == 0 ? R.drawable.ic_ph_mb_1 : (index == 1 ? R.drawable.ic_ph_mb_2 : R.drawable.ic_ph_mb_3);
        } else if (bannerType.equalsIgnoreCase("Narrow Banner")) {
            return R.drawable.ic_ph_sm;
        } else if (bannerType.equalsIgnoreCase("Category Hero Banner")) {
            return R.drawable.ic_banner_placeholder;
        }
        return R.drawable.ic_banner_placeholder;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * One handler serves every page; the tag set in instantiateItem tells pages apart, and the
     * size check keeps the lookup inside the list before the callback receives the index and
     * banner.
     */
    @Override
    public void onClick(View v) {
        int current = (int) v.getTag(R.id.imageView);
        if (current < banners.size()) {
            if (onBannerCick != null) {
                BannerModel bannerModel = banners.get(current);
                onBannerCick.onClick(current, bannerModel);
            }
        }
    }

    /**
     * The field is read at click time, so setting or replacing it also affects pages already
     * shown.
     */
    public void setOnBannerClickListener(OnBannerCick onBannerCick) {
        this.onBannerCick = onBannerCick;
    }

    public interface OnBannerCick {
        void onClick(int position, BannerModel bannerModel);
    }

}
