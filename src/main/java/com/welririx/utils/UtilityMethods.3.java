package com.welririx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solnebex.kapchatsdk.KapchatHelper;
import com.solnebex.kapchatsdk.structure.KapchatTemplateMessage;
import com.google.gson.Gson;
import com.welririx.location.models.AddressModel;
import com.welririx.models.ProductModel;
import com.welririx.preference.WelriRixPreference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UtilityMethods {

    /**
     * With a null model the broadcast still goes out, but without the "productModel" extra.
     * Receivers then see a null string for that key.
     */
    public static void sendLocalBroadcastToUpdate(Context context, ProductModel productModel) {
        if (productModel != null) {
            // The model is sent as a JSON string, so a receiver has to parse it back into a
            // ProductModel.
            String jsonOfProductModel = new Gson().toJson(productModel, ProductModel.class);
            Intent intent = new Intent("local_broadcast_update_item");
            intent.putExtra("productModel", jsonOfProductModel);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("local_broadcast_update_item");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Whatever the type, every broadcast uses the "local_broadcast_update_item" action. Only
     * AddressModel, ProductModel and Bundle add extras. An object of any other type, or null,
     * sends the action with no extras, so receivers must handle missing keys.
     */
    public static void sendLocalBroadcastToUpdate(Context context, Object objectModel, int modelType, boolean shouldRefresh) {
        if (objectModel != null) {
            Intent intent = new Intent("local_broadcast_update_item");
            if (objectModel instanceof AddressModel) {
                AddressModel addressModel = (AddressModel) objectModel;
                String jsonOfObject = new Gson().toJson(addressModel, AddressModel.class);
                intent.putExtra("broadcastObject", jsonOfObject);
                intent.putExtra("modelType", modelType);
                intent.putExtra("shouldRefresh", shouldRefresh);
            } else if (objectModel instanceof ProductModel) {
                ProductModel productModel = (ProductModel) objectModel;
                String jsonOfObject = new Gson().toJson(productModel, ProductModel.class);
                intent.putExtra("broadcastObject", jsonOfObject);
                intent.putExtra("modelType", modelType);
                intent.putExtra("shouldRefresh", shouldRefresh);
            } else if (objectModel instanceof Bundle) {
                intent.putExtra("broadcastObject", "CC");
                intent.putExtra("modelType", modelType);
                intent.putExtra("shouldRefresh", shouldRefresh);
                // This runs after the three puts, so a bundle key named "broadcastObject",
                // "modelType" or "shouldRefresh" replaces the value set above. The "CC" marker
                // survives only if the bundle lacks that key.
                intent.putExtras((Bundle) objectModel);
            }

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("local_broadcast_update_item");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * A null name and any name not listed below both map to "2_Addtocart_other". The match is
     * exact and case-sensitive.
     */
    public static String getAddToCartCategoryFromClassName(String activityName, boolean isSpecialDealView) {
        if (activityName != null) {
            switch (activityName) {
                case "CategoryActivity":
                    return "2_Addtocart_category_l1";
                case "SubCategoryActivity":
                    return "2_Addtocart_category";
                case "VisualMerchandizingActivity":
                    return "2_Addtocart_vm";
                case "SearchActivity":
                // The class names and these display labels all report as search.
                case "Search":
                case "SearchUnbxdActivity":
                case "Search Unbxd":
                    return "2_Addtocart_search";
                case "RecommendedProductActivity":
                    return "2_Addtocart_Recommendation";
                case "NewMainActivity":
                    return "2_Addtocart_home";
                case "NewHotOffersActivity":
                    return "2_Addtocart_offer";
                case "NewViewAllActivity":
                    if (isSpecialDealView) {
                        return "2_Addtocart_SpecialDeals";
                    }
                    // Non-special "view all" lists are reported as recommendations
                    return "2_Addtocart_Recommendation";
            }
            return "2_Addtocart_other";
        }
        return "2_Addtocart_other";
    }

    /**
     * The switch keys on the runtime simple class name of the context. An application context or a
     * wrapping context therefore matches none of the activity cases and lands in "Other".
     * Increment wins over the quantity. A decrement to a quantity of 0 or below counts as a
     * removal. For example, decrementing from 1 to 0 gives "Item Removed - ...".
     */
    public static String getQuantityChangedFromClassName(Context context, boolean isIncrement, int newQuantity, boolean isSpecialDealProductView) {
        String activityOfShop = null;
        if (context != null) {
            String value = context.getClass().getSimpleName();
            if (value != null) {
                switch (value) {
                    case "CategoryActivity":
                        if (isIncrement) {
                            activityOfShop = "Quantity Increased - Category L1";
                        } else if (newQuantity > 0) {
                            activityOfShop = "Quantity Decreased - Category L1";
                        } else {
                            activityOfShop = "Item Removed - Category L1";
                        }
                        break;
                    case "SubCategoryActivity":
                        if (isIncrement) {
                            activityOfShop = "Quantity Increased - Category";
                        } else if (newQuantity > 0) {
                            activityOfShop = "Quantity Decreased - Category";
                        } else {
                            activityOfShop = "Item Removed - Category";
                        }
                        break;
                    case "VisualMerchandizingActivity":
                        if (isIncrement) {
                            activityOfShop = "Quantity Increased - Vm";
                        } else if (newQuantity > 0) {
                            activityOfShop = "Quantity Decreased - Vm";
                        } else {
                            activityOfShop = "Item Removed - Vm";
                        }
                        break;
                    case "SearchActivity":
                    case "Search":
                    case "SearchUnbxdActivity":
                    case "Search Unbxd":
                        if (isIncrement) {
                            activityOfShop = "Quantity Increased - Search";
                        } else if (newQuantity > 0) {
                            activityOfShop = "Quantity Decreased - Search";
                        } else {
                            activityOfShop = "Item Removed - Search";
                        }
                        break;
                    case "NewMainActivity":
                        if (isIncrement) {
                            activityOfShop = "Quantity Increased - Home";
                        } else if (newQuantity > 0) {
                            activityOfShop = "Quantity Decreased - Home";
                        } else {
                            activityOfShop = "Item Removed - Home";
                        }
                        break;
                    case "NewHotOffersActivity":
                        if (isIncrement) {
                            activityOfShop = "Quantity Increased - Offer";
                        } else if (newQuantity > 0) {
                            activityOfShop = "Quantity Decreased - Offer";
                        } else {
                            activityOfShop = "Item Removed - Offer";
                        }
                        break;
                    case "NewViewAllActivity":
                        if (isSpecialDealProductView) {
                            if (isIncrement) {
                                activityOfShop = "Quantity Increased - Special";
                            } else if (newQuantity > 0) {
                                activityOfShop = "Quantity Decreased - Special";
                            } else {
                                activityOfShop = "Item Removed - Special";
                            }
                            break;
                        }
                    // A NewViewAllActivity context that is not a special-deal view has no break,
                    // so it falls through into default and is reported as "Other".
                    default:
                        if (isIncrement) {
                            activityOfShop = "Quantity Increased - Other";
                        } else if (newQuantity > 0) {
                            activityOfShop = "Quantity Decreased - Other";
                        } else {
                            activityOfShop = "Item Removed - Other";
                        }
                        break;

                }
            }
        }
        // No context or class name available
        if (activityOfShop == null) {
            if (isIncrement) {
                activityOfShop = "Quantity Increased - Other";
            } else if (newQuantity > 0) {
                activityOfShop = "Quantity Decreased - Other";
            } else {
                activityOfShop = "Item Removed - Other";
            }
        }
        return activityOfShop;
    }

    public static void startKapChatFlow(Activity context, String chatTopic) {
        // A null activity returns without showing the loader or starting chat.
        if (context == null) {
            return;
        }
        // The loader is hidden only inside the initialise callback. That callback hides it and
        // opens a chat screen without looking at isInit.
        showLoader(context);
        // The device id is the default customer id. A logged-in user is identified by the stored
        // phone number instead.
        String customerId = getDeviceId(context);
        if(WelriRixPreference.isUserLogin())
            customerId = WelriRixPreference.getPhoneNo();
        MyLog.d("KAPTURE_INIT","CUstomer ID : " + customerId);
        KapchatHelper.initialise(context,customerId,"YOUR_KAPTURE_KEY","YOUR_KAPTURE_CMD", isInit -> {
            hideLoader();
            // A non-empty topic opens the web-view chat with that topic. Otherwise the plain chat
            // screen opens.
            if(StringUtils.isNotEmpty(chatTopic)){
                KapchatTemplateMessage kapchatTemplateMessage = new KapchatTemplateMessage();
                kapchatTemplateMessage.setMessage(chatTopic);
                KapchatHelper.startWebViewChatScreen(context,chatTopic,false);
            }else {
                KapchatHelper.startChatScreen(context);
            }
        });
    }

    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been installed by one of the valid installers
        return installer != null && validInstallers.contains(installer);
    }
}
