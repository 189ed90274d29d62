package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Customer support (workflow, FAQ, tickets with images), store vouchers and gift vouchers (sqgv). */
final class Support {
    private Support() {
    }

    static void routes(StubServer s) {
        s.on("GET", "v1/cs/workflow", r -> StubServer.state().data.get("cs_workflow"));
        s.on("*", "v1/cs/faq", Support::faq);
        s.on("*", "v1/cs/queries", Support::queries);
        s.on("*", "v1/cs/ticket", Support::ticket);
        s.on("GET", "v1/cs/tickets", Support::tickets);
        s.on("POST", "v1/cs/callback", Support::callback);
        s.on("PUT", "^chat-file-attachments/(.+)$", true, Support::attachment);
        s.on("*", "v1/cs/order/{id}", Support::csOrder);
        s.on("*", "v1/cs/invoice/{id}", Support::csInvoice);
        s.on("GET", "v9/order/invoice", Support::csInvoice);
        s.on("GET", "v9/order/refund", Support::refundStatus);
        s.on("*", "v1/cs/rate", Support::rate);
        s.on("GET", "v5/voucher/list", Support::myVouchers);
        s.on("GET", "v5/voucher/active", Support::voucherList);
        s.on("POST", "v5/voucher/assign", Support::assign);
        s.on("GET", "v5/voucher/detail/{id}", Support::voucherDetail);
        s.on("GET", "v5/home/gift", r -> J.o("flag", 1, "title", J.str(J.obj(StubServer.state().data, "sqgv_home"), "title"),
                "result", J.obj(StubServer.state().data, "sqgv_home")));
        s.on("POST", "v5/giftvoucher", Support::claimGift);
        s.on("GET", "v5/giftvoucher/activesqgvcode", r -> giftList(r, false));
        s.on("GET", "v5/giftvoucher/sqgvhistory", r -> giftList(r, true));
        s.on("GET", "v5/giftvoucher/refundcodestatus", Support::giftRefunds);
        s.on("GET", "v5/giftvoucher/refundcode", r -> giftList(r, false));
        s.on("*", "v5/giftvoucher/refundcode", Support::refundGift);
        s.on("GET", "v5/giftvoucher/coupondetail", Support::giftDetail);
        s.on("GET", "v5/giftvoucher/sqgvcancelreason", r -> J.o("flag", 1, "Result", "", "reason", J.arr(StubServer.state().data, "sqgv_cancel_reasons")));
        s.on("GET", "v5/giftvoucher/faq", Support::giftHelp);
        // a store bill's gift voucher refunded to a bank account, and the refund's status (the gift voucher screens call these; other ids go on to the order's refund)
        s.on("POST", "v1/refund/process", Support::giftRefund);
        s.on("GET", "v1/refund/details/{id}", r -> gift(StubServer.state(), r.group(1)) == null ? Orders.refundDetails(r) : giftRefundStatus(r));
    }

    // ---- FAQ and queries ----

    static JsonObject faqItem(JsonObject f) {
        return J.o("id", J.integer(f, "id", 0), "title", J.str(f, "question"), "questions", J.str(f, "question"), "answer", J.str(f, "answer"),
                "image", "", "topic", J.str(f, "topic"), "upload_mandatory", J.bool(f, "upload") ? "1" : "0");
    }

    static JsonObject faqData(String topic) {
        State st = StubServer.state();
        List<JsonObject> faq = new ArrayList<>();
        for (JsonElement e : J.arr(st.data, "faq"))
            if (topic.isEmpty() || topic.equals("all") || J.str(e.getAsJsonObject(), "topic").equals(topic)) faq.add(faqItem(e.getAsJsonObject()));
        return J.o("flag", 1, "faq", faq, "queries", new JsonArray());
    }

