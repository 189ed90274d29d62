package com.welririx.juspay.activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import androidx.core.widget.NestedScrollView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.razorpay.Razorpay;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.bean.checkout.CheckoutBean;
import com.welririx.events.JuspayPaymentEvents;
import com.welririx.events.PaymentEventModel;
import com.welririx.events.PaymentEvents;
import com.welririx.interfaces.OnAlertDialogListener;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.juspay.listener.PaymentModeClickListener;
import com.welririx.juspay.model.Card;
import com.welririx.juspay.model.PaymentMode;
import com.welririx.juspay.model.Wallet;
import com.welririx.juspay.model.paymentdetail.PaymentSummaryResponse;
import com.welririx.juspay.utils.JuspayHyperSDKService;
import com.welririx.models.juspay.CheckoutResponse;
import com.welririx.preference.WelriRixPreference;
import com.welririx.userexperiorapitracking.ApiNameConstant;
import com.welririx.userexperiorapitracking.UserExperiorTrackApiCallTime;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

// Payment screen: payment-mode selection, wallet, pay-later, COD and card flows,
// the checkout request and the handling of a card chosen or entered by the user.
public class JuspayPaymentActivity extends NewBaseActivity implements PaymentModeClickListener, OnAlertDialogListener, View.OnClickListener
{

	private final PaymentEventModel mPaymentEventModel = new PaymentEventModel();
	private CheckoutResponse checkoutResponse;
	private JuspayHyperSDKService hyperSDKService;
	private boolean paymentSuccess = false;
	private double amount;
	private String primary_id;
	private int secondary;
	BasePayments defaultPaymentGateway;
	private Bundle bundle;
	private JuspayPayments juspayPayment;
	private double walletAmount;
	private Razorpay razorpay;
	private PaymentSummaryResponse paymentSummaryResponse;
	private int paymentTypeConstant;
	private View layoutWalletUse;
	private CheckoutBean checkoutBean;
	private boolean pgMode = true;
	private CheckBox checkBoxWalletSelect;
	private boolean useWallet = true;
	private NestedScrollView scrollView;
	private boolean isPickup;


	/**
	 * Checkout callbacks. onSuccess fires only for flag 1, onError only when the request itself
	 * fails, and the other flags call neither.
	 */
	interface CheckoutListener
	{
		public void onSuccess(CheckoutResponse response);

		public void onError(Exception exception);
	}



