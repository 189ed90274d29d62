package com.welririx.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.preference.WelriRixPreference;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps the cart and store tests share: the seeded customer signed in with the app holding the session, the server cart, screen texts. */
public final class CartSteps {
    public static final String MOBILE = "9876543210";
    private static String token;

    private CartSteps() {
    }

    /** Signs the seeded customer in on the stand-in server (OTP login) and gives the app that session, in store 1. */
    public static void login() {
        // frames come as the clock goes, not on their own: the cart's next-coupon line blinks for ever
        ShadowChoreographer.setPaused(true);
        BrowseSupport.startWithStore();
        token = call("GET", "v2/auth", null).get("temp_token").getAsString();
        call("POST", "v5/users/login", "{\"umobile\":\"" + MOBILE + "\",\"otp\":0}");
        String otp = StubServer.state().lastOtp(MOBILE, "login");
        call("POST", "v5/users/login", "{\"umobile\":\"" + MOBILE + "\",\"otp\":1,\"otp_v\":\"" + otp + "\"}");
        WelriRixPreference.setTempToken(token);
        WelriRixPreference.setUserId("501");
        WelriRixPreference.setPhoneNo(MOBILE);
        WelriRixPreference.setUserLogin(true);
        // the customer's cart outlives sessions on the server: start each test from an empty one
        for (JsonElement item : call("GET", "v9/cart", null).getAsJsonObject("CartDetail").getAsJsonArray("items"))
            call("POST", "v1/cart/add", "{\"products\":[{\"product_id\":\"" + item.getAsJsonObject().get("product_id").getAsString() + "\",\"qty\":\"0\"}]}");
        call("POST", "v9/coupon/remove", "{}");
    }

    /** Sets (value given) or reads a field of the seeded customer's record on the stand-in server: tests reset it to a known state. */
    public static Object customerField(String name, Object... value) {
        try {
            Field users = State.class.getDeclaredField("users");
            users.setAccessible(true);
            for (Object u : (List<?>) users.get(StubServer.state())) {
                Field mobile = u.getClass().getDeclaredField("mobile");
                Field f = u.getClass().getDeclaredField(name);
                mobile.setAccessible(true);
                f.setAccessible(true);
                if (!MOBILE.equals(mobile.get(u))) continue;
                if (value.length > 0) f.set(u, value[0]);
                return f.get(u);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no seeded customer");
    }

    /** Puts the products (id, quantity, id, quantity, ...) in the session's cart and gives the app its quote. */
    public static void cart(String... idQty) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < idQty.length; i += 2)
            items.append(i == 0 ? "" : ",").append("{\"product_id\":\"").append(idQty[i]).append("\",\"qty\":\"").append(idQty[i + 1]).append("\"}");
        WelriRixPreference.setQuoteId(call("POST", "v1/cart/add", "{\"products\":[" + items + "]}").get("QuoteId").getAsString());
    }

    /** The server's cart details (CartDetail) for the session. */
    public static JsonObject serverCart() {
        return call("GET", "v9/cart", null).getAsJsonObject("CartDetail");
    }

    public static JsonObject call(String method, String path, String json) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(AppTestSupport.startServer() + "/" + path).openConnection();
            con.setRequestMethod(method);
            con.setRequestProperty("temptoken", token == null ? "" : token);
            con.setRequestProperty("storeid", "1");
            if (json != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json");
                try (OutputStream os = con.getOutputStream()) {
                    os.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                in.transferTo(bo);
                return JsonParser.parseString(bo.toString("UTF-8")).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts of the screen, joined with "|". */
    public static String texts(Activity activity) {
        return String.join("|", BrowseSupport.texts(activity));
    }

    /** Runs the main looper with its clock going (the screens post delayed work) until the condition holds, 15 s at most. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 15 s; server got " + StubServer.received());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // the frame that follows lays out what the condition saw (an answer that came after the last frame)
        AppTestSupport.frame();
    }

    /** Waits until the screen shows the text, and returns all its texts. */
    public static String waitFor(Activity activity, String text) {
        try {
            until(() -> texts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not in " + texts(activity) + "\nserver got: " + StubServer.received(), e);
        }
        return texts(activity);
    }

    /** The texts of the dialog shown last (after the loader), once they contain the text. */
    public static String dialogWith(String text) {
        String[] texts = {""};
        until(() -> ShadowDialog.getLatestDialog() != null
                && (texts[0] = String.join("|", BrowseSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()))).contains(text));
        return texts[0];
    }

    /** The next start of the given screen for a result (the record also holds plain starts, skipped here). */
    public static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && type.getName().equals(next[0].intent.getComponent().getClassName()));
        return next[0];
    }

    /** The next plain start of the given screen. */
    public static Intent started(Activity from, Class<?> type) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** The shown view whose text is the given text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Whether the body the app last sent to the path (as the server received it) contains the text. */
    public static boolean sent(String path, String text) {
        for (String r : StubServer.received()) if (r.contains(path) && r.contains(text)) return true;
        return false;
    }
}
