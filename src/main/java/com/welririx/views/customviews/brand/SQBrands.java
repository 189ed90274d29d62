/*
 * Custom horizontal strip of brands. Every constructor inflates the layout and wires a horizontal
 * RecyclerView, then setUpBrandList fills it from a brand response. setUpBrandList must run before
 * clearBrandList, which relies on the list and adapter it stores. showView and hideView toggle the
 * header and list, while startFadeInAnimation fades the whole content container.
 */
package com.welririx.views.customviews.brand;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.BrandListAdapter;
import com.welririx.models.BrandModel;
import com.welririx.models.BrandResponseModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.RecyclerViewScrollListener;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.List;

public class SQBrands extends LinearLayout {

    private List<BrandModel> brandModelList;
    private BrandListAdapter brandListAdapter;

    private View layoutContent;
    private TextView textViewBrandHeader;
    private RecyclerView recyclerViewBrand;

    public SQBrands(Context context) {
        super(context);
        initComponent();
    }

    public SQBrands(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SQBrands(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    /**
     * Inflates sq_view_brands into this layout and caches its views. Item animations are turned
     * off and a scroll listener is attached before any data arrives.
     */
    void initComponent() {
        LayoutInflater.from(getContext()).inflate(R.layout.sq_view_brands, this, true);
        layoutContent = findViewById(R.id.layout_content);
        textViewBrandHeader = (TextView) findViewById(R.id.tv_cat_brand);
        recyclerViewBrand = (RecyclerView) findViewById(R.id.rv_cat_brand);
        recyclerViewBrand
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewBrand.setItemAnimator(null);
        recyclerViewBrand.addOnScrollListener(new RecyclerViewScrollListener(getContext()));
    }

    /**
     * Reveals the strip only for a non-empty list and never hides it otherwise, yet it still
     * builds an adapter for an empty list. The tracking location is the context class's simple
     * name mapped through UtilityMethods, plus the suffix -Brand. The context must be an Activity
     * or the cast fails.
     */
    public void setUpBrandList(BrandResponseModel brandResponseModel) {
        brandModelList = brandResponseModel.getBrandModelList();
        if (StringUtils.isNotEmpty(brandModelList)) {
            showView();
        }

        LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
        locationWidgetModel.setLocation(
                UtilityMethods.mapPackageNameToLocation(getContext().getClass().getSimpleName()) + "-Brand");
        brandListAdapter = new BrandListAdapter((Activity) getContext(), brandModelList,
                locationWidgetModel, false);
        recyclerViewBrand.setAdapter(brandListAdapter);
    }

    public void showView() {
        textViewBrandHeader.setVisibility(VISIBLE);
        recyclerViewBrand.setVisibility(VISIBLE);
    }

    /**
     * Needs setUpBrandList to have run first, since both the list and the adapter are null until
     * then.
     */
    public void clearBrandList() {
        brandModelList.clear();
        brandListAdapter.notifyDataSetChanged();
    }

    /**
     * Hides only the header and the list; layoutContent keeps its own visibility.
     */
    public void hideView() {
        textViewBrandHeader.setVisibility(GONE);
        recyclerViewBrand.setVisibility(GONE);
    }

    public void startFadeInAnimation() {
        AnimationUtil.animationFadeIn(getContext(), layoutContent, 750);
    }
}
