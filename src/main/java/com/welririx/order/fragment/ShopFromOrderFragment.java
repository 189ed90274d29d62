/*
 * Lets the user add products from a past order back to the cart. onCreateView builds the list and
 * adapter, then parses the raw order JSON from the arguments, keeping only items with a non-zero
 * sale price that are not marked free. The Select All button toggles the selection of every listed
 * item. Add to cart turns the selected items into a request with the stored quote ID and a pickup
 * flag and posts it with the order id in a "reorder" header. A response flag of "1" stores the new
 * quote ID, records each selected product locally, broadcasts and logs it, and returns home, while
 * flag "2" shows the server message and returns home.
 */
package com.welririx.order.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.adapters.ShopFromOrderAdapter;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.database.DatabaseHandler;
import com.welririx.events.ProfileEvents;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.AddToCartModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.ProductCartModel;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFromOrderFragment extends NewBaseFragment implements View.OnClickListener {

    private RecyclerView recyclerViewShopFromOrder;
    private TextView textViewShopFromOrderCount;
    private Button buttonSelectAll;
    private Button buttonAddToCart;
    private List<ProductModel> shopFromOrderModelList = new ArrayList<ProductModel>();
    private ShopFromOrderAdapter shopFromOrderAdapter;
    private int numberOfItems;
    /**
     * Tracks what the Select All button will do on its next tap: false selects all, true deselects
     * all.
     */
    private boolean isSelectAll = false;
    private ProgressDialog progressDialogAddQuoteID;
    private SharedPreferences sharedPreferences;
    private String source;
    /**
     * Both defaults stay in place if the JSON lacks these keys and are then sent to analytics as
     * they are.
     */
    private String grandTotal = "No Value";
    private String incrementID = "No Value";
    private String orderId;
    /**
     * Raw order JSON string from the "orderResponse" argument, parsed once by parseOrderDetails.
     */
    private String orderCartResponse;

    public static ShopFromOrderFragment newInstance(Bundle bundle) {
        ShopFromOrderFragment shopFromOrderFragment = new ShopFromOrderFragment();
        shopFromOrderFragment.setArguments(bundle);
        return shopFromOrderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_by_order, container, false);
        initComponents(view);
        buttonAddToCart.setAllCaps(false);
        buttonAddToCart.setOnClickListener(this);
        buttonSelectAll.setOnClickListener(this);

        // The adapter is created before parsing because parseOrderDetails adds to this same list
        // and notifies the adapter for each insert.
        shopFromOrderAdapter = new ShopFromOrderAdapter(getActivity(), shopFromOrderModelList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerViewShopFromOrder.setLayoutManager(linearLayoutManager);
        recyclerViewShopFromOrder.setItemAnimator(null);
        recyclerViewShopFromOrder.setAdapter(shopFromOrderAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Source falls back to "Hamburger" when the caller did not supply one; it is only used
            // as an analytics value.
            source = bundle.getString("source", "Hamburger");
            orderCartResponse = bundle.getString("orderResponse", "");
        }
        parseOrderDetails();

        return view;
    }

    private void initComponents(View v) {
        textViewShopFromOrderCount = v.findViewById(R.id.tv_sfo_items);
        recyclerViewShopFromOrder = v.findViewById(R.id.rv_shop_from_order);
        buttonSelectAll = v.findViewById(R.id.btn_sfo_select_all);
        buttonAddToCart = v.findViewById(R.id.btn_sfo_add_to_cart);
    }

    private void parseOrderDetails() {

        try {
            // A missing key throws JSONException, which is caught below; fields assigned before
            // the failing key keep their parsed values and the others keep their defaults.
            JSONObject jsonMainObject = new JSONObject(orderCartResponse);
            JSONObject orderDetailsObject = jsonMainObject.getJSONObject("OrderDetail");


            grandTotal = orderDetailsObject.getString("grand_total");
            incrementID = orderDetailsObject.getString("increment_id");
            orderId = orderDetailsObject.getString("order_id");


            JSONArray jsonItems = orderDetailsObject.getJSONArray("items");
            // With an empty items array, the count text is never set.
            if (jsonItems.length()>0) {
                for (int i=0; i<jsonItems.length(); i++) {
                    JSONObject itemObject = jsonItems.getJSONObject(i);
                    ProductModel productModel = new Gson().fromJson(itemObject.toString(), ProductModel.class);
                    int productFreeStatus = productModel.isProductFree();
                    String productPriceStr = productModel.getProductSalePrice();

                    // Filter example: a sale price of "0.00" parses to 0 and is skipped, "45.50"
                    // with free status 0 is kept, and any item with free status 1 is skipped; a
                    // null or empty price skips the item.
                    if (productPriceStr != null && !productPriceStr.equals("")){
                        Double productPrice  = Double.valueOf(UtilityMethods.parseDouble(productPriceStr));
                        if (productPrice != 0 && productFreeStatus != 1 ) {
                            shopFromOrderModelList.add(productModel);
                            // Each kept item is inserted at the end, so its index is size minus
                            // one right after the add.
                            shopFromOrderAdapter.notifyItemInserted(shopFromOrderModelList.size() - 1);
                        }
                    }

                }

                numberOfItems = shopFromOrderModelList.size();
                // Exactly one item reads "1 Item"; any other count, including 0 when every item
                // was filtered out, uses "Items".
                if (numberOfItems == 1)
                    textViewShopFromOrderCount.setText(String.valueOf(numberOfItems) + " Item");
                else
                    textViewShopFromOrderCount.setText(String.valueOf(numberOfItems) + " Items");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sfo_select_all:
                // The button text names the next action, so it reads "Deselect All" while
                // everything is selected.
                if (!isSelectAll) {
                    checkUnCheckProducts(true);
                    buttonSelectAll.setText("Deselect All");
                    isSelectAll = true;
                } else {
                    buttonSelectAll.setText("Select All");
                    checkUnCheckProducts(false);
                    isSelectAll = false;
                }
                break;
            case R.id.btn_sfo_add_to_cart:
                if (sharedPreferences == null) {
                    // Preferences are loaded lazily on the first Add to cart tap and reused
                    // afterwards.
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                }

                // These two analytics calls run on every tap, before the selection is checked, so
                // they fire even when the toast below reports nothing selected.
                sendShopFromOrder();
                String storeCode = sharedPreferences.getString("store_id", "No Value");
                ProfileEvents.CTShopFromOrder(getActivity(),incrementID,grandTotal,storeCode,source);
                AddToCartModel addToCartModel = new AddToCartModel();


                int size = shopFromOrderModelList.size();
                List<ProductCartModel> productCartList = new ArrayList<ProductCartModel>();
                // Selected products are kept so the success callback can update them; it is final
                // so the anonymous listener can capture it.
                final List<ProductModel> selectedProducts = new ArrayList<ProductModel>();

                for (int i=0; i<size; i++){
                    ProductModel productModel = shopFromOrderModelList.get(i);
                    if (productModel.isProductSelected()){
                        ProductCartModel product = new ProductCartModel();

                        product.setSku(productModel.getSku());
                        // The requested quantity is capped at the product's maximum: 5 in the cart
                        // with a maximum of 3 sends "3".
                        product.setQuantity(String.valueOf(Math.min(productModel.getProductQuantityInCart(),productModel.getMaxQuantity())));
                        product.setProductID(productModel.getProductID());
                        productCartList.add(product);
                        // The local database, broadcast and analytics are updated per selected
                        // item once the server confirms the add.
                        selectedProducts.add(productModel);

                    }
                }


                if (sharedPreferences == null) {
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                }

                // Without a stored quote the request carries an empty quote ID.
                addToCartModel.setQuoteID(sharedPreferences.getString("quote_id", ""));
                addToCartModel.setProductCartList(productCartList);

                if (productCartList.size() == 0) {
                    Toast.makeText(getActivity(), "You have not selected any product", Toast.LENGTH_SHORT).show();
                    // Leaves the switch without sending a request or showing the loader.
                    break;
                } else {

                    // is_pickup is 1 only when the stored order mode equals "pickup" ignoring
                    // case; every other mode, including none, sends 0.
                    if("pickup".equalsIgnoreCase(WelriRixPreference.getOrderMode())){
                        addToCartModel.is_pickup = 1;
                    }
                    else
                        addToCartModel.is_pickup = 0;

                    String json = new Gson().toJson(addToCartModel);
                    // The loader is hidden again in both network callbacks and in onStop.
                    UtilityMethods.showLoader(getActivity());
                    UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
                    // The timer started here is ended in both the success and the failure callback
                    // with the same API name.
                    userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.ADD_TO_CART);

                    if (getActivity() != null) {

                        HashMap<String, String> headers = new HashMap<>();
                        // orderId comes from parseOrderDetails and is null if parsing failed
                        // before the "order_id" key.
                        headers.put("reorder", orderId);
                        makeNetworkRequest(new OnNetworkResponseListener() {
                            @Override
                            public void onResponseLoaded(String response) {
                                userExperiorTrackApiCallTime.endTimer(ApiNameConstant.ADD_TO_CART, response);
                                UtilityMethods.hideLoader();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A response without "flag" throws JSONException and is only
                                    // logged; the loader is already hidden at that point.
                                    String flag = jsonObject.getString("flag");

                                    // 130: home screen
                                    if (flag.equals("1")) {
                                        // The stored quote ID is replaced only when the response
                                        // carries a non-empty one; apply writes the change
                                        // asynchronously.
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                                        String quoteID = jsonObject.optString("QuoteId");
                                        if (quoteID != null && !quoteID.equals("")) {
                                            editor.putString("quote_id", quoteID);
                                        }
                                        editor.apply();

                                        // Local storage, broadcasts and per-product analytics run
                                        // only after the server confirms, one pass per selected
                                        // product.
                                        for (ProductModel selectedProduct : selectedProducts) {
                                            addOrUpdateProductToDatabase(selectedProduct);
                                            UtilityMethods.sendLocalBroadcastToUpdate(getActivity(), selectedProduct, AppConstants.PRODUCT_MODEL_TYPE, false);
                                            sendAddToCartEventToFirebase(selectedProduct);
                                        }

                                        Intent intent = ActivityUtils.getIntentFor(getActivity(), ActivityUtils.ACTIVITIES.HOME_PAGE);
                                        // CLEAR_TOP with SINGLE_TOP returns to an existing home
                                        // activity and finishes the screens above it instead of
                                        // stacking a new one.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);

                                    } else if("2".equalsIgnoreCase(flag)){
                                        // Flag "2" goes home after showing the message but skips
                                        // the quote and database updates; any other flag only
                                        // leaves the loader hidden.
                                        showToast(jsonObject.getString("Message"));
                                        Intent intent = ActivityUtils.getIntentFor(getActivity(), ActivityUtils.ACTIVITIES.HOME_PAGE);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onResponseReceived(String response) {

                            }

                            @Override
                            public void onResponseFailed(VolleyError error) {
                                // A failed request only stops the timer and hides the loader; no
                                // message is shown and the screen stays open.
                                userExperiorTrackApiCallTime.endTimer(ApiNameConstant.ADD_TO_CART, error.toString());
                                UtilityMethods.hideLoader();
                            }
                        }, "https://api.grocer.example/v1/cart/add", Request.Method.POST, json, headers, true);
                    }
                }
                break;
        }
    }

    /**
     * Sets every listed product to the given selection state and refreshes each row individually.
     */
    private void checkUnCheckProducts(boolean b) {
        for (int i = 0; i < shopFromOrderModelList.size(); i++) {
            ProductModel productModel = shopFromOrderModelList.get(i);
            productModel.setProductSelected(b);
            shopFromOrderModelList.set(i, productModel);
            shopFromOrderAdapter.notifyItemChanged(i);
        }
    }

    private void addOrUpdateProductToDatabase(ProductModel productModel) {
        if (getActivity() != null) {
            final DatabaseHandler db = DatabaseHandler.getInstance(getActivity().getApplicationContext());
            // Stores the current time as whole seconds: milliseconds divided by 1000, truncated,
            // then cast to int.
            productModel.updated_at_value = (int)(new Date().getTime()/1000);
            db.addProduct(productModel);
            db.close();
        }
    }

    /**
     * Logs one generic add-to-cart event for the whole tap, with empty action and label.
     */
    void sendShopFromOrder(){
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventName("AddToCart");
        eventModel.setEventCategory("shop from order");
        eventModel.setEventAction("");
        eventModel.setEventLabel("");
        UtilityMethods.postFirebaseEvent(getActivity(), eventModel, null);

    }



    private void sendAddToCartEventToFirebase(ProductModel product) {
        if (getActivity() != null) {
            FirebaseEventModel eventModel = new FirebaseEventModel();
            eventModel.setEventName("AddToCart");
            // The screen location is derived from the simple class name of the hosting activity.
            String location = UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName());
            eventModel.setEventScreenName(location);
            eventModel.setEventCategory("2_Addtocart_other");
            eventModel.setEventAction(location);
            String label = "ID: " + product.getProductID() + ", " + product.getProductFullName();
            int len = label.length();
            // Labels of 100 characters or more are cut to their first 95, so a 120-character label
            // keeps 95; labels of 96 to 99 characters stay whole.
            if (len >= 100) {
                label = label.substring(0, 95);
            }
            eventModel.setEventLabel(label);
            // The event value is the sale price string turned into an int by UtilityMethods.
            eventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(product.getProductSalePrice()));
            UtilityMethods.postFirebaseEvent(getActivity(), eventModel, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides any loader still showing when the screen stops, so it does not remain after
        // leaving, and shows the hosting activity's iv_need_help view if that activity has one.
        UtilityMethods.hideLoader();
        if (getActivity() != null)
        {
            if (getActivity().findViewById(R.id.iv_need_help)!=null)
                getActivity().findViewById(R.id.iv_need_help).setVisibility(View.VISIBLE);
        }

    }
}
