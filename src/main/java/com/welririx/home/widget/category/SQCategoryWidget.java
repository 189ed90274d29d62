/*
 * Shows one list of categories in two RecyclerViews, a four-column grid and a horizontal carousel,
 * and switches between them. setUpSubCategoryList moves the first hot deal to the end and builds a
 * separate adapter for each list. It then resets showFullData to false and shows the carousel.
 * setListOrientation later picks the grid or the carousel from showFullData, with fades when
 * isExpandedViewShowing is true. The listener from setOnCategorySelect is passed to the adapters
 * at setup and also receives taps on the expand control, and isExpendRequired toggles that control
 * and the background.
 */
package com.welririx.home.widget.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.categorypage.CategoryModel;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.StringUtils;

import java.util.ArrayList;

public class SQCategoryWidget  extends LinearLayout {

    /**
     * The grid shows the list in rows of four spans and the carousal shows it as one horizontal
     * strip; each has its own adapter over the same ordered categories.
     */
    private RecyclerView recyclerViewSubCategory, recyclerViewSubCategoryCarousal;
    private TextView viewExpand, textExpandView;
    private CategoryWidgetAdapter categoryGridAdapter;
    private CategoryWidgetAdapter categoryGridAdapterCarousal;
    /**
     * Chooses what setListOrientation shows: true picks the grid, false the carousel;
     * setUpSubCategoryList resets it to false.
     */
    private boolean showFullData = false;
    private ArrayList<CategoryModel> categoryList;
    /**
     * Passed to both adapters when setUpSubCategoryList builds them, so setOnCategorySelect must
     * come before that call to reach item taps; the expand control reads this field at tap time.
     */
    private OnCategoryClickListener clickListener;
    private View layoutContent;

