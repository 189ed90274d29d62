/*
 * Bottom sheet that asks a new user how to set their location: detect it by GPS, choose it
 * manually, or skip. setupDialog inflates the layout, calls initComponent to route every button to
 * onClick, makes the sheet non-cancelable and logs open events to Firebase and CleverTap, then
 * sets the window's dim and animation. Each tap logs a Firebase tap event, asks the host to start
 * the matching flow if the host is NewMainActivity, and dismisses the sheet.
 */
package com.welririx.location;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welririx.R;
import com.welririx.home.activities.NewMainActivity;
import com.welririx.models.FirebaseEventModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class DetectGpsBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    private View contentView;
    private View textClose;

    private void initComponent(View view) {

        view.findViewById(R.id.btn_detect_gps).setOnClickListener(this);
        textClose = view.findViewById(R.id.text_close);
        textClose.setOnClickListener(this);
        // The skip option is shown only when enabled in remote config
        if (WelriRixPreference.getRemoteConfig().getShowSkipLocation() == 1) {
            textClose.setVisibility(View.VISIBLE);
        } else {
            textClose.setVisibility(View.GONE);
        }
        view.findViewById(R.id.text_location_manually).setOnClickListener(this);
        // Back presses and outside touches cannot close the sheet, so only the buttons here
        // dismiss it.
        setCancelable(false);
        // Open events are sent from initComponent, so they fire each time setupDialog builds the
        // content.
        sendNewUserLocationOpenEvent();
        sendCTLocationOpen();
    }

    @Override
    public void setupDialog(Dialog dialog, int i) {
        super.setupDialog(dialog, i);
        contentView = View.inflate(getContext(), R.layout.bottom_sheet_detect_gps, null);
        dialog.setContentView(contentView);
        // initComponent runs after setContentView, so the views it looks up are already attached
        // to the dialog.
        initComponent(contentView);
        setWindowSettings(dialog);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    private void setWindowSettings(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // A dim of 0.7 darkens the screen behind the sheet to 70 percent.
            windowParams.dimAmount = 0.7f;
            windowParams.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_detect_gps) {
            sendNewUserLocationTapEvent("Detect");
            // Other host activities still get the tap event and the dismissal, but no location
            // flow.
            if (getActivity() instanceof NewMainActivity) {
                ((NewMainActivity) getActivity()).startLocationPermissionsFlow();
            }
            dismiss();
        } else if (id == R.id.text_location_manually) {
            sendNewUserLocationTapEvent("Manually");
            UtilityMethods.sendNoLocationOpenEventNew(getActivity(), "New User Manually");
            UtilityMethods.sendNoLocationOpenEvent(getContext(), "New User Manually");
            if (getActivity() instanceof NewMainActivity) {
                ((NewMainActivity) getActivity()).openChooseLocation(null, null, null, 8);
            }
            dismiss();
        } else if (id == R.id.text_close) {
            sendNewUserLocationTapEvent("Skip");
            UtilityMethods.sendNoLocationOpenEventNew(getActivity(), "New User Skip");
            UtilityMethods.showNoLocationSnackbar(getActivity(), null, "New User Skip");
            dismiss();
        }
    }

    public void sendNewUserLocationOpenEvent() {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        // The screen name is mapped from the host activity's simple class name, so this needs an
        // attached activity; a null getActivity() would throw here.
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
        eventModel.setEventName("NewUserLocationPopup");
        eventModel.setEventCategory("New User Location Popup Open");
        eventModel.setEventAction("New Location popup open");
        eventModel.setEventLabel("New Location popup open");
        eventModel.setEventValue(0);

        UtilityMethods.postFirebaseEvent(getActivity(), eventModel, null);
    }

    public void sendCTLocationOpen() {
        // The CleverTap event is built as a map whose keys name the event, type and source.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Event Name", "Location Open");
        hashMap.put("Type", "New User");
        hashMap.put("Source", "Home");
        UtilityMethods.postCleverTapCustomEvent(getActivity(), hashMap);
    }

    /**
     * The label tells which option was tapped; onClick passes Detect, Manually or Skip.
     */
    public void sendNewUserLocationTapEvent(String label) {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
        eventModel.setEventName("NewUserLocationPopup");
        eventModel.setEventCategory("New User Location Popup Action");
        eventModel.setEventAction("Tap");
        eventModel.setEventLabel(label);
        eventModel.setEventValue(0);
        UtilityMethods.postFirebaseEvent(getActivity(), eventModel, null);
    }
}