    /** The FAQ topics with their pictures (type "all", the topic grids); a topic's id (a tapped topic) or name gives its FAQs. */
    static Object faq(Req r) {
        String type = r.p("type", "topic");
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement e : J.arr(StubServer.state().data, "faq_topics")) {
            JsonObject t = e.getAsJsonObject();
            if (J.str(t, "id").equals(type)) return faqData(J.str(t, "topic"));
            topics.add(J.o("id", J.integer(t, "id", 0), "title", J.str(t, "title"), "questions", J.str(t, "title"), "answer", "",
                    "image", Media.url(r, J.str(t, "image")), "topic", J.str(t, "topic")));
        }
        return type.isEmpty() || type.equals("all") ? J.o("flag", 1, "faq", topics, "queries", new JsonArray()) : faqData(type);
    }

    static Object queries(Req r) {
        State st = StubServer.state();
        String type = r.p("type", "topic");
        // the app sends an order's type, the phase of its queries: pre (not delivered yet), post (delivered), cn (cancelled)
        type = java.util.Map.of("pre", "not_delivered", "post", "delivered", "cn", "cancelled").getOrDefault(type, type);
        List<JsonObject> q = new ArrayList<>();
        for (JsonElement e : J.arr(st.data, "cs_queries"))
            if (type.isEmpty() || J.str(e.getAsJsonObject(), "topic").equals(type)) q.add(faqItem(e.getAsJsonObject()));
        return J.o("flag", 1, "faq", new JsonArray(), "queries", q);
    }

    // ---- tickets ----

    /** Opens a ticket (JSON or multipart with images); an order named must be the user's, a query marked "upload" needs an image or, in its place, the items' comments (the app's "comments" part). */
    static Object ticket(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return J.o("flag", 0, "message", "Please login to raise an issue");
        if (!r.p("id").isEmpty()) for (JsonObject t : st.tickets)
            if (J.str(t, "id").equals(r.p("id")) && J.str(t, "user").equals(u.id)) {
                // the answer did not help ("no" of the satisfied prompt): an agent takes the ticket
                t.addProperty("status", "Escalated");
                return J.o("flag", 1, "id", J.integer(t, "id", 0), "kapture_ticket", J.str(t, "kapture_ticket"), "message", "An agent will look into ticket " + J.str(t, "kapture_ticket"));
            }
        String orderId = r.p("order_id", "order_no", "orderid", "ordernumber");
        State.Order o = orderId.isEmpty() ? null : st.order(orderId);
        if (!orderId.isEmpty() && (o == null || o.user != u)) return J.o("flag", 0, "message", "Order " + orderId + " not found");
        String queryId = r.p("query_id");
        JsonObject query = null;
        for (JsonElement e : J.arr(st.data, "cs_queries")) if (J.str(e.getAsJsonObject(), "id").equals(queryId)) query = e.getAsJsonObject();
        if (query != null && J.bool(query, "upload") && r.files.isEmpty() && !r.form.isEmpty() && r.p("comments").isBlank())
            return J.o("flag", 0, "message", "Please add a photo of the item");
        if (query != null && o != null) {
            int s = Orders.status(st, o);
            if (J.str(query, "topic").equals("delivered") && s != 4) return J.o("flag", 0, "message", "This issue can be raised once the order is delivered");
            if (J.str(query, "topic").equals("not_delivered") && (s == 0 || s == 4)) return J.o("flag", 0, "message", "This order is " + Orders.STATUS_TEXT[s].toLowerCase());
        }
        String title = query != null ? J.str(query, "question") : r.p("title", "subject", "query", "issue", "comments");
        if (title.isEmpty()) return J.o("flag", 0, "message", "Please tell us what went wrong");
        String id = st.nextId();
        JsonObject t = J.o("id", Integer.parseInt(id), "order_id", o == null ? "" : o.increment, "kapture_ticket", "WR-" + id, "title", title,
                "query_type", query == null ? "other" : J.str(query, "topic"), "created_at", st.time().format(State.TS), "status", "Open",
                "resolved", 0, "images", r.files.size(), "user", u.id, "comments", r.p("comments", "remarks"));
        st.tickets.add(t);
        StubServer.log("ticket WR-" + id + " from " + u.mobile + ": " + title + " (" + r.files.size() + " image(s))");
        return J.o("flag", 1, "id", Integer.parseInt(id), "kapture_ticket", "WR-" + id, "message", "We have registered your issue, ticket WR-" + id);
    }

    /** A chat attachment (S3 path-style PUT, the body plain or aws-chunked) is kept in memory; "?acl" only answers. */
    static Object attachment(Req r) throws Exception {
        StubServer.Reply ok = new StubServer.Reply(200, "", "application/xml");
        if (r.query.containsKey("acl")) return ok;
        byte[] b = r.raw;
        if (r.header("x-amz-content-sha256").startsWith("STREAMING") || r.header("Content-Encoding").contains("aws-chunked")) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int i = 0, eol; (eol = indexOf(b, i)) > 0; ) {
                int n = Integer.parseInt(new String(b, i, eol - i, StandardCharsets.ISO_8859_1).split(";")[0].trim(), 16);
                if (n == 0) break;
                out.write(b, eol + 2, n);
                i = eol + 2 + n + 2;
            }
            b = out.toByteArray();
        }
        StubServer.state().attachments.put(r.group(1), b);
        StubServer.log("attachment " + r.group(1) + " (" + b.length + " bytes)");
        return ok.header("ETag", String.format("\"%032x\"", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(b))));
    }

    private static int indexOf(byte[] b, int from) {
        for (int i = from; i + 1 < b.length; i++) if (b[i] == '\r' && b[i + 1] == '\n') return i;
        return -1;
    }

    static Object tickets(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return J.o("flag", 0, "tickets", new JsonArray());
        JsonArray list = new JsonArray();
        for (int i = st.tickets.size() - 1; i >= 0; i--)
            if (J.str(st.tickets.get(i), "user").equals(u.id)) list.add(st.tickets.get(i));
        return J.o("flag", 1, "tickets", list);
    }

    /** A call back asked for on a ticket. */
    static Object callback(Req r) {
        State.User u = Accounts.user(r);
        if (u == null) return J.o("flag", 0, "message", "Please login to request a call");
        for (JsonObject t : StubServer.state().tickets)
            if (J.str(t, "kapture_ticket").equals(r.p("ticket_id")) && J.str(t, "user").equals(u.id)) {
                t.addProperty("callback", u.mobile);
                return J.o("flag", 1, "id", J.integer(t, "id", 0), "kapture_ticket", J.str(t, "kapture_ticket"),
                        "message", "We will call you on " + u.mobile + " about ticket " + J.str(t, "kapture_ticket"));
            }
        return J.o("flag", 0, "message", "Ticket not found");
    }

    /** An order as the support screens read it (items with their returnable quantities). */
    static Object csOrder(Req r) {
        State st = StubServer.state();
        State.Order o = Orders.mine(r, r.group(1));
        if (o == null) return J.o("flag", 0, "message", "Order not found");
        int s = Orders.status(st, o);
        JsonArray items = new JsonArray();
        for (JsonElement le : o.lines) {
            JsonObject l = le.getAsJsonObject();
            JsonObject p = st.products.get(J.str(l, "product_id"));
            int q = J.integer(l, "qty", 0);
            items.add(J.o("product_id", Integer.parseInt(J.str(l, "product_id")), "sku_code", J.str(p, "sku"), "product_name_line1", J.str(p, "brand"),
                    "product_name_line2", J.str(p, "name"), "product_name_line3", J.str(p, "pack"), "quantity", q, "qty_returnable", s == 4 ? q : 0,
                    "is_returnable", s == 4, "price_unit", J.num(l, "unit_price", 0), "product_mrp", Catalog.mrp(p),
                    "item_return_amount", J.num(l, "row_total", 0), "is_free", 0, "product_image_url", "", "images", new JsonArray()));
        }
        return J.o("flag", 1, "order_details", J.o("status", s, "order_date", o.created.format(State.TS), "delivery_date", J.str(o.slot, "Date"),
                "order_no", o.increment, "items", items));
    }

    /** What the support screens read on an order row: the store's place (Directions) and the delivery person once on the way. */
    static void queryFields(State st, State.Order o, int status, JsonObject j) {
        JsonObject store = st.store(o.storeId);
        j.addProperty("store_latitude", store == null ? "" : J.str(store, "latitude"));
        j.addProperty("store_longitude", store == null ? "" : J.str(store, "longitude"));
        j.addProperty("delivery_boy_name", status == 3 ? "Ravi" : "");
        j.addProperty("delivery_boy_phone", status == 3 ? "9000000001" : "");
    }

    static String orderParam(Req r) {
        return r.match.groupCount() > 0 ? r.group(1) : r.p("orderid", "order_id");
    }

    /** What was refunded for an order (cancelled orders: the wallet money returned). */
    static Object refundStatus(Req r) {
        State.Order o = Orders.mine(r, orderParam(r));
        if (o == null) return J.o("flag", 0, "message", "Order not found");
        return J.o("flag", 1, "order_details", J.o("items", new JsonArray(), "total_refund_amount", o.cancelled ? o.walletUsed : 0.0));
    }

    static Object csInvoice(Req r) {
        State st = StubServer.state();
        State.Order o = Orders.mine(r, orderParam(r));
        if (o == null) return J.o("flag", 0, "message", "Order not found");
        JsonObject t = o.totals;
        // what the order's method took after the wallet: cash, or an online payment once paid
        double paid = o.payStatus.equals("paid") ? J.round(J.num(t, "grand_total", 0) - o.walletUsed) : 0;
        boolean cod = o.paymentMethod.equals("cashondelivery");
        return J.o("flag", 1, "message", "", "data", J.o("status", 1, "data", J.o("status", 1, "total_price", J.num(t, "subtotal", 0),
                "delivery_charge", J.num(t, "shipping", 0), "coupon_code", o.coupon, "coupon_amount", J.num(t, "coupon_discount", 0),
                "grand_total", J.num(t, "grand_total", 0), "paid_by_wallet", o.walletUsed, "total_saving", J.num(t, "you_save", 0),
                "mrp", J.num(t, "mrp", 0), "is_cod", o.paymentMethod.equals("cashondelivery") ? 1 : 0, "refund_amount", o.cancelled ? o.walletUsed : 0.0,
                "cashback_amount", o.cashback, "cod_paid_amount", cod ? paid : 0.0, "online_paid_amount", cod || o.paymentMethod.equals("customercredit") ? 0.0 : paid, "total", J.num(t, "grand_total", 0), "invoice_line_list", invoiceLines(st, o),
                // the cashback the payment earned, its words, and whether the wallet has it; the delivery rows as the payment summary sends them.
                // discount_code is the coupon that earned the cashback (the app pairs it with cashback_amount): the cashback here is the payment's, so none
                "total_saving_with_cb", J.round(J.num(t, "you_save", 0) + o.cashback), "is_cashback_in_order", o.cashback > 0 ? 1 : 0,
                "discount_code_desc", Orders.cashbackWords(o.cashback), "is_cashback_processed", cashbackCredited(o), "discount_code", "",
                "delivery_fees", Carts.deliveryFees(st, t), "is_pickup", o.pickup ? 1 : 0, "is_secondary_atc", o.parent == null ? 0 : 1)));
    }

    /** Whether the order's cashback has reached the user's wallet. */
    static boolean cashbackCredited(State.Order o) {
        for (JsonObject tx : o.user.wallet)
            if (J.str(tx, "wallet_type").equals("cashback") && J.str(tx, "order_ref").equals(o.increment) && J.num(tx, "credit_amount", 0) > 0) return true;
        return false;
    }

    /** The order's lines as the savings screen lists them, each with what it saved against the MRP. */
    static JsonArray invoiceLines(State st, State.Order o) {
        JsonArray items = new JsonArray();
        for (JsonElement le : o.lines) {
            JsonObject l = le.getAsJsonObject(), p = st.products.get(J.str(l, "product_id"));
            double mrp = Catalog.mrp(p), unit = J.num(l, "unit_price", 0);
            int q = J.integer(l, "qty", 0);
            items.add(J.o("product_id", Integer.parseInt(J.str(l, "product_id")), "product_name_line1", J.str(p, "brand"), "product_name_line2", J.str(p, "name"),
                    "product_name_line3", J.str(p, "pack"), "quantity", q, "price_unit", unit, "product_mrp", mrp,
                    "discount_desc", mrp > unit ? String.format("You saved Rs %.2f", (mrp - unit) * q) : ""));
        }
        return items;
    }

    static Object rate(Req r) {
        State st = StubServer.state();
        State.Order o = Orders.mine(r, r.p("order_id", "orderid"));
        if (o == null) return J.o("flag", 0, "message", "Order not found");
        int rating = Carts.parseInt(r.p("rating"));
        if (rating < 1 || rating > 5) return J.o("flag", 0, "message", "Please choose 1 to 5 stars");
        if (Orders.status(st, o) != 4) return J.o("flag", 0, "message", "You can rate the order once it is delivered");
        o.rating = rating;
        return J.o("flag", 1, "message", "Thank you for your feedback");
    }

    // ---- store vouchers ----

    static JsonObject voucherItem(State st, JsonObject tpl, String code) {
        String start = st.time().toLocalDate().toString(), end = st.time().toLocalDate().plusDays(J.integer(tpl, "valid_days", 30)).toString();
        return J.o("campaign_name", J.str(tpl, "campaign_name"), "coupon_code", code, "campaign_label_1", J.str(tpl, "campaign_label_1"),
                "banner_image", "", "start_date", start, "end_date", end, "limit_per_customer", J.str(tpl, "limit_per_customer"),
                "voucher_amount", J.str(tpl, "voucher_amount"), "no_of_coupon_to_be_allocated", "1", "status", code.isEmpty() ? "available" : "allocated",
                "campaign_tnc", J.str(tpl, "campaign_tnc"), "coupons", code.isEmpty() ? new JsonArray() : J.a(code), "vault_image", "", "locked", false,
                "template_id", J.str(tpl, "template_id"), "min_order", J.str(tpl, "min_order"), "generic_coupon_code", J.str(tpl, "generic_coupon_code"));
    }

    static JsonObject template(State st, String id) {
        for (JsonElement e : J.arr(st.data, "store_vouchers"))
            if (J.str(e.getAsJsonObject(), "template_id").equals(id) || !id.isEmpty() && J.str(e.getAsJsonObject(), "generic_coupon_code").equalsIgnoreCase(id)) return e.getAsJsonObject();
        return null;
    }

    static boolean atStore(JsonObject tpl, String store) {
        for (JsonElement s : J.arr(tpl, "stores")) if (s.getAsString().equals(store)) return true;
        return false;
    }

    static String storeParam(Req r) {
        return r.q("store_id").isEmpty() ? r.store() : r.q("store_id");
    }

    static Object voucherList(Req r) {
        State st = StubServer.state();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : J.arr(st.data, "store_vouchers"))
            if (atStore(e.getAsJsonObject(), storeParam(r))) items.add(voucherItem(st, e.getAsJsonObject(), ""));
        return J.o("flag", items.isEmpty() ? 0 : 1, "Result", items.isEmpty() ? "No offers at this store" : "", "win_vouchers",
                J.a(J.o("title", "Offers at this store", "span", 1, "items", items)));
    }

    static Object myVouchers(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        List<JsonObject> items = new ArrayList<>();
        for (String v : u.vouchers) {
            JsonObject tpl = template(st, v.split(":")[0]);
            if (tpl != null && atStore(tpl, storeParam(r))) items.add(voucherItem(st, tpl, v.split(":")[1]));
        }
        return J.o("flag", 1, "Result", items.isEmpty() ? "You have no vouchers yet" : "", "vouchers", items, "chain_vouchers", new JsonArray());
    }

    /** Gives the user a voucher code of a template, up to the template's limit per customer. */
    static Object assign(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        JsonObject tpl = template(st, r.p("template_id", "templateId", "id", "code"));
        if (tpl == null) return J.o("flag", 0, "message", "This offer is not available at this store");
        // scanned away from its stores: flag 5 names them, and the app asks which one the customer is in
        if (!atStore(tpl, storeParam(r))) return J.o("flag", 5, "message", "Choose the store you are in", "stores", J.arr(tpl, "stores"));
        int have = 0;
        for (String v : u.vouchers) if (v.startsWith(J.str(tpl, "template_id") + ":")) have++;
        if (have >= J.integer(tpl, "limit_per_customer", 1)) return J.o("flag", 0, "message", "You already have this voucher", "voucher_count", have);
        String code = "SV" + J.str(tpl, "template_id") + st.nextId();
        u.vouchers.add(J.str(tpl, "template_id") + ":" + code);
        return J.o("flag", 1, "message", "Voucher added", "voucher_count", have + 1, "vouchers", J.a(code), "voucher_details", voucherItem(st, tpl, code),
                "template_id", J.str(tpl, "template_id"), "stores", J.arr(tpl, "stores"));
    }

    static Object voucherDetail(Req r) {
        State st = StubServer.state();
        JsonObject tpl = template(st, r.group(1));
        if (tpl == null) return J.o("flag", "0", "Result", "Voucher not found", "vouchers", new JsonArray());
        return J.o("flag", "1", "Result", "", "vouchers", J.a(voucherItem(st, tpl, "")));
    }

    // ---- gift vouchers (store bill -> voucher) ----

    static JsonObject gift(State st, String bill) {
        for (JsonElement e : J.arr(st.data, "gift_vouchers")) if (J.str(e.getAsJsonObject(), "bill_number").equalsIgnoreCase(bill.trim())) return e.getAsJsonObject();
        return null;
    }

    /** Claims the voucher of a store bill: flag 4 asks for the OTP sent to the bill's number, 2 = added, 3 = already claimed, 0 = error. */
    static Object claimGift(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        JsonObject g = gift(st, r.p("bill_number"));
        if (g == null) return J.o("flag", 0, "Result", "We could not find this bill, please check the bill number");
        if (J.bool(g, "pending")) return J.o("flag", 1, "Result", "The voucher of this bill is pending");
        if (g.has("claimed_by")) return J.o("flag", 3, "Result", "The voucher of this bill has already been availed");
        String mobile = J.str(g, "mobile");
        if (r.p("otp_v").isEmpty()) {
            st.newOtp(mobile, "sqgv");
            return J.o("flag", 4, "Result", "Enter the OTP sent to the number on the bill", "mobile_number", "XXXXXX" + mobile.substring(6));
        }
        String err = st.checkOtp(mobile, "sqgv", r.p("otp_v"));
        if (err != null) return J.o("flag", 0, "Result", err);
        g.addProperty("claimed_by", u.id);
        g.addProperty("claimed_at", st.time().format(State.TS));
        g.addProperty("status", "active");
        return J.o("flag", 2, "msg", "Voucher " + J.str(g, "code") + " worth Rs " + J.str(g, "amount") + " added to your account");
    }

    /** The app's status letters: A active, RD redeemed, R returned (refund asked for), E expired; P pending. */
    static final java.util.Map<String, String> STATUS_CODE = java.util.Map.of("active", "A", "redeemed", "RD", "refund_requested", "R", "expired", "E");

    /** The last day a gift voucher is good for: its claim day (today while unclaimed) plus its validity. */
    static java.time.LocalDate giftExpiry(State st, JsonObject g) {
        java.time.LocalDate from = g.has("claimed_at") ? java.time.LocalDateTime.parse(J.str(g, "claimed_at"), State.TS).toLocalDate() : st.time().toLocalDate();
        return from.plusDays(J.integer(g, "valid_days", 30));
    }

    /** The customer's live order that used a gift voucher's code, or null. */
    static State.Order giftOrder(State st, JsonObject g) {
        for (State.Order o : st.orders) if (!o.cancelled && o.user != null && o.user.id.equals(J.str(g, "claimed_by")) && o.coupon.equalsIgnoreCase(J.str(g, "code"))) return o;
        return null;
    }

    static JsonObject giftJson(State st, JsonObject g) {
        State.Order used = giftOrder(st, g);
        // when it last changed: used with an order, returned, expired the day after its last day, or claimed
        String status = J.str(g, "status", "active"), updated = used != null && status.equals("redeemed") ? used.created.format(State.TS)
                : status.equals("refund_requested") ? J.str(g, "returned_at") : status.equals("expired") ? giftExpiry(st, g).plusDays(1).atStartOfDay().format(State.TS) : J.str(g, "claimed_at");
        // the app shows voucher_name as the code, in the code box and where it looks the voucher up
        return J.o("text1", "Rs " + J.str(g, "amount") + " off", "text2", "On orders above Rs " + J.str(g, "minimum_order_amount"),
                "minimum_order_amount", J.str(g, "minimum_order_amount"), "expiry_date", giftExpiry(st, g).toString(), "codes", J.a(J.str(g, "code")),
                "bill_number", J.str(g, "bill_number"), "status", STATUS_CODE.getOrDefault(status, "P"), "voucher_name", J.str(g, "code"),
                "created_at", J.str(g, "claimed_at"), "updated_at", updated, "order_id", used != null && status.equals("redeemed") ? used.increment : "");
    }

    static Object giftList(Req r, boolean history) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        JsonArray list = new JsonArray();
        for (JsonElement e : J.arr(st.data, "gift_vouchers")) {
            JsonObject g = e.getAsJsonObject();
            if (!u.id.equals(J.str(g, "claimed_by"))) continue;
            boolean used = st.couponUses.getOrDefault(J.str(g, "code") + "|" + u.id, 0) > 0;
            if (used && J.str(g, "status").equals("active")) g.addProperty("status", "redeemed");
            if (!used && J.str(g, "status").equals("redeemed")) g.addProperty("status", "active");
            if (J.str(g, "status").equals("active") && giftExpiry(st, g).isBefore(st.time().toLocalDate())) g.addProperty("status", "expired");
            if (!history && !J.str(g, "status").equals("active")) continue;
            JsonObject j = giftJson(st, g);
            if (history) j.add("codes", J.of(J.str(g, "code")));
            list.add(j);
        }
        return J.o("flag", list.size() > 0 ? 1 : 0, "Result", list);
    }

    static Object refundGift(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        JsonObject g = gift(st, r.p("bill_number"));
        if (g == null || !u.id.equals(J.str(g, "claimed_by"))) return J.o("flag", 0, "message", "Voucher not found");
        if (!J.str(g, "status").equals("active") || st.couponUses.getOrDefault(J.str(g, "code") + "|" + u.id, 0) > 0)
            return J.o("flag", 0, "message", "This voucher can not be refunded");
        g.addProperty("status", "refund_requested");
        g.addProperty("returned_at", st.time().format(State.TS));
        return J.o("flag", 1, "message", "Refund requested for voucher " + J.str(g, "code"));
    }

    static Object giftRefund(Req r) {
        State st = StubServer.state();
        Object res = refundGift(r);
        if (res instanceof JsonObject && J.integer((JsonObject) res, "flag", 0) == 1) {
            JsonObject g = gift(st, r.p("bill_number"));
            g.addProperty("refund_requested_at", st.time().format(State.TS));
            g.addProperty("refund_account", r.p("account_number"));
        }
        return res;
    }

    /** The gift voucher page's FAQ, with the questions its help sheet offers (each opens the screen the support workflow names for it). */
    static Object giftHelp(Req r) {
        JsonObject res = faqData("wallet");
        JsonArray queries = new JsonArray();
        for (JsonElement e : J.arr(StubServer.state().data, "sqgv_queries")) queries.add(faqItem(e.getAsJsonObject()));
        res.add("queries", queries);
        return res;
    }

    /** The customer's gift vouchers with a refund asked for (the refund status screen's list). */
    static Object giftRefunds(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        if (u == null) return Accounts.notLoggedIn();
        JsonArray list = new JsonArray();
        for (JsonElement e : J.arr(st.data, "gift_vouchers"))
            if (u.id.equals(J.str(e.getAsJsonObject(), "claimed_by")) && e.getAsJsonObject().has("refund_requested_at")) list.add(giftJson(st, e.getAsJsonObject()));
        return J.o("flag", list.size() > 0 ? 1 : 0, "Result", list);
    }

    /** status_flag: 1 raised, 2 initiated (after a day), 3 completed (after three days). */
    static Object giftRefundStatus(Req r) {
        State st = StubServer.state();
        State.User u = Accounts.user(r);
        JsonObject g = gift(st, r.group(1));
        if (u == null || !u.id.equals(J.str(g, "claimed_by")) || !g.has("refund_requested_at")) return J.o("flag", 0, "message", "No refund initiated for this bill");
        long hours = java.time.Duration.between(java.time.LocalDateTime.parse(J.str(g, "refund_requested_at"), State.TS), st.time()).toHours();
        return J.o("flag", 1, "message", "", "amount", J.str(g, "amount"), "created_at", J.str(g, "refund_requested_at"), "status_flag", hours < 24 ? 1 : hours < 72 ? 2 : 3);
    }

    static Object giftDetail(Req r) {
        State st = StubServer.state();
        for (JsonElement e : J.arr(st.data, "gift_vouchers")) {
            JsonObject g = e.getAsJsonObject();
            if (J.str(g, "code").equalsIgnoreCase(r.q("code"))) {
                JsonObject j = giftJson(st, g);
                j.addProperty("term_condition", "Valid once on orders above Rs " + J.str(g, "minimum_order_amount") + ".");
                return J.o("flag", 1, "Result", j);
            }
        }
        return J.o("flag", 0, "Result", J.o("term_condition", ""), "message", "Voucher not found");
    }
}
