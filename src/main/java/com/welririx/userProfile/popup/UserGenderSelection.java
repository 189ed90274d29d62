/*
 * Opens an untitled dialog offering three gender choices; tapping one writes "Male", "Female" or
 * "Other" into the EditText given to the constructor and closes the dialog.
 */
package com.welririx.userProfile.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.welririx.R;

public class UserGenderSelection {
    private Activity activity;
    private EditText textView;
    private Context context;

    public UserGenderSelection(Context context, Activity activity, EditText textView) {
        this.context = context;
        this.activity = activity;
        this.textView = textView;
    }

    public void showDialog() {


        // The dialog is built on the activity rather than the separate context argument, and a new
        // one is created on every call.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.user_gender_layout);
        TextView maleView = dialog.findViewById(R.id.tv_gender_male);
        TextView femaleView = dialog.findViewById(R.id.tv_full_gender_female);
        TextView otherView = dialog.findViewById(R.id.tv_gender_other);
        maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("Male");
                dialog.dismiss();
            }
        });
        femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("Female");
                dialog.dismiss();
            }
        });
        otherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText("Other");
                dialog.dismiss();
            }
        });

        dialog.show();
        // Set after show; on Android, enabling cancel-on-touch-outside also marks the dialog
        // cancelable, so the earlier setCancelable(false) no longer holds and an outside tap or
        // back press closes it without changing the text.
        dialog.setCanceledOnTouchOutside(true);
    }


}
