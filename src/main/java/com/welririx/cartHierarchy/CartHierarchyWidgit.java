/*
 * A LinearLayout that shows the cart's promotion texts as swipeable pages, with a page indicator
 * underneath. The widget's own promotion list is the same list the pager adapter reads, so
 * refershView refills it in place and notifies the adapter rather than building a new one.
 * refershView asks the hosting NewCartActivity to make a GET request. When that response loads, it
 * rebuilds the list and shows or hides the layout and the indicator from the list's size. Page
 * clicks come back through the click interface and are passed on to the activity, so the widget's
 * context must be a NewCartActivity.
 */
package com.welririx.cartHierarchy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.bean.cartBenifitHierarchy.CartBenifitHierarchyResponse;
import com.welririx.cartHierarchy.cartBenifitHierarchyAdapter.CartBenifitHierarchyPagerAdapter;
import com.welririx.cartHierarchy.onhierarchyclicklistener.OnBenifitHierarchyClick;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.utils.StringUtils;
import com.welririx.views.activites.NewCartActivity;
import com.welririx.views.customviews.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CartHierarchyWidgit extends LinearLayout implements OnBenifitHierarchyClick {

    /**
     * This is the same instance handed to the adapter in setAdapter. Being final, it is only
     * cleared and refilled, so the adapter always reads current data.
     */
    private final List<String> pramotionList = new ArrayList<>();
    private ViewPager viewPager;
    private CartBenifitHierarchyPagerAdapter cartBenifitHierarchyPagerAdapter;
    private LinearLayout llPromotionTop;
    private OnBenifitHierarchyClick onBenifitHierarchyClick;
    private ViewPageIndicator indicator;

    public CartHierarchyWidgit(Context context) {
        super(context);
        initComponent();
    }

    public CartHierarchyWidgit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public CartHierarchyWidgit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponent();
    }

    void initComponent() {

        // With attachToRoot set to true, the inflated layout becomes this widget's children, so
        // the findViewById calls below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.sq_cart_hierarchy, this, true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        llPromotionTop = (LinearLayout) findViewById(R.id.ll_promotion_top);
        indicator = (ViewPageIndicator) findViewById(R.id.indicator);
        // The top container stays hidden until a response yields at least one promotion.
        llPromotionTop.setVisibility(GONE);
        // This must run before setAdapter, because the adapter captures this listener when it is
        // built. Swapping the order would give the adapter a null listener.
        onBenifitHierarchyClick = this;
        setAdapter(pramotionList);
    }

    private void setAdapter(List<String> pramotionList) {
        cartBenifitHierarchyPagerAdapter =
                new CartBenifitHierarchyPagerAdapter(getContext(), pramotionList,onBenifitHierarchyClick);
        viewPager.setAdapter(cartBenifitHierarchyPagerAdapter);
        // The indicator is bound only after the pager has its adapter, so it sees the page source.
        indicator.setUpViewPager(viewPager);
    }


    /**
     * bilbuster, when non-empty, becomes page 0, ahead of the promotions from the response.
     */
    public void refershView(final String bilbuster) {

        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String responseData) {

            }

            @Override
            public void onResponseLoaded(String responseData) {

                CartBenifitHierarchyResponse cartBenifitHierarchyResponse = new Gson().fromJson(responseData, CartBenifitHierarchyResponse.class);
                // Clearing first stops repeated refreshes from piling up old entries. For example,
                // bilbuster "X" with promotions [A, B] gives [X, A, B] and a visible indicator. An
                // empty bilbuster with [A] gives one page and hides the indicator.
                pramotionList.clear();
                if (StringUtils.isNotEmpty(bilbuster)) {
                    pramotionList.add(bilbuster);
                }

                if (StringUtils.isNotEmpty(cartBenifitHierarchyResponse.promotions)) {
                    pramotionList.addAll(cartBenifitHierarchyResponse.promotions);
                }

                cartBenifitHierarchyPagerAdapter.notifyDataSetChanged();
                // After the list changes, the pager goes back to the first page.
                viewPager.setCurrentItem(0);
                if (StringUtils.isEmpty(pramotionList)) {
                    showLayout(false);
                } else {
                    showLayout(true);
                    if (pramotionList.size() == 1) {
                        indicator.setVisibility(GONE);
                    } else {
                        indicator.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        // The cast throws ClassCastException if the widget is placed in any other context.
        String promotionsUrl = "https://api.grocer.example/v4/coupon/promotionalcoupons";
        ((NewCartActivity) getContext()).makeNetworkRequest(listener, promotionsUrl, Request.Method.GET, "", false);
    }

    /**
     * Toggles both this widget's top container and the view with id sq_cart_benifit_hierarchy in
     * the activity.
     */
    public void showLayout(boolean showView){
        if(showView){
            llPromotionTop.setVisibility(VISIBLE);
            ((NewCartActivity)getContext()).findViewById(R.id.sq_cart_benifit_hierarchy).setVisibility(VISIBLE);
        }else {
            llPromotionTop.setVisibility(GONE);
            ((NewCartActivity)getContext()).findViewById(R.id.sq_cart_benifit_hierarchy).setVisibility(GONE);
        }
    }

    /**
     * The position is ignored, so every page opens the same widget in the activity.
     */
    @Override
    public void onBenifitHierarchyClick(int postion) {
        ((NewCartActivity)getContext()).openDontForgetwidgit();


    }
}
