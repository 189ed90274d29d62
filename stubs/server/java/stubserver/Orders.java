package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Checkout (cash on delivery, wallet, online), payment results, orders: history, detail, tracking, cancel, reschedule, reorder. */
final class Orders {
    private Orders() {
    }

    static final String[] STATUS_TEXT = {"Cancelled", "Placed", "Packed", "Dispatched", "Delivered"};

    static void routes(StubServer s) {
        s.on("POST", "v6/order/checkout", Orders::checkout);
        s.on("POST", "v3/order/checkout", Orders::checkout);
        s.on("POST", "v6/payment/success", r -> paymentResult(r, true));
        s.on("POST", "v1/payment/success", r -> paymentResult(r, true));
        s.on("POST", "v6/payment/fail", r -> paymentResult(r, false));
        s.on("POST", "v1/payment/fail", r -> paymentResult(r, false));
        s.on("POST", "v2/order/recreate", Orders::recreate);
        s.on("POST", "v1/order/reorder", Orders::reorder);
        s.on("GET", "v1/payment/getorderstatus/{id}", Orders::razorpayStatus);
        s.on("GET", "orders/{id}", true, Orders::juspayStatus);
        s.on("*", "v1/payment/paytmchecksum(?:gen|verify)", r -> J.o("flag", 0, "Result", "Paytm is not available"));
        s.on("GET", "v3/order/history", Orders::history);
        s.on("GET", "v1/order/savings", Orders::savings);
        s.on("GET", "v(?:9|3)/order/detail", Orders::detail);
        s.on("GET", "v6/order/homeorder", Orders::homeOrder);
        s.on("GET", "v6/order/tracking", Orders::tracking);
        s.on("GET", "v6/order/delivered", Orders::delivered);
        s.on("GET", "v2/order/ordercancelreason/{id}", Orders::cancelReasons);
        s.on("POST", "v3/order/cancel", Orders::cancel);
        s.on("GET", "v3/order/cancelableOrders", Orders::cancelable);
        s.on("POST", "v6/order/reschedule", Orders::reschedule);
        s.on("POST", "v1/order/changeslot", Orders::changeSlot);
        s.on("POST", "v2/order/reviewdelivery", Orders::review);
        s.on("*", "v2/order/canceldeliveryreview", r -> J.o("flag", 1, "message", "ok"));
        s.on("GET", "v6/order/invoicedetails", Orders::invoiceDetails);
        s.on("GET", "v1/order/invoice/{id}", Orders::invoice);
        s.on("POST", "v1/order/invoiceemail", Orders::invoiceEmail);
        s.on("*", "v1/order/instruction", r -> r.method.equals("GET") ? J.o("flag", 1, "data", J.o(
                "step_1", J.o("msg", "Reach the store", "img", J.o("src", picture(r, "s1.png"))), "step_2", J.o("msg", "Show the order", "img", J.o("src", picture(r, "s2.png"))),
                "step_3", J.o("msg", "Collect the bags", "img", J.o("src", picture(r, "s3.png"))), "step_4", J.o("msg", "Done", "img", J.o("src", picture(r, "s4.png")))))
                : J.o("flag", 1, "Result", "Instruction saved"));
        s.on("GET", "v1/order/instruction/{picture}", true, r -> new StubServer.Reply(200, STEP_PNG, "image/png"));
        s.on("GET", "v6/payment/link/{id}", Orders::paymentLink);
        s.on("GET", "v6/payment/linkstatus/{id}", Orders::paymentLink);
    }

    /**
     * A pickup step's picture at this server's own address as the request reached it (the app's picture loaders
     * fetch it directly, not through the server setting).
     */
    static String picture(Req r, String name) {
        String host = r.header("Host");
        return (host.isEmpty() ? StubServer.url() : "http://" + host) + "/v1/order/instruction/" + name;
    }

    /** The step pictures' placeholder: a plain light grey-blue 320x200 PNG. */
    static final String STEP_PNG = solidPng(320, 200, 0xCFD8DC);

