/*
 * Abstract entry point declaring the operations callers use: showing popups, tracking events,
 * setting locale and user details, looking up referrer data, sharing and invite flows, and
 * registering callback listeners. The only way to get a concrete instance here is the static
 * getInstance, which hands back whatever IxvoRaApiImpl.getInstance returns. Every abstract method
 * therefore runs in that implementation, and this class holds no state of its own.
 */
package com.ixvora.ixvora;

import android.content.Context;

import com.ixvora.ixvora.IRInterfaces.IRCloseButtonCallbackInterface;
import com.ixvora.ixvora.IRInterfaces.IRTrackReferrerCode;
import com.ixvora.ixvora.IRInterfaces.IRTrackingCallback;
import com.ixvora.ixvora.IRInterfaces.IxvoRaSharingInterface;
import com.ixvora.ixvora.IRInterfaces.ShareBtnViewInterface;
import com.ixvora.ixvora.IRInterfaces.UserDetailsCallback;

public abstract class IxvoRaApi {
	public abstract void showPopup(String eventName, int screenOrientation);

	public abstract void tracking(String eventName, String eventReference, int screenOrientation, String valueA, String valueB);

	public abstract void setLocale(String locale);

	public abstract void userDetails(String firstName, String lastName, String emailID, int age,String sinchId,String sinchSecretKey);

	/**
	 * Returns its value directly, while getReferrerCode returns nothing, so its result can reach
	 * the caller only through the IRTrackReferrerCode passed in.
	 */
	public abstract String getReferringParams();

	public abstract void getReferrerCode(IRTrackReferrerCode referrerCode);

	public abstract void showWelcomeMessage();

	public abstract void trackInvite(String popupName);

	public abstract void invite(String eventName);

	/**
	 * Like userDetailListener and closeButtonListener, this takes a callback object rather than
	 * returning data; when it is invoked is up to the implementation.
	 */
	public abstract void ir_TrackingCallbackListener(IRTrackingCallback ir_callback);

	public abstract void getSharingDetails(IxvoRaSharingInterface sharingInterface, String popupName,
                                           String defaultMessage, String imagePath, int orientation);

	public abstract void inline_btn(int imagename);

	public abstract void ShareBtnView(ShareBtnViewInterface shareBtnViewInterface, int image);

	public abstract void userDetailListener(UserDetailsCallback userDetailsCallback);

	/**
	 * Delegates to IxvoRaApiImpl.getInstance. Any instance reuse and context handling are
	 * decided there.
	 */
	public static IxvoRaApi getInstance(Context appContext) {
		return IxvoRaApiImpl.getInstance(appContext);
	}

	public abstract void closeButtonListener(IRCloseButtonCallbackInterface irCloseButtonCallbackInterface);
}
