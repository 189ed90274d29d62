/*
 * A header view that shows an optional title above a three-column grid of banner images taken from
 * a CTBanner. Each setUpCatBanner call builds a new SQFeaturedCategoryAdapter over the banner's
 * models and registers a click callback on it. A tapped item with a non-empty link is opened as an
 * app deep link and reported to CleverTap as a click on the banner's unit id. Every setup also
 * reports a view of that unit. All three constructors run initComponent, so the child view fields
 * are set before any other method reads them.
 */
package com.welririx.home.widget.featuredcat;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.welririx.R;
import com.welririx.home.widget.listener.OnGridBannerClickListener;
import com.welririx.models.BannerModel;
import com.welririx.models.CTBanner;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.offer.OnOfferClick;

public class SQFeaturedCategory extends LinearLayout {
    private TextView textTitle;
    private View layoutContent;

    private RecyclerView recyclerView;
    private SQFeaturedCategoryAdapter categoryAdapter;
    private CTBanner ctBanner;


    public SQFeaturedCategory(Context context) {
        super(context);
        initComponent();
    }

    public SQFeaturedCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SQFeaturedCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * and findViewById can find them straight away.
     */
    void initComponent(){
        LayoutInflater.from(getContext()).inflate(R.layout.sq_view_feature_category,this,true);
        layoutContent =  findViewById(R.id.layout_content);
        recyclerView = findViewById(R.id.recycler_view);
        textTitle = findViewById(R.id.text_title);
    }

    /**
     * Each call replaces the layout manager, adapter and click callback, so calling it again fully
     * redraws the widget. ctBanner and its bannerModels must be non-null, because the adapter
     * calls size() on the list.
     */
    public void setUpCatBanner(CTBanner ctBanner){
        this.ctBanner =ctBanner;
        showView();


        // The title is shown only for a non-empty string, so a null or empty title takes no space.
        if(StringUtils.isNotEmpty(ctBanner.title)){
            textTitle.setVisibility(VISIBLE);
            textTitle.setText(ctBanner.title);
        }else{
            textTitle.setVisibility(GONE);
        }

        int numOfColumns = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), numOfColumns);
        recyclerView.setLayoutManager(gridLayoutManager);

        categoryAdapter = new SQFeaturedCategoryAdapter(ctBanner.bannerModels, getContext());
        recyclerView.setAdapter(categoryAdapter);

        categoryAdapter.setOnClickListener(new OnGridBannerClickListener() {
            @Override
            public void onClickListener(int position, View view) {
                // The position comes from the adapter's binding position, so it indexes the same
                // list the adapter was built from.
                BannerModel bannerModel = ctBanner.bannerModels.get(position);
                if(StringUtils.isNotEmpty(bannerModel.getBannerLinkURL())){
                    if(!bannerModel.getBannerLinkURL().startsWith("welririx://")){
                        bannerModel.setBannerLinkURL("welririx://"+bannerModel.getBannerLinkURL());
                    }
                    // The cast needs the view's context to be an Activity; any other context
                    // throws ClassCastException here.
                    UtilityMethods.handleDeepLink((Activity) getContext(), Uri.parse(bannerModel.getBannerLinkURL()), new LocationWidgetModel());
                    // The click event is sent only after a link was handled, so taps on items with
                    // empty links report nothing.
                    CleverTapAPI.getDefaultInstance(getContext()).pushDisplayUnitClickedEventForID(ctBanner.unitId);
                }
            }
        });

        // This runs on every setup call, not once per instance, so each rebind counts as another
        // view.
        CleverTapAPI.getDefaultInstance(getContext()).pushDisplayUnitViewedEventForID(ctBanner.unitId);
    }

    public void setOnOfferClickListener(OnOfferClick onOfferClickListener) {
    }

    /**
     * Only the inner content view changes visibility; this outer layout keeps its own visibility.
     */
    public void showView(){
        layoutContent.setVisibility(VISIBLE);
    }

    public void hideView(){
        layoutContent.setVisibility(GONE);
    }
}
