package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Everything the server knows: the seed data and what the requests changed since. */
public final class State {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static final class Session {
        String token;
        String primary;
        String deviceId;
        long expiresAt;
        User user;
        String guestQuote;
    }

    static final class User {
        String id, mobile, firstname = "", lastname = "", email = "", gender = "", dob = "", oauth, password;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> wallet = new ArrayList<>();
        JsonObject clubcard;
        boolean clubcardLinked;
        String quote;
        JsonObject pendingProfile;
        final List<String> vouchers = new ArrayList<>();
        final List<String> cardReferences = new ArrayList<>();
    }

    static final class Otp {
        String code;
        long expiresAt;
        int tries;
    }

    static final class Cart {
        String quoteId;
        final LinkedHashMap<String, Integer> items = new LinkedHashMap<>();
        String coupon = "";
        String cardToken = "";
        boolean pickup;
        boolean secondary; // combined with the user's open order: no delivery charge of its own
        String storeId = "1";
        boolean active = true;
        String orderId;
        long updatedAt;
    }

    static final class Order {
        String id, increment, storeId, quoteId, paymentMethod = "cashondelivery", paymentType = "Cash On Delivery";
        User user;
        JsonArray lines = new JsonArray();
        JsonObject totals;
        JsonObject address;
        LocalDate date;
        JsonObject slot;
        String slotKey;
        boolean pickup;
        double walletUsed, cashback;
        String coupon = "";
        LocalDateTime created;
        String payStatus = "paid";
        boolean cancelled;
        String cancelReason = "";
        LocalDateTime cancelledAt;
        int rating;
        /** The customer closed the delivered order's rating prompt without rating. */
        boolean ratingClosed;
        String parent;
        boolean clubcard;
        /** Per product: units missing at packing (null until packed) and units the customer handed back at the door. */
        Map<String, Integer> shortPicked, returnedAtDoor = new HashMap<>();

        LocalDateTime slotStart(State st) {
            return st.slotStart(st.slotOf(slotKey));
        }

        LocalDateTime slotEnd(State st) {
            return st.slotEnd(st.slotOf(slotKey));
        }
    }

    final JsonObject data;
    final JsonObject settings;
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final Map<String, String> parentOf = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Long> tokenExpiry = new HashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Map<String, Cart> carts = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Integer> booked = new HashMap<>();
    final Map<String, Integer> couponUses = new HashMap<>();
    final List<JsonObject> tickets = new ArrayList<>();
    final Map<String, byte[]> attachments = new HashMap<>();
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    final Map<String, JsonObject> referralUsers = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private long clockOffset;
    private int seq = 1000;

    State(JsonObject data) {
        this.data = data;
        this.settings = J.obj(data, "settings");
        for (JsonElement c : J.arr(data, "categories")) indexCategory(c.getAsJsonObject(), null);
        for (JsonElement p : J.arr(data, "products")) products.put(J.str(p.getAsJsonObject(), "id"), p.getAsJsonObject());
        for (JsonElement u : J.arr(data, "users")) seedUser(u.getAsJsonObject());
    }

    /** Reads the data file (a plain JSON file, see stubs/server/data.json). */
    public static State load(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new State(J.parse(text).getAsJsonObject());
    }

    private void indexCategory(JsonObject c, String parent) {
        String id = J.str(c, "category_id");
        categories.put(id, c);
        if (parent != null) parentOf.put(id, parent);
        for (JsonElement ch : J.arr(c, "children")) indexCategory(ch.getAsJsonObject(), id);
    }

