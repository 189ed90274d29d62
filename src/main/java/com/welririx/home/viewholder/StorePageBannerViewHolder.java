/*
 * Shows a store banner with four tappable areas for locator, offers, vault and club card, and
 * routes each tap to the matching OnHomeWidgetClickListener method. The holder itself is the click
 * listener for all four views, and onClick tells them apart by view id. onBindData and hideLayout
 * only toggle the content layout's visibility.
 */
package com.welririx.home.viewholder;

import android.view.View;

import com.welririx.R;
import com.welririx.home.listener.OnHomeWidgetClickListener;

public class StorePageBannerViewHolder extends HomePageViewHolder implements View.OnClickListener {

    private final OnHomeWidgetClickListener widgetClickListener;
    private final View layoutContent;

    public StorePageBannerViewHolder(View itemView, OnHomeWidgetClickListener widgetClickListener) {
        super(itemView);

        this.widgetClickListener = widgetClickListener;

        // All four areas share this holder as listener, so adding an area needs both a
        // registration here and a branch in onClick.
        itemView.findViewById(R.id.layout_store_locator).setOnClickListener(this);
        itemView.findViewById(R.id.layout_store_offers).setOnClickListener(this);
        itemView.findViewById(R.id.layout_store_vault).setOnClickListener(this);
        itemView.findViewById(R.id.layout_store_clubcard).setOnClickListener(this);

        layoutContent = itemView.findViewById(R.id.layout_content);
    }

    public void onBindData() {
        layoutContent.setVisibility(View.VISIBLE);
    }

    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each branch checks the listener for null. The first three pass the source label Home,
        // while the club card callback takes no argument; an id that matches no branch is ignored.
        if (v.getId() == R.id.layout_store_locator) {
            if (widgetClickListener != null) {
                widgetClickListener.onStorePageLocator("Home");
            }
        } else if (v.getId() == R.id.layout_store_offers) {
            if (widgetClickListener != null) {
                widgetClickListener.onStorePageOffer("Home");
            }
        } else if (v.getId() == R.id.layout_store_vault) {
            if (widgetClickListener != null) {
                widgetClickListener.onStorePageVault("Home");
            }
        } else if (v.getId() == R.id.layout_store_clubcard) {
            if (widgetClickListener != null) {
                widgetClickListener.onStoreClubCard();
            }
        }
    }
}
