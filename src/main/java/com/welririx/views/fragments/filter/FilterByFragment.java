/*
 * Shows a filter panel with three collapsible sections (brands, discounts and a price range), all
 * backed by the FilterResponse passed in the arguments under "filter_model". onCreateView binds
 * the views and fills in missing price selections. It also wires two FilterListAdapter lists whose
 * click callbacks recount the selected facets into header labels. The range bar gives each whole
 * price one tick, and onIndexChangeListener writes the chosen bounds back into the first
 * price_range facet as strings. Header clicks run onClick, which animates a section shut or open
 * and reuses the height it measured on the first click.
 */
package com.welririx.views.fragments.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.FilterListAdapter;
import com.welririx.models.viewall.FilterFacet;
import com.welririx.models.viewall.FilterResponse;
import com.welririx.rangeBar.RangeBar;
import com.welririx.rangeBar.Thumb;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomTextView;

public class FilterByFragment extends Fragment implements View.OnClickListener, RangeBar.OnRangeBarChangeListener {

    private RecyclerView                        filterView;
    private FilterListAdapter                   brandFilter;
    private FilterResponse                      filterModel;
    /**
     * Shows the number of selected brands in parentheses, or nothing when none are selected.
     */
    private CustomTextView                      checkedItems;
    private int                                 no_of_items = 0;

    private RangeBar                            rangeBarFilter;
    private Thumb                               thumbLeft, thumbRight;
    private FilterFacet                         priceFilter;
    private CustomTextView                      textViewRangeMin, textViewRangeMax;

    private RelativeLayout                      relativeLayoutFilterBrandHeader;
    private ImageView                           imageViewFilterBrandArrow;
    private LinearLayout                        linearLayoutFilterBrand;
    /**
     * -1 means the section has not been measured yet. It is filled from the section's height on
     * its header's first click, and the discount and price sections use the same convention.
     */
    private int                                 heightBrandSection          = -1;
    /**
     * Each section starts expanded, so the first header click always collapses it.
     */
    private boolean                             isBrandSectionVisible       = true;

    private RelativeLayout                      relativeLayoutFilterDiscountHeader;
    private TextView                            textViewFilterDiscount;
    private ImageView                           imageViewFilterDiscountArrow;
    private RecyclerView                        recyclerViewFilterDiscount;
    private FilterListAdapter                   filterDiscountAdapter;
    private int                                 heightDiscountSection       = -1;
    private boolean                             isDiscountSectionVisible    = true;


    private RelativeLayout                      relativeLayoutFilterPriceHeader;
    private ImageView                           imageViewFilterPriceArrow;
    private LinearLayout                        linearLayoutFilterPrice;
    private int                                 heightPriceSection          = -1;
    private boolean                             isPriceSectionVisible       = true;

