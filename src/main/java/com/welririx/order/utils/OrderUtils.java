package com.welririx.order.utils;

import com.welririx.utils.StringUtils;

public class OrderUtils {


    /**
     * Maps a numeric state "0" to "6" to state × 100, so "3" gives 300, and any other state gives
     * 0. When there is no state, the text status decides: pending_payment gives 700, pending and
     * processing give 100, and anything else, including canceled, gives 0.
     */
    public static int getOrderStatus(String state, String orderType, String status) {
        int orderStatus = 0;
        if (StringUtils.isNotEmpty(state)) {
            switch (state) {
                case "":
                    // An empty state falls back to the textual order status
                    switch (status) {
                        case "canceled":
                            orderStatus = 0;
                            break;
                        case "pending_payment":
                            orderStatus = 700;
                            break;
                        case "processing":
                        case "pending":
                            orderStatus = 100;
                            break;
                        default:
                            orderStatus = 0;
                    }
                    break;
                case "0":
                    orderStatus = 0;
                    break;
                case "1":
                    orderStatus = 100;
                    break;
                case "2":
                    orderStatus = 200;
                    break;
                case "3":
                    orderStatus = 300;
                    break;
                case "4":
                    orderStatus = 400;
                    break;
                case "5":
                    orderStatus = 500;
                    break;
                case "6":
                    orderStatus = 600;
                    break;
                default:
                    orderStatus = 0;
            }
        } else if (StringUtils.isNotEmpty(status)) {
            switch (status) {
                case "canceled":
                    orderStatus = 0;
                    break;
                case "pending_payment":
                    orderStatus = 700;
                    break;
                case "processing":
                case "pending":
                    orderStatus = 100;
                    break;
                default:
                    orderStatus = 0;
            }
        }
        return orderStatus;
    }

}
