/*
 * A grid of banner images whose column count comes from the CTBanner and whose cell widths come
 * from each model's span. setUpCatBanner builds the layout manager, span lookup, adapter and click
 * callback together on each call. A tapped banner with a non-empty link is opened as a deep link
 * and reported as a CleverTap click. Each setup reports a view of the banner's unit. Nested
 * scrolling is off, so the grid does not take part in the scrolling of a parent container.
 */
package com.welririx.home.widget.gridbanner;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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

public class CTGridBannerWidget extends LinearLayout {
    private RecyclerView recyclerView;
    private View layoutContent;
    private CTBanner ctBanner;

    public CTGridBannerWidget(Context context) {
        super(context);
        initComponent();
    }

    public CTGridBannerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public CTGridBannerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    void initComponent() {
        // The layout is inflated into this view, so recycler_view and layout_content are found
        // among its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler_view, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        layoutContent = findViewById(R.id.layout_content);
    }

    public void showView() {
        layoutContent.setVisibility(VISIBLE);
    }

    public void hideView() {
        layoutContent.setVisibility(GONE);
    }

    /**
     * ctBanner and its bannerModels must be non-null, because both the span lookup and the adapter
     * read the list directly.
     */
    public void setUpCatBanner(CTBanner ctBanner) {
        this.ctBanner = ctBanner;
        showView();

        // Columns and spans work together. With grid_span 4 and model spans 2, 2, 4, the first two
        // images share one row and the third fills the next row by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), ctBanner.getGrid_span());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This reads the method parameter captured by the anonymous class. Each setup call
                // therefore gets a lookup tied to that call's banner.
                return ctBanner.bannerModels.get(position).getSpan();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // With nested scrolling disabled, the list does not send nested scroll events to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        CTGridImageBannerAdapter adapter = new CTGridImageBannerAdapter(ctBanner.bannerModels);
        recyclerView.setAdapter(adapter);

        adapter.setOnBannerClickListener(new OnGridBannerClickListener() {
            @Override
            public void onClickListener(int position, View view) {
                BannerModel bannerModel = ctBanner.bannerModels.get(position);
                if(StringUtils.isNotEmpty(bannerModel.getBannerLinkURL())){
                    if(!bannerModel.getBannerLinkURL().startsWith("welririx://")){
                        bannerModel.setBannerLinkURL("welririx://"+bannerModel.getBannerLinkURL());
                    }
                    // The context must be an Activity, or the cast throws.
                    UtilityMethods.handleDeepLink((Activity) getContext(), Uri.parse(bannerModel.getBannerLinkURL()), new LocationWidgetModel());
                    CleverTapAPI.getDefaultInstance(getContext()).pushDisplayUnitClickedEventForID(ctBanner.unitId);
                }
            }
        });

        // A view event is pushed on every setup call, whether or not anything is tapped.
        CleverTapAPI.getDefaultInstance(getContext()).pushDisplayUnitViewedEventForID(ctBanner.unitId);
    }

}
