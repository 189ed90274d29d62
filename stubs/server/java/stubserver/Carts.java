package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The cart with its totals, offers and coupons, the payment summary, slots and the delivery details page. */
final class Carts {
    private Carts() {
    }

    static void routes(StubServer s) {
        s.on("POST", "v1/cart/add", Carts::add);
        s.on("POST", "v9/cart/update", Carts::update);
        s.on("GET", "v9/cart", Carts::view);
        s.on("GET", "v4/cart", Carts::view);
        s.on("POST", "v1/cart/rebuilt", Carts::rebuilt);
        s.on("POST", "v1/cart/pickup", Carts::pickup);
        s.on("POST", "v2/cart/secondary", Carts::secondary);
        s.on("POST", "v1/cart/maxqtyproduct", Carts::dropExcess);
        s.on("GET", "v2/coupon", Carts::coupons);
        s.on("GET", "v4/coupon/promotionalcoupons", Carts::coupons);
        s.on("POST", "v9/coupon/apply", r -> applyCoupon(r, r.p("couponcode", "coupon_code", "code")));
        s.on("POST", "v9/coupon/remove", r -> applyCoupon(r, ""));
        s.on("*", "v6/coupon/customeramount", Carts::couponAmount);
        s.on("*", "v6/coupon/products", Carts::couponProducts);
        s.on("GET", "v9/payment/summary/sodexo", Carts::summary);
        s.on("GET", "v2/users/nextslot", Carts::nextSlot);
        s.on("GET", "v2/users/addresswithtimeslot", Carts::addressWithSlots);
        s.on("GET", "v3/order/lastslot", Carts::lastSlot);
        s.on("GET", "v2/juspay/customer", Carts::juspayCustomer);
        s.on("*", "v1/payment/getcustomerdata", Carts::razorpayCustomer);
        s.on("GET", "v2/juspay/list/sodexo", Carts::paymentModes);
        s.on("GET", "v1/payment/getpaymentdata", Carts::paymentModes);
        s.on("GET", "v2/juspay/banners", Carts::paymentBanners);
        s.on("*", "v2/payment/methodswithwallet", Carts::methodsWithWallet);
        s.on("*", "v1/payment/getcustomersavedcards", Carts::razorpayCards);
        s.on("*", "v1/payment/deletesavedcard", Carts::deleteRazorpayCard);
        s.on("*", "v1/payment/cardDetailByToken", Carts::cardByToken);
        s.on("*", "v2/payment/cardinfo/{bin}", Carts::cardInfo);
        s.on("*", "v3/users/card", Carts::addCardReference);
        // the card gateway's own paths (the app's Juspay client): a customer's saved cards, what a card number's first digits tell
        s.on("GET", "cards", true, Carts::savedCards);
        s.on("POST", "card/delete", true, Carts::deleteSavedCard);
        s.on("GET", "cardbins/{bin}", true, Carts::cardBin);
    }

    // ---- quantities ----

