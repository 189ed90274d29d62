package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** Tokens, OTP login and sign-up, profile, addresses and serviceability, wallet and club card. */
final class Accounts {
    private Accounts() {
    }

    static void routes(StubServer s) {
        s.on("*", "v2/auth", true, Accounts::auth);
        s.on("GET", "v2/auth/reverify", true, Accounts::reverify);
        s.on("POST", "v5/users/login", Accounts::login);
        s.on("POST", "v3/users/register", Accounts::register);
        s.on("POST", "v3/users/otpverify", Accounts::otpVerify);
        s.on("POST", "v4/users/social", r -> J.o("flag", 0, "Result", "Social sign-in is not available, please use your mobile number"));
        s.on("POST", "v1/users/forgetpassword", Accounts::forgotPassword);
        s.on("POST", "v1/users/changepassword", Accounts::changePassword);
        s.on("DELETE", "v1/users", Accounts::logout);
        s.on("GET", "v1/users", Accounts::profile);
        s.on("POST", "v1/users/profile", Accounts::updateProfile);
        s.on("GET", "v1/users/group", Accounts::group);
        s.on("*", "v1/users/notify", r -> J.o("flag", 1, "Result", "ok"));
        s.on("*", "v1/users/setresource", r -> J.o("flag", 1, "Result", "ok"));
        s.on("GET", "v2/home/location", Accounts::location);
        s.on("GET", "v1/users/address", Accounts::addresses);
        s.on("POST", "v1/users/addaddress", r -> saveAddress(r, false));
        s.on("POST", "v1/users/editaddress", r -> saveAddress(r, true));
        s.on("POST", "v1/users/deleteaddress", Accounts::deleteAddress);
        s.on("GET", "v2/users/credit", Accounts::walletHistory);
        s.on("GET", "v3/home/walletbalance", Accounts::walletBalance);
        s.on("GET", "v3/home/otpverify", Accounts::clubCardOtp);
        s.on("GET", "v2/home/clubcardm", Accounts::clubCardPurchases);
        s.on("GET", "v2/home/clubcard", Accounts::clubCardPurchases);
        // the referral service (its own host): user registration, event tracking and the campaign pages
        s.on("POST", "api/user", true, Accounts::referralUser);
        s.on("POST", "api/track", true, r -> J.o("status", "success"));
        s.on("GET", "api/campaign/{id}", true, Accounts::campaign);
    }

    // ---- tokens ----

