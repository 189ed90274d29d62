/*
 * A horizontal product carousel view whose widget type decides its layout, default title, request
 * URL and initial view-all visibility. The type comes from a constructor argument or from a
 * styleable XML attribute. Construction inflates the layout, wires a HomeProductsAdapter to the
 * shared productModels list and hides everything until data arrives. Data comes either from one of
 * the requestData methods, which fetch JSON through RequestHandler and parse it with Gson into a
 * ProductListResponse, or from a caller passing an already parsed response to populateResponse or
 * populateUnbxdResponse. Both routes fill the list through setupData or setupRecsData, which
 * refresh each product and then show or hide the widget depending on whether any products remain.
 */
package com.welririx.views.customviews.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.HomeProductsAdapter;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.MyLog;
import com.welririx.utils.AppConstants;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.widget.listener.OnResponseListener;
import com.welririx.views.customviews.widget.listener.OnViewAllClick;

import java.util.ArrayList;

public class SQProductWidget extends LinearLayout {

    private static final String TAG = "SQProductWidget";
    /**
     * Type codes compared by getLayout, getUrl, getTitle and getViewVisibility; the int read from
     * the widgetType XML attribute is checked against these same values, falling back to 1.
     */
    public static final int WIDGET_TYPE_BEST_PRICE = 1;
    public static final int WIDGET_TYPE_TOP_SELLER = 2;
    public static final int WIDGET_TYPE_SAVE_MAX = 3;
    public static final int WIDGET_TYPE_BUY_MORE_SAVE_MORE = 4;
    public static final int WIDGET_TYPE_BUY_AND_GET_FREE = 5;
    public static final int WIDGET_TYPE_WHATS_NEW = 6;
    public static final int WIDGET_TYPE_TRENDING = 7;
    public static final int WIDGET_TYPE_SIMILAR_ITEMS = 8;
    public static final int WIDGET_TYPE_SMART_BASKET = 9;

    /**
     * Types 10, 11 and 13 have no case in getUrl or getTitle, so such a widget gets a null URL and
     * the title "BLANK"; it can still be filled by passing a response to populateResponse or
     * populateUnbxdResponse, which need no URL.
     */
    public static final int WIDGET_TYPE_UNBXD_RECOMMENDATION_WIDGET1 = 10;
    public static final int WIDGET_TYPE_UNBXD_RECOMMENDATION_WIDGET2 = 11;
    public static final int WIDGET_TYPE_UNBXD_RECOMMENDATION_WIDGET3 = 13;


    private TextView textViewAll;
    private RecyclerView recyclerView;
    private View layoutContent, rootView;
    private TextView textTitle, textSubTitle;
    private int widgetType;
    private LinearLayout layoutTitle;

    private HomeProductsAdapter homeProductsAdapter;
    /**
     * Threshold for the end card in setupData: a full page of 10 products gets an 11th end-card
     * item and shows the view-all text and arrow, while 9 or fewer products do not.
     */
    private final int ADD_END_CARD_SIZE = 10;
    /**
     * The adapter is built around this exact list object, so it is only ever cleared and refilled,
     * never reassigned; a new list object would leave the adapter showing the old items.
     */
    private ArrayList<ProductModel> productModels = new ArrayList<>();
    /**
     * Optional; the view-all click handler does nothing while this is null.
     */
    private OnViewAllClick onViewAllCLick;


    /**
     * The type must be stored before initComponent runs, since the layout, title and view-all
     * visibility are all derived from it there.
     */
    public SQProductWidget(Context context, int widgetType) {
        super(context);
        this.widgetType = widgetType;
        initComponent(context, null);
    }

