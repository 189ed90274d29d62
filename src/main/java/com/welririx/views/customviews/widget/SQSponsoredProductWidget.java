/*
 * Shows a horizontal carousel of sponsored products and loads its own data in two requests.
 * requestSponsoredData posts to the ads endpoint, getSKUs joins the returned SKUs, and
 * fetchSKUProducts fetches product details for them and passes the result to setupData. setupData
 * refills productModels in place, appends an end card for long lists, notifies the adapter and
 * shows or hides the widget. Each product bound by the adapter reports an impression. The title
 * sits either in the top row or at the bottom, chosen by setBottomTitle, and showView respects
 * that choice.
 */
package com.welririx.views.customviews.widget;

import android.content.Context;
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
import com.welririx.events.onlinesales.OnlineSalesEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.ProductListModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.utils.AnimationUtil;
import com.welririx.utils.AppConstants;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.model.SQSponsoredResponse;
import com.welririx.views.customviews.model.SponsoredProduct;
import com.welririx.views.customviews.widget.listener.OnViewAllClick;

import java.util.ArrayList;

public class SQSponsoredProductWidget extends LinearLayout{
    private static final String TAG = "SQProductWidget";
    private TextView textTitle,textTitleBottom,textViewAll;
    private View layoutContent,rootView,arrowViewAll;
    private HomeProductsAdapter homeProductsAdapter;
    private RecyclerView recyclerView;
    private OnViewAllClick onViewAllCLick;
    private LinearLayout layoutTitle;
    /**
     * Product count at or above which setupData appends an end card; it equals the limit=60
     * requested in fetchSKUProducts, so a full page of 60 products gets the card.
     */
    private final int ADD_END_CARD_SIZE = 60;
    /**
     * Set by setBottomTitle and read by showView so that showing the widget does not bring back
     * the hidden top title row.
     */
    private boolean isBottomTitle = false;

    /**
     * Passed to the adapter at construction and never reassigned; every method changes it with
     * clear, addAll or add and then notifies the adapter.
     */
    private ArrayList<ProductModel> productModels = new ArrayList<>();

    public SQSponsoredProductWidget(Context context) {
        super(context);
        initComponent(context, null);
    }

