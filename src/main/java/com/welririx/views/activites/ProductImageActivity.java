/*
 * Shows a swipeable pager of product images taken from the "image_urls" list in the launching
 * intent, with a page indicator attached to the same pager.
 */
package com.welririx.views.activites;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welririx.R;
import com.welririx.adapters.SlidingImageAdapter;
import com.welririx.views.customviews.ViewPageIndicator;

import java.util.ArrayList;

public class ProductImageActivity extends AppCompatActivity {
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_image);
        init();
    }

    private void init() {

        Bundle bundle = getIntent().getExtras();

        // Assumes the intent carries extras. The untyped list is handed as is to
        // SlidingImageAdapter, which decides how each entry is shown.
        ArrayList imageUrls = bundle.getParcelableArrayList("image_urls");
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new SlidingImageAdapter(this,imageUrls));
        ViewPageIndicator indicator = findViewById(R.id.indicator);
        indicator.setUpViewPager(mPager);
    }
}
