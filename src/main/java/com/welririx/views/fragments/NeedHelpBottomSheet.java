/*
 * Bottom sheet that shows the need-help layout. setupDialog inflates the layout, removes the title
 * and makes the sheet's container transparent. It then sets how strongly the window dims the
 * screen behind it and which animation it uses to appear.
 */
package com.welririx.views.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welririx.R;

public class NeedHelpBottomSheet extends BottomSheetDialogFragment

{

    public static NeedHelpBottomSheet newInstance(Bundle data)
    {
        NeedHelpBottomSheet needHelpBottomSheet = new NeedHelpBottomSheet();
        needHelpBottomSheet.setArguments(data);
        return needHelpBottomSheet;
    }

    @Override
    public void setupDialog(Dialog dialog, int style)
    {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getActivity(), R.layout.bottom_sheet_need_help, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        params.getBehavior();

        View view = (View) contentView.getParent();
        // The container that wraps the content is cleared to transparent, so only the inflated
        // layout's own background is drawn.
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.9 darkens the screen
            // strongly.
            windowParams.dimAmount = 0.9f; // dim the background behind the bottom sheet
            windowParams.windowAnimations = R.style.DialogAnimation; // animation for the bottom sheet as it appears
            window.setAttributes(windowParams);
        }
    }
}
