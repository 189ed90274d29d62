/*
 * Club card connect banner: shows or hides a content block by a flag and forwards button taps to
 * onClubCardConnect.
 */
package com.welririx.home.viewholder;

import android.view.View;
import android.widget.Button;

import com.welririx.R;
import com.welririx.home.listener.OnHomeWidgetClickListener;

public class ClubCardConnectViewHolder extends HomePageViewHolder {

    OnHomeWidgetClickListener widgetClickListener;
    private Button buttonClubCardBanner;
    private final View layoutContent;

    public ClubCardConnectViewHolder(View view, OnHomeWidgetClickListener widgetClickListener) {
        super(view);
        buttonClubCardBanner = view.findViewById(R.id.btn_cc_banner);
        layoutContent = view.findViewById(R.id.cl_cc_banner);
        this.widgetClickListener = widgetClickListener;
        // The click listener is attached once in the constructor and lives as long as the holder.
        buttonClubCardBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time and skips the call when no listener was given.
                if (ClubCardConnectViewHolder.this.widgetClickListener != null) {
                    ClubCardConnectViewHolder.this.widgetClickListener.onClubCardConnect();
                }
            }
        });
    }

    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
    }

    /**
     * Sets visibility both ways on every bind, so a holder hidden earlier by hideLayout or a false
     * flag shows again when showBanner is true.
     */
    public void onBindData(boolean showBanner) {
        if (showBanner) {
            layoutContent.setVisibility(View.VISIBLE);
        } else {
            layoutContent.setVisibility(View.GONE);
        }
    }
}
