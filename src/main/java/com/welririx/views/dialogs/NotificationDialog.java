/*
 * Shows a small titleless dialog with a message and a close button. The message comes from the
 * constructor, and errorCode matters only when it is 0 and the message is empty.
 */
package com.welririx.views.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.welririx.R;
import com.welririx.utils.StringUtils;
import com.welririx.views.customviews.CustomTextView;

public class NotificationDialog extends AppCompatDialog implements View.OnClickListener {
    private int errorCode;
    private Context context;
    private CustomTextView notificationText;
    private final String message;
    private AppCompatImageView notificationIcon;

    public NotificationDialog(Context context, int errorCode, String errorMessage) {
        super(context);
        this.errorCode = errorCode;
        this.context = context;
        message = errorMessage;
    }

    /**
     * Skips showing the dialog when the stored context is null.
     */
    @Override
    public void show() {
        if (context != null)
            super.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification);
        findViewById(R.id.action_close).setOnClickListener(this);
        // The icon view is bound here, but this class never changes it.
        notificationText = findViewById(R.id.notification_text);
        notificationIcon = findViewById(R.id.notification_icon);

        // errorCode 0 shows the given message, or the wrong-id/password string when it is empty.
        // Any other code shows the given message.
        if (errorCode == 0)
            if (StringUtils.isNotEmpty(message))
                notificationText.setText(message);
            else
                notificationText.setText(R.string.label_wrong_id_pass);
        else
            notificationText.setText(message);
    }

    /**
     * The close button is the only view that registers this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_close:
                dismiss();
                break;
        }
    }
}
