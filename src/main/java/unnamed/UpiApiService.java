package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.*;
import com.calbedor.upi.transport.model.sdk.*;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the Olive UPI server (AppConfig.serverUrl). Each request posts its model as JSON to
 * serverUrl + "/" + path on a background thread; the reply, a Result, goes back to the callback on
 * the main thread under the request's type number. A network error or a reply that is not a
 * Result is reported through onFailureResponse.
 */
public class UpiApiService {
    private static UpiApiService instance;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private ServiceCallback callback;
    private String authToken;

    public static UpiApiService getInstance(ServiceCallback callback) {
        if (instance == null) instance = new UpiApiService();
        instance.callback = callback;
        return instance;
    }

    /** The same client, for the calls that reuse the last registered callback. */
    public static UpiApiService getIntlService() {
        if (instance == null) instance = new UpiApiService();
        return instance;
    }

    public void setAuthToken(String token) {
        authToken = token;
    }

    /** A random four-digit suffix for the registration SMS. */
    public String nextRandomSuffix() {
        return String.valueOf(1000 + new SecureRandom().nextInt(9000));
    }

    public void sendRawRequest(Activity activity, String params) {
        send(activity, 12, "rawRequest", body(params));
    }

    public void requestRegistration(Activity activity, String arg1) {
        send(activity, 40, "registration", body(arg1));
    }

    public void sendAccountUpdate(Activity activity, AcctUpdateReq arg1) {
        send(activity, 100, "accountUpdate", body(arg1));
    }

    public void sendAccountOtp(Activity activity, AccountOTPRequest arg1) {
        send(activity, 101, "accountOtp", body(arg1));
    }

    public void sendVpaSuggestion(Activity activity, String arg1, String arg2) {
        send(activity, 102, "vpaSuggestion", body(arg1, arg2));
    }

    public void sendVpaAvailability(Activity activity, String arg1, String arg2) {
        send(activity, 103, "vpaAvailability", body(arg1, arg2));
    }

    public void sendVpaVerify(Activity activity, VpaVerify arg1) {
        send(activity, 104, "vpaVerify", body(arg1));
    }

    public void sendBlockCollect(Activity activity, CollectBeneBlockSdk arg1) {
        send(activity, 105, "blockCollect", body(arg1));
    }

    public void sendBlockList(Activity activity, ListBeneBlock arg1) {
        send(activity, 106, "blockList", body(arg1));
    }

    public void sendCollectReject(Activity activity, PendingReqVo arg1) {
        send(activity, 107, "collectReject", body(arg1));
    }

    public void sendDeregister(Activity activity, Deregister arg1) {
        send(activity, 108, "deregister", body(arg1));
    }

    public void sendAuthorizeMandate(Activity activity, String arg1, String arg2, AuthorizeMandate arg3) {
        send(activity, 109, "authorizeMandate", body(arg1, arg2, arg3));
    }

    public void sendSetVpa(Activity activity, SetVpaRequest arg1) {
        send(activity, 110, "setVpa", body(arg1));
    }

    public void sendCustomerVpaList(Activity activity, CustomerListVpa arg1) {
        send(activity, 111, "customerVpaList", body(arg1));
    }

    public void sendListBanks(Activity activity) {
        send(activity, 21, "listBanks", body());
    }

    public void sendCustomerAccounts(Activity activity, CustomerAcRequest arg1) {
        send(activity, 54, "customerAccounts", body(arg1));
    }

    public void sendPayloadKey(Activity activity, String arg1) {
        send(activity, 12, "payloadKey", body(arg1));
    }

    public void sendBeneVpaCreate(Activity activity, BeneVpaCreate arg1) {
        send(activity, 112, "beneVpaCreate", body(arg1));
    }

    public void sendAcRequest(Activity activity, AcRequest arg1) {
        send(activity, 50, "acRequest", body(arg1));
    }

    public void sendIntentData(Activity activity, IntentData arg1) {
        send(activity, 113, "intentData", body(arg1));
    }

    public void sendActivationStatus(Activity activity, ReqActivationStatus arg1) {
        send(activity, 114, "activationStatus", body(arg1));
    }

    public void sendValQr(Activity activity, ValQrRequest arg1) {
        send(activity, 115, "valQr", body(arg1));
    }

    public void sendMobileNumber(Activity activity, String arg1) {
        send(activity, 23, "mobileNumber", body(arg1));
    }

    public void sendMobileNumberSkipBind(Activity activity, String arg1) {
        send(activity, 23, "mobileNumberSkipBind", body(arg1));
    }

    public void sendGetMandate(Activity activity, String arg1, String arg2, GetMandate arg3) {
        send(activity, 116, "getMandate", body(arg1, arg2, arg3));
    }

    public void sendPendingRecurrence(Activity activity, String arg1, String arg2) {
        send(activity, 117, "pendingRecurrence", body(arg1, arg2));
    }

    public void sendComplaint(Activity activity, String arg1, ReqComplientVo arg2) {
        send(activity, 118, "complaint", body(arg1, arg2));
    }

    public void sendRegMapper(Activity activity, RegMapperRequest arg1) {
        send(activity, 4, "regMapper", body(arg1));
    }

    public void sendAddressRequest(Activity activity, AddressRequest arg1) {
        send(activity, 119, "addressRequest", body(arg1));
    }

