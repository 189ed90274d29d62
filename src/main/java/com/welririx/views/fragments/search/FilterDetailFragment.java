/*
 * Shows the values of one search facet as a divided vertical list, and goes back to the previous
 * screen when the header, back arrow or apply button is tapped. The facet arrives as JSON under
 * "argExtra1" and is read with Gson in initComponents before the views are wired.
 * prepareFilterDetailList then turns its categories into FilterModel rows tagged with the facet's
 * name and field, and hands them to FilterDetailAdapter. An activity-scoped NewSearchViewModel is
 * fetched alongside.
 */
package com.welririx.views.fragments.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.FilterDetailAdapter;
import com.welririx.baseclasses.BaseFragment;
import com.welririx.models.search.FacetModel;
import com.welririx.models.search.FilterModel;
import com.welririx.newSearch.NewSearchViewModel;
import com.welririx.views.customviews.DividerItemDecorator;
import com.welririx.views.customviews.ItemDecoratorMarginEnd;

import java.util.ArrayList;
import java.util.List;

public class FilterDetailFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Null when the argument is missing; the header then keeps its layout text and no rows are
     * built.
     */
    private FacetModel mFacetModel;
    private NewSearchViewModel mSearchViewModel;

    private RecyclerView recyclerViewFilterDetail;
    private ImageView imageViewBack;
    private TextView textViewFilterType;
    private Button buttonFilterApply;
    private FilterDetailAdapter filterDetailAdapter;
    private List<FilterModel> filterModelList = new ArrayList<>();

    @SuppressWarnings("unused")
    public FilterDetailFragment() {
    }

    @SuppressWarnings("unused")
    public static FilterDetailFragment newInstance(Bundle bundle) {
        FilterDetailFragment fragment = new FilterDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter_detail, container, false);
    }

    @Override
    public void initComponents(View view) {
        // Everything is skipped while detached, since the view model and drawables need the
        // activity.
        if (getActivity() != null) {

            // This must run before the header and list are filled, as both read mFacetModel.
            extractData();

            recyclerViewFilterDetail = view.findViewById(R.id.rvFilterDetail);
            imageViewBack = view.findViewById(R.id.ivFilterDetailBack);
            textViewFilterType = view.findViewById(R.id.tvFilterDetailHeader);
            buttonFilterApply = view.findViewById(R.id.btnFilterDetailApply);

            imageViewBack.setOnClickListener(this);
            textViewFilterType.setOnClickListener(this);
            buttonFilterApply.setOnClickListener(this);

            // Scoped to the activity, so this is the same instance that other fragments of that
            // activity get.
            mSearchViewModel = ViewModelProviders.of(getActivity()).get(NewSearchViewModel.class);

            if (mFacetModel != null) {
                String filterName = mFacetModel.getFilterName();
                textViewFilterType.setText(filterName);
            }
            filterDetailAdapter = new FilterDetailAdapter(getActivity());
            LinearLayoutManager detailLayoutManager = new LinearLayoutManager(getActivity(),
                    RecyclerView.VERTICAL, false);
            recyclerViewFilterDetail.setLayoutManager(detailLayoutManager);
            // The cast truncates the dimension to whole pixels.
            int marginLeft = (int) getResources().getDimension(R.dimen.margin_medium);
            recyclerViewFilterDetail.addItemDecoration(new ItemDecoratorMarginEnd(marginLeft));
            recyclerViewFilterDetail.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(getActivity(), R.drawable.drawable_line_grey)));
            recyclerViewFilterDetail.setAdapter(filterDetailAdapter);
            recyclerViewFilterDetail.setItemAnimator(null);

            prepareFilterDetailList();
        }
    }

    /**
     * Only even indexes of the category list become rows: with four entries, indexes 0 and 2 are
     * used and 1 and 3 are skipped. The list is cleared first so repeated calls do not duplicate
     * rows. The adapter is updated only when the category list is non-null.
     */
    private void prepareFilterDetailList(){
        if(mFacetModel != null) {
            List<String> listCategory = mFacetModel.getListCategory();
            String filterField = mFacetModel.getFilterField();
            String filterName = mFacetModel.getFilterName();
            filterModelList.clear();
            if (listCategory != null) {
                for (int index = 0; index < listCategory.size(); index = index + 2) {
                    String category = listCategory.get(index);
                    FilterModel filterModel = new FilterModel();
                    filterModel.setFilterDetailName(category);
                    filterModel.setFilterTypeName(filterName);
                    filterModel.setFilterField(filterField);
                    filterModelList.add(filterModel);
                }
                filterDetailAdapter.updateList(filterModelList);
            }
        }
    }

    private void extractData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            String facetString = bundle.getString("argExtra1", null);
            if(facetString != null){
                mFacetModel = new Gson().fromJson(facetString, FacetModel.class);
            }
        }
    }

    /**
     * All three tappable views behave alike and go back; the isAdded check avoids calling into an
     * activity the fragment has left.
     */
    @Override
    public void onClick(View view) {
        if(view != null){
            int id = view.getId();
            if(id == R.id.btnFilterDetailApply || id == R.id.ivFilterDetailBack
            || id == R.id.tvFilterDetailHeader){
                if(getActivity() != null && isAdded())
                    getActivity().onBackPressed();
            }
        }
    }
}
