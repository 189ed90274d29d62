package com.welririx.views.customviews.ordertrack.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.welririx.R;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.views.customviews.ordertrack.models.OrderTrackData;

import java.util.ArrayList;

/**
 * Turns each OrderTrackData into one ViewPager page that shows a status sentence and a button. The
 * button opens the order-tracking screen with that order in a Bundle. The list and activity are
 * passed in by OrderTrackView, and each page's root view also serves as its key object.
 */
public class OrderTrackViewPagerAdapter extends PagerAdapter {

    private final AppCompatActivity context;
    private final ArrayList<OrderTrackData> data;

    public OrderTrackViewPagerAdapter(AppCompatActivity context, ArrayList<OrderTrackData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of throwing.
        return data != null ? data.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This matches because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The layout is inflated without a parent and added to the container at the end of this
        // method. For increment_id 1001 and display_status_text "Shipped", the text reads "Your
        // order - 1001 is Shipped".
        final View view = LayoutInflater.from(context).inflate(R.layout.cell_order_view, null, false);
        ((TextView) view.findViewById(R.id.text_order_no)).setText("Your order - " + data.get(position).increment_id + " is " + data.get(position).display_status_text);
        // The order is passed as a Parcelable under the key "data". The result returns to the
        // hosting activity with REQUEST_ORDER_TRACK_VIEW.
        view.findViewById(R.id.btn_order_view).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", data.get(position));
            Intent intent = ActivityUtils.getIntentFor(context, ActivityUtils.ACTIVITIES.ORDER_TRACK_VIEW, bundle);
            context.startActivityForResult(intent, AppConstants.RequestCodes.REQUEST_ORDER_TRACK_VIEW);
        });
        container.addView(view);
        return view;
    }

    /**
     * The object passed here is the view that instantiateItem returned, so it can be removed
     * directly.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
