/*
 * Shows a smart-basket sign-in prompt with a header and description taken from a SmartBasketImage,
 * and reports taps on its content layout to an OnHomeWidgetClickListener. Views are looked up once
 * in the constructor. onBindData fills the texts and shows the layout, and hideLayout sets the
 * layout to GONE.
 */
package com.welririx.home.viewholder;

import android.view.View;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.bean.homeresponse.SmartBasketImage;
import com.welririx.home.listener.OnHomeWidgetClickListener;

public class SmartBasketSignInViewHolder extends HomePageViewHolder {

    private TextView textViewSmartBasketHeader;
    private TextView textViewSmartBasketDescription;
    private TextView buttonHomeSmartBasket;
    private final View layoutContent;

    OnHomeWidgetClickListener widgetClickListener;

    public SmartBasketSignInViewHolder(View itemView, OnHomeWidgetClickListener widgetClickListener) {
        super(itemView);
        this.textViewSmartBasketHeader = itemView.findViewById(R.id.tv_home_smart_basket_header);
        this.textViewSmartBasketDescription = itemView.findViewById(R.id.text_smart_basket_description);
        this.buttonHomeSmartBasket = itemView.findViewById(R.id.btn_home_smart_basket);
        this.layoutContent = itemView.findViewById(R.id.layout_content);
        this.widgetClickListener = widgetClickListener;

        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing.
                if (SmartBasketSignInViewHolder.this.widgetClickListener != null) {
                    SmartBasketSignInViewHolder.this.widgetClickListener.onSmartBasketSignInClick();
                }
            }
        });
    }

    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
    }

    public void onBindData(SmartBasketImage sbi) {
        // sbi is used without a null check, so callers must pass a non-null model; the texts are
        // set before the layout becomes visible.
        textViewSmartBasketHeader.setText(sbi.getHeadtext());
        textViewSmartBasketDescription.setText(sbi.getText());
        layoutContent.setVisibility(View.VISIBLE);
    }
}
