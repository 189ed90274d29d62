/*
 * Shows a three-column grid of deal offers inside a LinearLayout that inflates its own layout. The
 * host passes deals to setUpCategoryOfferList, which copies them into the list the adapter was
 * built with and refreshes the grid. Clicks are forwarded through setOnOfferClickListener to the
 * adapter, which calls the OnOfferClick.
 */
package com.welririx.views.customviews.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.SQHotOfferAdapter;
import com.welririx.bean.homeresponse.DealType;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SQHotOffers  extends LinearLayout {

    private View layoutContent;

    private RecyclerView recyclerViewOffers;
    /**
     * This same list object is handed to the adapter in initComponent and is only ever changed in
     * place. Replacing it with a new list would leave the adapter working from the old one.
     */
    private List<DealType> dealTypeLists = new ArrayList<>();
    private SQHotOfferAdapter categoryOfferAdapter;

    public SQHotOffers(Context context) {
        super(context);
        initComponent();
    }

    public SQHotOffers(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SQHotOffers(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    /**
     * Every constructor runs this, so the grid, its adapter and the content view all exist before
     * any public method can be called.
     */
    void initComponent() {
        LayoutInflater.from(getContext()).inflate(R.layout.sq_view_hot_offers, this, true);
        layoutContent = findViewById(R.id.layout_content);
        recyclerViewOffers = findViewById(R.id.rv_cat_offers);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerViewOffers.setLayoutManager(layoutManager);
        categoryOfferAdapter = new SQHotOfferAdapter(dealTypeLists, getContext());
        recyclerViewOffers.setAdapter(categoryOfferAdapter);
    }

    /**
     * dealTypes must not be null, because ArrayList.addAll throws on null. The content is shown
     * when StringUtils.isNotEmpty accepts the list, but an empty list does not hide it, so a
     * caller that wants it hidden must call hideView itself.
     */
    public void setUpCategoryOfferList(List<DealType> dealTypes) {
        dealTypeLists.clear();
        dealTypeLists.addAll(dealTypes);
        if (StringUtils.isNotEmpty(dealTypes))
            showView();
        categoryOfferAdapter.notifyDataSetChanged();
    }

    public void showView() {
        layoutContent.setVisibility(VISIBLE);
    }

    public void hideView() {
        layoutContent.setVisibility(GONE);
    }

    /**
     * The listener is stored on the adapter, so it stays in effect across later
     * setUpCategoryOfferList calls.
     */
    public void setOnOfferClickListener(OnOfferClick click) {
        categoryOfferAdapter.setOnClickListener(click);
    }
}
