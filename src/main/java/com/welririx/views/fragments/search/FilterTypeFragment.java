/*
 * Sets up the first filter screen: a vertical list of search facet types with grey dividers and
 * nested scrolling turned off, plus apply and clear controls whose taps go to this fragment's
 * onClick. The adapter and an activity-scoped NewSearchViewModel are created in initComponents.
 * handleFilterResponse passes a facet list to the adapter only while the fragment is added.
 */
package com.welririx.views.fragments.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.FilterTypeAdapter;
import com.welririx.baseclasses.BaseFragment;
import com.welririx.models.search.FacetModel;
import com.welririx.newSearch.NewSearchViewModel;
import com.welririx.views.customviews.DividerItemDecorator;

import java.util.List;

public class FilterTypeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Obtained from the activity, so it is shared with other fragments of the same activity.
     */
    private NewSearchViewModel mSearchViewModel;

    private RecyclerView recyclerViewFilterType;
    private Button buttonFilterApply;
    private TextView textViewFilterClear;
    private FilterTypeAdapter searchFilterAdapter;

    @SuppressWarnings("unused")
    public FilterTypeFragment() {
    }

    @SuppressWarnings("unused")
    public static FilterTypeFragment newInstance(Bundle bundle) {
        FilterTypeFragment fragment = new FilterTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_type, container, false);
    }

    @Override
    public void initComponents(View view) {
        // Setup needs the activity for the adapter, the divider drawable and the view model, so
        // nothing is wired while detached.
        if (getActivity() != null) {
            recyclerViewFilterType = view.findViewById(R.id.rvFilterTypes);
            buttonFilterApply = view.findViewById(R.id.btnFilterApply);
            textViewFilterClear = view.findViewById(R.id.tvFilterClear);

            buttonFilterApply.setOnClickListener(this);
            textViewFilterClear.setOnClickListener(this);

            searchFilterAdapter = new FilterTypeAdapter(getActivity());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                    RecyclerView.VERTICAL, false);
            recyclerViewFilterType.setLayoutManager(linearLayoutManager);
            recyclerViewFilterType.setAdapter(searchFilterAdapter);
            // Turning nested scrolling off stops the list from taking part in nested scrolling
            // with a scrolling parent.
            recyclerViewFilterType.setNestedScrollingEnabled(false);

            DividerItemDecorator dividerItemDecoration = new DividerItemDecorator(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_line_grey));
            recyclerViewFilterType.addItemDecoration(dividerItemDecoration);

            mSearchViewModel = ViewModelProviders.of(getActivity()).get(NewSearchViewModel.class);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * The isAdded check drops facet lists that arrive after the fragment has been removed.
     */
    private void handleFilterResponse(List<FacetModel> facetModelList) {
        if (isAdded())
            searchFilterAdapter.updateList(facetModelList);
    }

    private void handleFilterApply() {

    }

    private void handleFilterClear(){

    }
}
