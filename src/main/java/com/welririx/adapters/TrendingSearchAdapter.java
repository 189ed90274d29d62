/*
 * Shows at most five trending search suggestions as rows with a trending-up icon and no delete
 * control. A tapped suggestion is passed to a TrendingClickCallBack. The adapter owns its list,
 * which updateResults clears, refills and refreshes. Each holder remembers the model it last
 * showed so its click handler can report it.
 */
package com.welririx.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.viewmodels.TrendingSearchModel;

import java.util.ArrayList;
import java.util.List;

public class TrendingSearchAdapter extends RecyclerView.Adapter<TrendingSearchAdapter.MyViewHolder> {

    /**
     * Final and owned by the adapter: updateResults copies entries in, so later changes to the
     * caller's list do not reach the rows.
     */
    private final List<TrendingSearchModel> trendingList = new ArrayList<>();
    TrendingClickCallBack callBack;

    @Override
    public TrendingSearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recent_words, parent, false);
        return new TrendingSearchAdapter.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(TrendingSearchAdapter.MyViewHolder holder, int position) {
        holder.populate(trendingList.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the row count at five: 3 items show 3 rows, while 8 items show only the first 5.
        return trendingList.size() <= 5 ? trendingList.size() : 5;
    }

    public void updateResults(List<TrendingSearchModel> list) {
        trendingList.clear();
        // An empty list leaves the adapter with no rows after the refresh.
        trendingList.addAll(list);
        notifyDataSetChanged();
    }

    public void setCallBack(TrendingClickCallBack callBack) {
        this.callBack = callBack;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TrendingSearchModel trendingSearchModel;
        private final TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvRecentWordItem);
            ImageView ivTrending = itemView.findViewById(R.id.image_icon);
            // The list_item_recent_words layout is reused here. The icon is swapped for the
            // trending one, and the delete control is hidden below.
            ivTrending.setImageResource(R.drawable.ic_trending_up);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both checks are needed. A holder tapped before its first populate has no
                    // model, and the callback is optional.
                    if (trendingSearchModel != null && callBack != null) {
                        callBack.onClickTrending(trendingSearchModel);
                    }
                }
            });
            itemView.findViewById(R.id.ivDeleteRecentWordItem).setVisibility(View.GONE);

        }

        public void populate(TrendingSearchModel trendingSearchModel) {
            this.trendingSearchModel = trendingSearchModel;
            // Only the autosuggest text of the model is shown.
            textView.setText(trendingSearchModel.autosuggest);
        }
    }


    public interface TrendingClickCallBack {
        void onClickTrending(TrendingSearchModel trendingSearchModel);
    }
}