    public void sendContactVpa(Activity activity, String arg1) {
        send(activity, 120, "contactVpa", body(arg1));
    }

    public void sendCheckStatus(Activity activity, String arg1, String arg2, CheckStatus arg3) {
        send(activity, 121, "checkStatus", body(arg1, arg2, arg3));
    }

    public void sendCollect(Activity activity, Collect arg1) {
        send(activity, 122, "collect", body(arg1));
    }

    public void sendMandateExecute(Activity activity, String arg1, String arg2, MandateExecute arg3) {
        send(activity, 123, "mandateExecute", body(arg1, arg2, arg3));
    }

    public void sendMandateHistory(Activity activity, String arg1, String arg2, ReqMandateTxn arg3) {
        send(activity, 124, "mandateHistory", body(arg1, arg2, arg3));
    }

    public void sendRegistration(Activity activity, RegRequest arg1) {
        send(activity, 125, "registration", body(arg1));
    }

    public void sendPay(Activity activity, PayRequest arg1) {
        send(activity, 10, "pay", body(arg1));
    }

    public void sendSelfPay(Activity activity, PayRequest arg1) {
        send(activity, 126, "selfPay", body(arg1));
    }

    public void sendInitiateMandate(Activity activity, String arg1, String arg2, InitiateMandate arg3) {
        send(activity, 127, "initiateMandate", body(arg1, arg2, arg3));
    }

    public void sendRecurrence(Activity activity, String arg1, String arg2, RecurrenceAuthorization arg3) {
        send(activity, 128, "recurrence", body(arg1, arg2, arg3));
    }

    public void sendUpdatedMandate(Activity activity, String arg1, String arg2, UpdatedMandate arg3) {
        send(activity, 129, "updatedMandate", body(arg1, arg2, arg3));
    }

    public void sendCollectPay(Activity activity, CollectPayRequest arg1) {
        send(activity, 130, "collectPay", body(arg1));
    }

    public void sendBalanceEnquiry(Activity activity, BRequest arg1) {
        send(activity, 131, "balanceEnquiry", body(arg1));
    }

    public void sendActivation(Activity activity, ReqActivationVo arg1) {
        send(activity, 132, "activation", body(arg1));
    }

    public void sendUpdateMandate(Activity activity, UpdateMandateRequest arg1) {
        send(activity, 133, "updateMandate", body(arg1));
    }

    public void sendChangeCred(Activity activity, ChangeCredReq arg1) {
        send(activity, 134, "changeCred", body(arg1));
    }

    public void sendPendingReqs(Activity activity, PendingReqVoInput arg1) {
        send(activity, 135, "pendingReqs", body(arg1));
    }

    public void sendProfileVpa(Activity activity, ProfileVpa arg1) {
        send(activity, 136, "profileVpa", body(arg1));
    }

    public void sendQueryList(Activity activity, QueryList arg1) {
        send(activity, 137, "queryList", body(arg1));
    }

    public void sendQueryHistory(Activity activity, QueryHistory arg1) {
        send(activity, 138, "queryHistory", body(arg1));
    }

    public void sendVpaRemove(Activity activity, VpaRemove arg1) {
        send(activity, 139, "vpaRemove", body(arg1));
    }

    public void sendBeneVpaUpdate(Activity activity, BeneVpaUpdate arg1) {
        send(activity, 140, "beneVpaUpdate", body(arg1));
    }

    public void sendTokenInput(Activity activity, TokenInput arg1) {
        send(activity, 42, "tokenInput", body(arg1));
    }

    public void sendTxnList(Activity activity, TxnList arg1) {
        send(activity, 141, "txnList", body(arg1));
    }

    public void sendVpaUpdate(Activity activity, AcctUpdateReq arg1) {
        send(activity, 142, "vpaUpdate", body(arg1));
    }

    public void sendLimitCheck(Activity activity, LimitCheckReq arg1) {
        send(activity, 143, "limitCheck", body(arg1));
    }

    public void sendSignedQrVerify(Activity activity, IntentData arg1, String arg2) {
        send(activity, 144, "signedQrVerify", body(arg1, arg2));
    }

    public void sendProfileBean(Activity activity, CustomerProfileTempBean arg1) {
        send(activity, 43, "profileBean", body(arg1));
    }

    private JsonObject body(Object... parts) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < parts.length; i++) body.add("p" + i, gson.toJsonTree(parts[i]));
        return body;
    }

    private void send(Activity activity, int requestType, String path, JsonObject body) {
        final ServiceCallback target = callback;
        final String url = AppConfig.serverUrl + "/" + path;
        final String token = authToken;
        EXECUTOR.execute(() -> {
            Result result = null;
            String failure;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                if (token != null) connection.setRequestProperty("Authorization", token);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                }
                result = gson.fromJson(bytes.toString("UTF-8"), Result.class);
                failure = result == null ? "Empty reply (" + status + ")" : null;
            } catch (Exception e) {
                failure = e.getMessage();
            }
            final Result reply = result;
            final String error = failure;
            mainHandler.post(() -> {
                if (target == null) return;
                if (error != null) target.onFailureResponse(requestType, error);
                else target.onSuccessResponse(requestType, reply);
            });
        });
    }
}
