package com.welririx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.MyApplication;
import com.welririx.R;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.location.models.AddressModel;
import com.welririx.models.ClubCardModel;
import com.welririx.models.ClubCardPayload;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.LocationWidgetModel;
import com.welririx.models.ProductModel;
import com.welririx.order.activity.OrderActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.views.activites.NewCartActivity;
import com.welririx.views.dialogs.WelriRixAlertDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilityMethods {
    public static void sendProductImpression(final Context context, final ArrayList<ProductModel> impressions, final LocationWidgetModel locationWidgetModel) {
        // A null context, a null list or an empty list sends nothing.
        if (context != null && impressions != null) {
            if (impressions.size() > 0) {
                StringBuilder ids = new StringBuilder();
                for (int i = 0, n = impressions.size(); i < n; i++) {
                    ProductModel productModel = impressions.get(i);
                    // Every ID is followed by ", ", so the label ends with a separator. For
                    // example, IDs 12 and 34 give "IDs: 12, 34, ".
                    ids.append(productModel.getProductID()).append(", ");
                }
                FirebaseEventModel eventModel = new FirebaseEventModel();
                eventModel.setEventScreenName(mapPackageNameToLocation(context.getClass().getSimpleName()));
                eventModel.setEventName("productImpression");
                eventModel.setEventCategory("Product Impression");
                // The widget's location is used as the action when a widget is given. Otherwise
                // the current screen name is used.
                String eventAction =
                        locationWidgetModel != null ?
                                locationWidgetModel.getLocation() :
                                mapPackageNameToLocation(context.getClass().getSimpleName());
                eventModel.setEventAction(eventAction);
                eventModel.setEventLabel("IDs: " + ids);
                eventModel.setEventValue(0);
                postFirebaseEvent(context, eventModel, null);
            }
        }
    }

    public static void handleCheckoutCancelled(Context context, int requestCode, Intent data) {
        if (requestCode == 100) {
            String intentActivityName = data.getStringExtra("ACTIVITY");
            // Only request code 100 is handled, and only the "cart" and "orderhistory" values of
            // the ACTIVITY extra lead anywhere; any other value does nothing.
            switch (intentActivityName) {
                case "cart":
                    if (context != null && context instanceof Activity) {
                        // Passing true asks the cart screen to rebuild the cart on open, and the
                        // null view means no button is briefly disabled.
                        UtilityMethods.openCartPage(context, true, null);
                    }
                    break;
                case "orderhistory":
                    if (context != null && context instanceof Activity) {
                        Activity activity = (Activity) context;
                        Intent intent = new Intent(context, OrderActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }

    }

    public static void saveAddressIDToSP(Context context, String addressID) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("keyAddressID", addressID);
        editor.apply();
    }

    public static void callNumber(Context context, String contactNumber) {
        if (context != null && contactNumber != null && !contactNumber.equals("")) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + contactNumber));
            context.startActivity(Intent.createChooser(intent, "Call"));
        } else {
            // A null or empty number shows a toast instead of opening the dialer.
            Toast.makeText(context, "Invalid Number", Toast.LENGTH_SHORT).show();
        }
    }

    public static void mailContact(Context context, String[] emailID, String subject, String body, String title) {
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, emailID);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            context.startActivity(Intent.createChooser(intent, title));
        }
    }

    /**
     * The saved quote ID and the cart coupon are cleared together, so a coupon never stays behind
     * without its quote.
     */
    public static void clearQuoteID(Context context) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.remove("quote_id");
        editor.apply();
        // The coupon is reset to "" rather than removed.
        WelriRixPreference.setCartCoupon("");
    }

    /**
     * Returns "" when the URL is null or empty, or has no non-empty "id" query parameter.
     */
    public static String fetchIDFromURL(String urlLink) {
        String ID = "";
        if (urlLink != null && !urlLink.equals("")) {
            Uri cUri = Uri.parse(urlLink);
            if (cUri.getQueryParameter("id") != null && !cUri.getQueryParameter("id").equals("")) {
                ID = cUri.getQueryParameter("id");
            }
        }

        return ID;
    }

    public static void handleNetworkErrorWithDialog(Context context, VolleyError volleyError, OnAlertDialogListener listener) {

        // Nothing is shown when the context is not an Activity or the error is null. The dialog
        // always offers a negative button.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String errorMessage = "Something went Wrong. Try Again?";

            if (volleyError == null) {
                return;
            }

            // In Volley, NoConnectionError is a subclass of NetworkError, so this order keeps the
            // connection message from being replaced by the generic network one.
            if (volleyError instanceof TimeoutError) {
                errorMessage = "Your internet connection timed out. Try Again?";
            } else if (volleyError instanceof NoConnectionError) {
                errorMessage = "Unable to connect to the internet. Try Again?";
            } else if (volleyError instanceof AuthFailureError) {
                errorMessage = "Unable to authenticate with host. Try Again?";
            } else if (volleyError instanceof ServerError) {
                errorMessage = "Something went wrong. Try Again?";
            } else if (volleyError instanceof NetworkError) {
                errorMessage = "Network error. Try Again?";
            } else if (volleyError instanceof ParseError) {
                errorMessage = "Parsing error. Try Again?";
            }
            // A dialog is not shown on an Activity that is finishing, because its window may
            // already be going away.
            if (!activity.isFinishing()) {
                Bundle bundle = new Bundle();
                bundle.putString("welriRixAlertMessage", errorMessage);
                bundle.putBoolean("welriRixAlertHasNegativeButton", true);
                bundle.putInt("welriRixAlertRequestCode", 1400);
                bundle.putString("welriRixAlertNegativeMessage", null);
                bundle.putString("welriRixAlertPositiveMessage", null);
                WelriRixAlertDialog dialog = new WelriRixAlertDialog(context, bundle, listener);
                dialog.show();
            }
        }
    }

    /**
     * A user counts as logged in exactly when a non-empty user_id is stored.
     */
    public static boolean isUserLoggedIn(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String userID = sharedPreferences.getString("user_id", "");

        return !userID.equalsIgnoreCase("");
    }

    public static String[] splitStreetAddress(String streetAddress) {
        // Returns a single-element array when the address has no newline.
        return streetAddress.split("\n");
    }

    /**
     * A non-null model is merged into every row whose product ID matches it, or whose variant list
     * holds a matching ID. A null model reloads every row from the local database and redraws the
     * whole list.
     */
    public static void updateList(ProductModel model, List<ProductModel> productItems, RecyclerView.Adapter adapter) {
        if (!StringUtils.isEmpty(productItems)) {
            if (model != null) {
                String productID = model.getProductID();
                model.getProductHashCode();

                // The loop does not stop at the first match, so duplicate IDs in the list are all
                // updated.
                for (int i = 0; i < productItems.size(); i++) {
                    ProductModel product = productItems.get(i);
                    String id = product.getProductID();
                    if (id != null && id.equals(productID)) {
                        product.setProductQuantityInCart(model.getProductQuantityInCart());
                        product.setFavorite(model.isFavorite());
                        product.updated_at_value = model.updated_at_value;
                        productItems.set(i, product);
                        if (adapter != null) {
                            // The payload tells the adapter what kind of partial rebind to do: 2
                            // when the product left the cart (quantity 0), 1 for any other
                            // quantity.
                            if (model.getProductQuantityInCart() == 0)
                                adapter.notifyItemChanged(i, Integer.valueOf(2));
                            else
                                adapter.notifyItemChanged(i, Integer.valueOf(1));
                        }
                    } else {
                        if (StringUtils.isNotEmpty(product.multivariant_sku_details)) {
                            // A match on a variant notifies the parent row at index i, because the
                            // variant is drawn inside that row.
                            for (ProductModel subProduct : product.multivariant_sku_details) {
                                String subProID = subProduct.getProductID();
                                if (subProID != null && subProID.equals(productID)) {
                                    subProduct.setProductQuantityInCart(model.getProductQuantityInCart());
                                    subProduct.setFavorite(model.isFavorite());
                                    subProduct.updated_at_value = model.updated_at_value;
                                    if (adapter != null) {
                                        if (model.getProductQuantityInCart() == 0)
                                            adapter.notifyItemChanged(i, Integer.valueOf(2));
                                        else
                                            adapter.notifyItemChanged(i, Integer.valueOf(1));
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < productItems.size(); i++) {
                    ProductModel product = productItems.get(i);
                    updateProductItemFromDB(MyApplication.context, product);
                }
                // A database refresh can touch any row, so only a full data-set notify is correct
                // here.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public static int fetchWalletState(Context context, final ClubCardModel clubCardModel) {
        int flag;
        // Maps the registered flag to a wallet state code
        flag = clubCardModel.getRegisteredFlag();

        // Example: registered flag 1 gives 200, 2 gives 300, and 0 or any other value gives 100.
        switch (flag) {
            case 1:
                flag = 200;
                break;
            case 2:
                flag = 300;
                break;
            default:
                flag = 100;
                break;
        }

        return flag;
    }

    /**
     * Returns "" when the SMS is null, shorter than OTP_LENGTH after cleaning, or has no run of
     * four digits.
     */
    public static String extractOTPFromSMS(String sms, int OTP_LENGTH) {
        if (sms == null) {
            return "";
        }

        String OTPReply;

        // The "<#>" marker is removed and the text trimmed before the length check, so the marker
        // does not count toward OTP_LENGTH.
        sms = sms.replace("<#>", "").trim();
        String OTPInString = "";

        // The pattern takes the first four consecutive digits. OTP_LENGTH is used only as the
        // minimum length of the cleaned message.
        final String regex = "([0-9]){4}";
        Pattern pattern = Pattern.compile(regex);
        OTPReply = sms;
        if (OTPReply.length() >= OTP_LENGTH) {
            Matcher matcher = pattern.matcher(OTPReply);
            if (matcher.find()) {
                OTPInString = matcher.group();
            }
        }
        return OTPInString;
    }

    /**
     * Returns the first number that has a decimal point, for example "25.50" from "Get 25.50
     * cashback". A whole number such as "25" does not match and gives "".
     */
    public static String extractCashback(String message) {

        String cashba = "";
        Pattern p = Pattern.compile("\\d+\\.\\d+");
        Matcher m;
        try {
            // A null message makes the matcher throw, and the catch below turns that into "".
            m = p.matcher(message);
            if (m.find()) {
                cashba = m.group();
                return cashba;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return cashba;
    }

    public static void sendPreAddToCartEventToFirebase(final Context context, final ProductModel productModel) {
        if (context != null) {
            FirebaseEventModel eventModel = new FirebaseEventModel();
            eventModel.setEventScreenName(mapPackageNameToLocation(context.getClass().getSimpleName()));
            eventModel.setEventName("a2b_Location_Pre_Success_addtocart");
            eventModel.setEventCategory("2b_Location_Pre_Success_addtocart");
            eventModel.setEventAction(mapPackageNameToLocation(context.getClass().getSimpleName()));
            // The product's sale price, converted to an int, becomes the event value. The -1 and 0
            // passed in sendAddToCartFirstFiveEvent are the two values this file gives to the
            // label builder.
            eventModel.setEventLabel(parseFirebaseLabelFromModel(productModel, -1));
            eventModel.setEventValue(convertDecimalStringToInt(productModel.getProductSalePrice()));
            postFirebaseEvent(context, eventModel, null);
        }
    }

    /**
     * Builds "<screen> - <location> - <L1 id> : <L1 name> / <L2 id> : <L2 name>". Each part is
     * added only when it is non-empty, so a missing location joins the L1 id straight to the
     * screen.
     */
    public static String parseEventActionFromLocationWidget(final Context context, final LocationWidgetModel locationWidgetModel) {
        StringBuilder action = new StringBuilder();
        if (locationWidgetModel != null) {
            // The widget's unmapped class name is used ahead of the current screen, so the action
            // names the screen where the widget was shown.
            String unmappedClassName = locationWidgetModel.getUnmappedClassName();
            if (unmappedClassName != null) {
                action.append(mapPackageNameToLocation(unmappedClassName));
            } else {
                action.append(mapPackageNameToLocation(context.getClass().getSimpleName()));
            }
            String location = locationWidgetModel.getLocation();
            if (location != null && !location.equals("")) {
                action.append(" - ").append(location);
            }
            String categoryL1ID = locationWidgetModel.getCategoryL1ID();
            if (categoryL1ID != null && !categoryL1ID.equals("")) {
                action.append(" - ").append(categoryL1ID);
            }
            String categoryL1Name = locationWidgetModel.getCategoryL1Name();
            if (categoryL1Name != null && !categoryL1Name.equals("")) {
                action.append(" : ").append(categoryL1Name);
            }
            String categoryL2ID = locationWidgetModel.getCategoryL2ID();
            if (categoryL2ID != null && !categoryL2ID.equals("")) {
                action.append(" / ").append(categoryL2ID);
            }
            String categoryL2Name = locationWidgetModel.getCategoryL2Name();
            if (categoryL2Name != null && !categoryL2Name.equals("")) {
                action.append(" : ").append(categoryL2Name);
            }
        }
        // "NV" is returned when no widget was given. A widget always adds at least the screen
        // name.
        if (action.toString().equals("")) {
            action.append("NV");
        }
        return action.toString();
    }

    public static void sendAddToCartFirstFiveEvent(Context context, ProductModel productModel, LocationWidgetModel locationWidgetModel) {
        if (context != null) {
            AddToCartSingleton singleton = AddToCartSingleton.getInstance(context);
            int addToCartCount = singleton.getAddToCartCount();
            // The counter stops at 5, so each session of this singleton sends at most five of
            // these events.
            if (addToCartCount < 5) {
                // The count is raised before the event is built, so the categories run from
                // addtocart1 to addtocart5, never addtocart0.
                addToCartCount++;
                singleton.setAddToCartCount(addToCartCount);
                MyLog.d("AddToCartSingleton", "Add to cart count: " + addToCartCount);
                FirebaseEventModel eventModel = new FirebaseEventModel();
                eventModel.setEventScreenName(mapPackageNameToLocation(context.getClass().getSimpleName()));
                eventModel.setEventName("addToCartFirstFive");
                eventModel.setEventCategory("addtocart" + addToCartCount);
                eventModel.setEventAction(parseEventActionFromLocationWidget(context, locationWidgetModel));
                eventModel.setEventLabel("Count - " + addToCartCount + ", " + parseFirebaseLabelFromModel(productModel, 0));
                eventModel.setEventValue(convertDecimalStringToInt(productModel.getProductSalePrice()));
                postFirebaseEvent(context, eventModel, null);
            }
        }
    }

    public static void sendCategoryInteractionFirstFiveEvent(Context context, final String eventAction, final String eventLabel) {
        if (context != null) {
            AddToCartSingleton singleton = AddToCartSingleton.getInstance(context);
            int categoryCount = singleton.getCategoryInteractionCount();
            // Same five-event cap as the add-to-cart counter, but with its own count in the same
            // singleton.
            if (categoryCount < 5) {
                categoryCount++;
                singleton.setCategoryInteractionCount(categoryCount);
                FirebaseEventModel eventModel = new FirebaseEventModel();
                eventModel.setEventScreenName(mapPackageNameToLocation(context.getClass().getSimpleName()));
                eventModel.setEventName("categoryInteractionFirstFive");
                eventModel.setEventCategory("category" + categoryCount);
                eventModel.setEventAction(eventAction);
                eventModel.setEventLabel(eventLabel);
                eventModel.setEventValue(0);
                postFirebaseEvent(context, eventModel, null);
            }
        }
    }

    /**
     * Returns true when the context or the permission array is null, or the array is empty.
     * Returns false as soon as one permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static SpannableString underLineText(String text) {
        SpannableString content = new SpannableString(text);
        // The underline spans the whole text, from 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return content;
    }

    public static String getErrorMessage(VolleyError volleyError) {
        String errorMessage = "Something went Wrong.";

        // A typed error with a null message still gets the generic text, because this check runs
        // before the type checks.
        if (volleyError == null || volleyError.getMessage() == null) {
            return errorMessage;
        }

        // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be tested first
        // to get its own message.
        if (volleyError instanceof TimeoutError) {
            errorMessage = "Your internet connection timed out.";
        } else if (volleyError instanceof NoConnectionError) {
            errorMessage = "Unable to connect to the internet.";
        } else if (volleyError instanceof AuthFailureError) {
            errorMessage = "Unable to authenticate with host.";
        } else if (volleyError instanceof ServerError) {
            errorMessage = "Something went wrong.";
        } else if (volleyError instanceof NetworkError) {
            errorMessage = "Network error.";
        } else if (volleyError instanceof ParseError) {
            errorMessage = "Parsing error.";
        }

        return errorMessage;
    }

    public static void registerUserToInviteReferral(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String firstName = preferences.getString("first_name", "");
        String lastName = preferences.getString("last_name", "");
        String name;
        // A last name of "." stands for no last name, so only the first name is sent.
        if (!lastName.equals("."))
            name = firstName + " " + lastName;
        else
            name = firstName;
        String emailID = preferences.getString("user_name", "");
        String phoneNumber = preferences.getString("user_phno", "");
        // Registration is sent only when an email (stored under "user_name") is present. The phone
        // number may be empty.
        if (!emailID.equals("")) {
            InviteReferralHelper.userDetails(context, name, emailID, phoneNumber, (int) WelriRixPreference.getRemoteConfig().getReferralCampId(), null, null);
        }
    }

    public static void removeUserSharedPreferences(Context context) {
        WelriRixPreference.logoutUser();
    }

    public static void openCartPage(Context context, boolean startCart, final View view) {
        openCartPage(context, startCart, view, "Header");
    }

    public static void openCartPage(Context context, boolean startCart, final View view, String source) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The tapped view is disabled for 1000 ms so a double tap cannot open the cart twice.
            disableViewFor(view, 1000);
            Intent intent = new Intent(context, NewCartActivity.class);
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            locationWidgetModel.setLocation(mapPackageNameToLocation(context.getClass().getSimpleName()));
            // The caller's screen is passed as JSON under "Location Widget" so the cart can report
            // where it was opened from.
            intent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
            intent.putExtra("source", source);
            if (startCart) {
                intent.putExtra("rebuildAndBuildCart", true);
            }
            // Request code 200 is used, so the result comes back to the calling Activity's
            // onActivityResult.
            activity.startActivityForResult(intent, 200);
        }
    }

    public static void openCartCouponPage(Context context, final View view, String source) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Same launch as openCartPage, except that the cart is asked to open on its coupon
            // page and is never asked to rebuild.
            disableViewFor(view, 1000);
            Intent intent = new Intent(context, NewCartActivity.class);
            LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
            locationWidgetModel.setLocation(mapPackageNameToLocation(context.getClass().getSimpleName()));
            intent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel, LocationWidgetModel.class));
            intent.putExtra("show_coupon_page", true);
            intent.putExtra("source", source);
            activity.startActivityForResult(intent, 200);
        }
    }

    public static void sendAddressEditEventToFirebase(final Context context, final boolean isFromProfile) {
        if (context != null) {
            FirebaseEventModel eventModel = new FirebaseEventModel();
            eventModel.setEventScreenName(mapPackageNameToLocation(context.getClass().getSimpleName()));
            eventModel.setEventName("addressEdit");
            eventModel.setEventCategory("Address Edit");
            String eventAction;
            if (isFromProfile) {
                eventAction = "Profile";
            } else {
                eventAction = "Checkout";
            }
            eventModel.setEventAction(eventAction);
            String userID = PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", "");
            String eventLabel = "User ID: " + userID;
            eventModel.setEventLabel(eventLabel);
            eventModel.setEventValue(0);
            postFirebaseEvent(context, eventModel, null);
        }

    }

    public static void sendAddressDeleteEventToFirebase(final Context context, final boolean isFromProfile) {
        if (context != null) {
            FirebaseEventModel eventModel = new FirebaseEventModel();
            eventModel.setEventScreenName(mapPackageNameToLocation(context.getClass().getSimpleName()));
            eventModel.setEventName("addressDelete");
            eventModel.setEventCategory("Address Delete");
            String eventAction;
            if (isFromProfile) {
                eventAction = "Profile";
            } else {
                eventAction = "Checkout";
            }
            eventModel.setEventAction(eventAction);
            String userID = PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", "");
            String eventLabel = "User ID: " + userID;
            eventModel.setEventLabel(eventLabel);
            eventModel.setEventValue(0);
            postFirebaseEvent(context, eventModel, null);
        }
    }

    public static void openURLInWebView(Context context, String url) {
        // The shorter overloads pass no header and isWebViewAPI = true.
        openURLInWebView(context, url, null, true);
    }

    public static void openURLInWebView(Context context, String url, String headerTitle) {
        openURLInWebView(context, url, headerTitle, true);
    }

    public static void openURLInWebView(Context context, String url, String headerTitle, boolean isWebViewAPI) {
        Bundle bundle = new Bundle();
        bundle.putString("webViewURL", url);
        bundle.putBoolean("WEB_VIEW_API", isWebViewAPI);
        Intent in = ActivityUtils.getIntentFor(context, 221, bundle);
        // The header extra is set only for a non-empty title, so the web view screen keeps its own
        // default otherwise.
        if (StringUtils.isNotEmpty(headerTitle)) {
            in.putExtra("header", headerTitle);
        }
        context.startActivity(in);
    }

    public static void strikeThroughText(TextView textView) {
        // The OR keeps any paint flags already set, such as underline, and adds strike-through.
        int flag = textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG;
        textView.setPaintFlags(flag);
    }

    /**
     * Entries that are null, empty, "none" or "null" (in any case) are skipped, so they add
     * nothing to the sum. An empty list gives 0.0.
     */
    public static Double sumAllClubCardPoints(List<ClubCardPayload> clubCardPayloadList) {
        Double sum = 0.0;
        for (int i = 0, n = clubCardPayloadList.size(); i < n; i++) {
            String clubCardWalletValue = clubCardPayloadList.get(i).getClubCardPoints();
            if (clubCardWalletValue != null && !clubCardWalletValue.equals("") && !clubCardWalletValue.equalsIgnoreCase("none") && !clubCardWalletValue.equalsIgnoreCase("null")) {
                Double value = parseDouble(clubCardWalletValue);
                sum += value;
            }
        }
        return sum;
    }

    public static String fetchFullAddress(AddressModel addressModel) {
        String cityName = addressModel.getCity();
        String stateName = addressModel.getState();
        String pinCode = addressModel.getPostalCode();
        String streetAddress = addressModel.getPrimaryAddress();
        String houseNumber = addressModel.getHouseNumber();
        String landmark = addressModel.getLandmark();
        String fullAddress;
        if (landmark == null || landmark.equals("")) {
            // A null field is joined as the text "null". The landmark goes between the house
            // number and the street only when it is non-empty.
            fullAddress = houseNumber + ", " + streetAddress + ", " + cityName + ", " + stateName;
        } else {
            fullAddress = houseNumber + ", " + landmark + ", " + streetAddress + ", " + cityName + ", " + stateName;
        }
        // The pin code is added only when it is present.
        if (pinCode != null && !pinCode.equals("")) {
            fullAddress += ", " + pinCode;
        }
        return fullAddress;
    }

    public static String fetchFullAddressTwo(AddressModel addressModel) {
        String cityName = addressModel.getCity();
        String stateName = addressModel.getState();
        String pinCode = addressModel.getPostalCode();
        String streetAddress = addressModel.getPrimaryAddress();
        String houseNumber = addressModel.getHouseNumber();
        String landmark = addressModel.getLandmark();
        String fullAddress;
        if (landmark == null || landmark.equals("")) {
            // Unlike fetchFullAddress, this always appends the pin code, even when it is null or
            // empty.
            fullAddress = houseNumber + ", " + streetAddress + ", " + cityName + ", " + stateName + ", " + pinCode;
        } else {
            fullAddress = houseNumber + ", " + landmark + ", " + streetAddress + ", " + cityName + ", " + stateName + ", " + pinCode;
        }
        return fullAddress;
    }

    public static void showNoLocationToast(final Activity activity) {
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.layout_no_location, activity.findViewById(R.id.toast_layout_root));
            Toast toast = new Toast(activity);
            // The toast sits at the top of the screen, 16 dp down, so the layout is not centred as
            // a default toast would be.
            toast.setGravity(Gravity.TOP, 0, (int) UtilityMethods.dpToPx(activity, 16));
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }

    public static void sendNoLocationOpenEvent(final Context context, final String page) {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(mapPackageNameToLocation(context.getClass().getSimpleName()));
        eventModel.setEventName("LocationNotServiceablePopup");
        eventModel.setEventCategory("Location Not Selected Toast-Open");
        eventModel.setEventAction("");
        eventModel.setEventLabel(page);
        eventModel.setEventValue(0);
        postFirebaseEvent(context, eventModel, null);
    }

    public static void sendNoLocationOpenEventNew(final Context context, final String page) {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(mapPackageNameToLocation(context.getClass().getSimpleName()));
        eventModel.setEventName("LocationNotServiceablePopup");
        eventModel.setEventCategory("Location Not Selected Toast-Open-New user Skip");
        eventModel.setEventAction("");
        eventModel.setEventLabel(page);
        eventModel.setEventValue(0);
        postFirebaseEvent(context, eventModel, null);
    }

    public static void sendSuccessLocationOpenEvent(final Context context, final String page, final AddressModel addressModel) {
        // Nothing is sent without a non-empty page and an address, because the address supplies
        // the event action.
        if (!StringUtils.isNullOrEmpty(page) && addressModel != null) {
            FirebaseEventModel eventModel = new FirebaseEventModel();
            eventModel.setEventScreenName(mapPackageNameToLocation(context.getClass().getSimpleName()));
            eventModel.setEventName("LocationServiceablePopup");
            eventModel.setEventCategory("Location Success Toast");
            eventModel.setEventAction(addressModel.getEventAddress());
            eventModel.setEventLabel(page);
            eventModel.setEventValue(0);
            postFirebaseEvent(context, eventModel, null);
        }
    }

    public static void sendSuccessLocationOpenEventNew(final Context context, final String page) {
        FirebaseEventModel eventModel = new FirebaseEventModel();
        eventModel.setEventScreenName(mapPackageNameToLocation(context.getClass().getSimpleName()));
        eventModel.setEventName("LocationNotServiceablePopup");
        eventModel.setEventCategory("Location Not Selected Toast-Open-New user Skip");
        eventModel.setEventAction("");
        eventModel.setEventLabel(page);
        eventModel.setEventValue(0);
        postFirebaseEvent(context, eventModel, null);
    }
}
