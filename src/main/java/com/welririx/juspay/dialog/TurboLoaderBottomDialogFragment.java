/*
 * Shows a bottom sheet holding one text message, which newInstance stores under the "message"
 * argument. onViewCreated puts that text into the inflated layout and keeps the TextView so
 * updateMessage can replace the text later. setupDialog gives the dialog a title-less window, a
 * transparent container, a 0.7 dim and the DialogAnimation window animation.
 */
package com.welririx.juspay.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welririx.R;

public class TurboLoaderBottomDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "TurboLoaderBottomDialogFragment";
    private TextView textMessage;

    public static TurboLoaderBottomDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);

        TurboLoaderBottomDialogFragment fragment = new TurboLoaderBottomDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.turbo_loader_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments exist only when the fragment was built through newInstance; a directly
        // constructed instance has none.
        Bundle arguments = getArguments();
        textMessage = view.findViewById(R.id.text_message);
        textMessage.setText(arguments.getString("message"));
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Get the content View
        View contentView = View.inflate(getContext(), R.layout.turbo_loader_bottom_sheet, null);
        // The title feature must be requested before setContentView, because window features
        // cannot be requested once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // getWindow can return null, so the dim and the animation are applied only when a window
        // exists.
        Window mWindow = dialog.getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            mParams.dimAmount = 0.7f;
            mParams.windowAnimations = R.style.DialogAnimation;
            mWindow.setAttributes(mParams);
        }
    }

    /**
     * Relies on textMessage, which is set in onViewCreated, so this must not be called before the
     * view exists.
     */
    public void updateMessage(String message) {
        textMessage.setText(message);
    }
}
