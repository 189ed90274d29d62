package com.welririx.cart.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.login.AccountSteps;
import com.welririx.preference.WelriRixPreference;
import com.welririx.views.activites.CouponSavedCardActivity;
import com.welririx.views.activites.CouponViewDetailActivity;
import com.welririx.views.activites.NewCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons from the cart page: the tray, a typed code, a coupon's detail page; the server decides. */
@RunWith(RobolectricTestRunner.class)
public class CouponTrayActivityTest {

    @Before
    public void setUp() {
        CartSteps.login();
    }

    /** The tray as the cart page opens it. */
    public static CouponTrayActivity openTray() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponTrayActivity.class)
                .putExtra("isPromoApplied", false).putExtra("promo_code", "")
                .putExtra("subTotal", CartSteps.serverCart().get("subtotal").getAsFloat());
        CouponTrayActivity tray = BrowseSupport.launch(CouponTrayActivity.class, intent);
        CartSteps.waitFor(tray, "Coupon detail");
        return tray;
    }

    /** The tray's row of the coupon with that code. */
    public static View row(CouponTrayActivity tray, String code) {
        CartSteps.waitFor(tray, code);
        View row = CartSteps.find(tray.getWindow().getDecorView(), code);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    static void typeCode(CouponTrayActivity tray, String code) {
        ((EditText) tray.findViewById(R.id.et_promo)).setText(code);
        tray.findViewById(R.id.btn_promo_apply).performClick();
    }

    @Test
    public void couponTypedInTheTrayLowersTheCartTotal() {
        CartSteps.cart("2001", "1");
        NewCartActivity cart = BrowseSupport.launch(NewCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewCartActivity.class).putExtra("source", "Header"));
        CartSteps.waitFor(cart, "749");
        cart.findViewById(R.id.text_tap_and_save).performClick();
        ShadowActivity.IntentForResult toTray = shadowOf(cart).getNextStartedActivityForResult();
        CouponTrayActivity tray = BrowseSupport.launch(CouponTrayActivity.class, toTray.intent);
        CartSteps.waitFor(tray, "Coupon detail");
        typeCode(tray, "SAVE10");
        CartSteps.until(tray::isFinishing);
        assertEquals("SAVE10", CartSteps.serverCart().get("coupon_code").getAsString());
        shadowOf(cart).receiveResult(toTray.intent, shadowOf(tray).getResultCode(), shadowOf(tray).getResultIntent());
        // Rs 749 less 10%, free delivery, in the price summary
        cart.findViewById(R.id.show_summary).performClick();
        CartSteps.waitFor(cart, "674.1");
    }

    @Test
    public void couponBelowItsMinimumIsRefused() {
        CartSteps.cart("1001", "2");
        CouponTrayActivity tray = openTray();
        typeCode(tray, "SAVE10");
        String texts = CartSteps.dialogWith("SAVE10 not applicable");
        assertTrue(texts, texts.contains("Add items worth Rs 204.00 more to use SAVE10"));
        assertEquals("", CartSteps.serverCart().get("coupon_code").getAsString());
    }

    /** With Razorpay the card provider, the bank's offer finds the customer's saved card of that bank by its first digits. */
    @Test
    public void bankOfferFindsTheSavedCardWithRazorpayOn() throws Exception {
        StubServer.state().setConfig("android_razorpay_enabled", true);
        WelriRixPreference.setFeatureSwitch(AccountSteps.get("production/app_config_production.json")); // kept as home keeps it
        CartSteps.cart("2001", "1");
        CouponTrayActivity tray = openTray();
        row(tray, "BANK15").findViewById(R.id.apply_coupon).performClick();
        ShadowActivity.IntentForResult toCards = CartSteps.startedForResult(tray, CouponSavedCardActivity.class);
        CartSteps.waitFor(BrowseSupport.launch(CouponSavedCardActivity.class, toCards.intent), "1111");
    }

    @Test
    public void bankCouponTypedWithoutItsCardIsRefused() {
        CartSteps.cart("2001", "1");
        CouponTrayActivity tray = openTray();
        typeCode(tray, "BANK15");
        String texts = CartSteps.dialogWith("BANK15 not applicable");
        assertTrue(texts, texts.contains("Coupon BANK15 is valid only when you pay with a Harbour Bank card"));
        assertEquals("", CartSteps.serverCart().get("coupon_code").getAsString());
    }

    @Test
    public void unknownCodeIsShownUnderTheInput() {
        CartSteps.cart("1001", "2");
        CouponTrayActivity tray = openTray();
        typeCode(tray, "nosuch");
        CartSteps.waitFor(tray, "Coupon NOSUCH does not exist");
    }

    @Test
    public void couponDetailPageAppliesTheCoupon() {
        CartSteps.cart("2001", "1");
        CouponTrayActivity tray = openTray();
        RecyclerView list = tray.findViewById(R.id.list_coupon);
        CartSteps.until(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.view_coupon_detail).performClick();
        ShadowActivity.IntentForResult toDetail = shadowOf(tray).getNextStartedActivityForResult();
        CouponViewDetailActivity detail = BrowseSupport.launch(CouponViewDetailActivity.class, toDetail.intent);
        String texts = CartSteps.waitFor(detail, "SAVE10");
        assertTrue(texts, texts.contains("10% off on orders above"));
        detail.findViewById(R.id.btn_coupon_detail_apply).performClick();
        shadowOf(tray).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        CartSteps.until(tray::isFinishing);
        assertEquals("SAVE10", CartSteps.serverCart().get("coupon_code").getAsString());
    }

    /** The tray opened from a cart with SAVE10 applied on the server. */
    private static CouponTrayActivity trayWithSave10Applied() {
        CartSteps.cart("2001", "1");
        CartSteps.call("POST", "v9/coupon/apply", "{\"couponcode\":\"SAVE10\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponTrayActivity.class)
                .putExtra("isPromoApplied", true).putExtra("promo_code", "SAVE10")
                .putExtra("subTotal", CartSteps.serverCart().get("subtotal").getAsFloat());
        return BrowseSupport.launch(CouponTrayActivity.class, intent);
    }

    /** A typed code the server refuses after the switch is confirmed: the coupon applied before stays applied, in the tray as on the server. */
    @Test
    public void refusedTypedSwitchKeepsTheAppliedCoupon() {
        CouponTrayActivity tray = trayWithSave10Applied();
        CartSteps.waitFor(tray, "Coupon detail");
        typeCode(tray, "OLD15");
        CartSteps.dialogWith("SAVE10 coupon will be removed");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sq_dialog_negative).performClick(); // "Yes"
        CartSteps.dialogWith("OLD15 not applicable");
        ShadowDialog.getLatestDialog().dismiss();

        typeCode(tray, "SAVE10");
        assertEquals("Coupon already applied", ShadowToast.getTextOfLatestToast());
        assertEquals("SAVE10", CartSteps.serverCart().get("coupon_code").getAsString());
    }

    /** Switching from an applied coupon to a bank offer, then backing out of the cards: the next coupon tapped is applied. */
    @Test
    public void couponTappedAfterLeavingTheBankOfferCardsIsApplied() {
        CouponTrayActivity tray = trayWithSave10Applied();
        row(tray, "BANK15").findViewById(R.id.apply_coupon).performClick();
        CartSteps.dialogWith("SAVE10 coupon will be removed");
        // "Yes" is the dialog's negative button
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sq_dialog_negative).performClick();
        ShadowActivity.IntentForResult toCards = CartSteps.startedForResult(tray, CouponSavedCardActivity.class);
        shadowOf(tray).receiveResult(toCards.intent, Activity.RESULT_CANCELED, null);
        row(tray, "SAVE10").findViewById(R.id.apply_coupon).performClick();
        CartSteps.until(tray::isFinishing);
        assertEquals("SAVE10", CartSteps.serverCart().get("coupon_code").getAsString());
    }
}
