/*
 * Abstract holder base that adds one hook, notifyDatasetChanged, which subclasses implement to
 * refresh their content.
 */
package com.welririx.home.viewholder;

import android.view.View;

public abstract class HomeProductListViewHolder extends HomePageViewHolder {

    public HomeProductListViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void notifyDatasetChanged();
}
