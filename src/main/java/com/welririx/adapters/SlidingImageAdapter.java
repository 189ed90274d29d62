/*
 * Pages through product images, inflating one sliding_images layout per page and loading the
 * image's URL into its TouchImageView through ImageUtils. The inflated layout serves as the
 * pager's key object: instantiateItem returns it, isViewFromObject matches it by equality, and
 * destroyItem removes that same view. Page state is neither saved nor restored.
 */
package com.welririx.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.welririx.R;
import com.welririx.models.ProductImage;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.TouchImageView;

import java.util.ArrayList;

public class SlidingImageAdapter extends PagerAdapter {


    private ArrayList<ProductImage> mImages;
    private LayoutInflater inflater;
    private Context context;

    public SlidingImageAdapter(Context context, ArrayList<ProductImage> IMAGES) {
        this.context = context;
        this.mImages = IMAGES;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.sliding_images, view, false);
        TouchImageView imageView = imageLayout
                .findViewById(R.id.image);
        ImageUtils.loadImage(context,imageView, mImages.get(position).url,false,null);
        // The layout is inserted at child index 0; the pager pairs pages with views through the
        // returned object, not through child order.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // With null returned and restoreState empty, the adapter keeps nothing across state saves.
        return null;
    }
}
