package com.welririx.views.customviews;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This will be the endless scrolling listener for RecyclerView.
 */
public abstract class OnScrollPaginationListener extends RecyclerView.OnScrollListener {

    public OnScrollPaginationListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    LinearLayoutManager layoutManager;

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();

        int totalItemCount = layoutManager.getItemCount();

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // Check if end of page is reached and if it's last page or not

        if (!isLoading() && !isLastPage() && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0)  // Load more items
            loadMoreItems();
    }
}
