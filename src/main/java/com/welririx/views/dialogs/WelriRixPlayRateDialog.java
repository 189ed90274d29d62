/*
 * Shows a non-cancelable message with a positive button and an optional negative one, reusing the
 * alert layout but binding only the message and the two buttons. The message, the negative-button
 * flag and the request code come from the constructor, while the listener is supplied through
 * setOnAlertDialogListener. A tap dismisses the dialog and then reports the choice with the
 * request code. As in WelriRixAlertDialog, show and dismiss act only for a non-finishing Activity
 * context.
 */
package com.welririx.views.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.welririx.R;
import com.welririx.interfaces.OnAlertDialogListener;

public class WelriRixPlayRateDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private String alertMessage;
    private boolean showNegativeButton;
    private int requestCode;
    private OnAlertDialogListener onAlertDialogListener;
    private TextView textViewWelriRixDialogMessage;
    private Button buttonWelriRixDialogNegative, buttonWelriRixDialogPositive;

    public WelriRixPlayRateDialog(Context context, String alertMessage, boolean showNegativeButton, int requestCode) {
        super(context);
        this.context = context;
        this.alertMessage = alertMessage;
        this.showNegativeButton = showNegativeButton;
        this.requestCode = requestCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_star_quik_dialog);
        // Back presses and outside touches do not close it. The shared layout's close icon gets no
        // listener here, so only the buttons end the dialog.
        setCancelable(false);
        initComponents();
        textViewWelriRixDialogMessage.setText(alertMessage);
        buttonWelriRixDialogPositive.setOnClickListener(this);
        if (showNegativeButton) {
            buttonWelriRixDialogNegative.setVisibility(View.VISIBLE);
            buttonWelriRixDialogNegative.setOnClickListener(this);
        } else {
            buttonWelriRixDialogNegative.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // Ignored unless the context is an Activity that is not finishing.
        if (this.context != null) {
            if (this.context instanceof Activity) {
                if (!((Activity) this.context).isFinishing()) {
                    super.show();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Same guard as show. Because onClick dismisses through this method, a finishing Activity
        // leaves the dialog open while the callback still runs.
        if (this.context != null) {
            if (this.context instanceof Activity) {
                if (!((Activity) this.context).isFinishing()) {
                    super.dismiss();
                }
            }
        }
    }

    private void initComponents() {
        textViewWelriRixDialogMessage = findViewById(R.id.tv_sq_dialog);
        buttonWelriRixDialogNegative = findViewById(R.id.btn_sq_dialog_negative);
        buttonWelriRixDialogPositive = findViewById(R.id.btn_sq_dialog_positive);
    }

    /**
     * The only way to set the listener that receives callbacks; the constructor takes none.
     */
    public void setOnAlertDialogListener(OnAlertDialogListener onAlertDialogListener) {
        this.onAlertDialogListener = onAlertDialogListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sq_dialog_positive: {
                // Clicks act when the context implements OnAlertDialogListener or a listener is
                // set. The callback still goes to the listener set by the setter, and the bundle
                // passed is always null.
                if (context instanceof OnAlertDialogListener || onAlertDialogListener != null) {
                    dismiss();
                    if (onAlertDialogListener != null) {
                        onAlertDialogListener.onPositiveChoiceSelected(this, requestCode, null);
                    }
                }
            }
            break;
            case R.id.btn_sq_dialog_negative: {
                // Mirrors the positive case, dismissing before reporting the negative choice with
                // the same request code.
                if (context instanceof OnAlertDialogListener || onAlertDialogListener != null) {
                    dismiss();
                    if (onAlertDialogListener != null) {
                        onAlertDialogListener.onNegativeChoiceSelected(this, requestCode, null);
                    }
                }
            }
            break;
        }
    }
}
