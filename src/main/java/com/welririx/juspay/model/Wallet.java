/*
 * Models a customer's payment wallet and exposes the wallet endpoints as static asynchronous
 * calls. Each call first checks its required string arguments, then builds a path and an optional
 * parameter map and hands them to the inherited makeServiceCall with a listener. That listener
 * turns the JSON response back into a Wallet, WalletList or TopupResponse through
 * createEntityFromResponse and forwards it, or the error, to the caller's OnResponse. Instances
 * can also cross Android components as Parcelables, and the SerializedName annotations let Gson
 * fill the balance fields from either key spelling.
 */
package com.welririx.juspay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welririx.juspay.exception.InvalidRequestException;
import com.welririx.utils.UtilityMethods;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Wallet extends JuspayEntity implements Parcelable {
    private String id;
    private String object;
    private String wallet;
    private String token;
    private boolean linked;
    /**
     * Gson reads this from a key named currentBalance or, failing that, current_balance; it stays
     * a String and is only parsed when getCurrentBalance is called.
     */
    @SerializedName(alternate = "current_balance", value = "currentBalance")
    private String currentBalance;
    /**
     * Same two-key mapping as currentBalance, here for lastRefreshed or last_refreshed.
     */
    @SerializedName(alternate = "last_refreshed", value = "lastRefreshed")
    private String lastRefreshed;
    private String mobile_number;
    private String gatewayReferenceId;
    private boolean eligible;
    private boolean eligibleChecked;
    private boolean isPendingDues;

    /**
     * Lets Android rebuild single Wallets and Wallet arrays from a Parcel; createFromParcel
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        public Wallet createFromParcel(Parcel source) {
            return new Wallet(source);
        }

        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };

    /**
     * Reads the parent's state through super(in) first, then each field in exactly the order
     * writeToParcel writes them. Reordering either side without the other shifts every later
     * value.
     */
    protected Wallet(Parcel in) {
        super(in);
        this.id = in.readString();
        this.object = in.readString();
        this.wallet = in.readString();
        this.token = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        this.linked = in.readByte() != 0;
        this.currentBalance = in.readString();
        this.mobile_number = in.readString();
        this.gatewayReferenceId = in.readString();
        this.eligible = in.readByte() != 0;
        this.eligibleChecked = in.readByte() != 0;
        this.isPendingDues = in.readByte() != 0;
    }

    /**
     * Writes each boolean as 1 for true and 0 for false. The write order here is the contract that
     * the Parcel constructor relies on.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.object);
        dest.writeString(this.wallet);
        dest.writeString(this.token);
        dest.writeByte((byte) (this.linked ? 1 : 0));
        dest.writeString(this.currentBalance);
        dest.writeString(this.mobile_number);
        dest.writeString(this.gatewayReferenceId);
        dest.writeByte((byte) (this.eligible ? 1 : 0));
        dest.writeByte((byte) (this.eligibleChecked ? 1 : 0));
        dest.writeByte((byte) (this.isPendingDues ? 1 : 0));
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Shorthand that passes null RequestOptions to the full list overload; every no-options
     * overload below works the same way.
     */
    public static void list(String customerId, final JuspayEntity.OnResponse<WalletList> onResponse) {
        list(customerId, null, onResponse);
    }

    /**
     * Fetches all wallets of a customer, for example /customers/c1/wallets for customerId "c1". A
     * null or empty customerId makes no request and reports InvalidRequestException instead. With
     * a null callback, every outcome, including that rejection, is dropped without any signal.
     */
    public static void list(String customerId, RequestOptions options, final JuspayEntity.OnResponse<WalletList> onResponse) {
        if (customerId != null && !customerId.equals("")) {
            // Sends a null parameter map and 0, whereas the calls that carry parameters pass a map
            // and 1.
            makeServiceCall("/customers/" + customerId + "/wallets", null, 0, options, new JuspayEntity.OnResponseListener() {
                public void onResponse(JSONObject response) {
                    // The response object is turned back into a string and parsed as a WalletList,
                    // not a single Wallet.
                    WalletList walletList = JuspayEntity.createEntityFromResponse(response.toString(), WalletList.class);
                    if (onResponse != null) {
                        onResponse.onSuccess(walletList);
                    }

                }

                public void onError(Exception exception) {
                    if (onResponse != null) {
                        onResponse.onError(exception);
                    }

                }
            });
        } else if (onResponse != null) {
            onResponse.onError(new InvalidRequestException());
        }
    }

    public static void refresh(String customerId, final JuspayEntity.OnResponse<WalletList> onResponse) {
        refresh(customerId, null, onResponse);
    }

    /**
     * Uses the same validation and callback handling as list, but targets the refresh-balances
     * path under the customer and also yields a WalletList.
     */
    public static void refresh(String customerId, RequestOptions options, final JuspayEntity.OnResponse<WalletList> onResponse) {
        if (customerId != null && !customerId.equals("")) {
            makeServiceCall("/customers/" + customerId + "/wallets/refresh-balances", null, 0, options, new JuspayEntity.OnResponseListener() {
                public void onResponse(JSONObject response) {
                    WalletList walletList = JuspayEntity.createEntityFromResponse(response.toString(), WalletList.class);
                    if (onResponse != null) {
                        onResponse.onSuccess(walletList);
                    }

                }

                public void onError(Exception exception) {
                    if (onResponse != null) {
                        onResponse.onError(exception);
                    }

                }
            });
        } else if (onResponse != null) {
            onResponse.onError(new InvalidRequestException());
        }
    }

    public static void refreshByWalletId(String walletId, final JuspayEntity.OnResponse<Wallet> onResponse) {
        refreshByWalletId(walletId, null, onResponse);
    }

    /**
     * Refreshes one wallet by id. The command rides in the path's query string rather than in
     * params, so the map is sent empty; walletId "w1" gives /wallets/w1?command=refresh.
     */
    public static void refreshByWalletId(String walletId, RequestOptions options, final JuspayEntity.OnResponse<Wallet> onResponse) {
        if (walletId != null && !walletId.equals("")) {
            Map<String, String> params = new HashMap();
            makeServiceCall("/wallets/" + walletId + "?command=refresh", params, 1, options, new JuspayEntity.OnResponseListener() {
                public void onResponse(JSONObject response) {
                    Wallet wallet = JuspayEntity.createEntityFromResponse(response.toString(), Wallet.class);
                    if (onResponse != null) {
                        onResponse.onSuccess(wallet);
                    }

                }

                public void onError(Exception exception) {
                    if (onResponse != null) {
                        onResponse.onError(exception);
                    }

                }
            });
        } else if (onResponse != null) {
            onResponse.onError(new InvalidRequestException());
        }
    }

    public static void create(String customerId, String gateway, final JuspayEntity.OnResponse<Wallet> onResponse) {
        create(customerId, gateway, null, onResponse);
    }

    /**
     * Adds a wallet on the named gateway for a customer. Both customerId and gateway must be
     * non-null and non-empty, or the callback gets InvalidRequestException and no request is made.
     */
    public static void create(String customerId, String gateway, RequestOptions options, final JuspayEntity.OnResponse<Wallet> onResponse) {
        if (customerId != null && !customerId.equals("") && gateway != null && !gateway.equals("")) {
            Map<String, String> params = new HashMap();
            // The gateway is the only parameter sent; the customer is identified by the path
            // alone.
            params.put("gateway", gateway);
            makeServiceCall("/customers/" + customerId + "/wallets", params, 1, options, new JuspayEntity.OnResponseListener() {
                public void onResponse(JSONObject response) {
                    Wallet wallet = JuspayEntity.createEntityFromResponse(response.toString(), Wallet.class);
                    if (onResponse != null) {
                        onResponse.onSuccess(wallet);
                    }

                }

                public void onError(Exception exception) {
                    if (onResponse != null) {
                        onResponse.onError(exception);
                    }

                }
            });
        } else if (onResponse != null) {
            onResponse.onError(new InvalidRequestException());
        }
    }

    public static void createAndAuthenticate(String customerId, String gateway, final JuspayEntity.OnResponse<Wallet> onResponse) {
        createAndAuthenticate(customerId, gateway, null, onResponse);
    }

    /**
     * Works like create but also sends command=authenticate, so adding the wallet and starting
     * authentication happen in one request.
     */
    public static void createAndAuthenticate(String customerId, String gateway, RequestOptions options, final JuspayEntity.OnResponse<Wallet> onResponse) {
        if (customerId != null && !customerId.equals("") && gateway != null && !gateway.equals("")) {
            Map<String, String> params = new HashMap();
            params.put("gateway", gateway);
            params.put("command", "authenticate");
            makeServiceCall("/customers/" + customerId + "/wallets", params, 1, options, new JuspayEntity.OnResponseListener() {
                public void onResponse(JSONObject response) {
                    Wallet wallet = JuspayEntity.createEntityFromResponse(response.toString(), Wallet.class);
                    if (onResponse != null) {
                        onResponse.onSuccess(wallet);
                    }

                }

                public void onError(Exception exception) {
                    if (onResponse != null) {
                        onResponse.onError(exception);
                    }

                }
            });
        } else if (onResponse != null) {
            onResponse.onError(new InvalidRequestException());
        }
    }

    public static void authenticate(String walletId, final JuspayEntity.OnResponse<Wallet> onResponse) {
        authenticate(walletId, null, onResponse);
    }

    /**
     * Starts authentication of an existing wallet by sending command=authenticate to
     * /wallets/{walletId}; the response is parsed as the updated Wallet.
     */
    public static void authenticate(String walletId, RequestOptions options, final JuspayEntity.OnResponse<Wallet> onResponse) {
        if (walletId != null && !walletId.equals("")) {
            Map<String, String> params = new HashMap();
            params.put("command", "authenticate");
            makeServiceCall("/wallets/" + walletId, params, 1, options, new JuspayEntity.OnResponseListener() {
                public void onResponse(JSONObject response) {
                    Wallet wallet = JuspayEntity.createEntityFromResponse(response.toString(), Wallet.class);
                    if (onResponse != null) {
                        onResponse.onSuccess(wallet);
                    }

                }

                public void onError(Exception exception) {
                    if (onResponse != null) {
                        onResponse.onError(exception);
                    }

                }
            });
        } else if (onResponse != null) {
            onResponse.onError(new InvalidRequestException());
        }
    }

    public static void link(String walletId, String otp, final JuspayEntity.OnResponse<Wallet> onResponse) {
        link(walletId, otp, null, onResponse);
    }

    /**
     * Links a wallet using a one-time password. Both walletId and otp must be non-empty, and the
     * otp goes in the parameters alongside command=link.
     */
    public static void link(String walletId, String otp, RequestOptions options, final JuspayEntity.OnResponse<Wallet> onResponse) {
        if (walletId != null && !walletId.equals("") && otp != null && !otp.equals("")) {
            Map<String, String> params = new HashMap();
            params.put("otp", otp);
            params.put("command", "link");
            makeServiceCall("/wallets/" + walletId, params, 1, options, new JuspayEntity.OnResponseListener() {
                public void onResponse(JSONObject response) {
                    Wallet wallet = JuspayEntity.createEntityFromResponse(response.toString(), Wallet.class);
                    if (onResponse != null) {
                        // A linked wallet comes back with both id and wallet set; otherwise report the failure
                        if (wallet.getId() != null && wallet.getWallet() != null) {
                            onResponse.onSuccess(wallet);
                        } else if (response.has("error_message")) {
                            onResponse.onError(new Exception(response.optString("error_message", "")));
                        } else {
                            onResponse.onError(new Exception("Invalid OTP or Phone No entered."));
                        }
                    }

                }

                public void onError(Exception exception) {
                    if (onResponse != null) {
                        onResponse.onError(exception);
                    }

                }
            });
        } else if (onResponse != null) {
            onResponse.onError(new InvalidRequestException());
        }
    }

    /**
     * Starts a top-up of the wallet; this method has no overload without RequestOptions. Only
     * walletId and returnUrl are validated. The amount and topupTxnId go into the HashMap exactly
     * as given, null included.
     */
    public static void topup(String walletId, String amount, String topupTxnId, String returnUrl, RequestOptions options, final JuspayEntity.OnResponse<TopupResponse> onResponse) {
        if (walletId != null && !walletId.equals("") && returnUrl != null && !returnUrl.equals("")) {
            Map<String, String> params = new HashMap();
            params.put("amount", amount);
            params.put("topup_txn_id", topupTxnId);
            params.put("return_url", returnUrl);
            makeServiceCall("/wallets/" + walletId + "/topup", params, 1, options, new JuspayEntity.OnResponseListener() {
                public void onResponse(JSONObject response) {
                    // The reply is parsed as a TopupResponse rather than a Wallet.
                    TopupResponse topupResponse = JuspayEntity.createEntityFromResponse(response.toString(), TopupResponse.class);
                    if (onResponse != null) {
                        onResponse.onSuccess(topupResponse);
                    }

                }

                public void onError(Exception exception) {
                    if (onResponse != null) {
                        onResponse.onError(exception);
                    }

                }
            });
        } else if (onResponse != null) {
            onResponse.onError(new InvalidRequestException());
        }
    }

    public static void delink(String walletId, final JuspayEntity.OnResponse<Wallet> onResponse) {
        delink(walletId, null, onResponse);
    }

    /**
     * Unlinks a wallet by sending command=delink to /wallets/{walletId}; an empty or null id is
     * rejected like in the other calls.
     */
    public static void delink(String walletId, RequestOptions options, final JuspayEntity.OnResponse<Wallet> onResponse) {
        if (walletId != null && !walletId.equals("")) {
            Map<String, String> params = new HashMap();
            params.put("command", "delink");
            makeServiceCall("/wallets/" + walletId, params, 1, options, new JuspayEntity.OnResponseListener() {
                public void onResponse(JSONObject response) {
                    Wallet wallet = JuspayEntity.createEntityFromResponse(response.toString(), Wallet.class);
                    if (onResponse != null) {
                        onResponse.onSuccess(wallet);
                    }

                }

                public void onError(Exception exception) {
                    if (onResponse != null) {
                        onResponse.onError(exception);
                    }

                }
            });
        } else if (onResponse != null) {
            onResponse.onError(new InvalidRequestException());
        }
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObject() {
        return this.object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getWallet() {
        return this.wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Parses the stored string through UtilityMethods.parseDouble on every call. The balance is
     * kept exactly as the JSON gave it and is only converted when read.
     */
    public double getCurrentBalance() {
        return UtilityMethods.parseDouble(this.currentBalance);
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getLastRefreshed() {
        return this.lastRefreshed;
    }

    public void setLastRefreshed(String lastRefreshed) {
        this.lastRefreshed = lastRefreshed;
    }

    public boolean getLinked() {
        return this.linked;
    }

    /**
     * Takes a boxed Boolean that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setLinked(Boolean linked) {
        this.linked = linked;
    }

    public boolean isEligible() {
        return this.eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public boolean isEligibleChecked() {
        return this.eligibleChecked;
    }

    public void setEligibleChecked(boolean eligibleChecked) {
        this.eligibleChecked = eligibleChecked;
    }

    public boolean isPendingDues() {
        return this.isPendingDues;
    }

    public void setPendingDues(boolean pendingDues) {
        this.isPendingDues = pendingDues;
    }
}
