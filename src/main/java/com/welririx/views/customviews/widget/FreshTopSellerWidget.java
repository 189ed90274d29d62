/*
 * Fetches a product list from a special-price endpoint and shows it as a horizontal row of product
 * cards under a title. requestFreshTopData sends a GET request; on load it parses the JSON's data
 * object with Gson into productListResponse and passes its product list to setupData. setupData
 * refills the productModels list that the adapter holds, syncs each product through
 * updateProductItemFromDB, appends an end card to long lists, and then shows or hides the whole
 * widget depending on whether any products remain. Each product the adapter reports as bound sends
 * an impression tracking event.
 */
package com.welririx.views.customviews.widget;

import android.content.Context;
import android.graphics.Color;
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
import com.welririx.utils.AppConstants;
import com.welririx.utils.RequestHandler;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.widget.listener.OnViewAllClick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FreshTopSellerWidget extends LinearLayout {

    private static final String TAG = "FreshTopSellerWidget";
    /**
     * Product count at or above which an end card is appended: 60 products become 61 items, while
     * 59 stay 59.
     */
    private final int ADD_END_CARD_SIZE = 60;

    private RecyclerView recyclerView;
    private View layoutContent, rootView, arrowViewAll;
    private TextView textTitle, textViewAll, textTitleBottom;

    private OnViewAllClick onViewAllCLick;
    /**
     * The same list instance is given to the adapter, so it is changed in place and the adapter is
     * notified rather than replaced.
     */
    private ArrayList<ProductModel> productModels = new ArrayList<>();
    private LinearLayout layoutTitle;
    private HomeProductsAdapter homeProductsAdapter;
    /**
     * Set by the network callback; setupData falls back to its title when the model has none.
     */
    ProductListResponse productListResponse;

    public FreshTopSellerWidget(Context context) {
        super(context);
        initComponent(context, null);
    }

    public FreshTopSellerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(context, attrs);
    }

    public FreshTopSellerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent(context, attrs);
    }

    void initComponent(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
        textTitle = findViewById(R.id.text_title);
        // Titles start blank until data arrives; the view-all text and arrow are hidden here and
        // this class never shows them again.
        textTitle.setText("");
        textTitleBottom = findViewById(R.id.text_title_bottom);
        textTitleBottom.setText("");
        textViewAll = findViewById(R.id.text_view_all);
        arrowViewAll = findViewById(R.id.arrow_view_all);
        textViewAll.setVisibility(GONE);
        arrowViewAll.setVisibility(GONE);

        recyclerView = findViewById(R.id.recycler_view);
        layoutContent = findViewById(R.id.layout_content);
        rootView = findViewById(R.id.root_view);
        layoutTitle = findViewById(R.id.layout_title);

        LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
        locationWidgetModel.setLocation("Fresh Top Seller");
        homeProductsAdapter = new HomeProductsAdapter(productModels, getContext(), locationWidgetModel);
        homeProductsAdapter.isSponsored = true;
        homeProductsAdapter.isFresh = true;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(homeProductsAdapter);

        textViewAll.setOnClickListener(view -> {
            if (onViewAllCLick != null)
                onViewAllCLick.onViewAllClick();
        });
        // Invoked by the adapter with a bound product; each call sends an impression event
        // carrying that product's sponsored metadata.
        homeProductsAdapter.setBindListener(new HomeProductsAdapter.ItemLifeCycleListener() {
            @Override
            public void onBind(ProductModel model) {
                OnlineSalesEvents.productImpressionTracking(getContext(), model, model.sponsoredMetaData);
            }
        });


        layoutContent.setBackgroundColor(Color.parseColor("#fff9e9"));

    }

    /**
     * Runs over productModels only, passing each product to updateProductItemFromDB; does nothing
     * when the list is empty.
     */
    public void refreshQuantity() {
        if (StringUtils.isNotEmpty(productModels)) {
            for (ProductModel productModel : productModels) {
                UtilityMethods.updateProductItemFromDB(getContext(), productModel);
            }
        }
    }

    public void setupData(ProductListModel productListModel) {
        // Cleared first so that a null model or an empty product list leaves an empty list, which
        // makes the widget hide below.
        productModels.clear();
        if (productListModel != null && StringUtils.isNotEmpty(productListModel.getProducts())) {
            productModels.addAll(productListModel.getProducts());
        }
        // Runs before the end card is added, so only real products are synced.
        refreshQuantity();
        // Long lists get a trailing end card
        if (productModels.size() >= ADD_END_CARD_SIZE)
            productModels.add(addEndCardToList());

        // With true, an empty list hides the widget and a non-empty one shows it and refreshes the
        // adapter.
        notifiDataSetChanged(true);
        if (productListModel != null && StringUtils.isNotEmpty(productListModel.title)) {
            textTitle.setText(productListModel.title);
            textTitleBottom.setText(productListModel.title);
        } else {
            // Without a title in the model, the top title falls back to the last parsed response's
            // title and the bottom title keeps its previous text.
            textTitle.setText(productListResponse.getTitle());
        }
    }

    /**
     * With showOnData false, a non-empty list only refreshes the adapter and leaves visibility as
     * it is; an empty list hides the widget either way.
     */
    public void notifiDataSetChanged(boolean showOnData) {
        if (StringUtils.isNotEmpty(productModels)) {
            if (showOnData)
                showView();
            homeProductsAdapter.notifyDataSetChanged();
        } else {
            hideView();
        }
    }

    /**
     * Builds a placeholder product flagged as an end card, with an empty message and the shared
     * end-card product id, so it can be told apart from real products.
     */
    private ProductModel addEndCardToList() {
        ProductModel productModel = new ProductModel();
        productModel.setEndCard(true);
        productModel.setEndCardMessage("");
        productModel.setProductID(AppConstants.END_CARD_PRODUCT_ID);
        return productModel;
    }

    /**
     * Delegates to UtilityMethods.updateList with this widget's list and adapter.
     */
    public void updateList(ProductModel productModel) {
        UtilityMethods.updateList(productModel, productModels, homeProductsAdapter);
    }

    public void hideView() {
        layoutContent.setVisibility(GONE);
        rootView.setVisibility(GONE);
        layoutTitle.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
    }

    /**
     * Changes only the views that are not already visible.
     */
    public void showView() {
        if (layoutTitle.getVisibility() != VISIBLE)
            layoutTitle.setVisibility(VISIBLE);
        if (recyclerView.getVisibility() != VISIBLE)
            recyclerView.setVisibility(VISIBLE);
        if (layoutContent.getVisibility() != VISIBLE)
            layoutContent.setVisibility(VISIBLE);
        if (rootView.getVisibility() != VISIBLE)
            rootView.setVisibility(VISIBLE);
    }

    public void setOnViewAllCLick(OnViewAllClick onViewAllCLick) {
        this.onViewAllCLick = onViewAllCLick;
    }

    public void requestFreshTopData() {
        OnNetworkResponseListener listener = new OnNetworkResponseListener() {
            // Nothing is done here; parsing happens in onResponseLoaded.
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseFailed(VolleyError error) {
                // A failure only hides the loader; the widget keeps whatever it showed before.
                UtilityMethods.hideLoader();
            }

            @Override
            public void onResponseLoaded(String response) {
                UtilityMethods.hideLoader();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Re-serializes the data object and maps it with Gson; a missing data key
                    // throws JSONException before the assignment, so productListResponse and the
                    // widget stay unchanged and the error is only printed.
                    productListResponse = new Gson().fromJson(String.valueOf((jsonObject.getJSONObject("data"))), ProductListResponse.class);
                    setupData(productListResponse.getProductListModel());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        RequestHandler.getInstance(getContext()).makeNetworkRequest(listener, "https://api.grocer.example/v6/home/specialprice?sort=1&page=cart", Request.Method.GET, "");
    }

    private int getLayout() {
        return R.layout.sq_view_product_widget;
    }
}
