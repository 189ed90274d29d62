/*
 * Long-click callback that carries the clicked view and its position.
 */
package com.welririx.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    void onClick(View view, int position);
}