    private void seedUser(JsonObject u) {
        User user = new User();
        user.id = J.str(u, "id");
        user.mobile = J.str(u, "mobile");
        user.firstname = J.str(u, "firstname");
        user.lastname = J.str(u, "lastname");
        user.email = J.str(u, "email");
        user.gender = J.str(u, "gender");
        user.dob = J.str(u, "dob");
        if (u.has("password")) user.password = J.str(u, "password");
        for (JsonElement a : J.arr(u, "addresses")) user.addresses.add(a.getAsJsonObject().deepCopy());
        for (JsonElement w : J.arr(u, "wallet")) {
            JsonObject t = w.getAsJsonObject();
            LocalDateTime at = time().minusDays(J.integer(t, "days_ago", 0));
            JsonObject tx = J.o("name", Accounts.txnId(user), "wallet_type", J.str(t, "wallet_type"), "transaction_type", "credit",
                    "credit_amount", J.num(t, "credit_amount", 0), "debit_amount", 0.0, "transaction_date", at.format(TS),
                    "start_date", at.format(TS), "remarks", J.str(t, "name"), "order_ref", J.str(t, "order_ref"), "transaction_status", "success");
            if (!J.str(t, "wallet_type").equals("refund"))
                tx.addProperty("expiry_date", at.plusDays(J.integer(t, "expires_in_days", (int) setting(J.str(t, "wallet_type") + "_expiry_days", 90))).format(TS));
            user.wallet.add(tx);
        }
        if (u.has("clubcard")) user.clubcard = J.obj(u, "clubcard").deepCopy();
        users.add(user);
        for (JsonElement po : J.arr(u, "past_orders")) Orders.seedPastOrder(this, user, po.getAsJsonObject());
    }

    /** Sets a setting of the served app config (production/app_config_production.json), as its operator would. */
    public synchronized void setConfig(String key, Object value) {
        data.getAsJsonObject("config").add(key, J.of(value));
    }

    // ---- clock ----

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server clock forward (tests: token/OTP expiry, order progress). */
    public synchronized void advanceMinutes(long minutes) {
        clockOffset += minutes * 60_000L;
    }

