/*
 * Bottom sheet that prompts for an app update through the Play Core in-app update API, in a soft
 * or a forced mode. The "is_cancelable" argument chooses the mode. Soft mode shows the remote
 * config's soft title and message with close and remind-later buttons and requests a flexible
 * update. Forced mode shows the force text, hides those buttons, blocks dismissal and dragging,
 * and requests an immediate update. setupDialog must run initArguments first because every later
 * step reads isCancelable, remoteConfiguration or appUpdateManager; opening the sheet and starting
 * an update each post an analytics event.
 */
package com.welririx.views.bottomsheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.IntentSender;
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
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.welririx.R;
import com.welririx.models.RemoteConfiguration;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class AppUpdateBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    private BottomSheetBehavior bottomSheetBehavior;
    Button btnUpdateNow;
    /**
     * Defaults to soft mode until initArguments reads the argument.
     */
    boolean isCancelable = true;
    private RemoteConfiguration remoteConfiguration;
    private AppUpdateManager appUpdateManager;
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        initArguments();
        @SuppressLint("InflateParams") View view=View.inflate(getContext(), R.layout.dialog_app_update,null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The inflated view's parent is the sheet container, and its layout params carry the
        // BottomSheetBehavior; turning off hiding in forced mode stops swipe-to-dismiss.
        CoordinatorLayout.Behavior behavior=((CoordinatorLayout.LayoutParams)((View)view.getParent()).getLayoutParams()).getBehavior();
        if(behavior!=null&&behavior instanceof BottomSheetBehavior){
            BottomSheetBehavior bottomSheetBehavior=(BottomSheetBehavior)behavior;
            bottomSheetBehavior.setHideable(isCancelable);
        }
        // With false, the back button and outside touches no longer close the sheet.
        setCancelable(isCancelable);
        bottomSheetBehavior=BottomSheetBehavior.from((View)view.getParent());
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        if (!isCancelable) {
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // In forced mode, any drag is snapped back to expanded, so the sheet cannot be
                    // pulled down.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
        Window window = dialog.getWindow();
        if(window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // Dims the content behind the sheet by half.
            windowParams.dimAmount = 0.5f;
            windowParams.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(windowParams);
        }
        initComponents(view);
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Event Name", "App update pop up - open");
        // The existing version is a fixed literal here, not read from the build.
        properties.put("App version - existing", "3.3.21");
        UtilityMethods.postCleverTapCustomEvent(getContext(), properties);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        remoteConfiguration = WelriRixPreference.getRemoteConfig();
        // A missing "is_cancelable" key falls back to true, which is soft mode.
        isCancelable = bundle.getBoolean("is_cancelable", true);
        appUpdateManager = AppUpdateManagerFactory.create(getActivity());
    }

    private void initComponents(View view) {
        TextView remind_later = view.findViewById(R.id.text_remind_later);
        TextView close = view.findViewById(R.id.text_view_close);
        TextView dialogTitle = view.findViewById(R.id.text_title);
        TextView dialogMessage = view.findViewById(R.id.text_message);
        btnUpdateNow = view.findViewById(R.id.btn_update_now);

        // Close and remind-later get click listeners only in soft mode; in forced mode, only the
        // update button responds.
        if(isCancelable) {
            dialogTitle.setText(remoteConfiguration.getSoftTitle());
            dialogMessage.setText(remoteConfiguration.getSoftMessage());
            close.setVisibility(View.VISIBLE);

            close.setOnClickListener(this);
            remind_later.setVisibility(View.VISIBLE);
            remind_later.setOnClickListener(this);
        } else {
            dialogTitle.setText(remoteConfiguration.getForceTitle());
            dialogMessage.setText(remoteConfiguration.getForceMessage());
            close.setVisibility(View.INVISIBLE);
            remind_later.setVisibility(View.INVISIBLE);
        }
        btnUpdateNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_update_now) {
            showUpdateApp();
        } else if (id == R.id.text_remind_later || id == R.id.text_view_close) {
            // Dismisses even if the host's state has already been saved, rather than throwing.
            dismissAllowingStateLoss();
        }
    }

    private void showUpdateApp() {
        // Asynchronous. Nothing happens if no update is available or the requested type is not
        // allowed, and there is no failure listener.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener((AppUpdateInfo appUpdateInfo) -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Each mode is gated on its requested type being allowed. The requested type follows
                // isCancelable: IMMEDIATE when forced, FLEXIBLE otherwise.
                if (appUpdateInfo.isUpdateTypeAllowed(!isCancelable?AppUpdateType.IMMEDIATE:AppUpdateType.FLEXIBLE)) {
                    try {
                        // Starts the update flow of the chosen type, with 168 as the request code,
                        // on the hosting activity. The confirmation event is posted only if this
                        // call does not throw.
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                !isCancelable?AppUpdateType.IMMEDIATE:AppUpdateType.FLEXIBLE,
                                getActivity(),
                                168);

                        HashMap<String, Object> properties = new HashMap<>();
                        properties.put("Event Name", "App update confirmation");
                        properties.put("App version - existing", "3.3.21");
                        // Version code of the update on offer, as reported by Play Core.
                        properties.put("App version - new", appUpdateInfo.availableVersionCode());
                        UtilityMethods.postCleverTapCustomEvent(getContext(), properties);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
