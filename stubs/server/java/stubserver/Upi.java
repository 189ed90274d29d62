package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The payment gateway's UPI routes that the bundled UPI SDK calls: its preferences and error mapping (data.json's
 * "upi") and device tokens. Errors come as the gateway's {"error": {code, description}}.
 */
final class Upi {
    /** The device ids the SDK got tokens for, by the device's uuid, per server start. */
    private static final Map<State, Map<String, String>> DEVICES = new WeakHashMap<>();

    private Upi() {
    }

    static void routes(StubServer s) {
        s.on("GET", "v1/upi/preferences", true, r -> preferences());
        s.on("GET", "v1/upi/error_mapping", true, r -> J.obj(J.obj(StubServer.state().data, "upi"), "error_mapping"));
        s.on("POST", "v1/upi/customer/token/initiate", true, Upi::token);
    }

    private static Map<String, String> devices() {
        return DEVICES.computeIfAbsent(StubServer.state(), st -> new HashMap<>());
    }

    private static StubServer.Reply error(int status, String code, String description) {
        return new StubServer.Reply(status, J.o("error", J.o("code", code, "description", description)));
    }

    /** The gateway and SDK versions the merchant's customers use, and the hash of the current error mapping. */
    static JsonObject preferences() throws Exception {
        JsonObject upi = J.obj(StubServer.state().data, "upi");
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(J.obj(upi, "error_mapping").toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) hex.append(String.format("%02x", b));
        return J.o("features", J.o("remove_rzp_branding", false), "gateways", J.a(J.o("gateway", J.str(upi, "gateway"))),
                "sdk_versions", J.obj(upi, "sdk_versions"), "customer", J.o("tpvBeta", false), "error_mapping_hash", hex.toString());
    }

    /** A fresh token for the device (known by its uuid, new ones are added); no UPI id is bound to a device without SIM binding. */
    static Object token(Req r) {
        String uuid = r.p("uuid");
        if (uuid.isEmpty()) return error(422, "BAD_REQUEST_ERROR", "The device id is required");
        Map<String, String> devices = devices();
        String id = devices.computeIfAbsent(uuid, u -> "device_" + (devices.size() + 1));
        return J.o("id", id, "auth_token", Long.toHexString(StubServer.state().random.nextLong()), "vpa", null);
    }
}
