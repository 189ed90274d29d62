/*
 * Runs a product search screen around one text field, switching between a recent/trending panel
 * and an auto-suggest panel as the text changes. Once the text reaches three characters, a
 * debounced runnable asks the activity-scoped SearchViewModel for suggestions and popular
 * products, which fill an expandable list and a product recycler. The shared lastQuery field makes
 * responses for older queries get dropped. Group, child, recent, trending, keyboard-search and
 * no-result taps each build an argument Bundle, pass it to replaceFragment and store the keyword
 * as a recent search. Voice results are written into the field and take the same text-watcher
 * path.
 */
package com.welririx.views.fragments.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.AutoSuggestAdapter;
import com.welririx.adapters.RecentWordsAdapter;
import com.welririx.adapters.RecyclerViewProductListAdapter;
import com.welririx.adapters.TrendingSearchAdapter;
import com.welririx.baseclasses.BaseFragment;
import com.welririx.eventbus.RecommendedProductEvent;
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.interfaces.MultiSearchListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.models.ProductModel;
import com.welririx.models.RecentSearchModel;
import com.welririx.models.search.AutoSuggestFilterModel;
import com.welririx.models.search.AutoSuggestModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenuemanrta.events.RMEvents;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.viewmodels.SearchViewModel;
import com.welririx.viewmodels.TrendingSearchModel;
import com.welririx.views.customviews.DividerItemDecorator;
import com.welririx.views.customviews.RecommendationWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for the text field, list, recycler and trending callbacks, so
 * all UI events land in the methods below and share the fields declared here.
 */
