/*
 * Builds the credential-capture requests the CLServices library expects and routes its results
 * back to a ResultListener. Each prepare method fills its transport object with the allowed
 * credential types, a Configuration, a salt, an encrypted trust string and display pairs, then
 * hands it to submitWithService. That method binds the library when the shared static
 * AppConfig.clServices is null. Otherwise it calls back for mode 4, or calls dispatchCredential,
 * which picks the payload type by the current mode and serializes its parts with Gson. Results
 * come back through resultReceiver to handleResult and are tagged with whatever mode was set last.
 */
package com.calbedor.upi.transport.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.AccountTransportData;
import com.calbedor.upi.transport.model.CredAllowed;
import com.calbedor.upi.transport.model.CredAllowedWrapper;
import com.calbedor.upi.transport.model.DeviceDetails;
import com.calbedor.upi.transport.model.MandateUpdateData;
import com.calbedor.upi.transport.model.PayRequest;
import com.calbedor.upi.transport.model.PayTransportData;
import com.calbedor.upi.transport.model.Payee;
import com.calbedor.upi.transport.model.lib.Configuration;
import com.calbedor.upi.transport.model.lib.NameValuePair;
import com.calbedor.upi.transport.model.lib.PaymentSalt;
import com.calbedor.upi.transport.model.lib.Salt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.npci.upi.security.services.CLRemoteResultReceiver;
import org.npci.upi.security.services.CLServices;
import org.npci.upi.security.services.ServiceConnectionStatusNotifier;

import unnamed.AppConfig;
import core.CryptoHelper;

public class CommonLibService {
    public Context context;
    /**
     * Receives library results, mode 15 challenges and the mode 4 connection notice, each with the
     * mode it belongs to.
     */
    public ResultListener callback;
    /**
     * Passed to every getCredential call, so each credential result from the library goes through
     * handleResult.
     */
    public CLRemoteResultReceiver resultReceiver;
    /**
     * Chooses both the branch in dispatchCredential and the mode reported with each result. Every
     * prepare and submit method overwrites it, and it starts at 1.
     */
    public int mode = 1;

    public CommonLibService(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
        // new Handler() binds to the Looper of the thread that builds this service, so that thread
        // must have one, and onReceiveResult runs there.
        this.resultReceiver =
                new CLRemoteResultReceiver(
                        new ResultReceiver(new Handler()) {
                            @Override
                            public void onReceiveResult(int resultCode, Bundle resultData) {
                                super.onReceiveResult(resultCode, resultData);
                                handleResult(resultData);
                            }
                        });
    }

