/*
 * Dialog callbacks for positive choice, negative choice and close, each given the dialog, an int
 * and an extras Bundle.
 */
package com.welririx.interfaces;

import android.app.Dialog;
import android.os.Bundle;

public interface OnAlertDialogListener {
    void onPositiveChoiceSelected(Dialog dialog, int i, Bundle extra);

    void onNegativeChoiceSelected(Dialog dialog, int i, Bundle extra);

    void onDialogClosed(Dialog dialog, int i, Bundle extra);
}
