/*
 * Feeds a ViewPager with one page per payment banner, and each page is an inflated layout whose
 * image view loads the banner's image. instantiateItem adds the page to the container and returns
 * the view itself as the page key. That is why isViewFromObject compares by identity, and why
 * destroyItem can cast the key back to a View to remove it.
 */
package com.welririx.juspay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.welririx.R;
import com.welririx.juspay.model.PaymentBanner;
import com.welririx.utils.ImageUtils;

import java.util.ArrayList;

public class PaymentBannerPagerAdapter extends PagerAdapter {
  private android.app.Activity context;
  private ArrayList<PaymentBanner> paymentBanners;

  public PaymentBannerPagerAdapter(android.app.Activity context, ArrayList<PaymentBanner> paymentBanners) {
    this.context = context;
    this.paymentBanners = paymentBanners;
  }

  @Override
  public int getCount() {
    return paymentBanners.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public View instantiateItem(ViewGroup container, int position) {


    PaymentBanner data = paymentBanners.get(position);
    View layout = LayoutInflater.from(context).inflate(R.layout.new_home_toolbar_pager_item, container, false);

    AppCompatImageView imageView = (AppCompatImageView) layout.findViewById(R.id.imageView);

    ImageUtils.loadImage(context, imageView, data.getImage(), 0, true, null);


    // The pager expects instantiateItem to attach the page itself, and a page returned unattached
    // would never be shown.
    container.addView(layout);
    return layout;

  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }


}