	/**
	 * The permission result goes to both Razorpay UPI Turbo and the HyperSDK service, each only if
	 * it has been created.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (razorpay != null)
		{
			razorpay.upiTurbo.onPermissionsRequestResult();
		}
		if (hyperSDKService != null)
		{
			hyperSDKService.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		MyLog.d("API-TURBO-Permission", "onRequestPermissionsResult");
	}

	@Override
	public void onClick(PaymentMode paymentMode)
	{
		// A tap is accepted at most once every two seconds. The rest of this method opens a screen
		// or starts a checkout, so a double tap would do that twice.
		if (!isModeEanble()) return;
		// This writes into the shared bundle field, which the card and sodexo branches below pass
		// on. The non-method branch uses its own local bundle instead.
		bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
		if (paymentMode.isMethod)
		{
			if (paymentMode.mode.equalsIgnoreCase("wallet"))
			{
				if (StringUtils.isEmpty(paymentMode.wallets))
				{
					Bundle dataBundle = new Bundle();
					dataBundle.putParcelable("payment_mode", paymentMode);
					dataBundle.putString("wallet_type", paymentMode.method);
					dataBundle.putDouble("AMOUNT", getPayableAmount(useWallet));
					startActivityForResult(ActivityUtils.getIntentFor(this, 106, dataBundle), 149);
				}

				else
				{
					Wallet wallet = paymentMode.wallets.get(0);
					// The callback compares paymentTypeConstant against these same two constants.
					// Any other value is treated as an order that needs no gateway step and is
					// reported as a success.
					if (processPaymentType(wallet.getWallet(), 10000, 19000))
					{
						// checkoutBean is reused across attempts, so token and coupon method from
						// an earlier card attempt are cleared here.
						checkoutBean.card_token = "";
						checkoutBean.coupon_payment_method = "";
						startCheckout(new CheckoutListener()
						{
							@Override
							public void onSuccess(CheckoutResponse response)
							{
								// The wallet payment needs the order id, so it starts only after
								// checkout answers with flag 1.
								if (paymentTypeConstant == 10000 || paymentTypeConstant == 19000)
								{
									makeWalletPayment(response.getOrderID(), wallet);
								}

								else
								{
									postSuccessFailureAPI(true);
									paymentSuccess = true;
								}
							}

							@Override
							public void onError(Exception exception)
							{

							}
						},paymentMode.mode,wallet.getWallet(), "juspay");
					}
				}

			}

			else if (paymentMode.mode.equalsIgnoreCase("paylater"))
			{
				// A pay-later mode with linked wallets pays through the first one. Otherwise the
				// mode's method name is used as the wallet.
				if (StringUtils.isNotEmpty(paymentMode.wallets))
				{
					Wallet wallet = paymentMode.wallets.get(0);
					if (processPaymentType(wallet.getWallet(), 10000, 19000))
					{
						checkoutBean.card_token = "";
						checkoutBean.coupon_payment_method = "";
						startCheckout(new CheckoutListener()
						{
							@Override
							public void onSuccess(CheckoutResponse response)
							{
								if (paymentTypeConstant == 10000 || paymentTypeConstant == 19000)
								{
									makeWalletPayment(response.getOrderID(), wallet);
								}

								else
								{
									postSuccessFailureAPI(true);
									paymentSuccess = true;
								}
							}

							@Override
							public void onError(Exception exception)
							{

							}
						},"paylater",wallet.getWallet(), "juspay");
					}
				}
				else
				{
					if (processPaymentType(paymentMode.method, 10000, 19000))
					{
						checkoutBean.card_token = "";
						checkoutBean.coupon_payment_method = "";
						startCheckout(new CheckoutListener()
						{
							@Override
							public void onSuccess(CheckoutResponse response)
							{
								if (paymentTypeConstant == 10000 || paymentTypeConstant == 19000)
								{
									makeWalletPayment(response.getOrderID(), paymentMode.method);
								}

								else
								{
									postSuccessFailureAPI(true);
									paymentSuccess = true;
								}
							}

							@Override
							public void onError(Exception exception)
							{

							}
						},paymentMode.mode,paymentMode.method,"juspay");
					}
				}

			}

			else if (paymentMode.mode.equalsIgnoreCase("card"))
			{
				Intent saveCardIntent = ActivityUtils.getIntentFor(this, 104, bundle);
				bundle.putBoolean("show_add_card", false);
				if (StringUtils.isEmpty(paymentMode.cards))
				{
					bundle.putBoolean("add_new_card", true);
				}

				else
				{
					bundle.putBoolean("add_new_card", false);
					bundle.putParcelableArrayList("cards", paymentMode.cards);
				}
				bundle.putString("wallet_balance", String.valueOf(walletAmount));
				bundle.putBoolean("use_wallet", useWallet);
				bundle.putBoolean("sodexo", false);
				saveCardIntent.putExtras(bundle);
				startActivityForResult(saveCardIntent, 148);
			}

			else if (paymentMode.mode.equalsIgnoreCase("sodexo"))
			{
				Intent saveCardIntent = ActivityUtils.getIntentFor(this, 104, bundle);
				bundle.putBoolean("show_add_card", false);
				if (StringUtils.isEmpty(paymentMode.cards))
				{
					bundle.putBoolean("add_new_card", true);
				}

				else
				{
					bundle.putBoolean("add_new_card", false);
					bundle.putParcelableArrayList("cards", paymentMode.cards);
				}
				bundle.putString("wallet_balance", String.valueOf(walletAmount));
				bundle.putBoolean("use_wallet", useWallet);
				bundle.putBoolean("sodexo", true);
				saveCardIntent.putExtras(bundle);
				startActivityForResult(saveCardIntent, 148);
			}

		}

		else
		{
			// This local bundle hides the field, so the payable_amount set at the top is not in
			// it. Each case sets its own amount where it needs one.
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_secondary", secondary == 1);
			switch (paymentMode.mode.toLowerCase())
			{
			case "sodexo":
			{
				UtilityMethods.showLoader(this);
				// The summary is fetched for the current wallet checkbox state, 1 for checked and
				// 0 for unchecked.
				String summaryUrl = "https://api.grocer.example/v9/payment/summary/sodexo?is_wallet_used=" + (checkBoxWalletSelect.isChecked() ? 1 : 0);
				makeNetworkRequest(new OnNetworkResponseListener()
				{
					@Override
					public void onResponseLoaded(String response)
					{
						UtilityMethods.hideLoader();
						PaymentSummaryResponse summaryResponse = new Gson().fromJson(response, PaymentSummaryResponse.class);
						Intent sodexoCardIntent = ActivityUtils.getIntentFor(JuspayPaymentActivity.this, 104, bundle);
						bundle.putBoolean("show_add_card", true);
						if (StringUtils.isEmpty(paymentMode.cards))
						{
							bundle.putBoolean("add_new_card", true);
						}

						else
						{
							bundle.putBoolean("add_new_card", false);
							bundle.putParcelableArrayList("cards", paymentMode.cards);
						}
						// Shipping is added to the Sodexo amount only when the cart has food items alone
						if (summaryResponse.data.non_food_item_count == 0)
						{
							// Example: sodexo_amount 450 and shipping_amount 30 give a payable
							// amount of "480.00".
							double sodexoAmount = UtilityMethods.parseDouble(summaryResponse.data.sodexo_amount);
							double shippingAmount = UtilityMethods.parseDouble(summaryResponse.data.shipping_amount);
							bundle.putString("payable_amount", UtilityMethods.twoDecimal(sodexoAmount + shippingAmount));
						}

						else
						{
							bundle.putString("payable_amount", UtilityMethods.twoDecimal(summaryResponse.data.sodexo_amount));
						}
						bundle.putString("wallet_balance", String.valueOf(walletAmount));
						bundle.putBoolean("sodexo", true);
						bundle.putBoolean("use_wallet", useWallet);
						sodexoCardIntent.putExtras(bundle);
						startActivityForResult(sodexoCardIntent, 148);
					}

					@Override
					public void onResponseFailed(VolleyError error)
					{
						// On failure the loader is hidden and no card screen opens.
						UtilityMethods.hideLoader();
					}

					@Override
					public void onResponseReceived(String response)
					{
					}
				}, summaryUrl, 0, "");
				break;
			}
			case "card":
				Intent saveCardIntent = ActivityUtils.getIntentFor(this, 104, bundle);
				bundle.putBoolean("show_add_card", true);
				if (StringUtils.isEmpty(paymentMode.cards))
				{
					bundle.putBoolean("add_new_card", true);
				}

				else
				{
					bundle.putBoolean("add_new_card", false);
					bundle.putParcelableArrayList("cards", paymentMode.cards);
				}
				bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
				bundle.putString("wallet_balance", String.valueOf(walletAmount));
				bundle.putBoolean("sodexo", false);
				bundle.putBoolean("use_wallet", useWallet);
				saveCardIntent.putExtras(bundle);
				startActivityForResult(saveCardIntent, 148);
				break;
			case "nb":
				bundle.putParcelable("payment_mode", paymentMode);
				startActivityForResult(ActivityUtils.getIntentFor(this, 108, bundle), 153);
				break;
			case "wallet":
				bundle.putParcelableArrayList("wallets", paymentMode.methods);
				bundle.putDouble("AMOUNT", getPayableAmount(useWallet));
				startActivityForResult(ActivityUtils.getIntentFor(this, 106, bundle), 149);
				break;
			case "upi":
				bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableAmount(useWallet)));
				startActivityForResult(ActivityUtils.getIntentFor(this, 1055, bundle), 1555);
				break;
			case "paylater":
				// The pay-later screen opens only if at least one method passed the eligibility
				// check. Otherwise the tap does nothing.
				if (isEligibilityChecked(paymentMode.methods))
				{
					bundle.putParcelableArrayList("paylaters", paymentMode.methods);
					bundle.putDouble("AMOUNT", getPayableAmount(useWallet));
					startActivityForResult(ActivityUtils.getIntentFor(this, 107, bundle), 1495);
				}
				break;
			case "cod":
				// The free-delivery prompt appears only for a primary cart, with free delivery on
				// offer and the COD limit not exceeded. Declining it scrolls to the recommended
				// modes instead of opening COD.
				if (paymentSummaryResponse.data.getFreeDeliveryModel() != null && paymentSummaryResponse.data.getFreeDeliveryModel().getIsFreeDelivery() && !getIsCODExceed()&& secondary != 1)
				{
					askForFreeDelivery(new Runnable()
					{
						@Override
						public void run()
						{
							showCODConfirmScreen();
						}
					}, new Runnable()
					{
						@Override
						public void run()
						{
							// Posted to the handler so the scroll runs on a later main-thread
							// pass, not inside the dialog callback.
							handler.post(() -> scrollView.smoothScrollTo(0, (int) findViewById(R.id.text_title_recommend_mode).getY()));
						}
					});
				}

				else showCODConfirmScreen();
				break;

			default:
				break;
			}
		}
	}

	private void showCODConfirmScreen()
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_secondary", secondary == 1);
		// COD uses its own payable amount, not getPayableAmount.
		bundle.putString("payable_amount", UtilityMethods.twoDecimal(getPayableCODAmount(useWallet)));
		startActivityForResult(ActivityUtils.getIntentFor(this, 105, bundle), 155);
	}

	/**
	 * The result carries either a saved card ("selected_card") or a newly entered card
	 * ("card_number"). If it has neither, nothing happens.
	 */
	private void handleSelectedCard(Bundle dataBundle)
	{
		final boolean isSodexo = dataBundle.getBoolean("sodexo", false);
		if (dataBundle.containsKey("selected_card"))
		{
			final Card card = dataBundle.getParcelable("selected_card");

			if (processPaymentType("Card", 11000, 15000))
			{
				// The saved card's reference is sent as both token and ssid.
				checkoutBean.card_token = card.getCardReference();
				checkoutBean.ssid = card.getCardReference();
				checkoutBean.coupon_payment_method = card.getCardType();
				if ("juspay".equalsIgnoreCase(card.getPg()))
				{
					checkoutBean.setPayment_method("juspay");
				}
				// Any gateway other than "juspay", including null, is checked out and paid through
				// the default gateway.
				String pg_method = "juspay".equalsIgnoreCase(card.getPg()) ? "juspay" : "razorpay";
				startCheckout(new CheckoutListener()
				{
					@Override
					public void onSuccess(CheckoutResponse response)
					{
						if (paymentTypeConstant == 11000 || paymentTypeConstant == 15000)
						{
							if ("juspay".equalsIgnoreCase(card.getPg()))
							{
								juspayPayment.doSavedCardPayment(response, card);
							}
							else
							{
								defaultPaymentGateway.doSavedCardPayment(response, card);
							}
						}

						else
						{
							postSuccessFailureAPI(true);
							paymentSuccess = true;
						}
					}

					@Override
					public void onError(Exception exception)
					{

					}
				},isSodexo ?"sodexo":"card",!isSodexo ?card.getCardIssuer()+"/"+card.getCardBrand():"sodexo",pg_method);
			}
		}

		else if (dataBundle.containsKey("card_number"))
		{
			String user_name = dataBundle.getString("name");
			String card_system = dataBundle.getString("card_system", "");
			String card_number = dataBundle.getString("card_number");
			String exp_month = dataBundle.getString("expiry_month");
			String exp_year = dataBundle.getString("expiry_year");
			String cvv = dataBundle.getString("cvv");
			boolean isCardSave = dataBundle.getBoolean("card_save");
			if (processPaymentType("Card", 11000, 15000))
			{
				checkoutBean.card_token = "";
				checkoutBean.coupon_payment_method = "";
				String gateway = getPaymentGatewayName();
				// The same switch-and-sodexo test picks the gateway in the callback, so the
				// checkout records the gateway that will take the new card.
				if (WelriRixPreference.getFeatureSwitch().isJuspaySodexoEnable() && isSodexo)
				{
					gateway = "juspay";
				}
				startCheckout(new CheckoutListener()
				{
					@Override
					public void onSuccess(CheckoutResponse response)
					{
						if (paymentTypeConstant == 11000 || paymentTypeConstant == 15000)
						{
							if (WelriRixPreference.getFeatureSwitch().isJuspaySodexoEnable() && isSodexo)
							{
								juspayPayment.doNewCardPayment(response, user_name, card_system, card_number, exp_month, exp_year, cvv, isCardSave);
							}

							else
							{
								defaultPaymentGateway.doNewCardPayment(response, user_name, card_system, card_number, exp_month, exp_year, cvv, isCardSave);
							}
						}

						else
						{
							postSuccessFailureAPI(true);
							paymentSuccess = true;
						}
					}

					@Override
					public void onError(Exception exception)
					{

					}
				},isSodexo ?"sodexo":"card",isSodexo ?"sodexo":card_system,gateway);
			}
		}
	}

