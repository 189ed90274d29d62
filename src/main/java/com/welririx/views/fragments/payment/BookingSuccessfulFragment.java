/*
 * Shows the order-placed confirmation screen. onCreate reads the order details from the fragment
 * arguments, deletes all products from the local database and, on first creation only, sends
 * revenue tracking events. onViewCreated then fills the views from those fields, requests the user
 * group from the network and schedules staged animations on the shared handler. Clicks lead to the
 * home page, the order details or the referral invite. Top-banner events arriving through EventBus
 * either set up the banner or hide it.
 */
package com.welririx.views.fragments.payment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.database.DatabaseHandler;
import com.welririx.events.CTOrderSuccessNativeBanner;
import com.welririx.home.widget.SQRatingBarView;
import com.welririx.home.widget.banner.SQBanners;
import com.welririx.interfaces.OnNetworkResponseListener;
import com.welririx.location.models.AddressModel;
import com.welririx.location.models.PickupStore;
import com.welririx.models.CTBanner;
import com.welririx.models.FirebaseEventModel;
import com.welririx.models.ProductModel;
import com.welririx.models.RollingDeliveryConfig;
import com.welririx.models.UserGroupModel;
import com.welririx.myinfo.myorder.dialog.WidgetForgotToAdd;
import com.welririx.order.activity.OrderActivity;
import com.welririx.preference.WelriRixPreference;
import com.welririx.revenue_tracking.RevenueModel;
import com.welririx.revenue_tracking.RevenueTracking;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.DateTimeUtils;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.MyLog;
import com.welririx.utils.StringUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BookingSuccessfulFragment extends NewBaseFragment implements View.OnClickListener {

	private int paymentType;
	/**
	 * orderDBID starts as "" but initArguments overwrites it with getString without a default, so
	 * it becomes null when the "orderDBID" key is absent.
	 */
	private String orderDBID = "", orderID;
	private AddressModel address;
	private PickupStore pickupStore;
	private String fname, amount;
	/**
	 * Also overwritten by getString("cashback") with no default, so it may be null;
	 * StringUtils.isNotEmpty in initComponent decides whether the saved-amount view is shown.
	 */
	private String cashbackMessage="";
	private TextView textViewBookingState, textViewBookingStatus;
	LottieAnimationView firework, piggy_view;
	private View layoutSuccessAnimation;
	private ArrayList<ProductModel> productModelList;
	private boolean isRollingDelivery;
	/**
	 * Stays null when "time_slot" is missing or cannot be parsed, which sends initComponent to its
	 * next delivery-time branch.
	 */
	JSONObject deliveryTimeSlot;

	private WidgetForgotToAdd forgetToAddView;
	private SQBanners sqTopBanners;
	private UserGroupModel mUserGroupModel;


	/**
	 * The bundle must carry the keys read in initArguments, such as "orderID", "products",
	 * "fname", "address" or "store", and "time_slot".
	 */
	public static BookingSuccessfulFragment newInstance(final Bundle bundle) {
		BookingSuccessfulFragment fragment = new BookingSuccessfulFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the revenue block below, which builds its RevenueModel from
		// productModelList.
		initArguments();
		if (getActivity()!=null){
			DatabaseHandler databaseHandler = DatabaseHandler.getInstance(getActivity().getApplicationContext());
			databaseHandler.deleteAllProducts();
			// The handler is closed right after the delete, since it is only needed for this one
			// call.
			databaseHandler.close();
		}

		if (savedInstanceState == null) {
			RevenueModel revenueModel = new RevenueModel(productModelList);
			RevenueTracking revenueTracking = RevenueTracking.getInstance();
			// Revenue and coops events are sent from onCreate only on the first creation, not when
			// the fragment is recreated from saved state.
			revenueTracking.sendRevenueTrackingEvent(getContext(),revenueModel,handler);
			revenueTracking.sendCoopsTrackingEvent(getContext(),revenueModel);
		}

	}

	private void initArguments(){
		UtilityMethods.sendLocalBroadcastToUpdate(getActivity(), null, -1, true);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// getInt returns 0 when the key is absent, so the pay-now block in initComponent stays
			// hidden.
			paymentType = bundle.getInt("paymentType");
			isRollingDelivery=bundle.getBoolean("rolling_delivery",false);
			orderDBID = bundle.getString("orderDBID");
			orderID = bundle.getString("orderID","");
			cashbackMessage = bundle.getString("cashback");
			address = bundle.getParcelable("address");
			productModelList=bundle.getParcelableArrayList("products");
			fname = bundle.getString("fname", "");
			amount = bundle.getString("AMOUNT", "");
			try {
				// Any exception here, including one from a missing key, is caught and leaves
				// deliveryTimeSlot null.
				deliveryTimeSlot = new JSONObject(bundle.getString("time_slot"));
			}catch (Exception e){
				e.printStackTrace();
			}
			if (bundle.containsKey("store")) {
				// pickupStore stays null without this key, and a null pickupStore makes
				// initComponent show the delivery address instead.
				pickupStore=bundle.getParcelable("store");
			}
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_booking_successful, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// Runs first so that layoutSuccessAnimation and the other view fields are set before
		// startPaymentAnimation's delayed runnables touch them.
		initComponent(view);
		requestUserGroupAPI();

		startPaymentAnimation();
	}

	/**
	 * Timing: after 1000 ms the success layout collapses to 0 dp and the piggy animation and both
	 * status texts appear; 400 ms after that the fireworks show, so they appear about 1400 ms
	 * after the view is created.
	 */
	private void startPaymentAnimation() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				UtilityMethods.animationDecreaseHeight(layoutSuccessAnimation, (int) UtilityMethods.dpToPx(getContext(), 0));
				piggy_view.setVisibility(View.VISIBLE);
				textViewBookingState.setVisibility(View.VISIBLE);
				textViewBookingStatus.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						firework.setVisibility(View.VISIBLE);
					}
				},400);
			}
		},1000);
	}

	private void initComponent(View view) {
		forgetToAddView = view.findViewById(R.id.forget_todd_view);
		sqTopBanners = view.findViewById(R.id.sq_banners);
		textViewBookingState = view.findViewById(R.id.tv_booking_state);
		textViewBookingStatus = view.findViewById(R.id.tv_booking_status);
		textViewBookingState.setText("Congratulations " + fname + " !");
		textViewBookingStatus.setText(R.string.order_placed_successfully);
		piggy_view = view.findViewById(R.id.success_piggy);
		firework = view.findViewById(R.id.fire_work);
		view.findViewById(R.id.text_icon_close).setOnClickListener(this);
		view.findViewById(R.id.tv_booking_view_order).setOnClickListener(this);

		TextView textViewBookingID = view.findViewById(R.id.tv_booking_order_id);
		textViewBookingID.setText("#" + orderID);
		final TextView textViewCashbackMessage = view.findViewById(R.id.saved_amount);
		TextView textAddressType = view.findViewById(R.id.text_address_type);
		TextView textName = view.findViewById(R.id.text_name);
		TextView textAddress = view.findViewById(R.id.text_address);
		// A pickup store takes precedence: its name and address are shown as store_address1,
		// store_address2, store_state-store_pincode; otherwise the stored full name and the
		// delivery address are shown.
		if (pickupStore != null) {
			textAddressType.setText("Self Pickup from");
			textName.setText(pickupStore.store_name);
			textAddress.setText(pickupStore.store_address1 + ", " + pickupStore.store_address2 + ", " + pickupStore.store_state + "-" + pickupStore.store_pincode);
		} else {
			textAddressType.setText("Delivery Information");
			textName.setText(WelriRixPreference.getFullName());
			textAddress.setText(UtilityMethods.fetchFullAddress(address));
		}

		SQRatingBarView ratingBarView = view.findViewById(R.id.rating_bar);
		ratingBarView.setOnRatingChangeListener(new SQRatingBarView.OnRatingChangeListener() {
			@Override
			public void onRatingChange(int rating) {
				// Only ratings of 4 or higher open the Play Store page; lower ratings do nothing.
				if (rating>=4){
					UtilityMethods.showPlayStorePage(getActivity());
				}
			}
		});

		TextView textDeliveryTime = view.findViewById(R.id.text_delivery_time);
		// Rolling delivery wins over the time slot, and only this branch hides the forgot-to-add
		// view; when neither branch applies, the delivery time text is hidden.
		if (isRollingDelivery && WelriRixPreference.getFeatureSwitch().getRollingDeliveryConfig()!=null) {
			forgetToAddView.setVisibility(View.GONE);
			RollingDeliveryConfig di=WelriRixPreference.getFeatureSwitch().getRollingDeliveryConfig();
			Date deliveryTime = UtilityMethods.getDateAfter(12, di.getDeliveryTime());
			// delivery_message is used as a format string and receives the time in "hh:mm a" form,
			// for example "02:30 PM".
			textDeliveryTime.setText(String.format((di).delivery_message, DateTimeUtils.formatDate(deliveryTime, "hh:mm a")));
		} else if (deliveryTimeSlot != null) {
			// Shows the converted date, a comma, then the slot's "time" value; optString returns
			// "" for a missing field.
			textDeliveryTime.setText(UtilityMethods.convertDateForTimeSlot(deliveryTimeSlot.optString("date"))+", "+deliveryTimeSlot.optString("time"));
		}else{
			textDeliveryTime.setVisibility(View.GONE);
		}

		// Same view id as textViewCashbackMessage, so hiding it hides the count-up text as well.
		View savedAmountView=view.findViewById(R.id.saved_amount);
		if (StringUtils.isNotEmpty(cashbackMessage)){
			// Amount follows the rupee sign; the trailing character is dropped
			String cashback_amount = cashbackMessage.split("₹")[1];
			// Example: "You saved ₹50!" splits into "You saved " and "50!", and dropping the last
			// character leaves "50".
			final String finalCashback_amount = cashback_amount.substring(0, cashback_amount.length() - 1);
			// The count-up starts 500 ms after the views are set up.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startCountAnimation(textViewCashbackMessage,finalCashback_amount);
				}
			},500);
		}else {
			savedAmountView.setVisibility(View.GONE);
		}

		if (WelriRixPreference.isReferEarnActive()) {
			view.findViewById(R.id.cv_refer_and_earn).setOnClickListener(this);
			view.findViewById(R.id.cv_refer_and_earn).setVisibility(View.VISIBLE);
			ImageView referImageView=view.findViewById(R.id.image_refer_n_earn);
			ImageUtils.loadImage(getContext(),referImageView, WelriRixPreference.getFeatureSwitch().getReferImage());
		}else {
			view.findViewById(R.id.cv_refer_and_earn).setVisibility(View.GONE);
		}

		layoutSuccessAnimation = view.findViewById(R.id.layout_success_animation);


		// The pay-now block is visible only when paymentType is 13000 and the feature switch is
		// on; in every other case it is hidden.
		if (paymentType==13000 && WelriRixPreference.getFeatureSwitch().isOrder_success_pay_now_enable()){
			view.findViewById(R.id.pay_now_ease).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.pay_now_ease).setVisibility(View.GONE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(CTOrderSuccessNativeBanner navEvent) {
		MyLog.d("API-D", "Message Got : " + new Gson().toJson(navEvent));
		if (navEvent.type.equalsIgnoreCase("TOP_BANNER")) {
			CTBanner ctBanner = navEvent.ctBanner;
			if (ctBanner != null && StringUtils.isNotEmpty(ctBanner.bannerModels)) {
				sqTopBanners.setUpBanner(ctBanner, 2000, "Bottom Banner", false, false, false);
			} else {
				sqTopBanners.hideLayout();
			}
		}
	}

	@Override
	public void onClick(@NonNull View view) {
		switch (view.getId()) {
			case R.id.btn_continue_shopping:
			// Both ids log the Continue Shopping event before opening the home page.
			case R.id.text_icon_close:
				sendThankYouEventToFirebase();
				startActivity(ActivityUtils.getIntentFor(getActivity(),ActivityUtils.ACTIVITIES.HOME_PAGE));
				break;
			case R.id.cv_refer_and_earn:
				UtilityMethods.openInviteReferral(getActivity(),"Order Success");
				break;
			case R.id.tv_booking_view_order:
				// The current screen is backed out first, and OrderActivity is then opened with
				// the order ids and isFromBooking set to true.
				getActivity().onBackPressed();
				Intent intent = new Intent(getActivity(), OrderActivity.class);
				intent.putExtra("orderDBID", orderDBID);
				intent.putExtra("orderID", orderID);
				intent.putExtra("isFromBooking", true);
				startActivity(intent);
				break;
		}
	}

	/**
	 * Counts in whole numbers from 0 to the parsed cashback over 2000 ms, which drops any
	 * fractional part. At 2100 ms, just after the animation ends, the exact string is set: for
	 * "49.50" the count stops at 49 and the text then becomes "You Saved ₹49.50".
	 */
	private void startCountAnimation(final TextView textView, final String cashback) {
		ValueAnimator animator = ValueAnimator.ofInt(0, (int) UtilityMethods.parseDouble(cashback));
		animator.setDuration(2000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				textView.setText("You Saved ₹" + animation.getAnimatedValue().toString());
			}
		});
		animator.start();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				textView.setText("You Saved ₹" + cashback);
			}
		}, 2100);
	}

	/**
	 * onResponseReceived parses the body into mUserGroupModel, and onResponseLoaded then sends the
	 * group event and stores the group. When parsing left the model null, or the fragment is
	 * detached, nothing is sent. Failures are ignored and mUserGroupModel stays as it was.
	 */
	private void requestUserGroupAPI() {
		makeNetworkRequest(new OnNetworkResponseListener() {
			@Override
			public void onResponseReceived(@NonNull String response) {
				mUserGroupModel = new Gson().fromJson(response, UserGroupModel.class);

			}

			@Override
			public void onResponseLoaded(String response) {
				if (mUserGroupModel != null && getActivity() != null) {
					UtilityMethods.sendUserGroupEventToFirebase(getActivity(), mUserGroupModel.getGroupType(), mUserGroupModel.getOrderDate());
					WelriRixPreference.setGroup(mUserGroupModel);
				}
			}

			@Override
			public void onResponseFailed(VolleyError error) {
			}
		}, "https://api.store.example/v1/users/group", Request.Method.GET, "");
	}


	private void sendThankYouEventToFirebase() {
		if (getActivity() != null) {
			FirebaseEventModel eventModel = new FirebaseEventModel();
			eventModel.setEventScreenName(UtilityMethods.mapPackageNameToLocation(getActivity().getClass().getSimpleName()));
			eventModel.setEventName("Order_success_Continue_Shopping");
			eventModel.setEventCategory("Thank You page");
			eventModel.setEventAction("Continue Shopping");
			// Orders without an id are labelled "NV" so the event always carries a label.
			if (orderID != null && !orderID.equals("")) {
				eventModel.setEventLabel(orderID);
			} else {
				eventModel.setEventLabel("NV");
			}
			eventModel.setEventValue(0);
			UtilityMethods.postFirebaseEvent(getActivity(), eventModel, null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
