/*
 * Builds support-ticket request objects from an FAQ topic and an order, and resolves content URIs
 * to file paths through the media content provider. Both getKaptureRequest overloads fill the same
 * header fields, taking customer id, name, email and phone from WelriRixPreference and always
 * setting the status to "open". The first overload adds one product line for each selected item
 * and a single order-details entry with blank refund and cashback. The second fills the refund and
 * cashback from its arguments, and only when an order is given. The two path helpers query the
 * content resolver and return null when the lookup fails.
 */
package com.welririx.customersupport.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.welririx.customersupport.model.FAQ;
import com.welririx.customersupport.model.kapture.KaptureOrder;
import com.welririx.customersupport.model.kapture.KaptureProduct;
import com.welririx.customersupport.model.kapture.KaptureRequest;
import com.welririx.customersupport.model.order.CSOrderItem;
import com.welririx.customersupport.model.order.CSOrderResponse;
import com.welririx.models.OrderListModel;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CSUtils {



    /**
     * orderItem is dereferenced without a check, so it must not be null. When orderDetail is null,
     * the request gets an empty product list, an empty comment and an is_free flag of 0.
     */
    public static KaptureRequest getKaptureRequest(FAQ aboutProduct, OrderListModel orderItem, CSOrderResponse orderDetail) {
        KaptureRequest request = new KaptureRequest();
        request.setTitle(aboutProduct.title);
        request.setCustomer_id(WelriRixPreference.getUserId());
        request.setStatus("open");
        request.setQuery_id("" + aboutProduct.id); //Query id from where this request is created
        request.setIncrement_id(orderItem.getOrderBillID());
        request.setCustomer_name(WelriRixPreference.getFullName());
        request.setCustomer_email(WelriRixPreference.getEmailId());
        request.setCustomer_phone(WelriRixPreference.getPhoneNo());
        request.setAddress("");
        request.setOrder_status(orderItem.getOrderStatusStr());
        request.setPayment_mode("");
        request.setOrder_id(orderItem.getOrderID());
        request.setStore_id(orderItem.getStoreId());
        StringBuilder comment = new StringBuilder();
        // This flag only changes from 0 to 1, so the request's is_free is 1 when at least one
        // selected item is free.
        int is_free = 0;
        ArrayList<KaptureProduct> product_details = new ArrayList<>();
        if (orderDetail != null) {
            List<CSOrderItem> orderItems = orderDetail.getOrderDetails().getItems();
            for (CSOrderItem item : orderItems) {
                // Only items with a positive selected quantity become product lines. For example,
                // a selected count of 2, an MRP of 50 and a unit price of 45 give quantity "2",
                // rate 50, totalAmount 100 and discount 5, each passed through
                // UtilityMethods.twoDecimal.
                if (item.getSelectedItem() > 0) {
                    KaptureProduct product = new KaptureProduct();
                    product.setSol_id(item.getSol_id());
                    product.setSku_id(item.getSkuCode());
                    if (item.getIs_free() == 1) {
                        is_free = item.getIs_free();
                    }
                    product.setIs_free(item.getIs_free());
                    product.setProduct_id("" + item.getProductId());
                    product.setProduct_name(item.getFullName());
                    product.setQuantity(item.getSelectedItem() + "");
                    product.setRate(UtilityMethods.twoDecimal(item.getProductMrp()));
                    product.setTotalAmount(UtilityMethods.twoDecimal(item.getSelectedItem() * item.getProductMrp()));
                    // The discount is MRP minus unit price for a single unit and is not multiplied
                    // by the quantity.
                    product.setDiscount(UtilityMethods.twoDecimal((item.getProductMrp() - item.getPriceUnit())));
                    ArrayList<String> mSelectedImages = item.getImages();
                    // Images are sent as bare file names, because File.getName drops the directory
                    // part. An item's comment is collected only when it has no images, as one line
                    // of the form "productId : comments".
                    if (StringUtils.isNotEmpty(mSelectedImages)) {
                        ArrayList<String> image = new ArrayList<>();
                        for(String img:mSelectedImages){
                            image.add(new File(img).getName());
                        }
                        product.setImage(image);
                    } else {
                        if (StringUtils.isNotEmpty(item.getComments()))
                            comment.append(item.getProductId() + " : " + item.getComments() + "\n");
                    }
                    product_details.add(product);
                }
            }
        }
        request.setProduct_details(product_details);
        request.setComments(comment.toString());
        request.setIs_free(is_free);

        // Exactly one order-details entry is attached. Refund and cashback are left blank in this
        // overload.
        ArrayList<KaptureOrder> orders = new ArrayList();
        KaptureOrder order = new KaptureOrder();
        order.setRefund("");
        order.setCashback("");
        order.setDelivery_boy_name(orderItem.getDeliveryBoy());
        order.setDelivery_boy_phone(orderItem.getDeliveryBoyPhone());
        order.setDelivery_date(orderItem.getOrderDate());
        order.setCustomer_group(orderItem.getCustomerGroup());
        order.setStore_name(orderItem.getStoreName());

        orders.add(order);
        request.setOrder_details(orders);
        return request;
    }

    /**
     * Unlike the first overload, orderItem may be null. In that case the order status, bill id,
     * order id, store id and order details stay unset. This overload never sets product details or
     * comments.
     */
    public static KaptureRequest getKaptureRequest(FAQ aboutProduct, OrderListModel orderItem, String mRefundable, String mCashback) {
        KaptureRequest request = new KaptureRequest();
        request.setTitle(aboutProduct.title);
        request.setCustomer_id(WelriRixPreference.getUserId());
        request.setStatus("open");
        request.setQuery_id("" + aboutProduct.id); //Query id from where this request is created
        request.setCustomer_name(WelriRixPreference.getFullName());
        request.setCustomer_email(WelriRixPreference.getEmailId());
        request.setCustomer_phone(WelriRixPreference.getPhoneNo());
        request.setAddress("");
        request.setPayment_mode("");
        if (orderItem != null) {
            request.setOrder_status(orderItem.getOrderStatusStr());
            request.setIncrement_id(orderItem.getOrderBillID());
            request.setOrder_id(orderItem.getOrderID());
            request.setStore_id(orderItem.getStoreId());
            ArrayList<KaptureOrder> orders = new ArrayList();
            KaptureOrder order = new KaptureOrder();
            order.setRefund(mRefundable);
            order.setCashback(mCashback);
            order.setDelivery_boy_name(orderItem.getDeliveryBoy());
            order.setDelivery_boy_phone(orderItem.getDeliveryBoyPhone());
            order.setDelivery_date(orderItem.getOrderDate());
            order.setCustomer_group(orderItem.getCustomerGroup());
            order.setStore_name(orderItem.getStoreName());
            orders.add(order);
            request.setOrder_details(orders);
        }
        return request;
    }

    /**
     * Suppresses the lint warning for DocumentsContract, which needs API level 19.
     */
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        String filePath = null;
        try {
            String wholeID = DocumentsContract.getDocumentId(uri);

            // The document id is expected in the form "type:id", and the segment after the first
            // colon is used as the media row id. An id without a colon throws here, and the catch
            // below turns that into a null return.
            String id = wholeID.split(":")[1];

            String[] column = { MediaStore.Images.Media.DATA };
            String sel = MediaStore.Images.Media._ID + "=?";

            // Reads the DATA column of the external image row whose _ID matches. If no row
            // matches, filePath stays null.
            Cursor cursor = context.getContentResolver().
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{ id }, null);

            int columnIndex = cursor.getColumnIndex(column[0]);

            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
            return filePath;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Queries the given URI directly and reads the DATA column of the first row. Any failure is
     * caught and yields null, and the finally block closes the cursor whenever one was opened.
     */
    public static String getPathFromURI(Context context, Uri contentUri) {
        String res = null;
        Cursor cursor = null;

        try {
            //If contentUri has content://media/... as content provider
            cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            // The result of moveToFirst is not checked. On an empty result, the read below throws,
            // and the catch turns that into a null return.
            cursor.moveToFirst();
            // getColumnIndexOrThrow throws when the provider has no DATA column, and that also
            // leads to a null return.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }

}