	/**
	 * Returns true if any pay-later method passed the eligibility check. An empty list gives
	 * false.
	 */
	private boolean isEligibilityChecked(ArrayList<PaymentMode> methods)
	{
		boolean paylaterChecked = false;
		for (PaymentMode payLaterMode : methods)
		{
			if (StringUtils.isNotEmpty(payLaterMode.wallets))
			{
				Wallet wallet = payLaterMode.wallets.get(0);
				if (wallet.isEligibleChecked()) paylaterChecked = true;
			}

			else
			{
				if(payLaterMode.eligibleChecked) paylaterChecked = true;
			}

		}
		return paylaterChecked;
	}

	// Ignores repeated taps on payment modes for two seconds
	private boolean isModeEanble()
	{
		if (pgMode)
		{
			pgMode = false;
			// pgMode is restored after 2000 ms whatever the tapped mode went on to do.
			handler.postDelayed(() -> pgMode = true, 2000);
			return true;
		}
		return false;
	}

	/**
	 * Fills checkoutBean, posts it to the checkout endpoint and dispatches on the response flag.
	 * payment_method overwrites any value set on the bean before this call.
	 */
	public void startCheckout(final CheckoutListener checkoutListener, String juspay_mode, String juspay_method, String payment_method)
	{
		checkoutBean.setPayment_method(payment_method);
		// The event label reads mode, a space, then ":method" and ":pg" when present. For example,
		// mode "wallet" with pg "juspay" and no method gives "wallet :juspay". Wallet use counts
		// only when its layout is visible, the box is checked and useWallet is set.
		JuspayPaymentEvents.sendPlaceOrder(this, UtilityMethods.twoDecimal(amount), juspay_mode + " " + (StringUtils.isNotEmpty(juspay_method) ? ":" + juspay_method : "") + (StringUtils.isNotEmpty(payment_method) ? ":" + payment_method : ""), checkoutBean, mPaymentEventModel, paymentSummaryResponse, layoutWalletUse.getVisibility() == View.VISIBLE && checkBoxWalletSelect.isChecked() && useWallet,isPickup);
		final UserExperiorTrackApiCallTime userExperiorTrackApiCallTime = UserExperiorTrackApiCallTime.getInstance();
		userExperiorTrackApiCallTime.startTimeForApiCall(ApiNameConstant.CHECKOUT);
		UtilityMethods.showLoader(this);
		checkoutBean.setTotalAmount(UtilityMethods.twoDecimal(amount));
		// utm_source keeps its previous value when the stored source is empty. Campaign and medium
		// are always overwritten.
		if (StringUtils.isNotEmpty(WelriRixPreference.getOrderUTMSource())) checkoutBean.utm_source = WelriRixPreference.getOrderUTMSource();
		checkoutBean.juspay_customer = WelriRixPreference.getJuspayCustomerId();
		checkoutBean.utm_campaign = WelriRixPreference.getOrderUTMCampaign();
		checkoutBean.utm_medium = WelriRixPreference.getOrderUTMMedium();
		checkoutBean.juspay_mode = juspay_mode;
		checkoutBean.juspay_method = juspay_method;

		checkoutBean.is_secondary_atc = secondary;
		checkoutBean.primary_atc_increment_id = primary_id;

		// The body is serialised here, so bean fields changed after this line are not sent.
		String body = new Gson().toJson(checkoutBean, CheckoutBean.class);
		OnNetworkResponseListener responseListener = new OnNetworkResponseListener()
		{
			@Override
			public void onResponseLoaded(String response)
			{
				userExperiorTrackApiCallTime.endTimer(ApiNameConstant.CHECKOUT, response);
				checkoutResponse = new Gson().fromJson(response, CheckoutResponse.class);
				PaymentEvents.CTCheckout(JuspayPaymentActivity.this,response);
				// Flags handled are 0 failure, 1 success, 2 duplicate order, 3 out of stock, 4 and
				// 5 invalid coupon, and 6 invalid slots. Every branch hides the loader, including
				// unknown flags.
				switch (checkoutResponse.getFlag())
				{
				case 0:
					UtilityMethods.hideLoader();
					checkoutFail(checkoutResponse.getResult());
					break;
				case 1:
					UtilityMethods.hideLoader();
					sendECommerceCheckoutEvent(6);
					if (checkoutListener != null) checkoutListener.onSuccess(checkoutResponse);
					// The stored payment summary is cleared only after a successful checkout, and
					// after the listener has run.
					WelriRixPreference.setPaymentSummary(null);
					break;
				case 2:
					UtilityMethods.hideLoader();
					duplicateOrderFlow(checkoutResponse.getResult(), "Duplicate Order");
					break;
				case 3:
					UtilityMethods.hideLoader();
					outOfStockFlow(checkoutResponse.getResult());
					break;
				case 4:
					UtilityMethods.hideLoader();
					invalidCouponDialog(checkoutResponse.getResult(), 1650);
					break;
				case 5:
					UtilityMethods.hideLoader();
					invalidCouponDialog(checkoutResponse.getResult(), 1650);
					break;
				case 6:
					UtilityMethods.hideLoader();
					invalidSlotsDialog(checkoutResponse.getResult());
					break;
				default:
					UtilityMethods.hideLoader();
					break;
				}
			}

			@Override
			public void onResponseFailed(VolleyError error)
			{
				userExperiorTrackApiCallTime.endTimer(ApiNameConstant.CHECKOUT, error.toString());
				UtilityMethods.hideLoader();
				// paymentFailure is called only when the error has a message, but the listener's
				// onError is always called.
				if (error != null && error.getMessage() != null) paymentFailure("Checkout API. " + error.getMessage(), "");
				if (checkoutListener != null) checkoutListener.onError(error);
			}

			@Override
			public void onResponseReceived(String response)
			{
			}
		};
		WelriRixPreference.getFeatureSwitch().isRazorPayEnabled();
		makeNetworkRequest(responseListener, "https://api.grocer.example/v6/order/checkout", 1, body);

		MyLog.d("API-TURBO", "Checkout request sent");

	}

}
