/*
 * Sends customer-support analytics events. Each static method builds a fresh map whose "Event
 * Name" entry names the event, adds disposition, order, ticket and response details, and passes it
 * to UtilityMethods.postCleverTapCustomEvent with the given context. Order details appear only
 * when an order model is passed, the Kapture ID only when a response carries one, and optional
 * strings only when they are non-null, so the set of properties varies from call to call. The
 * methods keep no state and can be called in any order.
 */
package com.welririx.events;

import android.content.Context;

import com.welririx.customersupport.model.CSTicket;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.models.OrderListModel;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;

public class CSEvents {
    /**
     * Sends only the event name, with no other properties.
     */
    public static void onCustomerServiceOpen(Context context) {
        HashMap<String, Object> props = new HashMap<String, Object>();

        props.put("Event Name", "Customer Service");

        UtilityMethods.postCleverTapCustomEvent(context, props);

    }

    /**
     * Like onCustomerServiceOpen, this sends only the event name.
     */
    public static void onPastIssueOpen(Context context) {
        HashMap<String, Object> props = new HashMap<String, Object>();

        props.put("Event Name", "Past Issue");

        UtilityMethods.postCleverTapCustomEvent(context, props);
    }

    /**
     * Reads four fields from the ticket, so the ticket must not be null. onPastTicketFollowUp
     * sends the same properties under a different event name.
     */
    public static void onPastTicketClick(Context context, CSTicket pastIssues) {
        HashMap<String, Object> props = new HashMap<String, Object>();

        props.put("Event Name", "Past Ticket");

        // These keys match the ones the disposition methods use, so ticket events and query events
        // share property names.
        props.put("Disposition Type1", pastIssues.getQuery_type());
        props.put("Disposition Type2", pastIssues.getTitle());
        props.put("Order ID", pastIssues.getOrder_id());
        props.put("Kapture ID", pastIssues.getKapture_ticket());

        UtilityMethods.postCleverTapCustomEvent(context, props);
    }

    public static void onPastTicketFollowUp(Context context, CSTicket pastIssues) {
        HashMap<String, Object> props = new HashMap<String, Object>();

        props.put("Event Name", "Past Ticket Follow Up");

        props.put("Disposition Type1", pastIssues.getQuery_type());
        props.put("Disposition Type2", pastIssues.getTitle());
        props.put("Order ID", pastIssues.getOrder_id());
        props.put("Kapture ID", pastIssues.getKapture_ticket());

        UtilityMethods.postCleverTapCustomEvent(context, props);
    }

    /**
     * The two disposition strings are stored even when null, because HashMap accepts null values;
     * only the order block is conditional.
     */
    public static void onDispositionClick(Context context, String disposition1, String disposition2, OrderListModel orderModel) {
        HashMap<String, Object> props = new HashMap<String, Object>();

        props.put("Event Name", "Disposition");

        props.put("Disposition Type1", disposition1);
        props.put("Disposition Type2", disposition2);

        // Without an order the event still fires, just without the status, bill ID and number.
        if (orderModel != null) {
            props.put("Order Status", orderModel.getOrderStatusStr());
            props.put("Order ID", orderModel.getOrderBillID());
            props.put("Order Number", orderModel.getOrderNumber());
        }

        UtilityMethods.postCleverTapCustomEvent(context, props);
    }

    /**
     * Sends the same properties as onDispositionClick, plus an "Input type" entry that is added
     * only when input is non-null.
     */
    public static void onDispositionInput(Context context, String disposition1, String disposition2, OrderListModel orderModel, String input) {
        HashMap<String, Object> props = new HashMap<String, Object>();

        props.put("Event Name", "Disposition Input");

        props.put("Disposition Type1", disposition1);
        props.put("Disposition Type2", disposition2);

        if (orderModel != null) {
            props.put("Order Status", orderModel.getOrderStatusStr());
            props.put("Order ID", orderModel.getOrderBillID());
            props.put("Order Number", orderModel.getOrderNumber());
        }

        if (input != null) {
            props.put("Input type", input);
        }
        UtilityMethods.postCleverTapCustomEvent(context, props);
    }