    static JsonObject tokenReply(State st, State.Session s) {
        State.Cart c = st.currentCart(s);
        return J.o("flag", 1, "temp_token", s.token, "primary_token", s.primary,
                "expired_at", LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(s.expiresAt), java.time.ZoneId.systemDefault()).format(State.TS),
                "user_exists", s.user != null ? 1 : 0, "quote_exists", c != null && !c.items.isEmpty() ? 1 : 0);
    }

    /** GET: renews the caller's session (by its temp token, even expired) or starts a guest one; POST: by primary token. */
    static Object auth(Req r) {
        State st = StubServer.state();
        State.Session s;
        if (r.method.equals("POST")) {
            s = st.byPrimary(J.str(r.json, "primary_token"));
            if (s == null) return new StubServer.Reply(401, J.o("token_code", "401", "flag", 0, "Result", "Unknown primary token"));
        } else {
            s = st.anySession(r.header("temptoken"));
        }
        return tokenReply(st, st.issue(s, r.header("deviceid")));
    }

    /** Falls back to the newest session of the device, else a new guest session. */
    static Object reverify(Req r) {
        State st = StubServer.state();
        return tokenReply(st, st.issue(st.byDevice(r.header("deviceid")), r.header("deviceid")));
    }

    // ---- login and sign-up ----

    static String mobile(Req r) {
        return r.p("umobile", "number", "mobile").replace("+91", "").trim();
    }

    static boolean validMobile(String m) {
        return m.matches("[6-9][0-9]{9}");
    }

    static Object login(Req r) {
        State st = StubServer.state();
        String mobile = mobile(r);
        if (mobile.isEmpty() && !r.p("uemail").isEmpty()) {
            State.User u = userByEmail(st, r.p("uemail"));
            if (u == null || u.password == null || !u.password.equals(r.p("password")))
                return J.o("flag", "0", "Result", "The email or password is incorrect");
            return signIn(st, r.session, u, "Login successful");
        }
        if (!validMobile(mobile)) return J.o("flag", "0", "Result", "Please enter a valid 10 digit mobile number");
        State.User u = st.userByMobile(mobile);
        if (!"1".equals(r.p("otp"))) {
            if (u == null) return J.o("flag", "3", "Result", "No account found for this number");
            st.newOtp(mobile, "login");
            return J.o("flag", "1", "Result", "OTP sent to " + mobile);
        }
        if (u == null) return J.o("flag", "3", "Result", "No account found for this number");
        String err = st.checkOtp(mobile, "login", r.p("otp_v"));
        if (err != null) return J.o("flag", 0, "Result", err);
        return signIn(st, r.session, u, "Login successful");
    }

    static State.User userByEmail(State st, String email) {
        for (State.User u : st.users) if (!email.trim().isEmpty() && email.trim().equalsIgnoreCase(u.email)) return u;
        return null;
    }

    /** Sets a new password for the account of the email and prints it on the log (as OTPs are). */
    static Object forgotPassword(Req r) {
        State st = StubServer.state();
        State.User u = userByEmail(st, r.p("uemail"));
        if (u == null) return J.o("flag", 0, "Result", "No account found for this email");
        u.password = String.format("%08d", st.random.nextInt(100_000_000));
        StubServer.log("new password for " + u.email + ": " + u.password);
        return J.o("flag", 1, "Result", "A new password has been sent to " + u.email);
    }

    /** The signed-in user's password (or that of the email sent) changes when the old one is right. */
    static Object changePassword(Req r) {
        State st = StubServer.state();
        State.User u = user(r) != null ? user(r) : userByEmail(st, r.p("uemail"));
        if (u == null) return notLoggedIn();
        if (u.password == null || !u.password.equals(r.p("old_password"))) return J.o("flag", 0, "Result", "The old password is incorrect");
        if (r.p("password").length() < 6) return J.o("flag", 0, "Result", "The new password must have at least 6 characters");
        u.password = r.p("password");
        return J.o("flag", 1, "Result", "Password changed");
    }

    static Object register(Req r) {
        State st = StubServer.state();
        String mobile = mobile(r);
        if (!validMobile(mobile)) return J.o("flag", "0", "Result", "Please enter a valid 10 digit mobile number");
        if (st.userByMobile(mobile) != null) return J.o("flag", "0", "Result", "This number is already registered, please login");
        if (!"1".equals(r.p("otp"))) {
            st.newOtp(mobile, "register");
            return J.o("flag", "1", "Result", "OTP sent to " + mobile);
        }
        String code = r.p("otp_v");
        String err = "verified".equals(verified(st, mobile, code)) ? null : st.checkOtp(mobile, "register", code);
        if (err != null) return J.o("flag", 0, "Result", err);
        String email = r.p("uemail", "email");
        for (State.User o : st.users)
            if (!email.isEmpty() && email.equalsIgnoreCase(o.email)) return J.o("flag", 0, "Result", "This email is already registered");
        State.User u = new State.User();
        u.id = st.nextId();
        u.mobile = mobile;
        u.firstname = r.p("fname");
        u.lastname = r.p("lname");
        u.email = email;
        st.users.add(u);
        return signIn(st, r.session, u, "Registration successful");
    }

    /** A code already checked by v3/users/otpverify for this number may be used once to register. */
    private static String verified(State st, String mobile, String code) {
        State.Otp o = st.otps.get("verified:" + mobile);
        if (o != null && o.code.equals(code) && o.expiresAt > st.now()) {
            st.otps.remove("verified:" + mobile);
            return "verified";
        }
        return "";
    }

    static Object otpVerify(Req r) {
        State st = StubServer.state();
        String mobile = mobile(r);
        String code = r.p("otp_v");
        String err = st.checkOtp(mobile, "register", code);
        if (err != null) return J.o("flag", "0", "Result", err);
        State.Otp o = new State.Otp();
        o.code = code;
        o.expiresAt = st.now() + 600_000L;
        st.otps.put("verified:" + mobile, o);
        return J.o("flag", "1", "Result", "Number verified");
    }

    /** Ties the session to the user and merges the guest cart into the user's open cart. */
    static JsonObject signIn(State st, State.Session s, State.User u, String msg) {
        State.Cart guest = st.currentCart(s);
        s.user = u;
        s.guestQuote = null;
        State.Cart mine = st.cart(u.quote);
        if (mine == null || !mine.active) {
            if (guest != null) u.quote = guest.quoteId;
        } else if (guest != null && guest != mine) {
            mine.items.putAll(guest.items);
            guest.active = false;
        }
        u.oauth = java.util.UUID.randomUUID().toString();
        State.Cart c = st.currentCart(s);
        int count = 0;
        if (c != null) for (int q : c.items.values()) count += q;
        return J.o("flag", 1, "Result", msg, "QuoteId", c == null ? "" : c.quoteId, "Mobile", u.mobile, "UserID", u.id,
                "Firstname", u.firstname, "Lastname", u.lastname, "email", u.email, "gender", u.gender, "dob", u.dob,
                "oauthToken", u.oauth, "image", "", "TotalItem", count);
    }

    static Object logout(Req r) {
        r.session.user = null;
        r.session.guestQuote = null;
        return J.o("flag", 1, "Result", "Logged out");
    }

    static State.User user(Req r) {
        return r.session == null ? null : r.session.user;
    }

    static JsonObject notLoggedIn() {
        return J.o("flag", 0, "status", 0, "Result", "Please login to continue", "message", "Please login to continue");
    }

    // ---- profile ----

    static Object profile(Req r) {
        State.User u = user(r);
        if (u == null) return notLoggedIn();
        JsonObject ship = u.addresses.isEmpty() ? new JsonObject() : u.addresses.get(0);
        return J.o("flag", 1, "Personal Info", J.o("firstname", u.firstname, "lastname", u.lastname, "middlename", "",
                "email", u.email, "mobile", u.mobile, "dob", u.dob, "gender", u.gender), "ShippingAddress", ship, "BillingAddress", ship);
    }

    /**
     * Changing the mobile number needs an OTP sent to the new number (flag "2", the code in "otp": the app compares the
     * typed code with it itself, as on Resend), then the app's re-post with otp 1 for the number the code was sent to.
     */
    static Object updateProfile(Req r) {
        State st = StubServer.state();
        State.User u = user(r);
        if (u == null) return notLoggedIn();
        String number = mobile(r);
        String email = r.p("uemail", "email");
        if (!number.isEmpty() && !validMobile(number)) return J.o("flag", "0", "Result", "Please enter a valid 10 digit mobile number");
        for (State.User o : st.users) {
            if (o == u) continue;
            if (!email.isEmpty() && email.equalsIgnoreCase(o.email)) return J.o("flag", "0", "Result", "This email is already in use");
            if (number.equals(o.mobile)) return J.o("flag", "0", "Result", "This number is already in use");
        }
        boolean newNumber = !number.isEmpty() && !number.equals(u.mobile);
        if (newNumber && !"1".equals(r.p("otp"))) {
            String code = st.newOtp(number, "profile");
            return J.o("flag", "2", "Result", "OTP sent to " + number, "otp", code, "number", number, "uemail", email, "fname", r.p("fname"));
        }
        if (newNumber) {
            String err = st.checkOtp(number, "profile", st.lastOtp(number, "profile"));
            if (err != null) return J.o("flag", "0", "Result", err);
            u.mobile = number;
        }
        if (!email.isEmpty()) u.email = email;
        if (!r.p("fname").isEmpty()) u.firstname = r.p("fname");
        if (!r.p("lname").isEmpty()) u.lastname = r.p("lname");
        if (!r.p("dob").isEmpty()) u.dob = r.p("dob");
        if (!r.p("gender").isEmpty()) u.gender = r.p("gender");
        return J.o("flag", "1", "Result", "Profile updated", "user_id", u.id, "number", u.mobile, "uemail", u.email, "fname", u.firstname);
    }

    static Object group(Req r) {
        State st = StubServer.state();
        State.User u = user(r);
        if (u == null) return notLoggedIn();
        List<State.Order> list = st.ordersOf(u);
        String type = list.isEmpty() ? "new" : list.size() == 1 ? "first_order" : "repeat";
        String date = list.isEmpty() ? "" : list.get(0).created.format(State.TS);
        return J.o("flag", 1, "group_id", String.valueOf(list.isEmpty() ? 0 : list.size() == 1 ? 1 : 2), "group_type", type, "order_date", date);
    }

    // ---- serviceability and addresses ----

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The zone and store delivering to a point: {zone, store} or null; nearest zone centre wins. */
    static JsonObject zoneAt(State st, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement se : J.arr(st.data, "stores")) {
            JsonObject store = se.getAsJsonObject();
            for (JsonElement ze : J.arr(store, "zones")) {
                JsonObject z = ze.getAsJsonObject();
                double d = km(lat, lng, J.num(z, "latitude", 0), J.num(z, "longitude", 0));
                if (d <= J.num(z, "radius_km", 0) && d < bestKm) {
                    bestKm = d;
                    best = J.o("zone", J.str(z, "zone"), "store", store);
                }
            }
        }
        return best;
    }

    /** Pickup stores within reach of a point, nearest first. */
    static JsonArray pickupStores(State st, double lat, double lng) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement se : J.arr(st.data, "stores")) {
            JsonObject s = se.getAsJsonObject();
            double d = km(lat, lng, J.num(s, "latitude", 0), J.num(s, "longitude", 0));
            if (J.bool(s, "pickup") && d <= J.num(s, "pickup_radius_km", 10)) list.add(pickupStore(s, d));
        }
        list.sort((a, b) -> Double.compare(J.num(a, "distance_km", 0), J.num(b, "distance_km", 0)));
        return (JsonArray) J.of(list);
    }

    static JsonObject pickupStore(JsonObject s, double d) {
        return J.o("store_id", J.str(s, "store_id"), "store_name", J.str(s, "store_name"), "store_address1", J.str(s, "store_address1"),
                "store_address2", J.str(s, "store_address2"), "store_city", J.str(s, "store_city"), "store_state", J.str(s, "store_state"),
                "store_pincode", J.str(s, "store_pincode"), "latitude", J.str(s, "latitude"), "longitude", J.str(s, "longitude"),
                "distance", String.format(java.util.Locale.ROOT, "%.1f km", d), "distance_km", J.round(d));
    }

    static Object location(Req r) {
        State st = StubServer.state();
        double lat = parse(r.q("latitude")), lng = parse(r.q("longitude"));
        JsonObject z = zoneAt(st, lat, lng);
        JsonArray pickup = pickupStores(st, lat, lng);
        if (z != null) {
            JsonObject store = J.obj(z, "store");
            return J.o("status", "serviceable", "zone", J.str(z, "zone"), "areatext", "We deliver to this area from " + J.str(store, "store_name"),
                    "data", J.a(J.o("store_id", J.str(store, "store_id"), "city", J.str(store, "store_city"), "delivery_type", J.a(J.str(z, "zone")))),
                    "pickup_stores", pickup);
        }
        if (pickup.size() > 0)
            return J.o("status", "pickup", "zone", "", "areatext", "We do not deliver here yet, but you can pick up your order from a store near you",
                    "data", new JsonArray(), "pickup_stores", pickup);
        return J.o("status", "non serviceable", "zone", "", "areatext", "Sorry, we do not serve this area yet", "data", new JsonArray(), "pickup_stores", pickup);
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** The address as the app reads it, with the zone, store and serviceability of its location. */
    static JsonObject withService(State st, JsonObject a) {
        JsonObject out = a.deepCopy();
        JsonObject z = zoneAt(st, J.num(a, "latitude", 0), J.num(a, "longitude", 0));
        String store = z == null ? "" : J.str(J.obj(z, "store"), "store_id");
        out.addProperty("zone", z == null ? "" : J.str(z, "zone"));
        out.addProperty("addressstore", store);
        // the one line the address lists show, made of the address's own parts
        StringBuilder full = new StringBuilder();
        for (String k : new String[]{"addressline1", "addressline2", "locality", "city", "state", "pin"})
            if (!J.str(a, k).trim().isEmpty()) full.append(full.length() > 0 ? ", " : "").append(J.str(a, k).trim());
        out.addProperty("fullAddress", full.toString());
        out.add("service_status", J.o("status", z == null ? "non serviceable" : "serviceable",
                "data", z == null ? new JsonArray() : J.a(J.o("store_id", store, "city", J.str(J.obj(z, "store"), "store_city")))));
        return out;
    }

    static Object addresses(Req r) {
        State st = StubServer.state();
        State.User u = user(r);
        if (u == null) return notLoggedIn();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : u.addresses) list.add(withService(st, a));
        return J.o("flag", 1, "Result", list.isEmpty() ? "No saved address" : "", "Address", list);
    }

    static final String[] ADDRESS_KEYS = {"fname", "lname", "phone", "addressline1", "addressline2", "locality", "city", "state", "pin",
            "latitude", "longitude", "label", "default_shipping", "google_address", "sublocality_level1", "sublocality_level2", "countrycode", "region_id", "is_map_flag"};

    static Object saveAddress(Req r, boolean edit) {
        State st = StubServer.state();
        State.User u = user(r);
        if (u == null) return notLoggedIn();
        JsonObject a = null;
        if (edit) {
            for (JsonObject x : u.addresses) if (J.str(x, "addressid").equals(r.p("addressid"))) a = x;
            if (a == null) return J.o("flag", "0", "Result", "Address not found");
        }
        JsonObject n = a == null ? new JsonObject() : a.deepCopy();
        for (String k : ADDRESS_KEYS) if (r.json.has(k) && !r.json.get(k).isJsonNull()) n.add(k, r.json.get(k));
        if (J.str(n, "addressline1").trim().isEmpty()) return J.o("flag", "0", "Result", "Please enter your house or flat number");
        if (!J.str(n, "pin").matches("[1-9][0-9]{5}")) return J.o("flag", "0", "Result", "Please enter a valid 6 digit pincode");
        if (Double.isNaN(parse(J.str(n, "latitude", "x"))) || Double.isNaN(parse(J.str(n, "longitude", "x"))))
            return J.o("flag", "0", "Result", "Please pick the location on the map");
        if (a == null) {
            n.addProperty("addressid", st.nextId());
            u.addresses.add(n);
        } else {
            u.addresses.set(u.addresses.indexOf(a), n);
        }
        if ("1".equals(J.str(n, "default_shipping")))
            for (JsonObject x : u.addresses) if (x != n) x.addProperty("default_shipping", "0");
        JsonObject svc = withService(st, n);
        return J.o("flag", "1", "Result", edit ? "Address updated" : "Address added", "AddressId", J.str(n, "addressid"),
                "addressid", J.str(n, "addressid"), "zone", J.str(svc, "zone"), "store_id", J.str(svc, "addressstore"));
    }

    static Object deleteAddress(Req r) {
        State.User u = user(r);
        if (u == null) return notLoggedIn();
        for (JsonObject x : u.addresses)
            if (J.str(x, "addressid").equals(r.p("addressid"))) {
                u.addresses.remove(x);
                return J.o("flag", 1, "Result", "Address deleted");
            }
        return J.o("flag", 0, "Result", "Address not found");
    }

    // ---- referral service ----

    /** Registers the app's user with the referral service (kept by email). */
    static Object referralUser(Req r) {
        State st = StubServer.state();
        String email = r.p("email").trim();
        if (email.isEmpty()) return J.o("status", "error", "message", "email is required");
        st.referralUsers.put(email.toLowerCase(java.util.Locale.ROOT), r.json);
        return J.o("status", "success", "message", "User registered");
    }

    /** A campaign's page (HTML); an unknown campaign has none. */
    static Object campaign(Req r) {
        for (JsonElement e : J.arr(StubServer.state().data, "referral_campaigns")) {
            JsonObject c = e.getAsJsonObject();
            if (J.str(c, "id").equals(r.group(1)))
                return new StubServer.Reply(200, J.str(c, "html"), "text/html; charset=utf-8");
        }
        return new StubServer.Reply(404, "", "text/html; charset=utf-8");
    }

    // ---- wallet ----

    /** Balance per wallet type ("refund", "cashback", "bonus"), once credits past their expiry have lapsed. */
    static double balance(State st, State.User u, String type) {
        lapse(st, u);
        double b = 0;
        for (JsonObject t : u.wallet) {
            if (!J.str(t, "wallet_type").equals(type)) continue;
            b += J.num(t, "credit_amount", 0) - J.num(t, "debit_amount", 0);
        }
        return Math.max(0, J.round(b));
    }

    /**
     * Writes off what is left of each credit whose expiry has passed, as an "expired" debit dated at that expiry. Money is
     * spent soonest-expiring first, so what a credit still holds then is the type's balance at that moment less the credits
     * that outlive it.
     */
    static void lapse(State st, State.User u) {
        String now = st.time().format(State.TS);
        List<JsonObject> due = new ArrayList<>();
        for (JsonObject t : u.wallet)
            if (J.num(t, "credit_amount", 0) > 0 && !J.str(t, "expiry_date").isEmpty() && J.str(t, "expiry_date").compareTo(now) <= 0 && !J.bool(t, "lapsed")) due.add(t);
        due.sort(java.util.Comparator.comparing(t -> J.str(t, "expiry_date")));
        for (JsonObject c : due) {
            String type = J.str(c, "wallet_type"), at = J.str(c, "expiry_date");
            double held = 0, outliving = 0;
            for (JsonObject t : u.wallet) {
                if (!J.str(t, "wallet_type").equals(type) || J.str(t, "transaction_date").compareTo(at) > 0) continue;
                held += J.num(t, "credit_amount", 0) - J.num(t, "debit_amount", 0);
                if (t != c && J.num(t, "credit_amount", 0) > 0 && (J.str(t, "expiry_date").isEmpty() || J.str(t, "expiry_date").compareTo(at) > 0))
                    outliving += J.num(t, "credit_amount", 0);
            }
            c.addProperty("lapsed", true);
            double left = J.round(Math.min(J.num(c, "credit_amount", 0), held - outliving));
            if (left > 0) u.wallet.add(J.o("name", txnId(u), "wallet_type", type, "transaction_type", "debit", "credit_amount", 0.0, "debit_amount", left,
                    "transaction_date", at, "start_date", at, "remarks", J.str(c, "remarks") + " expired", "order_ref", J.str(c, "order_ref"), "transaction_status", "expired"));
        }
    }

    /** A wallet row's transaction id: the user's id and the row's number. */
    static String txnId(State.User u) {
        return "TXN" + u.id + String.format("%04d", u.wallet.size() + 1);
    }

    static double balance(State st, State.User u) {
        return u == null ? 0 : J.round(balance(st, u, "refund") + balance(st, u, "cashback") + balance(st, u, "bonus"));
    }

    static void walletTx(State st, State.User u, String type, double credit, double debit, String name, String orderRef) {
        String now = st.time().format(State.TS);
        JsonObject t = J.o("name", txnId(u), "wallet_type", type, "transaction_type", credit > 0 ? "credit" : "debit", "credit_amount", credit,
                "debit_amount", debit, "transaction_date", now, "start_date", now, "remarks", name, "order_ref", orderRef, "transaction_status", "success");
        // cashback and bonus credits last their validity; refund money does not expire
        if (credit > 0 && !type.equals("refund")) t.addProperty("expiry_date", st.time().plusDays((long) st.setting(type + "_expiry_days", 90)).format(State.TS));
        u.wallet.add(t);
    }

    /** Debits an amount from the wallets, refund money first, then cashback, then bonus. */
    static void debit(State st, State.User u, double amount, String orderRef) {
        for (String type : new String[]{"refund", "cashback", "bonus"}) {
            double take = Math.min(amount, balance(st, u, type));
            if (take > 0) walletTx(st, u, type, 0, take, "Paid for order " + orderRef, orderRef);
            amount = J.round(amount - take);
        }
    }

    static JsonObject walletJson(State st, State.User u) {
        JsonObject w = new JsonObject();
        String[][] types = {{"r", "refund"}, {"cb", "cashback"}, {"b", "bonus"}};
        for (String[] t : types) {
            double b = u == null ? 0 : balance(st, u, t[1]);
            w.add(t[0], J.o("total", J.money(b).toString(), "data", J.o(t[1], J.o("amount", J.money(b).toString(), "start_date", "", "end_date", u == null ? "" : expiry(u, t[1])))));
        }
        w.addProperty("total", J.money(balance(st, u)).toString());
        return w;
    }

    /** The earliest expiry date among a wallet type's credits not yet lapsed, or "". */
    static String expiry(State.User u, String type) {
        String first = "";
        for (JsonObject t : u.wallet) {
            String e = J.str(t, "expiry_date");
            if (J.str(t, "wallet_type").equals(type) && !e.isEmpty() && !J.bool(t, "lapsed") && (first.isEmpty() || e.compareTo(first) < 0)) first = e;
        }
        return first;
    }

    static Object walletHistory(Req r) {
        State.User u = user(r);
        if (u == null) return notLoggedIn();
        lapse(StubServer.state(), u);
        List<JsonObject> h = new ArrayList<>(u.wallet);
        java.util.Collections.reverse(h);
        return J.o("flag", 1, "Result", h.isEmpty() ? "No transactions yet" : "", "history", h);
    }

    static Object walletBalance(Req r) {
        State st = StubServer.state();
        State.User u = user(r);
        if (u == null) return notLoggedIn();
        return J.o("flag", 1, "Balance", J.money(balance(st, u)).toString(), "clubCard", clubCardJson(st, u), "wallet", walletJson(st, u));
    }

    // ---- club card ----

    /** Points: the card's balance plus those earned on delivered orders placed with the card linked. */
    static int points(State st, State.User u) {
        int pts = J.integer(u.clubcard, "balance", 0);
        for (State.Order o : st.ordersOf(u))
            if (o.clubcard && Orders.status(st, o) == 4)
                pts += (int) (J.num(o.totals, "grand_total", 0) / 100) * (int) st.setting("clubcard_points_per_100", 1);
        return pts;
    }

    static JsonObject clubCardJson(State st, State.User u) {
        boolean linked = u.clubcard != null && u.clubcardLinked;
        // the app's wallet states: 0 no card, 1 a card to connect, 2 linked
        return J.o("mobile", u.mobile, "flag", linked ? 2 : u.clubcard != null ? 1 : 0, "token", linked ? J.str(u.clubcard, "clubcardnumber") : "",
                "payload", linked ? J.a(J.o("clubcardnumber", J.str(u.clubcard, "clubcardnumber"), "balancePoints", String.valueOf(points(st, u)))) : new JsonArray());
    }

    /** otp=0: send an OTP to the user's number (the app compares it itself); otp=1 or the code: link the card (flag 2). */
    static Object clubCardOtp(Req r) {
        State st = StubServer.state();
        State.User u = user(r);
        if (u == null) return notLoggedIn();
        if (u.clubcard == null) return J.o("flag", 0, "Result", "No club card is registered with " + u.mobile, "clubCard", clubCardJson(st, u));
        if (u.clubcardLinked) return J.o("flag", 2, "Result", "Club card linked", "clubCard", clubCardJson(st, u));
        String otp = r.q("otp");
        if (otp.equals("0") || otp.isEmpty()) {
            String code = st.newOtp(u.mobile, "clubcard");
            return J.o("flag", 1, "Result", "OTP sent to " + u.mobile, "otp", code);
        }
        String pending = st.lastOtp(u.mobile, "clubcard");
        String err = st.checkOtp(u.mobile, "clubcard", otp.equals("1") && pending != null ? pending : otp);
        if (err != null) return J.o("flag", 0, "Result", err);
        u.clubcardLinked = true;
        return J.o("flag", 2, "Result", "Club card linked", "clubCard", clubCardJson(st, u));
    }

    static Object clubCardPurchases(Req r) {
        State st = StubServer.state();
        State.User u = user(r);
        if (u == null) return notLoggedIn();
        if (u.clubcard == null || !u.clubcardLinked) return J.o("flag", 0, "Result", "Please link your club card first", "clubcardData", new JsonArray());
        List<JsonObject> history = new ArrayList<>();
        LocalDateTime now = st.time();
        // a month's detail asks month= with the "MMM yyyy" label this list serves; it gets that month's purchases only
        String month = r.q("month");
        for (JsonElement e : J.arr(st.data, "clubcard_purchases")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (!J.str(p, "clubcardnumber").equals(J.str(u.clubcard, "clubcardnumber"))) continue;
            LocalDateTime m = J.str(p, "month").equals("previous") ? now.minusMonths(1) : now;
            p.addProperty("month", m.format(java.time.format.DateTimeFormatter.ofPattern("MMM yyyy")));
            if (!month.isEmpty() && !month.equalsIgnoreCase(J.str(p, "month"))) continue;
            p.addProperty("shopping_dates", m.withDayOfMonth(1).format(State.DAY));
            p.addProperty("loyaltyCardNo", J.str(u.clubcard, "clubcardnumber"));
            history.add(p);
        }
        int page = Math.max(1, r.qi("page", 1));
        List<JsonObject> pageItems = page == 1 ? history : new ArrayList<>();
        return J.o("flag", 1, "Result", "", "clubcardData", J.a(J.o("clubcardnumber", J.str(u.clubcard, "clubcardnumber"),
                "balance", String.valueOf(points(st, u)), "payload", J.o("purchaseHistory", pageItems))));
    }
}