    /**
     * Joins s1|s2|s3; the key is not part of the text. For example "a", "b", "c" gives "a|b|c".
     * That text is digested and encrypted with the Base64-decoded key, as in encryptString.
     * Returns null if any step throws.
     */
    public static String buildTrustString(String s1, String s2, String key, String s3) {
        String trust = null;
        String data = s1 + "|" + s2 + "|" + s3 ;

        try {
            CryptoHelper enc = new CryptoHelper();
            trust = Base64.encodeToString(enc.encrypt(enc.digest(data), Base64.decode(key,
                    Base64.NO_WRAP)), Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return trust;
    }


    /**
     * Digests text, encrypts it with the Base64-decoded key, and returns Base64 with DEFAULT flags,
     * which ends in a newline. Returns null on any failure.
     */
    public static String encryptString(String text, String key) {
        String ret = null;
        try {
            CryptoHelper enc = new CryptoHelper();

            ret = Base64.encodeToString(enc.encrypt(enc.digest(text),
                    Base64.decode(key, Base64.NO_WRAP)), Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Fills an AccountTransportData for a credential request and submits it. It stops with a toast
     * when the XML payload is empty. It stops with no toast and no callback when device details or
     * the library token are missing. It also changes data.getAccount(): a blank OTP format becomes
     * NUM and a zero OTP length becomes 6.
     */
    public void prepareAccount(int mode, AccountTransportData data) {

        // Set before the early returns, so even a rejected call changes the mode reported with
        // later results.
        this.mode = mode;

        if (TextUtils.isEmpty(data.getXmlPayLoadString())) {
            Toast.makeText(context, "XML List Key API is not loaded.", Toast.LENGTH_LONG).show();
            return;
        }

        Configuration configuration = new Configuration();


        List<CredAllowed> allowedArr = new ArrayList<>();
        Account ac = data.getAccount();

        if (TextUtils.isEmpty(ac.getOtpFormat()))
            ac.setOtpFormat("NUM"); // default OTP format

        if (ac.getOtpLength() == 0)
            ac.setOtpLength(6); // default OTP length

        // Used only for the ATM PIN entry; every other entry here hard-codes NUM.
        String dType = ac.getdType() != null ? ac.getdType() : "NUM";

        // Modes 1 and 18 ask for MPIN only. Mode 2 asks for OTP then MPIN, plus an ATM PIN when
        // the format matches. Any other mode asks for MPIN and NMPIN, both with the account's
        // dLength. Example: mode 2 with OTP length 0 and format FORMAT02 gives three entries: OTP
        // of length 6, MPIN, then ATMPIN.
        switch (mode) {
            case 1:
            case 18:
                CredAllowed cred1 = new CredAllowed();
                cred1.setdLength(data.getAccount().getdLength());
                cred1.setType("PIN");
                cred1.setSubtype("MPIN");
                cred1.setdType("NUM");

                allowedArr.add(cred1);

                CredAllowedWrapper cw = new CredAllowedWrapper();
                cw.setCredAllowed(allowedArr);
                data.setCredAllowed(cw);
                break;
            case 2:

                CredAllowed credOtp = new CredAllowed();

                credOtp.setdLength(ac.getOtpLength());
                credOtp.setType("OTP");
                credOtp.setSubtype("OTP");
                credOtp.setdType(ac.getOtpFormat());

                CredAllowed credMpin = new CredAllowed();
                credMpin.setdLength(data.getAccount().getdLength());
                credMpin.setType("PIN");
                credMpin.setSubtype("MPIN");
                credMpin.setdType("NUM");

                allowedArr.add(credOtp);
                allowedArr.add(credMpin);

                // ATM PIN is only asked for the FORMAT2 format
                String format = ac.getAtmpinFormat();
                // Matching is exact and case-sensitive, so "format2" adds no ATM PIN entry;
                // atmpinlength is used as given, even when zero.
                if (format != null && (format.equals("FORMAT2") || format.equals("FORMAT02"))) {
                    int atmpinlen = ac.getAtmpinlength();
                    CredAllowed credAtmPin = new CredAllowed();
                    credAtmPin.setdLength(atmpinlen);
                    credAtmPin.setType("PIN");
                    credAtmPin.setSubtype("ATMPIN");
                    credAtmPin.setdType(dType);

                    allowedArr.add(credAtmPin);
                }

                CredAllowedWrapper cData = new CredAllowedWrapper();
                cData.setCredAllowed(allowedArr);
                data.setCredAllowed(cData);
                // Only this branch turns off OTP resend; the other branches keep the Configuration
                // defaults.
                configuration.setResendOTPFeature("false");

                break;
            default:
                CredAllowed cred3 = new CredAllowed();
                cred3.setdLength(data.getAccount().getdLength());
                cred3.setType("PIN");
                cred3.setSubtype("MPIN");
                cred3.setdType("NUM");

                CredAllowed cred4 = new CredAllowed();
                cred4.setdLength(data.getAccount().getdLength());
                cred4.setType("PIN");
                cred4.setSubtype("NMPIN");
                cred4.setdType("NUM");

                allowedArr.add(cred3);
                allowedArr.add(cred4);

                CredAllowedWrapper data3 = new CredAllowedWrapper();
                data3.setCredAllowed(allowedArr);
                data.setCredAllowed(data3);

                break;
        }

        if (data.getCredAllowedWrapper() == null) {
            return;
        }

        // Build Configuration
        configuration.setPayerBankName(data.getAccount().getBankName());
        configuration.setBackgroundColor("#FFFBE5");
        data.setConfiguration(configuration);


        String txnId = String.valueOf(data.getTxnId());
        DeviceDetails di = data.getDeviceDetails();
        if (di == null) {
            return;
        }

        Salt s = new Salt();
        s.setAppId(di.getApp());
        s.setDeviceId(di.getId());
        s.setMobileNumber(di.getMobile());
        s.setTxnId(txnId);
        data.setSalt(s);

        String trustStr = null;
        try {
            // The trust text is txnId, app, mobile and device id joined by AppConfig.SEPARATOR.
            // With a "|" separator that would read 42|app|999|dev. The token check runs after the
            // text is built and returns without submitting.
            StringBuilder sb = new StringBuilder(100);
            sb.append(txnId).append(AppConfig.SEPARATOR).append(di.getApp()).append(AppConfig.SEPARATOR).
                    append(di.getMobile()).append(AppConfig.SEPARATOR).append(di.getId());

            if(TextUtils.isEmpty(data.getCommonLibToken()))
                return;

            // encryptString returns null on failure, so trustStr can be null and is still stored
            // and submitted.
            trustStr = encryptString(sb.toString(), data.getCommonLibToken());

        } catch (Exception e) {
        }

        data.setTrustStr(trustStr);

        JSONArray input = new JSONArray();

        // Pairs the library shows beside the prompt: mobile, account holder name and masked
        // account number.
        List<NameValuePair> payInfo = new ArrayList<>();
        payInfo.add(new NameValuePair("mobile", di.getMobile()));
        payInfo.add(new NameValuePair("name", data.getAccount().getName()));
        payInfo.add(new NameValuePair("account", data.getAccount().getMaskedAccnumber()));

        data.setPayInfo(payInfo);

        submitWithService(mode, data);
    }


    /** Binds the service for the device (mode 4 only connects and hands the id back). */
    public void submitDeviceId(int mode, String deviceId) {
        submitWithService(mode, deviceId);
    }

    /**
     * The hash the NPCI library's registerApp checks: appId|mobile|deviceId, digested and
     * encrypted with the library token.
     */
    public static String generateRegistrationHash(String appId, String mobileNumber, String token, String deviceId) {
        // The parameter order differs from the text order: the token is third, but the text is
        // appId|mobile|deviceId. For example a, m, d gives "a|m|d".
        return encryptString(appId + "|" + mobileNumber + "|" + deviceId, token);
    }

    /**
     * While AppConfig.clServices is null, initService is called and the ServiceConnectionHandler
     * later acts on this mode and data. Once bound, mode 4 hands data straight to
     * callback.onServiceConnected and other modes dispatch at once. Because clServices is static,
     * a bind made by any instance serves all of them, and each call made before the bind completes
     * starts another initService.
     */
    public void submitWithService(int mode, Object data) {
        this.mode = mode;
        if (AppConfig.clServices == null) {
            CLServices.initService(context, new CommonLibService.ServiceConnectionHandler(mode, data));

        } else if (mode == 4) {
            callback.onServiceConnected(mode, data);
        } else {
            dispatchCredential(data);
        }
    }

    /**
     * Passes the bundle to the listener with the current mode whether or not it holds an error
     * entry. An error string is parsed as JSON for errorCode and errorText, and a parse failure is
     * only logged. A null bundle would throw on getString.
     */
    public final void handleResult(Bundle resultData) {

        String str = resultData.getString("error");

        if (str != null && !str.isEmpty()) {

            JSONObject obj = null;
            try {
                obj = new JSONObject(str);
                String code = obj.getString("errorCode");
                String msg = obj.getString("errorText");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.callback.onReceiveResult(mode, resultData);

        } else
            this.callback.onReceiveResult(mode, resultData);
    }

    /**
     * Builds a payment request: MPIN only, the payer's bank name, a salt and a trust string from
     * the first payee and the device, and display pairs. It then submits with data.getMode(). A
     * null token or XML payload stops with a toast; an empty one does not.
     */
    public void preparePayment(PayTransportData data) {
        if (data.getCommonLibToken() == null) {
            Toast.makeText(context, "CommonLibToken not present", Toast.LENGTH_SHORT).show();
            return;
        }

        if (data.getXmlPayLoadString() == null) {
            Toast.makeText(context, "XmlPayLoadString not present", Toast.LENGTH_SHORT).show();
            return;
        }

        this.mode = data.getMode();

        PayRequest req = data.getPayrequest();
        DeviceDetails di = data.getDeviceDetails();

        Account ac = req.getAc();

        CredAllowed cred = new CredAllowed();
        cred.setdLength(ac.getdLength());
        cred.setType("PIN");
        cred.setSubtype("MPIN");
        cred.setdType("NUM");

        List<CredAllowed> allowedArr = new ArrayList<>();
        allowedArr.add(cred);

        CredAllowedWrapper cw = new CredAllowedWrapper();
        cw.setCredAllowed(allowedArr);

        data.setCredAllowed(cw);

        // Build Configuration
        Configuration config = new Configuration();
        config.setPayerBankName(ac.getBankName());
        config.setBackgroundColor("#FFFBE5");
        data.setConfiguration(config);

        // Only the first payee feeds the salt and trust string; an empty payee list throws
        // IndexOutOfBoundsException.
        Payee payee = req.getPayees().get(0);

        PaymentSalt s = new PaymentSalt();
        s.setTxnId(req.getTxnId());
        s.setTxnAmount(payee.getBamount());
        s.setDeviceId(di.getId());
        s.setAppId(di.getApp());
        s.setMobileNumber(di.getMobile());
        s.setPayerAddr(req.getAc().getVpa());
        s.setPayeeAddr(payee.beneVpa);

        data.setSalt(s);

        String trustStr = null;
        try {
            // Order is amount|txnId|payerVpa|payeeVpa|app|mobile|id, for example
            // 10.00|T1|a@x|b@y|app|999|dev. These are the same values put into the salt above.
            StringBuilder sb = new StringBuilder(100);
            sb.append(payee.getBamount()).append("|").append(req.getTxnId()).append("|").append(req.getAc().getVpa()).append("|")
                    .append(payee.getBeneVpa()).append("|").append(di.getApp()).append("|").append(di.getMobile()).append("|").append(di.getId());
            trustStr = encryptString(sb.toString(), data.getCommonLibToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.setTrustStr(trustStr);

        List<NameValuePair> payInfo = new ArrayList<>();
        payInfo.add(new NameValuePair("payeeName", data.getPayeeName()));
        // The displayed amount comes from req.getAmount(), while the salt and trust string use the
        // payee's bamount.
        payInfo.add(new NameValuePair("txnAmount", req.getAmount()));
        payInfo.add(new NameValuePair("note", req.getRemarks()));
        payInfo.add(new NameValuePair("refId", req.getTxnId()));
        payInfo.add(new NameValuePair("account", req.getAc().getMaskedAccnumber()));

        data.setPayInfo(payInfo);

        submitWithService(mode, data);
    }

    /**
     * Follows the same steps as preparePayment for a MandateUpdateData, with some different
     * sources. The trust string takes device fields from getUpdateMandate().getDevice(), while the
     * salt reads data.getDeviceDetails(). The refId pair uses data.getTxnId(), while the salt and
     * trust string use the mandate's txnid.
     */
    public void prepareMandateUpdate(MandateUpdateData data) {

        if (data.getCommonLibToken() == null) {
            Toast.makeText(context, "CommonLibToken not present", Toast.LENGTH_SHORT).show();
            return;
        }

        if (data.getXmlPayLoadString() == null) {
            Toast.makeText(context, "XmlPayLoadString not present", Toast.LENGTH_SHORT).show();
            return;
        }

        this.mode = data.getMode();

        DeviceDetails di = data.getUpdateMandate().getDevice();

        Account ac = data.getSourceAccount();

        CredAllowed cred = new CredAllowed();
        cred.setdLength(ac.getdLength());
        cred.setType("PIN");
        cred.setSubtype("MPIN");
        cred.setdType("NUM");

        List<CredAllowed> allowedArr = new ArrayList<>();
        allowedArr.add(cred);

        CredAllowedWrapper cw = new CredAllowedWrapper();
        cw.setCredAllowed(allowedArr);

        data.setCredAllowed(cw);

        // Build Configuration
        Configuration config = new Configuration();
        config.setPayerBankName(ac.getBankName());
        config.setBackgroundColor("#FFFBE5");
        data.setConfiguration(config);

        PaymentSalt s = new PaymentSalt();
        s.setTxnId(data.getUpdateMandate().getTxnid());
        s.setTxnAmount(data.getAmount());
        s.setDeviceId(data.getDeviceDetails().getId());
        s.setAppId(data.getDeviceDetails().getApp());
        s.setMobileNumber(data.getDeviceDetails().getMobile());
        s.setPayerAddr(data.getSourceAccount().getVpa());
        s.setPayeeAddr(data.getPayeeVpa());

        data.setSalt(s);

        String trustStr = null;
        try {
            StringBuilder sb = new StringBuilder(100);
            // Same field order as the payment trust text, with the mandate amount, mandate txnid,
            // source account VPA and payee VPA.
            sb.append(data.getAmount()).append("|").append(data.getUpdateMandate().getTxnid()).append("|").append(data.getSourceAccount().getVpa()).append("|")
                    .append(data.getPayeeVpa()).append("|").append(di.getApp()).append("|").append(di.getMobile()).append("|").append(di.getId());
            trustStr = encryptString(sb.toString(), data.getCommonLibToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.setTrustStr(trustStr);

        List<NameValuePair> payInfo = new ArrayList<>();
        payInfo.add(new NameValuePair("payeeName", data.getPayeeName()));
        payInfo.add(new NameValuePair("txnAmount", data.getAmount()));
        payInfo.add(new NameValuePair("note", data.getRemark()));
        payInfo.add(new NameValuePair("refId", data.getTxnId()));
        payInfo.add(new NameValuePair("account", data.getSourceAccount().getMaskedAccnumber()));

        data.setPayInfo(payInfo);

        submitWithService(mode, data);
    }

    /**
     * Casts data by mode. Modes 1, 2, 3 and 18 expect AccountTransportData; 5, 6, 9, 11, 12, 14,
     * 16 and 17 expect PayTransportData; 13 expects MandateUpdateData; 15 expects LibInitParams. A
     * mismatched type throws ClassCastException, and any other mode does nothing.
     * AppConfig.clServices must already be bound, or the call throws NullPointerException.
     */
    public void dispatchCredential(Object data) {

        Gson g = new Gson();

        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 18:

                AccountTransportData accountTransportData = (AccountTransportData) data;
                String credStr = g.toJson(accountTransportData.getCredAllowedWrapper());
                String configStr = g.toJson(accountTransportData.getConfiguration());
                String saltStr = g.toJson(accountTransportData.getSalt());
                String payInfoStr = g.toJson(accountTransportData.getPayInfo());

                // Account requests pass their strings untrimmed with the fixed locale en_US; the
                // answer arrives later through resultReceiver.
                AppConfig.clServices.getCredential("NPCI", accountTransportData.getXmlPayLoadString(),
                        credStr, configStr, saltStr, payInfoStr, accountTransportData.getTrustStr(), "en_US", resultReceiver);
                break;

            case 5:
            case 6:
            case 9:
            case 11:
            case 12:
            case 14:
            case 16:
            case 17:

                PayTransportData paymentTransportData = (PayTransportData) data;
                credStr = g.toJson(paymentTransportData.getCredAllowedWrapper());
                configStr = g.toJson(paymentTransportData.getConfiguration());
                saltStr = g.toJson(paymentTransportData.getSalt());
                payInfoStr = g.toJson(paymentTransportData.getPayInfo());

                // Every string is trimmed here, so a null XML payload or trust string throws
                // NullPointerException before the library is called.
                AppConfig.clServices.getCredential("NPCI",
                        paymentTransportData.getXmlPayLoadString().trim(),
                        credStr.trim(),
                        configStr.trim(), saltStr.trim(), payInfoStr.trim(), paymentTransportData.getTrustStr().toString().trim(),
                        "en_US", resultReceiver);
                break;

            case 13:

                MandateUpdateData mandateUpdateData = (MandateUpdateData) data;
                credStr = g.toJson(mandateUpdateData.getCredAllowedWrapper());
                configStr = g.toJson(mandateUpdateData.getConfiguration());
                saltStr = g.toJson(mandateUpdateData.getSalt());
                payInfoStr = g.toJson(mandateUpdateData.getPayInfo());

                AppConfig.clServices.getCredential("NPCI",
                        mandateUpdateData.getXmlPayLoadString().trim(),
                        credStr.trim(), configStr.trim(),
                        saltStr.trim(), payInfoStr.trim(), mandateUpdateData.getTrustStr().toString().trim(),
                        mandateUpdateData.getLanguage(), resultReceiver);
                break;

            case 15:

                // re-USE as transport for challenge data
                OliveUpiManager.LibInitParams params = (OliveUpiManager.LibInitParams) data;

                // The challenge is fetched synchronously with type "initial" and written back into
                // the same params object. That object is returned through onReceiveResult, while
                // the first-bind path returns it through onServiceConnected.
                String challenge = AppConfig.clServices.getChallenge("initial", params.getIdentifier());

                params.setData(challenge);
                this.callback.onReceiveResult(mode, params);
                break;

            default:
                break;
        }
    }

    /**
     * onServiceConnected fires for mode 4 and, on a first bind, for mode 15. onReceiveResult
     * carries library result bundles, and mode 15 challenges when the library is already bound.
     */
    public interface ResultListener {
        void onReceiveResult(int mode, Object data);

        void onServiceConnected(int mode, Object data);
    }

    /**
     * Carries one request's mode and payload across the asynchronous bind. As an inner class it
     * reaches the outer callback and mode.
     */
    public class ServiceConnectionHandler implements ServiceConnectionStatusNotifier {
        public int mode;
        public Object payload;

        public ServiceConnectionHandler(int mode, Object data) {
            this.mode = mode;
            this.payload = data;
        }

        @Override
        public void serviceConnected(CLServices service) {
            // Stored before branching, so later submits from any instance skip binding.
            AppConfig.clServices = service;

            if (mode == 4) {

                callback.onServiceConnected(mode, payload);

            } else if (mode == 15) {

                // re-USE as transport
                OliveUpiManager.LibInitParams params = (OliveUpiManager.LibInitParams) payload;

                String challenge = AppConfig.clServices.getChallenge("initial", params.getIdentifier());
                params.setData(challenge);

                callback.onServiceConnected(mode, params);

            } else {
                // dispatchCredential switches on the outer instance's mode, so restore this
                // handler's copy first.
                CommonLibService.this.mode = mode;
                dispatchCredential(payload);
            }
        }

        @Override
        public void serviceDisconnected() {
            // Clearing the shared instance makes the next submitWithService bind again before
            // dispatching.
            AppConfig.clServices = null;
        }
    }
}