    static String solidPng(int w, int h, int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) image.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return new String(png.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    // ---- order state ----

    /** The status code: 0 cancelled, 1 placed, 2 packed, 3 dispatched, 4 delivered; it follows the clock and the slot. */
    static int status(State st, State.Order o) {
        if (o.cancelled) return 0;
        LocalDateTime now = st.time(), start = o.slotStart(st), end = o.slotEnd(st);
        if (!now.isBefore(end)) return 4;
        if (!now.isBefore(start)) return 3;
        if (!now.isBefore(start.minusMinutes((long) st.setting("packing_minutes_before_slot", 120)))) return 2;
        return 1;
    }

    /** The phase of an order's support queries, as the app reads an order's type: "pre" not delivered yet, "post" delivered, "cn" cancelled. */
    static String phase(int status) {
        return status == 0 ? "cn" : status == 4 ? "post" : "pre";
    }

    static boolean pendingPayment(State.Order o) {
        return !o.cancelled && o.payStatus.equals("pending_payment");
    }

    static int placedCount(State st, State.User u) {
        int n = 0;
        for (State.Order o : st.ordersOf(u)) if (!o.cancelled) n++;
        return n;
    }

    /** The newest order still open (placed or packed), or null. */
    static State.Order openOrder(State st, State.User u) {
        for (State.Order o : st.ordersOf(u)) {
            int s = status(st, o);
            if (s == 1 || s == 2) return o;
        }
        return null;
    }

    // ---- checkout ----

    static JsonObject fail(int flag, String msg) {
        return J.o("flag", flag, "Result", msg, "OrderID", "", "OrderDBID", "");
    }

    /** The shipping address named in the body (by id, or given in full), else the user's default one. */
    static JsonObject address(State st, Req r, State.User u) {
        JsonObject ship = J.obj(r.json, "shipping");
        JsonObject a = ship.has("address") && ship.get("address").isJsonObject() ? ship.getAsJsonObject("address") : ship;
        String id = J.str(a, "customer_address_id", J.str(a, "addressid"));
        for (JsonObject x : u.addresses) if (!id.isEmpty() && J.str(x, "addressid").equals(id)) return Accounts.withService(st, x);
        if (!J.str(a, "addressline1").isEmpty()) {
            JsonObject given = a.deepCopy();
            if (!given.has("pin")) given.addProperty("pin", J.str(a, "postcode"));
            if (!given.has("phone")) given.addProperty("phone", J.str(a, "telephone"));
            return Accounts.withService(st, given);
        }
        for (JsonObject x : u.addresses) if ("1".equals(J.str(x, "default_shipping"))) return Accounts.withService(st, x);
        return u.addresses.isEmpty() ? null : Accounts.withService(st, u.addresses.get(0));
    }

    static Object checkout(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return fail(0, "Please login to place your order");
        State.Cart c = st.currentCart(r.session);
        String quote = r.p("quote_id");
        State.Cart named = st.cart(quote);
        if (c == null && named != null && !named.active && named.orderId != null)
            return fail(2, "This order has already been placed (order " + st.order(named.orderId).increment + ")");
        if (c == null || c.items.isEmpty()) return fail(0, "Your cart is empty");
        for (Map.Entry<String, Integer> e : c.items.entrySet()) {
            JsonObject p = st.products.get(e.getKey());
            int stock = st.stock(e.getKey(), c.storeId);
            if (p == null || stock < e.getValue())
                return fail(3, (p == null ? "A product" : Catalog.name(p)) + (stock <= 0 ? " is out of stock" : " has only " + stock + " left in stock"));
        }
        JsonObject t = Carts.totals(st, c, u);
        if (!J.str(t, "coupon_error").isEmpty()) return fail(4, J.str(t, "coupon_error"));
        boolean pickup = r.p("is_pickup", "isPickup").isEmpty() ? c.pickup : r.p("is_pickup", "isPickup").matches("1|true");
        JsonObject addr = address(st, r, u);
        String store = c.storeId;
        if (!pickup) {
            if (addr == null) return fail(0, "Please add a delivery address");
            if (!J.str(addr, "addressstore").equals(store)) return fail(0, "This address is not served by the selected store");
        }
        String key = r.p("slot_management_id", "slotManagementId");
        if (key.isEmpty() || st.slotOf(key) == null)
            key = Carts.findSlot(st, store, pickup, r.p("date"), r.p("timeslot", "time_slot", "timeSlot", "time"));
        JsonObject slot = key.isEmpty() ? null : st.slotOf(key);
        if (slot == null || !open(st, store, pickup, key))
            return fail(6, "The selected slot is no longer available, please choose another slot");
        double grand = J.num(t, "grand_total", 0), balance = Accounts.balance(st, u);
        String method = r.p("payment_method").toLowerCase();
        String type = r.p("paymentType", "payment_type");
        // The app sends isPayingFullyByWallet "customercredit" whenever the wallet is ticked, with the amount in walletBalance.
        boolean useWallet = r.p("isPayingFullyByWallet").equalsIgnoreCase("customercredit") || method.equals("customercredit");
        boolean walletOnly = method.equals("customercredit") || type.equalsIgnoreCase("WelriRix Wallet");
        if (walletOnly && balance < grand) return fail(0, "Your wallet balance of Rs " + J.money(balance) + " is not enough for this order");
        double asked = Accounts.parse(r.p("walletBalance"));
        double wallet = !useWallet ? 0 : J.round(Math.min(Math.min(Double.isNaN(asked) || walletOnly ? grand : asked, balance), grand));
        boolean fullWallet = useWallet && wallet >= grand;
        boolean cod = !fullWallet && (method.isEmpty() || method.equals("cashondelivery"));
        if (cod && grand - wallet > st.setting("max_cod", 3000))
            return fail(0, "Cash on delivery is available for orders up to Rs " + (int) st.setting("max_cod", 3000));
        State.Order o = place(st, u, c, t, addr, key, pickup);
        o.walletUsed = J.round(wallet);
        if (r.p("is_secondary_atc").equals("1")) o.parent = combinedWith(st, r, r.p("primary_atc_increment_id"));
        if (r.p("juspay_mode").equalsIgnoreCase("sodexo")) t.addProperty("sodexo_amount", J.num(sodexoSplit(st, u, t, wallet, r.p("ssid")), "sodexo", 0));
        if (wallet > 0) Accounts.debit(st, u, wallet, o.increment);
        o.paymentMethod = fullWallet ? "customercredit" : cod ? "cashondelivery" : method;
        o.paymentType = !type.isEmpty() ? type : fullWallet ? "WelriRix Wallet" : cod ? "Cash On Delivery" : "Online";
        o.payStatus = fullWallet || cod ? "paid" : "pending_payment";
        double payable = J.round(grand - wallet);
        return J.o("flag", 1, "Result", "Order placed", "OrderID", o.increment, "OrderDBID", o.id, "SubTotal", J.money(grand).toString(),
                "youSave", J.num(t, "you_save", 0) > 0 ? "You saved \u20b9" + J.str(t, "you_save") + "." : "", "razorpayOrderId", o.paymentMethod.equals("razorpay") ? "order_" + o.id : "",
                "razorpayFinalAmount", (int) Math.round(payable * 100));
    }

    /** What a Sodexo (meal) card may pay: the food items, within what the wallet leaves and, for the customer's own card (ssid), its balance. */
    static JsonObject sodexoSplit(State st, State.User u, JsonObject t, double wallet, String ssid) {
        double food = 0;
        for (JsonElement le : J.arr(t, "lines"))
            if (J.integer(st.products.get(J.str(le.getAsJsonObject(), "product_id")), "food", 1) == 1) food += J.num(le.getAsJsonObject(), "row_total", 0);
        double sodexo = Math.min(food, J.num(t, "grand_total", 0) - wallet);
        for (JsonElement e : J.arr(st.data, "users")) {
            JsonObject card = J.obj(e.getAsJsonObject(), "sodexo_card");
            if (u != null && J.str(e.getAsJsonObject(), "id").equals(u.id) && !ssid.isEmpty() && J.str(card, "ssid").equals(ssid))
                sodexo = Math.min(sodexo, J.num(card, "balance", 0));
        }
        return J.o("food", J.round(food), "non_food", J.round(J.num(t, "subtotal", 0) - food), "sodexo", J.round(Math.max(0, sodexo)));
    }

    static boolean open(State st, String store, boolean pickup, String key) {
        for (JsonObject s : Carts.slots(st, store, pickup))
            if (J.str(s, "slot_management_id").equals(key)) return J.str(s, "Available").equals("1");
        return false;
    }

    /** Turns the cart into an order: stock taken, slot booked, coupon counted, quote closed. */
    static State.Order place(State st, State.User u, State.Cart c, JsonObject t, JsonObject addr, String slotKey, boolean pickup) {
        State.Order o = new State.Order();
        o.id = st.nextId();
        o.increment = "1000" + String.format("%05d", Integer.parseInt(o.id));
        o.user = u;
        o.storeId = c.storeId;
        o.quoteId = c.quoteId;
        o.totals = t;
        o.address = addr == null ? new JsonObject() : addr;
        o.pickup = pickup;
        o.coupon = J.str(t, "coupon_error").isEmpty() ? c.coupon : "";
        o.created = st.time();
        o.slotKey = slotKey;
        o.clubcard = u.clubcardLinked;
        JsonObject slot = st.slotOf(slotKey);
        o.slot = J.o("TimeSlot", Carts.label(J.obj(slot, "template")), "Date", J.str(slot, "date"), "Available", "1",
                "slot_id", J.str(J.obj(slot, "template"), "slot_id"), "slot_management_id", slotKey);
        for (JsonElement le : J.arr(t, "lines")) {
            JsonObject l = le.getAsJsonObject();
            o.lines.add(l.deepCopy());
            st.addStock(J.str(l, "product_id"), c.storeId, -J.integer(l, "qty", 0));
        }
        st.booked.merge(slotKey, 1, Integer::sum);
        if (!o.coupon.isEmpty()) st.couponUses.merge(o.coupon + "|" + u.id, 1, Integer::sum);
        c.active = false;
        c.orderId = o.id;
        st.orders.add(o);
        return o;
    }

    /**
     * Seed orders of the data file: placed days ago in the first delivery slot, delivered since; with units the store
     * lacked at packing (short_picked) and units handed back at the door (returned_at_door), per product.
     */
    static void seedPastOrder(State st, State.User u, JsonObject seed) {
        State.Cart c = st.newCart("1");
        for (Map.Entry<String, JsonElement> e : J.obj(seed, "items").entrySet()) c.items.put(e.getKey(), e.getValue().getAsInt());
        JsonObject tpl = J.arr(J.obj(st.data, "slots"), "delivery").get(0).getAsJsonObject();
        LocalDate day = st.time().toLocalDate().minusDays(J.integer(seed, "days_ago", 7));
        String key = State.slotKey("1", false, day, J.str(tpl, "slot_id"));
        JsonObject addr = u.addresses.isEmpty() ? null : Accounts.withService(st, u.addresses.get(0));
        State.Order o = place(st, u, c, Carts.totals(st, c, u), addr, key, false);
        o.created = day.minusDays(1).atTime(18, 30);
        for (JsonElement l : o.lines) st.addStock(J.str(l.getAsJsonObject(), "product_id"), "1", J.integer(l.getAsJsonObject(), "qty", 0));
        if (seed.has("short_picked")) o.shortPicked = new java.util.HashMap<>();
        for (Map.Entry<String, JsonElement> e : J.obj(seed, "short_picked").entrySet()) o.shortPicked.put(e.getKey(), e.getValue().getAsInt());
        for (Map.Entry<String, JsonElement> e : J.obj(seed, "returned_at_door").entrySet()) o.returnedAtDoor.put(e.getKey(), e.getValue().getAsInt());
    }

    // ---- payment results ----

    static State.Order mine(Req r, String id) {
        State.User u = Accounts.user(r);
        State.Order o = StubServer.state().order(id);
        return o != null && u != null && o.user == u ? o : null;
    }

    /** Releases what an order holds: slot, stock and the wallet money it used. */
    static void release(State st, State.Order o, String reason) {
        o.cancelled = true;
        o.cancelReason = reason;
        o.cancelledAt = st.time();
        st.booked.merge(o.slotKey, -1, Integer::sum);
        for (JsonElement l : o.lines) st.addStock(J.str(l.getAsJsonObject(), "product_id"), o.storeId, J.integer(l.getAsJsonObject(), "qty", 0));
        if (o.walletUsed > 0) Accounts.walletTx(st, o.user, "refund", o.walletUsed, 0, "Refund for order " + o.increment, o.increment);
        if (!o.coupon.isEmpty()) st.couponUses.merge(o.coupon + "|" + o.user.id, -1, Integer::sum);
    }

    static Object paymentResult(Req r, boolean ok) {
        State st = StubServer.state();
        State.Order o = mine(r, r.p("orderid", "order_id"));
        if (o == null) return J.o("flag", 0, "Result", "Order not found", "cashback", "");
        if (ok) {
            double cashback = 0;
            if (pendingPayment(o)) {
                cashback = J.round(J.num(o.totals, "grand_total", 0) * st.setting("cashback_percent", 0) / 100);
                if (cashback > 0) Accounts.walletTx(st, o.user, "cashback", cashback, 0, "Cashback on order " + o.increment, o.increment);
                o.payStatus = "paid";
                o.cashback = cashback;
            }
            return J.o("flag", 1, "Result", "Payment received", "cashback", cashbackWords(cashback), "OrderID", o.increment);
        }
        if (pendingPayment(o)) release(st, o, "Payment failed");
        return J.o("flag", 1, "Result", "Payment failed, your order was not placed", "OrderID", o.increment);
    }

    /** A cashback as the app shows it; none is "" (the app hides the row). */
    static String cashbackWords(double cashback) {
        return cashback > 0 ? "Cashback of \u20b9" + J.money(cashback) + "." : "";
    }

    /** A new open cart holding an order's items (what is still in stock). */
    static State.Cart cartFrom(State st, Req r, State.Order o) {
        State.Cart c = st.currentOrNewCart(r.session, r.store());
        for (JsonElement l : o.lines)
            Carts.setQty(st, c, J.str(l.getAsJsonObject(), "product_id"), c.items.getOrDefault(J.str(l.getAsJsonObject(), "product_id"), 0) + J.integer(l.getAsJsonObject(), "qty", 0));
        return c;
    }

    static Object recreate(Req r) {
        State st = StubServer.state();
        State.Order o = mine(r, r.p("order_id", "orderid"));
        if (o == null) return J.o("flag", 0, "Result", "Order not found");
        if (pendingPayment(o)) release(st, o, "Payment retried");
        State.Cart c = cartFrom(st, r, o);
        return J.o("flag", 1, "Result", "", "QuoteId", c.quoteId);
    }

    static Object reorder(Req r) {
        State st = StubServer.state();
        State.Order o = mine(r, r.p("order_id", "orderid"));
        if (o == null) return J.o("flag", 0, "Result", "Order not found");
        State.Cart c = cartFrom(st, r, o);
        return J.o("flag", c.items.isEmpty() ? 0 : 1, "Result", c.items.isEmpty() ? "The items of this order are out of stock" : "", "QuoteId", c.quoteId);
    }

    /** The gateway's order status (Juspay order API, asked with the merchant key): CHARGED once paid, PENDING_VBV while unpaid, else failed. */
    static Object juspayStatus(Req r) {
        State.Order o = StubServer.state().order(r.group(1));
        if (o == null) return J.o("status", "NOT_FOUND", "order_id", r.group(1));
        return J.o("order_id", o.increment, "status", o.payStatus.equals("paid") ? "CHARGED" : pendingPayment(o) ? "PENDING_VBV" : "AUTHORIZATION_FAILED",
                "amount", J.round(J.num(o.totals, "grand_total", 0) - o.walletUsed));
    }

    static Object razorpayStatus(Req r) {
        State st = StubServer.state();
        String id = r.group(1).replace("order_", "");
        State.Order o = mine(r, id);
        if (o == null) return J.o("flag", 0, "Result", "Order not found", "message", "Order not found");
        String status = o.payStatus.equals("paid") ? "paid" : o.cancelled ? "failed" : "created";
        return J.o("flag", 1, "Result", "", "message", "", "data", J.o("id", "order_" + o.id, "status", status,
                "amount", String.valueOf(Math.round(J.num(o.totals, "grand_total", 0) * 100))));
    }

    // ---- reading orders ----

    /** An order as the app reads it; with its request (the detail, whose pictures are fetched at this server's address as it was reached), in full. */
    static JsonObject orderJson(State st, State.Order o, Req detail) {
        pack(st, o);
        int s = status(st, o);
        boolean pending = pendingPayment(o);
        JsonObject t = o.totals;
        // what is left to pay once the wallet has paid (the app reads grand_total so)
        double due = J.round(J.num(t, "grand_total", 0) - o.walletUsed), sodexo = J.num(t, "sodexo_amount", 0);
        // what is still owed (non_sodexo_price): nothing once the gateway has paid, what the meal card left, or all while unpaid or in cash
        double owed = o.payStatus.equals("paid") && !o.paymentMethod.equals("cashondelivery") && sodexo == 0 ? 0 : J.round(due - sodexo);
        // the app reads the state from this text, lower-cased, when the code is empty, and a row's savings as lost where it is "canceled"
        String text = pending ? "pending_payment" : s == 0 ? "canceled" : STATUS_TEXT[s];
        JsonObject j = J.o("order_id", o.id, "increment_id", o.increment, "entity_id", o.id, "store_id", o.storeId,
                "display_status_code", pending ? "" : String.valueOf(s), "status_key", pending ? "" : String.valueOf(s),
                "display_status_text", text, "status", pending ? "pending_payment" : s == 0 ? "canceled" : s == 4 ? "complete" : "processing",
                "created_at", o.created.format(State.TS), "updated_at", (o.cancelledAt != null ? o.cancelledAt : o.created).format(State.TS),
                "status_date_time", s == 4 ? o.slotEnd(st).format(State.TS) : o.cancelledAt != null ? o.cancelledAt.format(State.TS) : "", "grand_total", J.money(due).toString(),
                "base_subtotal", J.str(t, "subtotal"), "shipping_amount", J.str(t, "shipping"), "payment_type", o.paymentType,
                "you_save", J.str(t, "you_save"), "cashback", cashbackWords(o.cashback), "is_pickup", o.pickup ? "1" : "0", "show_payment_link", pending,
                "payment_alert", pending ? "Complete the payment to confirm this order" : "", "sodexo_price", sodexo, "non_sodexo_price", owed,
                "deliverydate", J.a(J.o("key", "date", "value", J.str(o.slot, "Date")), J.o("key", "time", "value", J.str(o.slot, "TimeSlot"))),
                "secondary_orders", secondaries(st, o), "is_cancellable", s == 1 || s == 2, "is_updateble", s == 1 && !o.pickup,
                "customer_credit_amount", J.money(o.walletUsed).toString(), "coupon_code", o.coupon, "review", o.rating > 0,
                "cancel_reason", o.cancelReason, "is_available_for_atc", s == 1 || s == 2, "type", phase(s));
        Support.queryFields(st, o, s, j);
        if (detail == null) return j;
        JsonArray items = new JsonArray();
        for (JsonElement le : o.lines) {
            JsonObject l = le.getAsJsonObject();
            JsonObject p = Catalog.product(st, st.products.get(J.str(l, "product_id")), o.storeId, J.integer(l, "qty", 0), false);
            p.addProperty("sale_price", J.money(J.num(l, "unit_price", 0)));
            p.addProperty("row_total", J.money(J.num(l, "row_total", 0)));
            p.addProperty("order_qty", J.integer(l, "qty", 0));
            p.addProperty("invoiced_qty", s == 4 ? J.integer(l, "qty", 0) : 0);
            items.add(p);
        }
        JsonObject store = st.store(o.storeId);
        j.add("items", items);
        JsonObject ship = o.address.deepCopy();
        // the tracking screen reads the address under the order-address names
        ship.addProperty("telephone", J.str(o.address, "phone"));
        ship.addProperty("street", J.str(o.address, "addressline1") + ", " + J.str(o.address, "addressline2") + ", " + J.str(o.address, "locality"));
        ship.addProperty("region", J.str(o.address, "state"));
        ship.addProperty("postcode", J.str(o.address, "pin"));
        ship.add("delivery_fees", Carts.deliveryFees(st, t));
        j.add("shipping_address", ship);
        // cash still to collect (placed, packed, on its way) goes by the name the app compares; delivered, it is paid
        boolean cashDue = o.paymentMethod.equals("cashondelivery") && s >= 1 && s <= 3;
        j.add("payment", J.o("method", cashDue ? "Cash On Delivery" : o.paymentMethod));
        j.addProperty("customer_firstname", o.user.firstname);
        j.addProperty("customer_lastname", o.user.lastname);
        j.addProperty("coupon_amount", J.num(t, "coupon_discount", 0));
        j.addProperty("net_payable_without_coupon", J.round(J.num(t, "subtotal", 0) + J.num(t, "shipping", 0)));
        j.addProperty("billing_amount", J.num(t, "subtotal", 0));
        j.addProperty("final_tax_amount", 0.0);
        j.addProperty("shipping_tax_amount", "0");
        j.addProperty("quote_id", o.quoteId);
        State.Order primary = o.parent == null ? null : st.order(o.parent);
        j.addProperty("is_primary_atc", J.arr(j, "secondary_orders").size() > 0 ? "1" : "0");
        j.addProperty("is_secondary_atc", primary == null ? "0" : "1");
        j.addProperty("primary_atc_increment_id", primary == null ? "" : primary.increment);
        if (primary != null) j.add("parent_order", J.o("increment_id", primary.increment, "order_id", primary.id));
        j.addProperty("is_eligible", s == 1 ? "true" : "false");
        // the pickup code once the order is packed and ready at the store, "Awaited" before
        j.addProperty("pickup_otp", !o.pickup ? "" : s >= 2 ? o.id.substring(Math.max(0, o.id.length() - 4)) : "Awaited");
        j.addProperty("pickup_text", o.pickup ? "Show the pickup code at the store counter" : "");
        j.addProperty("pickup_essentail", o.pickup ? Media.url(detail, "pickup-essentials.png") : "");
        j.addProperty("pickup_star-bazaar-logo", o.pickup ? Media.url(detail, "pickup-store-logo.png") : "");
        j.addProperty("delivery_boy_image", "");
        j.add("pickup_address", o.pickup && store != null ? J.a(J.o("store_name", J.str(store, "store_name"), "store_address1", J.str(store, "store_address1"),
                "store_address2", J.str(store, "store_address2"), "store_city", J.str(store, "store_city"), "store_state", J.str(store, "store_state"),
                "store_pincode", J.str(store, "store_pincode"), "latlong", J.a(J.o("latitude", J.str(store, "latitude"), "longitude", J.str(store, "longitude")))))
                : new JsonPrimitive(""));
        return j;
    }

    /** The open order an add-on order is combined with (the app's "forgot to add"): a placed order of the user, not an add-on itself. */
    static String combinedWith(State st, Req r, String primary) {
        State.Order p = mine(r, primary);
        return p != null && p.parent == null && status(st, p) == 1 ? p.id : null;
    }

    /** The orders combined with this one, as the history and the detail list them under it. */
    static JsonArray secondaries(State st, State.Order o) {
        JsonArray list = new JsonArray();
        for (State.Order c : st.ordersOf(o.user))
            if (o.id.equals(c.parent)) {
                JsonObject j = orderJson(st, c, null);
                j.addProperty("state", c.cancelled ? "cancelled" : STATUS_TEXT[status(st, c)].toLowerCase());
                list.add(j);
            }
        return list;
    }

    static Object history(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        List<State.Order> all = new ArrayList<>(st.ordersOf(u));
        all.removeIf(o -> o.parent != null); // combined orders are listed under their primary
        int limit = Math.max(1, r.qi("limit", 10)), page = Math.max(1, r.qi("page", 1));
        List<JsonObject> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) list.add(orderJson(st, all.get(i), null));
        return J.o("flag", 1, "total_pages", (all.size() + limit - 1) / limit, "total", all.size(), "orderhistory", list);
    }

