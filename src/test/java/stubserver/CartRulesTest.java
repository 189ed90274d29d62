package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Cart totals with offers, coupons and delivery charge; stock and quantity limits. */
public class CartRulesTest {
    private int port;

    @Before
    public void start() throws Exception {
        StubServer.setQuiet(true);
        port = StubServer.start(0, "stubs/server/data.json");
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    private static String total(JsonObject cart, String key) {
        return cart.getAsJsonObject("CartDetails").get(key).getAsString();
    }

    @Test
    public void offersPriceTheLinesAndSmallCartsPayDelivery() throws Exception {
        StubClient c = StubClient.guest(port);
        c.add("3001", 3);   // tea 299, buy 1 get 1: pays 2 of 3
        c.add("1004", 3);   // onion 38, 3 or more at 33 each
        JsonObject cart = c.get("v9/cart");
        assertEquals("697.00", total(cart, "subtotal"));
        assertEquals("0.00", total(cart, "ShippingCharge"));
        c.post("v9/cart/update", "{\"products\":[{\"product_id\":\"3001\",\"qty\":\"1\"}]}");
        cart = c.get("v9/cart");
        assertEquals("398.00", total(cart, "subtotal"));     // 299 + 3 x 33, below 500: delivery charged
        assertEquals("428.00", total(cart, "grand_total"));
    }

    @Test
    public void couponsFollowTheirRules() throws Exception {
        StubClient c = StubClient.login(port, "9876543210");
        c.add("1004", 2);   // 76 of vegetables
        JsonObject res = c.post("v9/coupon/apply", "{\"couponcode\":\"SAVE10\"}");
        assertEquals(0, res.get("flag").getAsInt());
        assertTrue(res.get("Result").getAsString().contains("Add items worth Rs 224.00"));
        assertEquals(1, c.post("v9/coupon/apply", "{\"couponcode\":\"NOPE\"}").get("coupon_not_exist").getAsBoolean() ? 1 : 0);
        assertEquals(0, c.post("v9/coupon/apply", "{\"couponcode\":\"OLD15\"}").get("flag").getAsInt());
        assertEquals(0, c.post("v9/coupon/apply", "{\"couponcode\":\"FIRST50\"}").get("flag").getAsInt()); // has a past order
        c.add("2001", 2);   // rice 1498: cart 1574, vegetables still 76
        assertEquals(0, c.post("v9/coupon/apply", "{\"couponcode\":\"FRESH20\"}").get("flag").getAsInt());
        res = c.post("v9/coupon/apply", "{\"couponcode\":\"SAVE10\"}");
        assertEquals(1, res.get("flag").getAsInt());
        assertEquals("1474.00", total(res, "grand_total"));   // 10% capped at 100
        c.post("v9/cart/update", "{\"products\":[{\"product_id\":\"2001\",\"qty\":\"0\"}]}");
        JsonObject cart = c.get("v9/cart");
        assertTrue(cart.get("Result").getAsString().contains("SAVE10"));   // no longer valid: not counted
        assertEquals("106.00", total(cart, "grand_total"));
    }

    @Test
    public void quantitiesStopAtTheLimitAndTheStock() throws Exception {
        StubClient c = StubClient.guest(port);
        JsonObject res = c.add("1003", 4);   // oranges: 3 left in store 1
        assertEquals("1", res.get("flag").getAsString());
        assertEquals(3, c.get("v9/cart").get("TotalItem").getAsInt());
        res = c.post("v9/cart/update", "{\"products\":[{\"product_id\":\"1001\",\"qty\":\"9\"}]}");
        assertTrue(res.get("Result").getAsString().contains("at most 6"));
        res = c.add("1006", 1);               // spinach: out of stock in store 1
        assertEquals("2", res.get("flag").getAsString());
        assertEquals(9, c.get("v9/cart").get("TotalItem").getAsInt());
    }
}
