/*
 * Shows a titled two-column grid of deal offers. setUpCategoryOfferList refills the list that is
 * shared with the adapter, and clearOffers empties it. showView and hideView switch the title and
 * the grid together, and startFadeInAnimation fades the enclosing container. Offer taps reach the
 * host through the OnOfferClick given to setOnOfferClickListener.
 */
package com.welririx.views.customviews.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.HomeOfferAdapter;
import com.welririx.bean.homeresponse.DealType;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SQOffers extends LinearLayout {

    private TextView textTitle;
    private View layoutContent;
    private RecyclerView recyclerViewOffers;
    private List<DealType> dealTypeLists = new ArrayList<>();
    private HomeOfferAdapter categoryOfferAdapter;

    public SQOffers(Context context) {
        super(context);
        initComponent();
    }

    public SQOffers(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SQOffers(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    /**
     * The grid is built once per view, with two columns, a scroll listener from
     * RecyclerViewScrollListener and an adapter that wraps dealTypeLists.
     */
    void initComponent() {
        LayoutInflater.from(getContext()).inflate(R.layout.sq_view_offers, this, true);
        layoutContent = findViewById(R.id.layout_content);
        textTitle = findViewById(R.id.tv_cat_offer);
        recyclerViewOffers = findViewById(R.id.rv_cat_offers);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerViewOffers.setLayoutManager(layoutManager);
        // Turning off the item animator stops RecyclerView from running its default change
        // animations each time notifyDataSetChanged redraws the grid.
        recyclerViewOffers.setItemAnimator(null);
        recyclerViewOffers.addOnScrollListener(new RecyclerViewScrollListener(getContext()));
        categoryOfferAdapter = new HomeOfferAdapter(dealTypeLists, getContext());
        recyclerViewOffers.setAdapter(categoryOfferAdapter);
    }

    /**
     * The incoming list is copied into dealTypeLists rather than stored, so later changes the
     * caller makes to dealTypes do not reach the grid. A null list throws in addAll. An empty list
     * leaves the current visibility as it is.
     */
    public void setUpCategoryOfferList(List<DealType> dealTypes) {
        dealTypeLists.clear();
        dealTypeLists.addAll(dealTypes);
        if (StringUtils.isNotEmpty(dealTypes))
            showView();
        categoryOfferAdapter.notifyDataSetChanged();
    }

    /**
     * Only empties the grid. The title and list keep whatever visibility they had.
     */
    public void clearOffers() {
        dealTypeLists.clear();
        categoryOfferAdapter.notifyDataSetChanged();
    }

    /**
     * Changes the title and the RecyclerView, not layoutContent. That container is the view that
     * startFadeInAnimation animates.
     */
    public void showView() {
        textTitle.setVisibility(VISIBLE);
        recyclerViewOffers.setVisibility(VISIBLE);
    }

    public void hideView() {
        textTitle.setVisibility(GONE);
        recyclerViewOffers.setVisibility(GONE);
    }

    public void setOnOfferClickListener(OnOfferClick click) {
        categoryOfferAdapter.setOnClickListener(click);
    }

    /**
     * Applies the fade to the whole layoutContent container and passes 750 to
     * AnimationUtil.animationFadeIn.
     */
    public void startFadeInAnimation() {
        AnimationUtil.animationFadeIn(getContext(), layoutContent, 750);
    }
}