    static Object savings(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        double save = 0;
        for (State.Order o : st.ordersOf(u)) if (!o.cancelled) save += J.num(o.totals, "you_save", 0);
        return J.o("flag", 1, "response", J.o("order_info", J.o("totalSave", J.money(save).toString(), "orders", placedCount(st, u))));
    }

    static Object detail(Req r) {
        State st = StubServer.state();
        State.Order o = mine(r, r.p("orderid", "order_id"));
        if (o == null) return J.o("flag", 0, "Result", "Order not found", "status", 0, "message", "Order not found");
        return J.o("flag", 1, "Result", "", "status", 1, "OrderDetail", orderJson(st, o, r));
    }

    /** The newest order that is not delivered yet, else the newest one (home LAST_ORDER widget). */
    static Object homeOrder(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        List<State.Order> all = st.ordersOf(u);
        State.Order pick = null;
        for (State.Order o : all) if (status(st, o) != 4 && !o.cancelled) {
            pick = o;
            break;
        }
        if (pick == null && !all.isEmpty()) pick = all.get(0);
        if (pick == null) return J.o("flag", "0", "Result", "No orders yet");
        return J.o("flag", "1", "Result", "", "OrderDetail", orderJson(st, pick, r));
    }

    static Object tracking(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return J.o("status", 0, "message", "Please login", "data", new JsonArray());
        JsonArray data = new JsonArray();
        for (State.Order o : st.ordersOf(u)) {
            int s = status(st, o);
            if (s >= 1 && s <= 3)
                data.add(J.o("increment_id", o.increment, "order_id", o.id, "status", String.valueOf(s), "display_status_text", STATUS_TEXT[s],
                        "secondary_orders", new JsonArray(), "review", o.rating));
        }
        return J.o("status", data.size() > 0 ? 1 : 0, "message", data.size() > 0 ? "" : "No order on its way", "data", data);
    }

