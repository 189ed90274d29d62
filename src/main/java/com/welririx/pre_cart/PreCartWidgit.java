/*
 * A custom LinearLayout that shows product recommendations on the cart page as a row of tabs above
 * a horizontal product list, inside a panel that slides open and closed. requestRecsResult clears
 * the tabs and starts five loads: a recommended-products GET, three widget results from the shared
 * view model, and a quick-grab GET. Each load that returns products appends its response to
 * precartTitleModels and its title to the tab adapter, so tab positions and list indices match in
 * the order the results arrive. The first such result creates the product adapter, which shows tab
 * 0. Later tab taps copy that tab's products into the list the adapter shows, and each open or
 * close of the panel posts an analytics event.
 */
package com.welririx.pre_cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.HomeProductsAdapter;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.RecsWidgetModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.newSearch.NewSearchViewModel;
import com.welririx.newSearch.utils.UnbxdWidgetTypes;
import com.welririx.pre_cart.adapter.PrecartTabsAdapter;
import com.welririx.pre_cart.models.PrecartModel;
import com.welririx.pre_cart.precartTabListener.PrecartTabListener;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomFontView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives tab taps through PrecartTabListener; the tab adapter is built with this widget as its
 * listener.
 */
public class PreCartWidgit extends LinearLayout implements PrecartTabListener {

    private RecyclerView rvPrecart;
    private RecyclerView rvPrecartTab;

    private LinearLayout llPrecartCollapseView;
    private LinearLayout llPrecartBase;
    private LinearLayout layoutSeeAll;

    private PrecartTabsAdapter precartTabsAdapter;
    private HomeProductsAdapter homeProductsAdapter;

    private TextView tvSeeAll;

    private ProgressBar progressBar;
    private ImageView widgetImage1, widgetImage2, widgetImage3;
    private CustomFontView imageSeeAll;

    /**
     * The code shown here never reads this constant.
     */
    private final int ADD_END_CARD_SIZE = 10;

    private RecsWidgetModel removedModel;
    private NewSearchViewModel mSearchViewModel;

    /**
     * This is the same list instance handed to HomeProductsAdapter, so its contents are changed in
     * place rather than the field being reassigned.
     */
    private ArrayList<ProductModel> productModels = new ArrayList<>();
    private List<PrecartModel> precartModels = new ArrayList<>();
    /**
     * Holds one response per tab, so index i here backs tab i; processTabClick reads from it by
     * position.
     */
    private ArrayList<ProductListResponse> precartTitleModels = new ArrayList<>();

    private HashMap<String, ArrayList<ProductModel>> precartHashMap = new HashMap<>();

    /**
     * The product adapter receives this one instance, and processTabClick sets its location to the
     * current tab's title.
     */
    private LocationWidgetModel locationWidgetModel;


    /**
     * Unlike the other constructors, this one does not inflate the layout or look up the views.
     */
    public PreCartWidgit(Context context) {
        super(context);
    }


    /**
     * Returns null for null or empty input; otherwise drops the final character, for example
     * "abc/" becomes "abc".
     */
    public static String removeLastChar(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }

