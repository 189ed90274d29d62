/*
 * Item click callback that carries a view id, an extras Bundle and an int.
 */
package com.welririx.interfaces;

import android.os.Bundle;

public interface OnRecyclerViewItemClickListener {
    void onRecyclerViewItemClickListener(int viewId, Bundle extra, int i);
}
