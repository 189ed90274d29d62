/*
 * Shows one brand image loaded from a URL, and collapses the content area when no URL is given.
 */
package com.welririx.home.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.welririx.R;
import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;

public class BrandReinForceViewHolder extends HomePageViewHolder {

    private final ImageView imageBrandingReinforce;
    private final View layoutContent;

    public BrandReinForceViewHolder(View view, OnHomeWidgetClickListener widgetClickListener) {
        super(view);
        imageBrandingReinforce = view.findViewById(R.id.image_branding_reinforce);
        layoutContent = view.findViewById(R.id.layout_content);
    }

    public void onBindData(String imageUrl) {
        // Made visible first, so a holder hidden by an earlier bind or by hideLayout shows again.
        // The else branch undoes this for an empty URL.
        layoutContent.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(imageUrl)) {
            // The image loads into the view found once in the constructor, using the item view's
            // context.
            ImageUtils.loadImage(itemView.getContext(), imageBrandingReinforce, imageUrl);
        } else {
            layoutContent.setVisibility(View.GONE);
        }
    }

    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
    }
}
