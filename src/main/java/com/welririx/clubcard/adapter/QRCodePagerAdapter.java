/*
 * Shows the stored phone number as two pages: a 500 by 500 QR code on page 0 and a 500 by 300
 * Codabar barcode on page 1. Tapping either image runs the given Runnable. instantiateItem returns
 * the inflated view itself as the page key, and destroyItem and isViewFromObject rely on that.
 */
package com.welririx.clubcard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.welririx.R;
import com.welririx.preference.WelriRixPreference;

public class QRCodePagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final Runnable runnable;

    public QRCodePagerAdapter(Activity activity,Runnable runnable) {
        this.activity = activity;
        this.runnable = runnable;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The key object is the view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        //initialize view first
        ViewGroup mView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_image, container, false);

        ImageView imageView = mView.findViewById(R.id.image_view);
        imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                runnable.run();
            }
        });


        //init barcode encoder; even pages show a QR code, odd pages a Codabar barcode
        try {
            // Any exception from encoding is swallowed; the page is still added, with no image
            // set.
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            if (position%2==0)
                imageView.setImageBitmap(barcodeEncoder.encodeBitmap(WelriRixPreference.getPhoneNo(), BarcodeFormat.QR_CODE, 500, 500));
            else
                imageView.setImageBitmap(barcodeEncoder.encodeBitmap(WelriRixPreference.getPhoneNo(), BarcodeFormat.CODABAR, 500, 300));
        } catch (Exception e) {
        }

        //add view to container
        container.addView(mView);
        return mView;
    }


    @Override
    public int getCount() {
        // Fixed at two pages, one per barcode format.
        return 2;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // An identity check is enough because the page key and the page view are the same object.
        return view == obj;
    }
}
