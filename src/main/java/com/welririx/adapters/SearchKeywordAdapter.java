/*
 * Shows search keywords as tappable text rows and reports a tapped keyword back to the hosting
 * context. Each bound row stores its position as the text view's tag. The single adapter-wide
 * onClick reads that tag back to find the model, then packs the keyword and the location string
 * into a Bundle for the SEARCH_KEYWORD action. The location string also decides whether rows get
 * fixed margins.
 */
package com.welririx.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.SearchKeywordModel;
import com.welririx.utils.Constants;

import java.util.List;

public class SearchKeywordAdapter extends RecyclerView.Adapter<SearchKeywordAdapter.KeywordViewHolder> implements View.OnClickListener, Constants.Actions {

    private List<SearchKeywordModel> searchKeywordModelList;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    /**
     * Passed through to the click Bundle and compared in onBindViewHolder, where equals is called
     * on it, so it must be non-null there.
     */
    private String location;

    public SearchKeywordAdapter(Context context, List<SearchKeywordModel> searchKeywordModelList, String location) {
        this.context = context;
        this.searchKeywordModelList = searchKeywordModelList;

        // The listener is taken from the context only when the context implements
        // OnRecyclerViewItemClickListener; otherwise taps build the Bundle but report nothing.
        if (context instanceof OnRecyclerViewItemClickListener) {
            this.onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) context;
        }

        this.location = location;
    }

    @Override
    public KeywordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_search_small, parent, false);
        return new KeywordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KeywordViewHolder holder, int position) {
        SearchKeywordModel searchKeywordModel = searchKeywordModelList.get(position);

        // LinearLayout.LayoutParams margins are in pixels, so each side gets 8 px whatever the
        // screen density.
        if (location.equals("fromRatingsDialog")) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 8;
            params.bottomMargin = 8;
            params.leftMargin = 8;
            params.rightMargin = 8;
            holder.itemView.setLayoutParams(params);
        }

        holder.textViewSearchKeywordItem.setText(searchKeywordModel.getKeyword());
        // The tag carries the bound position to onClick, which casts it back to int to look up the
        // model.
        holder.textViewSearchKeywordItem.setTag(position);
    }

    /**
     * Gives the first item a start margin of the nineteen_dp dimension with WRAP_CONTENT size; the
     * second branch applies an eight start margin and a nineteen_dp end margin when the position
     * equals the list size.
     */
    private void setMargins(KeywordViewHolder holder, int position) {

        if (position == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.nineteen_dp), 0, 0, 0);
            holder.itemView.setLayoutParams(params);

        } else if (position == searchKeywordModelList.size()) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int end = context.getResources().getDimensionPixelSize(R.dimen.nineteen_dp);
            int start = context.getResources().getDimensionPixelSize(R.dimen.eight);
            params.setMargins(start, 0, end, 0);
            holder.itemView.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return searchKeywordModelList.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        SearchKeywordModel searchKeywordModel = searchKeywordModelList.get(position);
        // In this class only the keyword text view registers this listener, so the id check
        // matches every tap from these rows.
        if(v.getId() == R.id.tv_search_keyword_item){
            Bundle bundle = new Bundle();
            bundle.putString("keyword", searchKeywordModel.getKeyword());
            bundle.putString("location", location);

            if (onRecyclerViewItemClickListener != null) {
                onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(SEARCH_KEYWORD, bundle, position);
            }
        }
    }

    class KeywordViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewSearchKeywordItem;

        KeywordViewHolder(View view) {
            super(view);
            textViewSearchKeywordItem = (TextView) view.findViewById(R.id.tv_search_keyword_item);
            // One listener, the adapter itself, serves every row; the tag set in onBindViewHolder
            // tells the rows apart.
            textViewSearchKeywordItem.setOnClickListener(SearchKeywordAdapter.this);
        }
    }
}
