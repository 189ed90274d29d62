/*
 * Maps an order's raw state code, or failing that its textual status, onto one of the app's
 * integer order-status constants. A non-empty state takes priority, and status is consulted only
 * when state is empty, so a caller passing both gets the state-based result. Any unrecognised
 * value, or both inputs empty, yields the cancelled constant.
 */
package com.welririx.order.utils;

import com.welririx.utils.AppConstants;
import com.welririx.utils.StringUtils;

public class OrderUtils {


    /**
     * Example: state "3" gives ORDER_IN_TRANSIT_DISPATCHED whatever status says; a null state with
     * status "pending" gives ORDER_IN_TRANSIT_PLACED; state "9" falls to the default and gives
     * ORDER_CANCELLED.
     */
    public static int getOrderStatus(String state, String orderType, String status) {
        // Cancelled is the starting value, so it is what comes back when neither branch below
        // assigns anything.
        int orderStatus = AppConstants.ORDER_CANCELLED;
        if (StringUtils.isNotEmpty(state)) {
            switch (state) {
                case "":
                    // An empty state falls back to the textual order status
                    switch (status) {
                        case "canceled":
                            orderStatus = AppConstants.ORDER_CANCELLED;
                            break;
                        case "pending_payment":
                            orderStatus = AppConstants.ORDER_PAYMENT_PENDING;
                            break;
                        case "processing":
                        case "pending":
                            orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;
                            break;
                        default:
                            orderStatus = AppConstants.ORDER_CANCELLED;
                    }
                    break;
                // The numeric codes "0" to "6" each map to one lifecycle constant, from cancelled
                // through placed, packed, dispatched and delivered to fully returned.
                case "0":
                    orderStatus = AppConstants.ORDER_CANCELLED;
                    break;
                case "1":
                    orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;
                    break;
                case "2":
                    orderStatus = AppConstants.ORDER_IN_TRANSIT_PACKED;
                    break;
                case "3":
                    orderStatus = AppConstants.ORDER_IN_TRANSIT_DISPATCHED;
                    break;
                case "4":
                    orderStatus = AppConstants.ORDER_DELIVERED;
                    break;
                case "5":
                    orderStatus = AppConstants.ORDER_PARTIALLY_DELIVERED;
                    break;
                case "6":
                    orderStatus = AppConstants.ORDER_FULLY_RETURNED;
                    break;
                default:
                    orderStatus = AppConstants.ORDER_CANCELLED;
            }
        } else if (StringUtils.isNotEmpty(status)) {
            switch (status) {
                case "canceled":
                    orderStatus = AppConstants.ORDER_CANCELLED;
                    break;
                case "pending_payment":
                    orderStatus = AppConstants.ORDER_PAYMENT_PENDING;
                    break;
                case "processing":
                case "pending":
                    orderStatus = AppConstants.ORDER_IN_TRANSIT_PLACED;
                    break;
                default:
                    orderStatus = AppConstants.ORDER_CANCELLED;
            }
        }
        return orderStatus;
    }

}
