/*
 * Shows a DialogFragment with two tabs, Filter By and Sort By, each a fragment built from the same
 * argument bundle, which carries a parcelled FilterResponse under filter_model. Done hands
 * filterModel to the host's OnFilterAppliedListener and closes. Reset first turns the selected
 * brands, discounts, sort option and changed price bounds into strings for a reset event, then
 * clears the model and hands it back. The listener is taken in onAttach, and only when the hosting
 * context implements it.
 */
package com.welririx.views.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welririx.R;
import com.welririx.adapters.SignInUpPagerAdapter;
import com.welririx.events.L3PageEvents;
import com.welririx.interfaces.OnFilterAppliedListener;
import com.welririx.models.viewall.FilterFacet;
import com.welririx.models.viewall.FilterResponse;
import com.welririx.utils.Constants;
import com.welririx.views.fragments.filter.FilterByFragment;
import com.welririx.views.fragments.filter.SortByFragment;

import java.util.ArrayList;

public class FilterCategoriesDialog extends DialogFragment implements View.OnClickListener, Constants.Actions {
    private ViewPager pager;
    private TabLayout layout;
    private Button buttonFilterDone, buttonFilterReset;
    private FilterResponse filterModel;
    private FilterByFragment filterFragment;
    private SortByFragment sortFragment;
    private Typeface mTypeface;
    /**
     * Null unless the hosting context implements the interface. In that case both buttons do
     * nothing and the dialog stays open.
     */
    private OnFilterAppliedListener onFilterAppliedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFilterAppliedListener)
            onFilterAppliedListener = (OnFilterAppliedListener) context;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets up the dialog window here, before inflating: full width, content height,
        // transparent background and the shared animation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_filter_categories, container, false);

        // Without arguments, filterModel stays null and the fragments are built from a null
        // bundle.
        Bundle bundle = getArguments();
        if (bundle != null)
            filterModel = bundle.getParcelable("filter_model");

        initComponents(view);
        buttonFilterDone.setOnClickListener(this);
        buttonFilterReset.setOnClickListener(this);

        ArrayList<Fragment> listFragment = new ArrayList<>();
        // List order fixes tab order, so Filter By comes first and Sort By second, matching
        // listTitles.
        sortFragment = SortByFragment.newInstance(bundle);
        filterFragment = FilterByFragment.newInstance(bundle);
        listFragment.add(filterFragment);
        listFragment.add(sortFragment);

        ArrayList<String> listTitles = new ArrayList<>();
        listTitles.add("Filter By");
        listTitles.add("Sort By");

        SignInUpPagerAdapter pagerAdapter = new SignInUpPagerAdapter(getChildFragmentManager(), listFragment, listTitles);
        // The tabs take their labels from the adapter's titles once the adapter is set on the
        // pager.
        layout.setupWithViewPager(pager);
        pager.setAdapter(pagerAdapter);
        // Loads the typeface from assets on each onCreateView. changeTabsFont must run after the
        // adapter is set so the tab views already exist.
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/VolteRounded-Semibold.otf");
        changeTabsFont();

        return view;
    }

    private void initComponents(View view) {
        pager = view.findViewById(R.id.filter_pager);
        layout = view.findViewById(R.id.tl_filter);
        buttonFilterDone = view.findViewById(R.id.action_done);
        buttonFilterReset = view.findViewById(R.id.action_clear);
    }

    /**
     * Treats the TabLayout's first child as the holder of the tab views, and sets the semibold
     * typeface on every TextView directly inside each tab.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) layout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(mTypeface, Typeface.NORMAL);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes only when there is a listener to hand the model to.
            case R.id.action_done:
                if (onFilterAppliedListener != null) {
                    onFilterAppliedListener.onFilterAppliedListener(filterModel);
                    dismiss();
                }

                break;
            case R.id.action_clear:
                if (onFilterAppliedListener != null) {
                    try {
                        StringBuilder brandStringBuilder = new StringBuilder();
                        // Joins the selected brand names with commas, for example A and B selected
                        // give A,B. Discounts below are joined the same way from their labels.
                        for (FilterFacet brandFacet : filterModel.brand_name) {
                            if (brandFacet.isSelected) {
                                if (brandStringBuilder.length() == 0)
                                    brandStringBuilder.append(brandFacet.name);
                                else
                                    brandStringBuilder.append("," + brandFacet.name);
                            }
                        }

                        StringBuilder discountStringBuilder = new StringBuilder();
                        for (FilterFacet discountFacet : filterModel.discount) {
                            if (discountFacet.isSelected) {
                                if (discountStringBuilder.length() == 0)
                                    discountStringBuilder.append(discountFacet.label);
                                else
                                    discountStringBuilder.append("," + discountFacet.label);
                            }
                        }

                        String priceRange = "";
                        String sortBy = "";
                        // When more than one sort facet is selected, the last one in the list
                        // wins.
                        for (FilterFacet filterFacet : filterModel.sort) {
                            if (filterFacet.isSelected) {
                                sortBy = filterFacet.label;
                            }
                        }

                        // The price part is reported only when the selected bounds differ from the
                        // first facet's full range. With a range of 10 to 500, choosing 50–500
                        // gives 50-NA, 10–200 gives NA-200, and 50–200 gives 50-200. The
                        // comparison is on text, ignoring case, so 10 and 10.0 count as different.
                        FilterFacet priceFacet = filterModel.price_range.get(0);
                        String minPrice = "NA";
                        if (!priceFacet.min.equalsIgnoreCase(priceFacet.selectedMin)) {
                            minPrice = priceFacet.selectedMin;
                            priceRange = minPrice + "-NA";
                        }

                        if (!priceFacet.max.equalsIgnoreCase(priceFacet.selectedMax)) {
                            priceRange = minPrice + "-" + priceFacet.selectedMax;
                        }

                        // The reset event is sent only when at least one filter or sort was
                        // actually active.
                        if (brandStringBuilder.length() > 0 || discountStringBuilder.length() > 0
                                || sortBy.length() > 0 || priceRange.length() > 0) {
                            L3PageEvents.sendFilterResetEvent(getActivity(), brandStringBuilder.toString(),
                                    discountStringBuilder.toString(), priceRange, sortBy);
                        }
                    } catch (Exception ignored) {

                    }

                    // Any exception while building the event is ignored, so the reset still
                    // happens: the model is cleared and passed back before the dialog closes.
                    filterModel.clearFilter();
                    onFilterAppliedListener.onFilterAppliedListener(filterModel);
                    dismiss();
                }

                break;
        }
    }
}
