/*
 * Shows a merchandising page whose layout comes from a server response keyed by the "source"
 * intent extra. The response is parsed into typed items and shown in a one-column list.
 * Product-list items that arrive without products then fetch them one by one, and each refreshes
 * its own row. The activity also routes banner, toolbar and share clicks, keeps cart quantities in
 * step across every product list, and posts analytics for add-to-cart and quantity changes. The
 * parse step sets title, shareContent and vmData, and the later load callback reads them, so the
 * parse callback must run first.
 */
package com.welririx.visualmerchandizing.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.VisualMerchandizingAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.eventbus.RecommendedProductEvent;
import com.welririx.events.ViewAllEvents;
import com.welririx.interfaces.OnFragmentRequestedListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.location.models.AddressModel;
import com.welririx.models.BannerModel;
import com.welririx.models.FirebaseEventModel;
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
import com.welririx.utils.AppConstants;
import com.welririx.utils.AppShareUtils;
import com.welririx.utils.Constants;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.RecommendationWidget;
import com.welririx.views.viewholder.ProductListViewHolder;
import com.welririx.views.viewholder.ProductWidgetViewHolder;
import com.welririx.views.viewholder.VMBannerAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for banner clicks, toolbar clicks, fragment requests and list-item events.
 * All of these read the same page state: vmData, locationWidgetModel and shareContent.
 */
public class VisualMerchandizingActivity extends NewBaseActivity implements VMBannerAdapter.BannerClickListener, View.OnClickListener, OnFragmentRequestedListener, OnRecyclerViewItemClickListener {

