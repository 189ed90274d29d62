/*
 * Bottom sheet with a close control and an action that returns to SQGVHomeActivity. setupDialog
 * inflates the layout, styles the window and wires both views to onClick. Both views dismiss the
 * sheet, and the action button starts the home activity first.
 */
package com.welririx.sqgv.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welririx.R;
import com.welririx.sqgv.activities.SQGVHomeActivity;

@SuppressWarnings("ALL")
public class SQGVPendingBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public static SQGVPendingBottomSheet newInstance(Bundle args) {
        SQGVPendingBottomSheet fragment = new SQGVPendingBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The layout is inflated with no parent; setContentView below attaches it to the dialog.
        View view = View.inflate(getActivity(), R.layout.voucher_scanned_pending, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams attr = window.getAttributes();
            // Dims the content behind by 90%, darker than the 0.7 used by the help sheet.
            attr.dimAmount = 0.9f;
            attr.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(attr);
        }
        initViews(view);
    }

    private void initViews(View view) {
        if (view != null) {
            view.findViewById(R.id.close_saved_coupon).setOnClickListener(this);
            // Both ids must exist in the layout, since findViewById results are used without a
            // null check.
            view.findViewById(R.id.action_nagetive).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_saved_coupon:
                dismiss();
                break;
            case R.id.action_nagetive:
                Intent intent = new Intent(getActivity(), SQGVHomeActivity.class);
                // With CLEAR_TOP, activities above an existing home instance in the task are
                // cleared instead of another copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dismiss();
                break;
        }
    }
}
