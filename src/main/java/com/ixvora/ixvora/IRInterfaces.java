package com.ixvora.ixvora;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callbacks of the referral SDK. Each is handed to IxvoRaApi and answered once the value it asks
 * for is known.
 */
public interface IRInterfaces {

    interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    interface IRCloseButtonCallbackInterface {
        void onCloseButtonClick();
    }

    interface IRTrackReferrerCode {
        void referrerCode(String referrerCode);
    }

    interface IRTrackingCallback {
        void onTracked(String eventName, boolean success);
    }

    interface IxvoRaSharingInterface {
        void sharingDetails(String message, String imagePath);
    }

    interface ShareBtnViewInterface {
        void shareBtnView(View view);
    }

    interface UserDetailsCallback {
        void userDetails(String firstName, String lastName, String emailID);
    }
}
