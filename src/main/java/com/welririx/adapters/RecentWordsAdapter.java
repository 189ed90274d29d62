/*
 * Lists recent search keywords, each row holding the keyword and a delete icon, and serves as the
 * click listener for both views of every row. onBindViewHolder stores the row position as a tag on
 * both views, and onClick reads it back to find the model. Tapping the keyword sends
 * SEARCH_KEYWORD with the keyword and location in a Bundle. Tapping delete removes the entry from
 * stored preferences, and only if that succeeds removes it from the list and reports ITEM_REMOVED.
 */
package com.welririx.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.RecentSearchModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.Constants;

import java.util.List;

public class RecentWordsAdapter extends RecyclerView.Adapter<RecentWordsAdapter.KeywordViewHolder> implements View.OnClickListener,Constants.Actions{
    private List<RecentSearchModel> searchKeywordModelList;
    private Context context;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Caller-given value for where the list is shown; it changes the row margins and is passed
     * back with each keyword tap. It must not be null, since onBindViewHolder calls equals on it.
     */
    private String location;

    public RecentWordsAdapter(Context context, List<RecentSearchModel> searchKeywordModelList, String location, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.context = context;
        this.searchKeywordModelList = searchKeywordModelList;
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        this.location = location;
    }

    @Override
    public KeywordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View keywordView = LayoutInflater.from(context).inflate(R.layout.list_item_recent_words, parent, false);
        return new KeywordViewHolder(keywordView);
    }

    @Override
    public void onBindViewHolder(KeywordViewHolder holder, int position) {

        String recentSearchKeyword = searchKeywordModelList.get(position).getRecentSearchKeyword();
        // Rows shown from the ratings dialog get full-width layout params with a margin of 8 on
        // each side; LayoutParams margins are raw pixels.
        if (location.equals("fromRatingsDialog")) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 8;
            layoutParams.bottomMargin = 8;
            layoutParams.leftMargin = 8;
            layoutParams.rightMargin = 8;
            holder.itemView.setLayoutParams(layoutParams);
        }
        holder.textViewSearchKeywordItem.setText(recentSearchKeyword);
        // onClick maps a tapped view back to its model through these tags, so they are reset on
        // every bind as holders are reused.
        holder.textViewSearchKeywordItem.setTag(position);
        holder.imageViewDeleteRecentWordItem.setTag(position);
    }

    @Override
    public int getItemCount() {
        return searchKeywordModelList.size();
    }

    @Override
    public void onClick(View v) {

        // The cast relies on the Integer tag set in onBindViewHolder.
        final int position = (int) v.getTag();

        final RecentSearchModel recentSearchModel = searchKeywordModelList.get(position);

        switch (v.getId()) {
            case R.id.tvRecentWordItem:
                Bundle args = new Bundle();
                args.putString("keyword", recentSearchModel.getRecentSearchKeyword());
                args.putString("location", location);
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(SEARCH_KEYWORD, args, position);
                }
                break;
            case R.id.ivDeleteRecentWordItem:
                // The list and the views change only when the preference store reports the entry
                // removed; otherwise the tap does nothing.
                if (WelriRixPreference.removeRecentSearch(recentSearchModel)) {
                    searchKeywordModelList.remove(recentSearchModel);
                    // A full refresh rebinds every row, so the position tags of the rows below the
                    // removed one are renumbered to match the shortened list.
                    notifyDataSetChanged();
                    if (onRecyclerViewItemClickListener != null) {
                        // The position passed is the removed row's former index, which now belongs
                        // to the next entry.
                        onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(ITEM_REMOVED, null, position);
                    }
                }
                break;
        }
    }

    class KeywordViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewSearchKeywordItem;
        private ImageView imageViewDeleteRecentWordItem;

        KeywordViewHolder(View view) {
            super(view);
            textViewSearchKeywordItem = view.findViewById(R.id.tvRecentWordItem);
            imageViewDeleteRecentWordItem = view.findViewById(R.id.ivDeleteRecentWordItem);
            // Every row uses the same recent-history icon, so it is set once when the holder is
            // created rather than on each bind.
            ImageView image_icon = view.findViewById(R.id.image_icon);
            image_icon.setImageResource(R.drawable.ic_recent_black);
            textViewSearchKeywordItem.setOnClickListener(RecentWordsAdapter.this);
            imageViewDeleteRecentWordItem.setOnClickListener(RecentWordsAdapter.this);
        }

    }
}
