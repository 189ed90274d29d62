/*
 * Asks the user to confirm handling the listed combined orders together. Confirming hands control
 * back to the order detail fragment, which fetches delivery slots with the address, and either
 * button closes the dialog. Showing is skipped when the fragment is null, so the confirm button
 * cannot reach a missing fragment.
 */
package com.welririx.myinfo.myorder.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.welririx.R;
import com.welririx.order.fragment.OrderDetailFragment;

public class CombinedOrderDialog extends AppCompatDialog implements View.OnClickListener {
    private final OrderDetailFragment orderDetailFragment;
    private final String increment_ids;
    /**
     * The context is passed separately from the fragment, and it is the context the dialog uses
     * for its window and views.
     */
    public CombinedOrderDialog(OrderDetailFragment orderDetailFragment, Context context, String increment_ids){
        super(context);
        this.orderDetailFragment = orderDetailFragment;
        this.increment_ids = increment_ids;
    }

    @Override
    public void show() {
        if (orderDetailFragment != null)
            super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_combine_orders);
        TextView tv = (TextView) findViewById(R.id.combined_orders);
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
                // Slot fetching is triggered first and the dialog closes afterwards; the fragment
                // carries on with the rest of the work.
                orderDetailFragment.getSlotsWithAddress();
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