    /** The newest delivered order not rated yet (the app asks for a rating), in the tracking list's shape. */
    static Object delivered(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return J.o("status", 0, "message", "Please login", "data", new JsonArray());
        for (State.Order o : st.ordersOf(u))
            if (status(st, o) == 4 && o.rating == 0 && !o.ratingClosed)
                return J.o("status", 1, "message", "", "data", J.a(J.o("increment_id", o.increment, "order_id", o.id, "status", "4",
                        "display_status_text", STATUS_TEXT[4], "secondary_orders", new JsonArray(), "review", o.rating)));
        return J.o("status", 0, "message", "No delivered order to rate", "data", new JsonArray());
    }

    /** Packing (once the order reaches it): units the store's shelf lacks (stock below zero) are left out of the order. */
    static void pack(State st, State.Order o) {
        if (o.shortPicked != null || o.cancelled || status(st, o) < 2) return;
        o.shortPicked = new java.util.HashMap<>();
        for (JsonElement le : o.lines) {
            String id = J.str(le.getAsJsonObject(), "product_id");
            int missing = Math.min(-st.stock(id, o.storeId), J.integer(le.getAsJsonObject(), "qty", 0) - o.shortPicked.getOrDefault(id, 0));
            if (missing > 0) {
                o.shortPicked.merge(id, missing, Integer::sum);
                st.addStock(id, o.storeId, missing);
            }
        }
    }