    public SQCategoryWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponent();

    }

    public SQCategoryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public SQCategoryWidget(Context context) {
        super(context);
        initComponent();
    }

    void initComponent() {
        LayoutInflater.from(getContext()).inflate(R.layout.sq_view_category_widget, this, true);
        layoutContent = findViewById(R.id.layout_content);
        recyclerViewSubCategory = findViewById(R.id.rv_sub_categories);
        layoutContent = findViewById(R.id.layout_content);
        // With no item animator, insert and remove notifications change rows without animation.
        recyclerViewSubCategory.setItemAnimator(null);
        GridLayoutManager gridLayoutManager = getGridLayoutManager();
        recyclerViewSubCategory.setLayoutManager(gridLayoutManager);

        recyclerViewSubCategoryCarousal = findViewById(R.id.rv_sub_categories_carousal);
        recyclerViewSubCategoryCarousal.setItemAnimator(null);
        recyclerViewSubCategoryCarousal.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        viewExpand = findViewById(R.id.expand_view);
        textExpandView = findViewById(R.id.text_expand_view);

        viewExpand.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onExpandClick();
            }
        });
    }

    private GridLayoutManager getGridLayoutManager() {
        // Four spans per row, and a hot-deal item takes three of them. Example: with five regular
        // categories and the hot deal moved last, the first row holds four items, and the second
        // holds one regular item plus the hot deal filling the remaining three spans.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // categoryGridAdapter is read when layout runs, not when the lookup is built; by
                // then setUpSubCategoryList has assigned it before attaching it.
                if (StringUtils.isNotEmpty(categoryGridAdapter.subCategoryModelList) && categoryGridAdapter.subCategoryModelList.get(position).isHotDeal()) {
                    return 3;
                }

                return 1;
            }
        });
        return gridLayoutManager;
    }

    void startFadeOut(View view) {
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        // Fades out over 100 ms and only then hides the view, so it stays drawn during the fade.
        fadeOut.setDuration(100);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fadeOut);
    }

    void startFadeIn(View view) {
        // Made visible first, because a GONE view would not draw the fade.
        view.setVisibility(View.VISIBLE);
        Animation slideFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        slideFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(slideFadeIn);
    }

    public void setListOrientation(boolean isExpandedViewShowing) {
        // There is nothing to switch until setUpSubCategoryList has created the adapters.
        if (categoryGridAdapter == null) {
            return;
        }
        if (showFullData) {
            // When the expanded view is showing, the swap is animated; otherwise the visibilities
            // change at once.
            if (isExpandedViewShowing) {
                startFadeIn(recyclerViewSubCategory);
                startFadeOut(recyclerViewSubCategoryCarousal);
            } else {
                recyclerViewSubCategory.setVisibility(VISIBLE);
                recyclerViewSubCategoryCarousal.setVisibility(GONE);
            }
        } else {
            if (isExpandedViewShowing) {
                startFadeOut(recyclerViewSubCategory);
                startFadeIn(recyclerViewSubCategoryCarousal);
            } else {
                recyclerViewSubCategory.setVisibility(GONE);
                recyclerViewSubCategoryCarousal.setVisibility(VISIBLE);
            }
            // The carousel is scrolled back to its first item whenever it is chosen.
            recyclerViewSubCategoryCarousal.getLayoutManager().scrollToPosition(0);
        }
    }


    public void setUpSubCategoryList(ArrayList<CategoryModel> subCategoryModelList, String categoryBaseImageURL) {
        // This keeps a reference to the caller's list, so the reorder below changes that list too;
        // each adapter then copies it.
        this.categoryList = subCategoryModelList;
        CategoryModel hotDeal = null;
        for (CategoryModel category : subCategoryModelList) {
            if (category.isHotDeal()) {
                hotDeal = category;
                break;
            }
        }

        // Move the first hot deal to the end of the list
        if (hotDeal != null) {
            this.categoryList.remove(hotDeal);
            this.categoryList.add(hotDeal);
        }

        // An empty base URL falls back to a fixed default.
        categoryBaseImageURL = StringUtils.isEmpty(categoryBaseImageURL) ? "https://media.shop.example/mobile_images/category/" : categoryBaseImageURL;

        // Both adapters use the small layouts: the vertical one fills the grid, and the horizontal
        // one gives carousel items the computed quarter-screen width.
        categoryGridAdapter = new CategoryWidgetAdapter(getContext(), this.categoryList, categoryBaseImageURL, false, LinearLayout.VERTICAL);
        categoryGridAdapter.setOnCategoryClick(clickListener);
        recyclerViewSubCategory.setAdapter(categoryGridAdapter);


        categoryGridAdapterCarousal = new CategoryWidgetAdapter(getContext(), this.categoryList, categoryBaseImageURL, false, LinearLayout.HORIZONTAL);
        categoryGridAdapterCarousal.setOnCategoryClick(clickListener);
        recyclerViewSubCategoryCarousal.setAdapter(categoryGridAdapterCarousal);

        // Every setup starts collapsed and shows the carousel without animation.
        showFullData = false;
        setListOrientation(false);

        // With an empty list the content visibility is left as it was.
        if (StringUtils.isNotEmpty(this.categoryList)) {
            showView();
        }
    }

    public void setOnCategorySelect(OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void hideView() {
        layoutContent.setVisibility(GONE);
    }

    public void showView() {
        layoutContent.setVisibility(VISIBLE);
    }

    public void startFadeInAnimation() {
        // Only the grid gets this fade; the carousel is not animated.
        AnimationUtil.animationFadeIn(getContext(), recyclerViewSubCategory, 750);
    }

    public void isExpendRequired(boolean isRequired) {
        // When an expand control is required, it and its label show and the content gets the
        // expandable background; otherwise the control is removed from layout, while the label
        // stays invisible but keeps its space.
        if (isRequired) {
            viewExpand.setVisibility(VISIBLE);
            textExpandView.setVisibility(VISIBLE);
            layoutContent.setBackground(getContext().getResources().getDrawable(R.drawable.bg_category_widget));
        } else {
            viewExpand.setVisibility(GONE);
            textExpandView.setVisibility(INVISIBLE);
            layoutContent.setBackground(getContext().getResources().getDrawable(R.drawable.category_background));
        }

    }
}
