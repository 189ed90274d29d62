/*
 * Builds the dialog from a context and an optional bundle. onCreate removes the title bar,
 * inflates the layout, wires the two dismiss controls and then fills in the message. Both show and
 * dismiss act only while the context is an Activity that is not finishing.
 */
package com.welririx.omnichannel.dialog;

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

/**
 * Dialog that shows an error message taken from the bundle. The close icon and the Continue
 * button dismiss it.
 */
public class BarCodeErrorDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so show and dismiss can check the Activity's state.
     */
    private Context context;
    private Bundle bundleWelriRix;
    private Button btnContinue;
    private ImageView ivSqDialogClose;
    private TextView tvSqError;

    public BarCodeErrorDialog(Context context, Bundle bundleWelriRix) {
        super(context);
        this.context = context;
        this.bundleWelriRix = bundleWelriRix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_barcode_error_dailog);

        initComponents();
        // The message is read from the "welriRixAlertMessage" key. With a null bundle, the text
        // view keeps whatever its layout sets.
        if (bundleWelriRix != null) {
            String message = bundleWelriRix.getString("welriRixAlertMessage");
            bundleWelriRix.getInt("dialogflag");
            tvSqError.setText(message);
        }
    }

    @Override
    public void show() {
        // With a non-Activity context, such as an application context, or a finishing Activity,
        // this call does nothing and the dialog never appears.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // The same gate as show: once the Activity is finishing, dismiss leaves the dialog as it
        // is.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's content view.
     */
    private void initComponents() {
        ivSqDialogClose = findViewById(R.id.iv_sq_dialog_close);
        tvSqError = findViewById(R.id.tv_sq_error);
        btnContinue = findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(this);
        ivSqDialogClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close icon and the Continue button are handled alike; any other view id is ignored.
        if (v.getId() == R.id.iv_sq_dialog_close || v.getId() == R.id.btn_continue) {
            dismiss();
        }
    }
}
