package com.welririx.sqgv.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.cart.CartSteps;
import com.welririx.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gift vouchers for store bills: the bill typed or scanned, the OTP sent to the bill's number, the voucher in the account. */
@RunWith(RobolectricTestRunner.class)
public class GiftVoucherTest {
    private static final String BILL = "BL-2231";

    @Before
    public void setUp() throws Exception {
        CartSteps.login();
        // on a device the SDK's init provider does this at start (the OTP screen uses its login manager)
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // the seeded bill's voucher is not claimed yet
        Field data = State.class.getDeclaredField("data");
        data.setAccessible(true);
        for (JsonElement g : ((JsonObject) data.get(StubServer.state())).getAsJsonArray("gift_vouchers")) {
            g.getAsJsonObject().remove("claimed_by");
            g.getAsJsonObject().remove("status");
        }
    }

    /** The bill screen as the gift voucher home's scan button opens it. */
    static ScanBillActivity openScanBill() {
        SQGVHomeActivity home = BrowseSupport.launch(SQGVHomeActivity.class, ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 204));
        home.findViewById(R.id.scan_bar_code).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanBillActivity.class.getName(), next.getComponent().getClassName());
        return BrowseSupport.launch(ScanBillActivity.class, next);
    }

    static void typeBill(ScanBillActivity scan, String bill) {
        ((EditText) scan.findViewById(R.id.material_code)).setText(bill);
        scan.findViewById(R.id.enter_bill).performClick();
    }

    /** Enters the OTP the server sent to the bill's number on the OTP screen the bill screen opened. */
    static Intent verifyOtp(ScanBillActivity scan, Class<?> next) {
        SQGVReadOTP otpScreen = BrowseSupport.launch(SQGVReadOTP.class, CartSteps.startedForResult(scan, SQGVReadOTP.class).intent);
        String otp = StubServer.state().lastOtp(CartSteps.MOBILE, "sqgv");
        int[] boxes = {R.id.et_otp_one, R.id.et_otp_two, R.id.et_otp_three, R.id.et_otp_four};
        for (int i = 0; i < 4; i++) ((EditText) otpScreen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        if (!otpScreen.isFinishing()) otpScreen.findViewById(R.id.verify_otp).performClick();
        return CartSteps.started(otpScreen, next);
    }

    @Test
    public void billWithItsOtpAddsTheVoucher() {
        ScanBillActivity scan = openScanBill();
        typeBill(scan, BILL);
        Intent done = verifyOtp(scan, VoucherScannedActivity.class);
        VoucherScannedActivity scanned = BrowseSupport.launch(VoucherScannedActivity.class, done);
        CartSteps.waitFor(scanned, "Voucher SQGV-4455-1200 worth Rs 250 added to your account");
        assertTrue(CartSteps.call("GET", "v5/giftvoucher/activesqgvcode/", null).toString().contains("SQGV-4455-1200"));
    }

    @Test
    public void billAlreadyAvailedOpensTheAvailedPage() {
        ScanBillActivity first = openScanBill();
        typeBill(first, BILL);
        verifyOtp(first, VoucherScannedActivity.class);
        ScanBillActivity again = openScanBill();
        typeBill(again, BILL);
        CartSteps.started(again, AvailedOfferActivity.class);
    }

    @Test
    public void unknownBillShowsTheServersMessage() {
        ScanBillActivity scan = openScanBill();
        typeBill(scan, "BL-0000");
        CartSteps.until(() -> "We could not find this bill, please check the bill number".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scannedBillGoesTheSameWayAsATypedOne() {
        ScanBillActivity scan = openScanBill();
        Barcode barcode = new Barcode();
        barcode.displayValue = BILL;
        // the camera reader hands its result to the screen this way
        scan.onScanned(barcode);
        verifyOtp(scan, VoucherScannedActivity.class);
    }

    @Test
    public void claimedVoucherIsInTheHistory() {
        ScanBillActivity scan = openScanBill();
        typeBill(scan, BILL);
        verifyOtp(scan, VoucherScannedActivity.class);
        Activity history = BrowseSupport.launch(VoucherHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), VoucherHistoryActivity.class));
        String texts = CartSteps.waitFor(history, "Festive gift voucher");
        assertTrue(texts, texts.contains("Rs 250 off"));
    }
}
