/*
 * Fragment item click callback that carries an item id, view, int and Bundle.
 */
package com.welririx.interfaces;

import android.os.Bundle;
import android.view.View;

public interface OnFragmentItemClickListener {
    void onFragmentItemClickListener(int itemId, View view, int i, Bundle bundle);
}
