package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The UPI client's stored session: device and app ids, the customer's mobile number, the NPCI
 * library token and the last transaction.
 */
public class SessionPrefs {
    private static final String NAME = "olive_upi_session";
    private static SessionPrefs instance;
    private final SharedPreferences prefs;

    private SessionPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SessionPrefs getInstance(Context context) {
        if (instance == null) instance = new SessionPrefs(context);
        return instance;
    }

    private String get(String key) { return prefs.getString(key, null); }

    private void put(String key, String value) { prefs.edit().putString(key, value).apply(); }

    public String getAppId() { return get("app_id"); }
    public void setAppId(String appId) { put("app_id", appId); }
    public String getDeviceId() { return get("device_id"); }
    public void setDeviceId(String deviceId) { put("device_id", deviceId); }
    public String getTxnId() { return get("txn_id"); }
    public void setPendingTxnId(String txnId) { put("txn_id", txnId); }
    public void setTxnId(String txnId) { put("txn_id", txnId); }
    public void setCustName(String custName) { put("cust_name", custName); }
    public void setCmidAndName(String cmid, String name) { put("cmid", cmid); put("cust_name", name); }
    public String getPayDataJson() { return get("pay_data"); }
    public void setPayDataJson(String json) { put("pay_data", json); }
    public void clearPayData() { prefs.edit().remove("pay_data").apply(); }

    /** Stores the token expiry, in seconds from now. */
    public void setTokenExpiry(int seconds) {
        prefs.edit().putLong("token_expiry", System.currentTimeMillis() + seconds * 1000L).apply();
    }
    public String getMobileNumber() { return get("mobile_number"); }
    public void setMobileNumber(String mobileNumber) { put("mobile_number", mobileNumber); }
    public String getCommonLibToken() { return get("common_lib_token"); }
    public String getXmlPayload() { return get("xml_payload"); }
    public void setPayloadKey(String payloadKey) { put("xml_payload", payloadKey); }
    public String getRegType() { return get("reg_type") == null ? AppConfig.REGISTRATION_TYPE : get("reg_type"); }
    public void setRegistrationData(String data) { put("registration_data", data); }
    public void setStatus(String status) { put("status", status); }
    public int getLibVersion() { return prefs.getInt("lib_version", 0); }

    public boolean isHandshakeDone() { return prefs.getBoolean("handshake_done", false); }
    public void setHandshakeDone(boolean done) { prefs.edit().putBoolean("handshake_done", done).apply(); }
    public void setHandshakeDone(Boolean done) { setHandshakeDone(done != null && done); }

    /** A session is active while the stored token expiry lies in the future. */
    public boolean isSessionActive() { return prefs.getLong("token_expiry", 0) > System.currentTimeMillis(); }

    public void clear() { prefs.edit().clear().apply(); }
}
