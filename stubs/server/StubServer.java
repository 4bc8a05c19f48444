// Stands in for the app's own backend server (the contract is in ref/ENDPOINTS.md): a small HTTP
// server on the JDK's com.sun.net.httpserver, on a free loopback port, with its state in memory,
// seeded from stubs/server/seed.json. Requests are form-encoded POSTs to "/" + the lower-case name
// of a config.ApiUrls constant; answers are JSON objects with "success" (1 done, 0 failed, -1 the
// user of the request is unknown), lists keyed "0","1",... and "errors":{"field":"message"}.
// Images named in the seed are served under /images/ as plain coloured squares.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class StubServer {

    /** Cashback credited to a referrer when the user they referred verifies the phone number. */
    public static final double REFERRAL_BONUS = 50;
    private static final long OTP_VALID_MS = 10 * 60 * 1000;
    private static final String CHECKSUM_KEY = "stub-merchant-key";
    private static final String[] TABLES = {"users", "categories", "banners", "stores", "coupons", "offers",
            "superrewards", "subscriptions", "transactions", "reviews", "purchases", "purchase_lines", "claims",
            "orders", "likes", "messages", "recharges"};
    private static final String[] USER_KEYS = {"id_user", "name", "email", "telephone", "status", "typeAuth",
            "country_name", "area", "city", "job", "radius", "referrer_code", "user_prefrence", "bank_name",
            "bank_ifsc", "bank_account", "bank_upi"};
    private static final String[] TRANSACTION_KEYS = {"transaction_id", "user_id", "store_id", "offer_id",
            "total_transaction_amount", "transaction_amount", "reward_amount", "reward_points", "pay_mode",
            "transaction_type", "transaction_date", "transaction_status", "name"};

    private static StubServer shared;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Path seed;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, JsonObject> otps = new HashMap<>();
    private final List<JsonObject> sms = new ArrayList<>();
    private HttpServer http;
    private String baseUrl;

    /** The instance shared by everything in this JVM (class loader), started on first use. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /**
     * Starts a new server seeded from the file named by the system property "stub.seed", by
     * default stubs/server/seed.json under the working directory (the project root).
     */
    public static StubServer start() {
        try {
            StubServer server = new StubServer(Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json")));
            server.listen();
            return server;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    private StubServer(Path seed) {
        this.seed = seed;
        reset();
    }

    /** Base URL, such as http://127.0.0.1:40123, without a trailing slash. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        synchronized (StubServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    /** Puts the state back to the seed and forgets every OTP. */
    public synchronized void reset() {
        db.clear();
        otps.clear();
        sms.clear();
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            for (String table : TABLES) {
                List<JsonObject> rows = new ArrayList<>();
                if (data.has(table)) {
                    for (JsonElement row : data.getAsJsonArray(table)) {
                        rows.add(row.getAsJsonObject());
                    }
                }
                db.put(table, rows);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + seed.toAbsolutePath(), e);
        }
    }

    /** The last OTP sent by "SMS" to this user (sign-up, password reset, cash payment, coupon), or null. */
    public synchronized String lastOtp(int userId) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (i(str(sms.get(i), "user_id")) == userId) {
                return str(sms.get(i), "code");
            }
        }
        return null;
    }

    /**
     * The live rows of a table: users, categories, banners, stores, coupons, offers, superrewards,
     * subscriptions, transactions, reviews, purchases, purchase_lines, claims, orders, likes,
     * messages, recharges. Users hold their password, balances (wallet, cashback, super_cash,
     * ome_cash by store id) and status ("0" until the phone number is verified).
     */
    public synchronized List<JsonObject> table(String name) {
        return Collections.unmodifiableList(t(name));
    }

    public synchronized JsonObject user(int id) {
        return find("users", "id_user", id);
    }

    // ---- HTTP ----

    private void listen() throws InterruptedException, IOException {
        final IOException[] failure = new IOException[1];
        // Started from a daemon thread so that the server's own threads are daemons too and never
        // keep the JVM alive.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                    http.createContext("/", exchange -> handle(exchange));
                    http.start();
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure[0] != null) {
            throw failure[0];
        }
        baseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("/images/")) {
                body = image(path);
                type = "image/png";
            } else if (path.equals("/directions/xml") || path.equals("/directions/json")) {
                body = directions(path.endsWith("xml"), form(exchange.getRequestURI().getRawQuery()));
                type = path.endsWith("xml") ? "text/xml; charset=utf-8" : type;
            } else {
                Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
                String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                // A JSON body (the payment API's prepareOrder) is handed over whole under "json".
                if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/json")) {
                    p.put("json", text);
                } else {
                    p.putAll(form(text));
                }
                JsonObject answer;
                synchronized (this) {
                    answer = answer(path, p);
                }
                body = answer == null ? null : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/login": return login(p);
            case "/social_login": return socialLogin(p);
            case "/social_signup": return socialSignup(p);
            case "/forgot_password": return forgotPassword(p);
            case "/verify_otp": return verifyOtp(p);
            case "/resend_otp": return resendOtp(p);
            case "/reset_password": return resetPassword(p);
            case "/categories": return categories(p);
            case "/savecategoriesurl": return saveCategories(p);
            case "/stores": return stores(p);
            case "/get_store": return getStore(p);
            case "/get_store_by_number": return getStoreByNumber(p);
            case "/coupons": return coupons(p);
            case "/get_coupon_orders": return couponOrders(p);
            case "/apply_coupon_url": return applyCoupon(p, false);
            case "/resend_otp_url": return applyCoupon(p, true);
            case "/offersurl": return offer(p);
            case "/likedislikeurl": return likeDislike(p);
            case "/messageurl": return message(p);
            case "/send_review": return review(p);
            case "/get_reviews": return reviews(p);
            case "/super_rewards": return superRewards(p);
            case "/rewards_url": return rewardDetail(p);
            case "/reward_claims_url": return claimReward(p);
            case "/api_get_my_super_reward_orders": return rewardClaims(p);
            case "/updaterewardstatusurl": return updateClaim(p);
            case "/transactions_url": return transactions(p);
            case "/wallet_balance_url": return walletBalance(p);
            case "/payment_order_url": return paymentOrder(p, false);
            case "/initiate_payment": return p.containsKey("spkey") ? recharge(p) : paymentOrder(p, true);
            case "/update_wallet": return updateWallet(p);
            case "/scan_to_pay": return scanToPay(p);
            case "/get_subscriptions": return plans();
            case "/generate_checksum": return planChecksum(p);
            case "/upgrade_plan_url": return upgradePlan(p);
            case "/coupon_checksum": return couponChecksum(p);
            case "/update_coupon_url": return buyCoupons(p);
            case "/referrals": return referrals(p);
            case "/prepareOrder": return prepareOrder(p);
            case "/getChecksum": return gatewayChecksum(p);
            case "/transactionStatus": return gatewayStatus(p);
            default: return null;
        }
    }

    // ---- Auth ----

    private JsonObject login(Map<String, String> p) {
        String login = s(p, "login");
        String password = s(p, "password");
        if (login.isEmpty() || password.isEmpty()) {
            return fail("login", "Enter your email or mobile number and your password");
        }
        JsonObject u = userByLogin(login);
        if (u == null || !password.equals(str(u, "password"))) {
            return fail("login", "Wrong login or password");
        }
        if (!active(u)) {
            return fail("login", "Verify your mobile number first");
        }
        return withUser(u);
    }

    private JsonObject socialLogin(Map<String, String> p) {
        JsonObject u = userByLogin(s(p, "email"));
        if (u == null || s(p, "email").isEmpty()) {
            return fail("email", "No account with this email yet");
        }
        return withUser(u);
    }

    private JsonObject socialSignup(Map<String, String> p) {
        String name = s(p, "name").isEmpty() ? s(p, "username") : s(p, "name");
        String email = s(p, "email");
        String phone = s(p, "phone");
        String code = s(p, "ref_code");
        if (name.isEmpty()) {
            return fail("name", "Enter your name");
        }
        if (!email.contains("@")) {
            return fail("email", "Enter a valid email");
        }
        if (phone.replaceAll("\\D", "").length() < 10) {
            return fail("phone", "Enter a valid mobile number");
        }
        JsonObject u = userByLogin(email);
        if (u != null && active(u)) {
            return fail("email", "This email is already registered");
        }
        JsonObject other = userByLogin(phone);
        if (other != null && other != u && active(other)) {
            return fail("phone", "This mobile number is already registered");
        }
        if (!code.isEmpty() && userByCode(code) == null) {
            return fail("ref_code", "Invalid referral code");
        }
        if (u == null) {
            int id = nextId("users", "id_user");
            u = new JsonObject();
            u.addProperty("id_user", id);
            String letters = name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.US);
            u.addProperty("referrer_code", String.format(Locale.US, "%s%02d",
                    letters.isEmpty() ? "USER" : letters.substring(0, Math.min(4, letters.length())), id));
            u.addProperty("wallet", 0);
            u.addProperty("cashback", 0);
            u.addProperty("super_cash", 0);
            u.add("ome_cash", new JsonObject());
            u.addProperty("subscription_id", 0);
            u.addProperty("subscription_expire", "");
            u.addProperty("user_prefrence", "");
            u.addProperty("radius", "100");
            u.addProperty("created_at", now());
            t("users").add(u);
        }
        u.addProperty("name", name);
        u.addProperty("email", email);
        u.addProperty("telephone", phone);
        u.addProperty("area", s(p, "area"));
        u.addProperty("city", s(p, "city"));
        u.addProperty("image", s(p, "image"));
        u.addProperty("password", s(p, "password"));
        u.addProperty("typeAuth", s(p, "login_type").isEmpty() ? "mobile" : s(p, "login_type"));
        u.addProperty("referred_by", code.toUpperCase(Locale.US));
        u.addProperty("status", "0");
        sendOtp(u, "user:" + str(u, "id_user"), "signup", 0);
        return withUser(u);
    }

    private JsonObject forgotPassword(Map<String, String> p) {
        JsonObject u = userByLogin(s(p, "phone"));
        if (u == null || s(p, "phone").isEmpty() || !active(u)) {
            return fail("phone", "No account with this mobile number");
        }
        sendOtp(u, "user:" + str(u, "id_user"), "reset", 0);
        return withUser(u);
    }

    private JsonObject verifyOtp(Map<String, String> p) {
        JsonObject u = user(i(s(p, "user_id")));
        if (u == null) {
            return fail("user_id", "Unknown user");
        }
        String key = "user:" + str(u, "id_user");
        JsonObject otp = otps.get(key);
        if (otp == null || s(p, "otp_code").isEmpty() || !s(p, "otp_code").equals(str(otp, "code"))) {
            return fail("otp_code", "Invalid OTP");
        }
        otps.remove(key);
        if (new Date().getTime() > otp.get("expires").getAsLong()) {
            return fail("otp_code", "This OTP has expired, ask for a new one");
        }
        String purpose = str(otp, "purpose");
        if (purpose.equals("signup")) {
            u.addProperty("status", "1");
            JsonObject referrer = userByCode(str(u, "referred_by"));
            if (referrer != null) {
                add(referrer, "cashback", REFERRAL_BONUS);
            }
        } else if (purpose.equals("reset")) {
            u.addProperty("reset_allowed", true);
        } else if (purpose.equals("scan")) {
            String error = completeScan(find("transactions", "transaction_id", i(str(otp, "ref"))));
            if (error != null) {
                return fail("otp_code", error);
            }
        }
        return withUser(u);
    }

    private JsonObject resendOtp(Map<String, String> p) {
        JsonObject u = user(i(s(p, "user_id")));
        JsonObject otp = u == null ? null : otps.get("user:" + str(u, "id_user"));
        if (otp == null) {
            return fail("otp_code", "There is no code to send again");
        }
        // A number corrected on the sign-up code screen: an account not yet verified takes it.
        if (!s(p, "phone").isEmpty() && !active(u)) {
            u.addProperty("telephone", s(p, "phone"));
        }
        sendOtp(u, "user:" + str(u, "id_user"), str(otp, "purpose"), i(str(otp, "ref")));
        return withUser(u);
    }

    private JsonObject resetPassword(Map<String, String> p) {
        JsonObject u = user(i(s(p, "user_id")));
        if (u == null || !u.has("reset_allowed")) {
            return fail("user_id", "Verify the code sent to your mobile first");
        }
        String password = s(p, "password");
        if (password.length() < 6) {
            return fail("password", "The password needs at least 6 characters");
        }
        if (!password.equals(s(p, "confirmpassword"))) {
            return fail("confirmpassword", "The passwords do not match");
        }
        u.addProperty("password", password);
        u.remove("reset_allowed");
        return withUser(u);
    }

    // ---- Home, categories, stores ----

    private JsonObject categories(Map<String, String> p) {
        List<JsonObject> categories = new ArrayList<>();
        for (JsonObject c : t("categories")) {
            JsonObject o = copy(c, "image");
            o.addProperty("image", images(str(c, "image")));
            int stores = 0;
            for (JsonObject st : t("stores")) {
                stores += i(str(st, "category_id")) == i(str(c, "id_category")) ? 1 : 0;
            }
            o.addProperty("nbr_stores", stores);
            categories.add(o);
        }
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject b : t("banners")) {
            JsonObject o = copy(b, "image");
            o.addProperty("banner_image", images(str(b, "image")));
            banners.add(o);
        }
        JsonObject u = user(i(s(p, "user_id")));
        JsonObject o = ok();
        o.add("result", list(categories));
        o.add("banners", list(banners));
        o.add("user", list(u == null ? new ArrayList<JsonObject>() : Collections.singletonList(userJson(u))));
        return o;
    }

    private JsonObject saveCategories(Map<String, String> p) {
        JsonObject u = user(i(s(p, "user_id")));
        if (u == null) {
            return fail("user_id", "Unknown user");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (String id : s(p, "categories").split(",")) {
            if (find("categories", "id_category", i(id)) != null) {
                ids.add(String.valueOf(i(id)));
            }
        }
        if (ids.size() < 3) {
            return fail("categories", "Choose at least 3 categories");
        }
        u.addProperty("user_prefrence", String.join(",", ids));
        return message(1, "Saved");
    }

    private JsonObject stores(Map<String, String> p) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : s(p, "store_ids").split(",")) {
            ids.add(String.valueOf(i(id)));
        }
        int category = i(s(p, "category_id"));
        String chip = s(p, "filter_by");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject st : t("stores")) {
            if (i(str(st, "status")) != 1 || (p.containsKey("store_ids") && !ids.contains(str(st, "id_store")))
                    || (category > 0 && i(str(st, "category_id")) != category)
                    || !matches(s(p, "search"), st, "name", "address", "detail")) {
                continue;
            }
            boolean chipMatch = false;
            for (JsonObject c : t("coupons")) {
                chipMatch |= i(str(c, "store_id")) == i(str(st, "id_store")) && live(c, new Date()) && chipMatches(c, chip);
            }
            JsonObject o = storeJson(st, p);
            if ((chipMatch || chip.isEmpty() || chip.equalsIgnoreCase("ALL")) && near(o, p, 1)) {
                found.add(o);
            }
        }
        final String order = s(p, "order_by");
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (order.equals("-2")) {
                    return Double.compare(num(b, "rating"), num(a, "rating"));
                }
                if (order.equals("-3")) {
                    return str(b, "created_at").compareTo(str(a, "created_at"));
                }
                return Double.compare(num(a, "distance"), num(b, "distance"));
            }
        });
        return page(expired(s(p, "offer_user_id")) ? -1 : 1, found, p);
    }

    private JsonObject getStore(Map<String, String> p) {
        JsonObject st = find("stores", "id_store", i(s(p, "store_id")));
        List<JsonObject> offers = new ArrayList<>();
        for (JsonObject offer : t("offers")) {
            if (st != null && i(str(offer, "store_id")) == i(str(st, "id_store")) && live(offer, new Date())) {
                offers.add(offerJson(offer, 0, p));
            }
        }
        JsonObject o = st == null ? fail("store_id", "Store not found") : ok();
        o.add("result", list(st == null ? new ArrayList<JsonObject>() : Collections.singletonList(storeJson(st, p))));
        o.add("args", list(offers));
        return o;
    }

    private JsonObject getStoreByNumber(Map<String, String> p) {
        for (JsonObject st : t("stores")) {
            if (!s(p, "number").isEmpty() && s(p, "number").equals(str(st, "telephone"))) {
                JsonObject result = new JsonObject();
                result.addProperty("id_store", str(st, "id_store"));
                JsonObject o = ok();
                o.add("result", result);
                return o;
            }
        }
        return fail("number", "Mobile number not valid");
    }

    // ---- Coupons ----

    private JsonObject coupons(Map<String, String> p) {
        int couponId = i(s(p, "coupon_id"));
        int storeId = i(s(p, "store_id"));
        final String chip = s(p, "filter_by").toUpperCase(Locale.US);
        Date date = parse(s(p, "date"), "dd-MM-yyyy");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : t("coupons")) {
            boolean wanted = couponId > 0 ? i(str(c, "id_coupon")) == couponId
                    : i(str(c, "status")) == 1 && live(c, date == null ? new Date() : date)
                    && (storeId <= 0 || i(str(c, "store_id")) == storeId)
                    && matches(s(p, "search"), c, "name", "description") && chipMatches(c, chip);
            JsonObject o = wanted ? couponJson(c, p) : null;
            if (o != null && (couponId > 0 || near(o, p, 1024))) {
                found.add(o);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String key = chip.equals("POPULAR") ? "purchased_quantity" : chip.equals("MAX DISCOUNT")
                        ? "discount_value" : chip.equals("MAX CASHBACK") ? "cashback_price" : "featured";
                return Double.compare(num(b, key), num(a, key));
            }
        });
        return page(1, found, p);
    }

    private JsonObject couponOrders(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        int userId = i(s(p, "user_id"));
        for (JsonObject purchase : t("purchases")) {
            if (i(str(purchase, "user_id")) != userId) {
                continue;
            }
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject line : t("purchase_lines")) {
                JsonObject c = find("coupons", "id_coupon", i(str(line, "coupon_id")));
                if (str(line, "coupon_purchase_id").equals(str(purchase, "coupon_purchase_id")) && c != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("coupon_id", str(line, "coupon_id"));
                    o.addProperty("purchase_details_id", str(line, "purchase_details_id"));
                    o.addProperty("is_coupon_applied", str(line, "is_coupon_applied"));
                    o.addProperty("coupon_name", str(c, "name"));
                    o.addProperty("store_name", storeName(c));
                    o.addProperty("coupon_status", live(c, new Date()) ? "active" : "expired");
                    o.addProperty("coupons_image", images(str(c, "image")));
                    o.addProperty("coupons_price", str(line, "price"));
                    o.addProperty("coupons_valid_date", str(c, "date_end"));
                    o.addProperty("coupon_purchase_quantity", str(line, "quantity"));
                    lines.add(o);
                }
            }
            JsonObject o = copy(purchase);
            o.addProperty("coupon", list(lines).toString());
            found.add(0, o);
        }
        return page(expired(s(p, "user_id")) ? -1 : 1, found, p);
    }

    /** Redeeming a bought coupon line sends a code to show at the store; the line is then pending ("2"). */
    private JsonObject applyCoupon(Map<String, String> p, boolean again) {
        JsonObject line = find("purchase_lines", "purchase_details_id", i(s(p, "purchase_details_id")));
        JsonObject purchase = line == null ? null : find("purchases", "coupon_purchase_id", i(str(line, "coupon_purchase_id")));
        JsonObject c = line == null ? null : find("coupons", "id_coupon", i(str(line, "coupon_id")));
        JsonObject u = user(i(s(p, "user_id")));
        if (purchase == null || u == null || c == null || i(str(purchase, "user_id")) != i(str(u, "id_user"))
                || (p.containsKey("order_id") && !s(p, "order_id").equals(str(purchase, "order_id")))) {
            return fail("coupon_id", "Coupon not found");
        }
        String applied = str(line, "is_coupon_applied");
        if (applied.equals("1")) {
            return fail("coupon_id", "This coupon is already applied");
        }
        if (!live(c, new Date())) {
            return fail("coupon_id", "This coupon has expired");
        }
        if (again != applied.equals("2")) {
            return fail("coupon_id", again ? "This coupon is not waiting for a code" : "A code was already sent for this coupon");
        }
        line.addProperty("is_coupon_applied", "2");
        sendOtp(u, "line:" + str(line, "purchase_details_id"), "coupon", i(str(line, "purchase_details_id")));
        return message(1, again ? "The code was sent to your mobile again" : "Show the code sent to your mobile at the store");
    }

    // ---- Offers, messages, reviews ----

    private JsonObject offer(Map<String, String> p) {
        JsonObject offer = find("offers", "id_offer", i(s(p, "offer_id")));
        JsonObject o = ok();
        o.add("result", list(offer == null ? new ArrayList<JsonObject>()
                : Collections.singletonList(offerJson(offer, i(s(p, "offer_user_id")), p))));
        return o;
    }

    private JsonObject likeDislike(Map<String, String> p) {
        JsonObject u = user(i(s(p, "user_id")));
        JsonObject offer = find("offers", "id_offer", i(s(p, "offer_id")));
        String vote = s(p, "like_dislike_status");
        if (u == null || offer == null || !(vote.equals("1") || vote.equals("2"))) {
            return fail("offer_id", "Offer not found");
        }
        if (str(offer, "like_dislike").equals("0")) {
            return fail("offer_id", "Rating is off for this offer");
        }
        if (!vote(offer, i(str(u, "id_user"))).equals("0")) {
            return fail("offer_id", "You have already rated this offer");
        }
        JsonObject like = new JsonObject();
        like.addProperty("user_id", i(str(u, "id_user")));
        like.addProperty("offer_id", i(str(offer, "id_offer")));
        like.addProperty("like_dislike_status", vote);
        t("likes").add(like);
        add(u, "super_cash", num(offer, "supercash_reward"));
        return message(1, "You have earned " + money(num(offer, "supercash_reward")) + " super cash");
    }

    private JsonObject message(Map<String, String> p) {
        int sender = i(s(p, "sender_id"));
        int receiver = i(s(p, "receiver_id"));
        if (s(p, "content").isEmpty() || user(receiver) == null) {
            return fail("content", "The message could not be sent");
        }
        int discussion = 0;
        int last = 0;
        for (JsonObject m : t("messages")) {
            int a = i(str(m, "sender_id"));
            int b = i(str(m, "receiver_id"));
            last = Math.max(last, i(str(m, "discussion_id")));
            if ((a == sender && b == receiver) || (a == receiver && b == sender)) {
                discussion = i(str(m, "discussion_id"));
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("id_message", nextId("messages", "id_message"));
        m.addProperty("discussion_id", discussion > 0 ? discussion : last + 1);
        m.addProperty("created_at", now());
        m.addProperty("content", s(p, "content"));
        m.addProperty("status", 1);
        m.addProperty("sender_id", sender);
        m.addProperty("receiver_id", receiver);
        t("messages").add(m);
        JsonObject o = ok();
        o.addProperty("messageId", s(p, "messageId"));
        o.add("result", list(Collections.singletonList(m)));
        return o;
    }

    private JsonObject review(Map<String, String> p) {
        JsonObject st = find("stores", "id_store", i(s(p, "store_id")));
        int rate = i(s(p, "rate"));
        if (st == null) {
            return fail("store_id", "Store not found");
        }
        if (rate < 1 || rate > 5) {
            return fail("rate", "Choose a rating");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id_rate", nextId("reviews", "id_rate"));
        r.addProperty("store_id", i(str(st, "id_store")));
        r.addProperty("pseudo", s(p, "pseudo"));
        r.addProperty("rate", rate);
        r.addProperty("review", s(p, "review"));
        r.addProperty("guest_id", i(s(p, "guest_id")));
        t("reviews").add(r);
        return message(1, "Thank you for your review");
    }

    /** A store's reviews, newest first, each with its reviewer's picture ("image", the default image without one). */
    private JsonObject reviews(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : t("reviews")) {
            if (i(str(r, "store_id")) == i(s(p, "store_id"))) {
                JsonObject o = copy(r);
                JsonObject u = user(i(str(r, "user_id")));
                String image = u == null || str(u, "image").isEmpty() ? "default.png" : str(u, "image");
                o.addProperty("image", image.startsWith("http") ? image : baseUrl + "/images/" + image);
                found.add(0, o);
            }
        }
        return page(1, found, p);
    }

    // ---- Directions ----

    /**
     * The route between "origin" and "destination" ("lat,lng"), as a directions service answers
     * it (JSON, or XML for /directions/xml): a straight line, as an encoded polyline (each
     * coordinate the difference from the one before, in 1e-5 degrees, 5 bits a character).
     */
    private byte[] directions(boolean xml, Map<String, String> p) {
        String[] from = s(p, "origin").split(",");
        String[] to = s(p, "destination").split(",");
        if (from.length != 2 || to.length != 2) {
            return null;
        }
        double[] coordinates = {d(from[0]), d(from[1]), d(to[0]), d(to[1])};
        StringBuilder points = new StringBuilder();
        long[] last = new long[2];
        for (int k = 0; k < coordinates.length; k++) {
            long e5 = Math.round(coordinates[k] * 1e5);
            long v = e5 - last[k % 2];
            last[k % 2] = e5;
            v = v < 0 ? ~(v << 1) : v << 1;
            for (; v >= 0x20; v >>= 5) {
                points.append((char) ((0x20 | (v & 0x1f)) + 63));
            }
            points.append((char) (v + 63));
        }
        // A real Directions API route follows roads and also carries legs, bounds and other route
        // fields; here each route holds only overview_polyline.
        String answer = xml ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DirectionsResponse><status>OK</status><route>"
                + "<overview_polyline><points>" + points + "</points></overview_polyline></route></DirectionsResponse>"
                : "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":" + gson.toJson(points.toString()) + "}}]}";
        return answer.getBytes(StandardCharsets.UTF_8);
    }

    // ---- Super rewards ----

    private JsonObject superRewards(Map<String, String> p) {
        String term = s(p, "filter_by");
        String category = s(p, "filter");
        int storeId = i(s(p, "store_id"));
        Date date = parse(s(p, "date"), "dd-MM-yyyy");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : t("superrewards")) {
            JsonObject st = find("stores", "id_store", i(str(r, "store_id")));
            JsonObject c = st == null ? null : find("categories", "id_category", i(str(st, "category_id")));
            if (i(str(r, "status")) == 1 && live(r, date == null ? new Date() : date)
                    && (storeId <= 0 || i(str(r, "store_id")) == storeId)
                    && matches(s(p, "search"), r, "name", "description")
                    && (term.isEmpty() || term.equalsIgnoreCase("ALL") || term.equalsIgnoreCase(str(r, "superreward_type")))
                    && (category.isEmpty() || category.equalsIgnoreCase("ALL") || (c != null && category.equalsIgnoreCase(str(c, "name"))))) {
                JsonObject o = couponJson(r, p);
                if (near(o, p, 1024)) {
                    found.add(o);
                }
            }
        }
        return page(1, found, p);
    }

    private JsonObject rewardDetail(Map<String, String> p) {
        JsonObject r = find("superrewards", "id_superreward", i(s(p, "superreward_id")));
        JsonObject o = ok();
        o.add("result", list(r == null ? new ArrayList<JsonObject>() : Collections.singletonList(couponJson(r, p))));
        return o;
    }

    private JsonObject claimReward(Map<String, String> p) {
        JsonObject u = user(i(s(p, "user_id")));
        JsonObject r = find("superrewards", "id_superreward", i(s(p, "superreward_id")));
        if (u == null || r == null) {
            return fail("superreward_id", "Reward not found");
        }
        if (!live(r, new Date()) || i(str(r, "status")) != 1) {
            return fail("superreward_id", "This reward has ended");
        }
        if (i(str(r, "purchased_quantity")) >= i(str(r, "superreward_quantity"))) {
            return fail("superreward_id", "This reward is sold out");
        }
        double cost = num(r, "supercash_quantity");
        if (num(u, "super_cash") < cost) {
            return fail("superreward_id", "Not enough super cash");
        }
        add(u, "super_cash", -cost);
        r.addProperty("purchased_quantity", String.valueOf(i(str(r, "purchased_quantity")) + 1));
        JsonObject claim = new JsonObject();
        claim.addProperty("superreward_claim_id", String.valueOf(nextId("claims", "superreward_claim_id")));
        claim.addProperty("user_id", str(u, "id_user"));
        claim.addProperty("superreward_id", str(r, "id_superreward"));
        claim.addProperty("purchase_date", now());
        claim.addProperty("is_superreward_applied", "0");
        claim.addProperty("quantity", "1");
        t("claims").add(claim);
        return message(1, "Reward claimed");
    }

    private JsonObject rewardClaims(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject claim : t("claims")) {
            JsonObject r = find("superrewards", "id_superreward", i(str(claim, "superreward_id")));
            if (i(str(claim, "user_id")) != i(s(p, "user_id")) || r == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("superreward_id", str(r, "id_superreward"));
            item.addProperty("is_superreward_applied", str(claim, "is_superreward_applied"));
            item.addProperty("superreward_name", str(r, "name"));
            item.addProperty("store_name", storeName(r));
            item.addProperty("superreward_status", live(r, new Date()) ? "active" : "expired");
            item.addProperty("superrewards_price", str(r, "supercash_quantity"));
            item.addProperty("superrewards_valid_date", str(r, "date_end"));
            item.addProperty("superreward_claim_history_quantity", str(claim, "quantity"));
            item.addProperty("superrewards_image", images(str(r, "image")));
            JsonObject o = copy(claim, "is_superreward_applied", "quantity");
            o.addProperty("superreward", list(Collections.singletonList(item)).toString());
            found.add(0, o);
        }
        return page(expired(s(p, "user_id")) ? -1 : 1, found, p);
    }

    /** "1": the user got the reward; "2": rejected, the super cash goes back. */
    private JsonObject updateClaim(Map<String, String> p) {
        JsonObject claim = find("claims", "superreward_claim_id", i(s(p, "superreward_claim_id")));
        JsonObject u = user(i(s(p, "user_id")));
        String applied = s(p, "is_applied");
        if (claim == null || u == null || i(str(claim, "user_id")) != i(str(u, "id_user"))
                || i(str(claim, "superreward_id")) != i(s(p, "superreward_id"))
                || !(applied.equals("1") || applied.equals("2"))) {
            return fail("superreward_id", "Reward not found");
        }
        if (!str(claim, "is_superreward_applied").equals("0")) {
            return fail("superreward_id", "This reward was already updated");
        }
        claim.addProperty("is_superreward_applied", applied);
        if (applied.equals("2")) {
            JsonObject r = find("superrewards", "id_superreward", i(str(claim, "superreward_id")));
            add(u, "super_cash", num(r, "supercash_quantity"));
            r.addProperty("purchased_quantity", String.valueOf(i(str(r, "purchased_quantity")) - 1));
        }
        return message(1, applied.equals("1") ? "Enjoy your reward" : "Reward rejected, your super cash is back");
    }

    // ---- Wallet, payments, plans ----

    private JsonObject transactions(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject tx : t("transactions")) {
            if (i(str(tx, "user_id")) == i(s(p, "user_id"))) {
                JsonObject o = new JsonObject();
                for (String key : TRANSACTION_KEYS) {
                    o.addProperty(key, str(tx, key));
                }
                found.add(0, o);
            }
        }
        return page(expired(s(p, "user_id")) ? -1 : 1, found, p);
    }

    /** The wallet balance, or with a store_id the user's OME cash at that store. */
    private JsonObject walletBalance(Map<String, String> p) {
        JsonObject u = user(i(s(p, "user_id")));
        if (u == null) {
            return fail("user_id", "Unknown user");
        }
        int storeId = i(s(p, "store_id"));
        JsonObject item = new JsonObject();
        item.addProperty("amount", money(storeId > 0 ? omeCash(u, storeId) : num(u, "wallet")));
        JsonObject o = ok();
        o.add("result", list(Collections.singletonList(item)));
        return o;
    }

    /** A gateway order: a wallet top-up, or (scan) the online payment of the user's pending scan-to-pay. */
    private JsonObject paymentOrder(Map<String, String> p, boolean scan) {
        JsonObject u = user(i(s(p, "CUST_ID")));
        if (u == null) {
            return fail("CUST_ID", "Unknown user");
        }
        if (!scan) {
            if (d(s(p, "TXN_AMOUNT")) <= 0) {
                return fail("TXN_AMOUNT", "Enter an amount");
            }
            return order(u, "wallet", d(s(p, "TXN_AMOUNT")), 0);
        }
        for (int n = t("transactions").size() - 1; n >= 0; n--) {
            JsonObject tx = t("transactions").get(n);
            if (i(str(tx, "user_id")) == i(str(u, "id_user")) && i(str(tx, "store_id")) == i(s(p, "store_id"))
                    && str(tx, "transaction_status").equals("0") && str(tx, "pay_mode").equals("wallet")) {
                return order(u, "scan", num(tx, "transaction_amount"), i(str(tx, "transaction_id")));
            }
        }
        return fail("store_id", "No payment is waiting at this store");
    }

    private JsonObject updateWallet(Map<String, String> p) {
        JsonObject u = user(i(s(p, "user_id")));
        JsonObject order = paidOrder(p, u, "wallet", "scan");
        if (order.has("errors")) {
            return order;
        }
        if (str(order, "kind").equals("scan")) {
            String error = completeScan(find("transactions", "transaction_id", i(str(order, "ref"))));
            if (error != null) {
                order.addProperty("status", "failed");
                return fail("STATUS", error);
            }
        } else {
            add(u, "wallet", num(order, "amount"));
            JsonObject tx = transaction(u, null, "online", "Credit");
            tx.addProperty("total_transaction_amount", money(num(order, "amount")));
            tx.addProperty("transaction_amount", money(num(order, "amount")));
            tx.addProperty("transaction_status", "1");
            tx.addProperty("name", "Wallet");
        }
        return ok();
    }

    /** A recharge through the provider, paid by the gateway order api_request_id. */
    private JsonObject recharge(Map<String, String> p) {
        JsonObject order = null;
        for (JsonObject o : t("orders")) {
            order = str(o, "order_id").equals(s(p, "api_request_id")) ? o : order;
        }
        if (order == null || !str(order, "status").equals("paid") || order.has("recharged")
                || i(s(p, "user_id")) != i(str(order, "user_id"))) {
            return fail("api_request_id", "No paid order for this recharge");
        }
        if (s(p, "account").isEmpty() || d(s(p, "amount")) <= 0) {
            return fail("account", "Enter the number and the amount");
        }
        order.addProperty("recharged", true);
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId("recharges", "id"));
        r.addProperty("order_id", str(order, "order_id"));
        r.addProperty("account", s(p, "account"));
        r.addProperty("spkey", s(p, "spkey"));
        r.addProperty("amount", money(d(s(p, "amount"))));
        r.addProperty("user_id", i(s(p, "user_id")));
        r.addProperty("latitude", d(s(p, "latitude")));
        r.addProperty("longitude", d(s(p, "longitude")));
        r.addProperty("status", "SUCCESS");
        r.addProperty("created_at", now());
        t("recharges").add(r);
        return message(1, "Recharge done");
    }

    private JsonObject scanToPay(Map<String, String> p) {
        JsonObject u = user(i(s(p, "user_id")));
        JsonObject st = find("stores", "id_store", i(s(p, "store_id")));
        double total = d(s(p, "total_transaction_amount"));
        if (u == null || st == null) {
            return fail("store_id", "Store not found");
        }
        if (total <= 0) {
            return fail("total_transaction_amount", "Enter the amount");
        }
        double ome = s(p, "ome_cash").equals("1") ? d(s(p, "reward_amount")) : 0;
        double cashback = s(p, "cashback_redeem_check").equals("1") ? d(s(p, "cashback_redeem_amount")) : 0;
        double superCash = s(p, "supercash_redeem_check").equals("1") ? d(s(p, "supercash_redeem_amount")) : 0;
        String error = null;
        if (ome > 0 && (i(str(st, "omecash_check")) != 1 || total < num(st, "ome_min_amt_redeem_value")
                || ome > total * num(st, "ome_cash_percent") / 100 + 0.005 || ome > omeCash(u, i(str(st, "id_store"))) + 0.005)) {
            error = "Insufficient cashback balance on Vendors OME Cash";
        } else if (cashback > 0 && (!str(st, "redeem_cashback_check").equals("1") || total < num(st, "redeem_cashback_min_value")
                || cashback > total * num(st, "redeem_cashback_percent") / 100 + 0.005 || cashback > num(u, "cashback") + 0.005)) {
            error = "Cashback cannot be redeemed for this amount";
        } else if (superCash > 0 && (!str(st, "redeem_supercashback_check").equals("1")
                || total < num(st, "redeem_supercashback_min_value")
                || superCash > total * num(st, "redeem_supercashback_percent") / 100 + 0.005
                || superCash > num(u, "super_cash") + 0.005)) {
            error = "Super cash cannot be redeemed for this amount";
        }
        if (error != null) {
            return fail("total_transaction_amount", error);
        }
        boolean cash = s(p, "pay_mode").equals("cash");
        JsonObject tx = transaction(u, st, cash ? "cash" : "wallet", cash ? "Cash Debit" : "Online Debit");
        tx.addProperty("offer_id", String.valueOf(i(s(p, "offer_id"))));
        tx.addProperty("total_transaction_amount", money(total));
        tx.addProperty("transaction_amount", money(total - ome - cashback - superCash));
        tx.addProperty("reward_amount", money(ome));
        tx.addProperty("reward_points", money(ome));
        tx.addProperty("cashback_redeem_amount", money(cashback));
        tx.addProperty("supercash_redeem_amount", money(superCash));
        if (cash) {
            sendOtp(u, "user:" + str(u, "id_user"), "scan", i(str(tx, "transaction_id")));
        }
        JsonObject o = ok();
        o.addProperty("transaction_id", i(str(tx, "transaction_id")));
        return o;
    }

    private JsonObject plans() {
        JsonObject o = ok();
        o.add("result", list(t("subscriptions")));
        return o;
    }

    private JsonObject planChecksum(Map<String, String> p) {
        JsonObject u = user(i(s(p, "userid")));
        JsonObject plan = find("subscriptions", "subscription_id", i(s(p, "subscriptionid")));
        if (u == null || plan == null) {
            return fail("subscriptionid", "Plan not found");
        }
        if (Math.abs(d(s(p, "TXN_AMOUNT")) - num(plan, "subscription_price")) > 0.005) {
            return fail("TXN_AMOUNT", "The amount is not the plan's price");
        }
        return order(u, "plan", num(plan, "subscription_price"), i(str(plan, "subscription_id")));
    }

    private JsonObject upgradePlan(Map<String, String> p) {
        JsonObject u = user(i(s(p, "userid")));
        JsonObject order = paidOrder(p, u, "plan");
        if (order.has("errors")) {
            return order;
        }
        JsonObject plan = find("subscriptions", "subscription_id", i(str(order, "ref")));
        Calendar until = Calendar.getInstance();
        Date current = parse(str(u, "subscription_expire"), "yyyy-MM-dd HH:mm:ss");
        if (current != null && current.after(until.getTime())) {
            until.setTime(current);
        }
        until.add(Calendar.DAY_OF_MONTH, i(str(plan, "subcription_duration").replaceAll("\\D.*", "")));
        u.addProperty("subscription_id", i(str(plan, "subscription_id")));
        u.addProperty("subscription_expire", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(until.getTime()));
        return ok();
    }

    private JsonObject couponChecksum(Map<String, String> p) {
        JsonObject u = user(i(s(p, "userid")));
        if (u == null) {
            return fail("userid", "Unknown user");
        }
        if (d(s(p, "TXN_AMOUNT")) <= 0) {
            return fail("TXN_AMOUNT", "The cart is empty");
        }
        return order(u, "coupon", d(s(p, "TXN_AMOUNT")), 0);
    }

    /** Records the purchase of the cart ("data") paid by ORDERID, with its redeems and cashback. */
    private JsonObject buyCoupons(Map<String, String> p) {
        JsonObject u = user(i(s(p, "userid")));
        JsonObject order = paidOrder(p, u, "coupon");
        if (order.has("errors")) {
            return order;
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(s(p, "data")).getAsJsonArray();
        } catch (RuntimeException e) {
            items = new JsonArray();
        }
        if (items.size() == 0) {
            order.addProperty("status", "created");
            return fail("data", "The cart is empty");
        }
        double redeemCashback = 0;
        double redeemSuperCash = 0;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject c = find("coupons", "id_coupon", i(str(item, "coupon_id")));
            int quantity = i(str(item, "quantity"));
            if (c == null || quantity <= 0 || !live(c, new Date())) {
                order.addProperty("status", "created");
                return fail("coupon_id", "A coupon of the cart is no longer sold");
            }
            if (i(str(c, "purchased_quantity")) + quantity > i(str(c, "coupon_quantity"))) {
                order.addProperty("status", "created");
                return fail("coupon_id", str(c, "name") + " is sold out");
            }
            redeemCashback += num(item, "user_cashback");
            redeemSuperCash += num(item, "user_supercashback");
        }
        if (redeemCashback > num(u, "cashback") + 0.005 || redeemSuperCash > num(u, "super_cash") + 0.005) {
            order.addProperty("status", "created");
            return fail("data", "Not enough cashback or super cash");
        }
        add(u, "cashback", -redeemCashback);
        add(u, "super_cash", -redeemSuperCash);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("coupon_purchase_id", String.valueOf(nextId("purchases", "coupon_purchase_id")));
        purchase.addProperty("user_id", str(u, "id_user"));
        List<String> ids = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject c = find("coupons", "id_coupon", i(str(item, "coupon_id")));
            int quantity = i(str(item, "quantity"));
            c.addProperty("purchased_quantity", String.valueOf(i(str(c, "purchased_quantity")) + quantity));
            if (str(c, "cashback_check").equals("1")) {
                add(u, "cashback", num(c, "cashback_price") * quantity);
            }
            if (str(c, "supercash_check").equals("1")) {
                add(u, "super_cash", num(c, "supercash_check_value") * quantity);
            }
            JsonObject line = new JsonObject();
            line.addProperty("purchase_details_id", String.valueOf(nextId("purchase_lines", "purchase_details_id")));
            line.addProperty("coupon_purchase_id", str(purchase, "coupon_purchase_id"));
            line.addProperty("coupon_id", str(c, "id_coupon"));
            line.addProperty("quantity", String.valueOf(quantity));
            line.addProperty("price", money(num(item, "price")));
            line.addProperty("is_coupon_applied", "0");
            t("purchase_lines").add(line);
            ids.add(str(c, "id_coupon"));
        }
        purchase.addProperty("coupon_id", String.join(",", ids));
        purchase.addProperty("total_amount", money(num(order, "amount")));
        purchase.addProperty("order_id", str(order, "order_id"));
        purchase.addProperty("purchase_date", now());
        t("purchases").add(purchase);
        return ok();
    }

    private JsonObject referrals(Map<String, String> p) {
        JsonObject u = user(i(s(p, "user_id")));
        if (u == null) {
            return fail("user_id", "Unknown user");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject other : referred(u)) {
            JsonObject row = new JsonObject();
            row.addProperty("referrer_code", str(other, "referrer_code"));
            row.addProperty("reffer_date", str(other, "created_at"));
            row.addProperty("name", str(other, "name"));
            row.addProperty("reffer_by_code", str(u, "referrer_code"));
            row.addProperty("cashback", money(REFERRAL_BONUS));
            rows.add(row);
        }
        JsonObject o = ok();
        o.add("result", rows);
        return o;
    }

    // ---- Payment API (app.model.PaymentApi, Retrofit) ----

    /** Opens an order for the products (coupons) of the JSON body {"a":[{"product_id","b":quantity}]} at their sales price. */
    private JsonObject prepareOrder(Map<String, String> p) {
        JsonArray items;
        try {
            items = JsonParser.parseString(s(p, "json")).getAsJsonObject().getAsJsonArray("a");
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null || items.size() == 0) {
            return fail("a", "The order is empty");
        }
        double amount = 0;
        for (JsonElement element : items) {
            JsonObject c = find("coupons", "id_coupon", i(str(element.getAsJsonObject(), "product_id")));
            int quantity = i(str(element.getAsJsonObject(), "b"));
            if (c == null || quantity <= 0) {
                return fail("product_id", "Unknown product or quantity");
            }
            amount += num(c, "sales_price") * quantity;
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.format(Locale.US, "ORD%06d", t("orders").size() + 1));
        order.addProperty("kind", "product");
        order.addProperty("amount", amount);
        order.addProperty("status", "created");
        order.addProperty("created_at", now());
        t("orders").add(order);
        JsonObject o = ok();
        o.addProperty("order_gateway_id", str(order, "order_id"));
        o.addProperty("amount", money(amount));
        return o;
    }

    /** The checksum ("text") over the gateway parameters of an open order; TXN_AMOUNT must be its amount. */
    private JsonObject gatewayChecksum(Map<String, String> p) {
        JsonObject order = orderById(s(p, "ORDER_ID"));
        if (order == null || !str(order, "status").equals("created")) {
            return fail("ORDER_ID", "Unknown order");
        }
        if (Math.abs(d(s(p, "TXN_AMOUNT")) - num(order, "amount")) > 0.005) {
            return fail("TXN_AMOUNT", "The amount is not the order's");
        }
        StringBuilder text = new StringBuilder();
        for (String value : new java.util.TreeMap<>(p).values()) {
            text.append(value).append('|');
        }
        JsonObject o = ok();
        o.addProperty("text", sha256(text + CHECKSUM_KEY));
        return o;
    }

    /** The status of an order ("created", "paid", "failed") under "a". */
    private JsonObject gatewayStatus(Map<String, String> p) {
        JsonObject order = orderById(s(p, "order_gateway_id"));
        if (order == null) {
            return fail("order_gateway_id", "Unknown order");
        }
        JsonObject o = ok();
        o.addProperty("a", str(order, "status"));
        return o;
    }

    private JsonObject orderById(String orderId) {
        for (JsonObject o : t("orders")) {
            if (str(o, "order_id").equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    // ---- Shared steps ----

    private void sendOtp(JsonObject u, String key, String purpose, int ref) {
        JsonObject otp = new JsonObject();
        otp.addProperty("user_id", str(u, "id_user"));
        otp.addProperty("telephone", str(u, "telephone"));
        otp.addProperty("code", String.valueOf(1000 + random.nextInt(9000)));
        otp.addProperty("purpose", purpose);
        otp.addProperty("ref", ref);
        otp.addProperty("expires", new Date().getTime() + OTP_VALID_MS);
        otps.put(key, otp);
        sms.add(otp);
    }

    private JsonObject order(JsonObject u, String kind, double amount, int ref) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.format(Locale.US, "ORD%06d", t("orders").size() + 1));
        order.addProperty("user_id", str(u, "id_user"));
        order.addProperty("kind", kind);
        order.addProperty("amount", amount);
        order.addProperty("ref", ref);
        order.addProperty("status", "created");
        order.addProperty("created_at", now());
        t("orders").add(order);
        JsonObject o = ok();
        o.addProperty("result", sha256(str(order, "order_id") + "|" + str(u, "id_user") + "|" + money(amount) + "|" + CHECKSUM_KEY));
        o.addProperty("order_id", str(order, "order_id"));
        return o;
    }

    /**
     * The order the gateway reports paid, now marked paid, or a failure answer (with "errors"): the
     * order must be one of ours, of this user and kind, not paid before, and reported TXN_SUCCESS.
     */
    private JsonObject paidOrder(Map<String, String> p, JsonObject u, String... kinds) {
        JsonObject order = null;
        for (JsonObject o : t("orders")) {
            order = str(o, "order_id").equals(s(p, "ORDERID")) ? o : order;
        }
        if (order == null || u == null || i(str(order, "user_id")) != i(str(u, "id_user"))
                || !java.util.Arrays.asList(kinds).contains(str(order, "kind"))) {
            return fail("ORDERID", "Unknown order");
        }
        if (!str(order, "status").equals("created")) {
            return fail("ORDERID", "This order is already closed");
        }
        if (!s(p, "STATUS").equals("TXN_SUCCESS")) {
            order.addProperty("status", "failed");
            return fail("STATUS", "The payment did not go through");
        }
        order.addProperty("status", "paid");
        order.addProperty("txn_id", s(p, "TXNID"));
        order.addProperty("gateway", s(p, "GATEWAYNAME"));
        return order;
    }

    /** Completes a pending scan-to-pay: the redeems are taken, the store's cashback is given. */
    private String completeScan(JsonObject tx) {
        if (tx == null || !str(tx, "transaction_status").equals("0")) {
            return "No payment is waiting";
        }
        JsonObject u = user(i(str(tx, "user_id")));
        JsonObject st = find("stores", "id_store", i(str(tx, "store_id")));
        String storeId = str(st, "id_store");
        double ome = num(tx, "reward_amount");
        if (ome > omeCash(u, i(storeId)) + 0.005 || num(tx, "cashback_redeem_amount") > num(u, "cashback") + 0.005
                || num(tx, "supercash_redeem_amount") > num(u, "super_cash") + 0.005) {
            return "Insufficient balance";
        }
        u.getAsJsonObject("ome_cash").addProperty(storeId, omeCash(u, i(storeId)) - ome);
        add(u, "cashback", -num(tx, "cashback_redeem_amount"));
        add(u, "super_cash", -num(tx, "supercash_redeem_amount"));
        double paid = num(tx, "transaction_amount");
        add(u, "cashback", paid * num(st, "cashback") / 100);
        if (i(str(st, "supercashback_check")) == 1) {
            add(u, "super_cash", paid * num(st, "supercashback") / 100);
        }
        tx.addProperty("transaction_status", "1");
        return null;
    }

    private JsonObject transaction(JsonObject u, JsonObject st, String payMode, String type) {
        JsonObject tx = new JsonObject();
        tx.addProperty("transaction_id", nextId("transactions", "transaction_id"));
        tx.addProperty("user_id", i(str(u, "id_user")));
        tx.addProperty("store_id", st == null ? 0 : i(str(st, "id_store")));
        tx.addProperty("offer_id", "0");
        tx.addProperty("reward_amount", "0.00");
        tx.addProperty("reward_points", "0.00");
        tx.addProperty("pay_mode", payMode);
        tx.addProperty("transaction_type", type);
        tx.addProperty("transaction_date", now());
        tx.addProperty("transaction_status", "0");
        tx.addProperty("name", st == null ? "" : str(st, "name"));
        t("transactions").add(tx);
        return tx;
    }

    // ---- Answers ----

    private JsonObject userJson(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String key : USER_KEYS) {
            o.addProperty(key, str(u, key));
        }
        o.addProperty("id_user", i(str(u, "id_user")));
        o.addProperty("user_wallet_balance", money(num(u, "wallet")));
        o.addProperty("cashback", money(num(u, "cashback")));
        o.addProperty("super_cashback", money(num(u, "super_cash")));
        o.addProperty("super_cash_balance", money(num(u, "super_cash")));
        Date expire = parse(str(u, "subscription_expire"), "yyyy-MM-dd HH:mm:ss");
        boolean subscribed = expire != null && expire.after(new Date());
        o.addProperty("subscriptionStatus", subscribed ? 1 : 0);
        o.addProperty("subscription_expire", subscribed ? str(u, "subscription_expire") : "");
        o.addProperty("referrer_count", String.valueOf(referred(u).size()));
        o.addProperty("otp_code", active(u) ? 0 : 1);
        o.addProperty("is_online", true);
        o.add("images", JsonParser.parseString(images(str(u, "image"))));
        return o;
    }

    private JsonObject storeJson(JsonObject st, Map<String, String> p) {
        JsonObject o = copy(st, "image");
        o.addProperty("distance", distance(st, p));
        o.addProperty("images", images(str(st, "image")));
        int votes = 0;
        double sum = 0;
        for (JsonObject r : t("reviews")) {
            if (i(str(r, "store_id")) == i(str(st, "id_store"))) {
                votes++;
                sum += num(r, "rate");
            }
        }
        o.addProperty("votes", votes);
        o.addProperty("rating", votes == 0 ? 0 : sum / votes);
        JsonObject c = find("categories", "id_category", i(str(st, "category_id")));
        o.addProperty("category_name", str(c, "name"));
        return o;
    }

    private JsonObject couponJson(JsonObject c, Map<String, String> p) {
        JsonObject st = find("stores", "id_store", i(str(c, "store_id")));
        JsonObject o = copy(c, "image");
        o.addProperty("store_name", str(st, "name"));
        o.addProperty("latitude", num(st, "latitude"));
        o.addProperty("longitude", num(st, "longitude"));
        o.addProperty("distance", st == null ? 0 : distance(st, p));
        o.addProperty("images", images(str(c, "image")));
        return o;
    }

    private JsonObject offerJson(JsonObject offer, int userId, Map<String, String> p) {
        JsonObject o = couponJson(offer, p);
        o.add("currency", JsonParser.parseString(
                "{\"id\":1,\"code\":\"INR\",\"symbol\":\"Rs\",\"name\":\"Indian Rupee\",\"format\":1,\"rate\":1}"));
        int likes = 0;
        int dislikes = 0;
        for (JsonObject like : t("likes")) {
            if (i(str(like, "offer_id")) == i(str(offer, "id_offer"))) {
                likes += str(like, "like_dislike_status").equals("1") ? 1 : 0;
                dislikes += str(like, "like_dislike_status").equals("2") ? 1 : 0;
            }
        }
        o.addProperty("like_count", String.valueOf(likes));
        o.addProperty("dislike_count", String.valueOf(dislikes));
        o.addProperty("like_dislike_status", vote(offer, userId));
        return o;
    }

    /** An image set as the parsers read it: a JSON string {"0":{"url":...}}; empty without an image. */
    private String images(String name) {
        JsonObject set = new JsonObject();
        if (!name.isEmpty()) {
            JsonObject image = new JsonObject();
            image.addProperty("name", name);
            image.addProperty("url", name.startsWith("http") ? name : baseUrl + "/images/" + name);
            set.add("0", image);
        }
        return set.toString();
    }

    private byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private JsonObject withUser(JsonObject u) {
        JsonObject o = ok();
        o.add("result", list(Collections.singletonList(userJson(u))));
        return o;
    }

    private JsonObject page(int success, List<JsonObject> all, Map<String, String> p) {
        int limit = i(s(p, "limit")) > 0 ? i(s(p, "limit")) : 30;
        int from = Math.min(all.size(), (Math.max(1, i(s(p, "page"))) - 1) * limit);
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("count", all.size());
        o.add("result", list(all.subList(from, Math.min(all.size(), from + limit))));
        return o;
    }

    private static JsonObject list(List<JsonObject> items) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < items.size(); n++) {
            o.add(String.valueOf(n), items.get(n));
        }
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        return o;
    }

    private static JsonObject message(int success, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject fail(String field, String text) {
        JsonObject o = message(0, text);
        JsonObject errors = new JsonObject();
        errors.addProperty(field, text);
        o.add("errors", errors);
        return o;
    }

    // ---- State helpers ----

    private List<JsonObject> t(String table) {
        return db.get(table);
    }

    private JsonObject find(String table, String key, int id) {
        for (JsonObject o : t(table)) {
            if (i(str(o, key)) == id) {
                return o;
            }
        }
        return null;
    }

    private int nextId(String table, String key) {
        int max = 0;
        for (JsonObject o : t(table)) {
            max = Math.max(max, i(str(o, key)));
        }
        return max + 1;
    }

    /** The user whose email (any case) or telephone is login. */
    private JsonObject userByLogin(String login) {
        for (JsonObject u : t("users")) {
            if (!login.isEmpty() && (login.equalsIgnoreCase(str(u, "email")) || login.equals(str(u, "telephone")))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userByCode(String code) {
        for (JsonObject u : t("users")) {
            if (!code.isEmpty() && code.equalsIgnoreCase(str(u, "referrer_code"))) {
                return u;
            }
        }
        return null;
    }

    private List<JsonObject> referred(JsonObject u) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject other : t("users")) {
            if (active(other) && !str(u, "referrer_code").isEmpty()
                    && str(u, "referrer_code").equalsIgnoreCase(str(other, "referred_by"))) {
                found.add(other);
            }
        }
        return found;
    }

    private static boolean active(JsonObject u) {
        return str(u, "status").equals("1");
    }

    /** A user id given (> 0) that names no user: the answer's success is -1. */
    private boolean expired(String userId) {
        return i(userId) > 0 && user(i(userId)) == null;
    }

    private double omeCash(JsonObject u, int storeId) {
        JsonObject cash = u.getAsJsonObject("ome_cash");
        return cash != null && cash.has(String.valueOf(storeId)) ? cash.get(String.valueOf(storeId)).getAsDouble() : 0;
    }

    private static void add(JsonObject o, String key, double amount) {
        o.addProperty(key, Math.round((num(o, key) + amount) * 100) / 100.0);
    }

    private String storeName(JsonObject item) {
        return str(find("stores", "id_store", i(str(item, "store_id"))), "name");
    }

    private String vote(JsonObject offer, int userId) {
        for (JsonObject like : t("likes")) {
            if (i(str(like, "offer_id")) == i(str(offer, "id_offer")) && i(str(like, "user_id")) == userId) {
                return str(like, "like_dislike_status");
            }
        }
        return "0";
    }

    /** Started (or not) and not ended at the given time. */
    private static boolean live(JsonObject item, Date at) {
        Date end = parse(str(item, "date_end"), "yyyy-MM-dd HH:mm:ss");
        return end == null || end.after(at);
    }

    private static boolean matches(String search, JsonObject item, String... keys) {
        for (String key : keys) {
            if (str(item, key).toLowerCase(Locale.US).contains(search.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    /** The coupon filter chips of the app's lists. Sorting chips (POPULAR, MAX ...) match all. */
    private static boolean chipMatches(JsonObject c, String chip) {
        String name = chip.toUpperCase(Locale.US);
        boolean offer = str(c, "discount_checked").equals("1");
        boolean cashback = str(c, "cashback_check").equals("1");
        double discount = offer ? num(c, "discount_value") : 0;
        if (name.matches("\\d+%OFF")) {
            return offer && discount == d(name.replace("%OFF", ""));
        }
        switch (name) {
            case "UPTO 50%OFF": return offer && discount <= 50;
            case "OFFER+CASHBACK": return offer && cashback;
            case "ONLY OFFER": return offer && !cashback;
            case "ONLY CASHBACK": return cashback && !offer;
            case "REDEEM UNDER RS.500": return num(c, "sales_price") < 500;
            case "REDEEM UNDER RS 1000": return num(c, "sales_price") < 1000;
            default: return true;
        }
    }

    /** Within the request's radius (divided by scale to km) when the request has a position and a radius. */
    private static boolean near(JsonObject item, Map<String, String> p, double scale) {
        double radius = d(s(p, "radius")) / scale;
        return radius <= 0 || !hasPosition(p) || num(item, "distance") <= radius;
    }

    private static boolean hasPosition(Map<String, String> p) {
        return lat(p) != 0 || lng(p) != 0;
    }

    private static double lat(Map<String, String> p) {
        return d(p.containsKey("latitude") ? s(p, "latitude") : s(p, "lat"));
    }

    private static double lng(Map<String, String> p) {
        return d(p.containsKey("longitude") ? s(p, "longitude") : s(p, "lng"));
    }

    /** Kilometres from the request's position, 0 when it has none. */
    private static double distance(JsonObject item, Map<String, String> p) {
        if (!hasPosition(p)) {
            return 0;
        }
        double dLat = Math.toRadians(num(item, "latitude") - lat(p));
        double dLng = Math.toRadians(num(item, "longitude") - lng(p));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat(p)))
                * Math.cos(Math.toRadians(num(item, "latitude"))) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }

    // ---- Values ----

    private static JsonObject copy(JsonObject source, String... without) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            if (!java.util.Arrays.asList(without).contains(entry.getKey())) {
                o.add(entry.getKey(), entry.getValue());
            }
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return d(str(o, key));
    }

    private static String s(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key).trim() : "";
    }

    private static int i(String value) {
        return (int) d(value);
    }

    private static double d(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static Date parse(String value, String format) {
        try {
            return value.length() < format.length() ? null
                    : new SimpleDateFormat(format, Locale.US).parse(value.substring(0, format.length()));
        } catch (ParseException e) {
            return null;
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> p = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
