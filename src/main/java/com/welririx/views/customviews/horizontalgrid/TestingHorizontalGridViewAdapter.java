/*
 * List adapter that shows one brand name per row from a list of ModelFilterBrands, reusing row
 * views through a ViewHolder kept in each view's tag.
 */
package com.welririx.views.customviews.horizontalgrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welririx.R;
import com.welririx.models.filters.ModelFilterBrands;

import java.util.ArrayList;

public class TestingHorizontalGridViewAdapter extends BaseAdapter {
    private ArrayList<ModelFilterBrands> data;
    private Context context;

    public TestingHorizontalGridViewAdapter(ArrayList<ModelFilterBrands> data, Context context) {
        this.data = data;

        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (data == null)
            return 0;
        else
            return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        // A fresh row is inflated and its TextView cached in a ViewHolder tag. A recycled row
        // reuses that holder and skips findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root layout attributes from row_filter_value1 are
            // not applied.
            convertView = inflater.inflate(R.layout.row_filter_value1, null);
            mViewHolder = new ViewHolder();
            mViewHolder.brand_name_next = (TextView) convertView.findViewById(R.id.brand_name_next);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.brand_name_next.setText(data.get(position).getBrand_name());

        return convertView;
    }

    private static class ViewHolder {


        TextView brand_name_next;

    }
}