    public SQSponsoredProductWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(context, attrs);
    }

    public SQSponsoredProductWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(context, attrs);
    }

    void initComponent(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this view, so the findViewById calls below search it.
        inflater.inflate(getLayout(), this, true);
        textTitle = findViewById(R.id.text_title);
        textTitle.setText("");
        textTitleBottom = findViewById(R.id.text_title_bottom);
        textTitleBottom.setText("");
        textViewAll = findViewById(R.id.text_view_all);
        arrowViewAll = findViewById(R.id.arrow_view_all);
        // The view-all text and arrow start hidden, so the click listener below fires only once
        // something makes them visible.
        textViewAll.setVisibility(GONE);
        arrowViewAll.setVisibility(GONE);

        recyclerView = findViewById(R.id.recycler_view);
        layoutContent = findViewById(R.id.layout_content);
        rootView = findViewById(R.id.root_view);
        layoutTitle = findViewById(R.id.layout_title);
        LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
        locationWidgetModel.setLocation("Sponsored Ads");

        // The adapter is labelled with the "Sponsored Ads" location and flagged as sponsored
        // before it is attached.
        homeProductsAdapter = new HomeProductsAdapter(productModels, context,locationWidgetModel);
        homeProductsAdapter.isSponsored = true;

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // With no item animator, notifyDataSetChanged redraws the items without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(homeProductsAdapter);

        // Does nothing until a listener has been set through setOnViewAllCLick.
        textViewAll.setOnClickListener(v -> {
            if(onViewAllCLick!=null){
                onViewAllCLick.onViewAllClick();
            }
        });

        // Report an impression for each sponsored product as it is bound
        homeProductsAdapter.setBindListener(new HomeProductsAdapter.ItemLifeCycleListener() {
            @Override
            public void onBind(ProductModel p) {
                OnlineSalesEvents.productImpressionTracking(context, p, p.sponsoredMetaData);
            }
        });
    }

    /**
     * Switches between the bottom title and the top title row and records the choice for later
     * showView calls.
     */
    public void setBottomTitle(boolean isBottom){
        isBottomTitle = isBottom;
        if(isBottom){
            textTitleBottom.setVisibility(VISIBLE);
            layoutTitle.setVisibility(GONE);
        }
        else {
            textTitleBottom.setVisibility(GONE);
            layoutTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Updates each model in place from the database but does not notify the adapter; setupData
     * notifies it afterwards.
     */
    public void refreshQuantity() {
        if (StringUtils.isNotEmpty(productModels)) {
            for (ProductModel model : productModels) {
                UtilityMethods.updateProductItemFromDB(getContext(), model);
            }
        }
    }

    /**
     * Quantities are refreshed before the end card is appended, so the database update runs only
     * over real products.
     */
    public void setupData(ProductListModel productListModel) {
        productModels.clear();
        if (productListModel != null && StringUtils.isNotEmpty(productListModel.getProducts())) {
            productModels.addAll(productListModel.getProducts());
        }
        refreshQuantity();

        // For example, 60 fetched products give 61 items with the end card last, while 59 give 59
        // items and no card.
        if(productModels.size()>= ADD_END_CARD_SIZE){
            productModels.add(addEndCardToList());
        }

        // An empty list hides the widget and leaves the adapter un-notified; a non-empty one shows
        // the widget and refreshes the adapter.
        notifiDataSetChanged(true);
        // A null model or an empty title falls back to "Sponsored" in both title views.
        if (productListModel != null && StringUtils.isNotEmpty(productListModel.title)) {
            textTitle.setText(productListModel.title);
            textTitleBottom.setText(productListModel.title);
        }
        else {
            textTitle.setText("Sponsored");
            textTitleBottom.setText("Sponsored");
        }
    }

    /**
     * Passing false refreshes the adapter without changing visibility, but an empty list always
     * hides the widget.
     */
    public void notifiDataSetChanged(boolean isNeedToUpdateWidget) {
        if (StringUtils.isNotEmpty(productModels)) {
            if (isNeedToUpdateWidget) {
                showView();
            }
            homeProductsAdapter.notifyDataSetChanged();
        } else {
            hideView();
        }
    }

    // Placeholder item shown at the end of the list; marked by product id "-100"
    private ProductModel addEndCardToList() {
        ProductModel endCard = new ProductModel();
        endCard.setEndCard(true);
        // The end card carries an empty message and is marked only by its flag and its fixed
        // product id.
        endCard.setEndCardMessage("");
        endCard.setProductID(AppConstants.END_CARD_PRODUCT_ID);
        return endCard;
    }

    /**
     * Delegates the replacement of a changed product to UtilityMethods, which receives both the
     * list and the adapter.
     */
    public void updateList(ProductModel updatedProduct) {
        UtilityMethods.updateList(updatedProduct, productModels, homeProductsAdapter);
    }

    /**
     * Hides the same four views that showView makes visible again.
     */
    public void hideView() {
        layoutContent.setVisibility(GONE);
        rootView.setVisibility(GONE);
        layoutTitle.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }

    /**
     * Shows every part hideView hides; the title row is shown only when no bottom title was set by
     * setBottomTitle(true).
     */
    public void showView() {
        if (!isBottomTitle && layoutTitle.getVisibility() != View.VISIBLE) {
            layoutTitle.setVisibility(View.VISIBLE);
        }

        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (layoutContent.getVisibility() != View.VISIBLE) {
            layoutContent.setVisibility(View.VISIBLE);
        }

        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }

    }

    public void setOnViewAllCLick(OnViewAllClick onViewAllCLick) {
        this.onViewAllCLick = onViewAllCLick;
    }

    /**
     * Sends the page number and ids as a POST payload with the ad API headers; the product request
     * is made only after this response arrives.
     */
    public void requestSponsoredData(int page, String[] ids) {
        String url = OnlineSalesEvents.GET_ADS_ULR;
        String payload = OnlineSalesEvents.getPayload(getContext(), page, ids);

        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String result) {
                // Gson yields null for a null or empty result, and getSKUs treats null as having
                // no SKUs.
                SQSponsoredResponse sqSponsoredResponse = new Gson().fromJson(result, SQSponsoredResponse.class);
                String skuArray = getSKUs(sqSponsoredResponse);
                // With no SKUs the second request is skipped and the widget keeps its current
                // state.
                if(StringUtils.isNotEmpty(skuArray)) {
                    fetchSKUProducts(sqSponsoredResponse, skuArray);
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        RequestHandler.getInstance(getContext()).makeNetworkRequest(networkResponseListener, url, Request.Method.POST, payload, OnlineSalesEvents.getAPIHeaders(), true);
    }

    /**
     * Requests up to 60 products whose uids are the "~"-joined SKUs. A response that fails to
     * parse or reports a total of 0 leaves the widget unchanged. Otherwise the sponsored response
     * is merged into the products before setupData displays them.
     */
    private void fetchSKUProducts(SQSponsoredResponse sqSponsoredResponse, String skuArray) {
        OnNetworkResponseListener networkResponseListener = new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {

            }

            @Override
            public void onResponseLoaded(String result) {
                ProductListResponse productListResponse = new Gson().fromJson(result, ProductListResponse.class);
                if (productListResponse != null && productListResponse.getProductListModel() != null
                        && productListResponse.getProductListModel().getTotal() > 0){
                    UtilityMethods.updateSponsoredData(sqSponsoredResponse,productListResponse.getProductListModel().getProducts());
                    setupData(productListResponse.getProductListModel());
                }
            }

            @Override
            public void onResponseFailed(VolleyError error) {

            }
        };
        String url = "https://api.shop.example/v5/visual/products?uids=" + skuArray + "&limit=60";

        RequestHandler.getInstance(getContext()).makeNetworkRequest(networkResponseListener, url, Request.Method.GET,
                "");
    }

    // Joins the sponsored SKUs with "~"
    public static String getSKUs(SQSponsoredResponse sqSponsoredResponse) {
        // For example, SKUs "A", "B" and "C" become "A~B~C". A null response or an empty product
        // list gives "".
        StringBuilder skuList = new StringBuilder();
        if (sqSponsoredResponse != null && StringUtils.isNotEmpty(sqSponsoredResponse.products)) {
            for (SponsoredProduct sponsoredProduct : sqSponsoredResponse.products) {
                if(skuList.length() == 0){
                    skuList.append(sponsoredProduct.sku);
                }else{
                    skuList.append("~" + sponsoredProduct.sku);
                }
            }
        }

        return skuList.toString();
    }

    public void startFadeInAnimation() {
        AnimationUtil.animationFadeIn(getContext(), layoutContent, 750);
    }

    /**
     * Unlike notifiDataSetChanged with an empty list, this empties the carousel without hiding the
     * widget.
     */
    public void clearData() {
        productModels.clear();
        homeProductsAdapter.notifyDataSetChanged();
    }

    /**
     * Called from initComponent while the constructor is running.
     */
    private int getLayout() {
        return R.layout.sq_view_product_widget;
    }

    String getUrl(String tag){
        return "";
    }

}
