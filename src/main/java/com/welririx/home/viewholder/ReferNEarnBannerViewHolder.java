/*
 * Shows a refer-and-earn image banner that reports taps to an OnHomeWidgetClickListener. The
 * constructor looks up the content layout and the image once and wires the click. onBindData makes
 * both views visible and loads the image whose source comes from the feature switch in
 * WelriRixPreference, while hideLayout sets both to GONE.
 */
package com.welririx.home.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.welririx.R;
import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ImageUtils;

public class ReferNEarnBannerViewHolder extends HomePageViewHolder {

    private final View layoutContent;
    private final ImageView imageView;

    OnHomeWidgetClickListener widgetClickListener;

    public ReferNEarnBannerViewHolder(View itemView, OnHomeWidgetClickListener widgetClickListener) {
        super(itemView);

        this.layoutContent = itemView.findViewById(R.id.layout_content);
        this.imageView = itemView.findViewById(R.id.image_refer_n_earn);
        this.widgetClickListener = widgetClickListener;

        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing.
                if (ReferNEarnBannerViewHolder.this.widgetClickListener != null) {
                    ReferNEarnBannerViewHolder.this.widgetClickListener.onReferNEarn();
                }
            }
        });
    }


    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    public void onBindData() {
        // A holder hidden by hideLayout stays GONE until these calls, so both views are made
        // visible again on each bind before the image loads.
        layoutContent.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);

        ImageUtils.loadImage(layoutContent.getContext(),imageView,WelriRixPreference.getFeatureSwitch().getReferImage());
    }
}
