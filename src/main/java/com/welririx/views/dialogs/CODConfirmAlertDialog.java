/*
 * Asks the user to choose between yes and no, each tied to a Runnable given at construction, with
 * a close icon that only dismisses. Every button click first tries to dismiss and then runs the
 * matching Runnable if one was supplied. show and dismiss are both gated on the hosting Activity's
 * state, so a non-Activity context never shows the dialog.
 */
package com.welririx.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.welririx.R;

public class CODConfirmAlertDialog extends Dialog implements View.OnClickListener {

    private Context context;

    Runnable yesFreeDelivery;
    Runnable noFreeDelivery;

    public CODConfirmAlertDialog(Context context, Runnable noFreeDelivery ,Runnable yesFreeDelivery) {
        super(context);
        this.context = context;
        this.noFreeDelivery = noFreeDelivery;
        this.yesFreeDelivery = yesFreeDelivery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, because Android rejects
        // window feature requests after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_cod_free_delivery_confirm_dialog);

        initComponents();
    }

    @Override
    public void show() {
        // Only shown while hosted by a running Activity
        boolean isAlive = false;
        // A finishing Activity also blocks showing, and a null or non-Activity context leaves
        // isAlive false.
        if (context != null
                && context instanceof Activity) {
            isAlive = !((Activity) context).isFinishing();
        }

        if (isAlive) {
            super.show();
        }
    }

    /**
     * Dismissing happens only for an Activity context that is not yet destroyed, including one
     * that is finishing. For any other context this does nothing.
     */
    @Override
    public void dismiss() {
        boolean isDeadActivity = true;
        if (context != null
                && context instanceof Activity) {
            // isDestroyed exists only from API 17, so on older versions an Activity context is
            // never treated as dead and dismiss always proceeds.
            isDeadActivity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && ((Activity) context).isDestroyed();
        }

        if (!isDeadActivity) {
            super.dismiss();
        }
    }

    private void initComponents(){
        findViewById(R.id.icon_close).setOnClickListener(this);
        findViewById(R.id.btn_yes_free_delivery).setOnClickListener(this);
        findViewById(R.id.btn_no_free_delivery).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The Runnable runs after the dismiss call even when that call did nothing, so a
            // callback cannot rely on the dialog having closed.
            case R.id.btn_no_free_delivery:
                dismiss();
                if (noFreeDelivery != null) {
                    noFreeDelivery.run();
                }
                break;
            case R.id.btn_yes_free_delivery:
                dismiss();
                if(yesFreeDelivery != null) {
                    yesFreeDelivery.run();
                }
                break;
            case R.id.icon_close:
                dismiss();
                break;
        }
    }
}