    static Object cancelReasons(Req r) {
        State st = StubServer.state();
        State.Order o = mine(r, r.group(1));
        if (o == null) return J.o("flag", 0, "Result", "Order not found", "reason", new JsonArray());
        int s = status(st, o);
        if (s != 1 && s != 2) return J.o("flag", 0, "Result", "This order can no longer be cancelled", "reason", new JsonArray());
        return J.o("flag", 1, "Result", "", "reason", J.arr(st.data, "cancel_reasons"));
    }

    /** Cancels a placed or packed order; the reason must be one of the listed keys (the one without a value needs the customer's own words). */
    static Object cancel(Req r) {
        State st = StubServer.state();
        State.Order o = mine(r, r.p("order_id", "orderid"));
        if (o == null) return J.o("flag", 0, "Result", "Order not found");
        int s = status(st, o);
        if (s == 0) return J.o("flag", 0, "Result", "This order is already cancelled");
        if (s > 2) return J.o("flag", 0, "Result", "This order is " + STATUS_TEXT[s].toLowerCase() + " and can no longer be cancelled");
        JsonObject reason = null;
        for (JsonElement e : J.arr(st.data, "cancel_reasons")) if (J.str(e.getAsJsonObject(), "key").equals(r.p("reason"))) reason = e.getAsJsonObject();
        if (reason == null) return J.o("flag", 0, "Result", "Please choose a reason");
        String text = J.str(reason, "value").isEmpty() ? J.str(reason, "key") : J.str(reason, "value"), remarks = r.p("remarks").trim();
        if (J.str(reason, "value").isEmpty() && remarks.isEmpty()) return J.o("flag", 0, "Result", "Please tell us why you are cancelling");
        release(st, o, remarks.isEmpty() || remarks.equals(text) ? text : text + ": " + remarks);
        for (State.Order c : st.ordersOf(o.user))
            if (o.id.equals(c.parent) && !c.cancelled && status(st, c) <= 2) release(st, c, "Cancelled with order " + o.increment);
        return J.o("flag", 1, "Result", "Your order " + o.increment + " has been cancelled" + (o.walletUsed > 0 ? ", Rs " + J.money(o.walletUsed) + " is back in your wallet" : ""));
    }

