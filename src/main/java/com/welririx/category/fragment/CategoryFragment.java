/*
 * A fragment that shows a three-column grid of categories taken from its arguments, plus a close
 * control that finishes the hosting activity. It reads the arguments in onCreateView and builds
 * the grid in onViewCreated, so the data is ready first. Hot-deal entries take a full row.
 * Category taps go to UtilityMethods.processCategoryClick with the source "Header".
 */
package com.welririx.category.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.home.widget.category.CategoryWidgetAdapter;
import com.welririx.home.widget.category.OnCategoryClickListener;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class CategoryFragment extends NewBaseFragment implements View.OnClickListener {

    private RecyclerView recyclerViewSubCategory;
    private ArrayList<CategoryModel> categoryList;
    private String categoryBaseImageURL;
    private CategoryWidgetAdapter categoryGridAdapter;

    public static Fragment newInstance(Bundle extras) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // This runs before initComponent, because onCreateView comes before onViewCreated. If
        // there are no arguments, categoryList stays null and is passed to the adapter as null.
        initArguments();
        return layoutInflater.inflate(R.layout.fragment_category, viewGroup, false);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys "categories" and "image_base_url" must match whatever builds the bundle
            // given to newInstance.
            this.categoryList = bundle.getParcelableArrayList("categories");
            categoryBaseImageURL = bundle.getString("image_base_url");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {
        view.findViewById(R.id.text_close).setOnClickListener(this);
        recyclerViewSubCategory = (RecyclerView) view.findViewById(R.id.rv_sub_categories);

        categoryGridAdapter = new CategoryWidgetAdapter(getContext(), categoryList, categoryBaseImageURL, true, 1);
        // clickListener is a field initializer, so it is already set when this line runs.
        categoryGridAdapter.setOnCategoryClick(clickListener);
        recyclerViewSubCategory.setAdapter(categoryGridAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (StringUtils.isNotEmpty(categoryGridAdapter.subCategoryModelList)
                        && categoryGridAdapter.subCategoryModelList.get(position).isHotDeal()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });

        recyclerViewSubCategory.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onClick(View v) {
        // Only the close control is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.text_close:
                getActivity().finish();
                break;
        }
    }



    /**
     * Routes grid taps; expand taps do nothing.
     */
    private OnCategoryClickListener clickListener = new OnCategoryClickListener() {
        @Override
        public void onCategoryClick(int position, CategoryModel categoryModel,View v) {
            UtilityMethods.processCategoryClick(getActivity(), false, categoryModel, v,"Header");
        }

        @Override
        public void onExpandClick() {

        }
    };
}
