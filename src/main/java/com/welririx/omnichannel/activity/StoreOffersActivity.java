/*
 * Shows a visual offers page: the "source" extra picks which page to fetch, and its JSON "items"
 * become typed entries that StorePageOffersAdapter displays in one vertical column. Loading has
 * two stages. First the page request runs, with vmData filled in onResponseReceived and shown in
 * onResponseLoaded. Then each product list that came without products gets its own product
 * request, and only that row is refreshed when it completes. Later cart changes are copied into
 * every matching product model held in vmData. Banner taps become deep links, and product-detail
 * requests carry this page's location data.
 */
package com.welririx.omnichannel.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.BannerModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.models.categorypage.ProductListResponse;
import com.welririx.models.merchandizing.VMBanner;
import com.welririx.models.merchandizing.VMBaseItem;
import com.welririx.models.merchandizing.VMBlankSpace;
import com.welririx.models.merchandizing.VMHtmlItem;
import com.welririx.models.merchandizing.VMInstaVideoItem;
import com.welririx.models.merchandizing.VMInstaVideoList;
import com.welririx.models.merchandizing.VMProductList;
import com.welririx.models.merchandizing.VMYouTubeVideoItem;
import com.welririx.models.merchandizing.VMYouTubeVideoList;
import com.welririx.omnichannel.adapter.StorePageOffersAdapter;
import com.welririx.utils.Constants;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.viewholder.ProductListViewHolder;
import com.welririx.views.viewholder.ProductWidgetViewHolder;
import com.welririx.views.viewholder.VMBannerAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for toolbar clicks, banner taps and fragment requests. It keeps the parsed page, its
 * adapter and the location model shared by the callbacks below.
 */
public class StoreOffersActivity extends NewBaseActivity implements View.OnClickListener, VMBannerAdapter.BannerClickListener, OnFragmentRequestedListener {

    private View progressBar;
    private TextView textViewToolbarTitle, textViewToolbarCartCount;
    /**
     * Last path segment of the visual page URL. It comes from the "source" extra and defaults to
     * "" when the key is missing.
     */
    private String vmSource;
    /**
     * Page items in display order. updateList and downloadProducts use their indices as adapter
     * positions.
     */
    private ArrayList<VMBaseItem> vmData ;
    private RecyclerView recyclerView;
    private StorePageOffersAdapter adapter;
    /**
     * Starts as "Store Landing Offer " and is replaced by the page title once the page loads.
     * onFragmentRequested sends it with product detail requests.
     */
    private LocationWidgetModel locationWidgetModel;

