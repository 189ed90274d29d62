package com.welririx.utils;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.netcore.android.Smartech;
import com.welririx.clubCardOnboarding.ClubCardOnboardingActivity;
import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.events.unbxdevents.UnbxdEventMethods;
import com.welririx.events.unbxdevents.UnbxdEventModel;
import com.welririx.location.models.AddressModel;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.NetAmountModel;
import com.welririx.models.OrderListModel;
import com.welririx.models.OrderTotalModel;
import com.welririx.models.ProductModel;
import com.welririx.models.WalletHomeModel;
import com.welririx.models.cartpage.UseWalletDetail;
import com.welririx.preference.WelriRixPreference;

import io.hansel.ujmtracker.HanselTracker;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilityMethods {

	public static void sendECommerceCheckoutStepEvent(Context context, String eventType, int priority, String checkOutOption, List<ProductModel> productList) {
		// Nothing is logged for a null context or a null or empty product list.
		if (context == null || productList == null || productList.size() <= 0) return;
		String userID = PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", "NV");

		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		Bundle bundle = new Bundle();
		ArrayList<Bundle> itemBundleList = new ArrayList<>();

		int i = 1;
		for (ProductModel productModel : productList) {
			Bundle temp = productModel.getEcomModel();
			// Indexes start at 1, so three products get 1, 2 and 3.
			temp.putLong(FirebaseAnalytics.Param.INDEX, i++);
			itemBundleList.add(temp);
		}

		bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemBundleList);
		bundle.putString("screen_name", mapPackageNameToLocation(context.getClass().getSimpleName()));
		bundle.putString("user_id", userID);
		firebaseAnalytics.logEvent(eventType, bundle);
		MyLog.v("ECM-" + eventType, bundle.toString());
	}

	public static void showClubCardOnboardingDialog(Context context, Bundle bundle) {
		Intent intent = new Intent(context, ClubCardOnboardingActivity.class);
		intent.putExtras(bundle);
		((AppCompatActivity) context).startActivityForResult(intent, 191);
	}

	public static int getStatusBarHeight(Context context) {
		if (context instanceof Activity) {
			Rect rectangle = new Rect();
			Activity activity = (Activity) context;
			Window window = activity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			// Returns the content view's top minus the visible frame's top; any non-Activity
			// context gives 0.
			int statusBarHeight = rectangle.top;
			int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
			int titleBarHeight = contentViewTop - statusBarHeight;
			return titleBarHeight;
		} else {
			return 0;
		}
	}

	public static boolean isKeyboardOpen(View view) {
		Rect r = new Rect();

		view.getWindowVisibleDisplayFrame(r);
		int screenHeight = view.getRootView().getHeight();

		// r.bottom is the position above soft keypad or device button.
		// if keypad is shown, the r.bottom is smaller than that before.
		int keypadHeight = screenHeight - r.bottom;

		// E.g. root height 2000 and frame bottom 1600 leave 400, above the 300 threshold, so true.
		return keypadHeight > screenHeight * 0.15; // 0.15 ratio is perhaps enough to determine keypad height.
	}

	public static boolean shouldShowDetailsInLocation(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("shouldShowDetailsInLocation", true);
	}

	public static void sendUserGroupEventToFirebase(Context context, String userGroup, String orderDate) {
		FirebaseEventModel firebaseEvent = new FirebaseEventModel();
		firebaseEvent.setEventScreenName(mapPackageNameToLocation(context.getClass().getSimpleName()));
		firebaseEvent.setEventName("userGroup");
		firebaseEvent.setEventCategory("User Group");
		firebaseEvent.setEventValue(0);

		Bundle bundle = new Bundle();
		// Null or "NV" in any case, the same value used as the user_id default above, becomes
		// "Unidentified User".
		userGroup = (userGroup == null || userGroup.equalsIgnoreCase("NV")) ? "Unidentified User" : userGroup;
		firebaseEvent.setEventAction(userGroup);
		firebaseEvent.setEventLabel(userGroup);

		bundle.putString("cd_user_group", userGroup);
		// A non-null date is read as "yyyy-MM-dd HH:mm:ss"; the same value goes under both month
		// keys.
		String orderDateValue = orderDate == null ? "No Date Available" : convertTimestampToMonthYear(orderDate, "yyyy-MM-dd HH:mm:ss");
		bundle.putString("cd_order_month", orderDateValue);
		bundle.putString("cd_order_month_session", orderDateValue);
		bundle.putString("Event Name", "User Group");
		bundle.putString("eventType", "userGroup");
		firebaseEvent.setBundleWebEngage(bundle);

		UtilityMethods.postFirebaseEvent(context, firebaseEvent, null);
	}

	/**
	 * Base subtotal plus savings, e.g. 400 + 50 gives 450; a null getter throws on unboxing.
	 */
	public static Double calculateOrderTotal(OrderTotalModel totalModel) {
		double grandTotal = 0;
		Double baseSubTotal = totalModel.getBaseSubTotal();
		Double savings = totalModel.getSavings();
		grandTotal = baseSubTotal + savings;
		return grandTotal;
	}

	public static Double calculateNetAmount(NetAmountModel netAmountModel) {
		Double netAmount = 0.0;
		Double orderTotal = netAmountModel.getOrderTotal();
		Double deliveryCharges = netAmountModel.getDeliveryCharges();
		Double savings = netAmountModel.getSavings();
		Double customerCreditAmount = netAmountModel.getCustomerCreditAmount();
		Double deliveryTax = netAmountModel.getDeliveryTax();

		// E.g. total 500, delivery 30, tax 5, savings 50, credit 20 gives 465; every getter must
		// be non-null or unboxing throws.
		netAmount = orderTotal + deliveryCharges + deliveryTax - savings - customerCreditAmount;
		return netAmount;
	}

	public static void postCleverTapCustomEvent(Context context, HashMap<String, Object> customParams) {
		if (context == null || customParams == null) return;
		// The caller's map is changed in place; these keys overwrite any the caller set.
		customParams.put("Device", "android");
		customParams.put("Store ID", "" + WelriRixPreference.getStoreId());
		customParams.put("Zone", WelriRixPreference.getZoneType());
		customParams.put("App version", "3.3.21");
		customParams.put("SDK INT", Build.VERSION.SDK_INT);

		Object eventName = customParams.get("Event Name");
		// Nothing is sent unless "Event Name" holds a String.
		if (eventName instanceof String) {
			String eventLabel = (String) eventName;

			HashMap<String, Object> hanselParams = new HashMap<>();
			// The copy is taken before pushEvent, so Hansel gets the map as it stood with the
			// common keys added.
			hanselParams.putAll(customParams);

			CleverTapInstance.getDefaultInstance(context).pushEvent(eventLabel, customParams);
			HanselTracker.logEvent(eventLabel, "ctp", hanselParams);
			MyLog.d("CT-" + eventLabel, customParams.toString());
		}
	}

	public static void postCleverTapProfileEvent(Context context, boolean isUserLoggedIn, WalletHomeModel model) {
		if (context == null || !WelriRixPreference.isUserLogin()) return;

		String userId = WelriRixPreference.getUserId();
		String emailId = WelriRixPreference.getEmailId();

		// Profiles are sent only for a logged-in user with both a user id and an email.
		if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(emailId)) return;

		HashMap<String, Object> profileUpdate = new HashMap<>();
		profileUpdate.put("Name", WelriRixPreference.getFullName());
		profileUpdate.put("Identity", userId);
		profileUpdate.put("Email", emailId);
		profileUpdate.put("Store ID", WelriRixPreference.getStoreId());
		profileUpdate.put("Phone", WelriRixPreference.getPhoneNo());

		if (model != null) {
			if (model.getWalletBalance() != null) {
				double overallBalanceGross = 0;
				double overall_balance_net = parseDouble(model.getWalletBalance());
				// This cashback_balance is overwritten below whenever a wallet is present, by the
				// cashback total or by "0".
				profileUpdate.put("cashback_balance", Double.parseDouble(model.getWalletBalance()));
				if (model.getWallet() != null) {
					UseWalletDetail refundDetail = model.getWallet().getRefund();
					if (refundDetail != null) {
						overallBalanceGross += parseDouble(model.getWallet().getRefund().getTotal());
						profileUpdate.put("refund_balance", model.getWallet().getRefund().getTotal());
					} else {
						profileUpdate.put("refund_balance", "0");
					}

					if (model.getWallet().getCashBack() != null) {
						overallBalanceGross += parseDouble(model.getWallet().getCashBack().getTotal());
						profileUpdate.put("cashback_balance", model.getWallet().getCashBack().getTotal());
					} else {
						profileUpdate.put("cashback_balance", "0");
					}

					if (model.getWallet().getBonus() != null) {
						overallBalanceGross += parseDouble(model.getWallet().getBonus().getTotal());
						profileUpdate.put("bonus_balance", model.getWallet().getBonus().getTotal());
					} else {
						profileUpdate.put("bonus_balance", "0");
					}

					profileUpdate.put("overall_balance_net", overall_balance_net);
					// Gross is refund plus cashback plus bonus, each missing part adding 0, e.g.
					// refund "10", cashback "5", no bonus gives 15.0; net is the wallet balance.
					profileUpdate.put("overall_balance_gross", overallBalanceGross);
				}
			}
			if(model.getClubCardModel() != null){
				if (StringUtils.isNotEmpty(model.getClubCardModel().getClubCardPayload())) {
					profileUpdate.put("clubcard_balance", "" + sumAllClubCardPoints(model.getClubCardModel().getClubCardPayload()));
				}
			}

		}

		// onUserLogin gets the map before the name, email, userid and user_group keys below are
		// added; those only reach Smartech and pushProfile.
		CleverTapInstance.getDefaultInstance(context).onUserLogin(profileUpdate);

		profileUpdate.put("first_name", WelriRixPreference.getFirstName());
		profileUpdate.put("last_name", WelriRixPreference.getLastName());
		profileUpdate.put("email", emailId);
		profileUpdate.put("userid", userId);
		profileUpdate.put("user_group", WelriRixPreference.getGroupName());
		if (isSmartTechApplicable()) {
			Smartech.getInstance(new WeakReference<>(context)).setUserIdentity(userId);
			Smartech.getInstance(new WeakReference<>(context)).updateUserProfile(profileUpdate);
		}
		CleverTapInstance.getDefaultInstance(context).pushProfile(profileUpdate);
	}

	public static AddressModel parseReverseGeoCodeResponse(String response) {
		AddressModel addressModel = new AddressModel();
		try {
			JSONObject responseAsJson = new JSONObject(response);
			if (responseAsJson.getString("status").equals("OK")) {
				JSONArray resultsArray = responseAsJson.getJSONArray("results");
				if (resultsArray != null && resultsArray.length() > 0) {
					JSONObject address = resultsArray.getJSONObject(0);
					try {
						// The break only leaves the inner loop, so the scan goes on and the last
						// result typed street_address wins; with none, the first result is kept.
						for (int i = 0; i < resultsArray.length(); i++) {
							JSONArray typesArray = resultsArray.getJSONObject(i).getJSONArray("types");
							for (int j = 0; j < typesArray.length(); j++) {
								String type = typesArray.getString(j);
								if (type.equalsIgnoreCase("street_address")) {
									address = resultsArray.getJSONObject(i);
									break;
								}
							}
						}
					} catch (Exception e) {
					}
					addressModel.setgAddressComponent(address.toString());

					JSONObject geometryObject = address.optJSONObject("geometry");
					if (geometryObject != null) {
						JSONObject locationObject = geometryObject.optJSONObject("location");
						if (locationObject != null) {
							double latitude = locationObject.optDouble("lat", -1);
							double longitude = locationObject.optDouble("lng", -1);
							// Both coordinates must differ from the -1 default to be stored;
							// otherwise latitude and longitude are left as the model had them.
							if (latitude != -1 && longitude != -1) {
								addressModel.setLatitude(latitude);
								addressModel.setLongitude(longitude);
							}
						}
					}

					String fullAddress = address.optString("formatted_address", "");
					addressModel.setFullAddress(fullAddress);

					// getJSONArray throws when address_components is absent; the outer catch then
					// returns the model filled so far, still with a primary address set.
					JSONArray addressComponents = address.getJSONArray("address_components");
					if (addressComponents != null && addressComponents.length() > 0) {
						for (int i = 0; i < addressComponents.length(); i++) {

							JSONObject addressObject = addressComponents.getJSONObject(i);
							String longName = addressObject.getString("long_name");
							JSONArray typesArray = addressObject.getJSONArray("types");

							if (typesArray != null) {
								ArrayList<String> addressTypes = new ArrayList<>();

								for (int j = 0; j < typesArray.length(); j++) {
									addressTypes.add(typesArray.getString(j));
								}

								// Only the first matching type in this chain is used per
								// component, so a component that is both route and sublocality
								// sets only the route.
								if (addressTypes.contains("route")) {
									addressModel.setgRoute(longName);

								} else if (addressTypes.contains("sublocality_level_3")) {
									addressModel.setgSubLocalityLevelThree(longName);

								} else if (addressTypes.contains("sublocality_level_2")) {
									addressModel.setgSubLocalityLevelTwo(longName);

								} else if (addressTypes.contains("sublocality_level_1")) {
									addressModel.setgSubLocalityLevelOne(longName);

								} else if (addressTypes.contains("administrative_area_level_3")) {
									// This fills the city only while it is empty, but a later
									// locality component always overwrites it, so locality wins
									// whatever the order.
									if (StringUtils.isEmpty(addressModel.getCity())) {
										addressModel.setCity(longName);
									}

								}else if (addressTypes.contains("locality")) {
									addressModel.setCity(longName);

								} else if (addressTypes.contains("administrative_area_level_1")) {
									addressModel.setState(longName);

								} else if (addressTypes.contains("country")) {
									addressModel.setCountryName(longName);

								} else if (addressTypes.contains("postal_code")) {
									addressModel.setPostalCode(longName);
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when parsing failed or status was not OK, giving an empty primary address
		// then.
		String primaryAddress = providePrimaryAddressFromAddressModel(addressModel);
		addressModel.setPrimaryAddress(primaryAddress);

		return addressModel;
	}

	public static AddressModel parseReverseGeoCodeResponse(List<Address> addressList) {
		AddressModel addressModel = new AddressModel();
		if (StringUtils.isNotEmpty(addressList)) {
			Address address = addressList.get(0);

			addressModel.setgAddressComponent(address.toString());
			addressModel.setLatitude(address.getLatitude());
			addressModel.setLongitude(address.getLongitude());

			// getMaxAddressLineIndex is -1 when there are no lines, so the loop is skipped; lines
			// past index 2 are ignored.
			for (int j = 0; j <= address.getMaxAddressLineIndex(); j++) {
				if (j == 0) {
					addressModel.setFullAddress(address.getAddressLine(j));
					addressModel.setgSubLocalityLevelOne(address.getAddressLine(j));
				} else if (j == 1) {
					addressModel.setgSubLocalityLevelTwo(address.getAddressLine(j));
				} else if (j == 2) {
					addressModel.setgSubLocalityLevelThree(address.getAddressLine(j));
				}
			}

			addressModel.setLandmark(address.getFeatureName());
			addressModel.setgRoute(address.getThoroughfare());

			addressModel.setState(address.getAdminArea());
			addressModel.setCity(address.getLocality());
			addressModel.setPostalCode(address.getPostalCode());
			addressModel.setCountryName(address.getCountryName());
		}
		String primaryAddress = providePrimaryAddressFromAddressModel(addressModel);
		addressModel.setPrimaryAddress(primaryAddress);

		return addressModel;
	}


	/**
	 * Makes string from available address component.
	 *
	 * @return String of couples of address component to make a primary address.
	 */
	private static String providePrimaryAddressFromAddressModel(AddressModel addressModel) {
		if (addressModel != null) {
			StringBuilder formattedAddress = new StringBuilder();
			String route = addressModel.getgRoute();
			String subLocality3 = addressModel.getgSubLocalityLevelThree();
			String subLocality2 = addressModel.getgSubLocalityLevelTwo();
			String subLocality1 = addressModel.getgSubLocalityLevelOne();

			if (route != null && !route.equals("")) {
				formattedAddress.append(route);
			}

			if (subLocality3 != null && !subLocality3.equals("")) {
				if (formattedAddress.length() == 0) {
					formattedAddress.append(subLocality3);
				} else {
					formattedAddress.append(", ").append(subLocality3);
				}
			}

			if (subLocality2 != null && !subLocality2.equals("")) {
				if (formattedAddress.length() == 0) {
					formattedAddress.append(subLocality2);
				} else {
					formattedAddress.append(", ").append(subLocality2);
				}
			}

			if (subLocality1 != null && !subLocality1.equals("")) {
				if (formattedAddress.length() == 0) {
					formattedAddress.append(subLocality1);
				} else {
					formattedAddress.append(", ").append(subLocality1);
				}
			}

			return formattedAddress.toString();

		}
		return "";
	}

	public static boolean hasStoreIDChanged(String oldStoreID, String newStoreID) {
		boolean returnValue = false;
		// An empty old id counts as no change; both ids are trimmed, so " 12 " and "12" are equal.
		// Null for either id throws.
		if (!oldStoreID.equals("")) {
			returnValue = !oldStoreID.trim().equals(newStoreID.trim());
		}

		return returnValue;
	}

	public static String getUnbxdRequestID(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("unbxdRequestID", "");
	}


	public static void sendAddToCartEventToUnbxd(Context context, ProductModel productModel) {
		UnbxdEventModel model = new UnbxdEventModel();
		model.setEventName("Add To Cart");
		model.setProductID(productModel.getProductID());
		model.setSkuId(productModel.getSku());
		// Reports the in-cart count plus one, e.g. 2 in cart sends "3"; removal sends the count
		// unchanged.
		model.setQuantity(String.valueOf(productModel.getProductQuantityInCart() + 1));
		UnbxdEventMethods.postUnbxdEvent(context, model);
	}

	public static void sendRemoveFromCartEventToUnbxd(Context context, ProductModel productModel) {
		UnbxdEventModel model = new UnbxdEventModel();
		model.setEventName("Remove From Cart");
		model.setProductID(productModel.getProductID());
		model.setSkuId(productModel.getSku());
		model.setQuantity(String.valueOf(productModel.getProductQuantityInCart()));
		UnbxdEventMethods.postUnbxdEvent(context, model);
	}

	public static String prepareInternalPromotionName(String campaignNameSented, String locationSented, String typeSented, String idSected) {
		// A null part appears as the text "null" in the joined name, e.g. "a/b/null/d".
		return campaignNameSented + "/"
				+ locationSented + "/"
				+ typeSented + "/"
				+ idSected;
	}

	public static void showPlayStorePage(Activity activity) {
		if (activity == null || activity.isFinishing()) return;

		final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
		final Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);

		// NO_HISTORY keeps the store page out of the back stack; MULTIPLE_TASK with NEW_DOCUMENT
		// opens it as its own task.
		googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

		try {
			activity.startActivity(googlePlayIntent);
		} catch (ActivityNotFoundException anf1) {
			// no store app installed, fall back to the web page
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
		}
	}

	public static boolean isExpired(String timestamp) {
		if (StringUtils.isNotEmpty(timestamp)) {
			Date expiryDate = DateTimeUtils.getDate(timestamp);
			Date todaysDate = new Date();
			// Null or empty means not expired; otherwise true only once now is after the parsed
			// date.
			return todaysDate.after(expiryDate);
		}
		return false;
	}

	public static void openInviteReferral(Activity context, String screenName) {
		if (WelriRixPreference.isReferEarnActive()) {
			try {
				InviteReferralHelper.inline_btn(context, (int) WelriRixPreference.getRemoteConfig().getReferralCampId());
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
			}
		}

		// These events are posted whether or not refer and earn is active or the referral call
		// failed.
		FirebaseEventModel model = new FirebaseEventModel();
		model.setEventScreenName(screenName);
		model.setEventName("ReferAndEarn");
		model.setEventCategory("Refer And Earn");
		model.setEventAction(screenName);
		model.setEventLabel("Location: " + screenName);
		model.setEventValue(0);
		UtilityMethods.postFirebaseEvent(context, model, null);

		HashMap<String, Object> customParams = new HashMap<>();
		customParams.put("Event Name", "Refer And Earn");
		customParams.put("Source", screenName);
		UtilityMethods.postCleverTapCustomEvent(context, customParams);
	}

	/**
	 * Null or unparsable input gives 0, which cannot be told apart from "0"; use the overload with
	 * a default to tell them apart.
	 */
	public static double parseDouble(String value) {
		double result = 0;
		try {
			result = Double.parseDouble(value);
		} catch (Exception e) {

		}
		return result;
	}

	public static double parseDouble(String value, double defValue) {
		double result = 0;
		try {
			result = Double.parseDouble(value);
		} catch (Exception e) {
			result = defValue;
		}
		return result;
	}

	public static int parseInt(String value) {
		int result = 0;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {

		}
		return result;
	}

	public static int parseInt(String value, int defult) {
		int result = 0;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
			result = defult;
		}
		return result;
	}

	public static boolean parseBoolean(String value) {
		boolean result = false;
		try {
			// Boolean.parseBoolean never throws; it gives true only for "true" in any case, and
			// false for null.
			result = Boolean.parseBoolean(value);
		} catch (Exception e) {

		}

		return result;
	}

	public static void vibration(Context context) {
		try {
			Vibrator vibrator;
			if (context.getSystemService(Context.VIBRATOR_SERVICE) != null) {

				// 200 ms with the default amplitude on O and later, 150 ms before; any failure is
				// swallowed.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
				} else {
					vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(150);
				}
			}
		} catch (Exception exception) {

		}
	}

	/**
	 * Each pattern needs at least one more character after its prefix digits; no match gives 0,
	 * and a null number throws.
	 */
	public static int getCardType(String cardNumber) {
		if (cardNumber.matches("^4[0-9](.+)$")) {
			return 4000;
		} else if (cardNumber.matches("^6(?:011|5[0-9]{2})[0-9](.+)$")) {
			return 6000;
		} else if (cardNumber.matches("^3[47][0-9](.+)$")) {
			return 3000;
		} else if (cardNumber.matches("^5[1-5][0-9](.+)$")) {
			return 5000;
		} else if (cardNumber.matches("^(5018|5020|5038|6304|6759|6761|6763)[0-9](.+)$")) {
			return 9000;
		} else if (cardNumber.matches("^(?:2131|1800|35[0-9]{3})[0-9](.+)$")) {
			return 8000;
		} else if (cardNumber.matches("^3(?:0[0-5]|[68][0-9])[0-9](.+)$")) {
			return 7000;
		} else {
			return 0;
		}
	}

	//backend(yyyy-MM-dd) to e.g. "2 Nov, Sat"
	public static String getFormattedDate(String inputDate) {
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			Date mDate = sdf1.parse(inputDate);
			SimpleDateFormat sdf2 = new SimpleDateFormat("d MMM, EEE", Locale.ENGLISH);
			return sdf2.format(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return inputDate;
		}
	}

	public static String getFormattedDate(String inputDate, String inputDateFormat, String outputDateFormat) {
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat(inputDateFormat, Locale.ENGLISH);
			Date mDate = sdf1.parse(inputDate);
			SimpleDateFormat sdf2 = new SimpleDateFormat(outputDateFormat, Locale.ENGLISH);
			return sdf2.format(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return inputDate;
		}
	}

	public static String getFormattedExpiryDate(String inputDate) {
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			Date mDate = sdf1.parse(inputDate);
			SimpleDateFormat sdf2 = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);
			return sdf2.format(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return inputDate;
		}
	}

	public static String getFormattedHistoryDate(String inputDate) {
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
			Date mDate = sdf1.parse(inputDate);
			SimpleDateFormat sdf2 = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);
			return sdf2.format(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return inputDate;
		}
	}

	// e.g. "Friday, 31 " followed by the month name
	public static String getFormattedDate(Date date) {
		String day = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, 0 being January.
		int month = calendar.get(Calendar.MONTH);

		switch (dayOfWeek) {
			case Calendar.SUNDAY:
				day = "Sunday";
				break;
			case Calendar.MONDAY:
				day = "Monday";
				break;
			case Calendar.TUESDAY:
				day = "Tuesday";
				break;
			case Calendar.WEDNESDAY:
				day = "Wednesday";
				break;
			case Calendar.THURSDAY:
				day = "Thursday";
				break;
			case Calendar.FRIDAY:
				day = "Friday";
				break;
			case Calendar.SATURDAY:
				day = "Saturday";
				break;
		}

		return day + ", " + String.valueOf(dayOfMonth) + " " + calculateMonthFromNumber(month);
	}

	public static String getTemplate(FAQTicketResponse faqTicketResponse, FAQ mFAQ,
									 OrderListModel orderListModel) {
		// Passes null as the fourth argument.
		return getTemplate(faqTicketResponse, mFAQ, orderListModel, null);
	}
}
