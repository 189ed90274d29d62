package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Slot capacity, checkout rules, and how an order moves on: status by the clock, cancel, reschedule. */
public class OrderFlowTest {
    private static final String EARLY = "07:00 AM - 10:00 AM";
    private int port;
    private String tomorrow;

    @Before
    public void start() throws Exception {
        StubServer.setQuiet(true);
        port = StubServer.start(0, "stubs/server/data.json");
        tomorrow = LocalDate.now().plusDays(1).toString();
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private String slotAvailable(StubClient c, String date, String time) throws Exception {
        for (JsonElement s : c.get("v2/users/addresswithtimeslot?zone=MUM-AW").getAsJsonArray("Shipping")) {
            JsonObject o = s.getAsJsonObject();
            if (o.get("Date").getAsString().equals(date) && o.get("TimeSlot").getAsString().equals(time)) return o.get("Available").getAsString();
        }
        return "missing";
    }

    @Test
    public void aFullSlotTakesNoMoreOrders() throws Exception {
        StubClient c = StubClient.login(port, "9876543210");
        for (int i = 0; i < 3; i++) {
            c.add("1004", 1);
            assertEquals(1, c.checkout(tomorrow, EARLY, "cod").get("flag").getAsInt());
        }
        assertEquals("0", slotAvailable(c, tomorrow, EARLY));
        c.add("1004", 1);
        assertEquals(6, c.checkout(tomorrow, EARLY, "cod").get("flag").getAsInt());
        assertEquals(1, c.checkout(tomorrow, "10:00 AM - 01:00 PM", "cod").get("flag").getAsInt());
        assertEquals(2, c.checkout(tomorrow, "10:00 AM - 01:00 PM", "cod").get("flag").getAsInt());   // sent again
    }

    @Test
    public void checkoutRefusesWhatTheCartCannotPay() throws Exception {
        StubClient c = StubClient.login(port, "9876543210");
        c.add("2001", 3);
        c.add("4003", 3);
        c.add("3002", 4);
        c.add("2002", 4);
        c.add("1002", 5);    // 4700: above the cash on delivery limit and the wallet
        assertTrue(c.checkout(tomorrow, EARLY, "cod").get("Result").getAsString().contains("up to Rs 3000"));
        assertTrue(c.checkout(tomorrow, EARLY, "wallet").get("Result").getAsString().contains("wallet balance"));
        StubServer.state().addStock("2001", "1", -10);   // someone else bought the rice
        assertEquals(3, c.checkout(tomorrow, EARLY, "cod").get("flag").getAsInt());
    }

    @Test
    public void anOrderMovesWithTheClockAndCanBeCancelledOnlyBeforeDispatch() throws Exception {
        StubClient c = StubClient.login(port, "9876543210");
        c.add("1004", 2);
        c.add("4002", 2);
        String id = c.checkout(tomorrow, EARLY, "cod").get("OrderID").getAsString();
        int onionStock = StubServer.state().stock("1004", "1");
        assertEquals(1, c.post("v6/order/reschedule", "{\"order\":\"" + id + "\",\"delivery_date\":\"" + tomorrow
                + "\",\"delivery_slot\":\"3\"}").getAsJsonObject("data").get("is_rescheduled").getAsBoolean() ? 1 : 0);
        JsonObject d = c.get("v9/order/detail?orderid=" + id).getAsJsonObject("OrderDetail");
        assertEquals("04:00 PM - 07:00 PM", d.getAsJsonArray("deliverydate").get(1).getAsJsonObject().get("value").getAsString());
        advanceTo(c, LocalDate.now().plusDays(1).atTime(15, 0));
        assertEquals("2", c.get("v9/order/detail?orderid=" + id).getAsJsonObject("OrderDetail").get("display_status_code").getAsString());
        assertFalse(c.post("v6/order/reschedule", "{\"order\":\"" + id + "\",\"delivery_date\":\"" + tomorrow
                + "\",\"delivery_slot\":\"4\"}").getAsJsonObject("data").get("is_rescheduled").getAsBoolean());
        assertEquals(0, c.post("v3/order/cancel/", "{\"order_id\":\"" + id + "\",\"reason\":\"4\",\"remarks\":\"\"}").get("flag").getAsInt());
        assertEquals(1, c.post("v3/order/cancel/", "{\"order_id\":\"" + id + "\",\"reason\":\"1\"}").get("flag").getAsInt());
        assertEquals(onionStock + 2, StubServer.state().stock("1004", "1"));
        assertEquals("0", c.get("v9/order/detail?orderid=" + id).getAsJsonObject("OrderDetail").get("display_status_code").getAsString());
        c.add("1004", 2);
        String next = c.checkout(tomorrow, "07:00 PM - 10:00 PM", "cod").get("OrderID").getAsString();
        advanceTo(c, LocalDate.now().plusDays(1).atTime(19, 30));
        assertEquals("3", c.get("v9/order/detail?orderid=" + next).getAsJsonObject("OrderDetail").get("display_status_code").getAsString());
        assertEquals(0, c.post("v3/order/cancel/", "{\"order_id\":\"" + next + "\",\"reason\":\"1\"}").get("flag").getAsInt());
        advanceTo(c, LocalDate.now().plusDays(1).atTime(22, 5));
        assertEquals("4", c.get("v9/order/detail?orderid=" + next).getAsJsonObject("OrderDetail").get("display_status_code").getAsString());
    }

    @Test
    public void walletMoneyComesBackWhenAnOrderIsCancelled() throws Exception {
        StubClient c = StubClient.login(port, "9876543210");
        c.add("1001", 2);   // 96 + 30 delivery, paid fully from the 175 wallet
        JsonObject res = c.checkout(tomorrow, EARLY, "wallet");
        assertEquals(1, res.get("flag").getAsInt());
        assertEquals("49.00", c.get("v3/home/walletbalance").get("Balance").getAsString());
        c.post("v3/order/cancel/", "{\"order_id\":\"" + res.get("OrderID").getAsString() + "\",\"reason\":\"2\"}");
        assertEquals("175.00", c.get("v3/home/walletbalance").get("Balance").getAsString());
    }

    /** Moves the server clock, then renews the token as the app does after a 401. */
    private void advanceTo(StubClient c, LocalDateTime t) throws Exception {
        State st = StubServer.state();
        st.advanceMinutes(Duration.between(st.time(), t).toMinutes() + 1);
        c.token = c.get("v2/auth").get("temp_token").getAsString();
    }
}
