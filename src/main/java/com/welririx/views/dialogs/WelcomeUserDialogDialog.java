/*
 * Shows a welcome popup for new users whose texts, banner and button label come from the
 * welcome-popup feature switch. onCreate inflates the layout, fills it through initComponent and
 * then posts a view analytics event. initComponent also records in preferences that the popup was
 * shown, so the flag is set when the dialog is created rather than when it is closed. Tapping the
 * submit text closes the dialog, while the skip text is hidden.
 */
package com.welririx.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.models.PopupModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.FireBaseUtils;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;

public class WelcomeUserDialogDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView textSkip, textSubmit, textCashBack, textValidity;
    private ImageView imageBanner;
    private TextView textWelcome, textDescription;

    public WelcomeUserDialogDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_new_user_popup);
        initComponent();
        FireBaseUtils.sendWelcomeUserViewEvent(getContext());
    }

    private void initComponent() {
        imageBanner = findViewById(R.id.image_banner);
        textWelcome = findViewById(R.id.text_welcome);
        textCashBack = findViewById(R.id.text_cashback);
        textDescription = findViewById(R.id.text_description);
        textValidity = findViewById(R.id.text_validity);
        textSubmit = findViewById(R.id.text_submit);

        // Each blank field hides its view instead of showing empty text; the banner falls back to
        // a placeholder drawable while loading or on failure.
        PopupModel popupModel = WelriRixPreference.getFeatureSwitch().getWelcomePopup();

        setText(textWelcome, popupModel.text1);
        setText(textCashBack, popupModel.cashback);
        setText(textDescription, popupModel.text2);
        setText(textValidity, popupModel.validity);
        setText(textSubmit, popupModel.submit);
        ImageUtils.loadImage(getContext(), imageBanner, popupModel.banner, R.drawable.ic_banner_placeholder, true, null);
        findViewById(R.id.text_submit).setOnClickListener(this);
        findViewById(R.id.text_skip).setVisibility(View.GONE);
        // The popup counts as shown as soon as its content is built, even if the user never taps
        // submit.
        WelriRixPreference.isNewUserPopupShown(true);
    }

    // Shows the text, or hides the view when there is nothing to show
    void setText(TextView textView, String value) {
        if (StringUtils.isNotEmpty(value)) {
            textView.setText(value);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dismisses only while the dialog is showing, so a second tap during closing does nothing.
        switch (view.getId()) {
            case R.id.text_skip:
            case R.id.text_submit:
                if (isShowing())
                    dismiss();
                break;
            default:
                break;
        }
    }
}
