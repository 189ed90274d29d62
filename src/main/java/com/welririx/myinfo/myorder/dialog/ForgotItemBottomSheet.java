/*
 * Bottom sheet that invites the user to add forgotten items. It fills the sheet with its layout
 * and adjusts the window's dim and animation. Tapping the add button opens the home page and
 * closes the sheet.
 */
package com.welririx.myinfo.myorder.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welririx.R;
import com.welririx.utils.ActivityUtils;

public class ForgotItemBottomSheet extends BottomSheetDialogFragment {

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getActivity(), R.layout.bottom_sheet_start_to_add, null);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();

            // Dims the screen behind the sheet to 70% and uses the DialogAnimation style for
            // entering and leaving; the attributes take effect only once they are written back
            // with setAttributes.
            wlp.dimAmount = 0.7f;
            wlp.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(wlp);
        }
        initViews(contentView);
    }

    private void initViews(View contentView) {
        if(contentView != null){
            // add_more_item is looked up without a null check, so the inflated layout must contain
            // it.
            TextView add = contentView.findViewById(R.id.add_more_item);
            add.setOnClickListener(v -> {
                // Navigation happens before dismissal, so the fragment is still attached when
                // getActivity and startActivity run.
                startActivity(ActivityUtils.getIntentFor(getActivity() , ActivityUtils.ACTIVITIES.HOME_PAGE));
                dismiss();
            });
        }
    }
}
