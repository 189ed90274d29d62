package com.welririx.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.login.AccountSteps;
import com.welririx.order.activity.DoorStepReturnDetailActivity;
import com.welririx.order.activity.OOSRefundDetailActivity;
import com.welririx.order.activity.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The refund page of a delivered order: units the store lacked at packing and units handed back at the door, each
 * opening its refund screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundsTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AccountSteps.login();
    }

    private static long invoiceRequests() {
        return StubServer.received().stream().filter(l -> l.startsWith("GET v6/order/invoicedetails")).count();
    }

    private static boolean shows(Activity activity, String text) {
        return BrowseSupport.texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** One unit short at packing and one returned at the door: the refund page counts each and opens its screen. */
    @Test
    public void missingAndReturnedUnitsShowAsRefunds() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 3);
        OrderSteps.shelfShort("1004", "1", 1);
        OrderSteps.advanceUntil(order[1], 4);
        OrderSteps.returnAtDoor(order[1], "1004", 1);

        OrderDetailActivity detail = OrdersTest.openDetail(order);
        AccountSteps.settle(() -> detail.findViewById(R.id.tab_layout).getVisibility() == View.VISIBLE);
        ((ViewPager2) detail.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        AccountSteps.settle(() -> shows(detail, "1 items - Not available") && shows(detail, "1 items - Returned at doorstep"));

        detail.findViewById(R.id.layout_not_available).performClick();
        Intent toMissing = AccountSteps.nextStarted(detail);
        assertEquals(OOSRefundDetailActivity.class.getName(), toMissing.getComponent().getClassName());
        OOSRefundDetailActivity missing = Robolectric.buildActivity(OOSRefundDetailActivity.class, toMissing).setup().get();
        assertTrue(shows(missing, "1 items are not available"));
        assertTrue(shows(missing, "Refund Completed"));

        detail.findViewById(R.id.layout_returned_doorstep).performClick();
        Intent toReturned = AccountSteps.nextStarted(detail);
        DoorStepReturnDetailActivity returned = Robolectric.buildActivity(DoorStepReturnDetailActivity.class, toReturned).setup().get();
        assertTrue(shows(returned, "1 items are return"));
        assertTrue(shows(returned, "Refund Completed"));
    }

    /** An order delivered in full has no refund page. */
    @Test
    public void fullDeliveryHasNoRefundPage() throws Exception {
        String[] order = OrderSteps.placeOrder("1005", 2);
        OrderSteps.advanceUntil(order[1], 4);
        long asked = invoiceRequests();
        OrderDetailActivity detail = OrdersTest.openDetail(order);
        AccountSteps.settle(() -> invoiceRequests() > asked);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, detail.findViewById(R.id.tab_layout).getVisibility());
    }
}