    private Toolbar toolbarViewAll;
    private RecyclerView recyclerView;
    private VisualMerchandizingAdapter adapter;
    private View progressBar;
    /**
     * Parsed page items in display order. Each index is also the adapter position, which
     * updateProducts and updateList rely on when they refresh rows. It stays null until the first
     * response is parsed.
     */
    private ArrayList<VMBaseItem> vmData;
    /**
     * title and shareContent are set only as side effects of getData. vmSource starts as "" and is
     * appended to both the page URL and the share link, so a missing extra requests the bare
     * visualpage path.
     */
    private String title, shareContent, vmSource = "";
    private TextView textViewToolbarCartCount;
    private TextView textViewToolbarTitle;
    private LinearLayout llShare;
    private ImageView ivShare;
    /**
     * Its location starts as a placeholder and is replaced by the page title once the page loads.
     * It travels into the product detail bundle, the saved add-to-cart state and every analytics
     * action string.
     */
    private LocationWidgetModel locationWidgetModel;
    /**
     * Created eagerly; onMessageEvent rebuilds it if it is ever null.
     */
    private RecommendationWidget widget = new RecommendationWidget();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visual_merchandiz);
        initArgs();
        initComponent();
    }

    private void initArgs() {
        // With no extras at all, vmSource keeps its "" default.
        Bundle extras = getIntent().getExtras();
            if (extras != null) {
            vmSource = extras.getString("source", "");
        }

        locationWidgetModel = new LocationWidgetModel();
        // The placeholder, trailing space included, is what any analytics event fired before the
        // page loads will report as the location.
        locationWidgetModel.setLocation("Visual Merchandizing ");
    }

    private void initComponent() {
        toolbarViewAll = findViewById(R.id.toolbar_view_all);
        llShare = findViewById(R.id.ll_Share);
        ivShare = findViewById(R.id.iv_share);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
        findViewById(R.id.iv_toolbar_logo).setVisibility(View.GONE);
        progressBar = findViewById(R.id.progress_bar);
        textViewToolbarTitle = toolbarViewAll.findViewById(R.id.tv_toolbar_category);
        findViewById(R.id.ib_toolbar_search).setOnClickListener(this);
        findViewById(R.id.ib_toolbar_cart).setOnClickListener(this);
        textViewToolbarCartCount = toolbarViewAll.findViewById(R.id.tv_toolbar_cart_count);
        recyclerView = findViewById(R.id.recycler_view);
        // With the item animator removed, notifyItemChanged on a product row redraws it in place,
        // with no change animation when its products arrive.
        recyclerView.setItemAnimator(null);
        // A staggered grid with a single span lays the items out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The progress bar must already be bound, because fetchVMData shows it at once.
        fetchVMData();
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
        ivShare.setOnClickListener(this);
    }

    /******
     * Method to show progress bar
     *******/
    void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /******
     * Method to hide progress bar
     *******/
    void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart can change on other screens, so the badge is reloaded each time the activity
        // returns to the foreground.
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
    }

    /**
     * Requests the page for vmSource. The raw response is parsed in onResponseReceived, and the UI
     * is built in onResponseLoaded.
     */
    void fetchVMData() {

        showProgressBar();

        makeNetworkRequest(new OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
                // onResponseLoaded reads vmData directly, so it depends on this callback having
                // run before it.
                vmData = getData(response);

            }

            @Override
            public void onResponseLoaded(String response) {
                hideProgressBar();

                // If the response had no "title", getData threw before setting it, so title keeps
                // its earlier value and the item list is empty.
                textViewToolbarTitle.setText(title);

                locationWidgetModel.setLocation(title);

                // getData turns a missing share_content into "", so the share button shows only
                // when the server sent share text.
                if (StringUtils.isNotEmpty(shareContent)) {

                    llShare.setVisibility(View.VISIBLE);

                } else {
                    llShare.setVisibility(View.GONE);
                }

                // A fresh adapter is built on each load, over the same vmData list that
                // updateProducts and updateList later change in place.
                adapter = new VisualMerchandizingAdapter(vmData, VisualMerchandizingActivity.this);
                recyclerView.setAdapter(adapter);
                // This must run after setAdapter, because downloadProducts calls notifyItemChanged
                // on the adapter.
                updateProducts();
                ViewAllEvents.CTViewAllOpen(getApplicationContext(),title,"Visual Merchandizing","VM");
            }

            // On failure the spinner is hidden and no adapter is set, so the list stays blank.
            @Override
            public void onResponseFailed(VolleyError error) { hideProgressBar(); }
        }, "https://api.shop.example/v1/home/visualpage/" + vmSource, com.android.volley.Request.Method.GET, "");
    }

    @Override
    public void onFragmentRequested(int TYPE, Bundle bundle, boolean addToBackStack) {
        // Only the product detail request is handled; other types fall through without effect.
        switch (TYPE) {

            // open product details page
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                // A null bundle means the detail page is not opened.
                if (bundle != null) {
                    // Serialises the page location as JSON under "Location Widget" so the detail
                    // page can attribute its events.
                    bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                    UtilityMethods.showProductDetailsPage(this, bundle);
                }
                break;
        }
    }

    private void updateProducts() {
        // Starts one download for each product list whose productModels is still null, passing its
        // index as the row to refresh. Lists that already carried products in the page JSON are
        // skipped.
        for (int i = 0; i < vmData.size(); i++) {
            VMBaseItem item = vmData.get(i);
            if (item instanceof VMProductList) {
                VMProductList pl = (VMProductList) item;
                if (pl.productModels == null) {
                    downloadProducts(pl, i);
                }
            }
        }
    }

    private void downloadProducts(final VMProductList list, final int position) {

        // The list's sku is the uid sent to the products request.
        Observable<ProductModel> obs = getObservableFor(list.sku, list);
        if (obs != null) {
            // Subscribing is what sends the request. Completion refreshes only this item's row,
            // identified by the position captured when the download began.
            obs.doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    adapter.notifyItemChanged(position);
                }
            }).subscribe();
        }
    }

    private Observable<ProductModel> getObservableFor(final String uid, final VMProductList vmDatum) {
        // Wraps one products request in an Observable that emits no items and only completes.
        // Completion happens after the response is handled; the failure callback does nothing, so
        // no completion and no row refresh follow an error.
        return Observable.create(new ObservableOnSubscribe<ProductModel>() {
            @Override
            public void subscribe(final ObservableEmitter<ProductModel> emitter) {
                OnNetworkResponseListener listener = new OnNetworkResponseListener() {
                    @Override
                    public void onResponseReceived(String response) {

                    }

                    @Override
                    public void onResponseLoaded(String response) {

                        // The response is read as a ProductListResponse, and products are added
                        // only when its list model exists and reports a total above 0.
                        ProductListResponse categoryItems = new Gson().fromJson(response, ProductListResponse.class);

                        if (categoryItems.getProductListModel() != null && categoryItems.getProductListModel().getTotal() > 0) {
                            if (vmDatum.productModels == null) {
                                vmDatum.productModels = new ArrayList<ProductModel>();
                            }
                            // Products are appended to the existing list rather than replacing it.
                            vmDatum.productModels.addAll(categoryItems.getProductListModel().getProducts());
                            //Get updated product items from DB
                            for (ProductModel model : vmDatum.productModels)
                                UtilityMethods.updateProductItemFromDB(VisualMerchandizingActivity.this.getApplicationContext(), model);
                        }
                        // Completion is signalled even when the total is 0. The row is still
                        // refreshed in that case, and productModels stays null.
                        emitter.onComplete();
                    }

                    @Override
                    public void onResponseFailed(VolleyError error) {

                    }
                };
                // Fetches up to 20 products for the given uid.
                makeNetworkRequest(listener, "https://api.shop.example/v5/visual/products?uids="+ uid + "&limit=20", com.android.volley.Request.Method.GET, "");
            }
        });
    }

    private ArrayList<VMBaseItem> getData(String response) {

        ArrayList<VMBaseItem> baseItems = new ArrayList<>();

        try {
            JSONObject jsonResponse = new JSONObject(response.trim());
            // getString throws when "title" is missing, which leaves the list empty.
            title = jsonResponse.getString("title");
            // optString returns "" when the key is absent, so the replace below cannot hit null.
            shareContent = jsonResponse.optString("share_content");
            // The "<link>" placeholder in the share text becomes the web page URL for this source.
            shareContent = shareContent.replace("<link>","https://www.shop.example/vm/"+vmSource);
            JSONArray array = jsonResponse.getJSONArray("items");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String type = object.getString("type");

                if (type.equalsIgnoreCase("banner")) {

                    baseItems.add(new Gson().fromJson(object.toString(), VMBanner.class));
                } else if (type.equalsIgnoreCase("ProductWidget")) {

                    VMProductList productList = new Gson().fromJson(object.toString(), VMProductList.class);
                    baseItems.add(productList);
                } else if (type.equalsIgnoreCase("ProductList")) {

                    VMProductList productList = new Gson().fromJson(object.toString(), VMProductList.class);
                    baseItems.add(productList);
                } else if (type.equalsIgnoreCase("gap")) {

                    VMBlankSpace blankSpace = new Gson().fromJson(object.toString(), VMBlankSpace.class);
                    baseItems.add(blankSpace);
                } else if (type.equalsIgnoreCase("youtube_video")) {

                    VMYouTubeVideoItem videoItem = new Gson().fromJson(object.toString(), VMYouTubeVideoItem.class);
                    baseItems.add(videoItem);
                }else if(type.equalsIgnoreCase("youtube_carousel")){

                    VMYouTubeVideoList videoList = new Gson().fromJson(object.toString(), VMYouTubeVideoList.class);
                    baseItems.add(videoList);
                }else if(type.equalsIgnoreCase("insta_video")){

                    VMInstaVideoItem instaVideoItem = new Gson().fromJson(object.toString(), VMInstaVideoItem.class);
                    baseItems.add(instaVideoItem);
                }else if(type.equalsIgnoreCase("insta_carousel")){

                    VMInstaVideoList instaVideoList = new Gson().fromJson(object.toString(), VMInstaVideoList.class);
                    baseItems.add(instaVideoList);
                }else if(type.equalsIgnoreCase("html")){

                    VMHtmlItem htmlItem = new Gson().fromJson(object.toString(), VMHtmlItem.class);
                    baseItems.add(htmlItem);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseItems;
    }

    @Override
    public void onClickBanner(BannerModel bannerModel, int position) {
        String action = bannerModel.getBannerName();
        String linkURL = bannerModel.getBannerLinkURL();

        if (!linkURL.equals("")) {
            Uri uri = Uri.parse("welririx://" + linkURL);
            String id = uri.getQueryParameter("id");

            LocationWidgetModel model = new LocationWidgetModel();
            model.setLocation(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + " Banner");
            // The position is stored 1-based: the first banner, at position 0, is reported as "1".
            model.setPosition(String.valueOf(position + 1));

            UtilityMethods.handleDeepLink(this, uri, model);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_toolbar_back) {

            onBackPressed();
        } else if (view.getId() == R.id.ib_toolbar_search) {

            openSearchPage();
        } else if (view.getId() == R.id.iv_share) {

            // Shares shareContent, which this button only offers when it is non-empty.
            AppShareUtils.shareContentOnWhatsapp(this, shareContent);
        } else if (view.getId() == R.id.ib_toolbar_cart) {
            UtilityMethods.openCartPage(this, false, view);
        }
    }

    @Override
    public void OnUpdateObjectItem(Object item, int POSITION, boolean IS_VISIBLE) {
        if (item != null) {
            if (item instanceof ProductModel) {
                if (isViewing) {
                    ProductModel productModel = (ProductModel) item;
                    UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
                    updateList(productModel);
                }
            } else if (item instanceof AddressModel) {

            }
        }
    }

    private void updateList(ProductModel updatedProductModel) {

        if (updatedProductModel != null && vmData != null) {

            for (int i = 0; i < vmData.size(); i++) {

                VMBaseItem item = vmData.get(i);
                if (item instanceof VMProductList) {

                    VMProductList homeItem = (VMProductList) item;
                    if (StringUtils.isNotEmpty(homeItem.productModels)) {
                        for (ProductModel productModel : homeItem.productModels) {
                            if (productModel.getProductID().equalsIgnoreCase(updatedProductModel.getProductID())) {

                                productModel.setProductQuantityInCart(updatedProductModel.getProductQuantityInCart());
                            }
                        }
                        // Only rows currently laid out return a view holder. Rows off screen pick
                        // up the changed models when they are next bound.
                        if (recyclerView.findViewHolderForAdapterPosition(i) != null) {
                            // Each row type exposes its own notifyDatasetChanged, so the holder is
                            // checked against both classes.
                            if (recyclerView.findViewHolderForAdapterPosition(i) instanceof ProductListViewHolder)
                                ((ProductListViewHolder) recyclerView.findViewHolderForAdapterPosition(i)).notifyDatasetChanged();
                            if (recyclerView.findViewHolderForAdapterPosition(i) instanceof ProductWidgetViewHolder)
                                ((ProductWidgetViewHolder) recyclerView.findViewHolderForAdapterPosition(i)).notifyDatasetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRecyclerViewItemClickListener(int type, Bundle bundle, int position) {
        try {
            switch (type) {
                // add to cart
                case 1300:
                    String productModel = bundle.getString("productModel", "");
                    boolean isFromPDP = bundle.getBoolean("isFromPDP", false);
                    sendAddToCartEvent(productModel, position, isFromPDP);
                    // For a non-empty model, the product and the page location are saved to shared
                    // preferences.
                    if (!productModel.equals("")) {
                        ProductModel model = new Gson().fromJson(productModel, ProductModel.class);
                        UtilityMethods.storeProductModelInSP(this, model);
                        UtilityMethods.storeLocationModelWidgetInSP(this, locationWidgetModel);
                    }
                    break;
                // add to cart through API
                case AppConstants.FIREBASE_ADD_TO_CART_EVENT_REQUEST_CODE:
                    // This path only posts analytics; nothing is stored.
                    if (bundle != null)
                        sendAddToCartEvent(bundle.getString("productModel", ""), position, bundle.getBoolean("isFromPDP", false));
                    break;
                // increment or decrement quantity
                case AppConstants.FIREBASE_QUANTITY_CHANGE_EVENT_REQUEST_CODE:
                    //Firebase event for Increased and decrease product quantity
                    String productModelString = bundle.getString("productModel", "");

                    isFromPDP = bundle.getBoolean("isFromPDP", false);
                    // Without a product payload no event is sent.
                    if (StringUtils.isNotEmpty(productModelString)) {

                        ProductModel updatedProductModel = new Gson().fromJson(productModelString, ProductModel.class);
                        boolean isQuantityAdded = bundle.getBoolean("isQuantityAdding");
                        FirebaseEventModel eventModel = new FirebaseEventModel();
                        String packageName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
                        eventModel.setEventScreenName(packageName);
                        String eventAction = packageName + " : " + locationWidgetModel.getLocation();

                        // From the detail page the action gains a suffix. For example, location
                        // "Summer Sale" gives "<screen> : Summer Sale - PDP".
                        if (isFromPDP) eventAction = eventAction + " - PDP";
                        eventModel.setEventAction(eventAction);

                        // The category label depends on the direction of the change and the new
                        // cart quantity.
                        String label = UtilityMethods.getQuantityChangedFromClassName(VisualMerchandizingActivity.this, isQuantityAdded, updatedProductModel.getProductQuantityInCart(), false);
                        eventModel.setEventCategory(label);

                        if (isQuantityAdded) {
                            Bundle eventBundle = UtilityMethods.addRemoveToCartWEParameters(this, updatedProductModel, "addToCart", eventAction, position);
                            eventModel.setBundleWebEngage(eventBundle);
                            eventModel.setEventName("quantity_increased");

                        } else {
                            Bundle eventBundle = UtilityMethods.addRemoveToCartWEParameters(this, updatedProductModel, "removeFromCart", eventAction, position);
                            eventModel.setBundleWebEngage(eventBundle);
                            eventModel.setEventName("quantity_decreased");
                        }
                        eventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(updatedProductModel, 0));
                        // The event value is the resulting quantity in the cart, not a price.
                        eventModel.setEventValue(updatedProductModel.getProductQuantityInCart());
                        UtilityMethods.postFirebaseEvent(this, eventModel, null);

                        if (isQuantityAdded) {
                            UtilityMethods.sendAddToCartFirstFiveEvent(this, updatedProductModel, locationWidgetModel);
                        }

                        // Product-selected and product-view events are sent only for changes made
                        // on this page, not on the detail page.
                        if (!isFromPDP) {
                            UtilityMethods.sendProductSelectedECommerceEvent(this, updatedProductModel);
                            UtilityMethods.sendProductViewECommerceEvent(this, updatedProductModel);
                        }

                        Bundle eCommerceBundle = UtilityMethods.eCommerceAddToCartBundle(this, updatedProductModel);
                        // The e-commerce and search-service events mirror the direction:
                        // add_to_cart for an increase, remove_from_cart for a decrease.
                        if (isQuantityAdded) {
                            UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "add_to_cart");
                            UtilityMethods.sendAddToCartEventToUnbxd(this,updatedProductModel);
                        }

                        else {
                            UtilityMethods.postEcommerceEvent(this, eCommerceBundle, "remove_from_cart");
                            UtilityMethods.sendRemoveFromCartEventToUnbxd(this,updatedProductModel);
                        }
                    }
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendAddToCartEvent(String productModel, int position, boolean isFromPDP) {
        // Posts the full add-to-cart event set for a JSON-encoded product; an empty string sends
        // nothing. The event value is the sale price converted to an integer, and the label
        // includes the item's list position.
        if (StringUtils.isNotEmpty(productModel)) {
            ProductModel updatedProductModel = new Gson().fromJson(productModel, ProductModel.class);
            FirebaseEventModel eventModel = new FirebaseEventModel();

            eventModel.setEventName("AddToCart");
            String packageName = UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName());
            eventModel.setEventScreenName(packageName);

            eventModel.setEventCategory(UtilityMethods.getAddToCartCategoryFromClassName(getClass().getSimpleName(), false));

            String eventAction = packageName + " : " + locationWidgetModel.getLocation();
            if (isFromPDP) eventAction = eventAction + " - PDP";
            eventModel.setEventAction(eventAction);
            eventModel.setEventLabel(UtilityMethods.parseFirebaseLabelFromModel(updatedProductModel, position));
            eventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(updatedProductModel.getProductSalePrice()));
            Bundle eventBundle = UtilityMethods.addRemoveToCartWEParameters(this, updatedProductModel, "addToCart", eventAction, position);
            eventModel.setBundleWebEngage(eventBundle);
            UtilityMethods.postFirebaseEvent(this, eventModel, null);

            // As with quantity changes, the selection and view events are skipped when the add
            // came from the detail page.
            if (!isFromPDP) {
                UtilityMethods.sendProductSelectedECommerceEvent(this, updatedProductModel);
                UtilityMethods.sendProductViewECommerceEvent(this, updatedProductModel);
            }
            UtilityMethods.postEcommerceEvent(this, UtilityMethods.eCommerceAddToCartBundle(this, updatedProductModel), "add_to_cart");
            UtilityMethods.sendAddToCartFirstFiveEvent(this, updatedProductModel, locationWidgetModel);

            UtilityMethods.sendAddToCartEventToUnbxd(this, updatedProductModel);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecommendedProductEvent event){
        if (widget==null){
            widget = new RecommendationWidget();
        }
        widget.initWidget(this, event.productID);
    }
}
