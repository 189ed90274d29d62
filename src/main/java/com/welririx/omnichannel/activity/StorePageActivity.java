/*
 * Shows one store's page with three tabbed views: store offers, vouchers the store offers to win,
 * and the user's own voucher vault. onCreate reads the intent with initArgs and builds the views
 * with initComponent, then picks the first tab from PAGE_TYPE. The handlers in
 * storetabSelectListener cancel any pending fetch, reset the shared views and post one of three
 * fetch runnables to handler. Each runnable's listener parses the reply into a list shared with a
 * RecyclerView adapter in onResponseReceived, then sets the views and empty state in
 * onResponseLoaded. Offer pages then load products for product widgets through getObservableFor,
 * and cart changes flow back through OnUpdateObjectItem into updateList.
 */
package com.welririx.omnichannel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.OmniChannelEvents;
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
import com.welririx.omnichannel.ChainCouponWidgit;
import com.welririx.omnichannel.adapter.StorePageOffersAdapter;
import com.welririx.omnichannel.adapter.StorePageVoucherAdapter;
import com.welririx.omnichannel.adapter.VoucherImageAdapter;
import com.welririx.omnichannel.customviews.StorePageTabLayoutView;
import com.welririx.omnichannel.model.SPMyVoucherResponse;
import com.welririx.omnichannel.model.SPVoucherResponse;
import com.welririx.omnichannel.model.SPVouchersData;
import com.welririx.omnichannel.model.VoucherItem;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.Constants;
import com.welririx.utils.AppConstants.RequestCodes;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.VolteRoundSemiBoldTextView;
import com.welririx.views.customviews.widget.SQTutorialWidgit;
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

