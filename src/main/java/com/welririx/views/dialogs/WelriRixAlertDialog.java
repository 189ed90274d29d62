/*
 * Builds a general alert whose header, message, button texts, button visibility, icon and request
 * code all come from keys in the bundle passed at construction. Button taps and the close icon
 * only report to the OnAlertDialogListener, passing the request code and the same bundle, so
 * closing the alert is up to that listener. When the bundle carries a non-empty store_id, the
 * dialog also posts store-change analytics events: one on construction and one on a button choice.
 * Each compares the store saved in preferences with that id. show and dismiss take effect only
 * while the context is an Activity that is not finishing.
 */
package com.welririx.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.models.FirebaseEventModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

public class WelriRixAlertDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private String dialogHeaderMessage;
    private String alertMessage;
    private boolean showNegativeButton;
    private boolean showPositiveButton;
    private int requestCode;
    private String negativeButtonMessage;
    private String positiveButtonMessage;
    private OnAlertDialogListener onAlertDialogListener;
    private ImageView imageViewWelriRixClose;
    private TextView textViewWelriRixDialogMessage, textViewWelriRixHeader;
    private Button buttonWelriRixDialogNegative, buttonWelriRixDialogPositive;
    /**
     * Default icon, replaced by the bundle's icon resource when that key is present.
     */
    private int iconResource = R.drawable.ic_alert;
    private Bundle bundleWelriRix;
    private ImageView imageViewWelriRixIcon;
    /**
     * Target store id from the bundle; when empty, none of the store-change events in this class
     * are posted.
     */
    private final String storeId;
    /**
     * Store id read from preferences at construction, used as the from side of every store-change
     * event.
     */
    private String storeIDLocal;

    /**
     * Uses the context as listener when it implements OnAlertDialogListener. Otherwise taps reach
     * no listener and only the analytics events remain.
     */
    public WelriRixAlertDialog(Context context, Bundle bundle) {
        this(context, bundle, context instanceof OnAlertDialogListener ? (OnAlertDialogListener) context : null);
    }

    /**
     * The bundle must be non-null because every field is read from it here. Defaults are no
     * header, no negative button, a positive button, request code -1, button texts Cancel and
     * Sure, and the alert icon.
     */
    public WelriRixAlertDialog(Context context, Bundle bundle, OnAlertDialogListener onAlertDialogListener) {
        super(context);
        this.context = context;
        this.bundleWelriRix = bundle;
        this.dialogHeaderMessage = bundleWelriRix.getString("welriRixAlertHeaderMessage", "");
        this.alertMessage = bundleWelriRix.getString("welriRixAlertMessage", "");
        this.showNegativeButton = bundleWelriRix.getBoolean("welriRixAlertHasNegativeButton", false);
        this.showPositiveButton = bundleWelriRix.getBoolean("welriRixAlertHasPositiveButton", true);
        this.requestCode = bundleWelriRix.getInt("welriRixAlertRequestCode", -1);
        negativeButtonMessage = bundleWelriRix.getString("welriRixAlertNegativeMessage", "Cancel");
        positiveButtonMessage = bundleWelriRix.getString("welriRixAlertPositiveMessage", "Sure");
        iconResource = bundleWelriRix.getInt("welriRixAlertIconResource", R.drawable.ic_alert);
        storeId = bundleWelriRix.getString("store_id", "");
        this.onAlertDialogListener = onAlertDialogListener;

        storeIDLocal = WelriRixPreference.getStoreId();
        // Posted on construction, before and regardless of whether the dialog is ever shown.
        if (StringUtils.isNotEmpty(storeId)) {
            FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
            firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getContext().getClass().getSimpleName()));
            firebaseEventModel.setEventName("ChangeStore");
            firebaseEventModel.setEventCategory("Change Store Popup");
            firebaseEventModel.setEventLabel("From Store: " + storeIDLocal);
            firebaseEventModel.setEventAction("From Store: " + storeIDLocal);
            firebaseEventModel.setEventValue(0);
            UtilityMethods.postFirebaseEvent(getContext(), firebaseEventModel, null);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, while the window still accepts feature requests.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, replacing the window's default background so only the
        // layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.layout_star_quik_dialog);
        initComponents();

        // Bundle.getString returns its default only for a missing or null key, so an explicit
        // empty text is mapped to the same defaults here.
        if (negativeButtonMessage.equals("")) {
            negativeButtonMessage = "Cancel";
        }

        if (positiveButtonMessage.equals("")) {
            positiveButtonMessage = "Sure";
        }

        if (dialogHeaderMessage.equals("")) {
            textViewWelriRixHeader.setVisibility(View.GONE);
        } else {
            textViewWelriRixHeader.setVisibility(View.VISIBLE);
            textViewWelriRixHeader.setText(dialogHeaderMessage);
        }


        textViewWelriRixDialogMessage.setText(alertMessage);

        buttonWelriRixDialogNegative.setText(negativeButtonMessage);
        buttonWelriRixDialogPositive.setText(positiveButtonMessage);

        imageViewWelriRixIcon.setImageResource(iconResource);

        buttonWelriRixDialogPositive.setOnClickListener(this);
        imageViewWelriRixClose.setOnClickListener(this);

        // The negative button gets a click listener only when it is shown; by default it stays
        // hidden.
        if (showNegativeButton) {

            buttonWelriRixDialogNegative.setVisibility(View.VISIBLE);
            buttonWelriRixDialogNegative.setOnClickListener(this);

        } else {
            buttonWelriRixDialogNegative.setVisibility(View.GONE);
        }

        if (showPositiveButton) {

            buttonWelriRixDialogPositive.setVisibility(View.VISIBLE);
            buttonWelriRixDialogPositive.setOnClickListener(this);

        } else {
            buttonWelriRixDialogPositive.setVisibility(View.GONE);
        }


    }

    /**
     * Ignored when the context is not an Activity or the Activity is finishing, so no window is
     * added for an Activity that is going away.
     */
    @Override
    public void show() {

        if (this.context != null) {

            if (this.context instanceof Activity) {

                if (!((Activity) this.context).isFinishing()) {
                    super.show();
                }
            }
        }
    }

    /**
     * Same guard as show, so a listener's dismiss call has no effect for a non-Activity or
     * finishing context.
     */
    @Override
    public void dismiss() {
        if (this.context != null) {

            if (this.context instanceof Activity) {

                if (!((Activity) this.context).isFinishing()) {
                    super.dismiss();
                }
            }
        }
    }

    private void initComponents() {

        imageViewWelriRixIcon = findViewById(R.id.iv_sq_alert);
        imageViewWelriRixClose = findViewById(R.id.iv_sq_dialog_close);
        textViewWelriRixDialogMessage = findViewById(R.id.tv_sq_dialog);
        buttonWelriRixDialogNegative = findViewById(R.id.btn_sq_dialog_negative);
        buttonWelriRixDialogPositive = findViewById(R.id.btn_sq_dialog_positive);
        textViewWelriRixHeader = findViewById(R.id.tv_sq_dialog_header);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Reports first, then logs a store change when store_id is set. With saved store 12
            // and target 15, the label is Update12 and the action is From 12 to 15.
            case R.id.btn_sq_dialog_positive: {

                if (onAlertDialogListener != null) {


                    onAlertDialogListener.onPositiveChoiceSelected(this, requestCode, bundleWelriRix);
                }

                if (StringUtils.isNotEmpty(storeId)) {
                    FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
                    firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getContext().getClass().getSimpleName()));
                    firebaseEventModel.setEventName("ChangeStore");
                    firebaseEventModel.setEventCategory("Change Store Select");
                    firebaseEventModel.setEventLabel("Update" + storeIDLocal);
                    firebaseEventModel.setEventAction("From " + storeIDLocal + " to " + storeId);
                    firebaseEventModel.setEventValue(0);
                    UtilityMethods.postFirebaseEvent(getContext(), firebaseEventModel, null);
                }

            }
            break;

            // Same order as the positive case, with the fixed label marking that the store is
            // kept.
            case R.id.btn_sq_dialog_negative: {

                if (onAlertDialogListener != null) {

                    onAlertDialogListener.onNegativeChoiceSelected(this, requestCode, bundleWelriRix);
                }

                if (StringUtils.isNotEmpty(storeId)) {
                    FirebaseEventModel firebaseEventModel = new FirebaseEventModel();
                    firebaseEventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getContext().getClass().getSimpleName()));
                    firebaseEventModel.setEventName("ChangeStore");
                    firebaseEventModel.setEventCategory("Change Store Select");
                    firebaseEventModel.setEventLabel("don’t change");
                    firebaseEventModel.setEventAction("From " + storeIDLocal + " to " + storeId);
                    firebaseEventModel.setEventValue(0);
                    UtilityMethods.postFirebaseEvent(getContext(), firebaseEventModel, null);
                }

            }
            break;

            // The close icon only notifies the listener; no analytics event is posted, and the
            // dialog stays open unless the listener dismisses it.
            case R.id.iv_sq_dialog_close: {

                if (onAlertDialogListener != null) {

                    onAlertDialogListener.onDialogClosed(this, requestCode, bundleWelriRix);
                }

            }
            break;

        }
    }
}