    /** The product ids and quantities a body carries (products / items / any array of {product_id, qty}). */
    static List<String[]> lines(JsonObject body) {
        List<String[]> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement it : e.getValue().getAsJsonArray()) {
                if (!it.isJsonObject()) continue;
                JsonObject o = it.getAsJsonObject();
                String id = first(o, "product_id", "productid", "productId", "productID", "product");
                String qty = first(o, "qty", "quantity", "product_qty", "productQuantity");
                if (!id.isEmpty()) out.add(new String[]{id, qty.isEmpty() ? "1" : qty, first(o, "sku")});
            }
        }
        return out;
    }

    static String first(JsonObject o, String... keys) {
        for (String k : keys) if (!J.str(o, k).isEmpty()) return J.str(o, k);
        return "";
    }

    /** Sets a product's quantity (0 removes); returns a message when the stock or the limit cut it, else null. */
    static String setQty(State st, State.Cart c, String productId, int qty) {
        JsonObject p = st.products.get(productId);
        if (p == null) return "This product is no longer available";
        if (qty <= 0) {
            c.items.remove(productId);
            return null;
        }
        int stock = st.stock(productId, c.storeId), max = J.integer(p, "maxqty", 10);
        String name = Catalog.name(p);
        if (stock <= 0) {
            c.items.remove(productId);
            return name + " is out of stock";
        }
        int allowed = Math.min(qty, Math.min(stock, max));
        c.items.put(productId, allowed);
        c.updatedAt = st.now();
        if (allowed < qty)
            return allowed == max && max <= stock ? "You can buy at most " + max + " of " + name : "Only " + stock + " of " + name + " left in stock";
        return null;
    }

    static Object add(Req r) {
        State st = StubServer.state();
        State.Cart c = st.currentOrNewCart(r.session, r.store());
        c.pickup = r.p("is_pickup").equals("1");
        List<String> msgs = new ArrayList<>();
        int added = 0;
        for (String[] l : lines(r.json)) {
            String m = setQty(st, c, l[0], parseInt(l[1]));
            if (m != null) msgs.add(m);
            if (c.items.containsKey(l[0])) added++;
        }
        if (added == 0 && !msgs.isEmpty()) return J.o("flag", "2", "Message", String.join(". ", msgs), "QuoteId", c.quoteId);
        return J.o("flag", "1", "Message", String.join(". ", msgs), "QuoteId", c.quoteId, "Result", msgs.isEmpty() ? "Added to cart" : String.join(". ", msgs));
    }

    static Object update(Req r) {
        State st = StubServer.state();
        State.Cart c = st.currentOrNewCart(r.session, r.store());
        List<String> msgs = new ArrayList<>();
        for (String[] l : lines(r.json)) {
            String m = setQty(st, c, l[0], parseInt(l[1]));
            if (m != null) msgs.add(m);
        }
        return cartJson(st, c, Accounts.user(r), String.join(". ", msgs));
    }

    static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object view(Req r) {
        State st = StubServer.state();
        State.Cart c = st.currentCart(r.session);
        return c == null ? cartJson(st, emptyCart(r), Accounts.user(r), "") : cartJson(st, c, Accounts.user(r), "");
    }

    /** A cart that is not kept, for callers without a quote. */
    static State.Cart emptyCart(Req r) {
        State.Cart c = new State.Cart();
        c.quoteId = "";
        c.storeId = r.store();
        return c;
    }

    /** Moves the open cart to another store: quantities follow that store's stock. */
    static Object rebuilt(Req r) {
        State st = StubServer.state();
        String store = r.p("store_id");
        if (store.isEmpty()) store = r.store();
        if (st.store(store) == null) return J.o("flag", 0, "Result", "Unknown store");
        State.Cart c = st.currentOrNewCart(r.session, store);
        c.storeId = store;
        List<String> msgs = new ArrayList<>();
        for (String id : new ArrayList<>(c.items.keySet())) {
            String m = setQty(st, c, id, c.items.get(id));
            if (m != null) msgs.add(m);
        }
        return J.o("flag", 1, "quote_id", c.quoteId, "Result", String.join(". ", msgs));
    }

    static Object pickup(Req r) {
        State.Cart c = StubServer.state().currentCart(r.session);
        if (c == null) return J.o("flag", 0, "Result", "Your cart is empty");
        c.pickup = r.p("is_pickup").equals("1");
        return J.o("flag", 1, "Result", "", "is_pickup", c.pickup ? 1 : 0);
    }

    /** Adding to an open order: products whose cart quantity plus the order's passes the limit are listed in pid. */
    static Object secondary(Req r) {
        State st = StubServer.state();
        State.Cart c = st.currentCart(r.session);
        State.User u = Accounts.user(r);
        JsonObject pid = new JsonObject();
        State.Order open = u == null ? null : Orders.openOrder(st, u);
        if (c != null) c.secondary = open != null && r.p("secondary").equals("1");
        if (c != null && open != null && r.p("secondary").equals("1")) {
            for (JsonElement l : open.lines) {
                String id = J.str(l.getAsJsonObject(), "product_id");
                int both = c.items.getOrDefault(id, 0) + J.integer(l.getAsJsonObject(), "qty", 0);
                int max = J.integer(st.products.get(id), "maxqty", 10);
                if (c.items.containsKey(id) && both > max) pid.addProperty(id, both - max);
            }
        }
        return J.o("flag", 1, "maxqty", String.valueOf(pid.size()), "pid", pid);
    }

    static Object dropExcess(Req r) {
        State st = StubServer.state();
        State.Cart c = st.currentCart(r.session);
        if (c == null) return J.o("flag", 0, "Result", "Your cart is empty");
        for (Map.Entry<String, JsonElement> e : J.obj(r.json, "pid").entrySet()) {
            int have = c.items.getOrDefault(e.getKey(), 0);
            setQty(st, c, e.getKey(), have - e.getValue().getAsInt());
        }
        return cartJson(st, c, Accounts.user(r), "");
    }

    // ---- totals ----

    /** Prices every line (offers applied), the coupon, delivery charge and the grand total. */
    static JsonObject totals(State st, State.Cart c, State.User u) {
        double mrp = 0, sub = 0;
        int food = 0, nonFood = 0, count = 0;
        JsonArray lines = new JsonArray();
        for (Map.Entry<String, Integer> e : c.items.entrySet()) {
            JsonObject p = st.products.get(e.getKey());
            if (p == null) continue;
            int q = e.getValue();
            double unit = Catalog.price(p), row;
            JsonObject offer = J.obj(p, "offer");
            int free = 0;
            if (J.str(offer, "type").equals("multi") && q >= J.integer(offer, "min_qty", 99)) unit = J.num(offer, "unit_price", unit);
            if (J.str(offer, "type").equals("bogo")) free = q / 2;
            row = J.round(unit * (q - free));
            mrp += Catalog.mrp(p) * q;
            sub += row;
            count += q;
            if (J.integer(p, "food", 1) == 1) food += q;
            else nonFood += q;
            lines.add(J.o("product_id", e.getKey(), "qty", q, "unit_price", unit, "free_qty", free, "row_total", row, "row_mrp", Catalog.mrp(p) * q,
                    "category_path", J.of(st.categoryPath(J.str(p, "cat")))));
        }
        mrp = J.round(mrp);
        sub = J.round(sub);
        JsonObject t = J.o("lines", lines, "mrp", mrp, "subtotal", sub, "item_discount", J.round(mrp - sub), "count", count,
                "unique", c.items.size(), "food_count", food, "non_food_count", nonFood, "coupon_code", c.coupon);
        double couponOff = 0;
        if (!c.coupon.isEmpty()) {
            JsonObject coupon = coupon(st, c.coupon, u);
            String err = coupon == null ? "This coupon does not exist" : couponError(st, coupon, t, u);
            if (err == null) couponOff = couponDiscount(coupon, t);
            else t.addProperty("coupon_error", err);
        }
        double afterCoupon = J.round(sub - couponOff);
        double freeAbove = st.setting("free_delivery_above", 500);
        double ship = c.pickup || c.secondary || count == 0 || afterCoupon >= freeAbove ? 0 : st.setting("shipping_charge", 30);
        t.addProperty("coupon_discount", J.money(couponOff));
        t.addProperty("shipping", J.money(ship));
        t.addProperty("free_delivery_remaining", J.money(c.pickup ? 0 : Math.max(0, freeAbove - afterCoupon)));
        t.addProperty("grand_total", J.money(afterCoupon + ship));
        t.addProperty("you_save", J.money(mrp - sub + couponOff));
        return t;
    }

    // ---- coupons ----

    /** A coupon by code: the data file's coupons, or the user's store voucher or active gift voucher (flat, once). */
    static JsonObject coupon(State st, String code, State.User u) {
        for (JsonElement e : J.arr(st.data, "coupons"))
            if (J.str(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        if (u == null) return null;
        for (String v : u.vouchers) {
            JsonObject tpl = Support.template(st, v.split(":")[0]);
            if (v.split(":")[1].equalsIgnoreCase(code.trim()) && tpl != null)
                return J.o("code", v.split(":")[1], "name", J.str(tpl, "campaign_name"), "description", J.str(tpl, "campaign_label_1"), "type", "flat",
                        "value", J.num(tpl, "voucher_amount", 0), "min_cart", J.num(tpl, "min_order", 0), "per_user", 1, "valid_till", "9999-12-31");
        }
        for (JsonElement e : J.arr(st.data, "gift_vouchers")) {
            JsonObject g = e.getAsJsonObject();
            if (J.str(g, "code").equalsIgnoreCase(code.trim()) && u.id.equals(J.str(g, "claimed_by")) && !J.str(g, "status").equals("refund_requested"))
                return J.o("code", J.str(g, "code"), "name", J.str(g, "voucher_name"), "description", "Gift voucher worth Rs " + J.str(g, "amount"),
                        "type", "flat", "value", J.num(g, "amount", 0), "min_cart", J.num(g, "minimum_order_amount", 0), "per_user", 1, "valid_till", Support.giftExpiry(st, g).toString());
        }
        return null;
    }

    /** The part of the cart a coupon counts: all of it, or the lines of its category. */
    static double eligible(JsonObject coupon, JsonObject totals) {
        String cat = J.str(coupon, "category_id");
        if (cat.isEmpty()) return J.num(totals, "subtotal", 0);
        double sum = 0;
        for (JsonElement l : J.arr(totals, "lines"))
            for (JsonElement c : J.arr(l.getAsJsonObject(), "category_path"))
                if (c.getAsString().equals(cat)) sum += J.num(l.getAsJsonObject(), "row_total", 0);
        return J.round(sum);
    }

    /** Why a coupon can't be used on this cart by this user, or null when it can. */
    static String couponError(State st, JsonObject coupon, JsonObject totals, State.User u) {
        String code = J.str(coupon, "code");
        if (J.str(coupon, "valid_till").compareTo(st.time().toLocalDate().toString()) < 0) return "Coupon " + code + " has expired";
        if (J.bool(coupon, "first_order") && (u == null || Orders.placedCount(st, u) > 0)) return "Coupon " + code + " is valid on your first order only";
        if (u != null && st.couponUses.getOrDefault(code + "|" + u.id, 0) >= J.integer(coupon, "per_user", 1))
            return "You have already used coupon " + code;
        String shortBy = shortfall(st, coupon, totals);
        return shortBy == null ? null : shortBy + " to use " + code;
    }

    /** How much more of its part of the cart a coupon needs ("Add items worth Rs 52.00 more"), or null when the cart reaches it. */
    static String shortfall(State st, JsonObject coupon, JsonObject totals) {
        double base = eligible(coupon, totals), min = J.num(coupon, "min_cart", 0);
        if (base >= min && base > 0) return null;
        return "Add items worth Rs " + J.money(min - base) + " more" + (J.str(coupon, "category_id").isEmpty() ? "" : " from " +
                Catalog.catName(st, J.str(coupon, "category_id")));
    }

    /** Whether the cart only falls short of a coupon's minimum (nothing else keeps the user from it). */
    static boolean notYetReached(State st, JsonObject coupon, JsonObject totals, State.User u) {
        String err = couponError(st, coupon, totals, u), shortBy = shortfall(st, coupon, totals);
        return err != null && err.equals(shortBy + " to use " + J.str(coupon, "code"));
    }

    static double couponDiscount(JsonObject coupon, JsonObject totals) {
        double base = eligible(coupon, totals), v = J.num(coupon, "value", 0);
        double off = J.str(coupon, "type").equals("percent") ? base * v / 100 : v;
        if (coupon.has("max_discount")) off = Math.min(off, J.num(coupon, "max_discount", off));
        return J.round(Math.min(off, base));
    }

    static JsonObject promo(State st, JsonObject coupon, JsonObject totals, State.User u) {
        String err = totals == null ? null : couponError(st, coupon, totals, u);
        // a minimum not yet reached is worded as the cart and the tray show it (the cart adds " to apply <code>")
        if (err != null && notYetReached(st, coupon, totals, u)) err = shortfall(st, coupon, totals);
        double max = coupon.has("max_discount") ? J.num(coupon, "max_discount", 0) : J.str(coupon, "type").equals("flat") ? J.num(coupon, "value", 0) : 0;
        return J.o("name", J.str(coupon, "name"), "description", J.str(coupon, "description"), "short_description", J.str(coupon, "name"),
                "coupon_code", J.str(coupon, "code"), "validDate", J.str(coupon, "valid_till"), "type_of_coupon", J.str(coupon, "type"),
                "is_active", err == null ? "1" : "0", "apply", err == null ? 1 : 0, "msg", err == null ? "" : err, "rule_id", J.str(coupon, "code"),
                "minCoupon", String.valueOf((int) J.num(coupon, "min_cart", 0)), "maxCoupon", String.valueOf((int) max),
                "coupon_image", "", "tnc", J.str(coupon, "description"), "payment_coupon", bankCoupon(coupon), "promo_order", "1",
                "bank", J.str(coupon, "bank"), "cc_bin", J.arr(coupon, "cc_bin"), "dc_bin", J.arr(coupon, "dc_bin"),
                "coupon_instructions", J.o("tnc", J.str(coupon, "description"), "is_recommended", false, "bank_image", ""),
                "coupon_prop", J.o("cat_id", J.str(coupon, "category_id"), "brand_name", "", "personalise_sku", ""),
                // the cart rows of the coupon's top category show it as their category offer
                "catl1_ids", J.str(coupon, "category_id").isEmpty() ? new JsonArray() : J.a(J.str(coupon, "category_id")));
    }

    static Object coupons(Req r) {
        State st = StubServer.state();
        State.Cart c = st.currentCart(r.session);
        JsonObject t = c == null ? null : totals(st, c, Accounts.user(r));
        String today = st.time().toLocalDate().toString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : J.arr(st.data, "coupons"))
            if (J.str(e.getAsJsonObject(), "valid_till").compareTo(today) >= 0) list.add(promo(st, e.getAsJsonObject(), t, Accounts.user(r)));
        return J.o("flag", 1, "Result", list.isEmpty() ? "No coupons available" : "", "coupon", list, "coupon_groups", J.arr(st.data, "coupon_groups"));
    }

    /** Applies (or, with an empty code, removes) the cart's coupon; a rejected code is not kept. */
    static Object applyCoupon(Req r, String code) {
        State st = StubServer.state();
        State.Cart c = st.currentCart(r.session);
        State.User u = Accounts.user(r);
        if (c == null) return J.o("flag", 0, "Result", "Your cart is empty");
        if (code.isEmpty()) {
            c.coupon = "";
            c.cardToken = "";
            return cartJson(st, c, u, "Coupon removed");
        }
        JsonObject coupon = coupon(st, code, u);
        if (coupon == null) {
            JsonObject res = cartJson(st, c, u, "Coupon " + code.toUpperCase(Locale.ROOT) + " does not exist");
            res.addProperty("flag", 0);
            res.addProperty("coupon_not_exist", true);
            return res;
        }
        String err = couponError(st, coupon, totals(st, c, u), u);
        if (err == null && bankCoupon(coupon)) err = cardError(st, coupon, r.p("card_token"));
        if (err != null) {
            JsonObject res = cartJson(st, c, u, err);
            res.addProperty("flag", 0);
            return res;
        }
        c.coupon = J.str(coupon, "code");
        c.cardToken = bankCoupon(coupon) ? r.p("card_token") : "";
        return cartJson(st, c, u, "Coupon " + c.coupon + " applied");
    }

    /** A coupon of a bank: paid for with a card whose first six digits are in its credit or debit list. */
    static boolean bankCoupon(JsonObject coupon) {
        return J.arr(coupon, "cc_bin").size() + J.arr(coupon, "dc_bin").size() > 0;
    }

    /** Whether the cart's coupon is a bank coupon (the payment page then keeps to its card). */
    static boolean paymentCoupon(State st, State.Cart c, State.User u) {
        return !c.coupon.isEmpty() && bankCoupon(coupon(st, c.coupon, u));
    }

    static boolean inBins(JsonObject coupon, String key, String bin) {
        for (JsonElement b : J.arr(coupon, key)) if (b.getAsString().equals(bin)) return true;
        return false;
    }

    /** Why the card sent (a saved card's reference, or a new card's last digits) can't take the bank coupon, or null. */
    static String cardError(State st, JsonObject coupon, String card) {
        String code = J.str(coupon, "code");
        if (card.isEmpty()) return "Coupon " + code + " is valid only when you pay with a " + J.str(coupon, "bank") + " card";
        for (JsonElement e : J.arr(st.data, "saved_cards")) {
            JsonObject sc = e.getAsJsonObject();
            if ((card.equals(J.str(sc, "card_reference")) || card.equals(J.str(sc, "card_token")))
                    && !inBins(coupon, "cc_bin", J.str(sc, "card_isin")) && !inBins(coupon, "dc_bin", J.str(sc, "card_isin")))
                return "Coupon " + code + " is not valid on this card";
        }
        return null;
    }

    /** The saved cards of a gateway customer (customer_id). */
    static Object savedCards(Req r) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : J.arr(StubServer.state().data, "saved_cards"))
            if (J.str(e.getAsJsonObject(), "customer_id").equals(r.q("customer_id"))) cards.add(e);
        return J.o("customer_id", r.q("customer_id"), "cards", cards);
    }

    /** The gateway's card delete: the saved card of that card_token is removed. */
    static Object deleteSavedCard(Req r) {
        JsonArray cards = J.arr(StubServer.state().data, "saved_cards");
        for (JsonElement e : cards)
            if (J.str(e.getAsJsonObject(), "card_token").equals(r.p("card_token"))) {
                cards.remove(e);
                return J.o("card_token", r.p("card_token"), "deleted", true);
            }
        return J.o("card_token", r.p("card_token"), "deleted", false);
    }

    /** The signed-in customer's saved cards (the seed's saved_cards of its gateway customer), as the gateway's card tokens. */
    static Object razorpayCards(Req r) {
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        JsonArray data = new JsonArray();
        for (JsonElement e : J.arr(StubServer.state().data, "saved_cards"))
            if (J.str(e.getAsJsonObject(), "customer_id").equals("cust_" + u.id)) data.add(razorpayCard(e.getAsJsonObject()));
        return J.o("flag", 1, "Result", data.size() == 0 ? "No saved cards" : "", "data", data);
    }

    static JsonObject razorpayCard(JsonObject sc) {
        String number = J.str(sc, "card_number");
        return J.o("id", J.str(sc, "card_reference"), "token", J.str(sc, "card_token"), "method", "card", "card", J.o("name", J.str(sc, "name_on_card"),
                "last4", number.substring(Math.max(0, number.length() - 4)), "network", J.str(sc, "card_brand"), "type", J.str(sc, "card_type").toLowerCase(Locale.ROOT),
                "issuer", J.str(sc, "card_issuer"), "iin", J.str(sc, "card_isin")));
    }

    /** The signed-in customer's saved card named by a token (its id, token or reference), or null. */
    static JsonObject savedCard(Req r, String token) {
        State.User u = Accounts.user(r);
        for (JsonElement e : J.arr(StubServer.state().data, "saved_cards")) {
            JsonObject sc = e.getAsJsonObject();
            if (u != null && !token.isEmpty() && J.str(sc, "customer_id").equals("cust_" + u.id)
                    && (token.equals(J.str(sc, "card_token")) || token.equals(J.str(sc, "card_reference")))) return sc;
        }
        return null;
    }

    /** Removes the customer's saved card named by pg_token. */
    static Object deleteRazorpayCard(Req r) {
        if (Accounts.user(r) == null) return Accounts.notLoggedIn();
        JsonObject sc = savedCard(r, r.p("pg_token", "token", "id"));
        if (sc == null) return J.o("flag", 0, "Result", "Card not found");
        J.arr(StubServer.state().data, "saved_cards").remove(sc);
        return J.o("flag", 1, "Result", "Card deleted");
    }

    /** A saved card's details by its token. */
    static Object cardByToken(Req r) {
        if (Accounts.user(r) == null) return Accounts.notLoggedIn();
        JsonObject sc = savedCard(r, r.p("id", "token", "pg_token"));
        return sc == null ? J.o("flag", 0, "Result", "Card not found") : J.o("flag", 1, "Result", "", "data", razorpayCard(sc));
    }

    /** Keeps a card reference the customer paid a bank offer with. */
    static Object addCardReference(Req r) {
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        String ref = r.p("card_reference");
        if (ref.isEmpty()) return J.o("flag", 0, "Result", "No card reference");
        if (!u.cardReferences.contains(ref)) u.cardReferences.add(ref);
        return J.o("flag", 1, "Result", "Card saved", "cards", u.cardReferences);
    }

    /** Whether a card number's first six digits are a food (meal) card: the seed's Sodexo card range. */
    static Object cardInfo(Req r) {
        String bin = r.group(1);
        if (!bin.matches("\\d{6}")) return J.o("flag", 0, "message", "Enter a valid card number");
        int food = 0;
        for (JsonElement e : J.arr(StubServer.state().data, "users"))
            if (bin.equals(J.str(J.obj(e.getAsJsonObject(), "sodexo_card"), "card_isin"))) food = 1;
        return J.o("flag", 1, "message", "", "card_info", J.o("food_card", food));
    }

    /** A card number's first six digits: brand by its leading digits, bank and type from the bank coupons that list it. */
    static Object cardBin(Req r) {
        String bin = r.group(1), bank = "", type = "";
        for (JsonElement e : J.arr(StubServer.state().data, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (inBins(c, "cc_bin", bin)) type = "CREDIT";
            else if (inBins(c, "dc_bin", bin)) type = "DEBIT";
            else continue;
            bank = J.str(c, "bank");
        }
        String brand = bin.startsWith("4") ? "VISA" : bin.matches("5[1-5].*|2[2-7].*") ? "MASTERCARD" : bin.matches("3[47].*") ? "AMEX"
                : bin.matches("6[05].*|8.*") ? "RUPAY" : "";
        return J.o("id", bin, "object", "card_bin", "brand", brand, "bank", bank, "type", type, "country", "INDIA");
    }

    /** How much more the cart needs for a coupon. */
    static Object couponAmount(Req r) {
        State st = StubServer.state();
        JsonObject coupon = coupon(st, r.p("coupon_code", "couponcode", "code"), Accounts.user(r));
        State.Cart c = st.currentCart(r.session);
        if (coupon == null) return J.o("flag", 0, "message", "Coupon not found");
        double have = c == null ? 0 : eligible(coupon, totals(st, c, Accounts.user(r)));
        double min = J.num(coupon, "min_cart", 0);
        return J.o("flag", 1, "applied_code", c == null ? "" : c.coupon, "message", have >= min ? "You can use this coupon now" : "Add Rs " + J.money(min - have) + " more",
                "data", J.o("code", J.str(coupon, "code"), "minimum_amount", min, "required_amount", Math.max(0, J.round(min - have))));
    }

    /** The products a coupon counts. */
    static Object couponProducts(Req r) {
        State st = StubServer.state();
        JsonObject coupon = coupon(st, r.p("coupon_code", "couponcode", "code"), Accounts.user(r));
        if (coupon == null) return J.o("flag", 0, "message", "Coupon not found");
        String cat = J.str(coupon, "category_id");
        List<JsonObject> list = cat.isEmpty() ? new ArrayList<>(st.products.values()) : Catalog.inCategory(st, cat);
        return Catalog.viewAll(st, r, list, J.str(coupon, "name"), cat, Catalog.catName(st, cat));
    }

    // ---- cart JSON ----

    static JsonObject cartJson(State st, State.Cart c, State.User u, String msg) {
        JsonObject t = totals(st, c, u);
        JsonArray items = new JsonArray();
        JsonArray free = new JsonArray();
        for (JsonElement le : J.arr(t, "lines")) {
            JsonObject l = le.getAsJsonObject();
            String id = J.str(l, "product_id");
            JsonObject p = Catalog.product(st, st.products.get(id), c.storeId, J.integer(l, "qty", 0), true);
            p.addProperty("sale_price", J.money(J.num(l, "unit_price", 0)));
            p.addProperty("row_total", J.money(J.num(l, "row_total", 0)));
            p.addProperty("discount_amount", J.money(J.num(l, "row_mrp", 0) - J.num(l, "row_total", 0)).toString());
            items.add(p);
            if (J.integer(l, "free_qty", 0) > 0) {
                free.add(J.o("product_id", id, "related_product_id", id, "qty", J.integer(l, "free_qty", 0)));
                // the free units as their own line (no_discount 1), which the cart shows under the product
                JsonObject f = Catalog.product(st, st.products.get(id), c.storeId, J.integer(l, "free_qty", 0), false);
                f.addProperty("no_discount", 1);
                f.addProperty("sale_price", J.money(0));
                f.addProperty("row_total", J.money(0));
                items.add(f);
            }
        }
        String couponMsg = J.str(t, "coupon_error");
        String grand = J.str(t, "grand_total"), sub = J.str(t, "subtotal"), ship = J.str(t, "shipping"), save = J.str(t, "you_save");
        double remaining = J.num(t, "free_delivery_remaining", 0);
        JsonObject freeDelivery = J.o("is_free_delivery", remaining <= 0, "free_delivery_remaining_amount", J.money(remaining).toString(),
                "free_delivery_text1", remaining <= 0 ? "You get free delivery" : "Add Rs " + J.money(remaining) + " more for free delivery", "free_delivery_text2", "");
        JsonObject fees = deliveryFees(st, t);
        List<JsonObject> applicable = new ArrayList<>();
        for (JsonElement e : J.arr(st.data, "coupons"))
            if (couponError(st, e.getAsJsonObject(), t, u) == null || notYetReached(st, e.getAsJsonObject(), t, u)) applicable.add(promo(st, e.getAsJsonObject(), t, u));
        return J.o("flag", 1, "Result", !msg.isEmpty() ? msg : couponMsg, "QuoteId", c.quoteId, "TotalItem", J.integer(t, "count", 0), "you_save", save,
                "CartDetail", J.o("items", items, "grand_total", grand, "subtotal", sub, "items_count", String.valueOf(J.integer(t, "unique", 0)),
                        "coupon_code", couponMsg.isEmpty() ? c.coupon : "", "coupon_apply_message", couponMsg.isEmpty() && !c.coupon.isEmpty() ? "Coupon " + c.coupon + " applied" : couponMsg,
                        "coupon_description", c.coupon.isEmpty() ? "" : J.str(coupon(st, c.coupon, u), "description"), "bill_buster", "", "cashback", "0",
                        "is_secondary_atc", "0", "is_pickup", c.pickup ? "1" : "0", "payment_coupon", paymentCoupon(st, c, u), "card_token", c.cardToken, "payment_coupon_total_threshold", 0,
                        "final_tax_amount", 0, "billing_amount", J.money(J.num(t, "subtotal", 0) - J.num(t, "coupon_discount", 0)),
                        "net_payable_with_coupon", grand, "net_payable_without_coupon", J.money(J.num(t, "subtotal", 0) + J.num(t, "shipping", 0)),
                        "shipping_address", J.o("shipping_amount", ship, "discount_amount", J.str(t, "coupon_discount"), "shipping_incl_tax", ship,
                                "free_delivery", freeDelivery, "delivery_fees", fees)),
                "CartDetails", J.o("coupon_code", c.coupon, "subtotal", sub, "subtotal_with_discount", J.money(J.num(t, "subtotal", 0) - J.num(t, "coupon_discount", 0)).toString(),
                        "ShippingCharge", ship, "you_save", save, "grand_total", grand, "payment_coupon_discount", "0"),
                "wallet", Accounts.walletJson(st, u), "freeItem", free, "coupons", applicable, "coupon_not_exist", false);
    }

    /** The delivery fee items of totals (cart, payment summary, order): the charge taken, beside the full charge. */
    static JsonObject deliveryFees(State st, JsonObject t) {
        return J.o("item", J.a(J.o("text", "Delivery charge", "value", J.str(t, "shipping"), "max_value", J.money(st.setting("shipping_charge", 30)).toString(),
                "info_text", "Free delivery on orders above Rs " + (int) st.setting("free_delivery_above", 500), "label_id", "delivery")));
    }

    /** The payment page summary; with is_wallet_used=1 the wallet pays what it can. */
    static Object summary(Req r) {
        State st = StubServer.state();
        State.Cart c = st.currentCart(r.session);
        State.User u = Accounts.user(r);
        if (c == null) c = emptyCart(r);
        JsonObject t = totals(st, c, u);
        double grand = J.num(t, "grand_total", 0);
        double wallet = r.q("is_wallet_used").equals("1") ? Math.min(Accounts.balance(st, u), grand) : 0;
        JsonObject sodexo = Orders.sodexoSplit(st, u, t, wallet, r.q("ssid"));
        JsonObject delivery = J.o("is_free_delivery", J.num(t, "shipping", 0) == 0, "free_delivery_remaining_amount", J.str(t, "free_delivery_remaining"),
                "free_delivery_text1", "", "free_delivery_text2", "");
        // what an online payment of the rest earns back (as the payment's success gives it), and the part of the coupon a bank's card gives
        double cashback = grand - wallet > 0 ? J.round(grand * st.setting("cashback_percent", 0) / 100) : 0;
        double bank = paymentCoupon(st, c, u) ? J.num(t, "coupon_discount", 0) : 0;
        boolean freeDoorstep = !c.items.isEmpty() && !c.pickup && !c.secondary && J.num(t, "shipping", 0) == 0;
        return J.o("flag", 1, "message", c.items.isEmpty() ? "Your cart is empty" : "", "data", J.o("food_item_count", J.integer(t, "food_count", 0),
                "non_food_item_count", J.integer(t, "non_food_count", 0), "mrp", J.num(t, "mrp", 0), "item_discount", J.num(t, "item_discount", 0),
                "shipping_amount", J.str(t, "shipping"), "coupon_code", c.coupon, "coupon_amount", J.num(t, "coupon_discount", 0),
                "grand_total", J.str(t, "grand_total"), "wallet_used", J.money(wallet).toString(), "net_payable", J.round(grand - wallet),
                "net_payable_cod", J.round(grand - wallet), "total_saving", J.num(t, "you_save", 0), "cod", "1", "billing_amount", J.num(t, "subtotal", 0),
                "net_payable_with_coupon", J.str(t, "grand_total"), "net_payable_without_coupon", J.round(J.num(t, "subtotal", 0) + J.num(t, "shipping", 0)),
                "mrp_discount", J.num(t, "item_discount", 0), "cashback_discount", cashback, "bank_discount", bank, "final_tax_amount", 0.0,
                "offer_title", freeDoorstep ? "Free delivery on this order" : "",
                "actual_food_item_price", J.num(sodexo, "food", 0), "actual_non_food_item_price", J.num(sodexo, "non_food", 0), "sodexo_amount", J.money(J.num(sodexo, "sodexo", 0)).toString(), "free_delivery", delivery,
                "delivery_fees", deliveryFees(st, t), "wallet_used_bonus", "0", "wallet_used_cashback", "0", "wallet_used_refund", "0",
                "coupon_description", c.coupon.isEmpty() ? "" : J.str(coupon(st, c.coupon, u), "description"),
                "payment_coupon", paymentCoupon(st, c, u), "card_token", c.cardToken));
    }

    // ---- slots ----

    static final DateTimeFormatter AMPM = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    static String label(JsonObject tpl) {
        return LocalTime.parse(J.str(tpl, "from")).format(AMPM) + " - " + LocalTime.parse(J.str(tpl, "to")).format(AMPM);
    }

    /** Every slot of the coming days; Available "1" when it starts after the lead time and has room. */
    static List<JsonObject> slots(State st, String storeId, boolean pickup) {
        List<JsonObject> out = new ArrayList<>();
        LocalDateTime now = st.time(), earliest = now.plusMinutes((long) st.setting("slot_lead_minutes", 120));
        for (int d = 0; d < st.setting("slot_days", 3); d++) {
            LocalDate day = now.toLocalDate().plusDays(d);
            for (JsonElement e : J.arr(J.obj(st.data, "slots"), pickup ? "pickup" : "delivery")) {
                JsonObject tpl = e.getAsJsonObject();
                String key = State.slotKey(storeId, pickup, day, J.str(tpl, "slot_id"));
                boolean open = day.atTime(LocalTime.parse(J.str(tpl, "from"))).isAfter(earliest) && st.booked(key) < J.integer(tpl, "capacity", 0);
                out.add(J.o("TimeSlot", label(tpl), "Date", day.format(State.DAY), "Available", open ? "1" : "0", "slot_id", J.str(tpl, "slot_id"),
                        "slot_management_id", key, "remaining", Math.max(0, J.integer(tpl, "capacity", 0) - st.booked(key))));
            }
        }
        return out;
    }

    /** The slot key for a date and time label (as the checkout sends them), or "" when none matches. */
    static String findSlot(State st, String storeId, boolean pickup, String date, String time) {
        for (JsonObject s : slots(st, storeId, pickup))
            if (J.str(s, "Date").equals(date) && norm(J.str(s, "TimeSlot")).equals(norm(time))) return J.str(s, "slot_management_id");
        return "";
    }

    static String norm(String label) {
        return label.replaceAll("\\s+", "").toUpperCase(Locale.ROOT).replaceAll("(^|-)0", "$1");
    }

    static JsonObject firstOpen(List<JsonObject> slots) {
        for (JsonObject s : slots) if (J.str(s, "Available").equals("1")) return s;
        return null;
    }

    static String storeOfZone(State st, String zone) {
        for (JsonElement se : J.arr(st.data, "stores"))
            for (JsonElement z : J.arr(se.getAsJsonObject(), "zones"))
                if (J.str(z.getAsJsonObject(), "zone").equals(zone)) return J.str(se.getAsJsonObject(), "store_id");
        return null;
    }

    static Object nextSlot(Req r) {
        State st = StubServer.state();
        String store = r.q("zone").isEmpty() ? r.store() : storeOfZone(st, r.q("zone"));
        if (store == null) return J.o("flag", 0, "message", "We do not deliver to this area yet");
        JsonObject s = firstOpen(slots(st, store, false));
        if (s == null) return J.o("flag", 0, "message", "No delivery slots available in the next days");
        LocalDate day = LocalDate.parse(J.str(s, "Date"));
        String when = day.equals(st.time().toLocalDate()) ? "Today" : day.equals(st.time().toLocalDate().plusDays(1)) ? "Tomorrow" : day.format(DateTimeFormatter.ofPattern("EEE, d MMM", Locale.ENGLISH));
        return J.o("flag", 1, "slot", when + " " + J.str(s, "TimeSlot"), "type", "delivery", "message", "Earliest delivery", "rolling_delivery", false, "rolling_delivery_msg", "");
    }

    /** The user's addresses (with serviceability) and the delivery and pickup slots of the current store. */
    static Object addressWithSlots(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return J.o("flag", "0", "Result", "Please login to continue");
        List<JsonObject> addrs = new ArrayList<>();
        for (JsonObject a : u.addresses) addrs.add(Accounts.withService(st, a));
        String store = r.store();
        if (!r.q("zone").isEmpty() && storeOfZone(st, r.q("zone")) != null) store = storeOfZone(st, r.q("zone"));
        List<JsonObject> delivery = slots(st, store, false);
        JsonObject pickupStore = st.store(store);
        JsonArray near = Accounts.pickupStores(st, Accounts.parse(r.q("latitude")), Accounts.parse(r.q("longitude")));
        if (near.size() == 0 && pickupStore != null) near.add(Accounts.pickupStore(pickupStore, 0));
        String pickupId = pickupStore != null && J.bool(pickupStore, "pickup") || near.size() == 0 ? store : J.str(near.get(0).getAsJsonObject(), "store_id");
        List<JsonObject> pickup = slots(st, pickupId, true);
        return J.o("flag", "1", "Result", firstOpen(delivery) == null ? "No delivery slots available" : "", "Address", addrs, "Shipping", delivery,
                "rolling_delivery", rolling(st, delivery),
                "pickup_data", J.o("flag", near.size() > 0 ? 1 : 0, "pickup_store", pickupId, "pickup_zone", "", "pickup_stores", near, "pickup_slots", pickup),
                "pickup_slots", pickup);
    }

    /** Rolling (express) delivery while the config's switch is on: it books the store's first open delivery slot. */
    static JsonObject rolling(State st, List<JsonObject> delivery) {
        JsonObject config = J.obj(J.obj(st.data, "config"), "rolling_delivery");
        JsonObject slot = J.bool(config, "rolling_delivery_enable_android") ? firstOpen(delivery) : null;
        int minutes = J.integer(config, "delivery_time", 0) > 0 ? J.integer(config, "delivery_time", 0) : 90;
        return J.o("flag", slot == null ? 0 : 1, "Result", slot == null ? "" : "Express delivery in " + minutes + " minutes",
                "Shipping", slot == null ? new JsonArray() : J.a(slot));
    }

    /** The address and slot of the user's last order, offered again on the cart page. */
    static Object lastSlot(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        State.Order o = u == null ? null : Orders.openOrder(st, u);
        if (o == null) return J.o("status", 0, "message", "No open order");
        JsonObject store = st.store(o.storeId);
        return J.o("status", 1, "message", "", "order_type", o.pickup ? "cnc" : "delivery", "primary_atc_increment_id", o.increment,
                "is_cod", o.paymentMethod.equals("cashondelivery"), "address", o.address,
                "pickup_stores", o.pickup && store != null ? J.a(Accounts.pickupStore(store, 0)) : new JsonArray(), "slot", o.slot);
    }

    // ---- payment page ----

    static Object juspayCustomer(Req r) {
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        return J.o("flag", 1, "Result", "", "juspayuserid", "cust_" + u.id, "client_auth_token", "stub-" + u.id,
                "client_auth_token_expiry", StubServer.state().time().plusHours(1).format(State.TS));
    }

    static Object razorpayCustomer(Req r) {
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        return J.o("flag", 1, "Result", "", "pg_cust_id", "cust_" + u.id, "user_id", u.id, "pg_cust_name", u.firstname + " " + u.lastname);
    }

    /** Payment modes; cash on delivery only while the payable amount is within the limit. */
    static Object paymentModes(Req r) {
        State st = StubServer.state();
        State.Cart c = st.currentCart(r.session);
        double grand = c == null ? 0 : J.num(totals(st, c, Accounts.user(r)), "grand_total", 0);
        double max = st.setting("max_cod", 3000);
        boolean cod = grand <= max;
        JsonArray modes = J.a(
                mode("cod", "Cash on Delivery", "cashondelivery", 1, cod ? "1" : "0", cod ? "" : "Cash on delivery is available up to Rs " + (int) max),
                wallets(st, mode("wallet", "Wallets", "wallet", 2, "1", "")),
                mode("upi", "UPI", "upi", 3, "1", ""),
                cardOffers(st, c, Accounts.user(r), mode("card", "Credit / Debit Card", "card", 4, "1", "")),
                banks(st, mode("nb", "Net Banking", "nb", 5, "1", "")),
                mode("sodexo", "Pluxee | Sodexo", "sodexo", 6, "1", ""),
                payLater(mode("paylater", "Pay Later", "paylater", 7, "1", "")));
        return J.o("flag", 1, "Result", "", "data", modes);
    }

    /** The card mode's offer line: the bank coupons this cart can take, by name; each bank's cards offered (recommended) with its offer. */
    static JsonObject cardOffers(State st, State.Cart cart, State.User u, JsonObject card) {
        List<String> offers = new ArrayList<>();
        JsonObject t = cart == null ? null : totals(st, cart, u);
        for (JsonElement e : J.arr(st.data, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (t == null || !bankCoupon(c) || couponError(st, c, t, u) != null) continue;
            offers.add(J.str(c, "name"));
            JsonObject bank = method("card", J.str(c, "bank") + " Credit / Debit Card", "card", true);
            bank.addProperty("offer_text", J.str(c, "name"));
            card.getAsJsonArray("methods").add(bank);
        }
        card.addProperty("offer_text", String.join(" | ", offers));
        return card;
    }

    /** The payment page's carousel: the stand-in's banners, with their pictures at this server. */
    static Object paymentBanners(Req r) {
        JsonArray banners = new JsonArray();
        for (JsonElement b : Catalog.banners(StubServer.state())) banners.add(J.o("image", Catalog.bannerPicture(r, b.getAsJsonObject())));
        return J.o("flag", 1, "Result", "", "data", banners, "banners", banners);
    }

    /** The pay-later mode with Simpl as its one method (eligibility is the gateway's to answer). */
    static JsonObject payLater(JsonObject m) {
        m.getAsJsonArray("methods").add(method("paylater", "Simpl", "SIMPL", false));
        return m;
    }

    /** The net banking mode with the banks of the data file as its methods (popular ones recommended). */
    static JsonObject banks(State st, JsonObject nb) {
        for (JsonElement e : J.arr(st.data, "net_banking_banks"))
            nb.getAsJsonArray("methods").add(method("nb", J.str(e.getAsJsonObject(), "name"), J.str(e.getAsJsonObject(), "code"), J.bool(e.getAsJsonObject(), "popular")));
        return nb;
    }

    /** The wallet mode with the gateway's wallets of the data file as its methods. */
    static JsonObject wallets(State st, JsonObject wallet) {
        for (JsonElement e : J.arr(st.data, "gateway_wallets"))
            wallet.getAsJsonArray("methods").add(method("wallet", J.str(e.getAsJsonObject(), "name"), J.str(e.getAsJsonObject(), "code"), J.bool(e.getAsJsonObject(), "popular")));
        return wallet;
    }

    /** One method (a bank, a wallet, a pay-later provider) under a payment mode. */
    static JsonObject method(String mode, String title, String code, boolean recommended) {
        return J.o("mode", mode, "title", title, "method", code, "offer_text", "", "image", "", "sort", 0,
                "is_recommended", recommended, "status", 1, "status_message", "");
    }

    static JsonObject mode(String mode, String title, String method, int sort, String status, String msg) {
        return J.o("mode", mode, "title", title, "method", method, "methods", new JsonArray(), "offer_text", "", "image", "", "sort", sort,
                "is_recommended", false, "is_consumed", false, "help_text", "", "status", Integer.parseInt(status), "status_message", msg);
    }

    static Object methodsWithWallet(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        return J.o("flag", 1, "Result", "", "Balance", Accounts.balance(st, u), "wallet", Accounts.walletJson(st, u),
                "payment", J.o("cashondelivery", J.o("title", "Cash On Delivery", "code", "cashondelivery"),
                        "customercredit", J.o("title", "WelriRix Wallet", "code", "customercredit")));
    }
}
