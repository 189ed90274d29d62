/*
 * Acts as a singleton front end for a UPI payments SDK on Android. Public methods build request
 * models from their arguments and from session values in SessionPrefs. Each request is either sent
 * straight through UpiApiService or first handed to CommonLibService to collect PIN credentials.
 * Credential bundles come back to onReceiveResult under the same mode number that was passed in;
 * that method completes the request kept in a field and sends it. Server results arrive in
 * onSuccessResponse or onFailureResponse, which forward them to the registered
 * OliveUpiEventListener and sometimes start the next step of a chain. Mobile binding sends an SMS
 * with a random code to a long code, then waits on sent and delivered broadcasts and a 20-second
 * timer before asking the server for the number, so getInstance and setListener must run first and
 * one flow should finish before another of its kind starts.
 */
package com.calbedor.upi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.AcRequest;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.AccountOTPRequest;
import com.calbedor.upi.transport.model.AccountTransportData;
import com.calbedor.upi.transport.model.AcctUpdateReq;
import com.calbedor.upi.transport.model.AddressRequest;
import com.calbedor.upi.transport.model.AuthorizeMandate;
import com.calbedor.upi.transport.model.BRequest;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.BeneVpa;
import com.calbedor.upi.transport.model.BeneVpaCreate;
import com.calbedor.upi.transport.model.BeneVpaUpdate;
import com.calbedor.upi.transport.model.ChangeCredReq;
import com.calbedor.upi.transport.model.CheckStatus;
import com.calbedor.upi.transport.model.Collect;
import com.calbedor.upi.transport.model.CollectBeneBlockSdk;
import com.calbedor.upi.transport.model.CollectPayRequest;
import com.calbedor.upi.transport.model.Cred;
import com.calbedor.upi.transport.model.CustomerAcRequest;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.calbedor.upi.transport.model.CustomerListVpa;
import com.calbedor.upi.transport.model.Data;
import com.calbedor.upi.transport.model.Deregister;
import com.calbedor.upi.transport.model.DeviceDetails;
import com.calbedor.upi.transport.model.GetMandate;
import com.calbedor.upi.transport.model.HealthCheck;
import com.calbedor.upi.transport.model.InitiateMandate;
import com.calbedor.upi.transport.model.IntentData;
import com.calbedor.upi.transport.model.LimitCheckReq;
import com.calbedor.upi.transport.model.ListBeneBlock;
import com.calbedor.upi.transport.model.MandateExecute;
import com.calbedor.upi.transport.model.MandateTransactionData;
import com.calbedor.upi.transport.model.MandateUpdateData;
import com.calbedor.upi.transport.model.MandatesVo;
import com.calbedor.upi.transport.model.PayRequest;
import com.calbedor.upi.transport.model.PayTransportData;
import com.calbedor.upi.transport.model.Payee;
import com.calbedor.upi.transport.model.PayerInfo;
import com.calbedor.upi.transport.model.PendingReqVo;
import com.calbedor.upi.transport.model.PendingReqVoInput;
import com.calbedor.upi.transport.model.ProfileVpa;
import com.calbedor.upi.transport.model.QueryHistory;
import com.calbedor.upi.transport.model.QueryList;
import com.calbedor.upi.transport.model.RecurrenceAuthorization;
import com.calbedor.upi.transport.model.RegMapperRequest;
import com.calbedor.upi.transport.model.RegRequest;
import com.calbedor.upi.transport.model.Registration;
import com.calbedor.upi.transport.model.ReqActivationStatus;
import com.calbedor.upi.transport.model.ReqActivationVo;
import com.calbedor.upi.transport.model.ReqComplientVo;
import com.calbedor.upi.transport.model.ReqMandateTxn;
import com.calbedor.upi.transport.model.SetVpa;
import com.calbedor.upi.transport.model.SetVpaRequest;
import com.calbedor.upi.transport.model.TokenResponse;
import com.calbedor.upi.transport.model.TranHistory;
import com.calbedor.upi.transport.model.TxnList;
import com.calbedor.upi.transport.model.UpdateMandate;
import com.calbedor.upi.transport.model.UpdateMandateRequest;
import com.calbedor.upi.transport.model.UpdatedMandate;
import com.calbedor.upi.transport.model.ValQrRequest;
import com.calbedor.upi.transport.model.ValQrResponse;
import com.calbedor.upi.transport.model.VpaRemove;
import com.calbedor.upi.transport.model.VpaVerify;
import com.calbedor.upi.transport.model.lib.PaymentSalt;
import com.calbedor.upi.transport.model.sdk.CustomerProfileTempBean;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.calbedor.upi.transport.model.sdk.SessionParams;
import com.calbedor.upi.transport.model.sdk.TokenInput;
import com.calbedor.upi.transport.model.sdk.TokenOutput;
import com.calbedor.upi.transport.service.CommonLibService;
import com.olivelib.upi.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiDialogs;
import unnamed.SessionPrefs;
import unnamed.UpiUtils;
import unnamed.DummyResponses;
import unnamed.AppConfig;
import unnamed.UpiApiService;
import unnamed.ServiceCallback;
import core.CryptoHelper;
import unnamed.Encryptor;

/**
 * Implements both callback interfaces and passes itself to the service and library objects. Their
 * asynchronous results return to this object, which dispatches on the integer request type.
 */
