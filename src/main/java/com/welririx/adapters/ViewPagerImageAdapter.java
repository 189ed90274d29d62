/*
 * Pages through drawable resource ids, creating a wrap-content ImageView for each page and tagging
 * it with its position. The tag lets animateImageView and scaleDownMiddleCardSwipingLeft find a
 * page's view by position inside the pager and set its scale at once. A caller can drive those
 * methods from scroll offsets.
 */
package com.welririx.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

public class ViewPagerImageAdapter extends PagerAdapter {

    private Context context;
    private int[] images;

    public ViewPagerImageAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        container.getWidth();
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        // findViewWithTag in the two scaling methods matches this Integer tag by equals.
        imageView.setTag(position);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Sets the horizontal scale straight to slideOffset, so 1 is normal width and 0.5 is half
     * width. Duration 0 applies it immediately. Nothing happens if no attached page carries that
     * tag.
     */
    public void animateImageView(ViewGroup viewPager, int position, float slideOffset) {

        ImageView imageView = (ImageView) viewPager.findViewWithTag(position);

        if (imageView != null) {
            imageView.animate().scaleX(slideOffset).setDuration(0).start();
        }
    }

    public void scaleDownMiddleCardSwipingLeft(ViewGroup viewPager, int position, float slideOffset) {

        ImageView imageView = (ImageView) viewPager.findViewWithTag(position);

        if (imageView != null) {
            // The offset maps linearly: 0 gives 1.2, -0.25 gives 1.0, -0.5 gives 0.8, and 1 gives
            // 2.0.
            final float deltaScale = 0.8f * slideOffset + 1.2f;

            imageView.animate().scaleX(deltaScale).scaleY(deltaScale).setDuration(0).start();
        }
    }
}
