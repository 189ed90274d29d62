/*
 * Requests to add or replace a fragment by id, passing a Bundle and a back-stack flag.
 */
package com.welririx.interfaces;

import android.os.Bundle;

public interface OnFragmentAddRequested {
    void onFragmentAddRequested(int fragmentId, Bundle bundle, boolean isBackStackEnabled);
    void onFragmentReplaceRequested(int fragmentId, Bundle bundle, boolean isBackStackEnabled);
}
