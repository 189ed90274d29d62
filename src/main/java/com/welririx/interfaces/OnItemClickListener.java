/*
 * Item click callback that carries the RecyclerView, the clicked view and its position.
 */
package com.welririx.interfaces;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
    void onClick(RecyclerView childView, View view, int position);
}
