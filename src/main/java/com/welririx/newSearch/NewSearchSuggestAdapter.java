/*
 * Inner list of search suggestions for one group, showing at most three entries. Each row shows
 * the suggestion name, switches its icon to the search glyph for certain search types, and colours
 * the part of the name that matches the filter name. Tapping a name hands its model to the OnClick
 * listener supplied by the outer adapter. The context used for resources is captured in
 * onCreateViewHolder, so binding relies on a holder having been created first, which RecyclerView
 * ensures.
 */
package com.welririx.newSearch;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.search.SearchSuggestModel;
import com.welririx.utils.StringUtils;

import java.util.List;

public class NewSearchSuggestAdapter extends RecyclerView.Adapter<NewSearchSuggestAdapter.ViewHolder> {
    private List<SearchSuggestModel> listAutoSuggest;
    private Context context;

    private OnClick listener;

    NewSearchSuggestAdapter(OnClick listener) {
        this.listener = listener;
    }

    /**
     * Package-private callback, so only classes in this package can implement it; it receives the
     * tapped suggestion's model.
     */
    interface OnClick {
        void onItemClick(SearchSuggestModel data);
    }

    public void updateList(List<SearchSuggestModel> listAutoSuggest) {
        // The previous list is emptied in place before the new one is stored, so the caller's
        // earlier list object ends up empty.
        clearList();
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
        context =viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_auto_suggest_in_field_title, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        final SearchSuggestModel data = listAutoSuggest.get(i);

        viewHolder.name.setText(data.getAutoSuggestName());
        // Only search types 300 and 200 get the search icon text; for other types the icon is not
        // changed here.
        if (data.getsearch_type() == 300 || data.getsearch_type() == 200) {
            viewHolder.iconSearch.setText(context.getResources().getString(R.string.icon_search));
        }
        // Highlighting runs only for a non-empty filter name; otherwise the plain name set above
        // stays.
        if (StringUtils.isNotEmpty(data.getfilterName())) {
            setColor(viewHolder.name, data.getAutoSuggestName(), data.getfilterName(), context.getResources().getColor(R.color.new_cta_color));
        }
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(data);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: a list of 5 suggestions shows 3, and a list of 2 shows 2.
        return Math.min(listAutoSuggest.size(), 3);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, iconSearch;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tvAutoSuggesTitleItem);
            iconSearch = (TextView) view.findViewById(R.id.search_icon);
        }
    }

    private void setColor(TextView textView, String value, String textToColor, int color) {
        // The text must be set as SPANNABLE so that getText returns a Spannable that can be cast
        // and given spans.
        textView.setText(value, TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();
        // Only the first occurrence is coloured: for value "red apple" and filter "apple", start
        // is 4 and the span covers indices 4 to 9.
        int start = value.indexOf(textToColor);
        // Only highlight when the filter text actually occurs in the value
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match from taking the
            // colour.
            spannable.setSpan(new ForegroundColorSpan(color), start, start + textToColor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
