/*
 * Outer list of the search auto-suggest panel. Each row is a titled group holding its own nested
 * vertical list of suggestions, rendered by a fresh NewSearchSuggestAdapter. The click listener
 * received here is passed to every nested adapter, so taps from any group reach one handler. Rows
 * come from updateList; before the first call the list is null and the panel shows no rows.
 */
package com.welririx.newSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.search.NewAutoSuggestModel;

import java.util.List;

public class NewAutoSuggestAdapter extends RecyclerView.Adapter<NewAutoSuggestAdapter.ViewHolder> {
    private List<NewAutoSuggestModel> listAutoSuggest;
    private Context context;
    private NewSearchSuggestAdapter.OnClick listener;

    public NewAutoSuggestAdapter(Context context, NewSearchSuggestAdapter.OnClick listener) {
        this.context = context;
        this.listener = listener;
    }

    public void updateList(List<NewAutoSuggestModel> listAutoSuggest) {
        // Passing a different list first empties the old one in place, which also clears the
        // caller's previous list object; passing the same reference skips the clear and only
        // refreshes.
        if (this.listAutoSuggest != listAutoSuggest) {
            clearList();
        }
        this.listAutoSuggest = listAutoSuggest;
        notifyDataSetChanged();
    }

    public void clearList() {
        if (listAutoSuggest != null) {
            listAutoSuggest.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_auto_suggest_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        NewAutoSuggestModel data= listAutoSuggest.get(i);
        // The first group's title is hidden and every later group's title is shown; both branches
        // are needed because recycled holders keep the visibility from their earlier row.
        if (i==0){
            viewHolder.name.setVisibility(View.GONE);
        }else {
            viewHolder.name.setVisibility(View.VISIBLE);
        }
        viewHolder.name.setText(data.getTitle());

        // A new layout manager and adapter are built on each bind, so a recycled holder never
        // keeps the previous group's suggestions.
        LinearLayoutManager layoutManager =new LinearLayoutManager(viewHolder.suggestionRv.getContext(),RecyclerView.VERTICAL,false);
        NewSearchSuggestAdapter newSearchSuggestAdapter =new NewSearchSuggestAdapter(listener);

        viewHolder.suggestionRv.setLayoutManager(layoutManager);
        viewHolder.suggestionRv.setAdapter(newSearchSuggestAdapter);
        newSearchSuggestAdapter.updateList(data.getSuggestList());

    }

    @Override
    public int getItemCount() {
        // Reports 0 rows until updateList has supplied a list.
        return listAutoSuggest != null ? listAutoSuggest.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView suggestionRv;
        TextView name;

        public ViewHolder(View view) {
            super(view);
            name     = (TextView) view.findViewById(R.id.tvAutoSuggesTitleItem);
            suggestionRv =view.findViewById(R.id.autoSuggestRv);
        }
    }


}