    static Object cancelable(Req r) {
        State st = StubServer.state();
        State.Order o = mine(r, r.p("primary_id", "order_id"));
        JsonArray child = new JsonArray();
        // the orders combined with this one that would go with it (the app lists their increment ids)
        if (o != null) for (State.Order c : st.ordersOf(o.user)) if (o.id.equals(c.parent) && (status(st, c) == 1 || status(st, c) == 2)) child.add(c.increment);
        return J.o("flag", o == null ? 0 : 1, "Result", o == null ? "Order not found" : "", "child_orders", child);
    }

    /** Moves a placed order to another open slot of its store. */
    static String move(State st, State.Order o, String date, String slotIdOrTime) {
        if (status(st, o) != 1) return "The slot can only be changed before the order is packed";
        String key = State.slotKey(o.storeId, o.pickup, parseDay(date), slotIdOrTime);
        if (st.slotOf(key) == null) key = Carts.findSlot(st, o.storeId, o.pickup, date, slotIdOrTime);
        if (key.isEmpty() || !open(st, o.storeId, o.pickup, key)) return "The selected slot is not available";
        st.booked.merge(o.slotKey, -1, Integer::sum);
        st.booked.merge(key, 1, Integer::sum);
        o.slotKey = key;
        JsonObject slot = st.slotOf(key);
        o.slot = J.o("TimeSlot", Carts.label(J.obj(slot, "template")), "Date", J.str(slot, "date"), "Available", "1",
                "slot_id", J.str(J.obj(slot, "template"), "slot_id"), "slot_management_id", key);
        return null;
    }

