/*
 * Forwards RecyclerView scroll-state changes to an OnRecyclerViewScrollListener taken from the
 * Context given to the constructor. Dragging, idle and settling each map to one interface method,
 * with the RecyclerView passed through. Scroll distances are not forwarded.
 */
package com.welririx.utils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.interfaces.OnRecyclerViewScrollListener;

public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener{

    private Context context;
    private OnRecyclerViewScrollListener onRecyclerViewScrollListener;

    public RecyclerViewScrollListener(Context context){
        this.context = context;
        // Only a Context that implements the interface becomes the target. Otherwise the listener
        // stays null and every state change is ignored.
        if(context != null && context instanceof OnRecyclerViewScrollListener){
            this.onRecyclerViewScrollListener =  (OnRecyclerViewScrollListener)context;
        }
    }

    /**
     * Leaves the target null, so an instance made this way reacts to no scroll state.
     */
    public RecyclerViewScrollListener(){

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // Any state other than these three falls through the switch with no call.
        switch (newState){
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if(onRecyclerViewScrollListener != null)
                    onRecyclerViewScrollListener.OnRecyclerViewScrollStateDragging(recyclerView);
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                if(onRecyclerViewScrollListener != null)
                    onRecyclerViewScrollListener.OnRecyclerViewScrollStateIdle(recyclerView);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if(onRecyclerViewScrollListener != null)
                    onRecyclerViewScrollListener.OnRecyclerViewScrollStateSettling(recyclerView);
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }
}
