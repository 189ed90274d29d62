/*
 * Receives the RecyclerView on each scroll state change, with one method each for idle, dragging
 * and settling.
 */
package com.welririx.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRecyclerViewScrollListener {
    void OnRecyclerViewScrollStateIdle(RecyclerView recyclerView);
    void OnRecyclerViewScrollStateDragging(RecyclerView recyclerView);
    void  OnRecyclerViewScrollStateSettling(RecyclerView recyclerView);
}
