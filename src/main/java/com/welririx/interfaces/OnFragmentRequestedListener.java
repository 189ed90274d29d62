/*
 * Requests a fragment by id, with an extras Bundle and a back-stack flag.
 */
package com.welririx.interfaces;

import android.os.Bundle;

public interface OnFragmentRequestedListener {
    void onFragmentRequested(int requestedFragment, Bundle extra, boolean isBackStackEnabled);
}
