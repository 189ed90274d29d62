/*
 * Shows a confirmation dialog listing the other orders combined with this one and, on
 * confirmation, opens the cancel-order screen for the given order. The dialog takes its context
 * from the held fragment and will not show once that fragment has no context. It launches the
 * cancel screen through the fragment, so the result returns to that fragment's onActivityResult
 * under the cancel request code.
 */
package com.welririx.myinfo.myorder.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.myinfo.myorder.activites.CancelOrderActivity;
import com.welririx.utils.AppConstants;

public class CancelCombinedOrderDialog extends AppCompatDialog implements View.OnClickListener {

    private final Fragment fragment;
    /**
     * order_id is forwarded as the cancel screen's "orderDBID" extra; increment_ids is only
     * displayed, as given, in the dialog text.
     */
    private final String order_id,increment_ids;

    public CancelCombinedOrderDialog(Fragment fragment, String order_id, String increment_ids) {
        super(fragment.getContext());
        this.fragment =fragment;
        this.order_id = order_id;
        this.increment_ids = increment_ids;
    }

    @Override
    public void show() {
        if (fragment.getContext() != null){
            super.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_combine_orders);
        TextView tv = (TextView) findViewById(R.id.other_combine_orders);
        if (tv != null) {
            tv.setText(increment_ids);
        }
        TextView YES = (TextView) findViewById(R.id.proceed_yes);
        TextView NO = (TextView) findViewById(R.id.proceed_no);
        if (NO != null) {
            NO.setOnClickListener(this);
        }
        if (YES != null) {
            YES.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proceed_yes:
                Intent intent = new Intent(fragment.getContext(), CancelOrderActivity.class);
                intent.putExtra("orderDBID",order_id);
                fragment.startActivityForResult(intent,AppConstants.RequestCodes.REQUEST_CANCEL_ORDER);
                // The dialog closes only after the launch, and the result is delivered to the
                // fragment rather than to this dialog, so closing it loses nothing.
                dismiss();
                break;
            case R.id.proceed_no:
                dismiss();
                break;
            default:
                break;
        }
    }
}
