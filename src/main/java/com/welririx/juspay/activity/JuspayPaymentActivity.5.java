package com.welririx.juspay.activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.checkout.CheckoutBean;
import com.welririx.database.DatabaseHandler;
import com.welririx.events.PaymentEventModel;
import com.welririx.events.PaymentEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.juspay.adapter.PaymentMethodAdapter;
import com.welririx.juspay.customview.RecommendedCardReferenceView;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.ProductModel;
import com.welririx.models.juspay.CheckoutResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;
import com.welririx.views.customviews.DividerItemDecorator;
import com.welririx.views.customviews.PaymentSummaryWidget;
import com.welririx.views.customviews.ViewPageIndicator;
import com.welririx.views.customviews.payment.TurboUPILinkedAccountView;
import com.welririx.views.dialogs.WelriRixAlertDialog;

import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Checkout payment screen. It lays out the delivery or pickup details and payment options, builds
 * one analytics event from the payment summary and cart, and turns checkout errors into dialogs or
 * a finished result.
 */
public class JuspayPaymentActivity extends NewBaseActivity implements PaymentModeClickListener, OnAlertDialogListener,
        View.OnClickListener {

    /**
     * Each parsePaymentSummary call adds to these counts, values and pipe-joined lists rather than
     * replacing them, and nothing here resets the model.
     */
    private final PaymentEventModel mPaymentEventModel = new PaymentEventModel();
    private CheckoutBean checkoutBean;
    private double walletAmount;
    private PaymentMethodAdapter recommendAdapter, otherMethodAdapter;
    private RecyclerView recommendedRecyclerView, otherRecyclerView;
    private ArrayList<ProductModel> productModelList;
    /**
     * Grand total from the payment summary. It stays 0 until parsePaymentSummary runs, and while
     * it is 0 the CleverTap failure event is not sent.
     */
    private double amount;
    private AddressModel billingAddress;
    private boolean isPickup, isRollingDelivery;
    private JSONObject timeSlotJson;
    private PickupStore pickupStore;
    private PaymentSummaryResponse paymentSummaryResponse;
    private String couponCode;
    private View progressBar;
    private NestedScrollView scrollView;
    private WebView webView;
    private CheckoutResponse checkoutResponse;
    private PaymentSummaryWidget paymentSummaryWidget;
    private View layoutDeliveryOffer, layoutWalletUse, layoutPaymentMode, layoutOtherPaymentMode;
    private TurboUPILinkedAccountView turboUPILinkedAccountView;
    private ViewPager viewPager;
    private TextView textDeliveryTitle, textPayableAmount, textWalletAmount, textOfferTitle, textTitleRecommendMode, textOfferSubTitle;
    private ViewPageIndicator pagerIndicator;
    private CustomActionButton actionButton;
    private CheckBox checkBoxWalletSelect;
    private TextView goBack, close, stayOnPage;
    private View layoutBanner;
    private RecommendedCardReferenceView recommendCardReferenceView;
    String yourSaving;
    /**
     * Must be assigned before parsePaymentSummary runs, which writes "wallet_balance" into it.
     */
    private Bundle bundle;

    /**
     * The database is queried only while the cached list is empty. Once it has items, later calls
     * return that same list without reading again.
     */
    private ArrayList<ProductModel> fetchProductListFromDB() {
        if (StringUtils.isEmpty(productModelList)) {
            DatabaseHandler dbHandler = DatabaseHandler.getInstance(this);
            productModelList = dbHandler.getProductModelList();
        }
        return productModelList;
    }

    /**
     * Does nothing without a summary. Revenue, value, quote id and savings are set first; the
     * per-product fields follow only when the cart has items.
     */
    private void parsePaymentSummary() {
        if (paymentSummaryResponse != null) {
            amount = UtilityMethods.parseDouble(paymentSummaryResponse.data.getGrandTotal());
            String quoteId = WelriRixPreference.getQuoteId();
            String storeId = WelriRixPreference.getStoreId();
            mPaymentEventModel.setRevenue(amount);
            mPaymentEventModel.setValue(UtilityMethods.twoDecimal(amount));
            mPaymentEventModel.setQuoteID(quoteId);
            mPaymentEventModel.setSavings(paymentSummaryResponse.data.total_saving + "");
            yourSaving = paymentSummaryResponse.data.total_saving + "";
            // A missing wallet_used means no wallet was applied, so the balance is recorded as 0
            // and not left from an earlier call.
            if (paymentSummaryResponse.data.wallet_used != null) {
                walletAmount = UtilityMethods.parseDouble(paymentSummaryResponse.data.wallet_used);
            } else {
                walletAmount = 0D;
            }
            bundle.putString("wallet_balance", String.valueOf(walletAmount));
            couponCode = paymentSummaryResponse.data.getPromoCode();
            // This local shadows the field, but it refers to the same list the field now caches.
            ArrayList<ProductModel> productModelList = fetchProductListFromDB();
            if (productModelList != null && productModelList.size() > 0) {
                // The "No Value" placeholder is only applied when the cart has items. With an
                // empty cart couponCode may stay null.
                if (couponCode == null) {
                    couponCode = "No Value";
                }
                mPaymentEventModel.setDevice("android");
                mPaymentEventModel.setStoreID(storeId);
                mPaymentEventModel.setCouponCode(couponCode);
                // totalItems counts every cart row. Rows with a null or empty sale price are left
                // out of the per-product lists and category totals. For example, 3 rows with one
                // unpriced gives totalItems 3 but only 2 entries in each list.
                int totalItems = productModelList.size();
                mPaymentEventModel.setTotalItems(totalItems);
                for (int i = 0; i < totalItems; i++) {
                    ProductModel productModel = productModelList.get(i);
                    String categoryID = productModel.getCategoryLevelOneID();
                    String finalPrice = productModel.getProductSalePrice();
                    if (finalPrice != null && !finalPrice.equals("")) {
                        Double price = UtilityMethods.parseDouble(finalPrice);
                        appendProductDetails(productModel);
                        addCountValueOfCategories(categoryID, price);
                    }
                }
            }
        }
    }

    /**
     * Adds one to the matching bucket's count and its price to that bucket's value. For example,
     * two items of 40.0 and 60.0 in the same bucket give count 2 and value 100.0. Category ids not
     * listed here still appear in the per-product lists but add to no bucket.
     */
    private void addCountValueOfCategories(String categoryId, double finalPrice) {
        switch (categoryId) {
            case "422":
                int dairyCount = mPaymentEventModel.getDairyBakeryEggsCount() + 1;
                mPaymentEventModel.setDairyBakeryEggsCount(dairyCount);
                double dairyPrice = mPaymentEventModel.getDairyBakeryEggsValue() + finalPrice;
                mPaymentEventModel.setDairyBakeryEggsValue(dairyPrice);
                break;
            case "368":
                int packagedFoodCount = mPaymentEventModel.getPackagedFoodCount() + 1;
                mPaymentEventModel.setPackagedFoodCount(packagedFoodCount);
                double packagedFoodValue = mPaymentEventModel.getPackagedFoodValue() + finalPrice;
                mPaymentEventModel.setPackagedFoodValue(packagedFoodValue);
                break;
            case "344":
                int beverageCount = mPaymentEventModel.getBeveragesCount() + 1;
                mPaymentEventModel.setBeveragesCount(beverageCount);
                double beverageValue = mPaymentEventModel.getBeveragesValue() + finalPrice;
                mPaymentEventModel.setBeveragesValue(beverageValue);
                break;
            case "451":
                int foodGrainOilCount = mPaymentEventModel.getFoodGrainOilCount() + 1;
                mPaymentEventModel.setFoodGrainOilCount(foodGrainOilCount);
                double foodGrainOilValue = mPaymentEventModel.getFoodGrainOilValue() + finalPrice;
                mPaymentEventModel.setFoodGrainOilValue(foodGrainOilValue);
                break;
            case "513":
                int fruitsAndVegetablesCount = mPaymentEventModel.getFruitsAndVegetablesCount() + 1;
                mPaymentEventModel.setFruitsAndVegetablesCount(fruitsAndVegetablesCount);
                double fruitsAndVegetablesValue = mPaymentEventModel.getFruitsAndVegetablesValue() + finalPrice;
                mPaymentEventModel.setFruitsAndVegetablesValue(fruitsAndVegetablesValue);
                break;
            case "600":
                int personalCareCount = mPaymentEventModel.getPersonalCareWearCount() + 1;
                mPaymentEventModel.setPersonalCareWearCount(personalCareCount);
                double personalCareValue = mPaymentEventModel.getPersonalCareWearValue() + finalPrice;
                mPaymentEventModel.setPersonalCareWearValue(personalCareValue);
                break;
            case "504":
                int frozenVegCount = mPaymentEventModel.getFrozenVegCount() + 1;
                mPaymentEventModel.setFrozenVegCount(frozenVegCount);
                double frozenVegValue = mPaymentEventModel.getFrozenVegValue() + finalPrice;
                mPaymentEventModel.setFrozenVegValue(frozenVegValue);
                break;
            case "587":
                int nonVegCount = mPaymentEventModel.getNonVegCount() + 1;
                mPaymentEventModel.setNonVegCount(nonVegCount);
                double nonVegValue = mPaymentEventModel.getNonVegValue() + finalPrice;
                mPaymentEventModel.setNonVegValue(nonVegValue);
                break;
            case "539":
                int homeCAreFashionCount = mPaymentEventModel.getHomeCareFashionCount() + 1;
                mPaymentEventModel.setHomeCareFashionCount(homeCAreFashionCount);
                double homeCAreFashionValue = mPaymentEventModel.getHomeCareFashionValue() + finalPrice;
                mPaymentEventModel.setHomeCareFashionValue(homeCAreFashionValue);
                break;
        }
    }

    /**
     * Appends this product to the event's pipe-joined fields. Product id, name, L3 name, price,
     * quantity and variant get one entry per product in the same order, so position i in each list
     * describes the same product.
     */
    private void appendProductDetails(ProductModel productModel) {
        String brand = productModel.getProductBrand();
        String productName = productModel.getProductName();
        int productQuantityInCart = productModel.getProductQuantityInCart();
        String categoryLevelThreeName = productModel.getCategoryLevelThreeName();
        String categoryLevelTwoName = productModel.getCategoryLevelTwoName();
        String categoryLevelOneName = productModel.getCategoryLevelOneName();
        String productID = productModel.getProductID();
        String finalPrice = productModel.getProductSalePrice();
        String quantity = String.valueOf(productQuantityInCart);
        String variant = productModel.getProductPack();
        String brandDetails = mPaymentEventModel.getBrand();
        // Brand is deduplicated with contains(), a substring test. Brands A, B, A give "A|B", and
        // a brand whose text already appears inside a listed one is not added again.
        if (brandDetails != null && !brandDetails.equals("")) {
            if (!brandDetails.contains(brand)) {
                mPaymentEventModel.setBrand(brandDetails + "|" + brand);
            }
        } else {
            mPaymentEventModel.setBrand(brand);
        }
        String productNameDetails = mPaymentEventModel.getProductName();
        if (productNameDetails != null && !productNameDetails.equals("")) {
            mPaymentEventModel.setProductName(productNameDetails + "|" + productName);
        } else {
            mPaymentEventModel.setProductName(productName);
        }
        String categoryL3Details = mPaymentEventModel.getCategoryL3Name();
        if (categoryL3Details != null && !categoryL3Details.equals(""))
            mPaymentEventModel.setCategoryL3Name(categoryL3Details + "|" + categoryLevelThreeName);
        else
            mPaymentEventModel.setCategoryL3Name(categoryLevelThreeName);
        // The unique-name lists check only for null, not empty, and use the same substring test as
        // brand.
        String categoryL3Unique = mPaymentEventModel.getCategoryL3UniqueName();
        if (categoryL3Unique != null) {
            if (!categoryL3Unique.contains(categoryLevelThreeName))
                mPaymentEventModel.setCategoryL3UniqueName(categoryL3Unique + "|" + categoryLevelThreeName);
        } else
            mPaymentEventModel.setCategoryL3UniqueName(categoryLevelThreeName);
        String categoryL2Unique = mPaymentEventModel.getCategoryL2UniqueName();
        if (categoryL2Unique != null) {
            if (!categoryL2Unique.contains(categoryLevelTwoName))
                mPaymentEventModel.setCategoryL2UniqueName(categoryL2Unique + "|" + categoryLevelTwoName);
        } else
            mPaymentEventModel.setCategoryL2UniqueName(categoryLevelTwoName);
        String categoryL1Unique = mPaymentEventModel.getCategoryL1UniqueName();
        if (categoryL1Unique != null) {
            if (!categoryL1Unique.contains(categoryLevelOneName))
                mPaymentEventModel.setCategoryL1UniqueName(categoryL1Unique + "|" + categoryLevelOneName);
        } else
            mPaymentEventModel.setCategoryL1UniqueName(categoryLevelOneName);
        String productDetails = mPaymentEventModel.getProductID();
        if (productDetails != null && !productDetails.equals("")) {
            mPaymentEventModel.setProductID(productDetails + "|" + productID);
        } else {
            mPaymentEventModel.setProductID(productID);
        }
        String productPriceDetails = mPaymentEventModel.getProductPrice();
        if (productPriceDetails != null && !productPriceDetails.equals("")) {
            mPaymentEventModel.setProductPrice(productPriceDetails + "|" + finalPrice);
        } else {
            mPaymentEventModel.setProductPrice(finalPrice);
        }
        String productQuantityDetails = mPaymentEventModel.getProductQuantity();
        if (productQuantityDetails != null && !productQuantityDetails.equals("")) {
            mPaymentEventModel.setProductQuantity(productQuantityDetails + "|" + quantity);
        } else {
            mPaymentEventModel.setProductQuantity(quantity);
        }
        String productVariantDetails = mPaymentEventModel.getProductVariant();
        if (productVariantDetails != null && !productVariantDetails.equals("")) {
            mPaymentEventModel.setProductVariant(productVariantDetails + "|" + variant);
        } else {
            mPaymentEventModel.setProductVariant(variant);
        }
    }

    /**
     * Posts the order failure event to Firebase and, when an order amount exists, to CleverTap.
     */
    private void sendOrderFailureEventToFirebase(String errorMessage, String failureDetail) {
        // "NA" stands in for the order id when checkout never returned a response. The id is shown
        // in the label next to the error message.
        String orderId = checkoutResponse != null ? checkoutResponse.getOrderID() : "NA";
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(this.getClass().getSimpleName()));
        eventModel.setEventName("a11OrderFailure");
        eventModel.setEventCategory("11_Order Failure");
        eventModel.setEventAction(checkoutBean.getPaymentType());
        eventModel.setEventLabel("Order ID: " + orderId + " / " + errorMessage);
        // The value sent is the two-decimal amount string converted to an int.
        eventModel.setEventValue(UtilityMethods.convertDecimalStringToInt(UtilityMethods.twoDecimal(amount)));
        UtilityMethods.postFirebaseEvent(this, eventModel, null);
        if (orderId != null && checkoutBean != null && amount > 0) {
            PaymentEvents.CTOrderFail(this, orderId, UtilityMethods.twoDecimal(amount),
                    checkoutBean.getPaymentType(), WelriRixPreference.getStoreId(), errorMessage, failureDetail);
        }
    }

    private void duplicateOrderFlow(String message, String failureReason) {
        // Guards against running the exit flow again, or after the screen is already closing.
        if (!isFinishing()) {
            // The failure is reported before the local cart is deleted and the quote id cleared.
            paymentFailure(failureReason, "");
            UtilityMethods.hideLoader();
            DatabaseHandler dbHandler = DatabaseHandler.getInstance(getApplicationContext());
            dbHandler.deleteAllProducts();
            dbHandler.close();
            // Clearing the quote id and the stored products makes the next checkout start from an
            // empty cart instead of reusing the duplicated order's quote.
            WelriRixPreference.setQuoteId(null);
            if (StringUtils.isNotEmpty(message)) {
                showToast(message);
            }
            // The caller receives result code 100, with extras asking it to open order history.
            Intent intent = new Intent();
            intent.putExtra("ACTIVITY", "orderhistory");
            intent.putExtra("STATE", 200);
            setResult(100, intent);
            UtilityMethods.sendLocalBroadcastToUpdate(JuspayPaymentActivity.this, null, -1, true);
            finish();
        }
    }

    private void outOfStockFlow(String message) {
        // The failure is always reported, but the dialog only appears when there is a message to
        // show.
        paymentFailure("Out of stock", "");
        UtilityMethods.hideLoader();
        if (message != null && !message.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", message);
            bundle.putBoolean("welriRixAlertHasNegativeButton", false);
            // Request code 1600 is also used by checkoutFail, so the dialog callback cannot tell
            // these two cases apart by code.
            bundle.putInt("welriRixAlertRequestCode", 1600);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "");
            WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
            welriRixAlertDialog.show();
        }
    }

    /**
     * The request code comes from the caller, so the dialog callback decides what happens after
     * the coupon error. This is the only dialog here with a "Continue" positive label.
     */
    private void invalidCouponDialog(String error, int requestCode) {
        UtilityMethods.hideLoader();
        if (error != null && !error.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", error);
            bundle.putBoolean("welriRixAlertHasNegativeButton", true);
            bundle.putInt("welriRixAlertRequestCode", requestCode);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "Continue");
            WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
            welriRixAlertDialog.show();
        }
    }

    private void invalidSlotsDialog(String error) {
        UtilityMethods.hideLoader();
        if (error != null && !error.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", error);
            bundle.putBoolean("welriRixAlertHasNegativeButton", true);
            // 1660 identifies the slot error in the dialog callback. Like the coupon dialog, it
            // has a negative button.
            bundle.putInt("welriRixAlertRequestCode", 1660);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "");
            WelriRixAlertDialog alertDialog = new WelriRixAlertDialog(this, bundle, this);
            alertDialog.show();
        }
    }

    private void cantUseWalletAmountAlert(String message) {
        UtilityMethods.hideLoader();
        if (message != null && !message.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", message);
            bundle.putBoolean("welriRixAlertHasNegativeButton", false);
            // 1675 identifies the wallet error in the dialog callback. Unlike checkoutFail and
            // outOfStockFlow, no payment failure is reported here.
            bundle.putInt("welriRixAlertRequestCode", 1675);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "");
            WelriRixAlertDialog alertDialog = new WelriRixAlertDialog(this, bundle, this);
            alertDialog.show();
        }
    }

    private void checkoutFail(String message) {
        // A null message still reports a failure, with the text "Checkout Fail-null".
        paymentFailure("Checkout Fail-" + message, "");
        UtilityMethods.hideLoader();
        if (message != null && !message.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("welriRixAlertMessage", message);
            bundle.putBoolean("welriRixAlertHasNegativeButton", false);
            bundle.putInt("welriRixAlertRequestCode", 1600);
            bundle.putString("welriRixAlertNegativeMessage", "");
            bundle.putString("welriRixAlertPositiveMessage", "");
            WelriRixAlertDialog welriRixAlertDialog = new WelriRixAlertDialog(this, bundle, this);
            // Not cancelable, so the screen only moves on through the dialog callback for code
            // 1600.
            welriRixAlertDialog.setCancelable(false);
            welriRixAlertDialog.show();
        }
    }

    /**
     * Requires isRollingDelivery, timeSlotJson, isPickup, pickupStore and billingAddress to be set
     * first. timeSlotJson is read unless rolling delivery is on, and billingAddress is read unless
     * this is a pickup with a known store.
     */
    private void initComponent() {
        progressBar = findViewById(R.id.progress_bar);
        close = findViewById(R.id.close);
        goBack = findViewById(R.id.go_back);
        stayOnPage = findViewById(R.id.stay_on_page);
        layoutDeliveryOffer = findViewById(R.id.layout_delivery_offer);
        textOfferTitle = findViewById(R.id.text_offer_title);
        textOfferSubTitle = findViewById(R.id.text_offer_sub_title);
        close.setOnClickListener(this);
        goBack.setOnClickListener(this);
        stayOnPage.setOnClickListener(this);
        findViewById(R.id.layout_payment_summary).setOnClickListener(this);
        paymentSummaryWidget = findViewById(R.id.payment_summary_widget);
        webView = findViewById(R.id.webview);
        scrollView = findViewById(R.id.scroll_view);
        textDeliveryTitle = findViewById(R.id.text_delivery_title);
        turboUPILinkedAccountView = findViewById(R.id.turbo_up_linked_account_view);
        // The Turbo UPI view and the recommended card view report payments through their own
        // listeners, not through onClick.
        turboUPILinkedAccountView.setTurboUpiListener(turboUpiListener);
        layoutPaymentMode = findViewById(R.id.layout_payment_mode);
        recommendCardReferenceView = findViewById(R.id.recommended_card_payment_view);
        recommendCardReferenceView.setOnPayClickListener(onPayClickListener);
        layoutOtherPaymentMode = findViewById(R.id.layout_other_payment_mode);
        layoutOtherPaymentMode.setOnClickListener(this);
        recommendedRecyclerView = findViewById(R.id.recommended_recycler_view);
        textTitleRecommendMode = findViewById(R.id.text_title_recommend_mode);
        DividerItemDecorator itemDecorator = new DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.drawable_line_grey));
        recommendedRecyclerView.addItemDecoration(itemDecorator);
        recommendedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters route item clicks to this activity. Only the other-methods adapter is
        // attached to its RecyclerView here.
        recommendAdapter = new PaymentMethodAdapter();
        recommendAdapter.setOnClickListener(this);
        otherRecyclerView = findViewById(R.id.other_recycler_view);
        otherRecyclerView.addItemDecoration(new DividerItemDecorator(ContextCompat.getDrawable(this, R.drawable.drawable_line_grey)));
        otherRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        otherMethodAdapter = new PaymentMethodAdapter();
        otherMethodAdapter.setOnClickListener(this);
        otherRecyclerView.setAdapter(otherMethodAdapter);
        layoutBanner = findViewById(R.id.layout_banner);
        viewPager = findViewById(R.id.view_pager);
        checkBoxWalletSelect = findViewById(R.id.image_wallet_select);
        layoutWalletUse = findViewById(R.id.layout_use_wallet);
        // The wallet row and label start hidden.
        layoutWalletUse.setVisibility(View.GONE);
        findViewById(R.id.wallet_label).setVisibility(View.GONE);
        textWalletAmount = findViewById(R.id.text_wallet_amount);
        textPayableAmount = findViewById(R.id.text_payable_amount);
        actionButton = findViewById(R.id.action_button);
        // The action button always goes to COD. The payable amount it passes is not used.
        actionButton.setOnActionClick(payableAmount -> {
            proceedToCOD();
        });
        pagerIndicator = findViewById(R.id.pager_indicator);
        // Rolling delivery shows the configured message instead of a date and time slot, so
        // timeSlotJson is not read in that case.
        if (isRollingDelivery) {
            ((TextView) findViewById(R.id.text_delivery_time)).setText(WelriRixPreference.getFeatureSwitch().getRollingDeliveryConfig().payment_screen_message);
        } else {
            ((TextView) findViewById(R.id.text_delivery_time)).setText(UtilityMethods.convertDateForTimeSlot(timeSlotJson.optString("date")) + ", " + timeSlotJson.optString("time"));
        }

        if (isPickup) {
            textDeliveryTitle.setText("Self Pickup from");
            // For pickup without a store, the billing name and address are shown under the pickup
            // title.
            if (pickupStore != null) {
                ((TextView) findViewById(R.id.text_name)).setText(pickupStore.store_name);
                ((TextView) findViewById(R.id.text_address)).setText(pickupStore.store_address1 + ", "
                        + pickupStore.store_address2 + ", " + pickupStore.store_state + "-"
                        + pickupStore.store_pincode);
            } else {
                ((TextView) findViewById(R.id.text_name)).setText(billingAddress.getFirstName() + " " + billingAddress.getLastName());
                ((TextView) findViewById(R.id.text_address)).setText(UtilityMethods.fetchFullAddress(billingAddress));
            }
        } else {
            ((TextView) findViewById(R.id.text_name)).setText(billingAddress.getFirstName() + " " + billingAddress.getLastName());
            ((TextView) findViewById(R.id.text_address)).setText(UtilityMethods.fetchFullAddress(billingAddress));
            textDeliveryTitle.setText("Delivery Information");
        }
        View message = findViewById(R.id.layout_payment_message);
        // The payment message layout is made visible only when the feature switch has text.
        // Otherwise it keeps its layout visibility.
        if (StringUtils.isNotEmpty(WelriRixPreference.getFeatureSwitch().getPaymentMessage())) {
            message.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_payment_message)).setText(UtilityMethods.fromHtml(WelriRixPreference.getFeatureSwitch().getPaymentMessage()));
        }
        findViewById(R.id.add_card_layout).setOnClickListener(this);
    }
}