    /**
     * Stays null until a response supplies "title". getData uses it as the fallback when the key
     * is absent.
     */
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_offers);

        // initArgs must run before fetchVMData, because the request URL uses vmSource.
        // initComponent must also run first, because the callbacks use the progress bar, toolbar
        // title and recycler view.
        initArgs();
        initComponent();
        fetchVMData();
    }

    void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Turns the page JSON into typed items, matching "type" without regard to case and skipping
     * unknown types. Example: items [banner, gap, "foo"] yields two entries, a VMBanner and a
     * VMBlankSpace.
     */
    private ArrayList<VMBaseItem> getData(String vmResponse) {
        ArrayList<VMBaseItem> arrayList = new ArrayList<>();
        try {
            JSONObject jsonObjectSource = new JSONObject(vmResponse.trim());
            // Keeps the current title when the response has no "title" key.
            title = jsonObjectSource.optString("title", title);
            JSONArray jsonArray = jsonObjectSource.getJSONArray("items");
            JSONObject jsonObject;
            String type;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);

                // getString throws if an item has no "type". That skips the remaining items
                // through the catch below.
                type = jsonObject.getString("type");

                if (type.equalsIgnoreCase("banner")) {
                    VMBanner vmBanner = new Gson().fromJson(jsonObject.toString(), VMBanner.class);
                    arrayList.add(vmBanner);
                } else if(type.equalsIgnoreCase("ProductWidget")){
                    VMProductList vmProductList = new Gson().fromJson(jsonObject.toString(), VMProductList.class);
                    arrayList.add(vmProductList);
                } else if(type.equalsIgnoreCase("ProductList")){
                    VMProductList vmProductList = new Gson().fromJson(jsonObject.toString(), VMProductList.class);
                    arrayList.add(vmProductList);
                }  else if(type.equalsIgnoreCase("gap")){
                    VMBlankSpace vmBlankSpace = new Gson().fromJson(jsonObject.toString(), VMBlankSpace.class);
                    arrayList.add(vmBlankSpace);
                } else if(type.equalsIgnoreCase("youtube_video")){
                    VMYouTubeVideoItem vmYouTubeVideoItem = new Gson().fromJson(jsonObject.toString(), VMYouTubeVideoItem.class);
                    arrayList.add(vmYouTubeVideoItem);
                } else if(type.equalsIgnoreCase("youtube_carousel")){
                    VMYouTubeVideoList vmYouTubeVideoList = new Gson().fromJson(jsonObject.toString(), VMYouTubeVideoList.class);
                    arrayList.add(vmYouTubeVideoList);
                } else if(type.equalsIgnoreCase("insta_video")){
                    VMInstaVideoItem vmInstaVideoItem = new Gson().fromJson(jsonObject.toString(), VMInstaVideoItem.class);
                    arrayList.add(vmInstaVideoItem);
                } else if(type.equalsIgnoreCase("insta_carousel")){
                    VMInstaVideoList vmInstaVideoList = new Gson().fromJson(jsonObject.toString(), VMInstaVideoList.class);
                    arrayList.add(vmInstaVideoList);
                } else if(type.equalsIgnoreCase("html")){
                    VMHtmlItem vmHtmlItem = new Gson().fromJson(jsonObject.toString(), VMHtmlItem.class);
                    arrayList.add(vmHtmlItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    private void initComponent() {
        // tool bar
        findViewById(R.id.layout_store_name).setVisibility(View.GONE);
        findViewById(R.id.tv_toolbar_category).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
        findViewById(R.id.ib_toolbar_search).setOnClickListener(this);
        findViewById(R.id.ib_toolbar_cart).setOnClickListener(this);
        textViewToolbarTitle = findViewById(R.id.tv_toolbar_category);

        progressBar = findViewById(R.id.progress_bar);
        textViewToolbarCartCount = findViewById(R.id.tv_toolbar_cart_count);
        recyclerView = findViewById(R.id.recycler_view);
        // One span with orientation 1 (vertical), so items stack in a single column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        // Shows the cart count at start. onResume sets it again after returning from other
        // screens.
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
    }

    private void initArgs() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            vmSource = bundle.getString("source","");
        }
        locationWidgetModel = new LocationWidgetModel();
        // Placeholder location, used until onResponseLoaded sets it to the page title.
        locationWidgetModel.setLocation("Store Landing Offer ");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_toolbar_back:
                onBackPressed();
                break;
            case R.id.ib_toolbar_search:
                openSearchPage();
                break;
            case R.id.ib_toolbar_cart:
                UtilityMethods.openCartPage(this,false, view);
                break;
        }
    }

    @Override
    public void onClickBanner(BannerModel bannerModel, int pos) {
        String name = bannerModel.getBannerName();
        String bannerLinkURL = bannerModel.getBannerLinkURL();
        // An empty link makes the tap do nothing.
        if (!bannerLinkURL.equals(""))
        {
            Uri uri = Uri.parse("welririx://"+bannerLinkURL);
            String id = uri.getQueryParameter("id");
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            locationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) +" Banner");
            // Position is stored 1-based.
            locationWidgetModel.setPosition(String.valueOf(pos + 1));
            UtilityMethods.handleDeepLink(this, uri, locationWidgetModel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
    }

    /**
     * Shows the progress bar and requests the visual page. The bar is hidden on failure and on
     * load, and on failure the list stays without an adapter.
     */
    void fetchVMData() {
        showProgressBar();
        makeNetworkRequest(new OnNetworkResponseListener() {

            @Override
            public void onResponseFailed(VolleyError error) {
                hideProgressBar();
            }

            @Override
            public void onResponseReceived(String response) {
                // vmData is filled here, and onResponseLoaded below reads it.
                vmData = getData(response);
            }

            @Override
            public void onResponseLoaded(String response) {
                hideProgressBar();
                // title may still be null here if the response had no "title".
                textViewToolbarTitle.setText(title);
                locationWidgetModel.setLocation(title);
                // The adapter gets the same vmData list, so in-place changes made by
                // getObservableFor and updateList show up when rows are rebound.
                adapter = new StorePageOffersAdapter(vmData,StoreOffersActivity.this);
                recyclerView.setAdapter(adapter);
                // Runs after the adapter is set, because downloadProducts notifies the adapter
                // when each list finishes.
                updateProducts();
            }
        }, "https://api.shop.example/v1/home/visualpage/"+ vmSource, Request.Method.GET, "");
    }

