/*
 * Shows the tracking screen for one order, identified by a parcelable passed in the launching
 * intent. onCreate binds views and requests the order detail. onResponseReceived parses the
 * response into fields, and onResponseLoaded turns those fields into the status, delivery
 * executive, payment and address sections. Each non-cancelled secondary order is then fetched, and
 * its items and amounts are added to the same list and totals, while a separate home-order request
 * decides whether the forgot-to-add widget appears. A delivered order switches the screen to a
 * rating form, and leaving it posts either the rating or a close flag before finishing.
 */
package com.welririx.order.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.events.OrderEvents;
import com.welririx.home.widget.SQRatingBarView;
import com.welririx.home.widget.orderstatus.model.OrderDetailResponse;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.models.ProductModel;
import com.welririx.myinfo.myorder.beans.OrderDetailResponseModel;
import com.welririx.myinfo.myorder.dialog.WidgetForgotToAdd;
import com.welririx.order.fragment.OrderTrackItemsFragment;
import com.welririx.order.model.PaymentLinkResponse;
import com.welririx.order.model.SecondaryOrderModel;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.AppConstants;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.customviews.CustomActionButton;
import com.welririx.views.customviews.CustomTypefaceSpan;
import com.welririx.views.customviews.ordertrack.models.OrderTrackData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the reason options, items link, call buttons, OTP notice,
 * instruction link and pay-now view, so any view registered with this needs a case in onClick or
 * it falls to the empty default.
 */
public class OrderTrackActivity extends NewBaseActivity implements View.OnClickListener {

	/**
	 * Items shown in the items sheet: the primary order's items with category headers, followed by
	 * the items of each non-cancelled secondary order as its response arrives. A new list is
	 * assigned at the start of each primary response, so a reload does not duplicate entries.
	 */
	private ArrayList<ProductModel> arrayListOrderDetail = new ArrayList<>();
	private OrderDetailResponseModel orderDetailResponseModel;
	private ArrayList<OrderDetailResponseModel> secondaryOrderList = new ArrayList<>();
	/**
	 * One of the AppConstants order states, taken from display_status_code or, when that is empty,
	 * from display_status_text; it drives setOrderStatusUI, the payment wording and onBackPressed.
	 */
	private int orderStatus;
	/**
	 * orderStatusKey keeps the raw status code string; the delivery executive row stays hidden
	 * while it is "1" or "2".
	 */
	private String orderStatusKey, pickup_address, pickup_store_name;
	private String orderStatusStr = "";
	private String deliveryExecutiveName;
	private String deliveryExecutiveNumber;
	private String deliveryDateAndTime;
	private String firstNameOfCustomer;
	private String lastNameOfCustomer;
	private String customerTelephone;
	private String orderCustomerFullAddress;
	private String orderPaymentMethod;
	private String orderPaymentType;
	/**
	 * payableAmount starts at the primary order's grand_total and grows with each secondary
	 * order's total. The store coordinates hold the pickup store position for pickup orders but
	 * are overwritten with the shipping address position for delivery orders; they feed the static
	 * map and the instruction request.
	 */
	private double payableAmount, store_latitude, store_longitude;
	/**
	 * Summed the same way as payableAmount; when above zero it replaces payableAmount as the cash
	 * amount shown to the customer.
	 */
	private double non_sodexo_price;

	/* Layouts and Views */
	private View layoutOrderStatus;
	private View layoutDeliveryBoy, otp_pending;
	private View relativeLayoutDeliveryExecutive;
	private ImageView imageViewOrder;
	private ImageView imageOrderStatus;
	private WidgetForgotToAdd forgot_to_add;
	private ImageView imageViewPaymentType;
	private View textPayNow, cardLayoutContent;
	private TextView textOrderStatus;
	private TextView textItemsCount;
	private TextView textViewDeliveryExecutive;
	private TextView textViewOrderPaymentType;
	private TextView textViewOrderPaymentTypeDescription;
	private TextView textViewCustomerName;
	private TextView textViewCustomerTelephone;
	private TextView textViewCustomerAddress;
	private TextView textViewDeliveryDate;

