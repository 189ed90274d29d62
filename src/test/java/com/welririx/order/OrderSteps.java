package com.welririx.order;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welririx.network.ServerSetting;
import com.welririx.preference.WelriRixPreference;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Scanner;

import stubserver.State;
import stubserver.StubServer;

/**
 * Orders placed on the stand-in server the way the checkout does (cash on delivery, the first
 * open delivery slot after the server's today, the seeded user's address 701), with the token of the app's logged-in session.
 */
public final class OrderSteps {
    private OrderSteps() {
    }

    /** Places an order of one product; returns {increment id, order id}. */
    public static String[] placeOrder(String productId, int qty) throws Exception {
        return placeOrder(productId, qty, "cashondelivery");
    }

    /** The same, paid by the given method (a gateway's order waits for its payment). */
    public static String[] placeOrder(String productId, int qty, String method) throws Exception {
        return placeOrder(productId, qty, method, "");
    }

    /** The same, with more checkout fields (JSON members, each after a comma). */
    public static String[] placeOrder(String productId, int qty, String method, String more) throws Exception {
        JsonObject cart = call("POST", "v1/cart/add", "{\"quote_id\":\"\",\"products\":[{\"product_id\":\"" + productId + "\",\"qty\":\"" + qty + "\"}],\"is_pickup\":0}");
        JsonObject slot = null;
        for (JsonElement offered : call("GET", "v2/users/addresswithtimeslot?zone=MUM-AW", null).getAsJsonArray("Shipping")) {
            if (slot == null && "1".equals(offered.getAsJsonObject().get("Available").getAsString())
                    && !LocalDate.ofInstant(Instant.ofEpochMilli(StubServer.state().now()), ZoneId.systemDefault()).toString().equals(offered.getAsJsonObject().get("Date").getAsString())) {
                slot = offered.getAsJsonObject();
            }
        }
        JsonObject placed = call("POST", "v6/order/checkout", "{\"quote_id\":\"" + cart.get("QuoteId").getAsString() + "\",\"date\":\""
                + slot.get("Date").getAsString() + "\",\"timeslot\":\"" + slot.get("TimeSlot").getAsString() + "\",\"payment_method\":\"" + method + "\","
                + "\"paymentType\":\"" + (method.equals("cashondelivery") ? "Cash On Delivery" : "") + "\",\"is_pickup\":0,\"shipping\":{\"customer_address_id\":\"701\"}" + more + "}");
        if (placed.get("flag").getAsInt() != 1) {
            throw new AssertionError("checkout refused: " + placed);
        }
        return new String[]{placed.get("OrderID").getAsString(), placed.get("OrderDBID").getAsString()};
    }

    /** Places an order of one product to be picked up at the store in its first open pickup slot; returns {increment id, order id}. */
    public static String[] placePickupOrder(String productId, int qty) throws Exception {
        String slot = null;
        for (JsonElement offered : call("GET", "v2/users/addresswithtimeslot", null).getAsJsonArray("pickup_slots")) {
            if (slot == null && "1".equals(offered.getAsJsonObject().get("Available").getAsString())) {
                slot = offered.getAsJsonObject().get("slot_management_id").getAsString();
            }
        }
        // the later "is_pickup" member of the checkout body wins
        return placeOrder(productId, qty, "cashondelivery", ",\"is_pickup\":1,\"slot_management_id\":\"" + slot + "\"");
    }

    /** The seeded user's delivered order (the oldest in the history): {increment id, order id}. */
    public static String[] seededDelivered() throws Exception {
        com.google.gson.JsonArray history = OrderSteps.call("GET", "v3/order/history?page=1&limit=100", null).getAsJsonArray("orderhistory");
        com.google.gson.JsonObject delivered = history.get(history.size() - 1).getAsJsonObject();
        return new String[]{delivered.get("increment_id").getAsString(), delivered.get("order_id").getAsString()};
    }

    /** Runs the server's clock until the order reaches the status (2 packed, 3 dispatched, 4 delivered). */
    public static void advanceUntil(String orderId, int status) throws Exception {
        Object order = inServer(State.class, "order", orderId);
        while ((int) inServer(Class.forName("stubserver.Orders"), "status", StubServer.state(), order) < status) {
            StubServer.state().advanceMinutes(10);
        }
    }

    /** At the store, outside the app: its shelf holds the given number of units fewer than its orders booked. */
    static void shelfShort(String productId, String storeId, int units) throws Exception {
        inServer(State.class, "addStock", productId, storeId, -(int) inServer(State.class, "stock", productId, storeId) - units);
    }

    /** At the door, outside the app: the customer hands units of the order back to the rider. */
    @SuppressWarnings("unchecked")
    static void returnAtDoor(String orderId, String productId, int units) throws Exception {
        Object order = inServer(State.class, "order", orderId);
        Field returned = order.getClass().getDeclaredField("returnedAtDoor");
        returned.setAccessible(true);
        ((java.util.Map<String, Integer>) returned.get(order)).merge(productId, units, Integer::sum);
    }

    /** Calls a method of the stand-in server's state (static ones on their class) that it keeps to itself. */
    private static Object inServer(Class<?> type, String name, Object... args) throws Exception {
        for (Method m : type.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : StubServer.state(), args);
            }
        }
        throw new AssertionError("no " + name + " in the stand-in server");
    }

    /** The order as the detail call returns it. */
    public static JsonObject detail(String orderId) throws Exception {
        return call("GET", "v9/order/detail?orderid=" + orderId, null);
    }

    public static JsonObject call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerSetting.rewrite("https://api.shop.example/" + path)).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("temptoken", WelriRixPreference.getTempToken());
        c.setRequestProperty("storeid", "1");
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** What the app's own request to the url answers, "" when it fails (the app renews a session the clock let expire). */
    public static String appGet(String url) {
        String[] answer = new String[1];
        com.welririx.utils.RequestHandler.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).makeNetworkRequest(new com.welririx.interfaces.OnNetworkResponseListener() {
            @Override
            public void onResponseReceived(String response) {
            }

            @Override
            public void onResponseLoaded(String response) {
                answer[0] = response;
            }

            @Override
            public void onResponseFailed(com.android.volley.VolleyError error) {
                answer[0] = "";
            }
        }, url, 0, null);
        com.welririx.login.AccountSteps.settle(() -> answer[0] != null);
        return answer[0];
    }
}