    /** The orders combined with a moved one move along, as the app's dialog tells the customer. */
    static void moveCombined(State st, State.Order o, String date, String slotIdOrTime) {
        for (State.Order c : st.ordersOf(o.user))
            if (c != o && (c.id.equals(o.parent) || o.id.equals(c.parent) || o.parent != null && o.parent.equals(c.parent)) && status(st, c) == 1)
                move(st, c, date, slotIdOrTime);
    }

    static LocalDate parseDay(String s) {
        try {
            return LocalDate.parse(s);
        } catch (Exception e) {
            return LocalDate.MIN;
        }
    }

    static Object reschedule(Req r) {
        State st = StubServer.state();
        State.Order o = mine(r, r.p("order", "order_id"));
        if (o == null) return J.o("status", false, "message", "Order not found", "data", J.o("is_rescheduled", false, "msg", "Order not found"));
        String slot = r.p("delivery_slot").isEmpty() ? r.p("delivery_time") : r.p("delivery_slot");
        String err = move(st, o, r.p("delivery_date"), slot);
        if (err != null && !slot.equals(r.p("delivery_time"))) err = move(st, o, r.p("delivery_date"), slot = r.p("delivery_time"));
        if (err == null) moveCombined(st, o, r.p("delivery_date"), slot);
        return J.o("status", true, "message", "", "data", J.o("is_rescheduled", err == null, "msg", err == null ? "Your delivery slot has been changed" : err));
    }

