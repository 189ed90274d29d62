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

    public void requestRegistration(Activity activity, String registrationType) {
        send(activity, 40, "registration", body(registrationType));
    }

    public void sendAccountUpdate(Activity activity, AcctUpdateReq request) {
        send(activity, 100, "accountUpdate", body(request));
    }

    public void sendAccountOtp(Activity activity, AccountOTPRequest request) {
        send(activity, 101, "accountOtp", body(request));
    }

    public void sendVpaSuggestion(Activity activity, String vpa, String customerId) {
        send(activity, 102, "vpaSuggestion", body(vpa, customerId));
    }

    public void sendVpaAvailability(Activity activity, String vpa, String customerId) {
        send(activity, 103, "vpaAvailability", body(vpa, customerId));
    }

    public void sendVpaVerify(Activity activity, VpaVerify request) {
        send(activity, 104, "vpaVerify", body(request));
    }

    public void sendBlockCollect(Activity activity, CollectBeneBlockSdk request) {
        send(activity, 105, "blockCollect", body(request));
    }

    public void sendBlockList(Activity activity, ListBeneBlock request) {
        send(activity, 106, "blockList", body(request));
    }

    public void sendCollectReject(Activity activity, PendingReqVo request) {
        send(activity, 107, "collectReject", body(request));
    }

    public void sendDeregister(Activity activity, Deregister request) {
        send(activity, 108, "deregister", body(request));
    }

    public void sendAuthorizeMandate(Activity activity, String mobileNumber, String appId, AuthorizeMandate request) {
        send(activity, 109, "authorizeMandate", body(mobileNumber, appId, request));
    }

    public void sendSetVpa(Activity activity, SetVpaRequest request) {
        send(activity, 110, "setVpa", body(request));
    }

    public void sendCustomerVpaList(Activity activity, CustomerListVpa request) {
        send(activity, 111, "customerVpaList", body(request));
    }

    public void sendListBanks(Activity activity) {
        send(activity, 21, "listBanks", body());
    }

    public void sendCustomerAccounts(Activity activity, CustomerAcRequest request) {
        send(activity, 54, "customerAccounts", body(request));
    }

    public void sendPayloadKey(Activity activity, String mobileNumber) {
        send(activity, 12, "payloadKey", body(mobileNumber));
    }

    public void sendBeneVpaCreate(Activity activity, BeneVpaCreate request) {
        send(activity, 112, "beneVpaCreate", body(request));
    }

    public void sendAcRequest(Activity activity, AcRequest request) {
        send(activity, 50, "acRequest", body(request));
    }

    public void sendIntentData(Activity activity, IntentData request) {
        send(activity, 113, "intentData", body(request));
    }

    public void sendActivationStatus(Activity activity, ReqActivationStatus request) {
        send(activity, 114, "activationStatus", body(request));
    }

    public void sendValQr(Activity activity, ValQrRequest request) {
        send(activity, 115, "valQr", body(request));
    }

    public void sendMobileNumber(Activity activity, String encryptedData) {
        send(activity, 23, "mobileNumber", body(encryptedData));
    }

    public void sendMobileNumberSkipBind(Activity activity, String encryptedData) {
        send(activity, 23, "mobileNumberSkipBind", body(encryptedData));
    }

    public void sendGetMandate(Activity activity, String mobileNumber, String appId, GetMandate request) {
        send(activity, 116, "getMandate", body(mobileNumber, appId, request));
    }

    public void sendPendingRecurrence(Activity activity, String mobileNumber, String appId) {
        send(activity, 117, "pendingRecurrence", body(mobileNumber, appId));
    }

    public void sendComplaint(Activity activity, String appId, ReqComplientVo request) {
        send(activity, 118, "complaint", body(appId, request));
    }

    public void sendRegMapper(Activity activity, RegMapperRequest request) {
        send(activity, 4, "regMapper", body(request));
    }

    public void sendAddressRequest(Activity activity, AddressRequest request) {
        send(activity, 119, "addressRequest", body(request));
    }

    public void sendContactVpa(Activity activity, String contactName) {
        send(activity, 120, "contactVpa", body(contactName));
    }

    public void sendCheckStatus(Activity activity, String arg1, String arg2, CheckStatus request) {
        send(activity, 121, "checkStatus", body(arg1, arg2, request));
    }

    public void sendCollect(Activity activity, Collect request) {
        send(activity, 122, "collect", body(request));
    }

    public void sendMandateExecute(Activity activity, String appId, String mobileNumber, MandateExecute request) {
        send(activity, 123, "mandateExecute", body(appId, mobileNumber, request));
    }

    public void sendMandateHistory(Activity activity, String mobileNumber, String appId, ReqMandateTxn request) {
        send(activity, 124, "mandateHistory", body(mobileNumber, appId, request));
    }

    public void sendRegistration(Activity activity, RegRequest request) {
        send(activity, 125, "registration", body(request));
    }

    public void sendPay(Activity activity, PayRequest request) {
        send(activity, 10, "pay", body(request));
    }

    public void sendSelfPay(Activity activity, PayRequest request) {
        send(activity, 126, "selfPay", body(request));
    }

    public void sendInitiateMandate(Activity activity, String mobileNumber, String appId, InitiateMandate request) {
        send(activity, 127, "initiateMandate", body(mobileNumber, appId, request));
    }

    public void sendRecurrence(Activity activity, String mobileNumber, String appId, RecurrenceAuthorization request) {
        send(activity, 128, "recurrence", body(mobileNumber, appId, request));
    }

    public void sendUpdatedMandate(Activity activity, String appId, String mobileNumber, UpdatedMandate request) {
        send(activity, 129, "updatedMandate", body(appId, mobileNumber, request));
    }

    public void sendCollectPay(Activity activity, CollectPayRequest request) {
        send(activity, 130, "collectPay", body(request));
    }

    public void sendBalanceEnquiry(Activity activity, BRequest request) {
        send(activity, 131, "balanceEnquiry", body(request));
    }

    public void sendActivation(Activity activity, ReqActivationVo request) {
        send(activity, 132, "activation", body(request));
    }

    public void sendUpdateMandate(Activity activity, UpdateMandateRequest request) {
        send(activity, 133, "updateMandate", body(request));
    }

    public void sendChangeCred(Activity activity, ChangeCredReq request) {
        send(activity, 134, "changeCred", body(request));
    }

    public void sendPendingReqs(Activity activity, PendingReqVoInput request) {
        send(activity, 135, "pendingReqs", body(request));
    }

    public void sendProfileVpa(Activity activity, ProfileVpa request) {
        send(activity, 136, "profileVpa", body(request));
    }

    public void sendQueryList(Activity activity, QueryList request) {
        send(activity, 137, "queryList", body(request));
    }

    public void sendQueryHistory(Activity activity, QueryHistory request) {
        send(activity, 138, "queryHistory", body(request));
    }

    public void sendVpaRemove(Activity activity, VpaRemove request) {
        send(activity, 139, "vpaRemove", body(request));
    }

    public void sendBeneVpaUpdate(Activity activity, BeneVpaUpdate request) {
        send(activity, 140, "beneVpaUpdate", body(request));
    }

    public void sendTokenInput(Activity activity, TokenInput request) {
        send(activity, 42, "tokenInput", body(request));
    }

    public void sendTxnList(Activity activity, TxnList request) {
        send(activity, 141, "txnList", body(request));
    }

    public void sendVpaUpdate(Activity activity, AcctUpdateReq request) {
        send(activity, 142, "vpaUpdate", body(request));
    }

    public void sendLimitCheck(Activity activity, LimitCheckReq request) {
        send(activity, 143, "limitCheck", body(request));
    }

    public void sendSignedQrVerify(Activity activity, IntentData intentData, String appId) {
        send(activity, 144, "signedQrVerify", body(intentData, appId));
    }

    public void sendProfileBean(Activity activity, CustomerProfileTempBean request) {
        send(activity, 43, "profileBean", body(request));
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