    /**
     * The bundle is stored as the fragment's arguments, where onCreateView looks for the
     * "filter_model" parcelable.
     */
    public static FilterByFragment newInstance(Bundle bundle){
        FilterByFragment filterByFragment = new FilterByFragment();
        filterByFragment.setArguments(bundle);
        return filterByFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View    rootView        =   inflater.inflate(R.layout.fragment_filter_by, container, false);

        initComponents(rootView);

        Bundle  bundle          =   getArguments();
        if (bundle != null){
            filterModel         =   bundle.getParcelable("filter_model");
            // Each selected bound of the first price entry defaults to the matching range bound,
            // so an untouched filter covers the whole range; a bound already set is kept.
            if (StringUtils.isNotEmpty(filterModel.price_range)) {
                if (filterModel.price_range.get(0).selectedMin == null)
                    filterModel.price_range.get(0).selectedMin      =   filterModel.price_range.get(0).min;
                if (filterModel.price_range.get(0).selectedMax == null)
                    filterModel.price_range.get(0).selectedMax      =   filterModel.price_range.get(0).max;
            }
        }

        filterView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (no_of_items > 0)
            checkedItems.setText(""+no_of_items);
        else
            checkedItems.setText("");


        // Puts the pivot of the brand and price sections at their top edge, the point that any
        // scale or rotation of these views is taken about; the discount list keeps its default
        // pivot.
        linearLayoutFilterBrand.setPivotY(0);
        linearLayoutFilterPrice.setPivotY(0);

        relativeLayoutFilterBrandHeader.setOnClickListener(this);
        relativeLayoutFilterPriceHeader.setOnClickListener(this);
        relativeLayoutFilterDiscountHeader.setOnClickListener(this);

        brandFilter         =   new FilterListAdapter(filterModel.brand_name, new FilterListAdapter.OnFilterClickListener() {

            @Override
            public void onFilterClick(FilterFacet filterFacet) {
                // Recounts every brand's isSelected flag instead of using the clicked facet, so
                // the label matches the whole list. For example, two ticked brands show "(2)", and
                // none clears the label.
                int selectedCount   =   0;
                for (FilterFacet facet : filterModel.brand_name){
                    if (facet.isSelected)
                        selectedCount++;
                }
                if (selectedCount > 0)
                    checkedItems.setText("(" + selectedCount + ")");
                else
                    checkedItems.setText("");
            }
        });

        filterView.setAdapter(brandFilter);
        // Turns off this list's own nested scrolling, so scrolling is handled by the enclosing
        // layout.
        filterView.setNestedScrollingEnabled(false);

        filterDiscountAdapter     =   new FilterListAdapter(filterModel.discount, new FilterListAdapter.OnFilterClickListener() {
            @Override
            public void onFilterClick(FilterFacet filterFacet) {
                int selectedCount   =   0;
                for (FilterFacet facet : filterModel.discount){
                    if (facet.isSelected)
                        selectedCount++;
                }

                // Unlike the brand label, the discount header always shows a number, reading
                // "Discounts (0)" when nothing is ticked.
                String discountCount    =   "Discounts (" + selectedCount + ")";
                textViewFilterDiscount.setText(discountCount);
            }
        });

        recyclerViewFilterDiscount.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewFilterDiscount.setAdapter(filterDiscountAdapter);
        recyclerViewFilterDiscount.setNestedScrollingEnabled(false);

        // A filter with no price range leaves the price bar unset.
        if (StringUtils.isEmpty(filterModel.price_range))
            return rootView;
        // The locals hold the reverse of what their names suggest: selectedMin and selectedMax are
        // the full range bounds, and min and max are the chosen bounds. Each string is parsed and
        // truncated to int, so "99.9" becomes 99.
        priceFilter         =   filterModel.price_range.get(0);
        int selectedMin     =   (int) UtilityMethods.parseDouble(priceFilter.min);
        int min             =   (int) UtilityMethods.parseDouble(priceFilter.selectedMin);
        int selectedMax     =   (int) UtilityMethods.parseDouble(priceFilter.max);
        int max             =   (int) UtilityMethods.parseDouble(priceFilter.selectedMax);

        thumbLeft           = rangeBarFilter.getLeftThumb();
        thumbRight          = rangeBarFilter.getRightThumb();

        // One tick per whole rupee across the range, both bounds included. For a range of 50 to
        // 550 this gives 501 ticks, the last one being 550.
        rangeBarFilter.setTickCount(selectedMax - selectedMin + 1);

        // Thumbs are placed only when the chosen lower bound is above the range floor, or the
        // chosen upper bound is below the ceiling yet above the floor. For range 50–550 with
        // selection 100–550 the first test holds, so the thumbs go to indices 50 and 500. A full
        // 50–550 selection passes neither test, and setThumbIndices is not called.
        if (min > selectedMin || (max < selectedMax && max > selectedMin)) {
            // Tick 0 is the range's lower bound, so a price's index is its distance from that
            // bound, here and in onIndexChangeListener.
            rangeBarFilter.setThumbIndices(min - selectedMin, max - selectedMin);
        }

        // Registered only after priceFilter has been assigned, so every callback finds priceFilter
        // set.
        rangeBarFilter.setOnRangeBarChangeListener(this);
        textViewRangeMin.setTranslationX(min + 50);
        textViewRangeMax.setTranslationX(max - 250);
        textViewRangeMin.setText("\u20b9" + min);
        textViewRangeMax.setText("\u20b9" + max);

        return rootView;
    }