    /**
     * XML constructors default to type 1 and let the widgetType attribute, if present, override it
     * inside initComponent.
     */
    public SQProductWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        widgetType = WIDGET_TYPE_BEST_PRICE;
        initComponent(context, attrs);
    }

    public SQProductWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        widgetType = WIDGET_TYPE_BEST_PRICE;
        initComponent(context, attrs);
    }

    void initComponent(Context context, AttributeSet attrs) {
        // Only XML inflation passes attrs; the loop walks just the attributes actually set, so a
        // missing widgetType leaves the constructor's default in place.
        if (attrs != null) {
            TypedArray a = getContext().getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.SQProductWidget, 0, 0);
            int indexCount = a.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                if (a.getIndex(i) == R.styleable.SQProductWidget_widgetType) {
                    widgetType = a.getInt(R.styleable.SQProductWidget_widgetType, WIDGET_TYPE_BEST_PRICE);
                    MyLog.d(TAG, "widgetType : " + widgetType);
                }
            }
            // A TypedArray must be recycled once read; the values needed are already copied into
            // widgetType.
            a.recycle();
        }

        // Attaches the chosen layout as children of this LinearLayout, so every findViewById below
        // searches that layout; widgetType must be final by this point because getLayout reads it.
        LayoutInflater.from(getContext()).inflate(getLayout(), this, true);

        textTitle = findViewById(R.id.text_title);
        textSubTitle = findViewById(R.id.text_sub_title);

        // Default title from the type; a non-empty title from a server response replaces it later.
        textTitle.setText(getTitle());

        textViewAll = findViewById(R.id.text_view_all);
        // Initial view-all state only; setupData and setupRecsData overwrite it once products
        // arrive.
        textViewAll.setVisibility(getViewVisibility());

        recyclerView = findViewById(R.id.recycler_view);
        layoutContent = findViewById(R.id.layout_content);
        rootView = findViewById(R.id.root_view);
        layoutTitle = findViewById(R.id.layout_title);

        // The location is taken from the type's default title and fixed here, so it does not
        // follow a title later replaced from a response.
        LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
        locationWidgetModel.setLocation(getTitle());

        homeProductsAdapter = new HomeProductsAdapter(productModels, getContext(),locationWidgetModel);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, adapter refreshes redraw items without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(homeProductsAdapter);


        textViewAll.setOnClickListener(v -> {
            if (onViewAllCLick != null) {
                onViewAllCLick.onViewAllClick();
            }
        });
        // Starts hidden so an empty widget takes no space until products are loaded.
        hideView();
    }

    /**
     * Best-price widgets use the star layout; every other type, unknown ones included, uses the sq
     * layout. Both layouts must hold every view id looked up in initComponent and setupData.
     */
    private int getLayout() {
        if (widgetType != WIDGET_TYPE_BEST_PRICE) {
            return R.layout.sq_view_product_widget;
        }
        return R.layout.star_view_product_widget;
    }


    /**
     * Passes each product to UtilityMethods.updateProductItemFromDB; setupData calls this before
     * appending the end card, so the placeholder is never passed. The loop is skipped when
     * StringUtils reports the list empty.
     */
    public void refreshQuantity() {
        if (StringUtils.isNotEmpty(productModels)) {
            for (ProductModel productModel : productModels) {
                UtilityMethods.updateProductItemFromDB(getContext(), productModel);
            }
        }
    }

    /**
     * Copies the given products into the shared list, refreshes them, then decides on the end
     * card. Example: 10 products reach the threshold, so an end card becomes the 11th item and the
     * view-all text and arrow show; 4 products leave both gone. notifiDataSetChanged(true) then
     * shows the widget, or hides it if the list is empty.
     */
    public void setupData(ArrayList<ProductModel> productModels) {
        this.productModels.clear();
        this.productModels.addAll(productModels);
        refreshQuantity();
        if (this.productModels.size() >= ADD_END_CARD_SIZE) {
            this.productModels.add(addEndCardToList());
            findViewById(R.id.text_view_all).setVisibility(VISIBLE);
            findViewById(R.id.arrow_view_all).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.text_view_all).setVisibility(GONE);
            findViewById(R.id.arrow_view_all).setVisibility(GONE);
        }
        notifiDataSetChanged(true);
    }

    /**
     * Used by populateUnbxdResponse: no end card is added and the view-all text and arrow are
     * hidden, whatever the count.
     */
    public void setupRecsData(ArrayList<ProductModel> productModels) {
        this.productModels.clear();
        this.productModels.addAll(productModels);
        findViewById(R.id.text_view_all).setVisibility(GONE);
        findViewById(R.id.arrow_view_all).setVisibility(GONE);
        refreshQuantity();
        notifiDataSetChanged(true);
    }

    /**
     * With products present, shows the widget without re-checking emptiness, since that was just
     * checked, and refreshes the adapter. With showView false, only the adapter is refreshed and
     * visibility is left unchanged. An empty list hides everything.
     */
    public void notifiDataSetChanged(boolean showView) {
        if (StringUtils.isNotEmpty(productModels)) {
            if (showView) {
                showView(false);
            }
            homeProductsAdapter.notifyDataSetChanged();
        } else {
            hideView();
        }
    }

    /**
     * Builds the placeholder appended after a full page: it is flagged as an end card with an
     * empty message and carries AppConstants.END_CARD_PRODUCT_ID in place of a real product id.
     */
    private ProductModel addEndCardToList() {
        ProductModel productModel = new ProductModel();
        productModel.setEndCard(true);
        productModel.setEndCardMessage("");
        productModel.setProductID(AppConstants.END_CARD_PRODUCT_ID);
        return productModel;
    }

    /**
     * Delegates to UtilityMethods.updateList with the shared list and the adapter, so the matching
     * and any redraw happen there.
     */
    public void updateList(ProductModel productModel) {
        UtilityMethods.updateList(productModel, productModels, homeProductsAdapter);
    }

    /**
     * Called at construction, for an empty list and for a response without products; showView
     * reverses it.
     */
    public void hideView() {
        layoutContent.setVisibility(GONE);
        rootView.setVisibility(GONE);
        layoutTitle.setVisibility(GONE);
        recyclerView.setVisibility(GONE);

    }

    /**
     * With validate true, an empty list hides the widget instead; with false, the caller has
     * already checked. Each container is set to VISIBLE only when it is not already visible.
     */
    public void showView(boolean validate) {
        if (validate && StringUtils.isEmpty(productModels)) {
            hideView();
            return;
        }
        if (layoutTitle.getVisibility() != VISIBLE) {
            layoutTitle.setVisibility(VISIBLE);
        }
        if (recyclerView.getVisibility() != VISIBLE) {
            recyclerView.setVisibility(VISIBLE);
        }
        if (layoutContent.getVisibility() != VISIBLE) {
            layoutContent.setVisibility(VISIBLE);
        }
        if (rootView.getVisibility() != VISIBLE) {
            rootView.setVisibility(VISIBLE);
        }
    }


    /**
     * The stored listener is invoked by the view-all click handler set up in initComponent.
     */
    public void setOnViewAllCLick(OnViewAllClick onViewAllCLick) {
        this.onViewAllCLick = onViewAllCLick;
    }

    /**
     * Requests the type's URL with GET and fills the widget on load: setupData shows it, and the
     * title and subtitle are replaced only by non-empty values, so a response without a subtitle
     * leaves its previous text and visibility. A response with no product list or no products
     * hides the widget.
     */
    public void requestData(String cmsID) {
        String url = getUrl(cmsID);
        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                ProductListResponse productListResponse = new Gson().fromJson(response, ProductListResponse.class);
                if (productListResponse.getProductListModel() != null && StringUtils.isNotEmpty(productListResponse.getProductListModel().getProducts())) {
                    setupData(productListResponse.getProductListModel().getProducts());
                    if (StringUtils.isNotEmpty(productListResponse.getTitle())) {
                        textTitle.setText(productListResponse.getTitle());
                    }

                    if (StringUtils.isNotEmpty(productListResponse.getSubTitle())) {
                        textSubTitle.setVisibility(VISIBLE);
                        textSubTitle.setText(productListResponse.getSubTitle());
                    }

                } else {
                    hideView();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };

        RequestHandler.getInstance(getContext()).makeNetworkRequest(networkResponseListener, url, Request.Method.GET, "");
    }

    /**
     * Builds the same URL and applies the loaded response exactly as requestData(String) does.
     */
    public void requestData(String cmsID, int minItemsCount) {
        String url = getUrl(cmsID);
        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                ProductListResponse productListResponse = new Gson().fromJson(response, ProductListResponse.class);
                if (productListResponse.getProductListModel() != null && StringUtils.isNotEmpty(productListResponse.getProductListModel().getProducts())) {
                    setupData(productListResponse.getProductListModel().getProducts());
                    if (StringUtils.isNotEmpty(productListResponse.getTitle())) {
                        textTitle.setText(productListResponse.getTitle());
                    }

                    if (StringUtils.isNotEmpty(productListResponse.getSubTitle())) {
                        textSubTitle.setVisibility(VISIBLE);
                        textSubTitle.setText(productListResponse.getSubTitle());
                    }

                } else {
                    hideView();
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };

        RequestHandler.getInstance(getContext()).makeNetworkRequest(networkResponseListener, url, Request.Method.GET, "");
    }

    /**
     * Uses the same URL rules but leaves this widget untouched: the callback receives the product
     * list, or null when the response has none, so callers must handle null.
     */
    public void requestSimilarItems(String cmsID, OnResponseListener onResponseListener) {
        String url = getUrl(cmsID);
        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                ProductListResponse productListResponse = new Gson().fromJson(response, ProductListResponse.class);
                if (productListResponse.getProductListModel() != null && StringUtils.isNotEmpty(productListResponse.getProductListModel().getProducts())) {
                    onResponseListener.onResponse(productListResponse.getProductListModel().getProducts());
                } else {
                    onResponseListener.onResponse(null);
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        RequestHandler.getInstance(getContext()).makeNetworkRequest(networkResponseListener, url, Request.Method.GET, "");
    }

    /**
     * Parses the loaded response and hands it to populateResponse, which adds a validating
     * showView call and the optional fade-in.
     */
    public void requestData(String cmsID, boolean animationRequired) {
        String url = getUrl(cmsID);
        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String response) {
                ProductListResponse productListResponse = new Gson().fromJson(response, ProductListResponse.class);
                populateResponse(productListResponse, animationRequired);
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        RequestHandler.getInstance(getContext()).makeNetworkRequest(networkResponseListener, url, Request.Method.GET, "");
    }


    /**
     * Public so a caller already holding a parsed response can fill the widget without a request.
     * The title and subtitle follow the same non-empty rule as requestData, and the fade-in runs
     * last, after the texts are set.
     */
    public void populateResponse(ProductListResponse response, boolean animationRequired) {
        if (response.getProductListModel() != null && StringUtils.isNotEmpty(response.getProductListModel().getProducts())) {
            setupData(response.getProductListModel().getProducts());
            showView(true);
            if (StringUtils.isNotEmpty(response.getTitle())) {
                textTitle.setText(response.getTitle());
            }
            if (StringUtils.isNotEmpty(response.getSubTitle())) {
                textSubTitle.setVisibility(VISIBLE);
                textSubTitle.setText(response.getSubTitle());
            }
            if (animationRequired) {
                startFadeInAnimation();
            }
        } else {
            hideView();
        }
    }

    /**
     * Same flow as populateResponse but through setupRecsData, so there is no end card and no
     * view-all, regardless of list size.
     */
    public void populateUnbxdResponse(ProductListResponse response, boolean animationRequired) {
        if (response.getProductListModel() != null && StringUtils.isNotEmpty(response.getProductListModel().getProducts())) {
            setupRecsData(response.getProductListModel().getProducts());
            showView(true);
            if (StringUtils.isNotEmpty(response.getTitle())) {
                textTitle.setText(response.getTitle());
            }
            if (StringUtils.isNotEmpty(response.getSubTitle())) {
                textSubTitle.setVisibility(VISIBLE);
                textSubTitle.setText(response.getSubTitle());
            }
            if (animationRequired) {
                startFadeInAnimation();
            }
        } else {
            hideView();
        }
    }

    /**
     * Most types have two forms: a non-empty cmsID is added as a path segment before the query,
     * otherwise the bare endpoint is used. Each asks for start 1 and limit 10, the same 10 as
     * ADD_END_CARD_SIZE, so a full page gets the end card. Smart basket ignores cmsID and asks for
     * 12. Similar items appends cmsID in every case. Any type without a case, such as 10, 11 or
     * 13, returns null.
     */
    String getUrl(String cmsID) {
        String url = null;
        switch (widgetType) {
            case WIDGET_TYPE_BEST_PRICE:
                if (StringUtils.isNotEmpty(cmsID)) {
                    url = "https://api.shop.example/v5.4/offers/discounted/" + cmsID + "?start=1&limit=10";
                } else {
                    url = "https://api.shop.example/v5.4/offers/discounted?start=1&limit=10";
                }
                break;
            case WIDGET_TYPE_TOP_SELLER:
                if (StringUtils.isNotEmpty(cmsID)) {
                    url = "https://api.shop.example/v5/offers/top/" + cmsID + "?start=1&limit=10";
                } else {
                    url = "https://api.shop.example/v5/offers/top?start=1&limit=10";
                }

                break;
            case WIDGET_TYPE_SAVE_MAX:
                if (StringUtils.isNotEmpty(cmsID)) {
                    url = "https://api.shop.example/v5/offers/fixed/" + cmsID + "?start=1&limit=10";
                } else {
                    url = "https://api.shop.example/v5/offers/fixed?start=1&limit=10";
                }
                break;
            case WIDGET_TYPE_BUY_MORE_SAVE_MORE:
                if (StringUtils.isNotEmpty(cmsID)) {
                    url = "https://api.shop.example/v5/offers/cart/" + cmsID + "?start=1&limit=10";
                } else {
                    url = "https://api.shop.example/v5/offers/cart?start=1&limit=10";
                }
                break;
            case WIDGET_TYPE_BUY_AND_GET_FREE:
                if (StringUtils.isNotEmpty(cmsID)) {
                    url = "https://api.shop.example/v5/offers/bogo/" + cmsID + "?start=1&limit=10";
                } else {
                    url = "https://api.shop.example/v5/offers/bogo?start=1&limit=10";
                }

                break;
            case WIDGET_TYPE_WHATS_NEW:
                if (StringUtils.isNotEmpty(cmsID)) {
                    url = "https://api.shop.example/v5/new/" + cmsID + "?start=1&limit=10";
                } else {
                    url = "https://api.shop.example/v5/new?start=1&limit=10";
                }

                break;
            case WIDGET_TYPE_SMART_BASKET:
                url = "https://api.shop.example/v5/smartbasket" + "?start=1&limit=12";

                break;
            case WIDGET_TYPE_TRENDING:
                if (StringUtils.isNotEmpty(cmsID)) {
                    url = "https://api.shop.example/v5/offers/trending/" + cmsID + "?start=1&limit=10";
                } else {
                    url = "https://api.shop.example/v5/offers/trending?start=1&limit=10";
                }

                break;
            case WIDGET_TYPE_SIMILAR_ITEMS:
                url = "https://api.shop.example/v5/similar/products/" + cmsID;
                break;
        }
        return url;
    }


    /**
     * Only the similar-items type starts with view-all hidden; every other type starts with it
     * visible.
     */
    private int getViewVisibility() {
        int visibility;
        if (widgetType == WIDGET_TYPE_SIMILAR_ITEMS) {
            visibility = GONE;
        } else {
            visibility = VISIBLE;
        }
        return visibility;
    }

    /**
     * Default title for each type; types without a case get "BLANK". initComponent also uses the
     * result as the LocationWidgetModel location.
     */
    private String getTitle() {
        String title;

        switch (widgetType) {
            case WIDGET_TYPE_BEST_PRICE:
                title = "Best Price Ever";
                break;
            case WIDGET_TYPE_TOP_SELLER:
                title = "Top Sellers";
                break;
            case WIDGET_TYPE_SAVE_MAX:
                title = "Save Max";
                break;
            case WIDGET_TYPE_BUY_MORE_SAVE_MORE:
                title = "Buy More and Save More";
                break;
            case WIDGET_TYPE_BUY_AND_GET_FREE:
                title = "Buy and Get Free";
                break;
            case WIDGET_TYPE_WHATS_NEW:
                title = "What's New";
                break;
            case WIDGET_TYPE_SMART_BASKET:
                title = "Smart Basket";
                break;
            case WIDGET_TYPE_TRENDING:
                title = "Trending";
                break;
            case WIDGET_TYPE_SIMILAR_ITEMS:
                title = "Similar Items";
                break;
            default:
                title = "BLANK";
        }

        return title;
    }

    /**
     * Makes the widget visible, or hides it when the list is empty, then runs AnimationUtil's
     * fade-in on layoutContent with the value 750.
     */
    public void startFadeInAnimation() {
        showView(true);
        AnimationUtil.animationFadeIn(getContext(), layoutContent, 750);
    }


    /**
     * Empties the shared list and refreshes the adapter but leaves visibility alone, so the
     * containers stay visible with no items until hideView is called or new data arrives.
     */
    public void clearData() {
        productModels.clear();
        homeProductsAdapter.notifyDataSetChanged();
    }
}
