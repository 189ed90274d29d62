/*
 * Shows a titled grid of subcategories in a four-column RecyclerView that leaves scrolling to its
 * parent. setUpSubCategoryList stores the list, picks the image base URL and builds an adapter
 * with whatever click listener is set at that moment, so setOnCategorySelect should be called
 * first. The span lookup reads the same categoryList field and writes the chosen width back into
 * each flagged item.
 */
package com.welririx.views.customviews.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.RecyclerViewSubCategoryAdapter;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;

public class SQCategoryGrid extends LinearLayout {


    private RecyclerView recyclerViewSubCategory;
    private RecyclerViewSubCategoryAdapter recyclerViewSubCategoryAdapter;
    private TextView textViewSubCategoryTitle;
    private ArrayList<CategoryModel> categoryList;
    private OnCategoryClickListener clickListener;

    public SQCategoryGrid(Context context) {
        super(context);
        initComponent();
    }

    public SQCategoryGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SQCategoryGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }

    void initComponent() {
        LayoutInflater.from(getContext()).inflate(R.layout.sq_view_category_grid, this, true);
        textViewSubCategoryTitle = (TextView) findViewById(R.id.tv_sub_category);
        recyclerViewSubCategory = (RecyclerView) findViewById(R.id.rv_sub_categories);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        // Flagged items (isAteRaho) get a width based on the list size. With 8 items, 8 % 4 == 0
        // gives 1 span; with 6 items, 6 % 4 == 2, so each flagged item takes 2 of the 4 spans.
        // Every other item gets 1 span, as does any position when the list is null, empty or
        // shorter than the position. The chosen width is also stored in the item's span_size
        // field.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Return the size of the current section.
                if (StringUtils.isNotEmpty(categoryList) && categoryList.size() > position && categoryList.get(position).isAteRaho()) {
                    // One span if the categories fill whole rows of four, otherwise two
                    int result;

                    if (categoryList.size() % 4 == 0) {
                        result = 1;
                        categoryList.get(position).span_size = 1;
                    } else {
                        result = 2;
                        categoryList.get(position).span_size = 2;
                    }
                    return result;
                } else {
                    return 1;
                }
            }
        });
        recyclerViewSubCategory.setLayoutManager(gridLayoutManager);
        recyclerViewSubCategory.setItemAnimator(null);
        // Disabled so the grid does not scroll on its own inside a scrolling parent.
        recyclerViewSubCategory.setNestedScrollingEnabled(false);

    }

    /**
     * An empty list leaves the current visibility unchanged. An empty url falls back to the
     * default image base, and an empty name keeps the title's previous text. The new adapter gets
     * the listener held in clickListener at this moment.
     */
    public void setUpSubCategoryList(String categoryName, ArrayList<CategoryModel> categoryList, String url) {
        this.categoryList = categoryList;
        if (StringUtils.isNotEmpty(categoryList)) {
            showView();
        }
        if (StringUtils.isEmpty(url)) {
            url = "https://media.shop.example/mobile_images/category/";
        }
        recyclerViewSubCategoryAdapter = new RecyclerViewSubCategoryAdapter(getContext(), categoryList, url);
        recyclerViewSubCategoryAdapter.setOnCategoryClick(clickListener);
        recyclerViewSubCategory.setAdapter(recyclerViewSubCategoryAdapter);
        if (StringUtils.isNotEmpty(categoryName)) {
            textViewSubCategoryTitle.setText(categoryName);
        }
    }

    /**
     * Only takes effect on the next setUpSubCategoryList call, since an adapter that is already
     * built keeps the listener it was given.
     */
    public void setOnCategorySelect(OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnCategoryClickListener {

        public void onCategoryClick(int pos, CategoryModel categoryModel, View itemView);
    }

    public void hideView() {
        textViewSubCategoryTitle.setVisibility(GONE);
        recyclerViewSubCategory.setVisibility(GONE);
    }

    public void showView() {
        textViewSubCategoryTitle.setVisibility(VISIBLE);
        recyclerViewSubCategory.setVisibility(VISIBLE);
    }

    public void startFadeInAnimation() {
        AnimationUtil.animationFadeIn(getContext(), textViewSubCategoryTitle, 750);
        AnimationUtil.animationFadeIn(getContext(), recyclerViewSubCategory, 750);
    }

    /**
     * Does nothing until setUpSubCategoryList has created an adapter.
     */
    public void notifyDataSetChanged(){
        if(recyclerViewSubCategoryAdapter != null) {
            recyclerViewSubCategoryAdapter.notifyDataSetChanged();
        }
    }
}