//    vm offers page update product from server
    private Observable<ProductModel> getObservableFor(String productIds, VMProductList vmDatum) {
        // Wraps one product request in an Observable. The request is sent only when the Observable
        // is subscribed. It fills vmDatum.productModels and then completes. It never emits a
        // ProductModel. On failure it neither completes nor errors, so callers' completion actions
        // do not run.
        return Observable.create(new ObservableOnSubscribe<ProductModel>() {
            @Override
            public void subscribe(final ObservableEmitter<ProductModel> subscriber) {
                OnNetworkResponseListener productNetworkResponse = new OnNetworkResponseListener() {
                    @Override
                    public void onResponseFailed(VolleyError error) {
                    }
                    @Override
                    public void onResponseReceived(String response) {
                    }

                    @Override
                    public void onResponseLoaded(String response) {
                        ProductListResponse productListResponse = new Gson().fromJson(response, ProductListResponse.class);
                        // Only a response with a product list and a total above 0 adds products.
                        // Otherwise the list is left as it was.
                        if (productListResponse.getProductListModel() != null
                                && productListResponse.getProductListModel().getTotal() > 0) {
                            if(vmDatum.productModels == null)
                                vmDatum.productModels = new ArrayList<>();
                            // Products are appended to any models already present, not used to
                            // replace them.
                            vmDatum.productModels.addAll(productListResponse.getProductListModel().getProducts());

                            // Every model in the list is passed to updateProductItemFromDB,
                            // including ones added before this response.
                            for (ProductModel productModel : vmDatum.productModels) {
                                UtilityMethods.updateProductItemFromDB(getApplicationContext(), productModel);
                            }
                        }
                        // Completes for any loaded response, even one with no products.
                        subscriber.onComplete();
                    }
                };

                // The list's sku string is sent as the uids parameter, with at most 20 products
                // requested.
                makeNetworkRequest(productNetworkResponse, "https://api.shop.example/v5/visual/products?uids=" + productIds + "&limit=20", Request.Method.GET, "");
            }
        });
    }

    @Override
    public void OnUpdateObjectItem(Object productItem, int pos, boolean objectRemoved) {
        // CART count set
        if( productItem != null && productItem instanceof ProductModel && isViewing) {
            ProductModel productUpdatedPos = (ProductModel) productItem;
            UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
            updateList(productUpdatedPos);
        }
    }
    /**
     * Copies the updated product's cart quantity into every matching model in every product list,
     * then redraws the visible product rows.
     */
    private void updateList(ProductModel productUpdatedPos) {
        if (productUpdatedPos == null || vmData == null)
            return;
        // sync the cart quantity of the updated product into every product list
        for (int i=0;i< vmData.size();i++) {
            VMBaseItem baseItem = vmData.get(i);
            if (baseItem instanceof  VMProductList) {
                VMProductList vMProductList = (VMProductList) baseItem;
                if(StringUtils.isNotEmpty(vMProductList.productModels)) {
                    for (ProductModel productModel : vMProductList.productModels) {
                        // Product IDs are compared without regard to case. A product that appears
                        // in several lists is updated in each.
                        if (productModel.getProductID().equalsIgnoreCase(productUpdatedPos.getProductID())) {
                            productModel.setProductQuantityInCart(productUpdatedPos.getProductQuantityInCart());
                        }
                    }
                    // refresh the visible holder at this position, if any
                    if(recyclerView.findViewHolderForAdapterPosition(i) != null ) {
                        if(recyclerView.findViewHolderForAdapterPosition(i) instanceof ProductListViewHolder) {
                            ProductListViewHolder viewHolder = (ProductListViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                            viewHolder.notifyDatasetChanged();
                        }
                        if(recyclerView.findViewHolderForAdapterPosition(i) instanceof ProductWidgetViewHolder) {
                            ProductWidgetViewHolder viewHolder =(ProductWidgetViewHolder)
                                    recyclerView.findViewHolderForAdapterPosition(i);
                            viewHolder.notifyDatasetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches products for one list and then redraws only that row. position must be the list's
     * index in vmData.
     */
    private void downloadProducts( VMProductList vmProductList, int position) {
        Observable<ProductModel> modelObservable = getObservableFor(vmProductList.sku, vmProductList );
        if(modelObservable !=null) {
            // The request starts only when subscribe is called.
            modelObservable.doOnComplete(new Action() {
                @Override
                public void run() {
                    // Uses the position captured when the download started.
                    adapter.notifyItemChanged(position);
                }
            }).subscribe();
        }
    }

    // entry point of product update logic for offers page
    private void updateProducts() {
        // Walks the page once, after the adapter is set, and starts one download for each product
        // list.
        for (int i=0; i < vmData.size(); i++) {
            VMBaseItem vmDataItem = vmData.get(i);
            if (vmDataItem instanceof VMProductList) {
                VMProductList vmProductList = (VMProductList) vmDataItem;
                // Lists whose JSON already held productModels are not fetched again.
                if(vmProductList.productModels == null)
                    downloadProducts(vmProductList,i);
            }
        }
    }

    @Override
    public void onFragmentRequested(int requestId, Bundle extraData, boolean stopCurrentFragment) {
        switch (requestId)
        {
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                if (extraData != null) {
                    extraData.putString("Location Widget",new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                    UtilityMethods.showProductDetailsPage(this, extraData);
                }
                break;
        }
    }
}
