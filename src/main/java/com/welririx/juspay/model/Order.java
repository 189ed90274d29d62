package com.welririx.juspay.model;

import com.welririx.juspay.exception.InvalidRequestException;

import org.json.JSONObject;

/**
 * A Juspay order and its payment status ("CHARGED", "PENDING_VBV", ...).
 */
public class Order extends JuspayEntity {

    private String status;

    public String getStatus() {
        return status;
    }

    /**
     * Reads the order from the API; a null or empty id fails at once with InvalidRequestException.
     */
    public static void status(String orderId, final JuspayEntity.OnResponse<Order> onResponse) {
        if (orderId == null || orderId.equals("")) {
            onResponse.onError(new InvalidRequestException());
            return;
        }
        makeServiceCall("/orders/" + orderId, null, 0, null, new JuspayEntity.OnResponseListener() {
            public void onResponse(JSONObject response) {
                onResponse.onSuccess(JuspayEntity.createEntityFromResponse(response.toString(), Order.class));
            }

            public void onError(Exception exception) {
                onResponse.onError(exception);
            }
        });
    }
}