        return s.substring(0, s.length() - 1);
    }

    /**
     * The layout is inflated and the child views are looked up only through this constructor and
     * the three-argument one.
     */
    public PreCartWidgit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(context, attrs);
    }

    public PreCartWidgit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(context, attrs);
    }

    /**
     * The cast requires the context to be a FragmentActivity and throws ClassCastException
     * otherwise. Because the view model is scoped to the activity, it is shared with anything else
     * in that activity that asks for NewSearchViewModel.
     */
    void initComponent(Context context, AttributeSet attrs) {
        // Passing true attaches the inflated layout to this LinearLayout, so findViewById in
        // intiViews can find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.sq_view_precart, this, true);

        mSearchViewModel = ViewModelProviders.of((FragmentActivity) context).get(NewSearchViewModel.class);

        intiViews();
    }

    /**
     * The null check means the adapter and layout manager are set up only once; later calls do
     * nothing, even though every successful load calls this method.
     */
    private void setPrecartListAdapter() {
        if (homeProductsAdapter == null) {
            homeProductsAdapter = new HomeProductsAdapter(productModels, getContext(), locationWidgetModel);
            homeProductsAdapter.isSponsored = true;
            rvPrecart.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // A null item animator disables item change animations when notifyDataSetChanged swaps
            // the list contents.
            rvPrecart.setItemAnimator(null);
            rvPrecart.setAdapter(homeProductsAdapter);
            // Shows the first tab's products; at this point precartTitleModels holds at least the
            // response that triggered the call.
            processTabClick(0);

        }
    }

    private void intiViews() {
        rvPrecartTab = findViewById(R.id.rv_precart_tab);
        rvPrecart = findViewById(R.id.rv_precart);
        llPrecartBase = findViewById(R.id.ll_precart_base);
        layoutSeeAll = findViewById(R.id.layout_see_all);
        llPrecartCollapseView = findViewById(R.id.ll_precart_collapse_view);
        tvSeeAll = findViewById(R.id.tv_see_all);
        progressBar = findViewById(R.id.progress_bar);
        widgetImage1 = findViewById(R.id.widget_image1);
        widgetImage2 = findViewById(R.id.widget_image2);
        widgetImage3 = findViewById(R.id.widget_image3);
        imageSeeAll = findViewById(R.id.image_see_all);
        // This instance is created before any adapter exists, so the product adapter later gets
        // the same object that tab taps update.
        locationWidgetModel = new LocationWidgetModel();

        // The text and the arrow image both toggle the panel through the same handler.
        tvSeeAll.setOnClickListener(v -> seeAllClicked());

        imageSeeAll.setOnClickListener(v -> seeAllClicked());
    }

    /**
     * The widget shows only when there is at least one tab. Passing true with no loaded responses
     * still hides it.
     */
    public void setWidgitVisibility(boolean isVisible) {
        if (isVisible) {
            if (StringUtils.isNotEmpty(precartTitleModels)) llPrecartBase.setVisibility(VISIBLE);
            else llPrecartBase.setVisibility(GONE);
        } else {
            llPrecartBase.setVisibility(GONE);
        }

    }

    /**
     * Only opens the panel. If it is already visible nothing happens, so repeated loads do not
     * post repeated open events.
     */
    public void OfferClicked() {

        if (llPrecartCollapseView.getVisibility() != VISIBLE) {
            showRecom();
            HashMap<String, Object> clevertapMap = new HashMap<>();
            clevertapMap.put("Event Name", "Recommendation OpenState");
            clevertapMap.put("Source", UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
            UtilityMethods.postCleverTapCustomEvent(getContext(), clevertapMap);
            // A rotation of 270 marks the panel as open and 90 as closed; seeAllClicked sets the
            // matching value when it closes the panel.
            imageSeeAll.setRotation(270);
        }
    }

    /**
     * Toggles the panel based on its current visibility and posts a close or open event that names
     * this class as the source.
     */
    public void seeAllClicked() {

        if (llPrecartCollapseView.getVisibility() == VISIBLE) {
            hideRecom();
            imageSeeAll.setRotation(90);
            HashMap<String, Object> clevertapMap = new HashMap<>();
            clevertapMap.put("Event Name", "Recommendation CloseState");
            clevertapMap.put("Source", UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
            UtilityMethods.postCleverTapCustomEvent(getContext(), clevertapMap);
        } else {
            showRecom();
            HashMap<String, Object> clevertapMap = new HashMap<>();
            clevertapMap.put("Event Name", "Recommendation OpenState");
            clevertapMap.put("Source", UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
            UtilityMethods.postCleverTapCustomEvent(getContext(), clevertapMap);
            imageSeeAll.setRotation(270);
        }
    }

    /**
     * Cancels any running slide first, so a quick toggle does not leave two animations fighting
     * over the same view.
     */
    private void hideRecom() {

        rvPrecart.clearAnimation();
        llPrecartCollapseView.clearAnimation();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The panel is set to GONE only after the fade ends, so it stays laid out and
                // visible while it slides up.
                llPrecartCollapseView.setVisibility(GONE);

            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        llPrecartCollapseView.startAnimation(animation);

    }

    /**
     * Mirrors hideRecom, using the slide-in animation.
     */
    private void showRecom() {

        rvPrecart.clearAnimation();
        llPrecartCollapseView.clearAnimation();

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The views are made visible when the animation starts; otherwise the slide-in
                // would run on a hidden view.
                llPrecartCollapseView.setVisibility(VISIBLE);
                rvPrecart.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                llPrecartCollapseView.setVisibility(VISIBLE);
                rvPrecart.setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llPrecartCollapseView.startAnimation(animation);
    }

    /**
     * Runs UtilityMethods.updateProductItemFromDB on each product currently shown; nothing happens
     * for an empty list.
     */
    public void refreshQuantity() {
        if (StringUtils.isNotEmpty(productModels)) {
            for (ProductModel item : productModels) {
                UtilityMethods.updateProductItemFromDB(getContext(), item);
            }
        }
    }

    /**
     * Replaces the shown products with the given list and refreshes them. When needToAnimate is
     * true, it loads up to the first three images into the header slots; with two products, for
     * example, only widgetImage1 and widgetImage2 are loaded and widgetImage3 keeps its old image.
     */
    public void setupData(ArrayList<ProductModel> productModelList, boolean needToAnimate) {
        productModels.clear();
        productModels.addAll(productModelList);

        refreshQuantity();

        if (needToAnimate) {
            if	(productModelList != null && productModelList.size() > 0) {
                ImageUtils.loadImage(getContext(), widgetImage1, productModelList.get(0).getProductImageURL());
            }
            if (productModelList.size() > 1)
                ImageUtils.loadImage(getContext(), widgetImage2,  productModelList.get(1).getProductImageURL());
            if (productModelList.size() > 2)
                ImageUtils.loadImage(getContext(), widgetImage3, productModelList.get(2).getProductImageURL());
        }


        // This needs setPrecartListAdapter to have run already, since homeProductsAdapter is
        // created only there.
        homeProductsAdapter.notifyDataSetChanged();

    }

    /**
     * Passes the changed product to the shared helper along with the shown list and its adapter;
     * it is skipped while no products are shown.
     */
    public void updateList(ProductModel productModel) {
        if (productModels != null && productModels.size() > 0) {
            UtilityMethods.updateList(productModel, productModels, homeProductsAdapter);
        }
    }

    /**
     * The position must be less than precartTitleModels.size(), or get throws
     * IndexOutOfBoundsException. Scrolling keeps the chosen tab on screen.
     */
    public void processTabClick(int position) {
        ArrayList<ProductModel> productModel = precartTitleModels.get(position).getProductListModel().getProducts();
        rvPrecartTab.scrollToPosition(position);

        NotifyProductAdapter(productModel);
        // The tab title is stored in the LocationWidgetModel the product adapter holds.
        locationWidgetModel.setLocation(precartTitleModels.get(position).getTitle());
    }

    /**
     * Clears the shown list even when the tab has no products, so an empty tab shows an empty row
     * instead of the previous tab's items.
     */
    private void NotifyProductAdapter(ArrayList<ProductModel> productModel) {

        productModels.clear();
        if (StringUtils.isNotEmpty(productModel)) {
            productModels.addAll(productModel);

            for (ProductModel item : productModels) {
                UtilityMethods.updateProductItemFromDB(getContext(), item);
            }

        }
       homeProductsAdapter.notifyDataSetChanged();
    }


    /**
     * Tab taps from PrecartTabsAdapter take the same path as the first tab shown by
     * setPrecartListAdapter.
     */
    @Override
    public void onTabClick(int position) {
        processTabClick(position);
    }

    /*Requesting the recommendation and quick grab widgets.*/
    public void requestRecsResult() {
        // A new tab adapter with no titles replaces the old one, so titles appended by the
        // callbacks below start from an empty row in step with the cleared list.
        precartTitleModels.clear();
        precartTabsAdapter = new PrecartTabsAdapter(PreCartWidgit.this, new ArrayList<>());
        rvPrecartTab.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvPrecartTab.setAdapter(precartTabsAdapter);

        // The recommended-products request starts before the view model call, but responses may
        // arrive in any order, so tab order follows the order they arrive.
        requestRecommendationWidget();

        // Asks the view model for the cart-page results of three widget types; each result comes
        // back through its own callback below.
        mSearchViewModel.recommendationResult("CART", new NewSearchViewModel.RecommendationCallBack() {

            @Override
            public void onCompleteWidget1(ProductListResponse productListResponse) {

                // Collects product IDs for the analytics event; an empty ID list also decides
                // whether this response becomes a tab.
                ArrayList<String> listProductID = new ArrayList<>();

                if (productListResponse != null) {
                    for (ProductModel productModel : productListResponse.getProductListModel().getProducts()) {
                        // Each product is tagged with its page type and widget before it can be
                        // shown, so later events can tell which widget it came from.
                        productModel.setExperience_pagetype("CART");
                        productModel.setExperience_widget("WIDGET1");
                        listProductID.add(productModel.getProductID());
                    }

                    if (StringUtils.isNotEmpty(listProductID)) {
                        precartTitleModels.add(productListResponse);
                        UnbxdEventModel recommendationWidgetModel = new UnbxdEventModel();
                        recommendationWidgetModel.setEventName("Recommendations V2");
                        recommendationWidgetModel.setExperience_widget("WIDGET1");
                        recommendationWidgetModel.setExperience_pagetype("CART");
                        recommendationWidgetModel.setListProductID(listProductID);
                        UnbxdEventMethods.postUnbxdEvent(getContext(), recommendationWidgetModel);
                    }

                    // This runs even when this response added nothing, so an earlier tab keeps the
                    // panel open; visibility is turned off only when no tab exists at all.
                    if (StringUtils.isNotEmpty(precartTitleModels)) {
                        OfferClicked();
                        // The title is appended only when the response was added above, which
                        // keeps tab titles and precartTitleModels the same length.
                        if (StringUtils.isNotEmpty(listProductID)) precartTabsAdapter.appendTitle(productListResponse.getTitle());
                        precartTabsAdapter.notifyDataSetChanged();
                        setWidgitVisibility(true);
                        setPrecartListAdapter();
                    } else {
                        setWidgitVisibility(false);
                    }

                }
            }

            @Override
            public void onCompleteWidget2(ProductListResponse productListResponse) {
                // Empty recommendations come back as null, as for widget 1.
                if (productListResponse == null) return;

                ArrayList<String> listProductID = new ArrayList<>();

                // Same tagging as widget 1, using the WIDGET2 label.
                for (ProductModel productModel : productListResponse.getProductListModel().getProducts()) {
                    productModel.setExperience_pagetype("CART");
                    productModel.setExperience_widget("WIDGET2");
                    listProductID.add(productModel.getProductID());
                }
                if (StringUtils.isNotEmpty(listProductID)) {
                    precartTitleModels.add(productListResponse);
                    UnbxdEventModel recommendationWidgetModel = new UnbxdEventModel();
                    recommendationWidgetModel.setEventName("Recommendations V2");
                    recommendationWidgetModel.setExperience_widget("WIDGET2");
                    recommendationWidgetModel.setExperience_pagetype("CART");
                    recommendationWidgetModel.setListProductID(listProductID);
                    UnbxdEventMethods.postUnbxdEvent(getContext(), recommendationWidgetModel);
                }

                // Same show-or-hide rule as widget 1.
                if (StringUtils.isNotEmpty(precartTitleModels)) {
                    OfferClicked();
                    if (StringUtils.isNotEmpty(listProductID)) precartTabsAdapter.appendTitle(productListResponse.getTitle());
                    precartTabsAdapter.notifyDataSetChanged();
                    setWidgitVisibility(true);
                    setPrecartListAdapter();
                } else {
                    setWidgitVisibility(false);
                }

            }

            @Override
            public void onCompleteWidget3(ProductListResponse productListResponse) {
                // Empty recommendations come back as null, as for widget 1.
                if (productListResponse == null) return;
                ArrayList<String> listProductID = new ArrayList<>();
                // Same tagging as widget 1, using the WIDGET3 label.
                for (ProductModel productModel : productListResponse.getProductListModel().getProducts()) {
                    productModel.setExperience_pagetype("CART");
                    productModel.setExperience_widget("WIDGET3");
                    listProductID.add(productModel.getProductID());
                }
                if (StringUtils.isNotEmpty(listProductID)) {
                    precartTitleModels.add(productListResponse);
                    UnbxdEventModel recommendationWidgetModel = new UnbxdEventModel();
                    recommendationWidgetModel.setEventName("Recommendations V2");
                    recommendationWidgetModel.setExperience_widget("WIDGET3");
                    recommendationWidgetModel.setExperience_pagetype("CART");
                    recommendationWidgetModel.setListProductID(listProductID);
                    UnbxdEventMethods.postUnbxdEvent(getContext(), recommendationWidgetModel);
                }

                // Same as widget 1, except that the list adapter is set up before visibility is
                // updated.
                if (StringUtils.isNotEmpty(precartTitleModels)) {
                    OfferClicked();
                    if (StringUtils.isNotEmpty(listProductID)) precartTabsAdapter.appendTitle(productListResponse.getTitle());
                    precartTabsAdapter.notifyDataSetChanged();
                    setPrecartListAdapter();
                    setWidgitVisibility(true);
                } else {
                    setWidgitVisibility(false);
                }
            }
        }, UnbxdWidgetTypes.Widget1, UnbxdWidgetTypes.Widget2, UnbxdWidgetTypes.Widget3);

        // This request starts last; its response is appended wherever it arrives among the others.
        requestQuickGrabWidget();

    }

    private void requestQuickGrabWidget() {

        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the "data" object of the response is parsed. This entry is added
                    // only when it carries a product list.
                    String jsonResult = String.valueOf(jsonObject.getJSONObject("data"));
                    // Gson maps the data object onto ProductListResponse; a field missing from the
                    // JSON leaves the matching property null.
                    Gson gson = new Gson();
                    ProductListResponse productListResponse = gson.fromJson(jsonResult, ProductListResponse.class);
                    boolean hasProductList = productListResponse.getProductListModel() != null;
                    if (hasProductList) precartTitleModels.add(productListResponse);

                    // A response without a product list still shows the widget if an earlier tab
                    // exists; a failed parse is caught below and changes nothing.
                    if (StringUtils.isNotEmpty(precartTitleModels)) {
                        OfferClicked();
                        if (hasProductList) precartTabsAdapter.appendTitle(productListResponse.getTitle());
                        precartTabsAdapter.notifyDataSetChanged();
                        setPrecartListAdapter();
                        setWidgitVisibility(true);
                    } else {
                        setWidgitVisibility(false);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };

        String url = "https://api.grocer.example/v6/home/quickgrabwidget";

        // An empty string is passed as the final argument of this GET request.
        RequestHandler.getInstance(getContext()).makeNetworkRequest(onNetworkResponseListener, url, Request.Method.GET, "");

    }


    private void requestRecommendationWidget() {

        // The trailing character of the base URL is dropped before the request is made.
        String url = removeLastChar("https://api.grocer.example/v5/recommended/");

        OnNetworkResponseListener onNetworkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Unlike the quick-grab response, the whole JSON body is mapped, not a nested
                    // data object.
                    String data = String.valueOf(jsonObject);

                    Gson gson = new Gson();
                    ProductListResponse productListResponse = gson.fromJson(data, ProductListResponse.class);
                    // This response becomes a tab only if it has a non-empty product list. There
                    // is no else branch, so an empty result leaves the visibility set by other
                    // loads unchanged.
                    if(productListResponse.getProductListModel()!=null && StringUtils.isNotEmpty(productListResponse.getProductListModel().getProducts())){
                        precartTitleModels.add(productListResponse);
                        OfferClicked();
                        // This tab gets a fixed title instead of one taken from the response.
                        precartTabsAdapter.appendTitle("You May Also Like");
                        precartTabsAdapter.notifyDataSetChanged();
                        setPrecartListAdapter();
                        setWidgitVisibility(true);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };

        // Any failure is ignored, so this tab simply never appears.
        RequestHandler.getInstance(getContext()).makeNetworkRequest(onNetworkResponseListener, url, Request.Method.GET, "");

    }
}
