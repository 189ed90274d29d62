/*
 * Non-dismissable bottom sheet that shows a maintenance title and description taken from its
 * arguments, with an optional action button that opens a URL. Back, outside touches, swipe-to-hide
 * and dragging are all blocked, so the sheet stays until its host removes it or the action link
 * takes the user elsewhere. Opening the sheet posts an analytics event.
 */
package com.welririx.views.bottomsheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welririx.R;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class MaintenancePageBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Set in initComponents and read only when the action button is clicked.
     */
    private String actionUrl;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.dialog_maintenance, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            // Hiding is turned off so the sheet cannot be swiped away.
            bottomSheetBehavior.setHideable(false);
        }
        // Also blocks the back button and outside touches.
        setCancelable(false);
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // A drag is snapped back to expanded, keeping the sheet fully shown.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.5f;
            windowParams.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(windowParams);
        }
        initComponents(view);
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Event Name", "App maintenance pop up - open");
        properties.put("App version - existing", "3.3.21");
        UtilityMethods.postCleverTapCustomEvent(getContext(), properties);
    }

    private void initComponents(View view) {
        Bundle bundle = getArguments();

        // Reads the "title", "description", "action_title" and "action_url" arguments; any missing
        // key yields null.
        String title = bundle.getString("title");
        String description = bundle.getString("description");
        String actionTitle = bundle.getString("action_title");
        actionUrl = bundle.getString("action_url");

        TextView dialogTitle = view.findViewById(R.id.text_title);
        TextView dialogMessage = view.findViewById(R.id.text_message);
        Button button = view.findViewById(R.id.btn_action);

        dialogTitle.setText(title);
        dialogMessage.setText(description);
        // With no action title, the button is hidden and never gets a listener, so showActionLink
        // cannot run.
        if (StringUtils.isNotEmpty(actionTitle)) {
            button.setVisibility(View.VISIBLE);
            button.setText(actionTitle);
            button.setOnClickListener(this);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_action) {
            // Asks the utility to disable the tapped button for 1000 ms before the link opens.
            UtilityMethods.disableViewFor(view, 1000);
            showActionLink();
        }
    }

    private void showActionLink() {
        // actionUrl is parsed as given, and the system picks an app to view it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
        startActivity(intent);
    }
}
