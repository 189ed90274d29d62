package com.welririx.omnichannel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.omnichannel.model.HeaderModel;
import com.welririx.omnichannel.model.Stores;

import java.util.HashMap;
import java.util.List;

/**
 * Store picker list: one group per city header, its stores as children.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<HeaderModel> expandableListTitle;
    private final HashMap<HeaderModel, List<Stores>> expandableListDetail;

    public CustomExpandableListAdapter(Context context, List<HeaderModel> expandableListTitle,
                                       HashMap<HeaderModel, List<Stores>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public HeaderModel getGroup(int groupPosition) {
        return expandableListTitle.get(groupPosition);
    }

    @Override
    public Stores getChild(int groupPosition, int childPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_store_city, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_store_city)).setText(getGroup(groupPosition).getCity());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_store_name, parent, false);
        }
        Stores store = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.text_store_name)).setText(store.getStore_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
