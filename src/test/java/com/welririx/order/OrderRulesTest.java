package com.welririx.order;

import android.view.View;

import com.welririx.AppTestSupport;
import com.welririx.BrowseSupport;
import com.welririx.R;
import com.welririx.login.AccountSteps;
import com.welririx.order.activity.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;

/** What an order still allows as the server's clock moves it on (its own JVM: these tests run the clock). */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AccountSteps.login();
    }

    /** A packed order can still be cancelled, but its slot can no longer change. */
    @Test
    public void packedOrderCancelsButKeepsItsSlot() throws Exception {
        String[] order = OrderSteps.placeOrder("1004", 1);
        OrderSteps.advanceUntil(order[1], 2);
        OrderDetailActivity detail = OrdersTest.openDetail(order);
        AccountSteps.settle(() -> BrowseSupport.texts(detail).contains("#" + order[0]));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_cancel).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.change_slots).getVisibility());
    }
}
