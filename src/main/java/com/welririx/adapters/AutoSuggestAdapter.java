package com.welririx.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welririx.models.search.AutoSuggestFilterModel;
import com.welririx.models.search.AutoSuggestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search suggestions as groups, each with its "in category / in brand" filters as children. The
 * part of a suggestion matching the typed query is shown in bold.
 */
public class AutoSuggestAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<AutoSuggestModel> suggestList = new ArrayList<>();
    private String searchQuery = "";

    public AutoSuggestAdapter(Context context) {
        this.context = context;
    }

    public void updateList(List<AutoSuggestModel> list) {
        suggestList.clear();
        suggestList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sets the children of the group at groupPosition, if that group exists.
     */
    public void updateSubList(List<AutoSuggestFilterModel> subList, int groupPosition) {
        if (groupPosition < suggestList.size()) {
            suggestList.get(groupPosition).setListCategoryLevelTwoName(subList);
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        suggestList.clear();
        notifyDataSetChanged();
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery == null ? "" : searchQuery;
    }

    @Override
    public int getGroupCount() {
        return suggestList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<AutoSuggestFilterModel> children = suggestList.get(groupPosition).getListCategoryLevelTwoName();
        return children == null ? 0 : children.size();
    }

    @Override
    public AutoSuggestModel getGroup(int groupPosition) {
        return suggestList.get(groupPosition);
    }

    @Override
    public AutoSuggestFilterModel getChild(int groupPosition, int childPosition) {
        List<AutoSuggestFilterModel> children = suggestList.get(groupPosition).getListCategoryLevelTwoName();
        return children == null || childPosition >= children.size() ? null : children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView = textView(convertView, 16);
        textView.setText(highlight(getGroup(groupPosition).getAutoSuggestName()));
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textView = textView(convertView, 32);
        AutoSuggestFilterModel child = getChild(groupPosition, childPosition);
        textView.setText(child == null ? "" : "in " + child.getAutoSuggestName());
        return textView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView textView(View convertView, int startPaddingDp) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        textView.setPadding((int) (startPaddingDp * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        return textView;
    }

    private CharSequence highlight(String name) {
        if (name == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(name);
        int start = name.toLowerCase(Locale.ROOT).indexOf(searchQuery.toLowerCase(Locale.ROOT));
        if (!searchQuery.isEmpty() && start >= 0) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + searchQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
