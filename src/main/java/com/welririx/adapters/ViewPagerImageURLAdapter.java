/*
 * Pages through product images loaded from their URLs into CustomImageView pages. Tapping any page
 * opens ProductImageActivity with the whole image list. Each page view doubles as the pager's key
 * object, so destroyItem removes it and isViewFromObject compares by identity.
 */
package com.welririx.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.welririx.models.ProductImage;
import com.welririx.utils.ImageUtils;
import com.welririx.views.activites.ProductImageActivity;
import com.welririx.views.customviews.CustomImageView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class ViewPagerImageURLAdapter extends PagerAdapter {

    private Context context;
    /**
     * This same list instance is put into the Intent extras on every tap, so its ProductImage
     * entries travel as Parcelables.
     */
    private final ArrayList<ProductImage> productImages;

    public ViewPagerImageURLAdapter(Context context, ArrayList<ProductImage> productImages) {
        this.context = context;
        this.productImages = productImages;
    }

    @Override
    public int getCount() {
        return productImages.size();
    }
    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        CustomImageView imageView = new CustomImageView(context);
        imageView.setAdjustViewBounds(true);
        ImageUtils.loadImage(context, imageView, productImages.get(position).url);
        // The click sends every image under "image_urls" but not which page was tapped.
        imageView.setOnClickListener(view -> {
            Intent intent = new Intent(context, ProductImageActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("image_urls",productImages);
            intent.putExtras(extras);
            context.startActivity(intent);
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        // Removes the page view that instantiateItem returned.
        container.removeView((ImageView) object);
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        return view == object;
    }


}
