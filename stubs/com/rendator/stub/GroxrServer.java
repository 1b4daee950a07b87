package com.rendator.stub;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's grocery server, which cannot be had here. A small working HTTP server on
 * loopback (the JDK's com.sun.net.httpserver and Gson) that answers every path the app's network
 * layer calls under "/api/" (ApiUtils.ApiService, the api2 interfaces, the repositories and the
 * request helpers), the place-autocomplete request under "/maps/api/place/autocomplete/json" and
 * the terms page under "/term_condition" (TermAndConditionActivity).
 * Its state lives in memory, seeded at start from stubs/server-seed.json (the file named by the
 * system property groxr.seed, else stubs/server-seed.json under the working directory, else
 * /server-seed.json on the class path). Replies are {"code", "message", "result"} with the HTTP
 * status equal to code: 200, 400 for a missing or bad field, 401 for a bad token or signature,
 * 404 for an unknown record, 405/406 for an order or coupon the rules refuse.
 * Started by main (port from the first argument or the system property groxr.port, default 8765,
 * which is the port of Config.SERVER_URL's default) or by start(port) from tests (0 picks a free
 * port); the app reaches it through Config.SERVER_URL (system property groxr.server).
 */
public final class GroxrServer {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HttpServer server;
    private static GroxrServer state;

    /** Status codes of an order (the app's CommonValues.KEY_STATUS_*). */
    static final int PENDING = 0, PREPARING = 1, DESPATCHED = 2, DELIVERED = 3, REJECTED = 4, CANCELLED = 5,
            WAITING_FOR_REPLACE = 7, REPLACE_ACCEPTED = 8;

    private final JsonObject app;
    private final Map<Integer, JsonObject> areas = new LinkedHashMap<>(), buildings = new LinkedHashMap<>(),
            groceries = new LinkedHashMap<>(), categories = new LinkedHashMap<>(), subCategories = new LinkedHashMap<>(),
            brands = new LinkedHashMap<>(), units = new LinkedHashMap<>(), products = new LinkedHashMap<>(),
            combos = new LinkedHashMap<>(), promotions = new LinkedHashMap<>(), flashSales = new LinkedHashMap<>();
    private final JsonArray cleaning, cutting, places;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>(), addresses = new LinkedHashMap<>(),
            orders = new LinkedHashMap<>(), settings = new HashMap<>();
    private final List<JsonObject> notifications = new ArrayList<>(), cashBacks = new ArrayList<>(),
            points = new ArrayList<>(), contacts = new ArrayList<>(), reports = new ArrayList<>(),
            suggestions = new ArrayList<>(), letUsKnow = new ArrayList<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    private int nextId = 1, nextOrderId = 1001;
    private final long startedAt = System.currentTimeMillis();
    private String baseUrl;

    // ------------------------------------------------------------------ start and stop

    /**
     * Starts the server on 127.0.0.1 at the port (0 for a free one) with a fresh state from the
     * seed, and returns the port it listens on. A server already running is stopped first.
     */
    public static synchronized int start(int port) {
        stop();
        try {
            state = new GroxrServer(readSeed());
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", state::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "groxr-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            int bound = server.getAddress().getPort();
            state.baseUrl = "http://127.0.0.1:" + bound + "/";
            return bound;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the server stand-in on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("groxr.port", 8765);
        int bound = start(port);
        System.out.println("Grocery server stand-in listening on http://127.0.0.1:" + bound + "/");
    }

    /**
     * The grocery's side of the replacement flow: marks lines of an order missing (by product id),
     * as the shop does when it cannot supply them; the app then fetches them and their
     * replacements through order/getReplacementProducts.
     */
    public static void markMissing(int orderId, int... productIds) {
        GroxrServer s = state;
        synchronized (s) {
            JsonObject order = s.orders.get(orderId);
            if (order == null) throw new IllegalArgumentException("No order " + orderId);
            for (int productId : productIds) {
                for (JsonElement e : order.getAsJsonArray("listProduct")) {
                    JsonObject line = e.getAsJsonObject();
                    if (i(line, "product_id") == productId && i(line, "is_delete") == 0) line.addProperty("is_missing", 1);
                }
            }
            order.addProperty("status", WAITING_FOR_REPLACE);
            order.addProperty("updated_at", now());
            realtime(order);
            replacement(order, 0);
            s.notify(i(order, "user_id"), i(order, "grocery_id"), orderId, 3, "Some products of order #" + orderId + " are missing: choose replacements");
        }
    }

    /**
     * The grocery's side of the order flow: moves an order to a status (1 preparing, 2 despatched,
     * 3 delivered, 4 rejected ...), with the times the status screen shows.
     */
    public static void setOrderStatus(int orderId, int status) {
        GroxrServer s = state;
        synchronized (s) {
            JsonObject order = s.orders.get(orderId);
            if (order == null) throw new IllegalArgumentException("No order " + orderId);
            order.addProperty("status", status);
            String now = now();
            if (status == PREPARING) { order.addProperty("order_received_time", now); order.addProperty("is_confirm", 1); }
            if (status == DESPATCHED) { order.addProperty("assigned_to_delivery_boy_time", now); order.addProperty("time_assign", now); }
            if (status == DELIVERED) order.addProperty("deliveried_time", now);
            order.addProperty("updated_at", now);
            realtime(order);
            s.notify(i(order, "user_id"), i(order, "grocery_id"), orderId, 1, "Order #" + orderId + ": " + statusName(status));
        }
    }

    private static JsonObject readSeed() throws IOException {
        String named = System.getProperty("groxr.seed");
        File file = new File(named != null ? named : "stubs/server-seed.json");
        if (file.isFile()) {
            try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        InputStream in = GroxrServer.class.getResourceAsStream("/server-seed.json");
        if (in == null) throw new IOException("No seed: " + file.getAbsolutePath() + " nor /server-seed.json on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private GroxrServer(JsonObject seed) {
        app = seed.getAsJsonObject("app");
        index(seed, "areas", areas);
        index(seed, "buildings", buildings);
        index(seed, "groceries", groceries);
        index(seed, "categories", categories);
        index(seed, "sub_categories", subCategories);
        index(seed, "brands", brands);
        index(seed, "units", units);
        index(seed, "products", products);
        index(seed, "combo_offers", combos);
        index(seed, "promotions", promotions);
        index(seed, "flash_sales", flashSales);
        cleaning = seed.getAsJsonArray("sea_food_cleaning");
        cutting = seed.getAsJsonArray("sea_food_cutting");
        places = seed.getAsJsonArray("places");
        for (JsonObject p : products.values()) if (!p.has("updated_at")) p.addProperty("updated_at", s(p, "created_at"));
        routes();
    }

    private static void index(JsonObject seed, String key, Map<Integer, JsonObject> into) {
        if (!seed.has(key)) return;
        for (JsonElement e : seed.getAsJsonArray(key)) into.put(i(e.getAsJsonObject(), "id"), e.getAsJsonObject());
    }

    private void routes() {
        routes.put("users/loginAndRegisterPhone", this::login);
        routes.put("users/getUserProfile", r -> account(auth(r)));
        routes.put("users/updateProfile", this::updateProfile);
        routes.put("users/uploadPhoto", this::uploadPhoto);
        routes.put("users/getListCashBack", this::cashBack);
        routes.put("users/getAddresses", this::getAddresses);
        routes.put("users/createAddress", r -> saveAddress(r, false));
        routes.put("users/updateAddress", r -> saveAddress(r, true));
        routes.put("users/chooseAddress", this::chooseAddress);
        routes.put("users/changeSupplier", this::changeSupplier);
        routes.put("users/getNotifications", this::getNotifications);
        routes.put("users/deleteAllNotifications", this::deleteAllNotifications);
        routes.put("users/getNotificationSetting", r -> setting(i(auth(r), "id")));
        routes.put("users/updateNotification", this::updateNotification);
        routes.put("users/postContactUs", this::contactUs);
        routes.put("location/autoSearchGrocery", this::autoSearchGrocery);
        routes.put("location/getGroceries", this::getGroceries);
        routes.put("location/sendLetUsKnow", this::sendLetUsKnow);
        routes.put("config/getConfig", r -> r.integer("grocery_id", 0) == 0 ? app.getAsJsonObject("config") : grocery(r.num("grocery_id")).getAsJsonObject("config"));
        routes.put("order/getAllCategories", this::getAllCategories);
        routes.put("order/getAllSubCategory", this::getAllSubCategory);
        routes.put("order/getProductBySubCategory", this::getProducts);
        routes.put("order/getAllProductInCategory", this::getAllProductInCategory);
        routes.put("order/getSearchProductsForGM", this::searchProducts);
        routes.put("order/getComboOffers", this::getComboOffers);
        routes.put("order/getPromotionCodes", this::getPromotionCodes);
        routes.put("order/getCoupon", this::getCoupon);
        routes.put("order/getFavoriteCategory", this::getFavoriteCategory);
        routes.put("order/createOrder", this::createOrder);
        routes.put("order/getAllOrders", this::getAllOrders);
        routes.put("order/getOrderDetails", r -> orderDetails(r, false));
        routes.put("order/getOrderDetailsStatus", r -> orderDetails(r, true));
        routes.put("order/cancelOrder", this::cancelOrder);
        routes.put("order/deleteOrder", this::deleteOrder);
        routes.put("order/getReplacementProducts", this::getReplacementProducts);
        routes.put("order/sendReplacementProducts", this::sendReplacementProducts);
        routes.put("order/reportShop", this::reportShop);
        routes.put("order/submitSuggestion", this::submitSuggestion);
    }

    // ------------------------------------------------------------------ HTTP

    /** A failed request: the HTTP status and code of the reply, and its message. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonElement result;
        final JsonObject extra;

        Fail(int code, String message) {
            this(code, message, null, null);
        }

        Fail(int code, String message, JsonElement result, JsonObject extra) {
            super(message);
            this.code = code;
            this.result = result;
            this.extra = extra;
        }
    }

    /** One request: its query, JSON or form body, multipart text parts and file. */
    static final class Req {
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] file;
        String fileName;

        JsonElement raw(String name) {
            if (body.has(name) && !body.get(name).isJsonNull()) return body.get(name);
            String q = query.get(name);
            return q == null ? null : new JsonPrimitive(q);
        }

        boolean has(String name) {
            return raw(name) != null;
        }

        String str(String name) {
            JsonElement e = raw(name);
            if (e == null) throw new Fail(400, "The field " + name + " is required");
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String str(String name, String fallback) {
            return has(name) ? str(name) : fallback;
        }

        double num(String name) {
            try {
                return Double.parseDouble(str(name).trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "The field " + name + " must be a number");
            }
        }

        int integer(String name, int fallback) {
            return has(name) && !str(name).trim().isEmpty() ? (int) num(name) : fallback;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            Req req = parse(ex);
            JsonObject reply = new JsonObject();
            if (path.endsWith("/place/autocomplete/json")) {
                synchronized (this) {
                    reply = autocomplete(req);
                }
                status = 200;
            } else if (path.equals("/term_condition")) {
                send(ex, 200, "text/html; charset=utf-8", app.get("terms_html").getAsString().getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.startsWith("/uploads/")) {
                synchronized (this) {
                    out = photos.get(path.substring(9));
                }
                if (out == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "image/jpeg", out);
                return;
            } else {
                Function<Req, JsonElement> route = path.startsWith("/api/") ? routes.get(path.substring(5)) : null;
                try {
                    if (route == null) throw new Fail(404, "No such path: " + path);
                    JsonElement result;
                    synchronized (this) {
                        result = route.apply(req);
                    }
                    status = 200;
                    reply.addProperty("code", 200);
                    reply.addProperty("message", "Success");
                    reply.add("result", result == null ? JsonNull.INSTANCE : result);
                } catch (Fail f) {
                    status = f.code;
                    reply.addProperty("code", f.code);
                    reply.addProperty("message", f.getMessage());
                    if (f.result != null) reply.add("result", f.result);
                    if (f.extra != null) for (Map.Entry<String, JsonElement> e : f.extra.entrySet()) reply.add(e.getKey(), e.getValue());
                }
            }
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 500);
            reply.addProperty("message", String.valueOf(e));
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, status, type, out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) formInto(q, req.query);
        byte[] data = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.US);
        if (data.length == 0) return req;
        if (type.startsWith("multipart/")) {
            multipart(data, type, req);
        } else if (type.contains("x-www-form-urlencoded")) {
            Map<String, String> form = new HashMap<>();
            formInto(new String(data, StandardCharsets.UTF_8), form);
            for (Map.Entry<String, String> e : form.entrySet()) req.body.addProperty(e.getKey(), e.getValue());
        } else {
            try {
                JsonElement e = JsonParser.parseString(new String(data, StandardCharsets.UTF_8));
                if (e.isJsonObject()) req.body = e.getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "The body is not JSON");
            }
        }
        return req;
    }

    private static void formInto(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] data, String type, Req req) {
        int b = type.indexOf("boundary=");
        if (b < 0) throw new Fail(400, "Multipart body without a boundary");
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(data, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                req.file = value.getBytes(StandardCharsets.ISO_8859_1);
                req.fileName = file.group(1);
            } else {
                req.body.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ small helpers

    static int i(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? (int) o.get(k).getAsDouble() : 0;
    }

    static double d(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsDouble() : 0;
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return format(new Date());
    }

    static String format(Date date) {
        SimpleDateFormat f = new SimpleDateFormat(TIME, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(date);
    }

    static long time(String s) {
        if (s == null || s.isEmpty()) return 0;
        SimpleDateFormat f = new SimpleDateFormat(TIME, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return f.parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static JsonArray page(List<? extends JsonElement> all, int pageNumber, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(pageNumber, 1) - 1;
        if (pageSize <= 0) pageSize = all.size();
        for (int k = from * pageSize; k < all.size() && k < (from + 1) * pageSize; k++) out.add(all.get(k));
        return out;
    }

    static <T> List<T> where(Iterable<T> items, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T t : items) if (test.test(t)) out.add(t);
        return out;
    }

    private int id() {
        return nextId++;
    }

    private static Set<Integer> ids(String list) {
        Set<Integer> out = new HashSet<>();
        if (list == null) return out;
        for (String part : list.split(",")) {
            try {
                if (!part.trim().isEmpty()) out.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    private static String required(Req r, String name) {
        String v = r.str(name, "").trim();
        if (v.isEmpty()) throw new Fail(400, "The field " + name + " is required");
        return v;
    }

    static String statusName(int status) {
        String[] names = {"pending", "being prepared", "despatched", "delivered", "rejected", "cancelled", "accepted",
                "waiting for replacements", "replacement accepted", "customer not available"};
        return status >= 0 && status < names.length ? names[status] : "status " + status;
    }

    /** Delivered, rejected or cancelled: no longer under way. */
    static boolean finished(JsonObject order) {
        int status = i(order, "status");
        return status == DELIVERED || status == REJECTED || status == CANCELLED;
    }

    // ------------------------------------------------------------------ accounts

    /** The signed-in user named by UserID, whose ApiToken must match the one issued at login. */
    private JsonObject auth(Req r) {
        if (!r.has("UserID") || !r.has("ApiToken")) throw new Fail(401, "UserID and ApiToken are required");
        JsonObject user = users.get(r.integer("UserID", 0));
        if (user == null || !r.str("ApiToken").equals(s(user, "ApiToken"))) throw new Fail(401, "Invalid ApiToken");
        return user;
    }

    private JsonElement login(Req r) {
        String phone = required(r, "phone_number");
        if (!app.get("app_id").getAsString().equals(r.str("app_id", ""))
                || !sign(app.get("api_key").getAsString(), "/api/users/loginAndRegisterPhone").equals(r.str("sign", ""))) {
            throw new Fail(401, "The request signature is not valid");
        }
        JsonObject user = null;
        for (JsonObject u : users.values()) if (phone.equals(s(u, "phone_number"))) user = u;
        String now = now();
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", id());
            user.addProperty("phone_number", phone);
            user.addProperty("name", "");
            user.addProperty("email", "");
            user.addProperty("photo", "");
            user.addProperty("is_admin", 0);
            user.addProperty("is_suspend", 0);
            user.addProperty("created_at", now);
            user.addProperty("main_address_id", 0);
            users.put(i(user, "id"), user);
        }
        if (i(user, "is_suspend") == 1) throw new Fail(403, "This account is suspended");
        user.addProperty("token_firebase", r.str("token_firebase", ""));
        user.addProperty("longitude", r.num("longitude"));
        user.addProperty("latitude", r.num("latitude"));
        user.addProperty("device_type", r.integer("device_type", 0));
        if (r.integer("manage_grocery_building_id", 0) > 0) user.addProperty("manage_grocery_building_id", r.integer("manage_grocery_building_id", 0));
        user.addProperty("updated_at", now);
        byte[] token = new byte[24];
        new SecureRandom().nextBytes(token);
        StringBuilder hex = new StringBuilder();
        for (byte x : token) hex.append(String.format("%02x", x));
        user.addProperty("ApiToken", hex.toString());
        return account(user);
    }

    static String sign(String key, String path) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder out = new StringBuilder();
            for (byte b : mac.doFinal(path.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account as the app stores it, with its cash back, reward money and points. */
    private JsonObject account(JsonObject user) {
        JsonObject a = user.deepCopy();
        int id = i(user, "id");
        double cash = 0, pts = 0, reward = 0;
        for (JsonObject c : cashBacks) if (i(c, "user_id") == id) cash += d(c, "total_cashback");
        for (JsonObject p : points) {
            if (i(p, "user_id") != id) continue;
            pts += d(p, "total_point_reward");
            JsonObject g = groceries.get(i(p, "grocery_id"));
            if (g != null) reward += d(p, "total_point_reward") * d(g.getAsJsonObject("config_reward"), "convert_rate_point_to_aed");
        }
        a.addProperty("cashback", round(cash));
        a.addProperty("reward_point", round(pts));
        a.addProperty("reward", round(reward));
        return a;
    }

    private JsonElement updateProfile(Req r) {
        JsonObject user = auth(r);
        String email = r.str("email", "").trim(), name = r.str("name", "").trim();
        if (email.isEmpty() && name.isEmpty()) throw new Fail(400, "The field name or email is required");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "The email is not valid");
        if (!email.isEmpty()) user.addProperty("email", email);
        if (!name.isEmpty()) user.addProperty("name", name);
        user.addProperty("updated_at", now());
        return account(user);
    }

    private JsonElement uploadPhoto(Req r) {
        JsonObject user = auth(r);
        if (r.file == null || r.file.length == 0) throw new Fail(400, "The part Files is required");
        String name = "user_" + i(user, "id") + "_" + id() + ".jpg";
        photos.put(name, r.file);
        user.addProperty("photo", baseUrl + "uploads/" + name);
        user.addProperty("updated_at", now());
        return new JsonPrimitive(s(user, "photo"));
    }

    private JsonElement cashBack(Req r) {
        int uid = i(auth(r), "id");
        int groceryId = r.integer("grocery_id", 0);
        List<JsonObject> mine = where(cashBacks, c -> i(c, "user_id") == uid && (groceryId == 0 || i(c, "grocery_id") == groceryId));
        mine.sort(Comparator.comparing((JsonObject c) -> i(c, "id")).reversed());
        double total = 0;
        for (JsonObject c : mine) total += d(c, "total_cashback");
        JsonObject out = new JsonObject();
        JsonArray totals = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("totalCashBack", round(total));
        totals.add(t);
        out.add("total_cashback", totals);
        out.add("list_cashback", page(mine, r.integer("page_number", 1), r.integer("page_size", 0)));
        return out;
    }

    // ------------------------------------------------------------------ places, buildings, groceries

    private JsonObject grocery(double id) {
        JsonObject g = groceries.get((int) id);
        if (g == null) throw new Fail(404, "No grocery " + (int) id);
        return g;
    }

    /** The serving link (manage_grocery_building_id) with its grocery and building. */
    private JsonObject[] manage(int manageId) {
        for (JsonObject g : groceries.values()) {
            for (JsonElement e : g.getAsJsonArray("serves")) {
                JsonObject m = e.getAsJsonObject();
                if (i(m, "manage_grocery_building_id") == manageId) return new JsonObject[]{g, m, buildings.get(i(m, "building_id"))};
            }
        }
        return null;
    }

    /** The first link of a grocery serving the building, or null. */
    private JsonObject[] servingBuilding(int buildingId) {
        for (JsonObject g : groceries.values()) {
            for (JsonElement e : g.getAsJsonArray("serves")) {
                JsonObject m = e.getAsJsonObject();
                if (i(m, "building_id") == buildingId) return new JsonObject[]{g, m, buildings.get(buildingId)};
            }
        }
        return null;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** The nearest building that a grocery serves within the seed's distance, or null. */
    private JsonObject nearestServedBuilding(double lat, double lng) {
        JsonObject best = null;
        double bestDistance = d(app, "max_building_distance_m");
        for (JsonObject b : buildings.values()) {
            double m = metres(lat, lng, d(b, "latitude"), d(b, "longitude"));
            if (m <= bestDistance && servingBuilding(i(b, "id")) != null) {
                best = b;
                bestDistance = m;
            }
        }
        return best;
    }

    private JsonObject groceryInfo(JsonObject[] link) {
        JsonObject g = link[0], b = link[2];
        JsonObject info = new JsonObject();
        info.addProperty("manage_grocery_building_id", i(link[1], "manage_grocery_building_id"));
        info.addProperty("name", s(b, "name"));
        info.addProperty("photo", s(g, "photo"));
        info.addProperty("longitude", String.valueOf(d(b, "longitude")));
        info.addProperty("latitude", String.valueOf(d(b, "latitude")));
        info.addProperty("grocery_id", i(g, "id"));
        info.addProperty("grocery_name", s(g, "name"));
        info.addProperty("building_id", i(b, "id"));
        return info;
    }

    private JsonElement autoSearchGrocery(Req r) {
        if (r.has("points")) {
            String[] parts = r.str("points").trim().split("[\\s,]+");
            if (parts.length != 2) throw new Fail(400, "points must be \"latitude longitude\"");
            double lat, lng;
            try {
                lat = Double.parseDouble(parts[0]);
                lng = Double.parseDouble(parts[1]);
            } catch (NumberFormatException e) {
                throw new Fail(400, "points must be \"latitude longitude\"");
            }
            JsonObject b = nearestServedBuilding(lat, lng);
            if (b == null) throw new Fail(404, "No grocery serves this location yet");
            return groceryInfo(servingBuilding(i(b, "id")));
        }
        int areaId = r.integer("area_id", 0);
        if (areaId == 0) throw new Fail(400, "The field points or area_id is required");
        for (JsonObject g : groceries.values()) {
            JsonArray served = new JsonArray();
            JsonObject first = null;
            for (JsonElement e : g.getAsJsonArray("serves")) {
                JsonObject m = e.getAsJsonObject(), b = buildings.get(i(m, "building_id"));
                if (i(b, "area_id") != areaId) continue;
                if (first == null) first = m;
                served.add(building(b));
            }
            if (first == null) continue;
            JsonObject out = new JsonObject();
            out.addProperty("id", i(g, "id"));
            out.addProperty("building_id", i(first, "building_id"));
            out.addProperty("manage_grocery_building_id", i(first, "manage_grocery_building_id"));
            for (String k : new String[]{"name", "email", "phone_number", "description"}) out.addProperty(k, s(g, k));
            out.addProperty("token_firebase", "");
            out.add("building", served);
            return out;
        }
        throw new Fail(404, "No grocery serves area " + areaId);
    }

    private JsonObject building(JsonObject b) {
        JsonObject out = new JsonObject();
        out.addProperty("id", i(b, "id"));
        out.addProperty("name", s(b, "name"));
        JsonObject area = areas.get(i(b, "area_id"));
        out.addProperty("name_area", area == null ? "" : s(area, "name"));
        out.addProperty("latitude", d(b, "latitude"));
        out.addProperty("longitude", d(b, "longitude"));
        return out;
    }

    /** The groceries serving the building, each with its serving link; building 0 lists every grocery once. */
    private JsonElement getGroceries(Req r) {
        int buildingId = r.integer("building_id", 0);
        if (buildingId != 0 && !buildings.containsKey(buildingId)) throw new Fail(404, "No building " + buildingId);
        JsonArray out = new JsonArray();
        for (JsonObject g : groceries.values()) {
            for (JsonElement e : g.getAsJsonArray("serves")) {
                if (buildingId == 0 ? e != g.getAsJsonArray("serves").get(0) : i(e.getAsJsonObject(), "building_id") != buildingId) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", i(g, "id"));
                item.addProperty("name", s(g, "name"));
                item.addProperty("phone_number", s(g, "phone_number"));
                item.addProperty("photo", s(g, "photo"));
                item.addProperty("manage_grocery_building_id", i(e.getAsJsonObject(), "manage_grocery_building_id"));
                out.add(item);
            }
        }
        return out;
    }

    private JsonElement changeSupplier(Req r) {
        JsonObject user = auth(r);
        int manageId = r.integer("manage_grocery_building_id", 0);
        JsonObject[] link = manage(manageId);
        if (link == null) throw new Fail(404, "No grocery serves this building");
        user.addProperty("manage_grocery_building_id", manageId);
        return groceryInfo(link);
    }

    private JsonElement sendLetUsKnow(Req r) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id());
        m.addProperty("name", required(r, "name"));
        String mobile = r.str("mobile", "").trim(), email = r.str("email", "").trim();
        if (mobile.isEmpty() && email.isEmpty()) throw new Fail(400, "The field mobile or email is required");
        m.addProperty("mobile", mobile);
        m.addProperty("email", email);
        for (String k : new String[]{"address", "city_name", "area_name"}) m.addProperty(k, r.str(k, ""));
        m.addProperty("latitude", r.num("latitude"));
        m.addProperty("longitude", r.num("longitude"));
        m.addProperty("created_at", now());
        letUsKnow.add(m);
        return m;
    }

    /**
     * No key parameter is read here, so every request is answered; Google's Place Autocomplete
     * refuses a request without a key with REQUEST_DENIED.
     */
    private JsonObject autocomplete(Req r) {
        String input = r.str("input", "").trim().toLowerCase(Locale.ROOT);
        String country = null;
        String components = r.str("components", "");
        // Only a single country filter is read. Google's components accepts several filters joined
        // by "|", but here such a value is compared whole and matches nothing.
        if (components.startsWith("country:")) country = components.substring(8).toLowerCase(Locale.ROOT);
        JsonArray predictions = new JsonArray();
        // An empty or missing input gives ZERO_RESULTS in this stub, while Google's service
        // answers a missing input with INVALID_REQUEST.
        if (!input.isEmpty()) {
            for (JsonElement e : places) {
                JsonObject p = e.getAsJsonObject();
                String text = s(p, "description").toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : input.split("\\s+")) all &= text.contains(word);
                if (!all || (country != null && !country.equals(s(p, "country") == null ? "ae" : s(p, "country")))) continue;
                JsonObject out = new JsonObject();
                out.addProperty("description", s(p, "description"));
                out.addProperty("reference", s(p, "reference"));
                out.addProperty("place_id", s(p, "reference"));
                predictions.add(out);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("predictions", predictions);
        reply.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        return reply;
    }

    // ------------------------------------------------------------------ addresses

    private JsonElement getAddresses(Req r) {
        JsonObject user = auth(r);
        JsonArray out = new JsonArray();
        for (JsonObject a : addresses.values()) {
            if (i(a, "user_id") != i(user, "id")) continue;
            JsonObject copy = a.deepCopy();
            copy.addProperty("isCheck", i(a, "id") == i(user, "main_address_id"));
            out.add(copy);
        }
        return out;
    }

    /**
     * Creates or updates an address from either body the app sends: CreateAddressDelivery (points,
     * manage_grocery_building_id, apartment or villa) or Create/UpdateAddressRequest (building_id).
     */
    private JsonElement saveAddress(Req r, boolean update) {
        JsonObject user = auth(r);
        JsonObject a;
        String now = now();
        if (update) {
            int id = r.integer("delivery_address_id", 0);
            if (id == 0) throw new Fail(400, "The field delivery_address_id is required");
            a = addresses.get(id);
            if (a == null || i(a, "user_id") != i(user, "id")) throw new Fail(404, "No address " + id);
        } else {
            a = new JsonObject();
            a.addProperty("id", id());
            a.addProperty("user_id", i(user, "id"));
            a.addProperty("created_at", now);
        }
        a.addProperty("name", required(r, "name"));
        a.addProperty("phone_number", required(r, "phone_number"));
        for (String k : new String[]{"email", "instruction", "apartment", "villa_name_number", "door_no"}) a.addProperty(k, r.str(k, ""));
        JsonObject[] link = null;
        if (r.integer("building_id", 0) > 0) {
            JsonObject b = buildings.get(r.integer("building_id", 0));
            if (b == null) throw new Fail(404, "No building " + r.integer("building_id", 0));
            JsonObject[] current = manage(i(user, "manage_grocery_building_id"));
            link = current != null && i(current[2], "id") == i(b, "id") ? current : servingBuilding(i(b, "id"));
            if (link == null) throw new Fail(404, "No grocery serves " + s(b, "name"));
        } else if (r.integer("manage_grocery_building_id", 0) > 0) {
            link = manage(r.integer("manage_grocery_building_id", 0));
            if (link == null) throw new Fail(404, "No grocery serves this building");
        } else if (r.has("latitude") && r.has("longitude")) {
            JsonObject b = nearestServedBuilding(r.num("latitude"), r.num("longitude"));
            if (b == null) throw new Fail(404, "No grocery serves this location yet");
            link = servingBuilding(i(b, "id"));
        }
        if (link == null) throw new Fail(400, "The field building_id, manage_grocery_building_id or latitude and longitude is required");
        JsonObject b = link[2];
        JsonObject area = areas.get(i(b, "area_id"));
        a.addProperty("building_id", i(b, "id"));
        a.addProperty("manage_grocery_building_id", i(link[1], "manage_grocery_building_id"));
        a.addProperty("grocery_id", i(link[0], "id"));
        a.addProperty("building_name", r.has("building_name") && !r.str("building_name").isEmpty() ? r.str("building_name") : s(b, "name"));
        a.addProperty("city", r.has("city") && !r.str("city").isEmpty() ? r.str("city") : s(b, "city"));
        a.addProperty("area", r.has("area") && !r.str("area").isEmpty() ? r.str("area") : area == null ? "" : s(area, "name"));
        a.addProperty("latitude", r.has("latitude") && r.num("latitude") != 0 ? r.num("latitude") : d(b, "latitude"));
        a.addProperty("longitude", r.has("longitude") && r.num("longitude") != 0 ? r.num("longitude") : d(b, "longitude"));
        a.addProperty("is_apartment", r.integer("is_apartment", s(a, "villa_name_number").isEmpty() ? 1 : 0));
        a.addProperty("updated_at", now);
        addresses.put(i(a, "id"), a);
        if (i(user, "main_address_id") == 0) user.addProperty("main_address_id", i(a, "id"));
        return a;
    }

    private JsonElement chooseAddress(Req r) {
        JsonObject user = auth(r);
        int id = r.integer("delivery_address_id", 0);
        JsonObject a = addresses.get(id);
        if (a == null || i(a, "user_id") != i(user, "id")) throw new Fail(404, "No address " + id);
        JsonObject[] link = manage(i(a, "manage_grocery_building_id"));
        if (link == null) throw new Fail(404, "No grocery serves this address");
        user.addProperty("main_address_id", id);
        user.addProperty("manage_grocery_building_id", i(a, "manage_grocery_building_id"));
        return groceryInfo(link);
    }

    /** The text of an address as the delivery screens show it. */
    private String addressText(JsonObject a) {
        if (a == null) return "";
        StringBuilder out = new StringBuilder();
        if (s(a, "villa_name_number") != null && !s(a, "villa_name_number").isEmpty()) out.append("Villa ").append(s(a, "villa_name_number"));
        else out.append("Apt ").append(s(a, "apartment")).append(", ").append(s(a, "building_name"));
        out.append(", ").append(s(a, "area")).append(", ").append(s(a, "city"));
        return out.toString();
    }

    // ------------------------------------------------------------------ notifications and messages

    private void notify(int userId, int groceryId, int orderId, int type, String text) {
        String now = now();
        JsonObject n = new JsonObject();
        n.addProperty("id", id());
        n.addProperty("user_id", String.valueOf(userId));
        n.addProperty("product_id", 0);
        n.addProperty("contents", text);
        n.addProperty("status", 0);
        n.addProperty("created_at", now);
        n.addProperty("updated_at", now);
        n.addProperty("photoProduct", "");
        n.addProperty("photo", groceries.containsKey(groceryId) ? s(groceries.get(groceryId), "photo") : "");
        n.addProperty("notification_type", type);
        n.addProperty("grocery_id", groceryId);
        n.addProperty("topic_name", "");
        n.addProperty("order_id", orderId);
        n.addProperty("notification_owner", 1);
        n.addProperty("list_remove", "");
        notifications.add(n);
    }

    /**
     * Writes the order's entry under /orders/grocery/<grocery>/order/<order id> in the realtime
     * database of this process, as the app's realtimeModel.OrderModel reads it; the status screen
     * reloads the order when it changes. Run alone, without Android's classes, there is none.
     */
    private static void realtime(JsonObject o) {
        Map<String, Object> entry = new LinkedHashMap<>();
        for (String k : new String[]{"delivery_charge", "order_type", "total_money", "status", "promotion_id", "note", "user_id"}) {
            entry.put(k, GSON.fromJson(o.get(k), Object.class));
        }
        write("/orders/grocery/" + i(o, "grocery_id") + "/order/" + i(o, "id"), entry);
    }

    /**
     * Writes the order's entry under /replacement/grocery/<grocery>/user_ids/<user>/order_ids/<order id>,
     * as realtimeModel.ReplaceRealTime reads it; the main screen offers the replacement dialog
     * while is_replaced is 0.
     */
    private static void replacement(JsonObject o, int replaced) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("is_replaced", replaced);
        entry.put("is_cancel", 0);
        write("/replacement/grocery/" + i(o, "grocery_id") + "/user_ids/" + i(o, "user_id") + "/order_ids/" + i(o, "id"), entry);
    }

    private static void write(String path, Object value) {
        try {
            FirebaseDatabase.getInstance().getReference(path).setValue(value);
        } catch (NoClassDefFoundError e) {
            // running alone: no realtime database
        }
    }

    private JsonElement getNotifications(Req r) {
        String uid = String.valueOf(i(auth(r), "id"));
        int groceryId = r.integer("grocery_id", 0);
        List<JsonObject> mine = where(notifications, n -> uid.equals(s(n, "user_id")) && (groceryId == 0 || i(n, "grocery_id") == groceryId));
        mine.sort(Comparator.comparing((JsonObject n) -> i(n, "id")).reversed());
        return page(mine, r.integer("page_number", 1), r.integer("page_size", 0));
    }

    private JsonElement deleteAllNotifications(Req r) {
        String uid = String.valueOf(i(auth(r), "id"));
        notifications.removeIf(n -> uid.equals(s(n, "user_id")));
        return null;
    }

    /** The user's notification settings; all on until changed. */
    private JsonObject setting(int userId) {
        return settings.computeIfAbsent(userId, k -> {
            JsonObject s = new JsonObject();
            s.addProperty("id", id());
            s.addProperty("user_id", userId);
            s.addProperty("product_offer", 1);
            s.addProperty("splash_sale", 1);
            s.addProperty("new_stock_avaiable", 1);
            s.addProperty("created_at", now());
            s.addProperty("updated_at", now());
            return s;
        });
    }

    private JsonElement updateNotification(Req r) {
        JsonObject set = setting(i(auth(r), "id"));
        for (String k : new String[]{"product_offer", "splash_sale", "new_stock_avaiable"}) {
            int v = (int) r.num(k);
            if (v != 0 && v != 1) throw new Fail(400, "The field " + k + " must be 0 or 1");
            set.addProperty(k, v);
        }
        set.addProperty("updated_at", now());
        return set;
    }

    private JsonObject message(Req r, JsonObject user, List<JsonObject> into, String... fields) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id());
        m.addProperty("user_id", i(user, "id"));
        for (String k : fields) m.addProperty(k, r.str(k, ""));
        m.addProperty("created_at", now());
        into.add(m);
        return m;
    }

    private JsonElement contactUs(Req r) {
        JsonObject user = auth(r);
        required(r, "comments");
        if (r.str("phone", "").trim().isEmpty() && r.str("mobile", "").trim().isEmpty() && r.str("email", "").trim().isEmpty()) {
            throw new Fail(400, "The field phone, mobile or email is required");
        }
        return message(r, user, contacts, "first_name", "phone", "mobile", "email", "comments");
    }

    private JsonElement reportShop(Req r) {
        JsonObject user = auth(r);
        grocery(r.num("grocery_id"));
        int type = r.integer("type_report_id", 0);
        boolean known = false;
        for (JsonElement e : app.getAsJsonArray("report_types")) known |= e.getAsInt() == type;
        if (!known) throw new Fail(400, "Unknown type_report_id " + type);
        return message(r, user, reports, "grocery_id", "type_report_id", "content");
    }

    private JsonElement submitSuggestion(Req r) {
        JsonObject user = auth(r);
        required(r, "lsSuggestionProduct");
        return message(r, user, suggestions, "lsSuggestionProduct");
    }

    // ------------------------------------------------------------------ catalogue

    private boolean sells(JsonObject g, JsonObject p) {
        return p.getAsJsonObject("stock").has(String.valueOf(i(g, "id")));
    }

    private double stock(int groceryId, JsonObject p) {
        return d(p.getAsJsonObject("stock"), String.valueOf(groceryId));
    }

    private void takeStock(int groceryId, JsonObject p, double amount) {
        JsonObject stock = p.getAsJsonObject("stock");
        stock.addProperty(String.valueOf(groceryId), round(stock(groceryId, p) - amount));
        p.addProperty("updated_at", now());
    }

    private int categoryOf(JsonObject p) {
        JsonObject sc = subCategories.get(i(p, "sub_category_id"));
        return sc == null ? 0 : i(sc, "category_id");
    }

    /** The running flash sale of a grocery and the minutes it has left, or null. */
    private JsonObject flashSale(int groceryId) {
        for (JsonObject f : flashSales.values()) {
            if (i(f, "grocery_id") != groceryId) continue;
            long left = startedAt + i(f, "duration_min") * 60000L - System.currentTimeMillis();
            if (left > 0) return f;
        }
        return null;
    }

    private boolean inFlashSale(int groceryId, JsonObject p) {
        return i(p, "flash_sale") == 1 && flashSale(groceryId) != null;
    }

    /** The price of one main unit that an order line of this type pays. */
    private double unitPrice(int groceryId, JsonObject p, int type) {
        double price = d(p, "price");
        boolean offer = d(p, "offer_percent") > 0 && (type == 1 || type == 5);
        if (type == 5 && !inFlashSale(groceryId, p)) throw new Fail(406, "The flash sale of " + s(p, "name") + " has ended");
        return round(offer ? price * (100 - d(p, "offer_percent")) / 100 : price);
    }

    private JsonObject unit(JsonObject p, int unitProductId) {
        for (JsonElement e : p.getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject();
            if (i(u, "id") == unitProductId || unitProductId == 0 && i(u, "main_unit") == 1) return u;
        }
        return null;
    }

    private JsonArray lsUnit(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("units")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            JsonObject kind = units.get(i(u, "unit_id"));
            u.addProperty("product_id", i(p, "id"));
            u.addProperty("nameUnit", kind == null ? "" : s(kind, "nameUnit"));
            u.addProperty("desUnit", kind == null ? "" : s(kind, "desUnit"));
            u.addProperty("created_at", s(p, "created_at"));
            u.addProperty("updated_at", s(p, "updated_at"));
            out.add(u);
        }
        return out;
    }

    /** A product as the app's ProductModel reads it, priced for the grocery. */
    private JsonObject product(int groceryId, JsonObject p) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "name", "product_code", "universal_barcode", "photo", "description", "price", "sub_category_id",
                "brand_id", "label", "created_at", "updated_at", "size", "rating"}) {
            if (p.has(k)) out.add(k, p.get(k));
        }
        boolean flash = inFlashSale(groceryId, p);
        double percent = d(p, "offer_percent");
        out.addProperty("priceVisible", d(p, "price"));
        out.addProperty("offer_percent", (int) percent);
        out.addProperty("isOffer", percent > 0 ? 1 : 0);
        out.addProperty("offerPrice", round(d(p, "price") * (100 - percent) / 100));
        out.addProperty("cashBackPrice", d(p, "cashback"));
        out.addProperty("isCashBack", d(p, "cashback") > 0 ? 1 : 0);
        out.addProperty("order_limit_type", i(p, "order_limit_type"));
        out.addProperty("offer_quantity", i(p, "offer_quantity"));
        out.addProperty("is_killer_deal", i(p, "is_killer_deal"));
        out.addProperty("is_sea_food", i(p, "is_sea_food"));
        out.addProperty("is_active", 1);
        out.addProperty("currency_id", 1);
        out.addProperty("stock", stock(groceryId, p));
        JsonObject fs = flash ? flashSale(groceryId) : null;
        out.addProperty("flash_sale_id", fs == null ? 0 : i(fs, "id"));
        out.addProperty("flash_sale_time", fs == null ? 0
                : (int) Math.max(0, (startedAt + i(fs, "duration_min") * 60000L - System.currentTimeMillis()) / 60000));
        JsonArray ls = lsUnit(p);
        out.add("lsUnit", ls);
        JsonObject main = unit(p, 0);
        out.addProperty("unitId", main == null ? 0 : i(main, "id"));
        if (i(p, "is_sea_food") == 1) {
            JsonObject options = new JsonObject();
            options.add("sea_food_cleaning", cleaning.deepCopy());
            options.add("sea_food_cutting", cutting.deepCopy());
            out.add("sea_food_options", options);
        }
        return out;
    }

    /** Products the user has ordered at the grocery (orders not cancelled). */
    private Set<Integer> orderedProducts(int userId, int groceryId) {
        Set<Integer> out = new HashSet<>();
        for (JsonObject o : orders.values()) {
            if (i(o, "user_id") != userId || i(o, "grocery_id") != groceryId || i(o, "status") == CANCELLED || i(o, "status") == REJECTED) continue;
            for (JsonElement e : o.getAsJsonArray("listProduct")) out.add(i(e.getAsJsonObject(), "product_id"));
        }
        return out;
    }

    /**
     * Products of a grocery: type 0 all, 1 on offer, 2 with cash back, 3 (or a flash_sale_id) in
     * the running flash sale; narrowed by category, sub-category, text, the user's own products
     * (customer_show 1) and, with filter 1, brands, sizes, price range and type_show (0 newest
     * first, 1 in stock, 2 on sale, 3 all); then paged.
     */
    private JsonElement getProducts(Req r) {
        JsonObject g = grocery(r.num("grocery_id"));
        int gid = i(g, "id");
        int type = r.integer("type", 0);
        int flashId = r.integer("flash_sale_id", 0);
        int categoryId = r.integer("category_id", 0), subCategoryId = r.integer("sub_category_id", 0);
        String text = r.str("text_search", "").trim().toLowerCase(Locale.ROOT);
        Set<Integer> mine = r.integer("customer_show", 0) == 1 ? orderedProducts(r.integer("user_id", 0), gid) : null;
        boolean filter = r.integer("filter", 0) == 1;
        Set<Integer> brandIds = ids(r.str("list_brand_id", "")), sizeIds = ids(r.str("list_size_id", ""));
        double min = r.integer("min_price", 0), max = r.integer("max_price", 0);
        int show = r.integer("type_show", 3);
        if (flashId > 0) {
            JsonObject fs = flashSales.get(flashId);
            if (fs == null || i(fs, "grocery_id") != gid) throw new Fail(404, "No flash sale " + flashId);
            type = 3;
        }
        final int kind = type;
        List<JsonObject> found = where(products.values(), p -> {
            if (!sells(g, p)) return false;
            if (kind == 1 && d(p, "offer_percent") <= 0) return false;
            if (kind == 2 && d(p, "cashback") <= 0) return false;
            if (kind == 3 && !inFlashSale(gid, p)) return false;
            if (subCategoryId != 0 && i(p, "sub_category_id") != subCategoryId) return false;
            if (subCategoryId == 0 && categoryId != 0 && categoryOf(p) != categoryId) return false;
            if (mine != null && !mine.contains(i(p, "id"))) return false;
            if (!text.isEmpty() && !(s(p, "name") + " " + s(p, "description") + " " + s(p, "product_code") + " " + s(p, "universal_barcode"))
                    .toLowerCase(Locale.ROOT).contains(text)) return false;
            if (filter) {
                double price = d(p, "offer_percent") > 0 ? d(p, "price") * (100 - d(p, "offer_percent")) / 100 : d(p, "price");
                if (!brandIds.isEmpty() && !brandIds.contains(i(p, "brand_id"))) return false;
                if (!sizeIds.isEmpty() && !sizeIds.contains(i(p, "size"))) return false;
                if (price < min || max > 0 && price > max) return false;
                if (show == 1 && stock(gid, p) <= 0) return false;
                if (show == 2 && d(p, "offer_percent") <= 0) return false;
            }
            return true;
        });
        if (filter && show == 0) found.sort(Comparator.comparing((JsonObject p) -> s(p, "created_at")).reversed());
        else found.sort(Comparator.comparing((JsonObject p) -> i(p, "sub_category_id")).thenComparing(p -> s(p, "name")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : found) out.add(product(gid, p));
        return page(out, r.integer("page_number", 1), r.integer("page_size", 0));
    }

    /** The grocery's products for the device's search index; is_update 1 gives those changed since updated_time. */
    private JsonElement getAllProductInCategory(Req r) {
        JsonObject g = grocery(r.num("grocery_id"));
        long since = r.integer("is_update", 0) == 1 ? time(r.str("updated_time", "")) : 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (!sells(g, p) || time(s(p, "updated_at")) < since) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", i(p, "id"));
            item.addProperty("name", s(p, "name"));
            item.addProperty("universal_barcode", s(p, "universal_barcode"));
            item.addProperty("sub_category_id", i(p, "sub_category_id"));
            out.add(item);
        }
        return page(out, r.integer("page_number", 1), r.integer("page_size", 0));
    }

    /** Products matching the text (name or barcode), grouped by category with their sub-category names. */
    private JsonElement searchProducts(Req r) {
        JsonObject g = grocery(r.num("grocery_id"));
        String text = r.str("text_search", "").trim().toLowerCase(Locale.ROOT);
        int subCategoryId = r.integer("sub_category_id", 0);
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject p : products.values()) {
            if (!sells(g, p) || subCategoryId != 0 && i(p, "sub_category_id") != subCategoryId) continue;
            if (!text.isEmpty() && !(s(p, "name") + " " + s(p, "universal_barcode")).toLowerCase(Locale.ROOT).contains(text)) continue;
            JsonObject cat = categories.get(categoryOf(p));
            JsonObject group = groups.computeIfAbsent(i(cat, "id"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", i(cat, "id"));
                o.addProperty("name", s(cat, "name"));
                o.addProperty("description", s(cat, "description"));
                o.addProperty("sub_category_names", "");
                o.add("list_products", new JsonArray());
                return o;
            });
            String sub = s(subCategories.get(i(p, "sub_category_id")), "name");
            String names = s(group, "sub_category_names");
            if (!(", " + names + ",").contains(", " + sub + ",")) group.addProperty("sub_category_names", names.isEmpty() ? sub : names + ", " + sub);
            group.getAsJsonArray("list_products").add(product(i(g, "id"), p));
        }
        JsonArray out = new JsonArray();
        for (JsonObject group : groups.values()) out.add(group);
        return out;
    }

    private List<JsonObject> activeCombos(int groceryId) {
        long now = System.currentTimeMillis();
        return where(combos.values(), c -> i(c, "grocery_id") == groceryId && time(s(c, "start_date")) <= now && time(s(c, "end_date")) >= now
                && i(c, "quantity_bought") < i(c, "quantity"));
    }

    /** The grocery's combo offers that are running and not sold out, as the combo cards read them. */
    private JsonElement getComboOffers(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : activeCombos(i(grocery(r.num("grocery_id")), "id"))) out.add(comboLine(c, 0));
        return out;
    }

    /** Categories with products at the grocery (type 0), with offers (1) or with cash back (2), and the offer counts. */
    private JsonElement getAllCategories(Req r) {
        JsonObject g = grocery(r.num("grocery_id"));
        int gid = i(g, "id");
        int type = r.integer("type", 0);
        int offers = 0, cashBack = 0;
        JsonArray list = new JsonArray();
        for (JsonObject c : categories.values()) {
            int count = 0, countOffer = 0, countCash = 0;
            for (JsonObject p : products.values()) {
                if (!sells(g, p) || categoryOf(p) != i(c, "id")) continue;
                count++;
                if (d(p, "offer_percent") > 0) countOffer++;
                if (d(p, "cashback") > 0) countCash++;
            }
            offers += countOffer;
            cashBack += countCash;
            if (count == 0 || type == 1 && countOffer == 0 || type == 2 && countCash == 0) continue;
            JsonObject out = c.deepCopy();
            out.addProperty("is_active", 1);
            out.addProperty("countOffer", type == 2 ? countCash : countOffer);
            out.addProperty("number_favorite", 0);
            list.add(out);
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("countOffer", offers);
        counts.addProperty("countCashBack", cashBack);
        counts.addProperty("countComboOffer", activeCombos(gid).size());
        JsonArray countItem = new JsonArray();
        countItem.add(counts);
        JsonObject out = new JsonObject();
        out.add("countItem", countItem);
        out.add("lsCategory", list);
        return out;
    }

    /** Sub-categories of a category that have products at the grocery, each with the brands found in it. */
    private JsonElement getAllSubCategory(Req r) {
        int categoryId = (int) r.num("category_id");
        if (!categories.containsKey(categoryId)) throw new Fail(404, "No category " + categoryId);
        JsonObject g = grocery(r.num("grocery_id"));
        int type = r.integer("type", 0);
        JsonArray out = new JsonArray();
        for (JsonObject sc : subCategories.values()) {
            if (i(sc, "category_id") != categoryId) continue;
            Map<Integer, JsonObject> found = new LinkedHashMap<>();
            for (JsonObject p : products.values()) {
                if (!sells(g, p) || i(p, "sub_category_id") != i(sc, "id")) continue;
                if (type == 1 && d(p, "offer_percent") <= 0 || type == 2 && d(p, "cashback") <= 0) continue;
                JsonObject b = brands.get(i(p, "brand_id"));
                if (b != null) found.put(i(b, "id"), b);
            }
            if (found.isEmpty()) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", i(sc, "id"));
            item.addProperty("name", s(sc, "name"));
            item.addProperty("category_id", categoryId);
            JsonArray bs = new JsonArray();
            for (JsonObject b : found.values()) bs.add(b.deepCopy());
            item.add("brands", bs);
            out.add(item);
        }
        return out;
    }

    private boolean promotionUsable(JsonObject p) {
        long now = System.currentTimeMillis();
        return time(s(p, "start_date")) <= now && time(s(p, "end_date")) >= now && i(p, "quantity_used") < i(p, "quantity");
    }

    private JsonObject promotion(JsonObject p) {
        JsonObject out = p.deepCopy();
        out.remove("quantity_used");
        JsonArray details = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("promotion_details")) {
            JsonObject d = e.getAsJsonObject().deepCopy(), prod = products.get(i(d, "product_id"));
            JsonObject cat = categories.get(categoryOf(prod));
            d.addProperty("promotion_id", i(p, "id"));
            d.addProperty("product_name", s(prod, "name"));
            d.addProperty("product_photo", s(prod, "photo"));
            d.addProperty("product_code", s(prod, "product_code"));
            d.addProperty("product_description", s(prod, "description"));
            d.addProperty("product_price", d(prod, "price"));
            d.addProperty("category_id", i(cat, "id"));
            d.addProperty("category_name", s(cat, "name"));
            d.addProperty("category_description", s(cat, "description"));
            d.addProperty("category_photo", s(cat, "photo"));
            details.add(d);
        }
        out.add("promotion_details", details);
        return out;
    }

    private JsonElement getPromotionCodes(Req r) {
        int gid = i(grocery(r.num("grocery_id")), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : promotions.values()) if (i(p, "grocery_id") == gid && promotionUsable(p)) out.add(promotion(p));
        return page(out, r.integer("page_number", 1), r.integer("page_size", 0));
    }

    /** The promotion a code names, or the refusal the order and coupon screens show. */
    private JsonObject checkPromotion(String code, int promotionId, int groceryId, double bill) {
        JsonObject found = null;
        for (JsonObject p : promotions.values()) {
            if (code != null && !code.isEmpty() ? code.equalsIgnoreCase(s(p, "promotion_code")) : i(p, "id") == promotionId) found = p;
        }
        if (found == null) throw new Fail(404, "The promotion code is not valid");
        if (groceryId != 0 && i(found, "grocery_id") != groceryId) throw new Fail(406, "This code is not valid at this grocery");
        if (!promotionUsable(found)) throw new Fail(406, "The promotion code has expired");
        double valid = Double.parseDouble(s(found, "money_valid"));
        if (bill < valid) {
            JsonObject error = new JsonObject();
            error.addProperty("content", "The bill must be at least AED " + s(found, "money_valid") + " to use " + s(found, "promotion_code"));
            JsonObject extra = new JsonObject();
            extra.add("promotion_errors", error);
            throw new Fail(405, "The condition of the promotion is not met", null, extra);
        }
        return found;
    }

    private JsonElement getCoupon(Req r) {
        auth(r);
        String code = required(r, "code");
        double bill = 0;
        int groceryId = 0;
        JsonElement list;
        try {
            list = JsonParser.parseString(r.str("list_product", "[]"));
        } catch (RuntimeException e) {
            throw new Fail(400, "list_product must be a JSON array");
        }
        if (!list.isJsonArray()) throw new Fail(400, "list_product must be a JSON array");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (!products.containsKey(i(item, "product_id"))) throw new Fail(404, "No product " + i(item, "product_id"));
            bill += d(item, "product_price");
        }
        for (JsonObject p : promotions.values()) if (code.equalsIgnoreCase(s(p, "promotion_code"))) groceryId = i(p, "grocery_id");
        JsonObject p = checkPromotion(code, 0, groceryId, bill);
        JsonObject out = new JsonObject();
        out.addProperty("promotion_id", i(p, "id"));
        out.addProperty("promotion_type", i(p, "promotion_type"));
        out.addProperty("money_discount", i(p, "promotion_type") == 1 ? Double.parseDouble(s(p, "money_discount")) : 0);
        JsonArray gifts = new JsonArray();
        for (JsonElement e : promotion(p).getAsJsonArray("promotion_details")) {
            JsonObject d = e.getAsJsonObject(), prod = products.get(i(d, "product_id"));
            JsonObject g = d.deepCopy();
            g.addProperty("name", s(prod, "name"));
            g.addProperty("label", s(prod, "label"));
            JsonObject u = unit(prod, i(d, "unit_product_id"));
            g.addProperty("unit_product_id", u == null ? 0 : i(u, "id"));
            g.addProperty("unit_id", u == null ? 0 : i(u, "unit_id"));
            g.addProperty("unit_weight", s(prod, "label"));
            g.add("lsUnit", lsUnit(prod));
            gifts.add(g);
        }
        out.add("product_discount", gifts);
        return out;
    }

    /** Categories of the products the user has ordered at the grocery, with how many of them. */
    private JsonElement getFavoriteCategory(Req r) {
        JsonObject user = auth(r);
        int gid = i(grocery(r.num("grocery_id")), "id");
        Set<Integer> mine = orderedProducts(i(user, "id"), gid);
        JsonArray out = new JsonArray();
        for (JsonObject c : categories.values()) {
            int n = 0;
            for (int pid : mine) if (categoryOf(products.get(pid)) == i(c, "id")) n++;
            if (n == 0) continue;
            JsonObject item = c.deepCopy();
            item.addProperty("is_active", 1);
            item.addProperty("number_favorite", n);
            out.add(item);
        }
        return out;
    }

    // ------------------------------------------------------------------ orders

    private JsonObject cartItem(int id, String content, String type, int productId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("content", content);
        o.addProperty("type", type);
        o.addProperty("product_id", String.valueOf(productId));
        return o;
    }

    /**
     * Prices the lines sent (the grocery's own prices, not the app's), checks stock, combos,
     * promotion, minimum order, redeemed money and a related order, then stores the order, takes
     * the stock, records cash back and points, and answers with the order placed. 404 lists the
     * lines out of stock; 405 (with promotion_errors) a promotion condition not met; 406 any
     * other refusal.
     */
    private JsonElement createOrder(Req r) {
        JsonObject user = auth(r);
        if (!r.body.has("data") || !r.body.get("data").isJsonObject()) throw new Fail(400, "The field data is required");
        JsonObject data = r.body.getAsJsonObject("data");
        JsonObject g = grocery(i(data, "grocery_id"));
        int gid = i(g, "id");
        JsonObject config = g.getAsJsonObject("config");
        int orderType = i(data, "order_type");
        JsonObject address = addresses.get(i(data, "delivery_address_id"));
        if (orderType != 2 && (address == null || i(address, "user_id") != i(user, "id"))) throw new Fail(404, "No delivery address " + i(data, "delivery_address_id"));
        if (!data.has("listProducts") || !data.get("listProducts").isJsonArray()) throw new Fail(400, "The field listProducts is required");
        int orderId = nextOrderId;
        JsonArray lines = new JsonArray(), comboLines = new JsonArray(), outOfStock = new JsonArray();
        Map<Integer, Double> take = new LinkedHashMap<>();
        Map<Integer, Integer> comboTake = new LinkedHashMap<>();
        double subtotal = 0, cashBack = 0;
        for (JsonElement e : data.getAsJsonArray("listProducts")) {
            if (e == null || e.isJsonNull()) continue;
            JsonObject in = e.getAsJsonObject();
            int type = i(in, "type"), quantity = i(in, "quantity");
            if (quantity <= 0) continue;
            if (type == 3) {
                JsonObject c = combos.get(i(in, "combo_id"));
                if (c == null || i(c, "grocery_id") != gid) throw new Fail(404, "No combo offer " + i(in, "combo_id"));
                comboTake.merge(i(c, "id"), quantity, Integer::sum);
                if (!activeCombos(gid).contains(c) || i(c, "quantity_bought") + comboTake.get(i(c, "id")) > i(c, "quantity")) {
                    outOfStock.add(cartItem(i(c, "id"), s(c, "nameComboOffer") + " is sold out", "combo", 0));
                }
                for (JsonElement ie : c.getAsJsonArray("items")) {
                    JsonObject item = ie.getAsJsonObject(), p = products.get(i(item, "product_id"));
                    JsonObject u = unit(p, i(item, "unit_product_id"));
                    take.merge(i(p, "id"), (double) quantity * i(item, "quantity") * d(u, "scaleUnit") * d(u, "number_unit"), Double::sum);
                }
                JsonObject line = comboLine(c, quantity);
                comboLines.add(line);
                subtotal += d(c, "combo_price") * quantity;
                continue;
            }
            JsonObject p = products.get(i(in, "product_id"));
            if (p == null || !sells(g, p)) throw new Fail(404, "No product " + i(in, "product_id") + " at this grocery");
            JsonObject u = unit(p, i(in, "unit_product_id"));
            if (u == null) throw new Fail(400, "Product " + i(p, "id") + " has no unit " + i(in, "unit_product_id"));
            double amount = quantity * d(u, "scaleUnit") * d(u, "number_unit");
            take.merge(i(p, "id"), amount, Double::sum);
            double price;
            if (type == 4) {
                price = 0;
            } else {
                price = round(unitPrice(gid, p, type) * d(u, "scaleUnit") * d(u, "number_unit"));
            }
            if (type == 2) cashBack += d(p, "cashback") * quantity;
            subtotal += price * quantity;
            lines.add(orderLine(gid, orderId, p, u, in, quantity, price, round(d(p, "price") * d(u, "scaleUnit") * d(u, "number_unit"))));
        }
        for (Map.Entry<Integer, Double> t : take.entrySet()) {
            JsonObject p = products.get(t.getKey());
            double left = stock(gid, p);
            if (t.getValue() > left + 1e-9) outOfStock.add(cartItem(i(p, "id"), s(p, "name") + ": only " + (left <= 0 ? "none" : round(left) + " " + mainUnitName(p)) + " left", "product", i(p, "id")));
        }
        if (lines.size() + comboLines.size() == 0) throw new Fail(400, "The order has no products");
        if (outOfStock.size() > 0) throw new Fail(404, "Some products are out of stock", outOfStock, null);
        subtotal = round(subtotal);
        JsonObject promo = null;
        double discount = 0;
        String code = s(data, "promotion_code");
        if (i(data, "promotion_id") > 0 || code != null && !code.isEmpty()) {
            promo = checkPromotion(code, i(data, "promotion_id"), gid, subtotal);
            if (i(promo, "promotion_type") == 1) discount = Math.min(subtotal, Double.parseDouble(s(promo, "money_discount")));
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                if (i(line, "type") != 4) continue;
                boolean gift = false;
                for (JsonElement de : promo.getAsJsonArray("promotion_details")) gift |= i(de.getAsJsonObject(), "product_id") == i(line, "product_id");
                if (!gift) throw new Fail(406, s(line, "nameProduct") + " is not a gift of this promotion");
            }
        } else {
            for (JsonElement e : lines) if (i(e.getAsJsonObject(), "type") == 4) throw new Fail(406, "Free products need a promotion code");
        }
        double redeemCash = i(data, "is_redeem") == 1 ? d(data, "cash_back_money") : 0;
        double redeemReward = i(data, "is_redeem") == 1 ? d(data, "reward_money") : 0;
        JsonObject acc = account(user);
        if (redeemCash > d(acc, "cashback") + 1e-9) throw new Fail(406, "Not enough cash back to redeem AED " + redeemCash);
        if (redeemReward > d(acc, "reward") + 1e-9) throw new Fail(406, "Not enough reward points to redeem AED " + redeemReward);
        JsonObject related = null;
        if (i(data, "related_order_id") > 0) {
            related = orders.get(i(data, "related_order_id"));
            if (related == null || i(related, "user_id") != i(user, "id")) throw new Fail(404, "No order " + i(data, "related_order_id"));
            if (i(related, "status") > PREPARING || i(related, "forgot_order_id") != 0) throw new Fail(406, "Items can no longer be added to order #" + i(related, "id"));
        }
        // The cart's rules (OrderFragment.updateTotals): the service fee counts before free delivery
        // is decided, an order added to a related one pays no fee and has no minimum, and the
        // minimum is checked on the total with the fee.
        double withFee = subtotal + d(config, "service_fee");
        double fee = related != null || withFee >= i(config, "free_delivery_condition") ? 0 : i(config, "delivery_charge");
        if (related == null && withFee + fee < i(config, "min_order")) {
            throw new Fail(406, "The minimum order is AED " + i(config, "min_order"));
        }
        double delivery = orderType == 2 ? 0 : fee;
        double total = round(Math.max(0, subtotal - discount - redeemCash - redeemReward) + delivery + d(config, "service_fee") + d(data, "tip_money"));

        nextOrderId++;
        String now = now();
        JsonObject o = new JsonObject();
        o.addProperty("id", orderId);
        o.addProperty("user_id", i(user, "id"));
        for (String k : new String[]{"grocery_id", "order_type", "min_pick_up", "delivery_address_id", "is_redeem", "schedule_frequency", "schedule_payment", "payment_type"}) {
            o.addProperty(k, i(data, k));
        }
        for (String k : new String[]{"tip_money", "bring_change_money"}) o.addProperty(k, d(data, k));
        for (String k : new String[]{"note", "schedule_date", "schedule_time", "schedule_comment"}) o.addProperty(k, s(data, k) == null ? "" : s(data, k));
        o.addProperty("reward_money", redeemReward);
        o.addProperty("cash_back_money", redeemCash);
        o.addProperty("total_money", total);
        o.addProperty("final_bill_amount", (int) Math.round(total));
        o.addProperty("delivery_charge", delivery);
        o.addProperty("service_fee", d(config, "service_fee"));
        o.addProperty("promotion_discount", discount);
        o.addProperty("promotion_id", promo == null ? 0 : i(promo, "id"));
        o.addProperty("total_cashback", round(cashBack));
        o.addProperty("status", PENDING);
        o.addProperty("is_delete", 0);
        o.addProperty("is_confirm", 0);
        o.addProperty("is_onmyway", 0);
        o.addProperty("delivery_boy_id", 0);
        o.addProperty("reject_type", 0);
        o.addProperty("reject_comment", "");
        o.addProperty("order_copy_id", 0);
        o.addProperty("related_order_id", related == null ? 0 : i(related, "id"));
        o.addProperty("forgot_order_id", 0);
        o.addProperty("is_replaced", 0);
        o.addProperty("created_at", now);
        o.addProperty("updated_at", now);
        long due = orderType == 3 && time(s(data, "schedule_date")) > 0 ? time(s(data, "schedule_date"))
                : System.currentTimeMillis() + 60000L * (orderType == 2 ? i(data, "min_pick_up") : i(config, "delivery_in_min"));
        o.addProperty("delivery_time", format(new Date(due)));
        o.addProperty("addressReceive", orderType == 2 ? s(g, "name") : addressText(address));
        o.add("listProduct", lines);
        o.add("listComboOffer", comboLines);
        orders.put(orderId, o);
        realtime(o);

        for (Map.Entry<Integer, Double> t : take.entrySet()) takeStock(gid, products.get(t.getKey()), t.getValue());
        for (Map.Entry<Integer, Integer> t : comboTake.entrySet()) {
            JsonObject c = combos.get(t.getKey());
            c.addProperty("quantity_bought", i(c, "quantity_bought") + t.getValue());
        }
        if (promo != null) promo.addProperty("quantity_used", i(promo, "quantity_used") + 1);
        if (related != null) related.addProperty("forgot_order_id", orderId);
        if (cashBack > 0 || redeemCash > 0) ledger(cashBacks, "total_cashback", user, gid, orderId, round(cashBack - redeemCash));
        JsonObject rewards = g.getAsJsonObject("config_reward");
        double earned = Math.floor(subtotal) * d(rewards, "convert_rate_point");
        double spent = d(rewards, "convert_rate_point_to_aed") > 0 ? redeemReward / d(rewards, "convert_rate_point_to_aed") : 0;
        ledger(points, "total_point_reward", user, gid, orderId, round(earned - spent));
        notify(i(user, "id"), gid, orderId, 1, "Order #" + orderId + " has been placed: AED " + total);

        JsonArray result = new JsonArray();
        result.add(cartItem(orderId, "Order #" + orderId + " placed, total AED " + total, "order", 0));
        return result;
    }

    private String mainUnitName(JsonObject p) {
        JsonObject u = unit(p, 0);
        JsonObject kind = u == null ? null : units.get(i(u, "unit_id"));
        return kind == null ? "" : s(kind, "nameUnit");
    }

    private void ledger(List<JsonObject> into, String field, JsonObject user, int groceryId, int orderId, double amount) {
        JsonObject c = new JsonObject();
        c.addProperty("id", orderId);
        c.addProperty("user_id", i(user, "id"));
        c.addProperty("grocery_id", groceryId);
        c.addProperty("order_id", orderId);
        c.addProperty("created_at", now());
        c.addProperty(field, amount);
        into.add(c);
    }

    /** A line of an order as ListOrderModel reads it. */
    private JsonObject orderLine(int gid, int orderId, JsonObject p, JsonObject u, JsonObject in, int quantity, double price, double origin) {
        String now = now();
        JsonObject kind = units.get(i(u, "unit_id"));
        JsonObject line = new JsonObject();
        line.addProperty("id", id());
        line.addProperty("order_id", orderId);
        line.addProperty("product_id", i(p, "id"));
        line.addProperty("quantity", quantity);
        line.addProperty("unit_product_id", i(u, "id"));
        line.addProperty("is_delete", 0);
        line.addProperty("isDelete", 0);
        line.addProperty("is_missing", 0);
        line.addProperty("created_at", now);
        line.addProperty("updated_at", now);
        line.addProperty("price_origin", origin);
        line.addProperty("price_current", price);
        line.addProperty("priceProduct", price);
        line.addProperty("totalPrice", round(price * quantity));
        line.addProperty("type", i(in, "type"));
        line.addProperty("nameProduct", s(p, "name"));
        line.addProperty("photoProduct", s(p, "photo"));
        line.addProperty("nameUnit", kind == null ? "" : s(kind, "nameUnit"));
        line.addProperty("nameUnitMain", mainUnitName(p));
        line.addProperty("valueUnit", d(u, "number_unit"));
        line.addProperty("number_unit", d(u, "number_unit"));
        line.addProperty("scaleUnit", d(u, "scaleUnit"));
        line.addProperty("is_sale", d(p, "offer_percent") > 0 ? 1 : 0);
        line.addProperty("isOffer", d(p, "offer_percent") > 0 ? 1 : 0);
        line.addProperty("label", s(p, "label"));
        line.addProperty("is_killer_deal", i(p, "is_killer_deal"));
        line.addProperty("order_limit_type", i(p, "order_limit_type"));
        line.addProperty("order_quantity_limit", i(p, "offer_quantity"));
        line.addProperty("offer_quantity", i(p, "offer_quantity"));
        line.addProperty("sea_food_cutting", s(in, "sea_food_cutting") == null ? "" : s(in, "sea_food_cutting"));
        line.addProperty("sea_food_cleaning", s(in, "sea_food_cleaning") == null ? "" : s(in, "sea_food_cleaning"));
        JsonObject sale = i(in, "type") == 5 ? flashSale(gid) : null;
        line.addProperty("flash_sale_id", sale == null ? i(in, "flash_sale_id") : i(sale, "id"));
        line.addProperty("isComboOffer", 0);
        line.addProperty("price_cashback", i(in, "type") == 2 ? d(p, "cashback") : 0);
        line.addProperty("replace_product_id", i(in, "replace_product_id"));
        line.add("lsUnit", lsUnit(p));
        return line;
    }

    private JsonObject comboLine(JsonObject c, int quantity) {
        JsonObject line = new JsonObject();
        for (String k : new String[]{"id", "grocery_id", "start_date", "end_date", "combo_price", "order_limit_type", "quantity", "description",
                "nameComboOffer", "photoComboOffer", "offer_percent"}) line.add(k, c.get(k));
        double origin = 0;
        for (JsonElement ie : c.getAsJsonArray("items")) {
            JsonObject item = ie.getAsJsonObject(), p = products.get(i(item, "product_id"));
            JsonObject u = unit(p, i(item, "unit_product_id"));
            origin += d(p, "price") * d(u, "scaleUnit") * d(u, "number_unit") * i(item, "quantity");
        }
        line.addProperty("originPrice", round(origin));
        line.addProperty("quantity_bought", i(c, "quantity_bought"));
        line.addProperty("numberItems", quantity);
        line.addProperty("totalPrice", round(d(c, "combo_price") * quantity));
        return line;
    }

    private JsonObject ownOrder(Req r, JsonObject user) {
        int id = r.integer("order_id", 0);
        if (id == 0) throw new Fail(400, "The field order_id is required");
        JsonObject o = orders.get(id);
        if (o == null || i(o, "user_id") != i(user, "id")) throw new Fail(404, "No order " + id);
        return o;
    }

    /** Tab 0 holds orders for now and pick-up (types 0 to 2), 1 scheduled orders (3), 2 bulk orders (4 and above). */
    static int tab(int orderType) {
        return orderType <= 2 ? 0 : orderType == 3 ? 1 : 2;
    }

    private JsonObject summary(JsonObject o) {
        JsonObject out = o.deepCopy();
        out.remove("listProduct");
        out.remove("listComboOffer");
        return out;
    }

    /** With type: the user's orders of that tab; without: those still under way. Newest first, paged. */
    private JsonElement getAllOrders(Req r) {
        JsonObject user = auth(r);
        int gid = r.integer("grocery_id", 0);
        boolean byType = r.has("type");
        int type = r.integer("type", 0);
        List<JsonObject> found = where(orders.values(), o -> i(o, "user_id") == i(user, "id") && i(o, "is_delete") == 0
                && (gid == 0 || i(o, "grocery_id") == gid)
                && (byType ? tab(i(o, "order_type")) == type : !finished(o)));
        found.sort(Comparator.comparing((JsonObject o) -> i(o, "id")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : found) out.add(summary(o));
        return page(out, r.integer("page_number", 1), r.integer("page_size", 0));
    }

    /** An order with its lines and combos (lines deleted or still missing left out) and delivery info. */
    private JsonElement orderDetails(Req r, boolean status) {
        JsonObject o = ownOrder(r, auth(r));
        JsonObject out = summary(o);
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("listProduct")) if (i(e.getAsJsonObject(), "is_delete") == 0) lines.add(e.deepCopy());
        out.add("listProduct", lines);
        out.add("listComboOffer", o.getAsJsonArray("listComboOffer").deepCopy());
        JsonObject g = groceries.get(i(o, "grocery_id"));
        JsonObject address = addresses.get(i(o, "delivery_address_id"));
        JsonObject info = new JsonObject();
        info.addProperty("addressReceive", s(o, "addressReceive"));
        info.addProperty("nameDeliverBoy", i(o, "delivery_boy_id") != 0 || i(o, "status") == DESPATCHED || i(o, "status") == DELIVERED ? "Delivery team of " + s(g, "name") : "");
        info.addProperty("phoneGrocery", s(g, "phone_number"));
        info.addProperty("flat_no", address == null ? "" : s(address, "apartment"));
        info.addProperty("delivery_time", s(o, "delivery_time"));
        JsonArray infos = new JsonArray();
        infos.add(info);
        out.add("info", infos);
        return out;
    }

    /** Cancels a pending or preparing order: gives back its stock, combos, promotion, cash back and points. */
    private JsonElement cancelOrder(Req r) {
        JsonObject o = ownOrder(r, auth(r));
        if (i(o, "status") != PENDING && i(o, "status") != PREPARING) throw new Fail(406, "Order #" + i(o, "id") + " is " + statusName(i(o, "status")) + " and can no longer be cancelled");
        int gid = i(o, "grocery_id"), id = i(o, "id");
        for (JsonElement e : o.getAsJsonArray("listProduct")) {
            JsonObject line = e.getAsJsonObject();
            if (i(line, "is_delete") == 1) continue;
            takeStock(gid, products.get(i(line, "product_id")), -i(line, "quantity") * d(line, "scaleUnit") * d(line, "number_unit"));
        }
        for (JsonElement e : o.getAsJsonArray("listComboOffer")) {
            JsonObject line = e.getAsJsonObject(), c = combos.get(i(line, "id"));
            c.addProperty("quantity_bought", i(c, "quantity_bought") - i(line, "numberItems"));
            for (JsonElement ie : c.getAsJsonArray("items")) {
                JsonObject item = ie.getAsJsonObject(), p = products.get(i(item, "product_id"));
                JsonObject u = unit(p, i(item, "unit_product_id"));
                takeStock(gid, p, -i(line, "numberItems") * i(item, "quantity") * d(u, "scaleUnit") * d(u, "number_unit"));
            }
        }
        JsonObject promo = promotions.get(i(o, "promotion_id"));
        if (promo != null) promo.addProperty("quantity_used", i(promo, "quantity_used") - 1);
        cashBacks.removeIf(c -> i(c, "order_id") == id);
        points.removeIf(p -> i(p, "order_id") == id);
        JsonObject related = orders.get(i(o, "related_order_id"));
        if (related != null && i(related, "forgot_order_id") == id) related.addProperty("forgot_order_id", 0);
        o.addProperty("status", CANCELLED);
        o.addProperty("reject_type", 1);
        o.addProperty("reject_comment", "Cancelled by the customer");
        o.addProperty("updated_at", now());
        realtime(o);
        notify(i(o, "user_id"), gid, id, 1, "Order #" + id + " has been cancelled");
        return null;
    }

    /** type 0 removes one order from the user's lists, type 1 all orders of the tab typeDelete at the grocery. */
    private JsonElement deleteOrder(Req r) {
        JsonObject user = auth(r);
        int type = r.integer("type", 0);
        if (type == 0) {
            ownOrder(r, user).addProperty("is_delete", 1);
            return null;
        }
        int gid = r.integer("grocery_id", 0), tab = r.integer("typeDelete", 0);
        for (JsonObject o : orders.values()) {
            if (i(o, "user_id") == i(user, "id") && (gid == 0 || i(o, "grocery_id") == gid) && tab(i(o, "order_type")) == tab) o.addProperty("is_delete", 1);
        }
        return null;
    }

    /** The lines of an order marked missing, each with in-stock products of its sub-category to replace it. */
    private JsonElement getReplacementProducts(Req r) {
        JsonObject o = ownOrder(r, auth(r));
        int gid = i(o, "grocery_id");
        JsonArray out = new JsonArray();
        Set<Integer> missing = new HashSet<>();
        for (JsonElement e : o.getAsJsonArray("listProduct")) {
            JsonObject line = e.getAsJsonObject();
            if (i(line, "is_missing") == 1 && i(line, "is_delete") == 0) missing.add(i(line, "product_id"));
        }
        for (JsonElement e : o.getAsJsonArray("listProduct")) {
            JsonObject line = e.getAsJsonObject();
            if (i(line, "is_missing") != 1 || i(line, "is_delete") != 0) continue;
            JsonObject p = products.get(i(line, "product_id"));
            JsonObject item = product(gid, p);
            item.addProperty("order_detail_id", i(line, "id"));
            item.addProperty("type", i(line, "type"));
            int chosen = 0;
            for (JsonElement le : o.getAsJsonArray("listProduct")) {
                if (i(le.getAsJsonObject(), "replace_product_id") == i(p, "id") && i(le.getAsJsonObject(), "is_delete") == 0) chosen++;
            }
            item.addProperty("numberItemAdded", chosen);
            JsonArray replace = new JsonArray();
            for (JsonObject other : products.values()) {
                if (missing.contains(i(other, "id")) || i(other, "sub_category_id") != i(p, "sub_category_id")
                        || !sells(groceries.get(gid), other) || stock(gid, other) <= 0) continue;
                replace.add(product(gid, other));
            }
            item.add("replace_product", replace);
            out.add(item);
        }
        return out;
    }

    /**
     * Takes the replacements chosen (each naming the missing product it replaces by
     * replace_product_id); every missing line is dropped from the order, its stock given back, the
     * replacements priced and added, and the total worked out again. An empty list drops them all.
     */
    private JsonElement sendReplacementProducts(Req r) {
        JsonObject o = ownOrder(r, auth(r));
        int gid = i(o, "grocery_id"), id = i(o, "id");
        JsonObject g = groceries.get(gid);
        Map<Integer, JsonObject> missing = new LinkedHashMap<>();
        for (JsonElement e : o.getAsJsonArray("listProduct")) {
            JsonObject line = e.getAsJsonObject();
            if (i(line, "is_missing") == 1 && i(line, "is_delete") == 0) missing.put(i(line, "product_id"), line);
        }
        if (missing.isEmpty()) throw new Fail(406, "Order #" + id + " has no missing products");
        JsonArray chosen = r.body.has("listProducts") && r.body.get("listProducts").isJsonArray() ? r.body.getAsJsonArray("listProducts") : new JsonArray();
        List<JsonObject> added = new ArrayList<>();
        Map<Integer, Double> take = new HashMap<>();
        for (JsonElement e : chosen) {
            if (e == null || e.isJsonNull()) continue;
            JsonObject in = e.getAsJsonObject();
            if (!missing.containsKey(i(in, "replace_product_id"))) throw new Fail(400, "replace_product_id " + i(in, "replace_product_id") + " is not missing in order #" + id);
            JsonObject p = products.get(i(in, "product_id"));
            if (p == null || !sells(g, p)) throw new Fail(404, "No product " + i(in, "product_id") + " at this grocery");
            JsonObject u = unit(p, i(in, "unit_product_id"));
            if (u == null) throw new Fail(400, "Product " + i(p, "id") + " has no unit " + i(in, "unit_product_id"));
            int quantity = Math.max(1, i(in, "quantity"));
            take.merge(i(p, "id"), quantity * d(u, "scaleUnit") * d(u, "number_unit"), Double::sum);
            double price = round(unitPrice(gid, p, i(in, "type")) * d(u, "scaleUnit") * d(u, "number_unit"));
            added.add(orderLine(gid, id, p, u, in, quantity, price, round(d(p, "price") * d(u, "scaleUnit") * d(u, "number_unit"))));
        }
        for (Map.Entry<Integer, Double> t : take.entrySet()) {
            if (t.getValue() > stock(gid, products.get(t.getKey())) + 1e-9) throw new Fail(404, s(products.get(t.getKey()), "name") + " is out of stock");
        }
        double change = 0;
        for (JsonObject line : missing.values()) {
            line.addProperty("is_delete", 1);
            line.addProperty("isDelete", 1);
            takeStock(gid, products.get(i(line, "product_id")), -i(line, "quantity") * d(line, "scaleUnit") * d(line, "number_unit"));
            change -= d(line, "totalPrice");
        }
        for (JsonObject line : added) {
            o.getAsJsonArray("listProduct").add(line);
            change += d(line, "totalPrice");
        }
        for (Map.Entry<Integer, Double> t : take.entrySet()) takeStock(gid, products.get(t.getKey()), t.getValue());
        double total = round(Math.max(0, d(o, "total_money") + change));
        o.addProperty("total_money", total);
        o.addProperty("final_bill_amount", (int) Math.round(total));
        o.addProperty("is_replaced", 1);
        o.addProperty("status", REPLACE_ACCEPTED);
        o.addProperty("updated_at", now());
        realtime(o);
        replacement(o, 1);
        return null;
    }
}
