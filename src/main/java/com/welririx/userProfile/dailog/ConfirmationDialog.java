/*
 * Shows a fixed confirmation prompt for deleting a linked account and reports the user's answer
 * back to the hosting context. The constructor stores the context, a wallet flag and a token or
 * id. onCreate builds the layout and routes both buttons and the close icon to onClick. onClick
 * passes yes or no, together with the stored flag and token, to the context's
 * OnPaymentModeClickListener callback. show and dismiss only act while the context is an Activity
 * that is not finishing.
 */
package com.welririx.userProfile.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.userProfile.listener.OnPaymentModeClickListener;

public class ConfirmationDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private boolean showNegativeButton;
    private int iconResource = R.drawable.ic_alert;
    private int requestCode;
    private String positiveButtonMessage;
    private String negativeButtonMessage;
    private String dialogHeaderMessage;
    private ImageView imageViewWelriRixIcon;
    private ImageView imageViewWelriRixClose;
    private TextView textViewWelriRixDialogMessage;
    private Button buttonWelriRixDialogNegative;
    private Button buttonWelriRixDialogPositive;
    private Bundle bundleWelriRix;
    private TextView textViewWelriRixHeader;
    private OnPaymentModeClickListener onPaymentModeClickListener;
    private boolean iswallet;
    private String tokenorId;

    public ConfirmationDialog(Context context, boolean iswallet, String tokenorId) {
        super(context);
        this.context = context;
        this.tokenorId = tokenorId;
        // The context must implement OnPaymentModeClickListener, or this cast throws
        // ClassCastException as soon as the dialog is constructed.
        this.onPaymentModeClickListener = (OnPaymentModeClickListener) context;
        this.iswallet = iswallet;
    }

    private void initComponents() {
        imageViewWelriRixIcon = (ImageView) findViewById(R.id.iv_sq_alert);
        imageViewWelriRixClose = (ImageView) findViewById(R.id.iv_sq_dialog_close);
        textViewWelriRixDialogMessage = (TextView) findViewById(R.id.tv_sq_dialog);
        buttonWelriRixDialogNegative = (Button) findViewById(R.id.btn_sq_dialog_negative);
        buttonWelriRixDialogPositive = (Button) findViewById(R.id.btn_sq_dialog_positive);
        textViewWelriRixHeader = (TextView) findViewById(R.id.tv_sq_dialog_header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_star_quik_dialog);
        // Views are looked up only after setContentView, since findViewById searches the layout
        // that call inflated.
        initComponents();
        negativeButtonMessage = "Cancel";
        positiveButtonMessage = "Sure";
        textViewWelriRixHeader.setText(dialogHeaderMessage);
        textViewWelriRixDialogMessage.setText("Are you sure want to delete the linked account");
        buttonWelriRixDialogNegative.setText(negativeButtonMessage);
        buttonWelriRixDialogPositive.setText(positiveButtonMessage);
        imageViewWelriRixIcon.setImageResource(iconResource);
        buttonWelriRixDialogPositive.setOnClickListener(this);
        buttonWelriRixDialogNegative.setOnClickListener(this);
        imageViewWelriRixClose.setOnClickListener(this);
    }

    @Override
    public void show() {
        // When the context is not an Activity, or is one that is finishing, nothing is shown, so
        // the dialog is not attached to a window that is going away.
        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.show();
            }
        }
    }

    @Override
    public void dismiss() {
        // Same guard as show: with a non-Activity or finishing context the call leaves the dialog
        // as it is.
        if (context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The close icon and the negative button share one path: dismiss first, then report
            // false with the stored wallet flag and token.
            case R.id.iv_sq_dialog_close:
            case R.id.btn_sq_dialog_negative:
                dismiss();
                onPaymentModeClickListener.onPaymentClickListener(false, iswallet, tokenorId);
                break;
            // The positive button reports true before dismissing, the reverse of the order used on
            // the cancel path.
            case R.id.btn_sq_dialog_positive:
                onPaymentModeClickListener.onPaymentClickListener(true, iswallet, tokenorId);
                dismiss();
                break;
        }
    }


}