	private Bundle bundle;
	private OrderTrackData orderTrackData;
	/**
	 * Taken from the server's show_payment_link flag; decides whether the pay-now view is shown
	 * and clickable.
	 */
	private boolean showPaymentLink;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initToolBar, which reads increment_id from the parsed orderTrackData for
		// the title.
		initArguments();
		setContentView(R.layout.activity_order_track);
		initToolBar("Order - " + orderTrackData.increment_id);
		initComponent();
		// Every other request on this screen is chained from the callbacks of this detail request.
		requestOrderDetailAPI(orderTrackData.order_id, orderTrackData.increment_id);
	}

	private void initArguments() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			orderTrackData = extras.getParcelable("data");
		}
	}

	private void initComponent() {

		// The toolbar and title stay hidden until the detail response arrives; setOrderStatusUI
		// shows them, and the delivered view hides them again.
		findViewById(R.id.toolbar).setVisibility(View.GONE);
		findViewById(R.id.title_container).setVisibility(View.GONE);
		cardLayoutContent = findViewById(R.id.card_layout_content);
		imageViewOrder = findViewById(R.id.order_image);
		forgot_to_add = findViewById(R.id.forgot_to_add);
		layoutOrderStatus = findViewById(R.id.layout_order_status);
		layoutDeliveryBoy = findViewById(R.id.layout_delivery_boy);
		textOrderStatus = findViewById(R.id.text_order_status);
		textItemsCount = findViewById(R.id.text_items_count);
		imageOrderStatus = findViewById(R.id.image_order_status);
		// Same id as layoutDeliveryBoy, so both fields refer to one view and a visibility change
		// through either one affects the other.
		relativeLayoutDeliveryExecutive = findViewById(R.id.layout_delivery_boy);
		textViewDeliveryExecutive = findViewById(R.id.tv_od_delivery_executive);
		imageViewPaymentType = findViewById(R.id.image_payment_type);
		textPayNow = findViewById(R.id.text_pay_now);
		textViewOrderPaymentType = findViewById(R.id.tv_order_payment_type);
		textViewOrderPaymentTypeDescription = findViewById(R.id.tv_order_payment_type_description);
		textViewCustomerName = findViewById(R.id.tv_od_customer_name);
		textViewCustomerTelephone = findViewById(R.id.tv_od_customer_telephone);
		textViewCustomerAddress = findViewById(R.id.tv_od_customer_address);
		textViewDeliveryDate = findViewById(R.id.tv_od_delivery_date);
		otp_pending = findViewById(R.id.otp_pending);

		findViewById(R.id.iv_delivery_executive_call).setOnClickListener(this);
		findViewById(R.id.text_view_items).setOnClickListener(this);
		otp_pending.setOnClickListener(this);

	}

	private void requestOrderDetailAPI(String order_id, String increamentId) {

		String orderDetailApi = "https://api.shop.example/v9/order/detail?orderid=" + order_id;

		// onResponseReceived only parses into fields and onResponseLoaded only copies those fields
		// into views, so the second relies on the first having run for the same response.
		makeNetworkRequest(new OnNetworkResponseListener() {
			@Override
			public void onResponseReceived(String response) {

				// A fresh list is assigned before parsing, so a reload after payment starts from
				// empty instead of appending to the old items.
				arrayListOrderDetail = new ArrayList<>();

				try {

					String jsonInString = response;

					// The typed model is kept for isPickup, secondary orders, OTP text, store id
					// and logos, while the same JSON is also walked by hand for the remaining
					// fields.
					orderDetailResponseModel = new Gson().fromJson(jsonInString, OrderDetailResponseModel.class);

					Gson gson = new Gson();
					JSONObject jsonObject = new JSONObject(jsonInString);
					JSONObject orderDetails = jsonObject.getJSONObject("OrderDetail");

					orderStatusKey = orderDetails.optString("display_status_code", "");
					String textOrderStatus = orderDetails.optString("display_status_text", "");

					// Only the first entry of pickup_address is used; the lines are joined with a
					// line break after store_address1 and single spaces between the rest.
					if (orderDetails.has("pickup_address") && orderDetails.get("pickup_address") instanceof JSONArray) {
						JSONObject store = orderDetails.getJSONArray("pickup_address").getJSONObject(0);

						if (store != null) {
							pickup_address = store.getString("store_address1") + " \n" +
									store.getString("store_address2") + " " +
									store.getString("store_city") + " " +
									store.getString("store_state") + " " +
									store.getString("store_pincode");
							pickup_store_name = store.getString("store_name");

							// The coordinates arrive as strings and are parsed; they are replaced
							// by the shipping address coordinates later when the order is not a
							// pickup.
							if (store.has("latlong") && store.get("latlong") instanceof JSONArray) {
								JSONObject lonLat = store.getJSONArray("latlong").getJSONObject(0);

								store_latitude = UtilityMethods.parseDouble(lonLat.getString("latitude"));
								store_longitude = UtilityMethods.parseDouble(lonLat.getString("longitude"));
							}
						}
					}

					// Codes 0 to 6 map to fixed states; both 4 and 5 read "Delivered", but only 4
					// switches the screen to the rating view. Any other non-empty code is treated
					// as cancelled.
					switch (orderStatusKey) {
						case "0":
							orderStatus = AppConstants.ORDER_CANCELLED;
							orderStatusStr = "Cancelled";
							break;
						case "1":
							orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;
							orderStatusStr = "Placed";
							break;
						case "2":
							orderStatus = AppConstants.ORDER_IN_TRANSIT_PACKED;
							orderStatusStr = "Packed";
							break;
						case "3":
							orderStatus = AppConstants.ORDER_IN_TRANSIT_DISPATCHED;
							orderStatusStr = "Dispatched";
							break;
						case "4":
							orderStatus = AppConstants.ORDER_DELIVERED;
							orderStatusStr = "Delivered";
							break;
						case "5":
							orderStatus = AppConstants.ORDER_PARTIALLY_DELIVERED;
							orderStatusStr = "Delivered";
							break;
						case "6":
							orderStatus = AppConstants.ORDER_FULLY_RETURNED;
							orderStatusStr = "Returned";
							break;
						case "":
							// No status code: fall back to the status text
							switch (textOrderStatus) {
								// For example an empty code with the text "pending_payment" gives
								// ORDER_PAYMENT_PENDING and "Pending"; any text other than the
								// three listed, including "canceled", gives Cancelled.
								case "processing":
								case "pending":
									orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;
									orderStatusStr = "Placed";
									break;
								case "pending_payment":
									orderStatus = AppConstants.ORDER_PAYMENT_PENDING;
									orderStatusStr = "Pending";
									break;
								case "canceled":
								default:
									orderStatus = AppConstants.ORDER_CANCELLED;
									orderStatusStr = "Cancelled";
									break;

							}
							break;
						default:
							orderStatus = AppConstants.ORDER_CANCELLED;
							orderStatusStr = "Cancelled";
							break;
					}

					// optString with an empty default keeps these non-null, so the isNotEmpty
					// checks later decide whether the executive row and the call action appear.
					deliveryExecutiveName = orderDetails.optString("delivery_boy_name", "");
					deliveryExecutiveNumber = orderDetails.optString("delivery_boy_phone", "");

					ArrayList<ProductModel> orderProductList = new ArrayList<>();
					JSONArray jsonArray_OrderDetail = orderDetails.getJSONArray("items");
					for (int i = 0; i < jsonArray_OrderDetail.length(); i++) {
						orderProductList.add(gson.fromJson(jsonArray_OrderDetail.getJSONObject(i).toString(), ProductModel.class));
					}

					// Groups the items by top category before storing them; see
					// calculateProductHeader.
					ArrayList<ProductModel> arrayListOrderProductModel = calculateProductHeader(orderProductList, increamentId);
					arrayListOrderDetail.addAll(arrayListOrderProductModel);

					non_sodexo_price = UtilityMethods.parseDouble(orderDetails.optString("non_sodexo_price", ""));
					// Unlike the optString reads, grand_total, payment_type, payment, the customer
					// names and show_payment_link use get methods, so a missing key throws
					// JSONException and stops parsing at that point.
					payableAmount = UtilityMethods.parseDouble(orderDetails.getString("grand_total"));
					orderPaymentType = orderDetails.getString("payment_type");

					JSONObject objectPayment = orderDetails.getJSONObject("payment");
					orderPaymentMethod = objectPayment.optString("method", "");

					firstNameOfCustomer = orderDetails.getString("customer_firstname");
					lastNameOfCustomer = orderDetails.getString("customer_lastname");
					showPaymentLink = orderDetails.getBoolean("show_payment_link");

					/**
					 * SHIPPING ADDRESS
					 */
					JSONObject objectShippingAddress = orderDetails.getJSONObject("shipping_address");
					customerTelephone = objectShippingAddress.getString("telephone");

					// For delivery orders the shipping address coordinates replace any store
					// coordinates; optDouble yields NaN when the key is missing or not numeric.
					if (!orderDetailResponseModel.getOrderDetailModel().isPickup()) {
						store_latitude = objectShippingAddress.optDouble("latitude");
						store_longitude = objectShippingAddress.optDouble("longitude");
					}

					orderCustomerFullAddress = "";

					String streetAddress = objectShippingAddress.getString("street");
					String cityName = objectShippingAddress.getString("city");
					String regionName = objectShippingAddress.getString("region");
					String pincodeName = objectShippingAddress.getString("postcode");

					StringBuilder stringBuilderAddress = new StringBuilder(orderCustomerFullAddress);

					// org.json getString returns the text "null" for a JSON null, so these checks
					// drop such parts. Example: street "12 Main St", city null, region "KA",
					// postcode "560001" gives "12 Main St, KA, 560001"; if only the postcode is
					// null the result ends with ", ".
					if (!streetAddress.equals("null")) {
						stringBuilderAddress.append(streetAddress);
						stringBuilderAddress.append(", ");
					}

					if (!cityName.equals("null")) {
						stringBuilderAddress.append(cityName);
						stringBuilderAddress.append(", ");
					}

					if (!regionName.equals("null")) {
						stringBuilderAddress.append(regionName);
						stringBuilderAddress.append(", ");
					}

					if (!pincodeName.equals("null")) {
						stringBuilderAddress.append(pincodeName);
					}

					orderCustomerFullAddress = stringBuilderAddress.toString();

					/**
					 * DELIVERY DATE
					 */
					JSONArray jsonArrayOrderDate = orderDetails.getJSONArray("deliverydate");
					// Only the first two entries of deliverydate are read, as date then time, and
					// joined as "date, time"; fewer than two entries throws and leaves
					// deliveryDateAndTime as it was.
					JSONObject orderDate = jsonArrayOrderDate.getJSONObject(0);
					String deliveryDate = orderDate.getString("value");
					JSONObject orderTime = jsonArrayOrderDate.getJSONObject(1);
					String deliveryTime = orderTime.getString("value");
					deliveryDateAndTime = deliveryDate + ", " + deliveryTime;

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs even when parsing failed, so the forgot-to-add check does not depend on a
				// complete parse.
				fetchLastOrderDetail();

			}

			@Override
			public void onResponseLoaded(String response) {
				// The content card stays hidden until the first response is loaded.
				cardLayoutContent.setVisibility(View.VISIBLE);

				// The executive row needs both a name and a phone and is skipped while the order
				// is placed (1) or packed (2); pickup orders do not show it in this block.
				if (StringUtils.isNotEmpty(deliveryExecutiveName) && StringUtils.isNotEmpty(deliveryExecutiveNumber)
						&& !"1".equalsIgnoreCase(orderStatusKey) && !"2".equalsIgnoreCase(orderStatusKey)) {

					if (!orderDetailResponseModel.getOrderDetailModel().isPickup())
						relativeLayoutDeliveryExecutive.setVisibility(View.VISIBLE);

					textViewDeliveryExecutive.setText(deliveryExecutiveName);
					// The name is set first and this sentence is appended with its own font and
					// colour, so the view reads as the name followed by " is on the way to deliver
					// your order".
					SpannableString textBody = new SpannableString(" is on the way " + "to deliver your order");
					Typeface textBodyTypeFace = Typeface.createFromAsset(getAssets(),
							"fonts/" + getString(R.string.volte_medium));
					String textBodyFontFamilyName = "";
					int textBodyColor = ContextCompat.getColor(OrderTrackActivity.this, R.color.text_color_dark2);
					textBody.setSpan(new CustomTypefaceSpan(textBodyFontFamilyName, textBodyTypeFace, textBodyColor),
							0, textBody.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					textViewDeliveryExecutive.append(textBody);

				} else {
					relativeLayoutDeliveryExecutive.setVisibility(View.GONE);
				}

				// setOrderStatusUI hides the delivery boy layout, which is the same view as the
				// executive row, and re-shows it only for dispatched orders, so the visibility
				// chosen above lasts only in that state.
				setOrderStatusUI();

				if (StringUtils.isNotEmpty(orderPaymentType)) {
					// Display the payment type
					if (orderPaymentType.equals("Cash On Delivery") || orderPaymentType
							.equals("Cash On Delivery + App Wallet") || orderPaymentType
							.equals("Cash On Delivery + WelriRix Wallet")) {

						// For the three cash-on-delivery names the wording depends on state:
						// delivered, partially delivered or returned read "Paid by", any other
						// state "Paying by". Every other payment type reads "Paid by".
						if (orderStatus == AppConstants.ORDER_DELIVERED || orderStatus == AppConstants.ORDER_PARTIALLY_DELIVERED
								|| orderStatus == AppConstants.ORDER_FULLY_RETURNED) {
							String paidBy = "Paid by " + orderPaymentType;
							textViewOrderPaymentType.setText(paidBy);
						} else {
							String payingBy = "Paying by " + orderPaymentType;
							textViewOrderPaymentType.setText(payingBy);
						}

					} else {
						String paidByType = "Paid by " + orderPaymentType;
						textViewOrderPaymentType.setText(paidByType);
					}

					((TextView) findViewById(R.id.text_payment_title)).setText("Payment Mode");

					textViewOrderPaymentTypeDescription.setVisibility(View.GONE);

					// The icon checks run in order on the lower-cased type, so a type containing
					// both "cash" and "card" gets the cash icon; a type matching none keeps the
					// image the layout already holds. Only the cash branch shows the amount line.
					if (orderPaymentType.toLowerCase().contains("cash") || orderPaymentType.toLowerCase().contains("cod")) {

						imageViewPaymentType.setImageResource(R.drawable.mode_cod);
						textViewOrderPaymentTypeDescription.setVisibility(View.VISIBLE);

						String amount;
						// non_sodexo_price takes precedence: with 120.5 and a grand total of 500,
						// the line asks for 120.5 formatted to two decimals.
						if (non_sodexo_price > 0)
							amount = "₹" + UtilityMethods.twoDecimal(non_sodexo_price);
						else
							amount = "₹" + UtilityMethods.twoDecimal(payableAmount);

						textViewOrderPaymentTypeDescription
								.setText("You have to pay " + amount + " to the Delivery Executive.");

					} else if (orderPaymentType.toLowerCase().contains("card")) {
						imageViewPaymentType.setImageResource(R.drawable.mode_card);
					} else if (orderPaymentType.toLowerCase().contains("bank")) {
						imageViewPaymentType.setImageResource(R.drawable.mode_banking);
					} else if (orderPaymentType.toLowerCase().contains("paytm")
							|| orderPaymentType.toLowerCase().contains("simpl")
							|| orderPaymentType.equalsIgnoreCase("Welririx wallet")) {
						imageViewPaymentType.setImageResource(R.drawable.mode_wallet);
					}

					// The listener is cleared as well as the view hidden, so a reload that turns
					// the link off leaves no tap target behind.
					if (showPaymentLink) {
						textPayNow.setVisibility(View.VISIBLE);
						textPayNow.setOnClickListener(OrderTrackActivity.this);
					} else {
						textPayNow.setVisibility(View.GONE);
						textPayNow.setOnClickListener(null);

					}
				}

				final String firstNameLastNameOfCustomersCombined = firstNameOfCustomer + " " + lastNameOfCustomer;
				textViewCustomerName.setText(firstNameLastNameOfCustomersCombined);

				// The phone is shown with a fixed +91 prefix in front of the stored number.
				final String mobile = "+91 " + customerTelephone;
				textViewCustomerTelephone.setText(mobile);

				textViewCustomerAddress.setText(orderCustomerFullAddress);

				textViewDeliveryDate.setText(deliveryDateAndTime);

				// Secondary orders are fetched only after the primary sections are filled, because
				// their responses rewrite the item count and amount line on top of them.
				fetchSecondaryOrderDetails();

			}

			@Override
			public void onResponseFailed(VolleyError error) {

			}
		}, orderDetailApi, Request.Method.GET, "");
	}


	/**
	 * Returns the items regrouped by getCategoryLevelOneName, marking the first item of each group
	 * as its header with the group name, the summed quantity and the summed price times quantity.
	 * Example: Fruits items with quantity 2 at 30 and quantity 1 at 50 plus a Dairy item with
	 * quantity 3 at 20 give a Fruits header with 3 items and 110 and a Dairy header with 3 items
	 * and 60. Groups come out in HashMap order; items within a group keep input order.
	 */
	private ArrayList<ProductModel> calculateProductHeader(ArrayList<ProductModel> arrayListCartProducts, String increamentId) {

		HashMap<String, List<ProductModel>> productCategory = new HashMap<>();
		HashMap<String, Integer> categoryItems = new HashMap<>();
		HashMap<String, Double> categoryPrice = new HashMap<>();
		ArrayList<ProductModel> cartProductList = new ArrayList<>();
		// A null category name is a valid HashMap key, so items without one form their own group.
		for (int i = 0; i < arrayListCartProducts.size(); i++) {
			ProductModel cartProductModel = arrayListCartProducts.get(i);
			String categoryLevelOneName = cartProductModel.getCategoryLevelOneName();
			List<ProductModel> cartProductModelList = new ArrayList<>();
			if (productCategory.containsKey(categoryLevelOneName)) {
				cartProductModelList = productCategory.get(categoryLevelOneName);
			}

			cartProductModelList.add(cartProductModel);
			productCategory.put(categoryLevelOneName, cartProductModelList);
		}

		Iterator iterator = productCategory.entrySet().iterator();
		while (iterator.hasNext()) {
			int items = 0;
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			List value = (List<ProductModel>) entry.getValue();
			iterator.remove(); // avoids a ConcurrentModificationException
			ProductModel categoryItem = null;
			for (int i = 0; i < value.size(); i++) {
				ProductModel cartProductModel = (ProductModel) value.get(i);
				items = items + cartProductModel.getProductQuantityInCart();
				if (i == 0) {
					categoryItem = cartProductModel;
					cartProductModel.setProductCategory(key);
				}

				// categoryPrice is replaced by the returned map, which is null when this product
				// has no usable price.
				categoryItems = prepareCategoryCountForReviewOrder(categoryItems, cartProductModel);
				categoryPrice = prepareCategoryAmountForReviewOrder(categoryPrice, cartProductModel);
				cartProductList.add(cartProductModel);
			}

			if (categoryItem != null) {
				categoryItem.setCategoryItems(items);
				if (categoryPrice.containsKey(key)) {
					double categoryPriceValue=categoryPrice.get(key);
					categoryItem.setCategoryPrice(categoryPriceValue);
				}
			}
		}

		// The first item of the result carries the order's increment id, so in the combined list
		// each order's block begins with its own id.
		if(cartProductList.size()>0){
			cartProductList.get(0).setOrderId(increamentId);
		}

		return cartProductList;
	}

	/**
	 * Counts products, not quantities, per top category: two products with quantities 3 and 1 in
	 * one category give 2. Returns null when the map or the product is null, otherwise the same
	 * map after the update.
	 */
	private HashMap<String, Integer> prepareCategoryCountForReviewOrder(HashMap<String, Integer> categoryItems, ProductModel productModel) {
		if (categoryItems != null) {
			if (productModel == null) {
				return null;
			}

			String categoryName = productModel.getCategoryLevelOneName();
			if (categoryItems.get(categoryName) != null) {
				int value = categoryItems.get(categoryName);
				categoryItems.put(categoryName, value + 1);
			} else {
				categoryItems.put(categoryName, 1);
			}

			return categoryItems;
		} else {
			return null;
		}
	}

	/**
	 * Adds sale price times cart quantity to the product's category total, e.g. price "25" with
	 * quantity 4 adds 100. If parsing throws, the raw price text is kept and parsed again below; a
	 * null or empty price returns null instead of the map.
	 */
	private HashMap<String, Double> prepareCategoryAmountForReviewOrder(HashMap<String, Double> categoryPrice, ProductModel productModel) {
		if (categoryPrice != null) {
			if (productModel == null) {
				return null;
			}
			String categoryName = productModel.getCategoryLevelOneName();
			String price = productModel.getProductSalePrice();
			int productQuantity = productModel.getProductQuantityInCart();
			try {
				// The product is turned back into text so that the single null or empty check
				// below covers both the parsed and the unparsed path.
				price = "" + UtilityMethods.parseDouble(price) * productQuantity;
			} catch (Exception ex) {
				//do nothing
			}
			if (price == null || price.equals("")) {
				return null;
			}

			Double actualPrice = UtilityMethods.parseDouble(price);
			Double totalPrice;
			Double storedPrice;
			if (categoryPrice.get(categoryName) != null) {
				storedPrice = categoryPrice.get(categoryName);
				totalPrice = actualPrice + storedPrice;
				categoryPrice.put(categoryName, totalPrice);
			} else {
				categoryPrice.put(categoryName, actualPrice);
			}

			return categoryPrice;
		} else {
			return null;
		}
	}

	/**
	 * Requests each secondary order whose state is not "cancelled" in any letter case; every
	 * request adds to the shared list and totals on its own, so they may complete in any order.
	 */
	void fetchSecondaryOrderDetails() {
		if (orderDetailResponseModel.getOrderDetailModel() != null && orderDetailResponseModel.getOrderDetailModel().getSecondaryOrders() != null) {
			for (SecondaryOrderModel d : orderDetailResponseModel.getOrderDetailModel().getSecondaryOrders()) {
				if (!"cancelled".equalsIgnoreCase(d.getState()))
					fetchInnerOrderDetail(d.getOrder_id(), d.getIncrement_id());
			}
		}
	}

	/**
	 * Unlike the primary request, parsing happens in onResponseLoaded because the results go
	 * straight into views.
	 */
	public void fetchInnerOrderDetail(String order_id, final String incrementId) {
		String orderDetailApi = "https://api.shop.example/v9/order/detail?orderid=" + order_id;

		makeNetworkRequest(new OnNetworkResponseListener() {
			@Override
			public void onResponseReceived(String response) {

			}

			@Override
			public void onResponseLoaded(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject orderDetails = jsonObject.getJSONObject("OrderDetail");
					List<ProductModel> orderProductList = new ArrayList<>();
					JSONArray jsonArray_OrderDetail = orderDetails.getJSONArray("items");
					Gson gson = new Gson();
					for (int i = 0; i < jsonArray_OrderDetail.length(); i++) {
						orderProductList.add(gson.fromJson(jsonArray_OrderDetail.getJSONObject(i).toString(), ProductModel.class));
					}

					// Headers are built before the cancelled check, so the items of a cancelled
					// secondary order are grouped and then discarded.
					ArrayList<ProductModel> arrayListOrderProductModel = calculateProductHeader(new ArrayList<ProductModel>(orderProductList), incrementId);

					String orderStatusKey = orderDetails.optString("display_status_code", "");
					String textOrderStatus = orderDetails.optString("display_status_text", "");
					// A secondary order is skipped when its code is "0" or its text is "canceled";
					// otherwise its items and amounts are added to the primary ones.
					if (!orderStatusKey.equalsIgnoreCase("0") && !textOrderStatus.equalsIgnoreCase("canceled")) {

						arrayListOrderDetail.addAll(arrayListOrderProductModel);
						// Totals accumulate across responses: a primary total of 500 plus
						// secondaries of 200 and 150 leaves payableAmount at 850.
						non_sodexo_price += UtilityMethods.parseDouble(orderDetails.optString("non_sodexo_price", ""));
						payableAmount += UtilityMethods.parseDouble(orderDetails.getString("grand_total"));

						String amount;
						if (non_sodexo_price > 0)
							amount = "₹" + UtilityMethods.twoDecimal(non_sodexo_price);
						else
							amount = "₹" + UtilityMethods.twoDecimal(payableAmount);

						// The amount line is rewritten whatever the payment type; for non-cash
						// types the primary response hid it, and it stays hidden.
						textViewOrderPaymentTypeDescription
								.setText("You have to pay " + amount + " to the Delivery Executive.");
						setItemCount(arrayListOrderDetail.size());
					}


				} catch (Exception e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onResponseFailed(VolleyError error) {
				// A failed secondary request hides the forgot-to-add widget, the same as a failed
				// home-order request.
				forgot_to_add.setVisibility(View.GONE);
			}
		}, orderDetailApi, Request.Method.GET, "");
	}

	/**
	 * The shown count is the sum of cart quantities over the whole combined list, not the size
	 * argument. Quantities 2 and 1 give "3 items are placed"; a total of 1 or 0 uses the singular
	 * wording.
	 */
	private void setItemCount(int size) {

		int items = 0;
		for (ProductModel p : arrayListOrderDetail)
			items = items + p.getProductQuantityInCart();

		if (items > 1)
			textItemsCount.setText(items + " items are placed");
		else
			textItemsCount.setText(items + " item is placed");
	}

	/**
	 * Hides both status layouts and shows the toolbar, then shows the section for the current
	 * state; cancelled, partially delivered, returned and payment-pending states end with neither
	 * status layout visible.
	 */
	private void setOrderStatusUI() {
		layoutOrderStatus.setVisibility(View.GONE);
		layoutDeliveryBoy.setVisibility(View.GONE);
		findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
		findViewById(R.id.title_container).setVisibility(View.VISIBLE);

		// Before delivery, pickup orders show store details with a static map centred on the store
		// coordinates, while delivery orders show the placed illustration and the delivery info
		// block.
		if (orderStatus != AppConstants.ORDER_DELIVERED) {
			if (orderDetailResponseModel.getOrderDetailModel().isPickup()) {
				findViewById(R.id.store_detail).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_delivery_info).setVisibility(View.GONE);
				setPickup_address(pickup_store_name, orderDetailResponseModel.getOrderDetailModel().getOtpText());
				String url = "https://maps.googleapis.com/maps/api/staticmap?zoom=16&size=1200x800" +
						"&markers=color:blue%7clabel:S%7c" + store_latitude + "," + store_longitude +
						"&key=" + getString(R.string.google_api_key);
				ImageUtils.loadImage(this, imageViewOrder, url);
			} else {
				ImageUtils.loadImage(this, imageViewOrder, R.drawable.order_track_placed, R.drawable.ic_placeholder);
				findViewById(R.id.store_detail).setVisibility(View.GONE);
				findViewById(R.id.layout_delivery_info).setVisibility(View.VISIBLE);
			}
		}

		switch (orderStatus) {
			case AppConstants.ORDER_IN_TRANSIT_PLACED:
				layoutOrderStatus.setVisibility(View.VISIBLE);
				textOrderStatus.setText("We have received your order");
				setItemCount(arrayListOrderDetail.size());

				imageOrderStatus.setImageResource(R.drawable.image_order_place);
				break;
			case AppConstants.ORDER_IN_TRANSIT_PACKED:
				layoutOrderStatus.setVisibility(View.VISIBLE);
				textOrderStatus.setText("Whoohoo! Your order is packed");
				setItemCount(arrayListOrderDetail.size());
				imageOrderStatus.setImageResource(R.drawable.image_order_packed);
				break;
			case AppConstants.ORDER_IN_TRANSIT_DISPATCHED:
				layoutDeliveryBoy.setVisibility(View.VISIBLE);
				setItemCount(arrayListOrderDetail.size());
				layoutDeliveryBoy.setVisibility(View.VISIBLE);
				break;
			case AppConstants.ORDER_DELIVERED:
				findViewById(R.id.layout_pre_delivery).setVisibility(View.GONE);
				findViewById(R.id.layout_post_delivery).setVisibility(View.VISIBLE);
				imageViewOrder.setImageResource(R.drawable.order_track_delivered);
				// In the delivered state the close icon goes through onBackPressed, which posts
				// the close request rather than simply leaving.
				View view = findViewById(R.id.image_close);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
				setupDeliveredView();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Once delivered, leaving posts a close request and the activity finishes only from that
		// request's callbacks; a response with another flag shows its message and keeps the screen
		// open.
		if (orderStatus == AppConstants.ORDER_DELIVERED) {
			submitCloseRating();
		} else
			super.onBackPressed();
	}

	/**
	 * Builds the rating form: submit starts disabled and the first tap on any reason option
	 * enables it. Toolbar and title are hidden again because setOrderStatusUI showed them just
	 * before this call.
	 */
	private void setupDeliveredView() {
		findViewById(R.id.toolbar).setVisibility(View.GONE);
		findViewById(R.id.title_container).setVisibility(View.GONE);
		setText(R.id.text_order_track_delivery_title, "Your order Id: " + orderTrackData.increment_id + " has been successfully delivered");
		submit_rating = findViewById(R.id.submit_rating);
		submit_rating.setEnable(false);

		opt1 = findViewById(R.id.opt1);
		opt2 = findViewById(R.id.opt2);
		opt3 = findViewById(R.id.opt3);
		opt4 = findViewById(R.id.opt4);
		opt5 = findViewById(R.id.opt5);
		opt6 = findViewById(R.id.opt6);

		opt1.setOnClickListener(this);
		opt2.setOnClickListener(this);
		opt3.setOnClickListener(this);
		opt4.setOnClickListener(this);
		opt5.setOnClickListener(this);
		opt6.setOnClickListener(this);

		rate_desc = findViewById(R.id.rate_desc);


		// The starting rating comes from the launching intent's "rating" extra, defaulting to 0.
		int rating = getIntent().getIntExtra("rating", 0);

		final TextView label_behaviour = findViewById(R.id.label_behaviour);

		rate_order = findViewById(R.id.rate_order);

		rate_order.setRating(rating);
		rate_order.setOnRatingChangeListener(new SQRatingBarView.OnRatingChangeListener() {
			@Override
			public void onRatingChange(int rating) {
				// Ratings below 4 ask what to improve, others what was liked; the scroll moves to
				// the bottom so the reasons and text box come into view.
				if (rating < 4) {
					label_behaviour.setText(R.string.what_can_we_improve);
				} else
					label_behaviour.setText(R.string.what_like);

				NestedScrollView nestedScrollView = findViewById(R.id.nested_scroll_view);
				nestedScrollView.fullScroll(View.FOCUS_DOWN);

			}
		});

		submit_rating.setOnActionClick(view -> submitRating());
	}

	/**
	 * Sends the selected reason texts in display order, the star rating and the free text under
	 * the order's increment id. Only a response with flag 1 closes the screen with RESULT_OK;
	 * another flag shows the server message, and a failure does nothing.
	 */
	private void submitRating() {

		JSONObject jsonObject = new JSONObject();
		try {

			JSONArray jsonArray = new JSONArray();
			TextView[] arrays = {opt1, opt2, opt3, opt4, opt5, opt6};
			for (TextView textView : arrays) {
				if (textView.isSelected()) {
					jsonArray.put(textView.getText().toString());
				}
			}


			jsonObject.put("order_id", orderTrackData.increment_id);
			jsonObject.put("reason", jsonArray);
			jsonObject.put("rating", rate_order.getRating());
			jsonObject.put("review", rate_desc.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "https://api.shop.example/v2/order/reviewdelivery";

		makeNetworkRequest(new OnNetworkResponseListener() {
			@Override
			public void onResponseReceived(String response) {

			}

			@Override
			public void onResponseLoaded(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("flag")) {
						if (jsonObject.getInt("flag") == 1) {
							showToast("Thank for your feedback.");
							setResult(RESULT_OK);
							finish();
						} else {
							showToast(jsonObject.getString("message"));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResponseFailed(VolleyError error) {

			}
		}, url, Request.Method.POST, jsonObject.toString());
	}

	/**
	 * Assigned only in setupDeliveredView, so they stay null unless the order reached the
	 * delivered state; their click cases in onClick can only fire after that.
	 */
	CustomActionButton submit_rating;
	TextView opt1;
	TextView opt2;
	TextView opt3;
	TextView opt4;
	TextView opt5;
	TextView opt6;

	EditText rate_desc;
	SQRatingBarView rate_order;


	/**
	 * Posts close "1" for the order with a loader shown. Unlike submitRating, a failed request
	 * still finishes with RESULT_OK, so a network error does not keep the user on the screen.
	 */
	private void submitCloseRating() {
		UtilityMethods.showLoader(this);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("order_id", orderTrackData.increment_id);
			jsonObject.put("close", "1");

		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "https://api.shop.example/v2/order/reviewdelivery";

		makeNetworkRequest(new OnNetworkResponseListener() {
			@Override
			public void onResponseReceived(String response) {

			}

			@Override
			public void onResponseLoaded(String response) {
				UtilityMethods.hideLoader();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("flag")) {
						if (jsonObject.getInt("flag") == 1) {
							showToast("Thank for your feedback.");
							setResult(RESULT_OK);
							finish();
						} else {
							showToast(jsonObject.getString("message"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResponseFailed(VolleyError error) {
				UtilityMethods.hideLoader();
				setResult(RESULT_OK);
				finish();
			}
		}, url, Request.Method.POST, jsonObject.toString());
	}

	private void setText(int res, String _text) {
		TextView textView = findViewById(res);
		textView.setText(_text);
	}

	/**
	 * Checks the most recent home order and shows the forgot-to-add widget only when it is open
	 * for adding items, its increment id matches this order (or, when secondary ids were passed
	 * in, one of those) and its is_pickup value is not "3". If the response has no order or it is
	 * not open for adding, the widget keeps its current visibility.
	 */
	public void fetchLastOrderDetail() {
		String url = "https://api.shop.example/v6/order/homeorder";

		makeNetworkRequest(new OnNetworkResponseListener() {
			@Override
			public void onResponseReceived(String response) {

			}

			@Override
			public void onResponseLoaded(String response) {
				boolean allow = false;
				try {
					Gson gson = new Gson();
					OrderDetailResponse orderDetailResponse = gson.fromJson(response, OrderDetailResponse.class);
					if (orderDetailResponse != null && orderDetailResponse.orderDetail != null
							&& orderDetailResponse.orderDetail.is_available_for_atc) {

						if (StringUtils.isNotEmpty(orderTrackData.secondary_orders)) {
							for (int j = 0; j < orderTrackData.secondary_orders.size(); j++) {
								if (orderTrackData.secondary_orders.get(j).equalsIgnoreCase(orderDetailResponse.orderDetail.increment_id)
										&& !"3".equalsIgnoreCase(orderDetailResponse.orderDetail.is_pickup)) {
									allow = true;
									break;
								}
							}
						} else if (orderTrackData.increment_id.equalsIgnoreCase(orderDetailResponse.orderDetail.increment_id)
								&& !"3".equalsIgnoreCase(orderDetailResponse.orderDetail.is_pickup)) {
							allow = true;
						}

						if (allow)
							forgot_to_add.setVisibility(View.VISIBLE);
						else
							forgot_to_add.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onResponseFailed(VolleyError error) {
				forgot_to_add.setVisibility(View.GONE);
			}
		}, url, Request.Method.GET, "");
	}

	/**
	 * Fills the pickup card. For states other than cancelled, delivered, returned and partially
	 * delivered it also shows the instruction link, the OTP or a pending notice, a call button
	 * when an executive number exists and the pickup time; the two store images load in every
	 * state.
	 */
	private void setPickup_address(String store_name, String otpText) {

		relativeLayoutDeliveryExecutive.setVisibility(View.GONE);
		TextView ora_store_name = findViewById(R.id.store_name);
		TextView ora_store_address = findViewById(R.id.store_address);
		TextView ora_otp_value = findViewById(R.id.otp_value);

		ora_store_name.setText(store_name);
		ora_store_address.setText(pickup_address);

		if (orderStatus != AppConstants.ORDER_CANCELLED && orderStatus != AppConstants.ORDER_DELIVERED &&
				orderStatus != AppConstants.ORDER_FULLY_RETURNED && orderStatus != AppConstants.ORDER_PARTIALLY_DELIVERED) {
			TextView instruction = findViewById(R.id.view_instruction);
			instruction.setOnClickListener(this);
			instruction.setVisibility(View.VISIBLE);

			// An empty OTP or the text "Awaited" in any letter case shows the pending notice,
			// whose tap opens the explanatory popup.
			if (StringUtils.isNullOrEmpty(otpText) || otpText.equalsIgnoreCase("Awaited")) {
				ora_otp_value.setVisibility(View.GONE);
				otp_pending.setVisibility(View.VISIBLE);
			} else {
				otp_pending.setVisibility(View.GONE);
				ora_otp_value.setText("OTP: " + otpText);
				ora_otp_value.setVisibility(View.VISIBLE);
			}

			TextView call_to_executive = findViewById(R.id.call_to_executive);
			if (!StringUtils.isNullOrEmpty(deliveryExecutiveNumber)) {
				call_to_executive.setVisibility(View.VISIBLE);
				call_to_executive.setOnClickListener(this);
			}

			TextView pickup_time = findViewById(R.id.pickup_time);
			pickup_time.setVisibility(View.VISIBLE);
			pickup_time.setText(deliveryDateAndTime);
		}

		ImageView essential = findViewById(R.id.essential);
		ImageView sb_logo = findViewById(R.id.sb_logo);

		ImageUtils.loadImage(this, essential, orderDetailResponseModel.getOrderDetailModel().getPickupEssential());
		ImageUtils.loadImage(this, sb_logo, orderDetailResponseModel.getOrderDetailModel().getSbLogo());
	}

	@Override
	public void onClick(View view) {
		// Switching on resource ids requires them to be compile-time constants in this module.
		switch (view.getId()) {

			case R.id.opt1:
			case R.id.opt2:
			case R.id.opt3:
			case R.id.opt4:
			case R.id.opt5:
			case R.id.opt6:
				// Enabling is one-way: deselecting every option again still leaves submit enabled.
				submit_rating.setEnable(true);
				view.setSelected(!view.isSelected());
				break;

			case R.id.text_view_items:
				Bundle bundle = new Bundle();
				// The combined list, secondary items included, is passed as parcelables to the
				// items sheet.
				bundle.putParcelableArrayList("data", arrayListOrderDetail);
				OrderTrackItemsFragment.newInstance(bundle).show(getSupportFragmentManager(), "OrderTrackItemsFragment");
				break;
			case R.id.iv_delivery_executive_call:
			case R.id.call_to_executive:
				if (StringUtils.isNotEmpty(deliveryExecutiveNumber)) {
					UtilityMethods.callNumber(this, deliveryExecutiveNumber);
					// Also logs a call event with the status text and whether the order is a
					// pickup or a delivery.
					OrderEvents.CTCallExecutive(this, orderTrackData.increment_id,orderStatusStr,orderDetailResponseModel.getOrderDetailModel().isPickup()?"pickup":"delivery",
							"Order track");
				}
				break;

			case R.id.otp_pending:
				showPopupWindow();
				break;

			case R.id.view_instruction:
				UtilityMethods.getInstructionAPI(this, store_latitude, store_longitude,
						"Order detail screen", orderTrackData.order_id, orderStatusStr, orderDetailResponseModel.getOrderDetailModel().getStoreId());
				break;

			case R.id.text_pay_now:
				// The tapped view is briefly disabled so repeated taps do not start several
				// payment link requests.
				UtilityMethods.disableViewFor(view, 1000);
				fetchPaymentLinkForOrder();
				break;

			default:
				break;
		}
	}


	/**
	 * Shows the pickup explanation text in a focusable popup below the info icon; tapping the
	 * popup's card dismisses it.
	 */
	private void showPopupWindow() {

		View popupView = getLayoutInflater().inflate(R.layout.popup_otp_info, null);

		TextView otp_send_info = popupView.findViewById(R.id.otp_send_info);

		final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popupView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_animation));
		popup.showAsDropDown(findViewById(R.id.icon_info));
		otp_send_info.setText(orderDetailResponseModel.getOrderDetailModel().getPickupText());
		View popup_card_view = popupView.findViewById(R.id.popup_card_view);
		popup_card_view.setOnClickListener(view -> {
			if (popup.isShowing()) {
				popup.dismiss();
			}
		});
	}

	/**
	 * Fetches a payment link for the order; only a non-empty link opens the payment web view for a
	 * result, otherwise the loader is just hidden.
	 */
	private void fetchPaymentLinkForOrder() {
		UtilityMethods.showLoader(this);

		String url = "https://api.shop.example/v6/payment/link/" + orderTrackData.increment_id;

		makeNetworkRequest(new OnNetworkResponseListener() {
			@Override
			public void onResponseReceived(String response) {

			}

			@Override
			public void onResponseLoaded(String response) {
				UtilityMethods.hideLoader();
				PaymentLinkResponse paymentLinkResponse = new Gson().fromJson(response, PaymentLinkResponse.class);
				if (paymentLinkResponse != null && paymentLinkResponse.data != null) {
					if (StringUtils.isNotEmpty(paymentLinkResponse.data.link)) {
						Bundle bundle = new Bundle();
						bundle.putString("header", paymentLinkResponse.data.title);
						bundle.putString("orderid", orderTrackData.increment_id);
						bundle.putString("PAYMENT_URL", paymentLinkResponse.data.link);
						Intent intent = ActivityUtils.getIntentFor(OrderTrackActivity.this, ActivityUtils.ACTIVITIES.PAYMENT_WEB_VIEW, bundle);
						startActivityForResult(intent, AppConstants.RequestCodes.ORDER_PAYMENT_REQUEST);
					}
				}
			}

			@Override
			public void onResponseFailed(VolleyError error) {
				UtilityMethods.hideLoader();
			}
		}, url, Request.Method.GET, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the payment screen, whatever its result code, reloads the order so that
		// payment status and pay-now visibility are refreshed.
		if (requestCode == AppConstants.RequestCodes.ORDER_PAYMENT_REQUEST) {
			requestOrderDetailAPI(orderTrackData.order_id, orderTrackData.increment_id);
		}
	}


}