public class StorePageActivity extends NewBaseActivity
    implements View.OnClickListener, VMBannerAdapter.BannerClickListener, OnFragmentRequestedListener,
    StorePageVoucherAdapter.VoucherClickListener {

    /**
     * Custom tab view whose registered listener, storetabSelectListener, decides which of the
     * three datasets is fetched and shown.
     */
    private StorePageTabLayoutView storePageTabLayout;

    private View progressBar;
    private Toolbar toolbarViewAll;
    private TextView textViewToolbarCartCount;

    private TextView textStoreName;
    private SQTutorialWidgit sqTutorialWidgit;

    private RecyclerView recyclerView;
    /**
     * Raw PAGE_TYPE extra from the intent; it stays null when the intent has no extras, which
     * makes onCreate fall through to the offers tab.
     */
    private String pageType;
    /**
     * Analytics source from the intent, reported by the tab handlers only when a selection is not
     * a default one.
     */
    private String source;
    /**
     * Offer page items parsed by getOffersData; offersAdapter gets this list, and updateProducts
     * and updateList walk it by index to reach product widgets.
     */
    private final ArrayList<VMBaseItem> sloData = new ArrayList<>();
    private final StorePageOffersAdapter offersAdapter = new StorePageOffersAdapter(sloData, this);
    private LocationWidgetModel locationWidgetModel;

    private View notFound;
    private ImageView imageNotFound;
    private TextView textNotFound;
    private View fabScan;
    private TextView textSelectStore;

    /**
     * Voucher groups from the active voucher reply; each group's items are scanned for a
     * deep-linked coupon code.
     */
    private final ArrayList<SPVouchersData> storeVouchers = new ArrayList<>();
    /**
     * User vouchers with status "allocated"; every other status goes to myExpiredVouchers.
     */
    private final ArrayList<VoucherItem> myActiveVouchers = new ArrayList<>();
    private final ArrayList<VoucherItem> myExpiredVouchers = new ArrayList<>();
    /**
     * Chain vouchers shown in rlCoupon_chain; each of the two shown lists has a "Duplicate" twin
     * filled with the same items, so the Active/Expired tab listener can refill a shown list that
     * has been emptied.
     */
    private ArrayList<VoucherItem> myActiveChainCouponVoucher = new ArrayList<>();
    private ArrayList<VoucherItem> myActiveChainCouponVoucherDuplicate = new ArrayList<>();
    private ArrayList<VoucherItem> myExpiredChainCouponVoucher = new ArrayList<>();
    private ArrayList<VoucherItem> myExpiredChainCouponVoucherDuplicate = new ArrayList<>();
    private TabLayout tabLayout;

    private ChainCouponWidgit rlCoupon_chain;

    /**
     * Adapters are built at field time around the lists above, so the fetches change list contents
     * in place and never replace the lists.
     */
    private final StorePageVoucherAdapter storeVoucherAdapter = new StorePageVoucherAdapter(storeVouchers, this);
    private final VoucherImageAdapter myActiveVoucherAdapter = new VoucherImageAdapter(myActiveVouchers, this, false);
    private final VoucherImageAdapter myExpiredVoucherAdapter =
        new VoucherImageAdapter(myExpiredVouchers, this, false);

    /**
     * Coupon code from a deep link; after the store voucher fetch it opens the matching voucher
     * once, then it is cleared.
     */
    private String voucherCode;

    /**
     * initArgs has to run before the branch below because it sets pageType, and initComponent has
     * to run before it because the branch uses storePageTabLayout and rlCoupon_chain. PAGE_TYPE
     * values are compared ignoring case, so "voucher_vault" also opens the vault. In the vault
     * branch the chain widget gets myActiveChainCouponVoucher while it is still empty; it is
     * refilled when the voucher list fetch completes.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_page);
        initArgs();
        initComponent();
        if (PAGE_TYPE.VOUCHER_VAULT.equalsIgnoreCase(pageType)) {
            storePageTabLayout.setVaultSelected("deeplink");
            recyclerView.setAdapter(myActiveVoucherAdapter);
            rlCoupon_chain.showLayout();
            rlCoupon_chain.setAdapter(this);
            rlCoupon_chain.setData(myActiveChainCouponVoucher);
        } else if (PAGE_TYPE.WIN_VOUCHER.equalsIgnoreCase(pageType)) {
            storePageTabLayout.setVoucherSelected("deeplink");
            rlCoupon_chain.hideLayout();
            rlCoupon_chain.clearData();
        } else if (PAGE_TYPE.STORE_OFFERS.equalsIgnoreCase(pageType)) {
            storePageTabLayout.setOfferSelected("deeplink");
            rlCoupon_chain.hideLayout();
            rlCoupon_chain.clearData();
        } else {
            rlCoupon_chain.hideLayout();
            rlCoupon_chain.clearData();
            storePageTabLayout.setOfferSelected(null);
        }
        // The tutorial overlay is shown until the preference says it has been seen.
        if (!WelriRixPreference.isTutorialShown()) {
            sqTutorialWidgit.showView(true);
        } else {
            sqTutorialWidgit.showView(false);
        }
    }

    /**
     * INVISIBLE rather than GONE on hide keeps the progress bar's space in the layout.
     */
    void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the store's offer page for the store id saved in preferences and shows it through
     * offersAdapter.
     */
    Runnable fetchStoreOfferRunnable = new Runnable() {
        @Override public void run() {
            showProgressBar();
            OnNetworkResponseListener listener = new OnNetworkResponseListener() {
                @Override public void onResponseFailed(VolleyError error) {
                    hideProgressBar();
                }

                // Rebuilds sloData from scratch on every reply; onResponseLoaded reads the list
                // afterwards, so the list must be full by then.
                @Override public void onResponseReceived(String result) {
                    sloData.clear();
                    sloData.addAll(getOffersData(result));
                }

                // A tab switch removes only queued runnables, not requests in flight, so a late
                // offers reply checks that offersAdapter is still attached and otherwise leaves
                // the views alone.
                @Override public void onResponseLoaded(String result) {
                    if (recyclerView.getAdapter() != offersAdapter) {
                        return;
                    }
                    hideProgressBar();
                    // An empty page shows the not-found layout with the store picker link; a
                    // filled page shows the list and the scan button, then starts product
                    // downloads for widgets that have none yet.
                    if (StringUtils.isEmpty(sloData)) {
                        recyclerView.setVisibility(View.GONE);
                        notFound.setVisibility(View.VISIBLE);
                        fabScan.setVisibility(View.GONE);
                        textSelectStore.setVisibility(View.VISIBLE);
                        textNotFound.setText(getString(R.string.offer_not_found));
                        imageNotFound.setImageResource(R.drawable.no_offers_found);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        fabScan.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(offersAdapter);
                        updateProducts();
                    }
                }
            };

            String serviceUrl =
                "https://api.shop.example/v5/visual/omnipage?store_id=" + WelriRixPreference.getStorePageId();
            makeNetworkRequest(listener, serviceUrl, Request.Method.GET, "");
        }
    };

    /**
     * Loads the user's vouchers for the current store and splits them into active and expired
     * lists for the vault tab.
     */
    Runnable fetchMyVoucherRunnable = new Runnable() {
        @Override public void run() {
            showProgressBar();
            OnNetworkResponseListener listener = new OnNetworkResponseListener() {
                @Override public void onResponseFailed(VolleyError error) {
                    hideProgressBar();
                }

                // All six lists are cleared before the split, so a reply with flag other than 1 or
                // with no vouchers leaves them empty. Regular vouchers are split only when flag is
                // 1; chain vouchers are read regardless of flag, and a chain voucher whose status
                // is neither "allocated" nor "expired" is dropped.
                @Override public void onResponseReceived(String result) {

                    SPMyVoucherResponse response = new Gson().fromJson(result, SPMyVoucherResponse.class);
                    myActiveVouchers.clear();
                    myExpiredVouchers.clear();
                    myActiveChainCouponVoucher.clear();
                    myActiveChainCouponVoucherDuplicate.clear();
                    myExpiredChainCouponVoucher.clear();
                    myExpiredChainCouponVoucherDuplicate.clear();
                    if (response.flag == 1 && StringUtils.isNotEmpty(response.vouchers)) {
                        for (VoucherItem item : response.vouchers) {
                            if (item.status.equalsIgnoreCase("allocated")) {
                                myActiveVouchers.add(item);
                            } else {
                                myExpiredVouchers.add(item);
                            }
                        }
                    }
                    if (StringUtils.isNotEmpty(response.chain_vouchers)) {
                        for (VoucherItem item : response.chain_vouchers) {
                            if (item.status.equalsIgnoreCase("allocated")) {
                                myActiveChainCouponVoucher.add(item);
                                myActiveChainCouponVoucherDuplicate.add(item);
                            } else if(item.status.equalsIgnoreCase("expired")){
                                myExpiredChainCouponVoucher.add(item);
                                myExpiredChainCouponVoucherDuplicate.add(item);
                            }
                        }
                    }
                }

                // The not-found state is chosen only when both regular lists are empty, whatever
                // the chain lists hold. The Active/Expired tabs appear only when some voucher is
                // expired, and the first tab is selected so the active list shows first.
                @Override public void onResponseLoaded(String result) {
                    hideProgressBar();
                    if (StringUtils.isEmpty(myActiveVouchers) && StringUtils.isEmpty(myExpiredVouchers)) {
                        recyclerView.setVisibility(View.GONE);
                        notFound.setVisibility(View.VISIBLE);
                        textSelectStore.setVisibility(View.GONE);
                        textNotFound.setText(getString(R.string.my_voucher_not_found));
                        imageNotFound.setImageResource(R.drawable.add_to_card_button_white);
                        rlCoupon_chain.hideLayout();
                    } else {
                        if(myExpiredVouchers.size() > 0) {
                            tabLayout.setVisibility(View.VISIBLE);
                            tabLayout.getTabAt(0).select();
                        }
                        recyclerView.setAdapter(myActiveVoucherAdapter);
                        // The chain widget is shown only when there are active chain vouchers;
                        // otherwise it is cleared and hidden.
                        if (StringUtils.isNotEmpty(myActiveChainCouponVoucher)) {

                            rlCoupon_chain.showLayout();
                            rlCoupon_chain.setAdapter(StorePageActivity.this);
                            rlCoupon_chain.setData(myActiveChainCouponVoucher);
                        } else {
                            rlCoupon_chain.clearData();
                            rlCoupon_chain.hideLayout();
                        }
                    }
                }
            };

            String serviceUrl = "https://api.shop.example/v5/voucher/list?store_id=" + WelriRixPreference.getStorePageId();
            makeNetworkRequest(listener, serviceUrl,
                    Request.Method.GET, "");
        }
    };

    /**
     * Loads the vouchers the store offers to win and shows them grouped through
     * storeVoucherAdapter.
     */
    Runnable fetchStoreVoucherRunnable = new Runnable() {
        @Override public void run() {
            showProgressBar();
            OnNetworkResponseListener listener = new OnNetworkResponseListener() {
                @Override public void onResponseFailed(VolleyError error) {
                    hideProgressBar();
                }

                // storeVouchers is cleared first, so a reply with flag other than 1 or with an
                // empty win_vouchers shows the not-found state.
                @Override public void onResponseReceived(String result) {
                    SPVoucherResponse response = new Gson().fromJson(result, SPVoucherResponse.class);
                    storeVouchers.clear();
                    if (response.flag == 1 && StringUtils.isNotEmpty(response.win_vouchers)) {
                        storeVouchers.addAll(response.win_vouchers);
                    }
                }

                @Override public void onResponseLoaded(String result) {
                    hideProgressBar();
                    if (StringUtils.isEmpty(storeVouchers)) {
                        recyclerView.setVisibility(View.GONE);
                        notFound.setVisibility(View.VISIBLE);
                        fabScan.setVisibility(View.GONE);
                        textSelectStore.setVisibility(View.VISIBLE);
                        textNotFound.setText(getString(R.string.win_voucher_not_found));
                        imageNotFound.setImageResource(R.drawable.no_win_voucher_found);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        fabScan.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(storeVoucherAdapter);
                        // A deep-linked code is looked up in every group's items, ignoring case,
                        // against generic_coupon_code; a match opens the voucher detail page with
                        // source "deeplink".
                        if(StringUtils.isNotEmpty(voucherCode)) {
                            VoucherItem voucherItem = null;
                            for(SPVouchersData storeVoucher : storeVouchers) {
                                for(VoucherItem item : storeVoucher.items) {
                                    if(voucherCode.equalsIgnoreCase(item.generic_coupon_code)) {
                                        voucherItem = item;
                                        break;
                                    }
                                }
                            }
                            if(voucherItem != null) {
                                onClickVoucher(voucherItem, "deeplink");
                            }
                            // Clearing the code and removing the intent extra makes the deep link
                            // act once, so a later reload or a recreation from the same intent
                            // doesn't open the voucher again.
                            voucherCode = null;
                            getIntent().removeExtra("VOUCHER_CODE");
                        }
                    }
                }
            };

            String url = "https://api.shop.example/v5/voucher/active?store_id=" + WelriRixPreference.getStorePageId();
            makeNetworkRequest(listener, url, Request.Method.GET, "");
        }
    };

    /**
     * A VMProductList whose productModels is still null has not had its products loaded; index is
     * passed on as the adapter position to refresh once they arrive.
     */
    private void updateProducts() {
        for (int index = 0; index < sloData.size(); index++) {
            VMBaseItem vmDatum = sloData.get(index);
            if (vmDatum instanceof VMProductList) {
                VMProductList vmProductList = (VMProductList) vmDatum;
                if (vmProductList.productModels == null) {
                    // current entry is a product widget.
                    downloadProducts(vmProductList, index);
                }
            }
        }
    }

    /**
     * Subscribing starts the product request; the completion callback redraws only the widget's
     * own row in offersAdapter.
     */
    private void downloadProducts(final VMProductList vmDatum, final int position) {
        Observable<ProductModel> productObservable = getObservableFor(vmDatum.sku, vmDatum);
        if (productObservable != null) {
            productObservable.doOnComplete(new Action() {
                @Override public void run() {
                    offersAdapter.notifyItemChanged(position);
                }
            }).subscribe();
        }
    }

    /**
     * Observable.create builds a new observable on each call, so a product request is made only
     * when it is subscribed to. The completion reaches the subscriber through onResponseLoaded.
     */
    private Observable<ProductModel> getObservableFor(final String skuIds, final VMProductList vmDatum) {
        return Observable.create(new ObservableOnSubscribe<ProductModel>() {
            @Override public void subscribe(ObservableEmitter<ProductModel> e) {
                OnNetworkResponseListener listener = new OnNetworkResponseListener() {
                    @Override public void onResponseReceived(String result) {
                        // no need.
                    }

                    @Override public void onResponseFailed(VolleyError error) {
                        // no need.
                    }

                    // Products are added only when the reply has a product list with a total above
                    // zero; otherwise productModels stays null, so a later updateProducts call
                    // asks for that widget again. onComplete is called in both cases, so the row
                    // is redrawn either way.
                    @Override public void onResponseLoaded(String result) {
                        ProductListResponse response = new Gson().fromJson(result, ProductListResponse.class);
                        if (response.getProductListModel() != null
                            && response.getProductListModel().getTotal() > 0) {
                            if (vmDatum.productModels == null) {
                                vmDatum.productModels = new ArrayList<>();
                            }
                            vmDatum.productModels.addAll(response.getProductListModel().getProducts());
                            // Each loaded product is passed to
                            // UtilityMethods.updateProductItemFromDB with the application context
                            // before the row is redrawn.
                            for (ProductModel productModel : vmDatum.productModels) {
                                UtilityMethods.updateProductItemFromDB(StorePageActivity.this.getApplicationContext(),
                                    productModel);
                            }
                        }
                        e.onComplete();
                    }
                };

                // skuIds is appended to the query as given, and at most 20 products are requested
                // per widget.
                String serviceUrl = "https://api.shop.example/v5/visual/products?uids=" + skuIds + "&limit=20";
                makeNetworkRequest(listener, serviceUrl, Request.Method.GET, "");
            }
        });
    }

    /**
     * Turns the offer page JSON into typed items in reply order. Only flag 1 with a "content"
     * object is read. "ProductWidget" and "ProductList" both become VMProductList, and unknown
     * types are skipped. For example, items of types banner, gap and "foo" give a two-item list.
     * Any parse error is printed and stops the loop, and the items parsed before it are still
     * returned.
     */
    private ArrayList<VMBaseItem> getOffersData(String response) {
        ArrayList<VMBaseItem> dataToLoad = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response.trim());

            int flag = jsonObject.optInt("flag");
            if (flag == 1 && jsonObject.has("content")) {
                JSONObject contentObject = jsonObject.getJSONObject("content");
                JSONArray items = contentObject.getJSONArray("items");
                for (int pos = 0; pos < items.length(); pos++) {
                    JSONObject dataObject = items.getJSONObject(pos);
                    String type = dataObject.getString("type");

                    if (type.equalsIgnoreCase("banner")) {
                        VMBanner vmDatum = new Gson().fromJson(dataObject.toString(), VMBanner.class);
                        dataToLoad.add(vmDatum);
                    } else if (type.equalsIgnoreCase("ProductWidget")) {
                        VMProductList vmProductList = new Gson().fromJson(dataObject.toString(), VMProductList.class);
                        dataToLoad.add(vmProductList);
                    } else if (type.equalsIgnoreCase("ProductList")) {
                        VMProductList vmProductList = new Gson().fromJson(dataObject.toString(), VMProductList.class);
                        dataToLoad.add(vmProductList);
                    } else if (type.equalsIgnoreCase("gap")) {
                        VMBlankSpace vmBlankSpace = new Gson().fromJson(dataObject.toString(), VMBlankSpace.class);
                        dataToLoad.add(vmBlankSpace);
                    } else if (type.equalsIgnoreCase("youtube_video")) {
                        VMYouTubeVideoItem vmVideoItem =
                            new Gson().fromJson(dataObject.toString(), VMYouTubeVideoItem.class);
                        dataToLoad.add(vmVideoItem);
                    } else if (type.equalsIgnoreCase("youtube_carousel")) {
                        VMYouTubeVideoList vmYouTubeVideoList =
                            new Gson().fromJson(dataObject.toString(), VMYouTubeVideoList.class);
                        dataToLoad.add(vmYouTubeVideoList);
                    } else if (type.equalsIgnoreCase("insta_video")) {
                        VMInstaVideoItem vmVideoItem =
                            new Gson().fromJson(dataObject.toString(), VMInstaVideoItem.class);
                        dataToLoad.add(vmVideoItem);
                    } else if (type.equalsIgnoreCase("insta_carousel")) {
                        VMInstaVideoList vmInstaVideoList =
                            new Gson().fromJson(dataObject.toString(), VMInstaVideoList.class);
                        dataToLoad.add(vmInstaVideoList);
                    } else if (type.equalsIgnoreCase("html")) {
                        VMHtmlItem vmHtmlItem =
                            new Gson().fromJson(dataObject.toString(), VMHtmlItem.class);
                        dataToLoad.add(vmHtmlItem);
                    }
                }
            } else {
                // A flag other than 1, or a reply with no content, shows a toast and returns an
                // empty list, which leads to the not-found state.
                showToast("No Offers Found");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dataToLoad;
    }

    /**
     * Tab label filling its tab: 16sp dark blue text, centred, with 20dp of padding on the left
     * and right.
     */
    private View createCustomTabView(String title) {
        VolteRoundSemiBoldTextView tabTextView = new VolteRoundSemiBoldTextView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        tabTextView.setText(title);
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tabTextView.setTextColor(ContextCompat.getColor(this, R.color.text_dark_blue));
        tabTextView.setGravity(Gravity.CENTER);
        tabTextView.setPadding((int) UtilityMethods.dpToPx(this, 20), 0, (int) UtilityMethods.dpToPx(this, 20), 0);
        tabTextView.setLayoutParams(layoutParams);

        return tabTextView;
    }

    /**
     * Binds views and click targets and builds the Active/Expired tabs; these must exist before
     * onCreate selects a store tab. The tab order sets the positions the tab listener checks:
     * Active is 0 and Expired is 1.
     */
    private void initComponent() {
        rlCoupon_chain = findViewById(R.id.rl_coupon_chain);
        toolbarViewAll = findViewById(R.id.toolbar_view_all);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
        findViewById(R.id.ib_toolbar_search).setOnClickListener(this);
        findViewById(R.id.ib_toolbar_scan).setOnClickListener(this);
        sqTutorialWidgit = findViewById(R.id.sq_tutorial_widgit);
        textSelectStore = findViewById(R.id.text_select_store);
        textSelectStore.setOnClickListener(this);
        findViewById(R.id.ib_toolbar_scan).setVisibility(View.VISIBLE);
        notFound = findViewById(R.id.layout_not_found);
        fabScan = findViewById(R.id.fab_scan);
        fabScan.setOnClickListener(this);
        imageNotFound = findViewById(R.id.image_not_found);
        textNotFound = findViewById(R.id.text_not_found);

        tabLayout = findViewById(R.id.tab_layout);

        View my_active_voucher = createCustomTabView("Active");
        TabLayout.Tab tab_1 = tabLayout.newTab();
        tab_1.setCustomView(my_active_voucher);
        tabLayout.addTab(tab_1);

        View my_expired_voucher = createCustomTabView("Expired");
        TabLayout.Tab tab_2 = tabLayout.newTab();
        tab_2.setCustomView(my_expired_voucher);
        tabLayout.addTab(tab_2);

        findViewById(R.id.ib_toolbar_cart).setOnClickListener(this);
        findViewById(R.id.layout_store_name).setOnClickListener(this);
        textStoreName = findViewById(R.id.tv_toolbar_location);
        storePageTabLayout = findViewById(R.id.store_page_tab_layout);
        storePageTabLayout.setOnTabSelectListener(storetabSelectListener);
        progressBar = findViewById(R.id.progress_bar);
        textViewToolbarCartCount = toolbarViewAll.findViewById(R.id.tv_toolbar_cart_count);
        recyclerView = findViewById(R.id.recycler_view);
        // The cart count and store name are filled at once; onResume and store changes refresh
        // them later.
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
        textStoreName.setText(UtilityMethods.getStoreName(WelriRixPreference.getStorePageId()));

        // Switching between Active and Expired swaps the grid adapter and shows the matching chain
        // voucher list in rlCoupon_chain. The widget is hidden first and shown again only if that
        // list has items.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                rlCoupon_chain.hideLayout();
                if (tab.getPosition() == 0) {
                    recyclerView.setAdapter(myActiveVoucherAdapter);
                    // If the shown active list has been emptied while its twin still holds items,
                    // it is refilled from the twin before it is handed to the widget.
                    if (StringUtils.isEmpty(myActiveChainCouponVoucher) && StringUtils.isNotEmpty(myActiveChainCouponVoucherDuplicate)){
                            myActiveChainCouponVoucher.addAll(myActiveChainCouponVoucherDuplicate);
                    }
                    if (StringUtils.isEmpty(myActiveChainCouponVoucher)) {
                        rlCoupon_chain.clearData();
                        rlCoupon_chain.hideLayout();
                    } else {
                        rlCoupon_chain.setData(myActiveChainCouponVoucher);
                        rlCoupon_chain.setAdapter(StorePageActivity.this);
                        rlCoupon_chain.showLayout();
                    }
                } else {
                    recyclerView.setAdapter(myExpiredVoucherAdapter);
                    // Same refill for the expired chain list from its twin.
                    if (StringUtils.isEmpty(myExpiredChainCouponVoucher) && StringUtils.isNotEmpty(myExpiredChainCouponVoucherDuplicate)){
                        myExpiredChainCouponVoucher.addAll(myExpiredChainCouponVoucherDuplicate);
                    }
                    if (StringUtils.isEmpty(myExpiredChainCouponVoucher)) {
                        rlCoupon_chain.clearData();
                        rlCoupon_chain.hideLayout();
                    } else {
                        rlCoupon_chain.showLayout();
                        rlCoupon_chain.setData(myExpiredChainCouponVoucher);
                        rlCoupon_chain.setAdapter(StorePageActivity.this);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * The three tab handlers share one sequence: log the event ("SLP" for a default selection,
     * otherwise the intent source), reset the views, remove every queued fetch so only the newest
     * runs, set the layout manager, then post one fetch.
     */
    private final StorePageTabLayoutView.OnTabSelectListener storetabSelectListener =
        new StorePageTabLayoutView.OnTabSelectListener() {
            @Override public void onOffersSelect(boolean defaultSelect) {
                OmniChannelEvents.winVoucherOpen(StorePageActivity.this, defaultSelect ? "SLP" : source);
                notFound.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                fabScan.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                handler.removeCallbacks(fetchStoreVoucherRunnable);
                handler.removeCallbacks(fetchStoreOfferRunnable);
                handler.removeCallbacks(fetchMyVoucherRunnable);
                recyclerView.setLayoutManager(new LinearLayoutManager(StorePageActivity.this));
                // handler.post queues the fetch to run after this method, so the clear and adapter
                // change below happen before the new data arrives.
                handler.post(fetchStoreOfferRunnable);
                sloData.clear();
                recyclerView.setAdapter(offersAdapter);
                rlCoupon_chain.hideLayout();
                rlCoupon_chain.clearData();
            }

            @Override public void onVoucherSelect(boolean defaultSelect) {
                OmniChannelEvents.winVoucherOpen(StorePageActivity.this, defaultSelect ? "SLP" : source);
                notFound.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                fabScan.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                handler.removeCallbacks(fetchStoreVoucherRunnable);
                handler.removeCallbacks(fetchStoreOfferRunnable);
                handler.removeCallbacks(fetchMyVoucherRunnable);
                recyclerView.setLayoutManager(new LinearLayoutManager(StorePageActivity.this));
                handler.post(fetchStoreVoucherRunnable);
                storeVouchers.clear();
                recyclerView.setAdapter(storeVoucherAdapter);
                rlCoupon_chain.hideLayout();
                rlCoupon_chain.clearData();
            }

            // The vault also resets the regular voucher lists, but the chain lists are reset only
            // when the fetch reply arrives.
            @Override public void onVaultSelect(boolean defaultSelect) {
                OmniChannelEvents.voucherVaultOpen(StorePageActivity.this,
                    defaultSelect ? "SLP" : source);
                notFound.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                fabScan.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                handler.removeCallbacks(fetchStoreVoucherRunnable);
                handler.removeCallbacks(fetchStoreOfferRunnable);
                handler.removeCallbacks(fetchMyVoucherRunnable);

                // Two columns, and a span size of 1 for every position, so each voucher takes half
                // a row.
                final GridLayoutManager manager = new GridLayoutManager(StorePageActivity.this, 2);
                recyclerView.setLayoutManager(manager);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return 1;
                    }
                });
                handler.post(fetchMyVoucherRunnable);
                myActiveVouchers.clear();
                myExpiredVouchers.clear();
                recyclerView.setAdapter(myActiveVoucherAdapter);

            }

            // The registration page reports back with LOGIN_REGISTRATION, and a success there
            // selects the vault tab.
            @Override public void onPerformLogin() {
                Intent i = new Intent(StorePageActivity.this, WelriRixPreference.getRegistrationClass());
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_login", false);
                bundle.putString("CLASS", UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()));
                i.putExtras(bundle);
                startActivityForResult(i, RequestCodes.LOGIN_REGISTRATION);
            }
        };

    /**
     * The location label "Store Landing Page " keeps its trailing space and is sent with product
     * detail requests. Missing extras fall back to "" for pageType and source and to null for
     * voucherCode.
     */
    private void initArgs() {
        locationWidgetModel = new LocationWidgetModel();
        locationWidgetModel.setLocation("Store Landing Page ");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageType = bundle.getString("PAGE_TYPE", "");
            voucherCode = bundle.getString("VOUCHER_CODE");
            source = bundle.getString("source","");
        }
    }

    /**
     * A successful scan moves the user to their voucher vault.
     */
    @Override public void onScanSuccess() {
        storePageTabLayout.setVaultSelected(null);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // login
            case RequestCodes.LOGIN_REGISTRATION:
                if (resultCode == RESULT_OK) {
                    storePageTabLayout.setVaultSelected(null);
                }
                break;

            // voucher page
            case RequestCodes.REQUEST_VOUCHER_DETAIL:
                if (resultCode == RESULT_OK && data != null) {
                    showScanSuccess(data.getExtras());
                }
                break;

            // store selection
            case RequestCodes.REQUEST_STORE_LANDING_CHANGE_LOCATION:
                // The new store id is saved before the offers tab is selected again, so the offers
                // fetch builds its URL from the new store.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String storeId = bundle.getString("store_id");
                    String name = bundle.getString("name");
                    WelriRixPreference.setStorePageId(storeId);
                    textStoreName.setText(name);
                    storePageTabLayout.setOfferSelected(null);
                }
                break;

            // login before scanning
            case RequestCodes.LOGIN_REGISTRATION_SCAN_QRCODE:
                // This code comes back from a login started by a scan click, and the scanner opens
                // only after a successful login.
                if (resultCode == RESULT_OK) {
                    openSLQRScanner("SLP");
                }
                break;
            default:
                break;
        }
        // The base class also gets every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onStoreChange() {
        storePageTabLayout.setOfferSelected(null);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                onBackPressed();
                break;

            case R.id.ib_toolbar_cart:
                UtilityMethods.openCartPage(this, false, v);
                break;

            case R.id.ib_toolbar_search:
                openSearchPage();
                break;

            // Both scan buttons need a logged-in user; otherwise login starts with
            // LOGIN_REGISTRATION_SCAN_QRCODE, whose result reopens the scanner.
            case R.id.ib_toolbar_scan:
            case R.id.fab_scan:
                if (WelriRixPreference.isUserLogin()) {
                    openSLQRScanner("SLP");
                } else {
                    showLoginActivity(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()),
                        RequestCodes.LOGIN_REGISTRATION_SCAN_QRCODE);
                }
                break;

            case R.id.layout_store_name:
            case R.id.text_select_store:
                openLocationSelector(RequestCodes.REQUEST_STORE_LANDING_CHANGE_LOCATION);
                break;
        }
    }

    /**
     * Cart changes from product rows arrive here. Only ProductModel items are handled, and only
     * while the base class flag isViewing is true.
     */
    @Override public void OnUpdateObjectItem(Object item, int position, boolean isVoucher) {
        if (item != null) {
            ProductModel model = null;
            if (item instanceof ProductModel) {
                model = (ProductModel) item;
            }
            if (isViewing && model != null) {

                UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
                updateList(model);

            }
        }
    }

    /**
     * Copies the cart quantity from model to every loaded product with the same product ID
     * (ignoring case) in each product widget of sloData. Only rows with a bound view holder are
     * redrawn directly.
     */
    private void updateList(ProductModel model) {
        if (model != null && sloData != null) {
            for (int i = 0; i < sloData.size(); i++) {
                VMBaseItem vmDatum = sloData.get(i);
                if (vmDatum instanceof VMProductList) {
                    VMProductList productList = (VMProductList) vmDatum;
                    if (StringUtils.isNotEmpty(productList.productModels)) {
                        for (ProductModel model1 : productList.productModels) {
                            if (model1.getProductID().equalsIgnoreCase(model.getProductID())) {
                                model1.setProductQuantityInCart(model.getProductQuantityInCart());
                            }
                        }
                        if (recyclerView.findViewHolderForAdapterPosition(i) != null) {
                            if (recyclerView.findViewHolderForAdapterPosition(i) instanceof ProductListViewHolder) {
                                ((ProductListViewHolder) recyclerView.findViewHolderForAdapterPosition(i)).notifyDatasetChanged();
                            }
                            if (recyclerView.findViewHolderForAdapterPosition(i) instanceof ProductWidgetViewHolder) {
                                ((ProductWidgetViewHolder) recyclerView.findViewHolderForAdapterPosition(i)).notifyDatasetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        UtilityMethods.setCartCountToToolbar(textViewToolbarCartCount);
    }

    @Override public void onClickBanner(BannerModel item, int position) {
        String bannerTitle = item.getBannerName();
        String bannerLinkURL = item.getBannerLinkURL();
        if (!bannerLinkURL.equals("")) {
            Uri bannerUri = Uri.parse("welririx://" + bannerLinkURL);
            String bannerID = bannerUri.getQueryParameter("id");
            LocationWidgetModel model = new LocationWidgetModel();
            model.setLocation(UtilityMethods.mapPackageNameToLocation(getClass().getSimpleName()) + " Banner");
            model.setPosition(String.valueOf(position + 1));
            UtilityMethods.handleDeepLink(this, bannerUri, model);
            OmniChannelEvents.storeOfferOpen(this);
        }
    }

    /**
     * Only product detail requests are handled: the location widget is added to the bundle as JSON
     * before the page opens. A null bundle is ignored.
     */
    @Override public void onFragmentRequested(int fragmentType, Bundle bundle, boolean addToStack) {
        switch (fragmentType) {
            // product details
            case Constants.Fragments.FRAGMENT_PRODUCT_DETAIL:
                if (bundle == null) return;
                bundle.putString("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
                UtilityMethods.showProductDetailsPage(this, bundle);
                break;

        }
    }

    /**
     * Opens the voucher detail page with the voucher's template id and the voucher itself. Its
     * result comes back as REQUEST_VOUCHER_DETAIL, and a successful result goes to
     * showScanSuccess.
     */
    @Override public void onClickVoucher(VoucherItem voucher, String source) {
        OmniChannelEvents.onVoucherOpen(this, source);
        Bundle bundle = new Bundle();
        bundle.putString("template_id", voucher.template_id);
        bundle.putParcelable("VOUCHER_ITEM", voucher);
        Intent i = ActivityUtils.getIntentFor(this, ActivityUtils.ACTIVITIES.VOUCHER_DETAIL, bundle);
        startActivityForResult(i, RequestCodes.REQUEST_VOUCHER_DETAIL);
    }

    /**
     * Values of the PAGE_TYPE intent extra; onCreate compares them ignoring case, and any other
     * value opens the offers tab.
     */
    public interface PAGE_TYPE {
        String STORE_OFFERS = "STORE_OFFERS";
        String VOUCHER_VAULT = "VOUCHER_VAULT";
        String WIN_VOUCHER = "WIN_VOUCHER";
    }
}
