package com.welririx.juspay.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welririx.AppTestSupport;
import com.welririx.preference.WelriRixPreference;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import in.juspay.services.HyperServices;

/** The seeded customer signed in on the stand-in server, with the app holding the same session. */
public class PaymentSession {
    public static final String MOBILE = "9876543210";
    final String base;
    String token;
    String quote = "";

    public PaymentSession() throws Exception {
        base = AppTestSupport.startServer() + "/";
        HyperServices.status = null;
        HyperServices.lastProcessed = null;
        HyperServices.savedCards = null;
        HyperServices.eligible = false;
        token = call("GET", "v2/auth", null).get("temp_token").getAsString();
        call("POST", "v5/users/login", "{\"umobile\":\"" + MOBILE + "\",\"otp\":0}");
        String otp = stubserver.StubServer.state().lastOtp(MOBILE, "login");
        call("POST", "v5/users/login", "{\"umobile\":\"" + MOBILE + "\",\"otp\":1,\"otp_v\":\"" + otp + "\"}");
        WelriRixPreference.setTempToken(token);
        WelriRixPreference.setUserId("501");
        WelriRixPreference.setPhoneNo(MOBILE);
    }

    /** Makes the cart hold exactly the given product and quantity. */
    public void cart(String productId, int qty) throws Exception {
        for (JsonObject item : arraysOf(call("GET", "v9/cart", null), "product_id"))
            call("POST", "v1/cart/add", "{\"products\":[{\"product_id\":\"" + item.get("product_id").getAsString() + "\",\"qty\":\"0\"}]}");
        quote = call("POST", "v1/cart/add", "{\"products\":[{\"product_id\":\"" + productId + "\",\"qty\":\"" + qty + "\"}],\"is_pickup\":0}")
                .get("QuoteId").getAsString();
        WelriRixPreference.setQuoteId(quote);
    }

    /** The ADDRESS extra: the customer's saved delivery address. */
    public String address() throws Exception {
        return call("GET", "v1/users/address", null).getAsJsonArray("Address").get(0).toString();
    }

    /** The TIMESLOT extra of the first delivery slot still open. */
    public String freeSlot() throws Exception {
        for (JsonElement e : call("GET", "v2/users/addresswithtimeslot", null).getAsJsonArray("Shipping")) {
            JsonObject s = e.getAsJsonObject();
            if ("1".equals(s.get("Available").getAsString()))
                return "{\"date\":\"" + s.get("Date").getAsString() + "\",\"time\":\"" + s.get("TimeSlot").getAsString() + "\"}";
        }
        throw new AssertionError("no open slot");
    }

    /** An order checked out for an online payment that has not been paid yet; returns its id. */
    public String unpaidOrder() throws Exception {
        cart("1004", 1);
        JsonObject slot = JsonParser.parseString(freeSlot()).getAsJsonObject();
        return call("POST", "v6/order/checkout", "{\"quote_id\":\"" + quote + "\",\"date\":\"" + slot.get("date").getAsString()
                + "\",\"timeslot\":\"" + slot.get("time").getAsString() + "\",\"payment_method\":\"juspay\",\"paymentType\":\"Net Banking\"}")
                .get("OrderID").getAsString();
    }

    /** Cancels an order, which gives back its slot, stock and any wallet money it used. */
    public void cancel(String orderId) throws Exception {
        call("POST", "v3/order/cancel", "{\"order_id\":\"" + orderId + "\",\"reason\":\"1\"}");
    }

    /** The customer's orders, newest data from the server. */
    public JsonArray orders() throws Exception {
        return call("GET", "v3/order/history?page=1&limit=100", null).getAsJsonArray("orderhistory");
    }

    public JsonObject order(String incrementId) throws Exception {
        for (JsonElement e : orders())
            if (e.getAsJsonObject().get("increment_id").getAsString().equals(incrementId)) return e.getAsJsonObject();
        return null;
    }

    JsonObject call(String method, String path, String json) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
        con.setRequestMethod(method);
        con.setRequestProperty("temptoken", token == null ? "" : token);
        con.setRequestProperty("storeid", WelriRixPreference.getStoreId());
        if (json != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = con.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = con.getResponseCode();
        try (InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            in.transferTo(bo);
            return JsonParser.parseString(bo.toString("UTF-8")).getAsJsonObject();
        }
    }

    private static java.util.List<JsonObject> arraysOf(JsonElement e, String key) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        if (e.isJsonObject()) {
            if (e.getAsJsonObject().has(key)) out.add(e.getAsJsonObject());
            for (java.util.Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) out.addAll(arraysOf(c.getValue(), key));
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) out.addAll(arraysOf(c, key));
        }
        return out;
    }

    /** The shown view whose text starts with the given text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the text once it shows (or its nearest clickable ancestor); fails listing what is shown. */
    public static void tap(View root, String text) {
        try {
            AppTestSupport.waitUntil(() -> find(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown; shown: " + shown(root));
        }
        click(find(root, text));
    }

    private static String shown(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Clicks the view or the nearest ancestor that handles clicks. */
    public static void click(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
