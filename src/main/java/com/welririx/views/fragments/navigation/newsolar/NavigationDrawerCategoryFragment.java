/*
 * Drawer page listing first-level categories, taken from a parcelable CategoryResponse in the
 * arguments and shown in a vertical RecyclerView through NavigationCategoryAdapter with the
 * response's image base URL. Row taps go to the host's OnFragmentItemClickListener with
 * CATEGORY_PAGE_CODE and the row position, and the back label sends HOME_PAGE_BACK. The listeners
 * are captured from the host in onAttach.
 */
package com.welririx.views.fragments.navigation.newsolar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.NavigationCategoryAdapter;
import com.welririx.interfaces.OnDrawerToggleListener;
import com.welririx.interfaces.OnFragmentItemClickListener;
import com.welririx.interfaces.OnItemClickListener;
import com.welririx.models.categorypage.CategoryResponse;
import com.welririx.utils.RecyclerViewTouchHandler;
import com.welririx.utils.AppConstants;
import com.welririx.utils.AppConstants.RequestCodes;

public class NavigationDrawerCategoryFragment extends Fragment implements View.OnClickListener {

    private CategoryResponse categoryResponse;
    private TextView textViewNavigationBack;
    private RecyclerView recyclerViewNavigationCategories;
    private NavigationCategoryAdapter navigationCategoryAdapter;
    private Context context;
    private OnDrawerToggleListener onDrawerToggleListener;
    private OnFragmentItemClickListener onFragmentItemClickListener;

    public NavigationDrawerCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Listeners are taken only when the host implements them; the back handler guards against
        // null.
        if (context instanceof OnDrawerToggleListener) {
            onDrawerToggleListener = (OnDrawerToggleListener) context;
        }
        if (context instanceof OnFragmentItemClickListener) {
            onFragmentItemClickListener = (OnFragmentItemClickListener) context;
        }
    }

    /**
     * The args are expected to hold a CategoryResponse under CategoryLevelOne, because
     * onCreateView reads its category list and image URL directly.
     */
    public static NavigationDrawerCategoryFragment newInstance(Bundle args) {
        NavigationDrawerCategoryFragment fragment = new NavigationDrawerCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_navigation_drawer_category, container, false);

        //collecting categories object
        if (getArguments() != null) {
            categoryResponse = (CategoryResponse) getArguments().getParcelable("CategoryLevelOne");
        }

        textViewNavigationBack = view.findViewById(R.id.tv_nav_cat_back);
        recyclerViewNavigationCategories = view.findViewById(R.id.rv_nav_categories);
        textViewNavigationBack.setOnClickListener(this);

        // The adapter gets the list at construction, and the base URL for category images is set
        // right after.
        navigationCategoryAdapter = new NavigationCategoryAdapter(getActivity(), categoryResponse.getCategoryList());
        String categoryImageNewUrl = categoryResponse.getCategoryImageNewUrl();
        navigationCategoryAdapter.setCategoryImageBaseURL(categoryImageNewUrl);
        recyclerViewNavigationCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerViewNavigationCategories.setAdapter(navigationCategoryAdapter);

        //apply click on sub category
        RecyclerViewTouchHandler recyclerViewTouchHandler = new RecyclerViewTouchHandler(getActivity(), recyclerViewNavigationCategories);
        recyclerViewTouchHandler.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onClick(RecyclerView recyclerView, View view, int position) {
                Bundle bundle = new Bundle();
                onFragmentItemClickListener.onFragmentItemClickListener(AppConstants.CATEGORY_PAGE_CODE, view, position, bundle);

            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_nav_cat_back:

                // Back sends HOME_PAGE_BACK with a null view, position -1 and a null bundle, and
                // does nothing if the host lacks the listener.
                if (onFragmentItemClickListener != null) {
                    Bundle bundle = null;
                    onFragmentItemClickListener.onFragmentItemClickListener(RequestCodes.HOME_PAGE_BACK, null, -1, bundle);
                }
                break;
        }

    }
}
