package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Talks to the in-process stand-in server over HTTP the way the app does (temptoken header). */
class StubClient {
    final String base;
    String token = "";
    String quote = "";
    int status;

    StubClient(int port) {
        base = "http://" + java.net.InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/";
    }

    /** A guest session with a fresh temp token. */
    static StubClient guest(int port) throws Exception {
        StubClient c = new StubClient(port);
        c.token = c.get("v2/auth").get("temp_token").getAsString();
        return c;
    }

    /** A session signed in with OTP as the given mobile. */
    static StubClient login(int port, String mobile) throws Exception {
        StubClient c = guest(port);
        c.post("v5/users/login", "{\"umobile\":\"" + mobile + "\",\"otp\":0}");
        String otp = StubServer.state().lastOtp(mobile, "login");
        c.post("v5/users/login", "{\"umobile\":\"" + mobile + "\",\"otp\":1,\"otp_v\":\"" + otp + "\"}");
        return c;
    }

    JsonObject get(String path) throws Exception {
        return call("GET", path, null);
    }

    JsonObject post(String path, String json) throws Exception {
        return call("POST", path, json);
    }

    JsonObject call(String method, String path, String json) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
        con.setRequestMethod(method);
        con.setRequestProperty("temptoken", token);
        con.setRequestProperty("deviceid", "test-device");
        con.setRequestProperty("storeid", "1");
        if (json != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = con.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        status = con.getResponseCode();
        try (InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            in.transferTo(bo);
            return JsonParser.parseString(bo.toString("UTF-8")).getAsJsonObject();
        }
    }

    /** Sets one product's cart quantity through the app's add call. */
    JsonObject add(String productId, int qty) throws Exception {
        JsonObject res = post("v1/cart/add", "{\"quote_id\":\"\",\"products\":[{\"product_id\":\"" + productId + "\",\"qty\":\"" + qty + "\"}],\"is_pickup\":0}");
        if (res.has("QuoteId")) quote = res.get("QuoteId").getAsString();
        return res;
    }

    /** Places the order as the payment page does: "cod" (cash on delivery) or "wallet" (wallet only). */
    JsonObject checkout(String date, String time, String how) throws Exception {
        String pay = how.equals("wallet")
                ? "\"payment_method\":\"juspay\",\"paymentType\":\"WelriRix Wallet\",\"isPayingFullyByWallet\":\"customercredit\",\"walletBalance\":\"175.00\""
                : "\"payment_method\":\"cashondelivery\",\"paymentType\":\"Cash On Delivery\"";
        return post("v6/order/checkout", "{\"quote_id\":\"" + quote + "\",\"date\":\"" + date + "\",\"timeslot\":\"" + time + "\"," + pay
                + ",\"is_pickup\":0,\"shipping\":{\"customer_address_id\":\"701\"}}");
    }
}