    static Object changeSlot(Req r) {
        State st = StubServer.state();
        State.Order o = mine(r, r.p("orderid", "order_id"));
        if (o == null) return J.o("flag", 0, "Result", "Order not found");
        String err = move(st, o, r.p("slot_date"), r.p("slot_time"));
        if (err == null) moveCombined(st, o, r.p("slot_date"), r.p("slot_time"));
        return J.o("flag", err == null ? 1 : 0, "Result", err == null ? "Your delivery slot has been changed" : err);
    }

    static Object review(Req r) {
        State st = StubServer.state();
        State.Order o = mine(r, r.p("order_id", "orderid", "increment_id"));
        if (o == null) return J.o("flag", 0, "message", "Order not found");
        if (r.p("close").equals("1")) { // the rating page closed without stars: it is not asked again
            o.ratingClosed = true;
            return J.o("flag", 1, "message", "ok");
        }
        if (status(st, o) != 4) return J.o("flag", 0, "message", "You can rate the order once it is delivered");
        int rating = Carts.parseInt(r.p("rating", "star", "review"));
        if (rating < 1 || rating > 5) return J.o("flag", 0, "message", "Please choose 1 to 5 stars");
        o.rating = rating;
        return J.o("flag", 1, "message", "Thank you for your feedback");
    }

    static Object invoiceDetails(Req r) {
        State st = StubServer.state();
        State.Order o = mine(r, r.p("orderid", "order_id"));
        if (o == null) return J.o("status", 0, "message", "Order not found");
        pack(st, o);
        if (status(st, o) != 4) return J.o("status", 0, "message", "The invoice is ready once the order is delivered");
        JsonArray items = new JsonArray();
        int shortTotal = 0, returnTotal = 0;
        for (JsonElement le : o.lines) {
            JsonObject l = le.getAsJsonObject();
            String id = J.str(l, "product_id");
            int missing = o.shortPicked.getOrDefault(id, 0), returned = o.returnedAtDoor.getOrDefault(id, 0);
            shortTotal += missing;
            returnTotal += returned;
            items.add(J.o("product_id", id, "sku", J.str(st.products.get(id), "sku"),
                    "name", Catalog.name(st.products.get(id)), "order_qty", J.integer(l, "qty", 0),
                    "invoiced_qty", J.integer(l, "qty", 0) - missing, "short_pick_qty", missing, "doorstep_return_qty", returned));
        }
        // refunds of missing and returned units are settled with the invoice at delivery
        return J.o("status", 1, "message", "", "data", J.o("items", items, "invoice_date", o.slotEnd(st).format(State.DAY), "short_pick_refund", shortTotal > 0,
                "door_return_refund_initiate", returnTotal > 0, "door_return_refund", returnTotal > 0, "payment_processed", true));
    }

    /** A small plain-text invoice (the app downloads it with DownloadManager). */
    static Object invoice(Req r) {
        State st = StubServer.state();
        State.Order o = st.order(r.group(1));
        if (o == null) return new StubServer.Reply(404, "Invoice not found", "text/plain");
        StringBuilder b = new StringBuilder("Invoice for order " + o.increment + "\n");
        for (JsonElement le : o.lines) {
            JsonObject l = le.getAsJsonObject();
            b.append(Catalog.name(st.products.get(J.str(l, "product_id")))).append(" x ").append(J.integer(l, "qty", 0)).append("  ")
                    .append(J.str(l, "row_total")).append('\n');
        }
        b.append("Total: ").append(J.str(o.totals, "grand_total")).append('\n');
        return new StubServer.Reply(200, b.toString(), "text/plain");
    }

    static Object invoiceEmail(Req r) {
        State.Order o = mine(r, r.p("orderid", "order_id", "increment_id"));
        if (o == null) return J.o("flag", 0, "Result", "Order not found");
        if (o.user.email.isEmpty()) return J.o("flag", 0, "Result", "Please add an email address to your profile");
        StubServer.log("invoice of " + o.increment + " mailed to " + o.user.email);
        return J.o("flag", 1, "Result", "The invoice has been sent to " + o.user.email);
    }

    static Object paymentLink(Req r) {
        State.Order o = mine(r, r.group(1));
        if (o == null || !pendingPayment(o)) return J.o("status", 0, "message", o == null ? "Order not found" : "Nothing to pay for this order");
        return J.o("status", 1, "message", "", "data", J.o("title", "Pay for order " + o.increment, "link", "https://pay.shop.example/link/" + o.id,
                "order_id", o.increment, "link_id", "plink_" + o.id));
    }

    static Object refundDetails(Req r) {
        State.Order o = mine(r, r.group(1));
        if (o == null) return J.o("flag", 0, "message", "Order not found");
        return J.o("flag", 1, "message", "", "data", J.o("refund_amount", o.cancelled ? J.money(o.walletUsed).toString() : "0.00",
                "refund_mode", "wallet", "status", o.cancelled && o.walletUsed > 0 ? "refunded" : "none"));
    }
}
