/*
 * Fetches the user's tracked orders and shows one page per unreviewed order in a ViewPager, with a
 * page indicator. reloadOrders sends a GET request through RequestHandler. When the response is
 * loaded, it parses the JSON with Gson, removes reviewed orders, installs a fresh
 * OrderTrackViewPagerAdapter and shows or hides the section. No constructor takes only a Context,
 * so every instance is built with an AttributeSet.
 */
package com.welririx.views.customviews.ordertrack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.ViewPageIndicator;
import com.welririx.views.customviews.ordertrack.adapter.OrderTrackViewPagerAdapter;
import com.welririx.views.customviews.ordertrack.models.OrderTrackData;
import com.welririx.views.customviews.ordertrack.models.OrderTrackResponse;

import java.util.ArrayList;

public class OrderTrackView extends LinearLayout {

    private View layoutContentOrderTrack;
    private ViewPager viewPager;
    private ViewPageIndicator pageIndicator;


    public OrderTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OrderTrackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_track, this, true);
        layoutContentOrderTrack = findViewById(R.id.layout_content_order_track);
        viewPager = findViewById(R.id.order_view_pager);
        pageIndicator = findViewById(R.id.order_page_indicator);
    }

    /**
     * The activity is passed on to the pager adapter, so taps on an order open its detail screen
     * with startActivityForResult on this activity. Each call builds a new adapter, which replaces
     * the previous pages.
     */
    public void reloadOrders(final AppCompatActivity appCompatActivity) {
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseLoaded(String response) {
                OrderTrackResponse orderTrackResponse = new Gson().fromJson(response, OrderTrackResponse.class);
                // A null parse, any status other than 1, or a data list that
                // StringUtils.isNotEmpty rejects all hide the section.
                if (orderTrackResponse != null && orderTrackResponse.status == 1 && StringUtils.isNotEmpty(orderTrackResponse.data)) {
                    // Orders that already have a review are not shown
                    ArrayList<OrderTrackData> orderTrackDataArrayList = new ArrayList<>();
                    for (OrderTrackData data : orderTrackResponse.data) {
                        if (data.review > 0)
                            orderTrackDataArrayList.add(data);
                    }

                    // The reviewed orders are gathered first and removed afterwards, because
                    // removing them while the for-each loop is still running would throw
                    // ConcurrentModificationException. For example, orders with review values 0, 2
                    // and 0 leave two pages.
                    orderTrackResponse.data.removeAll(orderTrackDataArrayList);

                    OrderTrackViewPagerAdapter pagerAdapter = new OrderTrackViewPagerAdapter(appCompatActivity, orderTrackResponse.data);
                    viewPager.setAdapter(pagerAdapter);
                    // This runs even when every order was reviewed and the list is now empty. In
                    // that case the section is visible with no pages.
                    showView();
                    // The indicator appears only when there are two or more pages. With exactly
                    // one page it is set to GONE.
                    if (orderTrackResponse.data.size() > 1) {
                        pageIndicator.setVisibility(VISIBLE);
                        pageIndicator.setUpViewPager(viewPager);
                    } else
                        pageIndicator.setVisibility(GONE);
                } else
                    hideView();
            }

            // Only onResponseLoaded acts on the result. A failed request leaves the section in
            // whatever visibility it already had.
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseFailed(VolleyError error) {
            }
        };
        String url = "https://api.grocer.example/v6/order/tracking";
        RequestHandler.getInstance(getContext()).makeNetworkRequest(listener, url, Request.Method.GET, null);
    }

    public void showView() {
        layoutContentOrderTrack.setVisibility(VISIBLE);
    }

    public void hideView() {
        layoutContentOrderTrack.setVisibility(GONE);
    }
}
