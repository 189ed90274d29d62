/*
 * Shows the sign-up offer popup, filling its texts and banner from the sign-up popup settings in
 * WelriRixPreference's feature switch. Creating it sends a view event through two analytics
 * helpers and records in preferences that the popup was shown. Tapping submit sends a click event
 * and, when the host is NewMainActivity, opens sign-in before closing. Skip just closes the popup.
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
import com.welririx.home.activities.NewMainActivity;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.PopupModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;
import java.util.Map;

public class NewUserDialogDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so that submit can check whether the host is NewMainActivity and call it.
     */
    private Context context;

    public NewUserDialogDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_new_user_popup);
        initComponent();
        sendViewEvent();
    }

    /**
     * The view and click events share one event name and differ only in category, with an empty
     * action and label and a value of 0.
     */
    private void sendViewEvent() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventName("SignUpOffer");
        firebaseEventModel.setEventCategory("Signup offer POPUP View");
        firebaseEventModel.setEventAction("");
        firebaseEventModel.setEventLabel("");
        firebaseEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(getContext(), firebaseEventModel, null);

        HashMap<String, Object> map_clevertab = new HashMap<>();
        map_clevertab.put("Event Name", "Signup offer POPUP View");

        UtilityMethods.postCleverTapCustomEvent(context, map_clevertab);
    }

    private void sendSignupClickEvent() {
        FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
        firebaseEventModel.setEventName("SignUpOffer");
        firebaseEventModel.setEventCategory("Signup offer popup click");
        firebaseEventModel.setEventAction("");
        firebaseEventModel.setEventLabel("");
        firebaseEventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(getContext(), firebaseEventModel, null);

        HashMap<String, Object> map_clevertab = new HashMap<>();
        map_clevertab.put("Event Name", "Signup offer popup click");

        UtilityMethods.postCleverTapCustomEvent(context, map_clevertab);
    }

    /**
     * Each empty text hides its view instead of leaving a blank line. The popup is marked as shown
     * here at creation, so it counts as shown even when the user skips it.
     */
    private void initComponent() {
        ImageView imageView = findViewById(R.id.image_banner);
        TextView textWelcome = findViewById(R.id.text_welcome);
        TextView textCashback = findViewById(R.id.text_cashback);
        TextView textDescription = findViewById(R.id.text_description);
        TextView textValidity = findViewById(R.id.text_validity);
        TextView textSubmit = findViewById(R.id.text_submit);
        PopupModel popupModel = WelriRixPreference.getFeatureSwitch().getSignUpPopup();
        setText(textWelcome, popupModel.text1);
        setText(textCashback, popupModel.cashback);
        setText(textDescription, popupModel.text2);
        setText(textValidity, popupModel.validity);
        setText(textSubmit, popupModel.submit);
        // The banner loads from the popup's URL, with a placeholder drawable.
        ImageUtils.loadImage(getContext(), imageView, popupModel.banner, R.drawable.ic_banner_placeholder, true, null);
        findViewById(R.id.text_submit).setOnClickListener(this);
        findViewById(R.id.text_skip).setOnClickListener(this);
        WelriRixPreference.isNewUserPopupShown(true);
    }

    /**
     * Text that StringUtils.isNotEmpty rejects hides the view with GONE, so it takes no space.
     */
    void setText(TextView textView, String text) {
        if (StringUtils.isNotEmpty(text))
            textView.setText(text);
        else
            textView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_skip:
                if (isShowing())
                    dismiss();

                break;

            case R.id.text_submit:
                // The isShowing check means a tap that arrives after dismissal sends no event and
                // opens no sign-in.
                if (isShowing()) {
                    sendSignupClickEvent();
                    if (context instanceof NewMainActivity) {
                        ((NewMainActivity) context).showSignInActivity("Cashback POPUP");
                    }
                    dismiss();

                }
                break;
        }
    }
}