    /**
     * Same property set as onDispositionClick, sent under the "Query submit" name.
     */
    public static void onQuerySubmit(Context context, String disposition1, String disposition2, OrderListModel orderModel) {
        HashMap<String, Object> props = new HashMap<String, Object>();

        props.put("Event Name", "Query submit");

        props.put("Disposition Type1", disposition1);
        props.put("Disposition Type2", disposition2);

        if (orderModel != null) {
            props.put("Order Status", orderModel.getOrderStatusStr());
            props.put("Order ID", orderModel.getOrderBillID());
            props.put("Order Number", orderModel.getOrderNumber());
        }

        UtilityMethods.postCleverTapCustomEvent(context, props);
    }

    public static void onQuerySubmitSuccess(Context context, String disposition1, String disposition2, OrderListModel orderModel, FAQTicketResponse response) {
        HashMap<String, Object> props = new HashMap<String, Object>();

        props.put("Event Name", "Query submit success");

        props.put("Disposition Type1", disposition1);
        props.put("Disposition Type2", disposition2);

        if (orderModel != null) {
            props.put("Order Status", orderModel.getOrderStatusStr());
            props.put("Order ID", orderModel.getOrderBillID());
            props.put("Order Number", orderModel.getOrderNumber());
        }
        // Both checks are needed: a missing response, or a response without a ticket, leaves
        // "Kapture ID" out instead of storing null.
        if (response != null && response.kapture_ticket != null) {
            props.put("Kapture ID", response.kapture_ticket);
        }
        UtilityMethods.postCleverTapCustomEvent(context, props);
    }

    /**
     * Extends onQuerySubmitSuccess with the response type. For example, passing null for both
     * response and responseType sends only the name, the dispositions and any order details.
     */
    public static void onQueryFeedback(Context context, String disposition1, String disposition2, OrderListModel orderModel, FAQTicketResponse response, String responseType) {
        HashMap<String, Object> props = new HashMap<String, Object>();

        props.put("Event Name", "Query Feedback");

        props.put("Disposition Type1", disposition1);
        props.put("Disposition Type2", disposition2);

        if (orderModel != null) {
            props.put("Order Status", orderModel.getOrderStatusStr());
            props.put("Order ID", orderModel.getOrderBillID());
            props.put("Order Number", orderModel.getOrderNumber());
        }
        if (response != null && response.kapture_ticket != null) {
            props.put("Kapture ID", response.kapture_ticket);
        }
        if (responseType != null) {
            props.put("Query Response type", responseType);
        }
        UtilityMethods.postCleverTapCustomEvent(context, props);
    }

    /**
     * The broadest event here: everything onQueryFeedback sends plus a sub-type, with each
     * optional piece guarded separately.
     */
    public static void onFollowUpAction(Context context, String disposition1, String disposition2, OrderListModel orderModel, FAQTicketResponse response, String responseType, String subType) {
        HashMap<String, Object> props = new HashMap<String, Object>();

        props.put("Event Name", "Follow up action");

        props.put("Disposition Type1", disposition1);
        props.put("Disposition Type2", disposition2);

        if (orderModel != null) {
            props.put("Order Status", orderModel.getOrderStatusStr());
            props.put("Order ID", orderModel.getOrderBillID());
            props.put("Order Number", orderModel.getOrderNumber());
        }
        if (response != null && response.kapture_ticket != null) {
            props.put("Kapture ID", response.kapture_ticket);
        }
        if (responseType != null) {
            props.put("Query Response type", responseType);
        }
        if (subType != null) {
            props.put("Query Response sub-type", subType);
        }
        // Posting happens once, after every conditional entry is in place.
        UtilityMethods.postCleverTapCustomEvent(context, props);
    }
}