    private void initComponents(View rootView){
        filterView                          = (RecyclerView) rootView.findViewById(R.id.filter_list);
        checkedItems                        = (CustomTextView) rootView.findViewById(R.id.checked_items);
        rangeBarFilter                      = (RangeBar) rootView.findViewById(R.id.rb_filter);
        textViewRangeMin                    = (CustomTextView) rootView.findViewById(R.id.tv_range_min);
        textViewRangeMax                    = (CustomTextView) rootView.findViewById(R.id.tv_range_max);

        relativeLayoutFilterBrandHeader     = (RelativeLayout) rootView.findViewById(R.id.rl_filter_brand_header);
        imageViewFilterBrandArrow           = (ImageView) rootView.findViewById(R.id.iv_filter_brand_arrow);
        linearLayoutFilterBrand             = (LinearLayout) rootView.findViewById(R.id.ll_filter_brand);

        relativeLayoutFilterDiscountHeader  = (RelativeLayout) rootView.findViewById(R.id.rl_filter_discount_header);
        textViewFilterDiscount              = (TextView) rootView.findViewById(R.id.tv_filter_discount);
        imageViewFilterDiscountArrow        = (ImageView) rootView.findViewById(R.id.iv_filter_discount_arrow);
        recyclerViewFilterDiscount          = (RecyclerView) rootView.findViewById(R.id.rv_filter_discount);

        relativeLayoutFilterPriceHeader     = (RelativeLayout) rootView.findViewById(R.id.rl_filter_price_header);
        imageViewFilterPriceArrow           = (ImageView) rootView.findViewById(R.id.iv_filter_price_arrow);
        linearLayoutFilterPrice             = (LinearLayout) rootView.findViewById(R.id.ll_filter_price);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.rl_filter_brand_header:
                // The height is read on the first click, while the section is still expanded, so
                // it is the full height. Each later expansion animates back to this stored value.
                if (heightBrandSection      ==  -1)
                    heightBrandSection      =   linearLayoutFilterBrand.getHeight();

                // The flag flips as soon as the animations start, so successive clicks alternate
                // between expanding and collapsing, even if an animation is still running.
                if (!isBrandSectionVisible){
                    UtilityMethods.animationRotate180Animation(imageViewFilterBrandArrow, 270);
                    UtilityMethods.animationIncreaseHeight(linearLayoutFilterBrand, heightBrandSection);
                    isBrandSectionVisible   =   true;
                } else {
                    UtilityMethods.animationRotate180Animation(imageViewFilterBrandArrow, 90);
                    UtilityMethods.animationDecreaseHeight(linearLayoutFilterBrand);
                    isBrandSectionVisible   =   false;
                }
                break;

            case R.id.rl_filter_discount_header:
                // Here the RecyclerView itself is measured and animated, not a wrapping layout as
                // in the other two sections.
                if (heightDiscountSection == -1)
                    heightDiscountSection = recyclerViewFilterDiscount.getHeight();

                if (!isDiscountSectionVisible){
                    UtilityMethods.animationRotate180Animation(imageViewFilterDiscountArrow, 270);
                    UtilityMethods.animationIncreaseHeight(recyclerViewFilterDiscount, heightDiscountSection);
                    isDiscountSectionVisible = true;
                } else {
                    UtilityMethods.animationRotate180Animation(imageViewFilterDiscountArrow, 90);
                    UtilityMethods.animationDecreaseHeight(recyclerViewFilterDiscount);
                    isDiscountSectionVisible = false;
                }
                break;

            case R.id.rl_filter_price_header:
                if (heightPriceSection      ==  -1)
                    heightPriceSection      =   linearLayoutFilterPrice.getHeight();

                if (!isPriceSectionVisible){
                    UtilityMethods.animationRotate180Animation(imageViewFilterPriceArrow, 270);
                    UtilityMethods.animationIncreaseHeight(linearLayoutFilterPrice, heightPriceSection);
                    isPriceSectionVisible   =   true;
                } else {
                    UtilityMethods.animationRotate180Animation(imageViewFilterPriceArrow, 90);
                    UtilityMethods.animationDecreaseHeight(linearLayoutFilterPrice);
                    isPriceSectionVisible   =   false;
                }
                break;
        }
    }

    @Override
    public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
        // The thumbs are read again on each call so the labels follow their current x positions.
        thumbLeft           = rangeBar.getLeftThumb();
        thumbRight          = rangeBar.getRightThumb();
        // Tick indices count from the range floor, so a price is the floor plus the index. With
        // floor 50, left index 50 and right index 500 give ₹100 and ₹550.
        int rangeMin        = (int) UtilityMethods.parseDouble(priceFilter.min);

        textViewRangeMin.setTranslationX(thumbLeft.getX() - 50);
        textViewRangeMin.setText("\u20b9" + (rangeMin + leftThumbIndex));
        textViewRangeMax.setTranslationX(thumbRight.getX() - 50);
        textViewRangeMax.setText("\u20b9" + (rangeMin + rightThumbIndex));
        // Writes into the same FilterFacet object held in filterModel.price_range, so the model
        // keeps the choice as whole-number strings, such as "100" and "550".
        priceFilter.selectedMin    =   ""+(rangeMin + leftThumbIndex);
        priceFilter.selectedMax    =   ""+(rangeMin + rightThumbIndex);
    }
}
