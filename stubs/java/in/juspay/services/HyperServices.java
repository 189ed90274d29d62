// Stand-in for the Juspay HyperSDK (in.juspay:hypersdk), which is not served. Billing: every payment is
// answered as failed ("not paid") unless a test sets status (e.g. "CHARGED"); saved cards are the customer's cards at
// the gateway's cards path (the stand-in server under the welririx.server setting) unless a test sets savedCards; no wallets.
package in.juspay.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.welririx.network.ServerSetting;

import in.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HyperServices {
    /** Status answered for payments; null answers them as failed. Set only by tests. */
    public static String status;
    /** The last payload given to process, for tests. */
    public static JSONObject lastProcessed;
    /** Every payload given to process, in order, for tests (calls such as eligibility checks may follow a payment). */
    public static final java.util.List<JSONObject> processed = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Saved cards answered for cardList (Juspay card objects), deleted by deleteCard; the gateway's own list unless a test sets them. */
    public static JSONArray savedCards;
    /** Whether eligibility checks (pay later) answer the customer as eligible; not unless a test sets it. */
    public static boolean eligible;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private HyperPaymentsCallbackAdapter callback;
    /** The gateway customer initiate named. */
    private String customerId = "";

    public HyperServices(FragmentActivity activity, ViewGroup container) {
    }

    public static void preFetch(Context context, JSONObject payload) {
    }

    public void initiate(Activity activity, ViewGroup container, JSONObject payload, HyperPaymentsCallbackAdapter callback) {
        this.callback = callback;
        JSONObject data = payload.optJSONObject("payload");
        customerId = data == null ? "" : data.optString("customerId");
        answer(payload, "initiate_result", false, new JSONObject());
    }

    /** Saved cards: savedCards, else the gateway's (deleteCard removes one); wallets: none; eligibility: eligible. Payments (actions ending in "Txn"): failed unless status is set. Anything else: an error. */
    public void process(JSONObject request) {
        lastProcessed = request;
        processed.add(request);
        JSONObject data = request.optJSONObject("payload");
        String action = data == null ? "" : data.optString("action");
        JSONObject payload = new JSONObject();
        boolean error = true;
        try {
            payload.put("orderId", data == null ? "" : data.optString("orderId"));
            if (action.equals("cardList")) {
                JSONArray cards = savedCards != null ? savedCards : gateway("/cards?customer_id=" + URLEncoder.encode(customerId, StandardCharsets.UTF_8), null).optJSONArray("cards");
                payload.put("cards", cards == null ? new JSONArray() : cards);
                error = false;
            } else if (action.equals("deleteCard") && savedCards == null) {
                error = !gateway("/card/delete", new JSONObject().put("card_token", data.optString("cardToken"))).optBoolean("deleted");
            } else if (action.equals("deleteCard")) {
                for (int i = 0; i < savedCards.length() && error; i++)
                    if (savedCards.getJSONObject(i).optString("card_token").equals(data.optString("cardToken"))) {
                        savedCards.remove(i);
                        error = false;
                    }
            } else if (action.equals("refreshWalletBalances")) {
                payload.put("list", new JSONArray());
                payload.put("count", 0);
                error = false;
            } else if (action.equals("eligibility")) {
                payload.put("action", action);
                payload.put("wallets", new JSONArray().put(new JSONObject().put("paymentMethodsEligibility", new JSONArray().put(new JSONObject()
                        .put("paymentMethod", data.optString("walletName")).put("isEligible", eligible).put("balance", 0).put("gatewayErrorCode", "")))));
                error = false;
            } else if (action.endsWith("Txn")) {
                payload.put("status", status == null ? "failed" : status);
                error = status == null;
            }
        } catch (JSONException ignored) {
        }
        answer(request, "process_result", error, payload);
    }

    /** The gateway's answer at its path (GET, or POST of the JSON body given): the stand-in server under the welririx.server setting; empty when it can't be reached. */
    private static JSONObject gateway(String path, JSONObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.rewrite("https://api.juspay.in" + path)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void answer(JSONObject request, String event, boolean error, JSONObject payload) {
        if (callback == null) return;
        JSONObject result = new JSONObject();
        try {
            result.put("event", event);
            result.put("requestId", request.optString("requestId"));
            result.put("error", error);
            if (error) {
                result.put("errorCode", "JP_000");
                result.put("errorMessage", "Not completed");
            }
            result.put("payload", payload);
        } catch (JSONException ignored) {
        }
        HyperPaymentsCallbackAdapter target = callback;
        handler.post(() -> target.onEvent(result, null));
    }

    public void terminate() {
        callback = null;
    }

    public void resetActivity(Activity activity) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onBackPressed() {
        return false;
    }
}
