/*
 * Lists the sort options of the FilterResponse passed under "filter_model" and leaves one of them
 * selected after each tap. onCreateView builds a SortListAdapter over filterModel.sort and uses
 * RecyclerViewTouchHandler to hand row taps to onClick, which resets the isSelected flags and asks
 * the adapter to redraw.
 */
package com.welririx.views.fragments.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.SortListAdapter;
import com.welririx.interfaces.OnItemClickListener;
import com.welririx.models.viewall.FilterFacet;
import com.welririx.models.viewall.FilterResponse;
import com.welririx.utils.Constants;
import com.welririx.utils.RecyclerViewTouchHandler;

public class SortByFragment extends Fragment implements OnItemClickListener, Constants.Actions{

    private FilterResponse          filterModel;
    private SortListAdapter         adapter;

    public static SortByFragment newInstance(Bundle bundle){
        SortByFragment sortByFragment = new SortByFragment();
        sortByFragment.setArguments(bundle);
        return sortByFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View    rootView        =   inflater.inflate(R.layout.fragment_sort_by, container, false);

        RecyclerView sortView   =   (RecyclerView) rootView.findViewById(R.id.sort_list);

        sortView.setLayoutManager(new LinearLayoutManager(getContext()));

        Bundle  bundle          =   getArguments();
        if (bundle != null){
            filterModel         =   bundle.getParcelable("filter_model");
        }

        adapter                 =   new SortListAdapter(getContext(), filterModel.sort);
        sortView.setAdapter(adapter);
        // Taps arrive at onClick with the row position, which indexes filterModel.sort directly
        // because the adapter shows that same list.
        RecyclerViewTouchHandler handler = new RecyclerViewTouchHandler(getContext(), sortView);
        handler.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(RecyclerView recyclerView, View view, int pos) {
        // Only one sort option can be selected at a time
        for (FilterFacet facet : filterModel.sort)
            facet.isSelected    =    false;
        // Clearing before setting means a tap on the option that is already selected leaves it
        // selected instead of turning it off. notifyDataSetChanged redraws every row, since both
        // the old and the new choice change.
        filterModel.sort.get(pos).isSelected    =    true;
        adapter.notifyDataSetChanged();
    }
}