public class AutoSuggestFragment extends BaseFragment implements
        ExpandableListView.OnGroupCollapseListener,
        TextWatcher, View.OnClickListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,
        TextView.OnEditorActionListener,
        OnRecyclerViewItemClickListener,
        TrendingSearchAdapter.TrendingClickCallBack {

    private ExpandableListView expandableListView;
    private EditText editTextSearch;
    private TextView textNoAutoSuggest, textViewPopularHeader, textViewRecentHeader;
    private View layoutNoAutoSuggest,
            image_google_speech,
            image_voice_clear,
            constraintLayoutRecent;
    private ImageView ivBack;
    private AutoSuggestAdapter autoSuggestAdapter;
    private RecyclerViewProductListAdapter productListAdapter;
    private TrendingSearchAdapter trendingKeywordAdapter;
    private RecentWordsAdapter searchRecentKeywordAdapter;
    private NestedScrollView nestedScrollViewAutoSuggest;
    private RecyclerView recyclerViewRecentWords, recyclerViewTrending;
    private SearchViewModel mSearchViewModel;
    /**
     * Query of the newest auto-suggest request. It is set to null when the text drops below three
     * characters, so any response still in flight fails the equalsIgnoreCase check in the
     * callback.
     */
    private String lastQuery;

    /**
     * Values accepted by toggleState; any other value leaves both panels unchanged.
     */
    private final int STATE_RECENT = 100;
    private final int STATE_AUTO_SUGGEST = 200;
    /**
     * Read from the arguments in initComponents and copied into every result Bundle this fragment
     * builds.
     */
    private boolean isGoogleSpeech;
    /**
     * One instance is reused so that handler.removeCallbacks can cancel a pending post before its
     * query field is overwritten.
     */
    AutoSuggestRunnable autoSuggestRunnable = new AutoSuggestRunnable();
    private MultiSearchListener multiSearchListener;
    /**
     * Filled in place by populatePopularProducts and cleared by clearAutoSuggestList, each change
     * followed by a notify call on productListAdapter.
     */
    private List<ProductModel> listProductModel = new ArrayList<>();
    /**
     * Indexed by the click position in onRecyclerViewItemClickListener, so its order must match
     * what the recent-words adapter shows.
     */
    private List<RecentSearchModel> listRecentKeywords = new ArrayList<>();
    private RecommendationWidget widget = new RecommendationWidget();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The Bundle becomes the arguments that initComponents reads, for example "keyword" and
     * "GOOGLE_SPEECH".
     */
    public static AutoSuggestFragment newInstance(Bundle bundle) {
        AutoSuggestFragment autoSuggestFragment = new AutoSuggestFragment();
        autoSuggestFragment.setArguments(bundle);
        return autoSuggestFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auto_suggest, container, false);
    }

    /**
     * Order matters here: the text watcher is attached before the adapters exist, and setText on
     * the field fires onTextChanged, which touches autoSuggestAdapter and productListAdapter. So
     * argument handling has to stay after all adapter setup.
     */
    @Override
    public void initComponents(View view) {
        if (getActivity() == null || !isAdded())
            return;
        ivBack = view.findViewById(R.id.iv_back);
        editTextSearch = view.findViewById(R.id.et_search);
        nestedScrollViewAutoSuggest = view.findViewById(R.id.nsvAutoSuggest);
        layoutNoAutoSuggest = view.findViewById(R.id.lyNoAutoSuggest);
        textNoAutoSuggest = view.findViewById(R.id.tvNoAutoSuggest);
        expandableListView = view.findViewById(R.id.elvAutoSuggest);
        RecyclerView recyclerViewAutoSuggest = view.findViewById(R.id.rvAutoSuggest);
        constraintLayoutRecent = view.findViewById(R.id.clRecentContainer);
        recyclerViewRecentWords = view.findViewById(R.id.rvRecentWords);
        recyclerViewTrending = view.findViewById(R.id.rvTrending);
        textViewPopularHeader = view.findViewById(R.id.tvAutoSuggestPopularHeader);
        textViewRecentHeader = view.findViewById(R.id.tvRecentHeader);

        layoutNoAutoSuggest.setOnClickListener(this);
        image_voice_clear = view.findViewById(R.id.ivSearchDelete);
        image_voice_clear.setOnClickListener(this);
        image_google_speech = view.findViewById(R.id.ivGoolgleSpeech);
        image_google_speech.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        recyclerViewAutoSuggest.setNestedScrollingEnabled(false);
        recyclerViewAutoSuggest.setItemAnimator(null);
        editTextSearch.addTextChangedListener(this);
        editTextSearch.setOnEditorActionListener(this);
        expandableListView.setOnGroupCollapseListener(this);
        expandableListView.setChildDivider(getResources().getDrawable(R.color.white));
        // Group dividers use a translucent colour and child dividers use white; the divider height
        // below applies to both.
        expandableListView.setDivider(getResources().getDrawable(R.color.color_dark_blue_4_opacity));

        expandableListView.setDividerHeight(2);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        // Scoping to the activity gives every fragment in the same activity the same
        // SearchViewModel instance, so lastQuery written on it is visible there.
        mSearchViewModel = ViewModelProviders.of(getActivity()).
                get(SearchViewModel.class);
        autoSuggestAdapter = new AutoSuggestAdapter(getActivity());
        expandableListView.setAdapter(autoSuggestAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        productListAdapter = new RecyclerViewProductListAdapter(getActivity(), listProductModel,
                layoutManager, true);
        productListAdapter.setFromAutoSuggest(true);
        recyclerViewAutoSuggest.setLayoutManager(layoutManager);
        recyclerViewAutoSuggest.setAdapter(productListAdapter);

        // Passing this makes onRecyclerViewItemClickListener receive taps on recent keywords.
        searchRecentKeywordAdapter = new RecentWordsAdapter(getActivity(), listRecentKeywords,
                "Recent Search", this);
        LinearLayoutManager layoutManagerVertical = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        recyclerViewRecentWords.setLayoutManager(layoutManagerVertical);

        recyclerViewRecentWords.addItemDecoration(new DividerItemDecorator(ContextCompat
                .getDrawable(getActivity(), R.drawable.drawable_line_grey)));

        recyclerViewRecentWords.setAdapter(searchRecentKeywordAdapter);
        recyclerViewRecentWords.setNestedScrollingEnabled(false);

        trendingKeywordAdapter = new TrendingSearchAdapter();
        LinearLayoutManager layoutManagerVerticalTrending = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        recyclerViewTrending.setLayoutManager(layoutManagerVerticalTrending);

        recyclerViewTrending.addItemDecoration(new DividerItemDecorator(ContextCompat
                .getDrawable(getActivity(), R.drawable.drawable_line_grey)));

        recyclerViewTrending.setAdapter(trendingKeywordAdapter);
        recyclerViewTrending.setNestedScrollingEnabled(false);
        // Recent searches and trending load before the arguments are read, so the recent panel is
        // ready when the field is empty.
        populateRecentSearchList();
        fetchTrending();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isGoogleSpeech = bundle.getBoolean("GOOGLE_SPEECH", false);
            // A keyword argument opens results at once. It is then removed and the arguments are
            // stored again, so a later initComponents call takes the else branch instead of
            // opening results a second time.
            if (bundle.containsKey("keyword")) {
                // setText also runs onTextChanged, so a keyword of three or more characters
                // schedules an auto-suggest request as well.
                editTextSearch.setText(bundle.getString("keyword"));
                requestSearchResult(bundle.getString("keyword"), null,
                        100, false, "Mannual");
                bundle.remove("keyword");
                setArguments(bundle);
            } else {
                // With voice requested, the recognizer starts and hiding the keyboard is posted to
                // the handler, so it runs after the current pass. Otherwise the field takes focus
                // and the keyboard is shown.
                if (isGoogleSpeech) {
                    startSpeechToText();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.hideKeyboardByView(getActivity(), editTextSearch);
                        }
                    });
                } else {
                    editTextSearch.requestFocus();
                    UtilityMethods.showKeyboardByView(getActivity(), editTextSearch);
                }
            }
        }
    }


    /**
     * Asks for free-form recognition in the device's default locale. If starting the activity
     * throws, for example when no activity handles the intent, a toast is shown instead.
     */
    private void startSpeechToText() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");
        try {
            startActivityForResult(intent, RequestCodes.REQUEST_SPPECH_TEXT);
        } catch (Exception e) {
            Toast.makeText(getContext(),
                    "Sorry your device not supported",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code is used, and the first recognition string
        // goes into the field. setText then drives onTextChanged, and moving the selection puts
        // the cursor after the spoken text.
        if (requestCode == RequestCodes.REQUEST_SPPECH_TEXT && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                ArrayList<String> result =
                        data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                editTextSearch.setText(result.get(0).toString());
                editTextSearch.setSelection(editTextSearch.length());
            }
        }
    }

    /**
     * Uses the trending list saved through WelriRixPreference when it is present, and otherwise
     * fetches it through the view model. Both paths hand the models to the adapter and register
     * this fragment for trending clicks.
     */
    private void fetchTrending() {
        List<TrendingSearchModel> models = WelriRixPreference.getTrendings();
        if (StringUtils.isEmpty(models)) {
            mSearchViewModel.requestTrendingAPI(new SearchViewModel.TrendingCallBack() {
                @Override
                public void onComplete(List<TrendingSearchModel> models) {
                    if (StringUtils.isNotEmpty(models)) {
                        showTrending(true);
                        trendingKeywordAdapter.updateResults(models);
                        trendingKeywordAdapter.setCallBack(AutoSuggestFragment.this);
                    } else {
                        showTrending(false);
                    }
                }
            });
        } else {
            showTrending(true);
            trendingKeywordAdapter.updateResults(models);
            trendingKeywordAdapter.setCallBack(AutoSuggestFragment.this);
        }
    }

    // Show trending separate when its data is success
    private void showTrending(boolean isSuccess) {
        if (isSuccess) {
            // Hide the recent header when there are no recent searches
            if (listRecentKeywords.size() == 0) {
                textViewRecentHeader.setVisibility(View.GONE);
            }
            recyclerViewTrending.setVisibility(View.VISIBLE);
        } else {
            recyclerViewTrending.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGroupCollapse(int i) {
        // Re-expands a group as soon as it collapses, so the suggestion groups stay expanded at
        // all times.
        expandableListView.expandGroup(i);
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the fragment leaves the foreground; the null check covers a
        // fragment no longer attached to an activity.
        if (getActivity() != null) {
            UtilityMethods.hideKeyboard(getActivity());
        }
        super.onPause();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * For example, typing "sho" cancels any pending run and schedules "sho" after 150 ms. Typing
     * "shoe" within those 150 ms cancels it again, so only "shoe" is requested. Deleting back to
     * "sh" cancels the run, nulls lastQuery and clears the lists while staying in the auto-suggest
     * panel. An empty field switches to the recent panel.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString();
        if (query.length() == 0) {
            image_voice_clear.setVisibility(View.GONE);
            image_google_speech.setVisibility(View.VISIBLE);
        } else {
            image_voice_clear.setVisibility(View.VISIBLE);
            image_google_speech.setVisibility(View.GONE);
        }
        if (query.length() >= 3) {
            handler.removeCallbacks(autoSuggestRunnable);
            autoSuggestRunnable.query = query;
            handler.postDelayed(autoSuggestRunnable, 150);
        } else {
            handler.removeCallbacks(autoSuggestRunnable);
            lastQuery = null;
            clearAutoSuggestList(true);
        }
        // The no-result layout is hidden on every edit; only a matching response in
        // requestAutoSuggestAPI shows it again.
        layoutNoAutoSuggest.setVisibility(View.GONE);
        if (query.length() > 0) {
            toggleState(STATE_AUTO_SUGGEST);
        } else {
            toggleState(STATE_RECENT);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.ivSearchDelete:
                // Clearing the text runs onTextChanged with an empty string, which brings back the
                // voice icon and the recent panel.
                editTextSearch.setText("");
                UtilityMethods.showKeyboardByView(getActivity(), editTextSearch);
                break;
            case R.id.ivGoolgleSpeech:
                startSpeechToText();
                break;
            // Tapping the no-result layout submits the trimmed text as a normal search, unless the
            // text is empty.
            case R.id.lyNoAutoSuggest:
                String query = editTextSearch.getText().toString().trim();
                if (StringUtils.isNotEmpty(query)) {
                    requestSearchResult(query, null, 100,
                            true, "Mannual");
                }
                break;
        }
    }

    /**
     * Builds the Bundle from the tapped group's name plus the child's name and filter field. Brand
     * children and other children get different page_source and argExtra4 values. It returns false
     * when the adapter has no child at that position, so the list falls back to its own handling.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view,
                                int groupPosition, int childPosition, long id) {

        String expandGroupName = autoSuggestAdapter.getGroup(groupPosition).getAutoSuggestName();

        Bundle bundle = new Bundle();
        bundle.putString("argExtra1", expandGroupName);
        bundle.putBoolean("GOOGLE_SPEECH", isGoogleSpeech);
        AutoSuggestFilterModel autoSuggestFilterModel = autoSuggestAdapter
                .getChild(groupPosition, childPosition);
        if (autoSuggestFilterModel != null) {
            String subListName = autoSuggestFilterModel.getAutoSuggestName();
            String filter = autoSuggestFilterModel.getFilterFieldName();

            bundle.putString("argExtra2", subListName);
            bundle.putString("argExtra3", filter);

            if (autoSuggestFilterModel.isBrandField()) {
                bundle.putString("page_source", "Brand");
                bundle.putInt("argExtra4", 300);
            } else {
                bundle.putString("page_source", "CategoryL3");
                bundle.putInt("argExtra4", 200);
            }
            showSearchResultView(bundle, expandGroupName);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returning true consumes the click, so the list's own collapse/expand toggle does not run.
     * The group's name is used directly as the search keyword.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        String searchKeyword = autoSuggestAdapter.getGroup(groupPosition)
                .getAutoSuggestName();
        Bundle bundle = new Bundle();
        bundle.putBoolean("GOOGLE_SPEECH", isGoogleSpeech);
        bundle.putString("argExtra1", searchKeyword);
        bundle.putString("page_source", "AutoSuggest");
        bundle.putInt("argExtra4", 100);
        showSearchResultView(bundle, searchKeyword);
        return true;
    }

    /**
     * Hands the Bundle to replaceFragment, hides the keyboard and drops focus. A non-empty keyword
     * is then saved as a recent search, which also reloads the recent list.
     */
    private void showSearchResultView(Bundle bundle, String searchKeyword) {
        replaceFragment(1900, bundle);
        UtilityMethods.hideKeyboardByView(getActivity(), editTextSearch);
        editTextSearch.clearFocus();
        if (StringUtils.isNotEmpty(searchKeyword)) addTextToRecentDB(searchKeyword);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the keyboard's search action with non-blank text is consumed. Every other action,
        // and an empty field, returns false so the editor's default handling applies.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            String query = editTextSearch.getText().toString().trim();
            if (StringUtils.isNotEmpty(query)) {
                requestSearchResult(query, null, 100,
                        true, "Mannual");
                return true;
            }
        }
        return false;
    }

    /**
     * Every caller here passes null for sublistItem, so argExtra2 is stored as null. After the
     * result view is shown, hiding the keyboard is posted again, and the query is reported to both
     * RMEvents and OnlineSalesEvents.
     */
    private void requestSearchResult(String query, String sublistItem,
                                     int searchField, boolean shouldAnimateNext, String pageSource) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("GOOGLE_SPEECH", isGoogleSpeech);
        bundle.putString("argExtra1", query);
        bundle.putString("page_source", pageSource);
        bundle.putString("argExtra2", sublistItem);
        bundle.putInt("argExtra4", searchField);
        bundle.putBoolean("animation", shouldAnimateNext);
        showSearchResultView(bundle, query);
        handler.post(() -> UtilityMethods.hideKeyboardByView(getActivity(), editTextSearch));
        RMEvents.searchEvent(getContext(), query);
        OnlineSalesEvents.searchEvent(getContext(), query);
    }

    private void clearSearchFocus() {
        editTextSearch.clearFocus();
    }

    /**
     * Records the query on both the fragment and the view model before the request, so the
     * callback can tell whether it is still current. For example, if "sho" and then "shoe" are
     * requested, the "sho" response arrives with lastQuery equal to "shoe" and is ignored. The
     * comparison ignores case.
     */
    private void requestAutoSuggestAPI(final String query) {

        lastQuery = query;
        mSearchViewModel.lastQuery = query;

        mSearchViewModel.requestAutoSuggestAPI(query, new SearchViewModel.AutoSuggestCallBack() {
            @Override
            public void onComplete(List<AutoSuggestModel> autoSuggestList, List<ProductModel> productModelList) {

                // Ignore responses for queries that are no longer current
                if (!query.equalsIgnoreCase(lastQuery))
                    return;

                // Each non-null list is copied before it goes to the adapter, and every group in
                // the copy is expanded.
                if (autoSuggestList != null) {
                    List<AutoSuggestModel> filteredAuto = new ArrayList<>(autoSuggestList);
                    autoSuggestAdapter.updateList(filteredAuto);
                    expandAllGroups(filteredAuto);
                }

                if (productModelList != null) {
                    List<ProductModel> populars = new ArrayList<>(productModelList);
                    populatePopularProducts(populars);
                }

                // The no-result message appears only when StringUtils.isEmpty reports both lists
                // empty, and it shows the current trimmed field text rather than the requested
                // query.
                if (StringUtils.isEmpty(productModelList) && StringUtils.isEmpty(autoSuggestList)) {
                    layoutNoAutoSuggest.setVisibility(View.VISIBLE);
                    textNoAutoSuggest.setVisibility(View.VISIBLE);
                    textNoAutoSuggest.setText(editTextSearch.getText().toString().trim());
                } else {
                    layoutNoAutoSuggest.setVisibility(View.GONE);
                }

                // This re-clears the lists if the field is empty by the time the response
                // arrives.
                checkIfSearchQueryIsEmpty();
            }
        });
    }

    /**
     * Clears the shown products first, then adds each non-null product after refreshing it from
     * the local store through UtilityMethods, notifying one insert per item. The header follows
     * the size of the incoming list.
     */
    private void populatePopularProducts(List<ProductModel> productModelList) {
        listProductModel.clear();
        productListAdapter.notifyDataSetChanged();
        int productSize = productModelList.size();
        for (int i = 0; i < productSize; i++) {
            ProductModel productModel = productModelList.get(i);
            if (productModel != null) {
                productModel = UtilityMethods.updateProductItemFromDB(getActivity(), productModel);
                listProductModel.add(productModel);
                productListAdapter.notifyItemInserted(listProductModel.size() - 1);
            }
        }
        if (productSize > 0) {
            togglePopularHeader(true);
        } else {
            togglePopularHeader(false);
        }
    }


    private void togglePopularHeader(Boolean isVisible) {
        if (isVisible) {
            textViewPopularHeader.setVisibility(View.VISIBLE);
        } else {
            textViewPopularHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the child lists of the first two groups, at sublist indexes 0 and 1. A model whose doc
     * type is not "IN_FIELD" gets its children from view-model LiveData, and an observer is
     * attached only while none is active. An "IN_FIELD" model uses its level-two category names,
     * falling back to level-one names, with the matching filter field name.
     */
    private void addCategoryBrandToSublist(List<AutoSuggestModel> models, String filterField) {
        if (models == null || models.size() <= 0)
            return;
        AutoSuggestModel autoSuggestModel = models.get(0);
        AutoSuggestModel secondLevel = null;
        if (models.size() > 1) {
            secondLevel = models.get(1);
        }
        if (!autoSuggestModel.getDocType().equals("IN_FIELD")) {
            String query = autoSuggestModel.getAutoSuggestName();
            MutableLiveData<List<AutoSuggestFilterModel>> mutableLiveData =
                    mSearchViewModel.requestZeroProductSearchResultOne(query, filterField);
            if (!mutableLiveData.hasActiveObservers())
                mutableLiveData.observe(AutoSuggestFragment.this,
                        new Observer<List<AutoSuggestFilterModel>>() {
                            @Override
                            public void onChanged(@Nullable List<AutoSuggestFilterModel>
                                                          returnGroupModels) {
                                if (returnGroupModels != null) {
                                    autoSuggestAdapter.updateSubList(returnGroupModels, 0);
                                }
                            }
                        });
        } else {
            List<String> list_categoryLevelName = autoSuggestModel.getListCategoryLevelTwoNameInField();
            String catLevelName;
            // For example, an empty level-two list with level-one names ["Shoes","Bags"] yields
            // two children whose filter field is "catlevel1Name_uFilter".
            if (StringUtils.isEmpty(list_categoryLevelName)) {
                list_categoryLevelName = autoSuggestModel.getListCategoryLevelOneNameInField();
                catLevelName = "catlevel1Name_uFilter";
            } else {
                catLevelName = "catlevel2Name_uFilter";
            }
            if (StringUtils.isNotEmpty(list_categoryLevelName)) {
                List<AutoSuggestFilterModel> autoSuggestFilterModelList =
                        convertInFieldListToModel(list_categoryLevelName, catLevelName);
                autoSuggestAdapter.updateSubList(autoSuggestFilterModelList, 0);
            }
        }
        if (secondLevel != null) {
            if (!secondLevel.getDocType().equals("IN_FIELD")) {
                String query = secondLevel.getAutoSuggestName();
                MutableLiveData<List<AutoSuggestFilterModel>> liveData =
                        mSearchViewModel.requestZeroProductSearchResultTwo(query);
                if (!liveData.hasActiveObservers())
                    liveData.observe(AutoSuggestFragment.this,
                            new Observer<List<AutoSuggestFilterModel>>() {
                                @Override
                                public void onChanged(@Nullable List<AutoSuggestFilterModel>
                                                              returnGroupBrandModels) {
                                    if (returnGroupBrandModels != null) {
                                        autoSuggestAdapter.updateSubList(returnGroupBrandModels, 1);
                                    }
                                }
                            });
            } else {
                List<String> list_categoryLevelName = secondLevel.getListCategoryLevelTwoNameInField();
                String catLevelName;
                if (StringUtils.isEmpty(list_categoryLevelName)) {
                    list_categoryLevelName = secondLevel.getListCategoryLevelOneNameInField();
                    catLevelName = "catlevel1Name_uFilter";
                } else {
                    catLevelName = "catlevel2Name_uFilter";
                }
                if (StringUtils.isNotEmpty(list_categoryLevelName)) {
                    List<AutoSuggestFilterModel> autoSuggestFilterModelList =
                            convertInFieldListToModel(list_categoryLevelName, catLevelName);
                    autoSuggestAdapter.updateSubList(autoSuggestFilterModelList, 1);
                }
            }
        }
    }


    /**
     * Creates one child model per name, in input order and all with the same filter field. Brand
     * is set to false, so onChildClick sends these children down the CategoryL3 path.
     */
    private List<AutoSuggestFilterModel> convertInFieldListToModel(List<String> categoryLevel,
                                                                   String catLevelName) {
        List<AutoSuggestFilterModel> models = new ArrayList<>();
        int length = categoryLevel.size();
        for (int i = 0; i < length; i++) {
            String items = categoryLevel.get(i);
            AutoSuggestFilterModel model = new AutoSuggestFilterModel();
            model.setBrandField(false);
            model.setAutoSuggestName(items);
            model.setFilterFieldName(catLevelName);
            models.add(model);
        }
        return models;
    }

    /**
     * Called at the end of each accepted response: if the field was emptied while the request was
     * in flight, the freshly shown results are cleared again.
     */
    private void checkIfSearchQueryIsEmpty() {
        if (editTextSearch.getText().toString().length() == 0) {
            clearAutoSuggestList(true);
        }
    }

    /**
     * Empties the suggestion adapter and the product list and hides the popular header. The
     * boolean argument is not read.
     */
    private void clearAutoSuggestList(boolean isEmpty) {
        autoSuggestAdapter.clearList();
        listProductModel.clear();
        productListAdapter.notifyDataSetChanged();
        togglePopularHeader(false);
    }

    /**
     * Expands indexes 0 to size-1, which match the groups just handed to
     * autoSuggestAdapter.updateList.
     */
    private void expandAllGroups(List<AutoSuggestModel> listGroup) {
        int groupSize = listGroup.size();
        for (int position = 0; position < groupSize; position++) {
            expandableListView.expandGroup(position);
        }
    }

    /**
     * Shows exactly one of the two panels for the two known states.
     */
    private void toggleState(int stateType) {
        switch (stateType) {
            case STATE_AUTO_SUGGEST:
                constraintLayoutRecent.setVisibility(View.GONE);
                nestedScrollViewAutoSuggest.setVisibility(View.VISIBLE);
                break;
            case STATE_RECENT:
                constraintLayoutRecent.setVisibility(View.VISIBLE);
                nestedScrollViewAutoSuggest.setVisibility(View.GONE);
                break;
        }
    }

    //-----------------Recent Search Manual keywords-------------------

    private void populateRecentSearchList() {
        // Returns early when there is no activity or the fragment is not added. Otherwise it
        // reloads the recent list from preferences through showRecentHistory's initial-load path.
        if (getActivity() == null || !isAdded())
            return;
        showRecentHistory(true, true);
    }

    /**
     * Stores the trimmed text through WelriRixPreference and then reloads the visible recent list
     * from it.
     */
    private void addTextToRecentDB(String text) {
        if (getActivity() == null || !isAdded()) return;

        if (StringUtils.isNotEmpty(text)) {
            RecentSearchModel searchModel = new RecentSearchModel();
            searchModel.setRecentSearchKeyword(text.trim());
            WelriRixPreference.addRecentSearch(searchModel);
            populateRecentSearchList();
        }
    }

    //------------------Search field access methods--------------------

    public boolean isSearchFieldEmpty() {

        // A fragment that is not added always reports false, even though its field is not read.
        if (!isAdded()) return false;

        if (editTextSearch.getText().toString().length() == 0) {
            return true;
        } else {
            return false;
        }
    }


    public String getSearchFieldText() {
        // Returns null when the fragment is not added, so callers must handle null.
        if (isAdded()) {
            return editTextSearch.getText().toString();
        }
        return null;
    }

    public void clearSearchField() {
        // Setting empty text runs onTextChanged, which clears the suggestions and shows the recent
        // panel.
        if (isAdded())
            editTextSearch.setText("");
    }

    public void updateProductListItem(ProductModel productModel) {
        // Delegates to UtilityMethods with the list and adapter this fragment keeps in step.
        UtilityMethods.updateList(productModel, listProductModel, productListAdapter);
    }

    @Override
    public void onRecyclerViewItemClickListener(int type, Bundle args, int position) {
        // Type 1200 searches the keyword at the tapped position with page source "Recent". Type
        // 1300 refreshes the recent panel without reloading from preferences.
        switch (type) {
            case 1200:
                requestSearchResult(listRecentKeywords.get(position).getRecentSearchKeyword(), null,
                        100, true, "Recent");
                break;
            case 1300:
                showRecentHistory(true, false);
                break;
        }
    }

    /**
     * On initial load, the keyword list is replaced from preferences. When nothing is stored, the
     * header switches to the start-typing text without an icon and the list is hidden. On a later
     * call, the same header change happens only if the in-memory list is already empty.
     */
    void showRecentHistory(boolean isVisible, boolean isInitialLoad) {
        if (getActivity() == null) return;

        if (isVisible) {
            textViewRecentHeader.setVisibility(View.GONE);
            recyclerViewRecentWords.setVisibility(View.VISIBLE);
            if (isInitialLoad) {
                List<RecentSearchModel> models = WelriRixPreference.getRecentSearch();
                if (models.size() > 0) {
                    listRecentKeywords.clear();
                    listRecentKeywords.addAll(models);
                    searchRecentKeywordAdapter.notifyDataSetChanged();
                } else {
                    if (trendingKeywordAdapter.getItemCount() > 0)
                        textViewRecentHeader.setVisibility(View.GONE);
                    textViewRecentHeader.setVisibility(View.VISIBLE);
                    textViewRecentHeader.setCompoundDrawables(null,
                            null, null, null);
                    textViewRecentHeader.setText(getString(R.string.start_typing_to_serarch));
                    recyclerViewRecentWords.setVisibility(View.GONE);
                }
            } else {
                if (listRecentKeywords.size() == 0) {
                    if (trendingKeywordAdapter.getItemCount() > 0)
                        textViewRecentHeader.setVisibility(View.GONE);
                    textViewRecentHeader.setCompoundDrawables(null,
                            null, null, null);
                    textViewRecentHeader.setText(getString(R.string.start_typing_to_serarch));
                    recyclerViewRecentWords.setVisibility(View.GONE);
                }
            }
        } else {
            // With isVisible false, both the header and the recent list are hidden.
            textViewRecentHeader.setVisibility(View.GONE);
            recyclerViewRecentWords.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickTrending(TrendingSearchModel model) {
        // Searches the trending model's autosuggest text with page source "Trending".
        requestSearchResult(model.autosuggest, null, 100, true, "Trending");
    }


    // Debounced auto-suggest request for the latest typed query
    class AutoSuggestRunnable implements Runnable {
        /**
         * Overwritten in onTextChanged after the pending run is removed, so run always sees the
         * newest scheduled query.
         */
        public String query;

        @Override
        public void run() {
            // Sends the request and also passes the same query to the adapter for its own use.
            requestAutoSuggestAPI(query);
            autoSuggestAdapter.setSearchQuery(query);
        }
    }


    /**
     * EventBus delivers this on the main thread. A widget is created if the field is null, then
     * initialised with this fragment and the event's product ID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedProductEvent event) {
        if (widget == null) {
            widget = new RecommendationWidget();
        }
        widget.initWidget(this, event.productID);
    }

}
