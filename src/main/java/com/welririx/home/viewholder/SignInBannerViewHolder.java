/*
 * Shows a sign-in prompt whose header, body and button text come from a SignInBannerModel, and
 * reports taps on the content layout to an OnHomeWidgetClickListener as a sign-in click. The
 * constructor finds the three text views and the layout once. onBindData makes the layout visible
 * and fills the texts, and hideLayout sets the layout to GONE.
 */
package com.welririx.home.viewholder;

import android.view.View;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.bean.homeresponse.SignInBannerModel;
import com.welririx.home.listener.OnHomeWidgetClickListener;
import com.welririx.utils.StringUtils;

public class SignInBannerViewHolder extends HomePageViewHolder {

    private final TextView textViewSignInHeader;
    private final TextView textViewSignInBody;
    private final TextView textViewSignInAction;
    private final View layoutContent;

    OnHomeWidgetClickListener widgetClickListener;

    public SignInBannerViewHolder(View itemView, OnHomeWidgetClickListener widgetClickListener) {
        super(itemView);
        this.textViewSignInHeader = itemView.findViewById(R.id.tv_sign_in_today);
        this.textViewSignInBody = itemView.findViewById(R.id.tv_sign_in_message);
        this.textViewSignInAction = itemView.findViewById(R.id.tv_sign_in_action);
        this.layoutContent = itemView.findViewById(R.id.layout_content);
        this.widgetClickListener = widgetClickListener;

        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing.
                if (SignInBannerViewHolder.this.widgetClickListener != null) {
                    SignInBannerViewHolder.this.widgetClickListener.onSignInClick();
                }
            }
        });
    }

    public void hideLayout() {
        layoutContent.setVisibility(View.GONE);
    }

    public void onBindData(SignInBannerModel signInBannerModel) {
        // A null model changes nothing, so the layout keeps whatever visibility it had before,
        // visible or GONE.
        if (signInBannerModel != null) {
            layoutContent.setVisibility(View.VISIBLE);
            // The header is hidden when StringUtils.isNotEmpty rejects it.
            if (StringUtils.isNotEmpty(signInBannerModel.getBannerHeader())) {
                textViewSignInHeader.setVisibility(View.VISIBLE);
                textViewSignInHeader.setText(signInBannerModel.getBannerHeader());
            } else {
                textViewSignInHeader.setVisibility(View.GONE);
            }
            // Body and button text are replaced only when non-null, so a null value leaves the
            // text from an earlier bind in place.
            if (signInBannerModel.getBannerBody() != null)
                textViewSignInBody.setText(signInBannerModel.getBannerBody());
            if (signInBannerModel.getBannerButtonText() != null)
                textViewSignInAction.setText(signInBannerModel.getBannerButtonText());
        }
    }
}