public class OliveUpiManager implements ServiceCallback,
		CommonLibService.ResultListener {

	/**
	 * Holds the single instance. activity and prefManager are static and replaced by every
	 * getInstance call, so later requests, dialogs and callbacks use the Activity passed most
	 * recently.
	 */
	private static OliveUpiManager manager;
	private static Activity activity;
	/**
	 * Set by the last request method that built a device description. onReceiveResult reuses it
	 * for regRequest, payRequest, bRequest and updateMandate, so the method that started a
	 * credential flow must be the last one to set it.
	 */
	private DeviceDetails deviceDetails;
	private String deviceId;
	private String password;

	private static SessionPrefs prefManager;
	/**
	 * Created by activateAccount. Case 7 of onSuccessResponse reads its account, and credential
	 * callback type 2 adds the MPIN, ATM PIN and OTP creds before sending it, so activateAccount
	 * must run before either.
	 */
	private RegRequest regRequest;
	/**
	 * Filled by createMandateRequest and completed with creds and device only when credential
	 * callback type 9 arrives.
	 */
	public InitiateMandate initiateMandate;
	/**
	 * Copied from AppConfig.sharedAppId when the instance is created. initiateSDK overwrites both
	 * the shared value and this field when the handshake carries an app id.
	 */
	public String appId = AppConfig.sharedAppId;
	private LimitCheckReq limitCheckReq;

	/**
	 * Replaced by most credential flows. initCommonLib keeps an existing instance only on the path
	 * where the library handle already exists.
	 */
	private CommonLibService commonLibManager;
	public CheckStatus checkStatus;
	public String sim1;
	public String sim2;
	public List<String> mobileNumbers;
	/**
	 * Set only by initiatePay. The other payment builders use a local Payee with the same name.
	 */
	public Payee dest;
	/**
	 * Counts retry presses in showRetryOption. The dialog is shown only while the count is below
	 * 3, so a user gets at most three retries from it.
	 */
	private int currentRetry;
	public UpdateMandate updateMandate;
	/**
	 * Built by declineApproveMandate. In the APPROVE path, credential callback type 11 fills
	 * customer, txn id, UMN, device, account and creds before sending it.
	 */
	private AuthorizeMandate authorizeMandateRequest;
	/**
	 * Receives forwarded results. Many callback branches call it without a null check, so
	 * setListener must be called before any request whose result can come back.
	 */
	private OliveUpiEventListener listener;

	/**
	 * Carries the UMN between declineApproveMandate or updateMandate and the credential callback.
	 * Type 11 reads its UMN and generates a new one if it is empty.
	 */
	private MandateTransactionData transactionData1;
	/**
	 * Index of the selected radio button in the SIM dialog. It indexes the subscription list
	 * directly and is reset to 0 each time the dialog is built.
	 */
	public int checkedId = 0;
	/**
	 * These action strings serve both as the PendingIntent actions and as the receivers'
	 * IntentFilter actions, so the two must stay identical for the callbacks to arrive.
	 */
	private String SENT = "SMS_SENT";
	private String DELIVERED = "SMS_DELIVERED";

	private final int STATE_SMS_SENT = 1;

	private final int STATE_SMS_SENT_FAILED = 2;
	private final int STATE_SMS_DELEVERED = 3;
	private final int STATE_SMS_DELEVERED_FAILED = 4;

	/**
	 * Written by the two SMS receivers. The timer's onFinish reads it to choose between the retry
	 * dialog and asking the server, and the retry button reads it to choose between
	 * getMobileNumber and sending a new SMS.
	 */
	private int smsSentStatus;

	public PayTransportData payData;
	private PayRequest payRequest;

	/**
	 * The code sent in the SMS, built as "pp" plus a suffix from UpiApiService. getMobileNumber
	 * reads the copy in AppConfig.sessionRandom rather than this field.
	 */
	private String randomNum;
	/**
	 * Long code chosen for the last SMS. Sms compares a new draw against it, and sendSmsRetry
	 * overwrites it from mobileNumbers.
	 */
	public String long_code = null;
	/**
	 * Index of the last drawn long code, -1 before any draw. Sms uses it to avoid sending to the
	 * same number twice in a row.
	 */
	public int previousIndex = -1;

	/**
	 * Long codes from the health check, split on commas. Arrays.asList returns a fixed-size list,
	 * so entries cannot be added or removed later.
	 */
	public List<String> mobNumberList = null;
	/**
	 * Null until a health check result sets it. Sms treats a null keyword as "registration data
	 * not loaded yet" and requests it instead of sending.
	 */
	public String keyword = null;
	public boolean isSendSmsFirst = false;
	/**
	 * Cursor into mobileNumbers for sendSmsRetry. It wraps to 0 when it reaches the list size.
	 */
	public int count = 0;

	public PendingReqVo pendingReqVo;
	public RecurrenceAuthorization recurrenceAuthorization;
	public ReqActivationVo reqActivationVo;
	public UpdatedMandate updatedMandate;
	public SDKHandshake sdkHandshake;
	public TokenInput tokenInput;
	/**
	 * Generated fresh by getMobileNumber and getMobileNumberSkipBind and embedded in the encrypted
	 * plaintext. getData uses the same value as the decryption secret, so getData only works after
	 * one of those calls has run.
	 */
	private String key;
	private BRequest bRequest;
	public ReqComplientVo reqComplientVo;
	public Registration registration;
	public String custName;
	private CountDownTimer timer;
	public ChangeCredReq changeCredReq;
	/**
	 * Keeps the mode and payload of the action that waits on the library service.
	 * onServiceConnected and case 4 of onSuccessResponse read them back to resume it, and
	 * credential type 15 reads its token.
	 */
	public LibInitParams initLib;

	public static final int SDK_HANDSHAKE_MOB_REG_DONE = 6;
	public static final int SDK_HANDSHAKE_MOB_REG = 7;
	public static final int MOB_WITHOUT_SKIP_BIND = 8;
	public static final int MOB_SKIP_BIND = 9;
	public static final int CHECK_VPA_AVAILABILITY = 5;
	public static final int VPA_SUGGESTION = 4;
	public static final int MANDATE_APPROVE = 2;
	public static final int MANDATE_DECLINE = 3;
	public static final int UPDATE_MANDATE_PAYEE = 0;
	public static final int UPDATE_MANDATE_PAYER = 1;

	private boolean timerStarted;
	/**
	 * Guards the receiver pair. Android's unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered, and this flag keeps repeated register and unregister calls
	 * from doing that.
	 */
	private boolean smsReceiversRegistered;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private OliveUpiManager() {
	}

	/**
	 * Converts jsonData and key into bytes with CryptoHelper and decrypts the first with the
	 * second. Any exception, including a missing key, yields null, so callers must check for null.
	 */
	private byte[] getData(String jsonData) {
		CryptoHelper helper = new CryptoHelper();
		byte[] data = helper.toBytes(jsonData);
		byte[] secret = helper.toBytes(key);
		byte[] encData;
		try {
			encData = helper.decrypt(data, secret);
			return encData;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Creates the instance lazily on the first call. On every call, including later ones, it also
	 * refreshes the shared prefs and the Activity.
	 */
	public static OliveUpiManager getInstance(Activity act) {
		if (manager == null) {
			manager = new OliveUpiManager();
		}
		prefManager = SessionPrefs.getInstance(act);
		activity = act;
		return manager;
	}

	private static final String TAG = "OliveUpiManager";

	/**
	 * With no keyword or no long code, it asks the server for registration data. Otherwise it
	 * stores the handshake's device id, makes a new code and sends the SMS. This branch needs
	 * sdkHandshake to be set.
	 */
	private void getMobileNumberRequest() {
		if (keyword == null || long_code == null) {
			UpiApiService.getInstance(this).requestRegistration(activity,
					AppConfig.REGISTRATION_TYPE);
		} else {
			String id = sdkHandshake.getDeviceid();
			prefManager = SessionPrefs.getInstance(activity);
			prefManager.setDeviceId(id);
			randomNum = UpiApiService.getInstance(this).nextRandomSuffix();
			// The "pp" prefix plus the suffix forms the code. It is also stored in
			// AppConfig.sessionRandom because getMobileNumber later reads it from there.
			randomNum = "pp" + randomNum;
			AppConfig.sessionRandom = randomNum;
			Sms(randomNum);
		}
	}

	/**
	 * Chooses how to reach the credential library. With a stored library token and a version below
	 * 25, it either binds the service with code 4, parking mode and data in initLib until
	 * onServiceConnected resumes them, or, when a handle already exists, runs the action directly.
	 * Without a token, or at version 25 or higher, it binds with code 15 for a fresh setup.
	 * Example: token present, version 24, handle set leads straight to initCommonLibAction.
	 */
	private void initCommonLib(int mode, Object data) {
		String commonLibToken = prefManager.getCommonLibToken();
		int version = prefManager.getLibVersion();

		if (!TextUtils.isEmpty(commonLibToken) && version < 25) {
			if (AppConfig.libHandle == null) {
				commonLibManager = new CommonLibService(activity, this);
				initLib = new LibInitParams(version,
						prefManager.getDeviceId());
				initLib.setMode(mode);
				initLib.setData(data);
				commonLibManager.submitWithService(4, initLib);
			} else {
				if (commonLibManager == null) {
					commonLibManager = new CommonLibService(activity, this);
				}
				initCommonLibAction(mode, data);
			}

		} else {
			commonLibManager = new CommonLibService(activity, this);
			initLib = new LibInitParams(version, prefManager.getDeviceId());
			initLib.setMode(mode);
			initLib.setData(data);
			commonLibManager.submitWithService(15, initLib);
		}

	}

	/**
	 * Sends account modes 1, 2, 3 and 18 to prepareAccount with the mode. Payment modes 5, 6, 9,
	 * 16 and 17 go to preparePayment, which takes its mode from PayTransportData. Any other mode
	 * does nothing. The token is read again because the data may have been built before the
	 * library setup stored one.
	 */
	private void initCommonLibAction(int mode, Object data) {
		switch (mode) {
			case 1:
				AccountTransportData accData = (AccountTransportData) data;
				accData.setCommonLibToken(prefManager.getCommonLibToken());
				commonLibManager.prepareAccount(mode, accData);
				break;
			case 2:
			case 3:
				AccountTransportData accData1 = (AccountTransportData) data;
				accData1.setCommonLibToken(prefManager.getCommonLibToken());
				commonLibManager.prepareAccount(mode, accData1);
				break;
			case 5:
			case 6:
			case 9:
				PayTransportData payData = (PayTransportData) data;
				payData.setCommonLibToken(prefManager.getCommonLibToken());
				commonLibManager.preparePayment(payData);
				break;
			case 16:
			case 17:
				PayTransportData payData1 = (PayTransportData) data;
				payData1.setCommonLibToken(prefManager.getCommonLibToken());
				commonLibManager.preparePayment(payData1);
				break;
			case 18:
				AccountTransportData accData2 = (AccountTransportData) data;
				accData2.setCommonLibToken(prefManager.getCommonLibToken());
				commonLibManager.prepareAccount(mode, accData2);
				break;
		}
	}

	/**
	 * Accepts only a non-empty handle with no '@', because its callers append their own fixed
	 * suffix. For example, "abc" passes while "abc@x" and "" fail.
	 */
	private boolean isValidVpa(String vpa) {
		if (!TextUtils.isEmpty(vpa)) {
			return vpa.contains("@") ? false : true;
		}
		return false;
	}

	/**
	 * Called on every timer tick. The flag means only the first tick registers the two receivers,
	 * and the flag is cleared again on unregister.
	 */
	private void registerSMSBroadcastReceivers() {
		if (smsReceiversRegistered) {
			return;
		}
		smsReceiversRegistered = true;

		IntentFilter filter = new IntentFilter(SENT);
		registerSmsReceiver(sendBroadcastReceiver, filter);

		IntentFilter filter1 = new IntentFilter(DELIVERED);
		registerSmsReceiver(deliverBroadcastReceiver, filter1);
	}

	/**
	 * On Android 13 and later, the flag form is used. RECEIVER_NOT_EXPORTED limits delivery to
	 * broadcasts from this app, which matches the package-scoped intents built by
	 * buildSmsCallback.
	 */
	private void registerSmsReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		Context context = activity.getApplicationContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Setting the package makes the implicit broadcast reach this app's own receivers. With
	 * request code 0 and the same action, PendingIntent returns the existing matching intent
	 * instead of making a second one. FLAG_IMMUTABLE is applied only from API 23, where the
	 * constant exists.
	 */
	private PendingIntent buildSmsCallback(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(activity.getPackageName());
		int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				? PendingIntent.FLAG_IMMUTABLE : 0;
		return PendingIntent.getBroadcast(activity, 0, intent, flags);
	}

	/**
	 * Sends the registration SMS to a randomly drawn long code, or loads the registration data
	 * first if the keyword or list is missing. Example: with codes [A, B, C] and previousIndex 1,
	 * a draw of 1 that repeats the previous code is redrawn until the index differs. With a single
	 * code, the repeat is kept.
	 */
	public void Sms(String code) {
		if (keyword != null && mobNumberList != null) {
			Random random = new Random();
			int index = random.nextInt(mobNumberList.size());
			String number = mobNumberList.get(index);
			String previousCode = this.long_code;
			// pick another long code when the same one was drawn again
			if (previousCode != null && previousCode == number && previousIndex == index
					&& mobNumberList.size() > 1) {
				do {
					index = random.nextInt(mobNumberList.size());
					number = mobNumberList.get(index);
				} while (previousIndex == index);
			}
			previousIndex = index;
			this.long_code = number;
			// The SMS body is the keyword, a space and the code. For example, keyword "REG" and
			// code "pp42" give "REG pp42".
			sendSMS(number, keyword + " " + code);
		} else {
			getMobileNumberRequest();
		}
	}

	/**
	 * Uses the handshake's subscription id when one is given. It is parsed with Integer.parseInt,
	 * so a non-numeric id throws NumberFormatException. Otherwise the default SMS SIM is used.
	 * After sending, the 20-second timer watches for the sent and delivered results. If no
	 * SmsManager is available, Sms is called again and draws a new long code.
	 */
	private void sendSMS(String long_code, String sms) {
		PendingIntent sentPI = buildSmsCallback(SENT);

		PendingIntent deliveredPI = buildSmsCallback(DELIVERED);

		String simId = sdkHandshake.getSubscriptionId();
		SmsManager smsManager;
		if (simId != null) {
			int subId = Integer.parseInt(simId);
			smsManager = SmsManager.getSmsManagerForSubscriptionId(subId);
		} else {
			smsManager = SmsManager.getDefault();
		}
		if (smsManager != null) {
			smsManager.sendTextMessage(long_code, null, sms, sentPI, deliveredPI);
			startTimer();
		} else {
			Sms(randomNum);
		}
	}

	/**
	 * Moves cyclically through mobileNumbers before requesting again. For example, with 3 numbers
	 * and count 2, the count becomes 3 and wraps to 0, so the first number is used. Starting from
	 * 0, the first retry uses index 1. Exceptions are printed and swallowed.
	 */
	private void sendSmsRetry(Object data) {
		try {

			if (mobileNumbers != null && mobileNumbers.size() > 0) {
				count = count + 1;
				if (mobileNumbers.size() <= count) {
					count = 0;
				}
				long_code = mobileNumbers.get(count);
			}
			getMobileNumberRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After a send was confirmed, retry asks the server for the number directly. In any other
	 * state, it runs the whole SMS step again through fetchMobileNumber, which needs the
	 * registration kept from the earlier call.
	 */
	private void showRetryOption() {
		if (currentRetry < 3) {
			UiDialogs.showRetryDialog(activity, null,
					activity.getString(R.string.resend_sms_alert),
					activity.getString(R.string.cancel_text),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UiDialogs.dismissDialog();
						}
					}, activity.getString(R.string.retry),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UiDialogs.dismissDialog();
							currentRetry = currentRetry + 1;
							if (smsSentStatus == STATE_SMS_SENT) {
								getMobileNumber();
							} else {
								fetchMobileNumber(registration, false);
							}

						}
					});
		}
	}

	// for dual sim
	private void showSimSelectionDialog(String[] simArray,
										List<SubscriptionInfo> subscrptionInfoList, String mobileNumber,
										String text) {
		// Both callbacks are built before the dialog is shown, so either layout's send button
		// reports to the same sent and delivered receivers.
		PendingIntent sentPI = buildSmsCallback(SENT);

		PendingIntent deliveredPI = buildSmsCallback(DELIVERED);
		// With a SIM list, the user picks a subscription and the SMS goes through that SIM's
		// SmsManager. Without one, the dialog explains that the default SMS SIM will be used and
		// sends through SmsManager.getDefault().
		if (simArray != null && subscrptionInfoList != null) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity,
					R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
			RelativeLayout simLayout = (RelativeLayout) LayoutInflater.from(
					activity).inflate(R.layout.khaalijeb_sim_layout,
					null);
			builder.setView(simLayout);
			builder.setCancelable(true);

			final AlertDialog dialog = builder.show();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog, by back press or an outside touch, also backs out of
					// the host Activity.
					activity.onBackPressed();
				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					activity.onContentChanged();
				}
			});

			final List<SubscriptionInfo> subscrptionInfoList1 = subscrptionInfoList;

			RelativeLayout sim_selection_layout = (RelativeLayout) simLayout
					.findViewById(R.id.sim_selection_layout);

			// With one SIM there is nothing to choose, so the selection block is hidden and
			// checkedId stays 0, the only subscription.
			if (simArray.length == 1) {
				sim_selection_layout.setVisibility(View.GONE);
			} else {

				sim_selection_layout.setVisibility(View.VISIBLE);
				TextView default_sim = (TextView) simLayout
						.findViewById(R.id.default_sim);
				default_sim.setTypeface(null, Typeface.BOLD);

				RadioButton cb_sim1 = (RadioButton) simLayout
						.findViewById(R.id.cb_sim1);
				RadioButton cb_sim2 = (RadioButton) simLayout
						.findViewById(R.id.cb_sim2);

				cb_sim1.setText("SIM 1 - " + sim1);
				cb_sim2.setText("SIM 2 -" + sim2);
			}

			checkedId = 0;
			RadioGroup checkboxlayout = (RadioGroup) simLayout
					.findViewById(R.id.checkboxlayout);
			checkboxlayout
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
													 int checkedId1) {
							View radioButton = group
									.findViewById(checkedId1);
							// The radio button's position within the group is used as the index
							// into the subscription list, so the button order must match the list
							// order.
							checkedId = group.indexOfChild(radioButton);

						}
					});

			TextView sendsms = (TextView) simLayout.findViewById(R.id.sendsms);

			sendsms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the user never changes the selection, checkedId is still 0 and the first
					// subscription sends the SMS.
					SmsManager smsManager = SmsManager
							.getSmsManagerForSubscriptionId(subscrptionInfoList1
									.get(checkedId).getSubscriptionId());
					smsManager.sendTextMessage(mobileNumber, null, text, sentPI,
							deliveredPI);
					startTimer();
					dialog.dismiss();
				}
			});
		} else {

			final AlertDialog.Builder builder = new AlertDialog.Builder(activity,
					R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
			RelativeLayout simLayout = (RelativeLayout) LayoutInflater.from(
					activity).inflate(R.layout.khaalijeb_sim_layout,
					null);
			builder.setView(simLayout);
			builder.setCancelable(true);

			final AlertDialog dialog = builder.show();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					activity.onBackPressed();
				}
			});

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					activity.onContentChanged();
				}
			});

			TextView sendsms = (TextView) simLayout.findViewById(R.id.sendsms);
			RadioGroup checkboxlayout = (RadioGroup) simLayout
					.findViewById(R.id.checkboxlayout);
			checkboxlayout.setVisibility(View.GONE);
			TextView text_view2_single = (TextView) simLayout
					.findViewById(R.id.text_view2_single);
			text_view2_single
					.setText(Html
							.fromHtml("To register your mobile number, a SMS will be sent from the sim marked as <b>Default for SMS.</b>"));

			TextView default_sim = (TextView) simLayout
					.findViewById(R.id.default_sim);
			default_sim
					.setText(Html
							.fromHtml("In case of <b>Dual Sim </b>phone, please make sure the Sim you want to register with, is marked as Default for SMS."));

			sendsms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SmsManager smsManager = SmsManager.getDefault();
					smsManager.sendTextMessage(mobileNumber, null, text, sentPI,
							deliveredPI);
					startTimer();
					dialog.dismiss();

				}
			});

		}

	}

	/**
	 * Handles the result of the SMS send. On success it records STATE_SMS_SENT and leaves the
	 * timer running. On any listed error it cancels the timer and calls onFinish by hand, which
	 * shows the retry option because the status is not delivered. Clearing the timer reference
	 * stops the other receiver from finishing it a second time.
	 */
	private BroadcastReceiver sendBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			switch (getResultCode()) {
				case Activity.RESULT_OK:
					smsSentStatus = STATE_SMS_SENT;

					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				case SmsManager.RESULT_ERROR_RADIO_OFF:
				case SmsManager.RESULT_ERROR_NO_SERVICE:
				case SmsManager.RESULT_ERROR_NULL_PDU:
					UiDialogs.hideProgress();
					smsSentStatus = STATE_SMS_SENT_FAILED;

					if (timer != null) {
						timer.cancel();
						timer.onFinish();
						timer = null;
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * On delivery it records STATE_SMS_DELEVERED and ends the timer early, so onFinish asks the
	 * server for the number when the device is online. On RESULT_CANCELED it unregisters first.
	 * The later unregister in onFinish then returns immediately because the flag is already
	 * cleared.
	 */
	private BroadcastReceiver deliverBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			switch (getResultCode()) {
				case Activity.RESULT_OK:
					smsSentStatus = STATE_SMS_DELEVERED;
					Toast.makeText(activity.getApplicationContext(),
							"SMS delivered", Toast.LENGTH_SHORT).show();

					if (timer != null) {
						timer.cancel();
						timer.onFinish();
						timer = null;
					}

					break;
				case Activity.RESULT_CANCELED:
					smsSentStatus = STATE_SMS_DELEVERED_FAILED;
					unregisterSendBroadcastReceiver();
					Toast.makeText(activity.getApplicationContext(),
							"SMS not delivered", Toast.LENGTH_SHORT).show();
					if (timer != null) {
						timer.cancel();
						timer.onFinish();
						timer = null;
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Clears the flag before unregistering, so a second call, for example from onFinish after a
	 * receiver already unregistered, returns without touching the context.
	 */
	private void unregisterSendBroadcastReceiver() {
		if (!smsReceiversRegistered) {
			return;
		}
		smsReceiversRegistered = false;
		activity.getApplicationContext().unregisterReceiver(sendBroadcastReceiver);
		activity.getApplicationContext().unregisterReceiver(deliverBroadcastReceiver);
	}

	/**
	 * Sends the update straight to the server with no PIN step. The customer id is the stored
	 * mobile number.
	 */
	public void accountRemove(Account ac) {
		AcctUpdateReq acctUpdateReq = new AcctUpdateReq();
		acctUpdateReq.setAccount(ac);

		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		acctUpdateReq.setDevice(deviceDetails);
		acctUpdateReq.setCustomerId(prefManager.getMobileNumber());
		acctUpdateReq.setAppid(appId);
		UpiApiService.getInstance(this).sendAccountUpdate(activity,
				acctUpdateReq);
	}

	/**
	 * Sends the OTP request for the account and keeps regRequest with the same account, card and
	 * expiry. When a type 7 success arrives, onSuccessResponse starts credential mode 2 for that
	 * account, and callback type 2 sends the finished registration.
	 */
	public void activateAccount(String iin, Account ac, String card,
								String expiry) {
		AccountOTPRequest otpRequest = new AccountOTPRequest();
		otpRequest.setCustomerId(prefManager.getMobileNumber());
		regRequest = new RegRequest();
		regRequest.setAc(ac);
		regRequest.setExpiry(expiry);
		regRequest.setCard(card);
		regRequest.setBank(ac.getIin());

		otpRequest.setAc(ac);
		otpRequest.setBankId(iin);
		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		otpRequest.setTxnId(UpiUtils.generateTxnId());
		otpRequest.setDevice(deviceDetails);
		otpRequest.setCard(card);
		otpRequest.setExpiry(expiry);
		UpiApiService.getInstance(this).sendAccountOtp(activity, otpRequest);
	}

	/**
	 * Prepares changeCredReq now and asks the library for credentials under mode 3 without going
	 * through initCommonLib. Callback type 3 puts an NMPIN block into the new cred and any other
	 * block into the current cred.
	 */
	public void changeMpin(String vpa, Account fromAccount) {
		AccountTransportData accData = new AccountTransportData();
		accData.setXmlPayLoadString(prefManager.getXmlPayload());
		accData.setMobileNumber(prefManager.getMobileNumber());

		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		accData.setDeviceDetails(deviceDetails);
		accData.setCommonLibToken(prefManager.getCommonLibToken());
		accData.setAccount(fromAccount);
		accData.setTxnId(UpiUtils.generateTxnId());
		prefManager.setTxnId(accData.getTxnId());

		commonLibManager = new CommonLibService(activity, this);
		changeCredReq = new ChangeCredReq();
		changeCredReq.setAc(fromAccount);
		changeCredReq.setCustomerid(prefManager.getMobileNumber());
		changeCredReq.setDevice(deviceDetails);
		changeCredReq.setTxnid(accData.getTxnId());
		changeCredReq.setBank(vpa);
		commonLibManager.prepareAccount(3, accData);
	}

	/**
	 * Stores the balance request in bRequest and saves its txn id in prefs. Credential callback
	 * type 1 adds the first parsed cred and sets the txn id from prefs, not from bRequest, so
	 * another flow that writes prefs in between changes the id that is sent.
	 */
	public void checkBalance(Account ac) {
		AccountTransportData accData = new AccountTransportData();
		accData.setAccount(ac);
		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		accData.setDeviceDetails(deviceDetails);

		bRequest = new BRequest();
		bRequest.setAc(ac);
		bRequest.setTxnid(UpiUtils.generateTxnId());
		accData.setTxnId(bRequest.getTxnid());
		prefManager.setTxnId(bRequest.getTxnid());
		accData.setXmlPayLoadString(prefManager.getXmlPayload());
		accData.setCommonLibToken(prefManager.getCommonLibToken());
		accData.setMaskedAccNo(ac.getMaskedAccnumber());

		initCommonLib(1, accData);
	}

	/**
	 * The customer id comes from the stored mobile number, not from an argument.
	 */
	public void checkVpaSuggestion(String vpa) {

		String customerId = prefManager.getMobileNumber();
		UpiApiService.getInstance(this).sendVpaSuggestion(activity, vpa,
				customerId);

	}

	public void checkVpaAvailability(String vpa, String custId) {
		UpiApiService.getInstance(this).sendVpaAvailability(activity, vpa,
				custId);
	}

	/**
	 * The payer info travels with the verify request, and device details are built fresh for this
	 * call only.
	 */
	public void checkvpa(String vpa, PayerInfo payerInfo) {
		VpaVerify verify = new VpaVerify();
		verify.setCustomerid(prefManager.getMobileNumber());
		verify.setVpa(vpa);
		verify.setDevice(UpiUtils.buildDeviceDetails(prefManager,
				activity));
		verify.setPayerinfo(payerInfo);
		UpiApiService.getInstance(this).sendVpaVerify(activity, verify);
	}

	/**
	 * Wipes all stored session values. A later initiateSDK then finds no mobile number and takes
	 * the registration path.
	 */
	public void clearSDK() {
		prefManager.clear();
	}

	/**
	 * Pays a collect request under mode 6, using orderId as the txn id. In onReceiveResult, type 6
	 * falls through every named branch to the final else, which sends a CollectPayRequest built
	 * from payRequest's device, txn id, account, cred and customer.
	 */
	public void collectApprove(Account account, BeneVpa beneVpa,
							   String
									   amount, String remarks, String orderId, String mcc,
							   String refUrl, String refCategory,
							   String subMerchantId, String subMerchantName,
							   String
									   storeId) {
		PayTransportData payData = new PayTransportData();
		payData.setCommonLibToken(prefManager
				.getCommonLibToken());
		payData.setXmlPayLoadString(prefManager
				.getXmlPayload());
		payData.setMobileNumber(prefManager
				.getMobileNumber());
		payData.setMode(6);
		deviceDetails = UpiUtils.buildDeviceDetails(
				prefManager, activity);
		payData.setDeviceDetails(deviceDetails);
		payData.setTxnId(orderId);
		prefManager.setTxnId(payData.getTxnId());
		payRequest = new PayRequest();
		payRequest.setDevice(deviceDetails);
		payRequest.setAc(account);
		Payee dest = new Payee();
		dest.setBeneVpa(beneVpa.getVpa());
		dest.setBamount(String.valueOf(amount));
		List<Payee> payees = new ArrayList<Payee>();
		payees.add(dest);
		payRequest.setPayees(payees);
		payRequest.setRemarks(remarks);
		payRequest.setAmount(String.valueOf(amount));
		payRequest.setTxnId(payData.getTxnId());

		payData.setPayrequest(payRequest);
		payData.setPayeeName(beneVpa.getName());
		initCommonLib(6, payData);
	}

	/**
	 * Sends the block or unblock choice and its reason for the given handle directly, with no
	 * credential step.
	 */
	public void collectBlock(String vpa, String block, String reason) {
		CollectBeneBlockSdk collectBB = new CollectBeneBlockSdk();

		collectBB.setCustomerid(prefManager.getMobileNumber());
		collectBB.setAppid(appId);
		collectBB.setVpa(vpa);
		collectBB.setBlock(block);
		collectBB.setReason(reason);
		UpiApiService.getInstance(this).sendBlockCollect(activity, collectBB);

	}

	public void collectBlocklist() {

		ListBeneBlock listBB = new ListBeneBlock();
		listBB.setAppid(appId);
		listBB.setCustomerid(prefManager.getMobileNumber());
		UpiApiService.getInstance(this).sendBlockList(activity, listBB);
	}

	/**
	 * Keeps the pending request in a field and stamps it with the stored mobile number before
	 * sending the rejection.
	 */
	public void collectReject(PendingReqVo pendingReqVo) {

		this.pendingReqVo = pendingReqVo;
		pendingReqVo.setMobile(prefManager.getMobileNumber());
		UpiApiService.getInstance(this).sendCollectReject(activity,
				pendingReqVo);
	}

	/**
	 * Prepares a mandate under mode 9. txnId, umn and mandateName must not be null because
	 * equalsIgnoreCase is called on them. Empty values ask for defaults: a generated txn id, a
	 * generated UMN and the name "UPI". The amount is used as both the payee amount and the amount
	 * rule value.
	 */
	public void createMandateRequest(Account account, BeneVpa beneVpa,
									 String umn, String mandateType, String remarks, String mcc,
									 String orderId, String refUrl, String txnId,
									 String refCategory, String initMode, String purpose,
									 String shareToPayee, String validityStart,
									 String validityEnd, String mandateName, String revocable,
									 String amountRule, String amount, String recurrence,
									 String ruleValue, String ruleType, String executeByPayeePSP,
									 String initiatedBy, String blockFund, String expiry,
									 String purposeCode) {
		initiateMandate = new InitiateMandate();
		PayTransportData payData = new PayTransportData();
		payData.setCommonLibToken(prefManager
				.getCommonLibToken());
		payData.setXmlPayLoadString(prefManager
				.getXmlPayload());
		payData.setMobileNumber(prefManager
				.getMobileNumber());
		payData.setMode(9);
		deviceDetails = UpiUtils.buildDeviceDetails(
				prefManager, activity);
		payData.setDeviceDetails(deviceDetails);
		payData.setTxnId(UpiUtils.generateTxnId());
		prefManager.setTxnId(payData.getTxnId());
		payRequest = new PayRequest();
		payRequest.setDevice(deviceDetails);
		payRequest.setAc(account);
		Payee dest = new Payee();
		dest.setBeneVpa(beneVpa.getVpa());
		dest.setBamount(String.valueOf(amount));
		List<Payee> payees = new ArrayList<Payee>();
		payees.add(dest);
		payRequest.setPayees(payees);
		payRequest.setRemarks(remarks);
		payRequest.setAmount(String.valueOf(amount));
		// An empty txnId means the request uses the id just generated and stored in prefs. A given
		// txnId is used only on payRequest, while payData keeps the generated one.
		if (txnId.equalsIgnoreCase("")) {
			payRequest.setTxnId(payData.getTxnId());
		} else {
			payRequest.setTxnId(txnId);
		}
		payRequest.setMcc(mcc);
		payRequest.setRefUrl(refUrl);
		payRequest.setOrderId(orderId);
		payRequest.setRefCategory(refCategory);
		payRequest.setInitmode(initMode);
		payRequest.setPurpose(purpose);
		payData.setPayrequest(payRequest);
		payData.setPayeeName(beneVpa.getName());
		initiateMandate.setCustomerID(prefManager.getMobileNumber());
		initiateMandate.setTxnID(payRequest.getTxnId());
		if (umn.equalsIgnoreCase("")) {
			initiateMandate.setUmn(UpiUtils.generateUmn());
		} else {
			initiateMandate.setUmn(umn);
		}
		if (mandateName.equalsIgnoreCase("")) {
			initiateMandate.setMandateName("UPI");
		} else {
			initiateMandate.setMandateName(mandateName);
		}
		initiateMandate.setRevocable(revocable);
		initiateMandate.setShareToPayee(shareToPayee);
		initiateMandate.setValidityStart(validityStart);
		initiateMandate.setValidityEnd(validityEnd);
		initiateMandate.setAmountRule(amountRule);
		initiateMandate.setAmountRuleValue(amount);
		initiateMandate.setRecurrence(recurrence);
		initiateMandate.setRuleValue(ruleValue);
		initiateMandate.setRuletype(ruleType);
		initiateMandate.setNote(remarks);
		initiateMandate.setPayerAddr(account.getVpa());
		initiateMandate.setPayerName(account.getName());
		initiateMandate.setPayeeAddr(beneVpa.getVpa());
		initiateMandate.setPayeeName(beneVpa.getName());
		initiateMandate.setExecuteByPayeePSP(executeByPayeePSP);
		initiateMandate.setAccountDetails(account);
		initiateMandate.setInitiatedBy(initiatedBy);
		initiateMandate.setBlockfund(blockFund);
		initiateMandate.setExpiry(expiry);
		initiateMandate.setPurposecode(purposeCode);
		initiateMandate.setMandatetype(mandateType);
		initCommonLib(9, payData);
	}

	/**
	 * Uses the field appId and the stored mobile number, so it needs a session with a stored
	 * number.
	 */
	public void deRegister() {
		Deregister deregister = new Deregister();
		deregister.setAppid(appId);
		deregister.setCustomerId(prefManager.getMobileNumber());
		UpiApiService.getInstance(this).sendDeregister(activity, deregister);
	}

	/**
	 * An action equal to "APPROVE", in any case, starts credential mode 11 directly through
	 * preparePayment. Callback type 11 then fills the authorization from payRequest and
	 * transactionData1. Any other action sends the authorization at once with no PIN. In that
	 * branch the umn argument overwrites the generated UMN, and an empty txnId is replaced by a
	 * generated one.
	 */
	public void declineApproveMandate(Account account, BeneVpa beneVpa,
									  String amount, String remarks, String mcc, String orderId,
									  String refUrl, String txnId, String refCategory,
									  String initMode, String mandatePurpose, String action,
									  String umn) {

		if (action.equalsIgnoreCase("APPROVE")) {
			PayTransportData payData = new PayTransportData();
			payData.setCommonLibToken(prefManager
					.getCommonLibToken());
			payData.setXmlPayLoadString(prefManager
					.getXmlPayload());
			payData.setMobileNumber(prefManager
					.getMobileNumber());
			payData.setMode(11);
			deviceDetails = UpiUtils.buildDeviceDetails(
					prefManager, activity);
			payData.setDeviceDetails(deviceDetails);
			payData.setTxnId(UpiUtils.generateTxnId());
			prefManager.setTxnId(payData.getTxnId());
			payRequest = new PayRequest();
			payRequest.setDevice(deviceDetails);
			payRequest.setAc(account);
			Payee dest = new Payee();
			dest.setBeneVpa(beneVpa.getVpa());
			dest.setBamount(String.valueOf(amount));
			List<Payee> payees = new ArrayList<Payee>();
			payees.add(dest);
			payRequest.setPayees(payees);
			payRequest.setRemarks(remarks);
			payRequest.setAmount(String.valueOf(amount));
			if (txnId.equalsIgnoreCase("")) {
				payRequest.setTxnId(payData.getTxnId());
			} else {
				payRequest.setTxnId(txnId);
			}
			payRequest.setMcc(mcc);
			payRequest.setPurpose(mandatePurpose);
			payRequest.setRefUrl(refUrl);
			payRequest.setOrderId(orderId);
			payRequest.setRefCategory(refCategory);
			payRequest.setInitmode(initMode);
			payRequest.setPurpose(mandatePurpose);
			payData.setPayrequest(payRequest);
			payData.setPayeeName(beneVpa.getName());
			transactionData1 = new MandateTransactionData();
			transactionData1.setUmnID(umn);
			authorizeMandateRequest = new AuthorizeMandate();
			authorizeMandateRequest.setAction(action);
			commonLibManager = new CommonLibService(activity, this);
			commonLibManager.preparePayment(payData);
		} else {
			authorizeMandateRequest = new AuthorizeMandate();
			authorizeMandateRequest.setAccountDetails(account);
			authorizeMandateRequest.setCustomerID(prefManager.getMobileNumber());
			authorizeMandateRequest.setUmn(UpiUtils.generateUmn());
			authorizeMandateRequest.setDevice(UpiUtils.buildDeviceDetails(
					prefManager, activity));
			authorizeMandateRequest.setAction(action);
			authorizeMandateRequest.setUmn(umn);
			authorizeMandateRequest.setAppid(prefManager.getAppId());
			if (txnId.equalsIgnoreCase("")) {
				authorizeMandateRequest.setTxnID(UpiUtils.generateTxnId());
			} else {
				authorizeMandateRequest.setTxnID(txnId);
			}
			UpiApiService.getInstance(this).sendAuthorizeMandate(activity,
					prefManager.getMobileNumber(), prefManager.getAppId(),
					authorizeMandateRequest);
		}
	}

	/**
	 * Wraps a single SetVpa entry in the list that the request expects, with the customer id taken
	 * from the stored mobile number.
	 */
	public void defaultAccount(String acountNumber, String ifsc, String vpa,
							   String oldvpa, String default1) {
		List<SetVpa> SetVpaArr = new ArrayList<SetVpa>();
		SetVpaRequest setVpaRequest = new SetVpaRequest();
		SetVpa setVpa = new SetVpa();
		setVpa.account = acountNumber;
		setVpa.customerid = prefManager.getMobileNumber();
		setVpa.ifsc = ifsc;
		setVpa.newvpa = vpa;
		setVpa.oldvpa = oldvpa;
		setVpa.defaultvpa = default1;
		SetVpaArr.add(setVpa);
		setVpaRequest.setAppid(appId);
		setVpaRequest.setSetVpas(SetVpaArr);
		UpiApiService.getInstance(this)
				.sendSetVpa(activity, setVpaRequest);
	}

	public void fetchCustomerVpa() {
		CustomerListVpa customerListVpa = new CustomerListVpa();
		customerListVpa.setAppid(appId);
		customerListVpa.setCustomerId(prefManager.getMobileNumber());
		UpiApiService.getInstance(this).sendCustomerVpaList(activity,
				customerListVpa);

	}

	public void fetchListBanks() {
		UpiApiService.getInstance(this).sendListBanks(activity);
	}

	/**
	 * Keeps the registration so that retries can repeat it, stores the device id and name, and
	 * makes a new "pp" code. With bindSkip set, the encrypted number request goes to the server
	 * without any SMS.
	 */
	public void fetchMobileNumber(Registration registration, boolean
			bindSkip) {

		this.registration = registration;
		deviceId = registration.getDeviceInfo().getId();
		prefManager = SessionPrefs.getInstance(activity);
		prefManager.setDeviceId(deviceId);
		this.custName = registration.getName();
		randomNum = UpiApiService.getInstance(this).nextRandomSuffix();
		randomNum = "pp" + randomNum;
		AppConfig.sessionRandom = randomNum;

		if (bindSkip) {
			getMobileNumberSkipBind();
		} else {
			Sms(randomNum);
		}

	}

	/**
	 * Device details are built for this request only and are not stored in the shared field.
	 */
	public void fetchMyAccounts() {
		CustomerAcRequest customerAcrequest = new CustomerAcRequest();

		customerAcrequest.setCustomerId(prefManager.getMobileNumber());
		customerAcrequest.setDeviceDetails(UpiUtils.buildDeviceDetails(
				prefManager, activity));
		customerAcrequest.setAppid(appId);
		UpiApiService.getInstance(this).sendCustomerAccounts(activity,
				customerAcrequest);

	}

	public void fetchPayloadKey() {
		UpiApiService.getInstance(this).sendPayloadKey(activity,
				prefManager.getMobileNumber());
	}

	public void fetchVPAList() {
		BeneVpaCreate beneVpaCreate = new BeneVpaCreate();
		beneVpaCreate.setCustomerId(prefManager.getMobileNumber());
		beneVpaCreate.setAppid(appId);
		UpiApiService.getInstance(this).sendBeneVpaCreate(activity,
				beneVpaCreate);
	}

	/**
	 * Each call generates its own txn id and replaces the shared deviceDetails field.
	 */
	public void FetchAccountonIIN(String IIN) {
		AcRequest acRequest = new AcRequest();
		acRequest.setBankId(IIN);
		acRequest.setCustomerId(prefManager.getMobileNumber());
		acRequest.setTxnId(UpiUtils.generateTxnId());
		acRequest.setAppid(appId);
		deviceDetails = UpiUtils.buildDeviceDetails(prefManager, activity);
		acRequest.setDevice(deviceDetails);
		UpiApiService.getInstance(this).sendAcRequest(activity, acRequest);

	}

	/**
	 * The same string is set as both intent data and data.
	 */
	public void generateSignedQR(String data) {
		IntentData mIntentData = new IntentData();
		mIntentData.setAppId(appId);
		mIntentData.setCustomerId(prefManager.getMobileNumber());
		mIntentData.setIntentData(data);
		mIntentData.setData(data);
		UpiApiService.getInstance(this).sendIntentData(activity, mIntentData);

	}

	/**
	 * Returns a canned Result with code "00" and result "Success" for the listed request ids, and
	 * null for any other id. Ids 54 and 55 share the same bank-account list. The list cases need
	 * TypeToken because generic type erasure would otherwise make Gson build plain maps.
	 */
	public Result getDummyResponse(int requestId) {
		Gson gSon = new Gson();
		Result response = new Result<>();
		response.setCode("00");
		response.setResult("Success");

		switch (requestId) {

			case 4: {
				response.setData(DummyResponses.CODE_4_DATA);
				break;
			}

			case 10: {
				response.setData(DummyResponses.PAYLOAD_10);
				break;
			}
			case 12: {
				response.setData(DummyResponses.PAYLOAD_12);
				break;
			}

			case 21: {
				Type type = new TypeToken<ArrayList<Bank>>() {
				}.getType();
				response.setData(gSon.fromJson(DummyResponses.BANKS_JSON,
						type));
				break;
			}

			case 25: {
				response.setData(DummyResponses.DUMMY_STRING);
				break;
			}

			case 40: {
				response.setData(gSon.fromJson(DummyResponses.HEALTH_CHECK_JSON,
						HealthCheck.class));
				break;
			}

			case 50: {
				Type type = new TypeToken<ArrayList<Account>>() {
				}.getType();
				response.setData(gSon.fromJson(DummyResponses.ACCOUNTS_JSON, type));
				break;
			}

			case 54:
			case 55: {
				Type type = new TypeToken<ArrayList<CustomerBankAccounts>>() {
				}.getType();
				response.setData(gSon.fromJson(DummyResponses.BANK_ACCOUNTS_JSON,
						type));
				break;
			}

			case 42: {
				response.setData(gSon.fromJson(DummyResponses.TOKEN_OUTPUT_JSON,
						TokenOutput.class));
				break;
			}
			case 43: {
				response.setData(gSon.fromJson(DummyResponses.PROFILE_JSON,
						CustomerProfileTempBean.class));
				break;
			}
			case 44: {
				response.setData(DummyResponses.PAYLOAD_44);
				break;
			}
			case 45: {
				response.setData(DummyResponses.PAYLOAD_45);
				break;
			}

			default:
				response = null;
				break;

		}

		return response;
	}

	/**
	 * Starts credential mode 18 for activating or deactivating international QR use. Unlike types
	 * 1 and 13, callback type 18 sends the request even when no cred parsed.
	 */
	public void getInternationalQRActiveORDeactive(Account ac, String txnid,
												   String validity_start, String validity_end, String status) {
		AccountTransportData accData = new AccountTransportData();
		accData.setDeviceDetails(UpiUtils.buildDeviceDetails(prefManager,
				activity));
		reqActivationVo = new ReqActivationVo();
		reqActivationVo.setCustomerid(prefManager.getMobileNumber());
		reqActivationVo.setTxnid(txnid);
		reqActivationVo.setValiditystart(validity_start);
		reqActivationVo.setValidityend(validity_end);
		reqActivationVo.setStatus(status);

		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		reqActivationVo.setDevice(deviceDetails);
		reqActivationVo.setAc(ac);
		accData.setTxnId(reqActivationVo.getTxnid());
		accData.setXmlPayLoadString(prefManager.getXmlPayload());
		accData.setCommonLibToken(prefManager.getCommonLibToken());
		accData.setMaskedAccNo(reqActivationVo.getAc().getMaskedAccnumber());
		accData.setAccount(reqActivationVo.getAc());

		initCommonLib(18, accData);
	}

	/**
	 * Goes through the international service instance rather than the per-callback instance, so
	 * this object is not passed as the callback here.
	 */
	public void getInternationalQRStatus(ReqActivationStatus reqActivationStatus) {
		reqActivationStatus.setAppid(prefManager.getAppId());
		UpiApiService.getIntlService().sendActivationStatus(activity,
				reqActivationStatus);
	}

	public void getInternationalQRVerification(ValQrRequest valQrRequest) {
		UpiApiService.getIntlService().sendValQr(activity, valQrRequest);
	}

	/**
	 * Asks the server for the mobile number behind the code just sent by SMS. The plaintext is
	 * code|deviceId|appId|custName|Android5.0|SDK|key, for example
	 * "pp42|d1|a1|n1|Android5.0|SDK|K". If encryption throws, the empty string is sent.
	 */
	public void getMobileNumber() {
		key = CryptoHelper.generateKey();
		randomNum = AppConfig.sessionRandom;

		String plainText = randomNum + "|" + prefManager.getDeviceId() + "|" +
				appId + "|" + this.custName + "|Android5.0|SDK|" + "" + key;
		String enc = "";
		Encryptor e = new Encryptor();
		try {
			enc = e.encrypt(plainText);
		} catch (Exception ignored) {
		}

		UpiApiService.getInstance(this).sendMobileNumber(activity, enc);

	}

	/**
	 * Uses a different field order from getMobileNumber:
	 * mobile|deviceId|key|custName|Android5.0|SDK|appId. The mobile number comes from
	 * sdkHandshake, which therefore must be set.
	 */
	public void getMobileNumberSkipBind() {
		key = CryptoHelper.generateKey();
		randomNum = AppConfig.sessionRandom;
		String plainText = sdkHandshake.getMobileNumber() + "|" + prefManager.getDeviceId() + "|" + key + "|" + this.custName + "|Android5.0|SDK|" + appId;
		String enc = "";
		Encryptor e = new Encryptor();
		try {
			enc = e.encrypt(plainText);
		} catch (Exception ignored) {
		}

		UpiApiService.getInstance(this).sendMobileNumberSkipBind(activity, enc);
	}

	/**
	 * Each call generates a new UMN and txn id.
	 */
	public void getPendingMandateReq() {
		GetMandate getMandate = new GetMandate();
		getMandate.setCustomerid(prefManager.getMobileNumber());
		getMandate.setUmn(UpiUtils.generateUmn());
		getMandate.setTxnid(UpiUtils.generateTxnId());
		getMandate.setAppid(prefManager.getAppId());
		UpiApiService.getInstance(this).sendGetMandate(activity,
				prefManager.getMobileNumber(), prefManager.getAppId(),
				getMandate);
	}

	public void getPendingRecurrenceList() {
		UpiApiService.getInstance(this).sendPendingRecurrence(activity,
				prefManager.getMobileNumber(), prefManager.getAppId());
	}

	public void getRaiseComplain(ReqComplientVo req) {
		this.reqComplientVo = req;
		UpiApiService.getInstance(this).sendComplaint(activity, appId, req);
	}

	public void getRegMapper(RegMapperRequest mapperRequest) {
		mapperRequest.setCustomerId(prefManager.getMobileNumber());
		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		mapperRequest.setDeviceDetails(deviceDetails);
		UpiApiService.getInstance(this).sendRegMapper(activity, mapperRequest);
	}

	public String getRegisteredNumber() {
		return prefManager.getMobileNumber();
	}

	public String getStoredMobileNumber() {
		return prefManager.getMobileNumber();
	}

	public void getUpiAddress(AddressRequest addReq) {
		addReq.setCustomerid(prefManager.getMobileNumber());
		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		addReq.setDeviceDetails(deviceDetails);
		UpiApiService.getInstance(this).sendAddressRequest(activity, addReq);
	}

	public void getVpaFromContact(String contactName) {
		UpiApiService.getInstance(this)
				.sendContactVpa(activity, contactName);
	}

	/**
	 * Stores the status object in the public field and always sends the flag "Y" with it.
	 */
	public void getcheckStatus(String ST, CheckStatus checkStatus1) {
		checkStatus = checkStatus1;
		UpiApiService.getInstance(this).sendCheckStatus(activity, ST, "Y",
				checkStatus);
	}

	/**
	 * The collector's own handle comes from account.getVpa() and the payer's from the vpa
	 * argument. orgTxnid must not be null; an empty string leads to a generated txn id.
	 */
	public void initiateCollect(Account account, String vpa, String amount,
								String remark, String bank, String expiry, String custRef,
								String subMerchantMID, String subMerchantName, String storeId,
								String terminalId, String orgTxnid, String initMode,
								String purpose, String refCategory, String cmid) {
		Collect collectRequest = new Collect();

		collectRequest.setAc(account);
		collectRequest.setAmount(String.valueOf(amount));
		collectRequest.setRemarks(remark);
		String nameString = account.getVpa();
		collectRequest.setVpa(nameString);
		collectRequest.setBankId(bank);
		collectRequest.setPayerVpa(vpa);

		collectRequest.setExpiry(expiry);
		collectRequest.setInitmode(initMode);
		collectRequest.setPurpose(purpose);
		collectRequest.setRefCategory(refCategory);

		if (orgTxnid.equalsIgnoreCase("")) {
			collectRequest.setTxnId(UpiUtils.generateTxnId());
		} else {
			collectRequest.setTxnId(orgTxnid);
		}

		if (!TextUtils.isEmpty(cmid) || cmid != null) {
			collectRequest.setCmid(cmid);
		}
		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		collectRequest.setDevice(deviceDetails);
		UpiApiService.getInstance(this).sendCollect(activity, collectRequest);
	}

	/**
	 * Builds the payment under mode 5 but does not call the library yet. It saves payData as JSON
	 * in prefs and sends a limit check built by verifyLimit. Case 87 of onSuccessResponse reloads
	 * that JSON and starts the credential step, callback type 5 sends the pay, and case 10 clears
	 * the stored JSON. A non-empty TxnId is also saved as the pending txn id.
	 */
	public void initiatePay(Account account, BeneVpa beneVpa, String amount,
							String remarks, String subMerchantId, String subMerchantName,
							String storeId, String terminalId, String custRef, String mcc,
							String orderId, String refUrl, String TxnId,
							String refCategory, String initMode, String purpose,
							ValQrResponse valQrResponse) {
		payData = new PayTransportData();
		payData.setCommonLibToken(prefManager
				.getCommonLibToken());
		payData.setXmlPayLoadString(prefManager
				.getXmlPayload());
		payData.setMobileNumber(prefManager
				.getMobileNumber());
		payData.setMode(5);

		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		payData.setDeviceDetails(deviceDetails);
		payData.setTxnId(UpiUtils.generateTxnId());
		prefManager.setTxnId(payData.getTxnId());
		payRequest = new PayRequest();
		payRequest.setDevice(deviceDetails);
		payRequest.setAc(account);
		dest = new Payee();
		dest.setBeneVpa(beneVpa.getVpa());
		dest.setBamount(String.valueOf(amount));
		dest.setBeneName(beneVpa.getName());
		List<Payee> payees = new ArrayList<Payee>();
		payees.add(dest);
		payRequest.setPayees(payees);
		payRequest.setRemarks(remarks);
		payRequest.setAmount(String.valueOf(amount));
		if (TxnId.equalsIgnoreCase("")) {
			payRequest.setTxnId(payData.getTxnId());
		} else {
			payRequest.setTxnId(TxnId);
			prefManager.setPendingTxnId(TxnId);
		}

		payRequest.setMcc(mcc);
		payRequest.setRefUrl(refUrl);
		payRequest.setOrderId(orderId);
		payRequest.setRefCategory(refCategory);
		payRequest.setInitmode(initMode);
		payRequest.setPurpose(purpose);
		if (valQrResponse != null) {
			// String.valueOf(null) yields "null", not "", so the isEmpty test passes for missing
			// values and the null check is what leaves them out.
			if (!TextUtils.isEmpty(String.valueOf(valQrResponse.getMerchant())) && valQrResponse.getMerchant() != null)
				payRequest.setMerchant(valQrResponse.getMerchant());
			if (!TextUtils.isEmpty(String.valueOf(valQrResponse.getFxlist())) && valQrResponse.getFxlist() != null)
				payRequest.setFxList(valQrResponse.getFxlist());
			if (!TextUtils.isEmpty(String.valueOf(valQrResponse.getInstitution())) && valQrResponse.getInstitution() != null)
				payRequest.setInstitution(valQrResponse.getInstitution());
			if (!TextUtils.isEmpty(String.valueOf(valQrResponse.getIqr())) && valQrResponse.getIqr() != null)
				payRequest.setQr(valQrResponse.getIqr());
			if (!TextUtils.isEmpty(String.valueOf(valQrResponse.getPayee())) && valQrResponse.getPayee() != null)
				payRequest.setPayee(valQrResponse.getPayee());
			if (!TextUtils.isEmpty(valQrResponse.getTxnId()) && valQrResponse.getTxnId() != null)
				payRequest.setOrgTxnId(valQrResponse.getTxnId());

		}

		// The cmid and payee name are saved in prefs even when the cmid is empty. Only a non-empty
		// cmid is placed on the request.
		if (!TextUtils.isEmpty(beneVpa.getCmid())) {
			payRequest.setCmid(beneVpa.getCmid());

		}

		prefManager.setCmidAndName(beneVpa.getCmid(), beneVpa.getName());
		payData.setPayrequest(payRequest);
		payData.setPayeeName(beneVpa.getName());
		SessionPrefs.getInstance(activity.getApplicationContext())
				.setPayDataJson(new Gson().toJson(payData));
		limitCheckReq = new LimitCheckReq();
		limitCheckReq.setAccount(account);
		limitCheckReq.setDeviceDetails(deviceDetails);
		limitCheckReq.setAmount(amount);
		limitCheckReq.setPayees(payees);
		verifyLimit(account, beneVpa, amount);
	}

	/**
	 * The public entry never skips binding. Only the private overload takes the flag.
	 */
	public void initiateSDK(SDKHandshake handshake) {
		initiateSDK(handshake, false);
	}

	/**
	 * Pays directly to an account under mode 16. The payee carries the reference, account type,
	 * IFSC and beneficiary name, and callback type 16 sends it through sendSelfPay.
	 */
	public void initiateSelfPay(Account account, BeneVpa beneVpa,
								String amount, String remarks, String subMerchantId,
								String subMerchantName, String storeId, String terminalId,
								String custRef, String mcc, String orderId, String refUrl,
								String TxnId, String refCategory, String initMode,
								String purpose, String enccredType, String
										creditAccountType, String
										bene_name, String credifsc) {
		PayTransportData payData = new PayTransportData();
		payData.setCommonLibToken(prefManager
				.getCommonLibToken());
		payData.setXmlPayLoadString(prefManager
				.getXmlPayload());
		payData.setMobileNumber(prefManager
				.getMobileNumber());
		payData.setMode(16);

		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		payData.setDeviceDetails(deviceDetails);
		payData.setTxnId(UpiUtils.generateTxnId());
		prefManager.setTxnId(payData.getTxnId());
		payRequest = new PayRequest();
		payRequest.setDevice(deviceDetails);
		payRequest.setAc(account);
		Payee dest = new Payee();
		dest.setBeneVpa(beneVpa.getVpa());
		dest.setBamount(String.valueOf(amount));
		dest.setAccRefNumber(enccredType);
		dest.setAccountType(creditAccountType);
		dest.setIfsc(credifsc);
		dest.setBeneName(bene_name);
		List<Payee> payees = new ArrayList<Payee>();
		payees.add(dest);
		payRequest.setPayees(payees);
		payRequest.setRemarks(remarks);
		payRequest.setAmount(String.valueOf(amount));
		if (TxnId.equalsIgnoreCase("")) {
			payRequest.setTxnId(payData.getTxnId());
		} else {
			payRequest.setTxnId(TxnId);
		}
		payRequest.setMcc(mcc);
		payRequest.setRefUrl(refUrl);
		payRequest.setOrderId(orderId);
		payRequest.setRefCategory(refCategory);
		payRequest.setInitmode(initMode);
		payRequest.setPurpose(purpose);
		payData.setPayrequest(payRequest);
		payData.setPayeeName(beneVpa.getName());
		initCommonLib(16, payData);
	}

	public void listAllBanks() {
		UpiApiService.getInstance(this).sendListBanks(activity);
	}

	/**
	 * A null remarks value is sent as "NA", the amount is normalised by UpiUtils.formatAmount, and
	 * an empty orgTxnId leads to a generated txn id.
	 */
	public void mandateExecute(String orgTxnId, String umn, String execute,
							   String amount, String amountrule, String validityStart, String
									   validityEnd,
							   String remarks) {
		MandateExecute mandateExecute = new MandateExecute();
		mandateExecute.setCustomerid(prefManager.getMobileNumber());
		mandateExecute.setUmn(umn);
		mandateExecute.setExecute(execute);
		mandateExecute.setAmount(UpiUtils.formatAmount(amount));
		mandateExecute.setAmountrule(amountrule);
		mandateExecute.setValiditystart(validityStart);
		mandateExecute.setValidityend(validityEnd);
		mandateExecute.setRemarks(remarks == null ? "NA" : remarks);
		mandateExecute.setDevice(UpiUtils.buildDeviceDetails(prefManager, activity));
		mandateExecute.setAppid(prefManager.getAppId());
		if (orgTxnId.equalsIgnoreCase("")) {
			mandateExecute.setTxnid(UpiUtils.generateTxnId());
		} else {
			mandateExecute.setTxnid(orgTxnId);
		}
		UpiApiService.getInstance(this).sendMandateExecute(activity,
				prefManager.getAppId(), prefManager.getMobileNumber(),
				mandateExecute);
	}

	/**
	 * The timestamp is today's date as dd/MM/yyyy, and the page size is sent empty.
	 */
	public void mandatehistory() {
		ReqMandateTxn reqMandateTxn = new ReqMandateTxn();
		reqMandateTxn.setCustomerid(prefManager.getMobileNumber());
		reqMandateTxn.setTimestamp(UpiUtils.formatDate(new Date(),
				"dd/MM/yyyy"));
		reqMandateTxn.setPageSize("");
		reqMandateTxn.setAppid(prefManager.getAppId());
		UpiApiService.getInstance(this).sendMandateHistory(activity,
				prefManager.getMobileNumber(), prefManager.getAppId(),
				reqMandateTxn);
	}

	/**
	 * Prepares a mandate change under mode 14. txnAmount must parse as a double, or Double.valueOf
	 * throws NumberFormatException. An empty umn gets a generated one, and an empty name becomes
	 * "UPI". Callback type 14 adds creds and device to updatedMandate before sending it.
	 */
	public void modifyMandate(Account account, BeneVpa beneVpa, String
			orgTxnId, String umn, String mandateName, String expiry, String initiateBY,
							  String refUrl, String start, String end, String amountRule,
							  String txnAmount, String rule, String recurrence,
							  String ruleValue, String ruleType, String note,
							  String executePayeePsp) {
		PayTransportData payData = new PayTransportData();
		payData.setCommonLibToken(prefManager
				.getCommonLibToken());
		payData.setXmlPayLoadString(prefManager
				.getXmlPayload());
		payData.setMobileNumber(prefManager
				.getMobileNumber());
		payData.setMode(14);
		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		payData.setDeviceDetails(deviceDetails);
		payData.setTxnId(UpiUtils.generateTxnId());
		prefManager.setTxnId(payData.getTxnId());
		payRequest = new PayRequest();
		payRequest.setDevice(deviceDetails);
		payRequest.setAc(account);
		Payee dest = new Payee();
		dest.setBeneVpa(beneVpa.getVpa());
		dest.setBamount(String.valueOf(txnAmount));
		List<Payee> payees = new ArrayList<Payee>();
		payees.add(dest);
		payRequest.setPayees(payees);
		payRequest.setRemarks(note);
		payRequest.setAmount(String.valueOf(txnAmount));
		if (orgTxnId.equalsIgnoreCase("")) {
			payRequest.setTxnId(payData.getTxnId());
		} else {
			payRequest.setTxnId(orgTxnId);
		}

		payRequest.setRefUrl(refUrl);
		payData.setPayrequest(payRequest);
		payData.setPayeeName(beneVpa.getName());
		transactionData1 = new MandateTransactionData();
		transactionData1.setAmount(Double.valueOf(txnAmount));
		transactionData1.setAccount(account);
		transactionData1.setPayeeVpa(beneVpa.getVpa());
		transactionData1.setBeneficiaryName(beneVpa.getName());
		transactionData1.setPayeeName(beneVpa.getName());
		transactionData1 = new MandateTransactionData();
		if (umn.equalsIgnoreCase("")) {
			transactionData1.setUmnID(UpiUtils.generateUmn());
		} else {
			transactionData1.setUmnID(umn);
		}
		updatedMandate = new UpdatedMandate();
		updatedMandate.setCustomerID(prefManager.getMobileNumber());
		updatedMandate.setTxnID(payRequest.getTxnId());
		updatedMandate.setExpiry(expiry);
		updatedMandate.setUmn(transactionData1.getUmnID());

		if (mandateName.equalsIgnoreCase("")) {
			updatedMandate.setMandateName("UPI");
		} else {
			updatedMandate.setMandateName(mandateName);
		}

		updatedMandate.setValidityStart(start);
		updatedMandate.setValidityEnd(end);
		updatedMandate.setRule(rule);
		updatedMandate.setRecurrence(recurrence);
		updatedMandate.setRuleValue(ruleValue);
		updatedMandate.setAmountRule(amountRule);
		updatedMandate.setRuleType(ruleType);
		updatedMandate.setNote(note);
		updatedMandate.setExecuteByPayeePSP(executePayeePsp);
		updatedMandate.setInitiatedBy(initiateBY);
		updatedMandate.setAmountRuleValue(txnAmount);
		commonLibManager = new CommonLibService(activity, this);
		commonLibManager.preparePayment(payData);
	}

	/**
	 * Null failure data is dropped after the progress dialog is hidden, so the listener hears
	 * nothing for that call.
	 */
	@Override
	public void onFailureResponse(int requestType, Object data) {
		UiDialogs.hideProgress();

		if(data==null)
			return;
		if (listener != null) {
			listener.onFailureResponse(requestType, data);
		}
	}

	/**
	 * Receives credential results from the library, keyed by the mode that started them. A bundle
	 * error of USER_ABORTED becomes code 10002, and null data becomes code 10001. For type 4 the
	 * data is a String, so the Bundle cast throws and is caught, and processing continues below.
	 */
	@Override
	public void onReceiveResult(int requestType, Object data) {
		try{
			Bundle bundle= (Bundle) data;
			if(bundle!=null){
				if(bundle.getString("error")!=null && !TextUtils.isEmpty(bundle.getString("error"))){
					if(	bundle.getString("error").equalsIgnoreCase("USER_ABORTED")){
						Result res = new Result();
						res.setCode("10002");
						res.setResult("USER_ABORTED");
						listener.onFailureResponse(requestType,res);
						return;
					}

				}}}catch (Exception ex){
			ex.printStackTrace();
		}
		if (data == null) {
			Result res = new Result();
			res.setCode("10001");
			listener.onFailureResponse(requestType,res);
			return;
		}

		// Each credential block is a Cred in JSON. MPIN and ATMPIN fill their own slots, and any
		// other subtype is relabelled SMS and used as the OTP cred. HashMap order is not defined,
		// so when two blocks map to the same slot either may end up there.
		if (requestType == 2) {
			// registration credentials
			Bundle bundle = (Bundle) data;
			HashMap<String, String> credBlocks = (HashMap<String, String>)
					bundle.getSerializable("credBlocks");
			for (String credKey : credBlocks.keySet()) {
				Cred reg = new Gson().fromJson(credBlocks.get(credKey), Cred.class);
				if (reg.getSubType().equals("MPIN")) {
					regRequest.setMpincred(reg);
					continue;
				}
				if (reg.getSubType().equals("ATMPIN")) {
					regRequest.setAtmpincred(reg);
					continue;
				}
				reg.setSubType("SMS");
				regRequest.setOtpcred(reg);
			}
			regRequest.setDevice(deviceDetails);
			regRequest.setRegtype(prefManager.getRegType());
			regRequest.setCustomerid(prefManager.getMobileNumber());
			regRequest.setTxnId(prefManager.getTxnId());
			new Gson();
			UpiApiService.getInstance(this).sendRegistration(activity,
					regRequest);
		} else if (requestType == 5
				|| requestType == 6
				|| requestType == 16
				|| requestType == 9
				|| requestType == 11
				|| requestType == 14
				|| requestType == 12
				|| requestType == 17) {
			// process payload to parse request
			String payload = "";
			Bundle bundle = (Bundle) data;
			HashMap<String, String> credBlocks = (HashMap<String, String>)
					bundle.getSerializable("credBlocks");
			// Turns every block's data.encryptedBase64String and data.ki into one MPIN cred on
			// payRequest. When there are several blocks the last parsable one wins, and a
			// malformed block is skipped.
			for (String credKey : credBlocks.keySet()) {
				payload = credBlocks.get(credKey);
				JSONObject object = null;
				try {
					object = new JSONObject(payload);
					Data datacred = new Data();
					datacred.setCode("NPCI");
					datacred.setEncryptedBase64String(object.getJSONObject
							("data").getString("encryptedBase64String"));
					datacred.setKi(object.getJSONObject("data").getString("ki"));
					payRequest.setDevice(deviceDetails);
					Cred cred = new Cred();
					cred.setData(datacred);
					cred.setType("PIN");
					cred.setSubType("MPIN");
					payRequest.setCustomerId(prefManager.getMobileNumber());
					payRequest.setCred(cred);

				} catch (JSONException e) {
				}

			}
			// Type 5 pays and 16 self-pays. Type 11 authorizes the mandate, and type 12 stops
			// after filling payRequest. Types 9, 17 and 14 send the mandate, recurrence or update
			// request, and every other type in this group, which is 6, sends a collect payment.
			if (requestType == 5) {
				UpiApiService.getInstance(this).sendPay(activity, payRequest);
			} else if (requestType == 16) {
				UpiApiService.getInstance(this).sendSelfPay(activity,
						payRequest);
			} else if (requestType == 11) {
				authorizeMandateRequest.setCustomerID(prefManager
						.getMobileNumber());
				authorizeMandateRequest.setTxnID(payRequest.getTxnId());
				if (transactionData1.getUmnID() != null
						&& !TextUtils.isEmpty(transactionData1.getUmnID())) {
					authorizeMandateRequest.setUmn(transactionData1.getUmnID());
				} else {
					authorizeMandateRequest.setUmn(UpiUtils.generateUmn());
				}
				authorizeMandateRequest.setDevice(payRequest.getDevice());
				authorizeMandateRequest.setAccountDetails(payRequest.getAc());
				authorizeMandateRequest.setCreds(payRequest.getCred());

				UpiApiService.getInstance(this).sendAuthorizeMandate(activity,
						prefManager.getMobileNumber(), prefManager.getAppId(),
						authorizeMandateRequest);
			} else if (requestType != 12) {
				if (requestType == 9) {
					initiateMandate.setCreds(payRequest.getCred());
					initiateMandate.setDevice(payRequest.getDevice());
					UpiApiService.getInstance(this).sendInitiateMandate(activity,
							prefManager.getMobileNumber(), prefManager.getAppId(),
							initiateMandate);
				} else if (requestType == 17) {
					recurrenceAuthorization.setCred(payRequest.getCred());
					UpiApiService.getInstance(this).sendRecurrence(activity,
							prefManager.getMobileNumber(), prefManager.getAppId(),
							recurrenceAuthorization);
				} else if (requestType == 14) {
					updatedMandate.setCreds(payRequest.getCred());
					updatedMandate.setDevice(payRequest.getDevice());
					UpiApiService.getInstance(this).sendUpdatedMandate(activity,
							prefManager.getAppId(), prefManager.getMobileNumber(),
							updatedMandate);
				} else {
					CollectPayRequest collectPayRequest = new CollectPayRequest();
					collectPayRequest.setDevice(payRequest.getDevice());
					collectPayRequest.setTxnId(payRequest.getTxnId());
					collectPayRequest.setAc(payRequest.getAc());
					collectPayRequest.setCred(payRequest.getCred());
					collectPayRequest.setCustomerId(payRequest.getCustomerId());
					UpiApiService.getInstance(this).sendCollectPay(activity,
							collectPayRequest);
				}
			}
		} else if (requestType == 1) {
			// balance enquiry
			Bundle bundle = (Bundle) data;
			HashMap<String, String> credBlocks = (HashMap<String, String>)
					bundle.getSerializable("credBlocks");
			List<Cred> creds = new ArrayList<Cred>();
			for (String credKey : credBlocks.keySet()) {
				try {
					new JSONObject(credBlocks.get(credKey));
					creds.add(new Gson().fromJson(credBlocks.get(credKey), Cred.class));
				} catch (JSONException e) {
				}
			}
			// get(0) needs at least one parsable block, so an empty or unparsable map throws
			// IndexOutOfBoundsException here.
			bRequest.setCred(creds.get(0));
			bRequest.setCustomerId(prefManager.getMobileNumber());
			bRequest.setTxnid(prefManager.getTxnId());
			bRequest.setDevice(deviceDetails);
			UpiApiService.getInstance(this).sendBalanceEnquiry(activity, bRequest);
		} else if (requestType == 18) {
			// international QR activation
			Bundle bundle = (Bundle) data;
			HashMap<String, String> credBlocks = (HashMap<String, String>)
					bundle.getSerializable("credBlocks");
			List<Cred> creds = new ArrayList<Cred>();
			for (String credKey : credBlocks.keySet()) {
				try {
					new JSONObject(credBlocks.get(credKey));
					creds.add(new Gson().fromJson(credBlocks.get(credKey), Cred.class));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (creds.size() > 0) {
				reqActivationVo.setCred(creds.get(0));
			}
			reqActivationVo.setCustomerid(prefManager.getMobileNumber());
			UpiApiService.getIntlService().sendActivation(activity, reqActivationVo);
		} else if (requestType == 13) {
			// mandate update by payer
			Bundle bundle = (Bundle) data;
			HashMap<String, String> credBlocks = (HashMap<String, String>)
					bundle.getSerializable("credBlocks");
			List<Cred> creds = new ArrayList<Cred>();
			for (String credKey : credBlocks.keySet()) {
				try {
					new JSONObject(credBlocks.get(credKey));
					creds.add(new Gson().fromJson(credBlocks.get(credKey), Cred.class));
				} catch (JSONException e) {
				}
			}
			UpdateMandateRequest updateMandateRequest = new UpdateMandateRequest();
			updateMandate.setDevice(deviceDetails);
			updateMandate.setCred(creds.get(0));
			updateMandateRequest.setAppId(prefManager.getAppId());
			updateMandateRequest.setCustomerId(prefManager.getMobileNumber());
			updateMandateRequest.setUpdateMandate(updateMandate);
			UpiApiService.getInstance(this).sendUpdateMandate(activity, updateMandateRequest);
		} else if (requestType == 4) {
			// The library returns its token as a String. The raw request is
			// deviceId|appId|mobile|token, for example "d1|a1|m1|t1".
			String token = (String) data;

			String params = prefManager.getDeviceId() + "|" + prefManager
					.getAppId() + "|" + prefManager
					.getMobileNumber() + "|" + token;
			UpiApiService.getInstance(this).sendRawRequest(activity, params);

		} else if (requestType == 3) {
			// change MPIN
			Bundle bundle = (Bundle) data;
			HashMap<String, String> credBlocks = (HashMap<String, String>)
					bundle.getSerializable("credBlocks");

			List<Cred> cred = new ArrayList<Cred>();
			for (String credKey : credBlocks.keySet()) {
				try {
					Cred cred1 = new Gson().fromJson(credBlocks.get(credKey),
							Cred.class);
					cred.add(cred1);
				} catch (Exception e) {

				}
			}

			// NMPIN goes to the new cred. Every other subtype, including MPIN, goes to the current
			// cred, and if several exist the last one iterated wins.
			for (Cred item : cred) {
				if (item.getSubType().equals("NMPIN")) {
					changeCredReq.setNewcred(item);
				} else {
					changeCredReq.setCred(item);
				}
			}
			UpiApiService.getInstance(this).sendChangeCred(activity,
					changeCredReq);
		} else if (requestType == 15) {
			// Unlike type 4, the token is taken from initLib rather than from the callback data.
			String token = initLib.getToken();
			String params = prefManager.getDeviceId() + "|" + prefManager
					.getAppId() + "|" + prefManager
					.getMobileNumber() + "|" + token;
			UpiApiService.getInstance(this).sendRawRequest(activity, params);

		}

	}

	/**
	 * data is the LibInitParams passed to submitWithService. With a stored token and an old
	 * version, it resumes the parked action from initLib. Otherwise it sends the token the library
	 * placed on the params to the server.
	 */
	@Override
	public void onServiceConnected(int requestType, Object data) {
		LibInitParams params = (LibInitParams) data;

		if (!(TextUtils.isEmpty(prefManager.getCommonLibToken())) && params
				.getVersion() < 25) {
			initCommonLibAction(initLib.mode, initLib.getData());
		} else {
			String token = params.getToken();
			String rawParams = prefManager.getDeviceId() + "|" + prefManager
					.getAppId() + "|" + prefManager.getMobileNumber() + "|" + token;
			UpiApiService.getInstance(this).sendRawRequest(activity, rawParams);
		}

	}

	/**
	 * Hides progress and then checks the code. A null result or null code becomes a failure, and
	 * "401" clears the stored auth token before failing. Other codes are handled per request type.
	 */
	@Override
	public void onSuccessResponse(int requestType, Result data) {
		try {
			UiDialogs.hideProgress();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String code = null;
		if (data != null)
			code = data.getCode();
		if (code == null) {
			listener.onFailureResponse(requestType, data);
			return;
		}

		if (code.equals("401")) {
			UpiApiService.getInstance(this).setAuthToken(null);
			listener.onFailureResponse(requestType, data);
			return;
		}
		switch (requestType) {
			// Stores the registration data, hashes the app id, mobile, token and device id, and
			// registers the app with AppConfig.libHandle, which must be set here. On success it
			// marks the handshake done, resumes the action parked in initLib, and fetches the
			// payload key.
			case 4: {
				if (data != null) {
					String regData = (String) data.getData();
					prefManager.setRegistrationData(regData);
					String hash = CommonLibService.generateRegistrationHash(prefManager.getAppId(),
							prefManager.getMobileNumber(), prefManager.getCommonLibToken(),
							prefManager.getDeviceId());
					if (Boolean.valueOf(AppConfig.libHandle.registerApp(prefManager.getAppId(),
							prefManager.getMobileNumber(), prefManager.getDeviceId(), hash))) {
						prefManager.setHandshakeDone(Boolean.TRUE);
						Result result = new Result();
						result.setCode(data.getCode());
						result.setResult("handshake success");
						result.setData(prefManager.getMobileNumber());
						initCommonLibAction(initLib.mode, initLib.getData());
						fetchPayloadKey();
					} else {
						Result result = new Result();
						result.setCode("01");
						result.setResult("Handshake failed");
						listener.onFailureResponse(requestType, result);
					}
				} else {
					Result result = new Result();
					result.setCode("01");
					result.setResult("Handshake failed");
					listener.onFailureResponse(requestType, result);
				}
				break;
			}

			// Any code other than "00" is replaced by code T1 with a generic message.
			case 21: {
				if (data.getCode().equals("00")) {
					listener.onSuccessResponse(21, data);
				} else {
					Result data1 = new Result();
					data1.setCode("T1");
					data1.setResult("Sorry unable to process your request..");
					listener.onFailureResponse(21, data1);
				}

				break;
			}

			// Takes the SMS keyword and the long codes, preferring aggregators over the service
			// provider number. A value such as "111,222" becomes two entries. When both are empty,
			// mobNumberList keeps its old value; if that is still null, Sms requests registration
			// data again.
			case 40: {
				if (data.getCode().equals("00") && data.getData() != null) {
					HealthCheck health = (HealthCheck) data.getData();

					keyword = health.getKeyword_msg();
					String long_code_string = "";
					if (health.getAggregators() != null) {
						long_code_string = health.getAggregators();
					} else {
						long_code_string = health.getService_provider_num();
					}
					if (!TextUtils.isEmpty(long_code_string)) {
						mobNumberList = Arrays.asList(long_code_string.split("\\,"));
					}
					Sms(randomNum);
				} else {
					listener.onFailureResponse(43, data);
				}
				break;
			}

			// A successful limit check is forwarded first. The saved payData JSON is then
			// reloaded, and credential capture starts under its stored mode, so callback type 5
			// sends the pay. A failure is reported as type 10.
			case 87: {
				if (code.equals("00")) {
					listener.onSuccessResponse(87, data);

					String payData = SessionPrefs.getInstance(activity
							.getApplicationContext()).getPayDataJson();
					PayTransportData payTransportData = new Gson()
							.fromJson(payData, PayTransportData.class);
					commonLibManager = new CommonLibService(activity, this);
					commonLibManager.preparePayment(payTransportData);
				} else {
					if (data != null && !code.equals("00")) {
						listener.onFailureResponse(10, data);
					} else {
						listener.onFailureResponse(10, "API calling is failed");
					}
				}
				break;
			}

			// After success, starts credential mode 2 for the account kept in regRequest with a
			// new txn id. A failure is reported as type 8.
			case 7: {
				if (data.getCode().equals("00")) {
					AccountTransportData accData = new AccountTransportData();
					accData.setXmlPayLoadString(prefManager.getXmlPayload());
					accData.setMobileNumber(prefManager.getMobileNumber());
					accData.setDeviceDetails(UpiUtils.buildDeviceDetails(prefManager,
							activity));
					accData.setCommonLibToken(prefManager.getCommonLibToken());
					accData.setAccount(regRequest.getAc());
					accData.setTxnId(UpiUtils.generateTxnId());
					prefManager.setTxnId(accData.getTxnId());
					commonLibManager = new CommonLibService(activity, this);
					commonLibManager.prepareAccount(2, accData);
				} else {
					listener.onFailureResponse(8, data);
				}
				break;
			}

			case 29:
				if (data.getCode().equals("00")) {

					Result result = new Result();
					result.setCode("00");
					result.setResult("Collect Request Rejected Successfully");
					listener.onSuccessResponse(requestType, result);
				} else {
					listener.onFailureResponse(requestType, data);
				}
				break;

			// The result is forwarded either way, and then the payData JSON saved by initiatePay
			// is removed.
			case 10: {
				if (code.equals("00")) {
					listener.onSuccessResponse(requestType, data);
				} else {
					listener.onFailureResponse(requestType, data);
				}
				SessionPrefs.getInstance(activity.getApplicationContext()).clearPayData();
				break;
			}

			// The payload is Base64, decoded to UTF-8 text and stored as the payload key. Every
			// Java platform must support UTF-8, so the catch is not expected to run. On failure
			// the key is requested again and the failure is reported as type 43.
			case 12: {
				if (data.getCode().equals("00")) {
					String payload = (String) data.getData();
					byte[] payload_bytes = Base64.decode(payload,
							Base64.DEFAULT);
					String payload_string = null;
					try {
						payload_string = new String(payload_bytes, "UTF-8");

						prefManager.setPayloadKey(payload_string);

						listener.onSuccessResponse(requestType, data);
					} catch (UnsupportedEncodingException e) {

					}
				} else {
					fetchPayloadKey();
					listener.onFailureResponse(43, data);
				}
				break;
			}

			// Stores the server's token as the auth token and sets status "V". Without a library
			// handle, the device id goes to the library under code 4. With a handle, success is
			// reported to the listener as type 25.
			case 23: {
				if (data.getCode().equals("00")) {
					TokenResponse resp1 = (TokenResponse) data.getData();
					String token = resp1.getToken();
					UpiApiService.getInstance(this).setAuthToken(token);
					prefManager.setStatus("V");
					if (AppConfig.libHandle == null) {
						commonLibManager = new CommonLibService(activity, this);
						commonLibManager.submitDeviceId(4,
								prefManager.getDeviceId());
					} else {

						Result result = new Result();
						result.setCode(data.getCode());
						result.setResult(data.getResult());
						listener.onSuccessResponse(25, result);
					}

				} else {
					Result result = new Result();
					result.setCode(data.getCode());
					result.setResult(data.getResult());
					listener.onFailureResponse(43, result);
				}

				break;
			}

			// The data is the mobile number. After it and the name, app id and handshake flag are
			// stored, initiateSDK runs again, finds the stored number, and sends the profile bean.
			case 25: {
				if (code.equals("00")) {
					listener.onSuccessResponse(25, data);
					String mobileNumber = (String) data.getData();
					prefManager.setMobileNumber(mobileNumber);
					prefManager.setCustName(sdkHandshake.getCustName());
					prefManager.setAppId(appId);
					prefManager.setHandshakeDone(true);
					sdkHandshake.setMobileNumber(mobileNumber);
					sdkHandshake.setUnqCustId(mobileNumber);
					initiateSDK(sdkHandshake);
				} else {
					Result result = new Result();
					result.setCode(data.getCode());
					result.setResult(data.getResult());
					listener.onFailureResponse(43, data);
				}
				break;
			}

			// The merchant token is kept in the SessionParams singleton, where case 43 later reads
			// and slices it, and it is also copied onto the current handshake.
			case 42: {
				if (data.getCode().equals("00")) {
					TokenOutput output = (TokenOutput) data.getData();

					SessionParams.getInstance().setMerchantAuthToken(output.getMerchantauthtoken());
					if (sdkHandshake != null) {
						sdkHandshake.setMerchanttoken(output.getMerchantauthtoken());
					}
					listener.onSuccessResponse(requestType, output);
				} else {
					listener.onFailureResponse(requestType, data);
				}
				break;
			}

			case 43: {
				// verify the merchant token, then continue the handshake
				String code1 = data.getCode();
				if (code1 != null && code1.equals("00")) {
					CustomerProfileTempBean bean = (CustomerProfileTempBean) data.getData();
					// A device that completed the handshake derives keys from the merchant token.
					// Otherwise it starts mobile binding by SMS with the handshake's name and
					// device id.
					if (prefManager.isHandshakeDone()) {
						SDKHandshake handshake = sdkHandshake;
						new SessionParams().getMerchantAuthToken();
						// The merchant token is sliced by fixed offsets. Characters 128 to 159 (32
						// chars) feed deriveKey, and characters 0 to 127 become the auth token.
						// For a 200-char token, 0–127 is the auth token, 128–159 is key material,
						// and the last 40 chars are ignored. A token shorter than 160 chars is
						// refused, a failure is reported, and the handshake stops there.
						if (handshake.getMerchanttoken().length() >= 160) {
							AppConfig.merchantKey = CryptoHelper.deriveKey(SessionParams
									.getInstance().getMerchantAuthToken()
									.substring(128, 160).getBytes());

						} else {
							Result res = new Result();
							res.setCode("1003");
							res.setResult("Token validation failed");
							listener.onFailureResponse(43, "Token Validation failed");
							break;
						}
						// A token that reaches this check is at least 160 chars long, so it passes.
						if (handshake.getMerchanttoken().length() >= 128) {
							UpiApiService.getInstance(this).setAuthToken(SessionParams.getInstance().getMerchantAuthToken().substring(0, 128));
						} else {
							Result res = new Result();
							res.setCode("1003");
							res.setResult("Token validation failed");
							listener.onFailureResponse(43, "Token Validation failed");
						}
						// A session that is not active gets a fresh library setup under mode 15
						// with the device id as data. An active session stores the token expiry,
						// which must be numeric for parseInt, and fetches the payload key.
						if (!prefManager.isSessionActive()) {
							try {
								listener.onSuccessResponse(43, data);
								initCommonLib(15, prefManager.getDeviceId());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Result result = new Result();
							result.setCode("00");
							result.setResult("Handshake Success");
							result.setData(prefManager.getMobileNumber());
							listener.onSuccessResponse(43, data);

							if (!TextUtils.isEmpty(bean.getTokenExpiry()) && bean.getTokenExpiry() != null) {
								prefManager.setTokenExpiry(Integer.parseInt(bean.getTokenExpiry()));
							}
							fetchPayloadKey();
						}

					} else {
						Registration reg = new Registration();
						DeviceDetails det = new DeviceDetails();
						reg.setName(sdkHandshake.getCustName());
						det.setId(sdkHandshake.getDeviceid());
						reg.setDeviceInfo(det);
						if (!TextUtils.isEmpty(bean.getTokenExpiry()) && bean.getTokenExpiry() != null) {
							prefManager.setTokenExpiry(Integer.parseInt(bean.getTokenExpiry()));
						}
						fetchMobileNumber(reg, false);
					}

				} else {
					Result result = new Result();
					result.setCode("01");
					result.setResult("Handshake failed");
					listener.onFailureResponse(43, data);
				}
				break;
			}

			case 46: {
				if (data.getCode().equals("00")) {
					listener.onSuccessResponse(46, data);
				} else {
					Result result = new Result();
					result.setCode(data.getCode());
					result.setResult(data.getResult());
					listener.onFailureResponse(46, result);
				}
				break;
			}

			// Unlike the other cases, this forwards the raw list instead of the Result, and it is
			// chosen by whether the list is non-null rather than by the code.
			case 54: {
				ArrayList arrayList = (ArrayList) data.getData();
				if (arrayList != null) {
					listener.onSuccessResponse(requestType, arrayList);
				} else {
					listener.onFailureResponse(requestType, data);
				}
				break;
			}

			case 57: {
				if ((ArrayList) data.getData() != null) {
					listener.onSuccessResponse(requestType, data);
				} else {
					listener.onFailureResponse(requestType, data);
				}
				break;
			}

			case 58: {
				if (data.getCode().equals("00")) {
					listener.onSuccessResponse(58, data);
				} else {
					Result result = new Result();
					result.setCode(data.getCode());
					result.setResult(data.getResult());
					listener.onFailureResponse(58, result);
				}
				break;
			}

			// Any other type is forwarded as success only for code "00". Otherwise it goes to the
			// failure callback unchanged.
			default: {
				if (code.equals("00")) {
					listener.onSuccessResponse(requestType, data);
				} else {

					if (data != null) {
						listener.onFailureResponse(requestType, data);
					} else {
						listener.onFailureResponse(requestType, data);
					}

				}
				break;
			}
		}
	}

	/**
	 * Authorizes a recurrence under mode 17 with amount String.valueOf(0.00), which is "0.0". The
	 * caller's account object is changed: its vpa becomes payeeVpa. The authorization's payervpa
	 * is set to payeeVpa and its payeevpa to payerVpa, and callback type 17 adds the cred before
	 * sending it.
	 */
	public void payerAuthorize(Account account, BeneVpa beneVpa, String
			payeeVpa, String payerVpa, String orgTxnid, String action, String umn,
							   String
									   amount) {
		PayTransportData payData = new PayTransportData();
		payData.setCommonLibToken(prefManager.getCommonLibToken());
		payData.setXmlPayLoadString(prefManager.getXmlPayload());
		payData.setMobileNumber(prefManager.getMobileNumber());
		payData.setMode(17);

		deviceDetails = UpiUtils.buildDeviceDetails(prefManager,
				activity);
		payData.setDeviceDetails(deviceDetails);
		payData.setTxnId(orgTxnid);
		prefManager.setTxnId(payData.getTxnId());
		payRequest = new PayRequest();
		payRequest.setDevice(deviceDetails);
		account.setVpa(payeeVpa);
		payRequest.setAc(account);
		Payee dest = new Payee();
		dest.setBeneVpa(beneVpa.getVpa());
		dest.setBamount(String.valueOf(amount));
		List<Payee> payees = new ArrayList<Payee>();
		payees.add(dest);
		payRequest.setPayees(payees);
		payRequest.setRemarks("UPI");
		payRequest.setAmount(String.valueOf(0.00));
		payRequest.setTxnId(payData.getTxnId());
		payData.setPayrequest(payRequest);
		payData.setPayeeName(beneVpa.getName());

		recurrenceAuthorization = new RecurrenceAuthorization();
		recurrenceAuthorization.setAction(action);
		recurrenceAuthorization.setPayervpa(payeeVpa);
		recurrenceAuthorization.setPayeevpa(payerVpa);
		recurrenceAuthorization.setAccount(account);
		recurrenceAuthorization.setUmn(umn);
		recurrenceAuthorization.setDevice(deviceDetails);
		recurrenceAuthorization.setTxnid(orgTxnid);

		initCommonLib(17, payData);
	}

	public void pendingNotifications() {
		PendingReqVoInput pendingReqVoInput = new PendingReqVoInput();
		pendingReqVoInput.setAppid(appId);
		pendingReqVoInput.setCustomerId(prefManager.getMobileNumber());
		UpiApiService.getInstance(this).sendPendingReqs(activity,
				pendingReqVoInput);
	}

	/**
	 * A valid handle gets the fixed suffix appended. An invalid one is reported through
	 * onSuccessResponse as type 58 with code "01", so the listener must check the code.
	 */
	public void profileVpa(String vpa) {
		if (isValidVpa(vpa)) {
			ProfileVpa profileVpa = new ProfileVpa();
			profileVpa.setMobilenumber(prefManager.getMobileNumber());
			profileVpa.setVpa(vpa + "@examplebank");
			profileVpa.setAppid(appId);
			UpiApiService.getInstance(this).sendProfileVpa(activity,
					profileVpa);
		} else {
			Result result = new Result();
			result.setCode("01");
			result.setResult("Invalid Vpa");
			result.setData("invalid vpa");
			listener.onSuccessResponse(58, result);
		}

	}

	public void queryList() {
		QueryList queryList = new QueryList();
		queryList.setAppid(appId);
		queryList.setCustomerId(prefManager.getMobileNumber());
		UpiApiService.getInstance(this).sendQueryList(activity, queryList);
	}

	/**
	 * The amount is converted with String.valueOf. For example, 150.5 becomes "150.5" and 100
	 * becomes "100.0".
	 */
	public void raiseQuery(String tranId, String refId, double amt, String
			query) {
		TranHistory tranHistory = new TranHistory();
		tranHistory.setTranid(tranId);
		tranHistory.setRefid(refId);
		tranHistory.setAmount(String.valueOf(amt));
		tranHistory.setQuery(query);
		QueryHistory queryHistory = new QueryHistory();
		queryHistory.setAppid(appId);
		queryHistory.setCustomerId(prefManager.getMobileNumber());
		queryHistory.setTranHistory(tranHistory);
		UpiApiService.getInstance(this).sendQueryHistory(activity,
				queryHistory);
	}

	/**
	 * The orgTxnId argument is what is sent as the handle to remove.
	 */
	public void removevpa(String orgTxnId) {
		VpaRemove vpaRemove = new VpaRemove();
		vpaRemove.setAppid(appId);
		vpaRemove.setCustomerId(prefManager.getMobileNumber());
		vpaRemove.setVpa(orgTxnId);
		UpiApiService.getInstance(this).sendVpaRemove(activity, vpaRemove);
	}

	/**
	 * The arguments map as follows: orgTxnId is sent as the vpa, vpa as the name, and name as the
	 * nickname.
	 */
	public void savevpa(String orgTxnId, String vpa, String name) {
		BeneVpaUpdate beneVpaUpdate = new BeneVpaUpdate();
		beneVpaUpdate.setAppid(appId);
		beneVpaUpdate.setCustomerId(prefManager.getMobileNumber());
		beneVpaUpdate.setName(vpa);
		beneVpaUpdate.setNickname(name);
		beneVpaUpdate.setVpa(orgTxnId);

		UpiApiService.getInstance(this).sendBeneVpaUpdate(activity,
				beneVpaUpdate);
	}

	/**
	 * Clears the stored auth token before sending the token input.
	 */
	public void sdkServerToken(TokenInput mToken) {
		UpiApiService.getInstance(this).setAuthToken(null);
		UpiApiService.getInstance(this).sendTokenInput(activity, mToken);
	}

	public void setListener(OliveUpiEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Writes a static value, so it affects every instance and every later request.
	 */
	public void setServerUrl(String url) {
		AppConfig.serverUrl = url;
	}

	/**
	 * Runs for 20000 ms with a tick every 1000 ms. CountDownTimer fires the first tick right after
	 * start, which registers the receivers. onFinish also runs by hand when a receiver cancels the
	 * timer early.
	 */
	public void startTimer() {

		timer = new CountDownTimer(20000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				timerStarted = true;
				registerSMSBroadcastReceivers();
			}

			@Override
			public void onFinish() {
				// An undelivered SMS, or a delivered one while offline, offers a retry. Only a
				// delivered SMS on an online device asks the server for the number. The receivers
				// are unregistered in every case.
				if (smsSentStatus != STATE_SMS_DELEVERED) {
					showRetryOption();
				} else {
					if (!UpiUtils.isOnline(activity.getApplicationContext())) {
						showRetryOption();
					} else {
						UiDialogs.showProgress(activity, null);
						getMobileNumber();
					}
				}
				unregisterSendBroadcastReceiver();
				timerStarted = false;
			}
		};
		timer.start();
	}

	public void tranHistory(String fromDate, String ToDate) {
		TxnList tranHistory = new TxnList();
		tranHistory.setAppid(appId);
		tranHistory.setCustomerId(prefManager.getMobileNumber());
		tranHistory.setFromDate(fromDate);
		tranHistory.setToDate(ToDate);

		UpiApiService.getInstance(this).sendTxnList(activity, tranHistory);
	}

	/**
	 * Needs the mandate's UMN; without one it only shows a toast. If this user is the payer of a
	 * payer-initiated mandate, it starts a credential update under mode 13, and callback type 13
	 * adds the first cred to the new updateMandate. If this user is the payee of a payee-initiated
	 * mandate, it sends the update at once. In any other case nothing is sent.
	 */
	public void updateMandate(MandatesVo mandatesVo, Account account, String status,
							  String txnID) {
		transactionData1 = new MandateTransactionData();
		BeneVpa beneVpa = new BeneVpa();
		transactionData1.setAmount(Double.valueOf(mandatesVo.getAmount()));
		transactionData1.setStartMandate(mandatesVo.getValidity_start());
		transactionData1.setEndmandate(mandatesVo.getValidity_end());
		transactionData1.setRemarks(mandatesVo.getRemarks() != null ? mandatesVo.getRemarks() : "UPI MANDATE");
		transactionData1.setOccurence(mandatesVo.getRecurrencePattern());
		transactionData1.setUmnID(mandatesVo.getUmn());
		if (txnID.equalsIgnoreCase("")) {
			transactionData1.setTransactionId(UpiUtils.generateTxnId());
		} else {
			transactionData1.setTransactionId(txnID);
		}
		beneVpa.setVpa(mandatesVo.getPayeeVpa());
		beneVpa.setName(mandatesVo.getPayeeAccountName());
		transactionData1.setPayeeName(mandatesVo.getPayeeVpa());
		transactionData1.setBeneVpa(beneVpa);
		transactionData1.setAmountRule(mandatesVo.getAmountRule());
		updateMandate = new UpdateMandate();
		updateMandate.setCustomerid(prefManager.getMobileNumber());
		if (mandatesVo.getUmn() != null) {
			String nameString = mandatesVo.getUmn();
			updateMandate.setUmn(nameString);
			transactionData1.setStartMandate(UpiUtils.formatValidity(mandatesVo.getValidity_start()));
			transactionData1.setEndmandate(UpiUtils.formatValidity(mandatesVo.getValidity_end()));
			transactionData1.setAmount(Double.valueOf(mandatesVo.getAmount()));
			transactionData1.setRecurrence(mandatesVo.getRecurrencePattern());
			transactionData1.setAccount(account);
			transactionData1.setRemarks(mandatesVo.getRemarks() != null ? mandatesVo.getRemarks() : "UPI MANDATE");
			updateMandate.setTxnid(UpiUtils.generateTxnId());
			updateMandate.setDevice(deviceDetails);
			updateMandate.setNewstate(status);
			transactionData1.setPayerVpa(mandatesVo.getPayeeVpa());
			transactionData1.setPayeeVpa(mandatesVo.getPayerVpa());
			transactionData1.setAmount(Double.valueOf(mandatesVo.getAmount()));
			transactionData1.setUmnID(mandatesVo.getUmn());
			String payer_mobile = mandatesVo.getPayerMobile();
			String payee_mobile = mandatesVo.getPayeeMobile();
			transactionData1.setPayeeName(mandatesVo.getPayeeAccountName());


			if (!TextUtils.isEmpty(payer_mobile) && payer_mobile.equals(prefManager.getMobileNumber()) && mandatesVo.getInitiatedBy().equals("PAYER")) {
				UpdateMandateRequest updateMandateRequest = new UpdateMandateRequest();
				transactionData1.setPayerVpa(mandatesVo.getPayerVpa());
				transactionData1.setPayeeVpa(mandatesVo.getPayeeVpa());
				transactionData1.setAmount(Double.valueOf(mandatesVo.getAmount()));
				transactionData1.setPayeeName(mandatesVo.getPayeeAccountName());
				transactionData1.setTransactionId(UpiUtils.generateTxnId());
				transactionData1.setTransactionMode(13);


				updateMandateRequest.setUpdateMandate(updateMandate);

				PayTransportData payData = new PayTransportData();
				payData.setCommonLibToken(prefManager
						.getCommonLibToken());
				payData.setXmlPayLoadString(prefManager
						.getXmlPayload());
				payData.setMobileNumber(prefManager
						.getMobileNumber());
				payData.setMode(13);
				deviceDetails = UpiUtils.buildDeviceDetails(
						prefManager, activity);
				payData.setDeviceDetails(deviceDetails);
				payData.setTxnId(UpiUtils.generateTxnId());
				prefManager.setTxnId(payData.getTxnId());
				payRequest = new PayRequest();
				payRequest.setDevice(deviceDetails);
				payRequest.setAc(account);
				Payee dest = new Payee();
				dest.setBeneVpa(beneVpa.getVpa());
				dest.setBamount(String.valueOf(mandatesVo.getAmount()));
				List<Payee> payees = new ArrayList<Payee>();
				payees.add(dest);
				payRequest.setPayees(payees);
				payRequest.setRemarks(mandatesVo.getRemarks() != null ? mandatesVo.getRemarks() : "UPI MANDATE");
				payRequest.setAmount(String.valueOf(mandatesVo.getAmount()));
				if (txnID.equalsIgnoreCase("")) {
					payRequest.setTxnId(payData.getTxnId());
				} else {
					payRequest.setTxnId(txnID);
				}
				payData.setPayrequest(payRequest);
				payData.setPayeeName(mandatesVo.getPayeeAccountName());
				transactionData1 = new MandateTransactionData();
				transactionData1.setUmnID(mandatesVo.getUmn());
				PaymentSalt paymentSalt = new PaymentSalt();
				paymentSalt.setAppId(prefManager.getAppId());
				paymentSalt.setDeviceId(prefManager.getDeviceId());
				paymentSalt.setMobileNumber(prefManager
						.getMobileNumber());
				paymentSalt.setPayeeAddr(mandatesVo.getPayeeVpa());
				paymentSalt.setPayerAddr(mandatesVo.getPayerVpa());
				paymentSalt.setTxnAmount(mandatesVo.getAmount());
				// Chooses the salt's txn id: a generated one when txnID is empty, otherwise txnID
				// itself.
				String[] txn = {String.valueOf(UpiUtils.generateTxnId()),
						txnID};
				if (txnID.equalsIgnoreCase("")) {
					paymentSalt.setTxnId(txn[0]);
				} else {
					paymentSalt.setTxnId(txn[1]);
				}

				// A new updateMandate replaces the one built above, carrying the salt's txn id and
				// fresh device details. Callback type 13 reads this field, so it must not be
				// reassigned before the credentials return.
				updateMandate = new UpdateMandate();
				deviceDetails = UpiUtils.buildDeviceDetails(
						prefManager, activity);
				updateMandate.setDevice(deviceDetails);
				updateMandate
						.setCustomerid(prefManager.getMobileNumber());
				updateMandate.setTxnid(paymentSalt.getTxnId());
				updateMandate.setUmn(mandatesVo.getUmn());
				updateMandate.setNewstate(status);
				MandateUpdateData mandateUpdateData = new MandateUpdateData();
				mandateUpdateData.setUpdateMandate(updateMandate);
				mandateUpdateData.setAmount(mandatesVo.getAmount());
				mandateUpdateData.setPayerVpa(mandatesVo.getPayerVpa());
				mandateUpdateData.setPayeeVpa(mandatesVo.getPayeeVpa());
				mandateUpdateData.setSourceAccount(account);
				mandateUpdateData.setRemark(mandatesVo.getRemarks());
				mandateUpdateData.setCommonLibToken(prefManager
						.getCommonLibToken());
				mandateUpdateData.setXmlPayLoadString(prefManager
						.getXmlPayload());
				mandateUpdateData.setMobileNumber(prefManager
						.getMobileNumber());
				mandateUpdateData.setSalt(paymentSalt);
				mandateUpdateData.setDeviceDetails(deviceDetails);
				mandateUpdateData.setMode(13);
				commonLibManager = new CommonLibService(activity, this);
				commonLibManager.prepareMandateUpdate(mandateUpdateData);


			} else if (!TextUtils.isEmpty(payee_mobile) && payee_mobile.equals(prefManager.getMobileNumber()) && mandatesVo.getInitiatedBy().equals("PAYEE")) {
				transactionData1.setPayerVpa(mandatesVo.getPayeeVpa());
				transactionData1.setPayeeVpa(mandatesVo.getPayerVpa());
				transactionData1.setAmount(Double.valueOf(mandatesVo.getAmount()));
				transactionData1.setPayeeName(mandatesVo.getPayerAccountName());


				UpdateMandateRequest updateMandateRequest = new UpdateMandateRequest();
				updateMandateRequest.setAppId(prefManager.getAppId());
				updateMandateRequest.setCustomerId(prefManager.getMobileNumber());
				updateMandateRequest.setUpdateMandate(updateMandate);
				UpiApiService.getInstance(this).sendUpdateMandate(activity, updateMandateRequest);
			}
		} else {
			Toast.makeText(activity, "Mandate not yet created", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The caller's account object gets the handle plus the fixed suffix. An invalid handle is
	 * reported through onSuccessResponse as type 55 with code "01".
	 */
	public void updateVPA(String vpa, Account account) {
		deviceDetails = UpiUtils.buildDeviceDetails(prefManager, activity);
		if (isValidVpa(vpa)) {
			final AcctUpdateReq fetchVpaRequest = new AcctUpdateReq();
			fetchVpaRequest.setDevice(deviceDetails);
			fetchVpaRequest.setTxnId(prefManager.getTxnId());
			account.setVpa(vpa + "@examplebank");
			fetchVpaRequest.setAccount(account);
			fetchVpaRequest.setAppid(appId);
			fetchVpaRequest.setCustomerId(prefManager.getMobileNumber());
			UpiApiService.getInstance(this).sendVpaUpdate(activity,
					fetchVpaRequest);
		} else {
			Result result = new Result();
			result.setCode("01");
			result.setResult("Invalid Vpa");
			result.setData("invalid vpa");
			listener.onSuccessResponse(55, result);
		}

	}

	/**
	 * Builds the limit check that is actually sent. It uses the shared deviceDetails field, so it
	 * relies on a preceding method such as initiatePay having built it.
	 */
	public void verifyLimit(Account account, BeneVpa beneVpa, String
			txnAmount) {
		limitCheckReq = new LimitCheckReq();
		limitCheckReq.setAccount(account);
		limitCheckReq.setDeviceDetails(deviceDetails);
		limitCheckReq.setAmount(txnAmount);
		Payee dest = new Payee();
		dest.setBeneVpa(beneVpa.getVpa());
		dest.setBamount(String.valueOf(txnAmount));
		dest.setBeneName(beneVpa.getName());
		List<Payee> payees = new ArrayList<Payee>();
		payees.add(dest);
		limitCheckReq.setPayees(payees);
		UpiApiService.getInstance(this).sendLimitCheck(activity, limitCheckReq);
	}

	public void verifySignedQR(String data) {
		IntentData mIntentData = new IntentData();
		mIntentData.setAppId(appId);
		mIntentData.setCustomerId(prefManager.getMobileNumber());
		mIntentData.setIntentData(data);
		mIntentData.setData(data);
		UpiApiService.getInstance(this).sendSignedQrVerify(activity,
				mIntentData, appId);
	}

	/**
	 * A non-static inner class, so each instance is tied to this manager. version and identifier
	 * come from prefs, mode and data hold the action to resume, and token is read back by callback
	 * type 15 and onServiceConnected.
	 */
	public class LibInitParams {
		public int version;
		public String identifier;
		public String token;
		public int mode;
		public Object data;

		public LibInitParams(int version, String identifier) {
			super();
			this.version = version;
			this.identifier = identifier;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public Object getData() {
			return data;
		}

		public String getIdentifier() {
			return identifier;
		}

		public int getVersion() {
			return version;
		}

		public void setData(Object data) {
			this.data = data;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

	}

	/**
	 * Clears the auth token and sets the SSL hash. The handshake's app id is used when present; if
	 * both it and the shared id are empty, a toast is shown and it stops. With a stored mobile
	 * number it sends a profile bean carrying the first 128 characters of the merchant token, and
	 * a shorter token fails as type 43. Without a stored number it starts registration.
	 */
	private void initiateSDK(SDKHandshake handshake, boolean skipBind) {

		sdkHandshake = handshake;

		UpiApiService.getInstance(this).setAuthToken(null);
		AppConfig.sslHash = handshake.getSslHash();
		SessionParams params = SessionParams.getInstance();
		String s = prefManager.getMobileNumber();
		if (!TextUtils.isEmpty(handshake.getAppid())) {
			AppConfig.sharedAppId = handshake.getAppid();
			appId = AppConfig.sharedAppId;
		} else if (TextUtils.isEmpty(AppConfig.sharedAppId)) {
			Toast.makeText(activity, "app id is empty", Toast.LENGTH_SHORT).show();
			return;
		}
		if (s != null) {
			params.setUnqCustId(s);
			params.setMobileNumber(s);
			handshake.setMobileNumber(s);
			handshake.setUnqCustId(s);
			CustomerProfileTempBean bean = new CustomerProfileTempBean();
			if (handshake.getMerchanttoken().length() >= 128) {
				bean.setMerchantauthtoken(handshake.getMerchanttoken().substring(0, 128));
			} else {
				Result res = new Result();
				res.setCode("1003");
				res.setResult("Token validation failed");
				listener.onFailureResponse(43, "Token Validation failed");
				return;
			}
			CustomerProfileTempBean profileBean = UpiUtils.buildProfileBean(handshake);
			profileBean.setMerchantauthtoken(bean.merchantauthtoken);
			UpiApiService.getInstance(this).sendProfileBean(activity, profileBean);
		} else {
			Registration reg = new Registration();
			DeviceDetails det = new DeviceDetails();
			reg.setName(handshake.getCustName());
			det.setId(handshake.getDeviceid());
			reg.setDeviceInfo(det);
			fetchMobileNumber(reg, skipBind);
		}
	}


}