    LocalDateTime time() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault());
    }

    long millis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    double setting(String key, double def) {
        return J.num(settings, key, def);
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    // ---- sessions and tokens ----

    /** The live session of a temp token, or null when unknown or expired. */
    Session session(String token) {
        Session s = token == null || token.isEmpty() ? null : sessions.get(token);
        return s != null && tokenExpiry.getOrDefault(token, 0L) > now() ? s : null;
    }

    /** Issues a new temp token (earlier tokens of the session stay valid until they expire) for a session (new session when s is null). */
    Session issue(Session s, String deviceId) {
        if (s == null) {
            s = new Session();
            s.primary = UUID.randomUUID().toString().replace("-", "");
        }
        s.token = UUID.randomUUID().toString().replace("-", "");
        s.deviceId = deviceId;
        s.expiresAt = now() + (long) (setting("token_ttl_minutes", 1440) * 60_000L);
        sessions.put(s.token, s);
        tokenExpiry.put(s.token, s.expiresAt);
        return s;
    }

    Session byPrimary(String primary) {
        for (Session s : sessions.values()) if (s.primary.equals(primary)) return s;
        return null;
    }

    Session byDevice(String deviceId) {
        Session best = null;
        for (Session s : sessions.values())
            if (!deviceId.isEmpty() && deviceId.equals(s.deviceId) && (best == null || s.expiresAt > best.expiresAt)) best = s;
        return best;
    }

    Session anySession(String token) {
        return token == null ? null : sessions.get(token);
    }

    // ---- users and OTP ----

    User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    User userById(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    /** Generates a 4-digit OTP for a mobile (and purpose) and prints it on the log. */
    String newOtp(String mobile, String purpose) {
        Otp o = new Otp();
        o.code = String.format("%04d", random.nextInt(10000));
        o.expiresAt = now() + (long) (setting("otp_ttl_minutes", 10) * 60_000L);
        otps.put(purpose + ":" + mobile, o);
        StubServer.log("OTP for " + mobile + " (" + purpose + "): " + o.code);
        return o.code;
    }

    /** null when the code is right (it is then used up), else the message to show. */
    String checkOtp(String mobile, String purpose, String code) {
        Otp o = otps.get(purpose + ":" + mobile);
        if (o == null) return "Please request an OTP first";
        if (o.expiresAt <= now()) {
            otps.remove(purpose + ":" + mobile);
            return "OTP has expired, please request a new one";
        }
        if (!o.code.equals(code)) {
            if (++o.tries >= setting("otp_max_tries", 3)) {
                otps.remove(purpose + ":" + mobile);
                return "Too many wrong attempts, please request a new OTP";
            }
            return "Invalid OTP";
        }
        otps.remove(purpose + ":" + mobile);
        return null;
    }

    /** The last OTP sent to a mobile for a purpose ("login", "register", "profile", "clubcard"), for tests. */
    public String lastOtp(String mobile, String purpose) {
        Otp o = otps.get(purpose + ":" + mobile);
        return o == null ? null : o.code;
    }

    // ---- catalog ----

    JsonObject store(String id) {
        for (JsonElement s : J.arr(data, "stores")) if (J.str(s.getAsJsonObject(), "store_id").equals(id)) return s.getAsJsonObject();
        return null;
    }

    int stock(String productId, String storeId) {
        JsonObject p = products.get(productId);
        return p == null ? 0 : J.integer(J.obj(p, "stock"), storeId, 0);
    }

    void addStock(String productId, String storeId, int delta) {
        JsonObject p = products.get(productId);
        if (p != null) J.obj(p, "stock").addProperty(storeId, stock(productId, storeId) + delta);
    }

    /** The chain of category ids from level 1 down to the given one. */
    List<String> categoryPath(String id) {
        List<String> path = new ArrayList<>();
        for (String c = id; c != null; c = parentOf.get(c)) path.add(0, c);
        return path;
    }

    // ---- carts ----

    Cart cart(String quoteId) {
        return quoteId == null ? null : carts.get(quoteId);
    }

    Cart newCart(String storeId) {
        Cart c = new Cart();
        c.quoteId = nextId();
        c.storeId = storeId;
        c.updatedAt = now();
        carts.put(c.quoteId, c);
        return c;
    }

    /** The open quote of the session's user (or guest), or null. */
    Cart currentCart(Session s) {
        if (s == null) return null;
        Cart c = cart(s.user != null ? s.user.quote : s.guestQuote);
        return c != null && c.active ? c : null;
    }

    Cart currentOrNewCart(Session s, String storeId) {
        Cart c = currentCart(s);
        if (c == null) {
            c = newCart(storeId);
            if (s.user != null) s.user.quote = c.quoteId;
            else s.guestQuote = c.quoteId;
        }
        return c;
    }

    // ---- slots ----

    /** Booked count of one slot occurrence (store, type, date, slot id). */
    int booked(String key) {
        return booked.getOrDefault(key, 0);
    }

    static String slotKey(String storeId, boolean pickup, LocalDate day, String slotId) {
        return storeId + "-" + (pickup ? "P" : "D") + "-" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + slotId;
    }

    /** The slot template and date of a slot key, or null when the key names no slot. */
    JsonObject slotOf(String key) {
        String[] p = key.split("-");
        if (p.length != 4) return null;
        for (JsonElement e : J.arr(J.obj(data, "slots"), p[1].equals("P") ? "pickup" : "delivery")) {
            JsonObject t = e.getAsJsonObject();
            if (J.str(t, "slot_id").equals(p[3])) {
                try {
                    LocalDate day = LocalDate.parse(p[2], DateTimeFormatter.BASIC_ISO_DATE);
                    return J.o("template", t, "date", day.format(DAY), "store", p[0], "pickup", p[1].equals("P"));
                } catch (Exception e2) {
                    return null;
                }
            }
        }
        return null;
    }

    LocalDateTime slotStart(JsonObject slot) {
        return LocalDate.parse(J.str(slot, "date")).atTime(LocalTime.parse(J.str(J.obj(slot, "template"), "from")));
    }

    LocalDateTime slotEnd(JsonObject slot) {
        return LocalDate.parse(J.str(slot, "date")).atTime(LocalTime.parse(J.str(J.obj(slot, "template"), "to")));
    }

    // ---- orders ----

    Order order(String idOrIncrement) {
        for (Order o : orders) if (o.id.equals(idOrIncrement) || o.increment.equals(idOrIncrement)) return o;
        return null;
    }

    List<Order> ordersOf(User u) {
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).user == u) list.add(orders.get(i));
        return list;
    }
}
