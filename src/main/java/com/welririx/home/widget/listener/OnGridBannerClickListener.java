/*
 * A callback that receives the tapped item's adapter position and the view that was clicked.
 */
package com.welririx.home.widget.listener;

import android.view.View;

public interface OnGridBannerClickListener {
    void onClickListener(int position, View view);
}
