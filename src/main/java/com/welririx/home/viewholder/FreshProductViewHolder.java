/*
 * Horizontal strip of special-price products that auto-scrolls when it holds more than three
 * items. populateResponse is the entry point: it stops any running scroll, refills the list given
 * to HomeProductsAdapter, shows the views, then starts the scroll loop right away if the list is
 * attached, or later through the attach listener. The loop is a self-reposting Runnable on a
 * main-looper Handler, and it is removed whenever the list detaches from the window.
 */
package com.welririx.home.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.HomeProductsAdapter;
import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class FreshProductViewHolder extends HomePageViewHolder {

    /**
     * Cleared and refilled in place by setupData; this is the same instance handed to the adapter
     * in initComponent.
     */
    private ArrayList<ProductModel> productModels = new ArrayList<>();
    private int widgetType = 1;
    private View rootView;
    private TextView textTitle;
    private LinearLayout layoutTitle;
    private TextView textViewAll;
    private RecyclerView recyclerView;
    private HomeProductsAdapter homeProductsAdapter;
    private View layoutContent;
    private Context context;
    /**
     * With pixelsToMove, the loop moves the strip 1 px every 100 ms, about 10 px a second.
     */
    final int duration = 100;
    final int pixelsToMove = 1;
    /**
     * Uses the main looper, so the scrolling runnable touches the RecyclerView on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by populateResponse for lists of more than three items. The attach listener reads
     * it to decide whether to restart scrolling.
     */
    private boolean autoScrollEnabled = false;
    private final Runnable SCROLLING_RUNNABLE = new Runnable() {

        @Override
        public void run() {
            // Reposts itself after each step, so it runs until removeCallbacks is called with this
            // same instance.
            recyclerView.smoothScrollBy(pixelsToMove, 0);
            mHandler.postDelayed(this, duration);
        }
    };

    public FreshProductViewHolder(Context context, View view, OnHomeWidgetClickListener widgetClickListener) {
        super(view);
        this.context = context;
        initComponent(view);
    }

    public void onBindData(ProductListResponse response) {
        // Binding passes false for fromFreshTab, so this path never runs the fade-in.
        populateResponse(response, false);
    }

    String getUrl(String paramValue) {
        return null;
    }

    void initComponent(View view) {
        textTitle = view.findViewById(R.id.text_title);
        // Default heading, kept unless the response carries a non-empty title.
        textTitle.setText("Today’s Special Prices");
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutContent = view.findViewById(R.id.layout_content);
        rootView = view.findViewById(R.id.root_view);
        layoutTitle = view.findViewById(R.id.layout_title);
        LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
        locationWidgetModel.setLocation("Today Special");
        homeProductsAdapter = new HomeProductsAdapter(productModels, context, locationWidgetModel);
        homeProductsAdapter.isFreshProduct = true;
        homeProductsAdapter.isFresh = true;


        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(homeProductsAdapter);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Coming back on screen restarts scrolling after 3000 ms. Removing first keeps
                // only one loop queued.
                if (autoScrollEnabled) {
                    mHandler.removeCallbacks(SCROLLING_RUNNABLE);
                    mHandler.postDelayed(SCROLLING_RUNNABLE, 3000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the loop so it does not keep posting while the list is off screen.
                mHandler.removeCallbacks(SCROLLING_RUNNABLE);
            }
        });

        // The strip starts hidden until data arrives.
        hideView();
    }

    public void refreshQuantity() {
        if (StringUtils.isNotEmpty(productModels)) {
            for (ProductModel productModel : productModels) {
                UtilityMethods.updateProductItemFromDB(context, productModel);
            }
        }
    }

    /**
     * Clears and refills the list rather than replacing it, then sets up the adapter's infinite
     * loop and refreshes quantities. It ends with notifiDataSetChanged(true), which also makes the
     * views visible when there is data.
     */
    public void setupData(ArrayList<ProductModel> productModels) {
        this.productModels.clear();
        this.productModels.addAll(productModels);
        homeProductsAdapter.setupInfiniteLoop();
        refreshQuantity();
        notifiDataSetChanged(true);
    }

    /**
     * An empty list hides every view instead of notifying. With updateLayout true, a non-empty
     * list is shown before the adapter redraws.
     */
    public void notifiDataSetChanged(boolean updateLayout) {
        if (StringUtils.isNotEmpty(productModels)) {
            if (updateLayout) {
                showView(false);
            }
            homeProductsAdapter.notifyDataSetChanged();
        } else {
            hideView();
        }
    }

    public void hideView() {
        hideLayout();
    }

    /**
     * With checkForEmptyList true, an empty list hides instead. Each view is set only when it is
     * not already visible, so repeated calls skip redundant visibility changes.
     */
    public void showView(boolean checkForEmptyList) {
        if (checkForEmptyList && StringUtils.isEmpty(productModels)) {
            hideView();
            return;
        }
        if (layoutTitle.getVisibility() != View.VISIBLE) {
            layoutTitle.setVisibility(View.VISIBLE);
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (layoutContent.getVisibility() != View.VISIBLE) {
            layoutContent.setVisibility(View.VISIBLE);
        }
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void populateResponse(ProductListResponse productListResponse, boolean fromFreshTab) {
        // Only one auto-scroll loop may run, even when bound again
        mHandler.removeCallbacks(SCROLLING_RUNNABLE);
        autoScrollEnabled = false;
        // A null product model or an empty product list hides the strip. Scrolling stays off
        // because autoScrollEnabled was just reset.
        if (productListResponse.getProductListModel() != null && StringUtils.isNotEmpty(productListResponse.getProductListModel().getProducts())) {
            setupData(productListResponse.getProductListModel().getProducts());
            showView(true);
            if (StringUtils.isNotEmpty(productListResponse.getTitle())) {
                textTitle.setText(productListResponse.getTitle());
            }
            // Four or more products enable scrolling. If the list is not attached yet,
            // onViewAttachedToWindow starts the loop once it is.
            if (productListResponse.getProductListModel().getProducts().size() > 3) {
                autoScrollEnabled = true;
                if (recyclerView.isAttachedToWindow()) {
                    // The first step waits 3000 ms, the same delay the attach path uses.
                    mHandler.postDelayed(SCROLLING_RUNNABLE, 3000);
                }
            }
            if (fromFreshTab) {
                startFadeInAnimation();
            }
        } else {
            hideView();
        }
    }

    public void startFadeInAnimation() {
        showView(true);
        // showView runs first so the content is visible before it fades in with a duration
        // argument of 750.
        AnimationUtil.animationFadeIn(context, layoutContent, 750);
    }

    /**
     * Hides all four views that showView restores.
     */
    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        layoutTitle.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }
}
