package com.welririx.sqgv.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.preference.WelriRixPreference;
import com.welririx.cart.CartSteps;
import com.welririx.login.AccountSteps;
import com.welririx.customersupport.model.FAQTicketResponse;
import com.welririx.utils.ActivityUtils;
import com.welririx.utils.UtilityMethods;
import com.welririx.views.activites.NewCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
        // the Android runtime sets this on a device (the support screens send it as user-agent)
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        // the seeded bill's voucher is not claimed yet
        Field data = State.class.getDeclaredField("data");
        data.setAccessible(true);
        for (JsonElement g : ((JsonObject) data.get(StubServer.state())).getAsJsonArray("gift_vouchers")) {
            g.getAsJsonObject().remove("claimed_by");
            g.getAsJsonObject().remove("status");
            g.getAsJsonObject().remove("refund_requested_at");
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
    public void billOfAPendingVoucherOpensThePendingSheet() {
        ScanBillActivity scan = openScanBill();
        typeBill(scan, "BL-2240");
        CartSteps.dialogWith("pending");
        AppTestSupport.withWord(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your gift voucher for this bill is pending.");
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
        String texts = CartSteps.waitFor(history, "SQGV-4455-1200");
        assertTrue(texts, texts.contains("Rs 250 off"));
    }

    /** A history longer than the screen, scrolled down and back up: each row, reused or not, shows its own voucher's parts alone. */
    @Test
    @SuppressWarnings("unchecked")
    public void historyRowsKeepToTheirOwnVoucherWhenScrolled() throws Exception {
        // the customer's vouchers from earlier bills, in turn active, used with an order and pending
        String[] states = {"active", "redeemed", "pending"};
        java.time.LocalDate today = java.time.LocalDate.ofInstant(java.time.Instant.ofEpochMilli(StubServer.state().now()), java.time.ZoneId.systemDefault());
        Field data = State.class.getDeclaredField("data"), uses = State.class.getDeclaredField("couponUses");
        data.setAccessible(true);
        uses.setAccessible(true);
        for (int i = 0; i < 12; i++) {
            JsonObject g = new JsonObject();
            for (String[] kv : new String[][]{{"code", "SQGV-9000-" + i}, {"bill_number", "BL-90" + (10 + i)}, {"amount", "100"}, {"minimum_order_amount", "400"},
                    {"claimed_by", "501"}, {"claimed_at", today + " 10:00:00"}, {"status", states[i % 3]}}) g.addProperty(kv[0], kv[1]);
            ((JsonObject) data.get(StubServer.state())).getAsJsonArray("gift_vouchers").add(g);
            if (i % 3 == 1) ((java.util.Map<String, Integer>) uses.get(StubServer.state())).put("SQGV-9000-" + i + "|501", 1);
        }
        Activity history = BrowseSupport.launch(VoucherHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), VoucherHistoryActivity.class));
        RecyclerView list = history.findViewById(R.id.list_voucher_history);
        CartSteps.until(() -> list.getChildCount() > 0);
        for (int dy : new int[]{120, -120}) {
            while (list.canScrollVertically(dy)) {
                list.scrollBy(0, dy);
                AppTestSupport.idle();
            }
        }
        assertTrue(list.getChildCount() < 12);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int at = list.getChildAdapterPosition(row);
            StringBuilder shown = new StringBuilder();
            for (int id : new int[]{R.id.voucher_stamp, R.id.voucher_status, R.id.voucher_code, R.id.bill_number, R.id.valid_till})
                if (row.findViewById(id).isShown()) shown.append(id == R.id.voucher_stamp ? "stamp" : ((android.widget.TextView) row.findViewById(id)).getText()).append("|");
            assertEquals(new String[]{"Activated|SQGV-9000-" + at + "|", "stamp|Redeemed|Order Id: |Used on: " + today.format(java.time.format.DateTimeFormatter.ofPattern("d MMMM yyyy", java.util.Locale.ENGLISH)) + "|", "Pending|SQGV-9000-" + at + "|"}[at % 3], shown.toString());
        }
    }

    /** Taps the question in the gift voucher home's help sheet (with the support workflow the home screen keeps) and returns the screen it opens. */
    static Intent fromHelpSheet(String question, Class<?> next) {
        BrowseSupport.openHome();
        SQGVHomeActivity home = BrowseSupport.launch(SQGVHomeActivity.class, ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 204));
        CartSteps.waitFor(home, "Shop in store, save online");
        CartSteps.until(() -> !UtilityMethods.isLoaderShowing());
        home.findViewById(R.id.need_any_help).performClick();
        CartSteps.dialogWith(question);
        View row = CartSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), question);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        return CartSteps.started(home, next);
    }

    /** The help sheet's question opens the voucher picker; the first voucher is chosen and the screen after it returned. */
    static Intent pickVoucher(String question, Class<?> next) {
        SelectVoucherForRefund select = BrowseSupport.launch(SelectVoucherForRefund.class, fromHelpSheet(question, SelectVoucherForRefund.class));
        CartSteps.waitFor(select, "Bill No: " + BILL);
        RecyclerView list = select.findViewById(R.id.list_bill_numbers);
        list.getChildAt(0).findViewById(R.id.select_voucher).performClick();
        select.findViewById(R.id.continue_refund).performClick();
        return CartSteps.started(select, next);
    }

    @Test
    public void voucherRefundedToTheBankShowsItsStatus() {
        ScanBillActivity scan = openScanBill();
        typeBill(scan, BILL);
        verifyOtp(scan, VoucherScannedActivity.class);
        // returned from the help sheet: the voucher, a reason, the bank details; a ticket is filed with the bill
        VoucherRefundReasonActivity reason = BrowseSupport.launch(VoucherRefundReasonActivity.class, pickVoucher("Return my voucher", VoucherRefundReasonActivity.class));
        ViewGroup reasons = reason.findViewById(R.id.flow_layout_cancel_reason);
        CartSteps.until(() -> reasons.getChildCount() > 0);
        // a reason chip is the reason alone: the screen has one text box and one submit below the chips
        assertTrue(reasons.getChildAt(0).findViewById(R.id.action_button) == null && reasons.getChildAt(0).findViewById(R.id.edit_other_reason) == null);
        reasons.getChildAt(0).findViewById(R.id.text_address).performClick();
        View submit = reason.findViewById(R.id.action_button).findViewById(R.id.layout_action_button);
        AppTestSupport.assertShows(submit);
        submit.performClick();
        RefundAccountDetailActivity bank = BrowseSupport.launch(RefundAccountDetailActivity.class, CartSteps.started(reason, RefundAccountDetailActivity.class));
        ((EditText) bank.findViewById(R.id.et_account_holder_name)).setText("Asha Rao");
        ((EditText) bank.findViewById(R.id.et_account_number)).setText("50100012345678");
        ((EditText) bank.findViewById(R.id.et_ifsc_code)).setText("HRBR0000123");
        bank.findViewById(R.id.process_refund).performClick();
        CartSteps.until(() -> CartSteps.sent("v1/cs/ticket", BILL));
        assertTrue(CartSteps.call("GET", "v5/giftvoucher/activesqgvcode/", null).get("flag").getAsInt() == 0);

        RefundVoucherStatusActivity status = BrowseSupport.launch(RefundVoucherStatusActivity.class, pickVoucher("Where is my refund?", RefundVoucherStatusActivity.class));
        String texts = CartSteps.waitFor(status, "\u20B9250");
        assertTrue(texts, texts.contains("Request raised") && !texts.contains("No Refund Initiated"));
        // the three steps show with their marks, above the way back
        for (int step : new int[]{R.id.status_placed, R.id.status_packed, R.id.status_delivered})
            AppTestSupport.assertShows(status.findViewById(step).findViewById(R.id.text_status));
        AppTestSupport.assertShows(status.findViewById(R.id.btn_go_back));
        // the step shown is filed with the support desk
        CartSteps.until(() -> CartSteps.sent("v1/cs/ticket", "Raised"));
    }

    @Test
    public void otherIssueFromTheHelpSheetFilesATicket() {
        SQGVOtherIssueActivity issue = BrowseSupport.launch(SQGVOtherIssueActivity.class, fromHelpSheet("Others", SQGVOtherIssueActivity.class));
        ((EditText) issue.findViewById(R.id.et_issue_description)).setText("Voucher code not accepted");
        issue.findViewById(R.id.btn_post_issue).performClick();
        Intent submitted = CartSteps.startedForResult(issue, SQGVTicketSubmitActivity.class).intent;
        assertTrue(CartSteps.sent("v1/cs/ticket", "Voucher code not accepted"));
        // the ticket page names the ticket the server filed
        String ticket = submitted.<FAQTicketResponse>getParcelableExtra("ticket_response").kapture_ticket;
        assertTrue(ticket, ticket.startsWith("WR-"));
        SQGVTicketSubmitActivity page = BrowseSupport.launch(SQGVTicketSubmitActivity.class, submitted);
        CartSteps.waitFor(page, ticket);
        AppTestSupport.assertShows(page.findViewById(R.id.text_answer));
    }

    /** A ticket the server fails to file opens no ticket page: the form stays, with a message. */
    @Test
    public void otherIssueTheServerFailsToFileStaysOnTheForm() throws Exception {
        SQGVOtherIssueActivity issue = BrowseSupport.launch(SQGVOtherIssueActivity.class, fromHelpSheet("Others", SQGVOtherIssueActivity.class));
        ((EditText) issue.findViewById(R.id.et_issue_description)).setText("Voucher code not accepted");
        try (AutoCloseable down = AccountSteps.answerAll(500, "{\"flag\":0,\"message\":\"Internal error\"}")) {
            issue.findViewById(R.id.btn_post_issue).performClick();
            CartSteps.until(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        }
        for (Intent next; (next = shadowOf(issue).getNextStartedActivity()) != null; )
            assertNotEquals(SQGVTicketSubmitActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void activeVoucherOnTheHomeShowsItsTermsAndLeadsToTheCart() {
        ScanBillActivity scan = openScanBill();
        typeBill(scan, BILL);
        verifyOtp(scan, VoucherScannedActivity.class);
        SQGVHomeActivity home = BrowseSupport.launch(SQGVHomeActivity.class, ActivityUtils.getIntentFor(RuntimeEnvironment.getApplication(), 204));
        CartSteps.waitFor(home, "Activated");
        RecyclerView list = home.findViewById(R.id.list_voucher_activated);
        // the voucher card holds its code and its instructions link
        AppTestSupport.assertShows(list.getChildAt(0).findViewById(R.id.voucher_code));
        AppTestSupport.assertShows(list.getChildAt(0).findViewById(R.id.view_voucher_instruction));
        list.getChildAt(0).findViewById(R.id.view_voucher_instruction).performClick();
        VoucherDetailsActivity details = BrowseSupport.launch(VoucherDetailsActivity.class, CartSteps.started(home, VoucherDetailsActivity.class));
        CartSteps.waitFor(details, "Valid once on orders above Rs 500.");
        details.findViewById(R.id.use_voucher).performClick();
        CartSteps.started(details, NewCartActivity.class);
    }
}
