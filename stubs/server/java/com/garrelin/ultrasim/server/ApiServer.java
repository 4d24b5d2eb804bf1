/*
 * Stand-in for the app's shop and SIM-carrier API servers, which can't be had here: a small HTTP
 * server on 127.0.0.1 that answers the shop API under /shop/ and the carrier's trade endpoint
 * /ultra/trade from the goods, coupons, SIMs and orders in stubs/server/data.json (or the file the
 * system property ultrasim.server.data names), serves the banners' and goods' images under /img/,
 * and keeps new orders and used coupons in memory for the life of the process.
 */
package com.garrelin.ultrasim.server;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Each request goes through handle: it serves image files under /img/, parses POST bodies for
 * /shop/payment and /ultra/trade, and routes GET /shop/ paths to shop. Success answers carry
 * tradeCode "1000", refusals carry another code, and unknown paths get a 404. The constructor
 * loads the data file and seeds the shared orders list and used-coupon set from its orders.
 * payment adds to both; the order list and F012 read orders by ICCID, and couponRefusal checks the
 * set. Requests run one at a time on a single-thread executor, and start builds the server and its
 * data before it serves.
 */
public class ApiServer implements HttpHandler {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final String[] ORDER_INFO_KEYS = {"order_id", "created_at", "amount", "currency",
            "origin_price", "coupon_amount", "good_category", "good_displayname", "supplier_order_id"};

    private static final String[] RECIPIENT_KEYS = {"sim_card_nums", "customer_name", "customer_phone",
            "customer_email", "get_card_method", "get_card_time", "ship_memo"};

    private final JsonObject data;
    private final File imgDir;
    private final List<JsonObject> orders = new ArrayList<>();
    private final Set<String> usedCoupons = new HashSet<>();
    private long nextOrderId = 1;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8800;
        System.out.println("API server on " + start(port));
        new CountDownLatch(1).await();
    }

    /**
     * Serves on 127.0.0.1:port (0 = any free port) and returns the base URL. The server's threads
     * are daemons, so they don't keep the JVM alive.
     */
    public static String start(int port) throws Exception {
        File dataFile = new File(System.getProperty("ultrasim.server.data", "stubs/server/data.json"));
        ApiServer api = new ApiServer(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", api);
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        // the dispatcher thread takes its daemon flag from the thread that starts the server
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    ApiServer(File dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        imgDir = new File(dataFile.getParentFile(), "img");
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject().deepCopy();
            order.addProperty("created_at", now.minusDays(order.get("created_days_ago").getAsLong()).format(TIME));
            addGood(order, good(str(order, "sku_id")));
            if (!str(order, "coupon_code").isEmpty()) {
                usedCoupons.add(str(order, "coupon_code"));
            }
            nextOrderId = Math.max(nextOrderId, order.get("order_id").getAsLong() + 1);
            orders.add(order);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/img/")) {
                File file = new File(imgDir, path.substring(5));
                if (path.substring(5).matches("[\\w-]+\\.png") && file.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            JsonObject answer = null;
            if (method.equals("POST") && (path.equals("/shop/payment") || path.equals("/ultra/trade"))) {
                JsonObject body;
                try {
                    body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    send(exchange, 400, "text/plain", "malformed JSON".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer = path.equals("/shop/payment") ? payment(body) : trade(body);
            } else if (method.equals("GET") && path.startsWith("/shop/")) {
                answer = shop(exchange, path);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        new GsonBuilder().disableHtmlEscaping().create().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * The shop API's GET requests; null for an unknown path.
     */
    private JsonObject shop(HttpExchange exchange, String path) {
        String[] parts = path.split("/");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (path.equals("/shop/banners")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("banners")) {
                JsonObject banner = e.getAsJsonObject().deepCopy();
                link(banner, base);
                list.add(banner);
            }
            return ok(list);
        } else if (path.equals("/shop/hots")) {
            return ok(goods(base, good -> good.has("hot") && good.get("hot").getAsBoolean()));
        } else if (path.equals("/shop/types")) {
            return ok(data.get("types"));
        } else if (parts.length == 5 && parts[2].equals("types") && parts[4].equals("goods")) {
            return ok(goods(base, good -> str(good, "type").equals(parts[3])));
        } else if (path.equals("/shop/goods")) {
            String keyword = simple(query(exchange, "keyword"));
            return ok(goods(base, good -> simple(str(good, "name")).contains(keyword)));
        } else if (parts.length == 4 && parts[2].equals("goods")) {
            JsonObject good = good(parts[3]);
            if (good == null) {
                return fail("4001", "查無此商品");
            }
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"sku_id", "name", "description", "country_code", "background_url",
                    "good_category", "prices"}) {
                detail.add(key, good.get(key));
            }
            link(detail, base);
            return ok(detail);
        } else if (parts.length == 4 && parts[2].equals("coupons")) {
            JsonObject coupon = coupon(parts[3]);
            JsonObject refusal = couponRefusal(coupon);
            if (refusal != null) {
                return refusal;
            }
            JsonObject bean = coupon.deepCopy();
            bean.remove("code");
            return ok(bean);
        } else if (path.equals("/shop/orders")) {
            String iccid = query(exchange, "iccid");
            JsonArray list = new JsonArray();
            for (JsonObject order : orders) {
                if (str(order, "iccid").equals(iccid)) {
                    JsonObject info = new JsonObject();
                    for (String key : ORDER_INFO_KEYS) {
                        info.add(key, order.get(key));
                    }
                    list.add(info);
                }
            }
            return ok(list);
        }
        return null;
    }

    /**
     * POST /shop/payment (F007): checks the order, its coupon and its amount, then records it.
     */
    private JsonObject payment(JsonObject body) {
        if (!str(body, "tradeType").equals("F007")) {
            return fail("9001", "交易類型錯誤");
        }
        JsonObject trade = obj(body, "tradeData");
        if (str(trade, "stripeToken").isEmpty()) {
            return fail("5003", "付款失敗");
        }
        JsonElement content = trade.get("orderContent");
        JsonObject line = content != null && content.isJsonArray() && content.getAsJsonArray().size() > 0
                && content.getAsJsonArray().get(0).isJsonObject()
                ? content.getAsJsonArray().get(0).getAsJsonObject() : new JsonObject();
        JsonObject good = good(str(line, "skuId"));
        int copies = toInt(str(line, "copies"));
        Integer price = good == null ? null : price(good, copies);
        if (price == null) {
            return fail("4001", "查無此商品");
        }
        JsonObject coupon = null;
        if (!str(trade, "coupon_code").isEmpty()) {
            coupon = coupon(str(trade, "coupon_code"));
            JsonObject refusal = couponRefusal(coupon);
            if (refusal != null) {
                return refusal;
            }
        }
        boolean newSims = toInt(str(trade, "order_type")) == 1;
        String iccid = "";
        if (!newSims) {
            JsonElement list = line.get("iccIdList");
            iccid = list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0
                    ? text(list.getAsJsonArray().get(0)) : "";
            if (sim(iccid) == null) {
                return fail("2001", "查無此SIM卡");
            }
        } else if (str(trade, "customer_name").isEmpty() || str(trade, "customer_phone").isEmpty()
                || str(trade, "customer_email").isEmpty() || str(trade, "get_card_method").isEmpty()) {
            return fail("5004", "訂購人資料不完整");
        }
        // a coupon takes off the gap to the tier one day shorter, from its spec days on
        int discount = 0;
        Integer shorter = price(good, copies - 1);
        if (coupon != null && copies > 1 && copies >= coupon.get("spec_days").getAsInt() && shorter != null) {
            discount = price - shorter;
        }
        int sims = newSims ? Math.max(toInt(str(trade, "sim_card_nums")), 1) : 1;
        if (toInt(str(trade, "amount")) != (price - discount) * sims) {
            return fail("5009", "商品價格已更新，請重新選購");
        }

        JsonObject order = new JsonObject();
        long id = nextOrderId++;
        order.addProperty("order_id", id);
        order.addProperty("created_at", LocalDateTime.now().format(TIME));
        order.addProperty("amount", String.valueOf((price - discount) * sims));
        order.addProperty("currency", str(trade, "region").equals("HK") ? "HKD" : "TWD");
        order.addProperty("origin_price", String.valueOf(price * sims));
        order.addProperty("coupon_amount", String.valueOf(discount * sims));
        order.addProperty("supplier_order_id", "UO" + id);
        order.addProperty("sku_id", str(good, "sku_id"));
        order.addProperty("copies", copies);
        order.addProperty("coupon_code", coupon == null ? "" : str(coupon, "code"));
        addGood(order, good);
        if (newSims) {
            for (String key : RECIPIENT_KEYS) {
                if (trade.has(key)) {
                    order.add(key, trade.get(key));
                }
            }
        } else {
            order.addProperty("iccid", iccid);
        }
        orders.add(order);
        if (coupon != null) {
            usedCoupons.add(str(coupon, "code"));
        }
        return ok(null);
    }

    /**
     * POST /ultra/trade: F010 verify, F011 expiry dates, F012 used status.
     */
    private JsonObject trade(JsonObject body) {
        JsonObject trade = obj(body, "tradeData");
        switch (str(body, "tradeType")) {
            case "F010": {
                String iccid = str(trade, "iccid");
                if (!iccid.matches("\\d{19,20}")) {
                    return fail("2002", "卡號格式錯誤");
                }
                return sim(iccid) == null ? fail("2001", "查無此SIM卡") : ok(null);
            }
            case "F011": {
                JsonArray list = new JsonArray();
                JsonElement iccids = trade.get("iccid");
                if (iccids != null && iccids.isJsonArray()) {
                    for (JsonElement iccid : iccids.getAsJsonArray()) {
                        JsonObject sim = sim(text(iccid));
                        if (sim != null) {
                            list.add(sim.deepCopy());
                        }
                    }
                }
                return list.size() == 0 ? fail("2001", "查無此SIM卡") : ok(list);
            }
            case "F012": {
                String iccid = str(trade, "iccid");
                if (sim(iccid) == null) {
                    return fail("2001", "查無此SIM卡");
                }
                LocalDateTime now = LocalDateTime.now().withNano(0);
                JsonArray list = new JsonArray();
                for (JsonObject order : orders) {
                    if (str(order, "iccid").equals(iccid)) {
                        JsonArray subOrders = new JsonArray();
                        subOrders.add(subOrder(order, now));
                        JsonObject bean = new JsonObject();
                        bean.addProperty("orderId", str(order, "supplier_order_id"));
                        bean.add("subOrders", subOrders);
                        list.add(bean);
                    }
                }
                return ok(list);
            }
            default:
                return fail("9001", "交易類型錯誤");
        }
    }

    /**
     * An order's plan as the carrier tells it: 0 unused, 1 in use, 2 used up, 3 cancelled.
     */
    private JsonObject subOrder(JsonObject order, LocalDateTime now) {
        int copies = order.get("copies").getAsInt();
        JsonObject sub = new JsonObject();
        String status = "0";
        long remaining = copies;
        if (order.has("started_days_ago")) {
            LocalDateTime start = now.minusDays(order.get("started_days_ago").getAsLong());
            LocalDateTime end = start.plusDays(copies);
            sub.addProperty("planStartTime", start.format(TIME));
            sub.addProperty("planEndTime", end.format(TIME));
            long seconds = Duration.between(now, end).getSeconds();
            status = seconds > 0 ? "1" : "2";
            remaining = seconds > 0 ? (seconds + 86399) / 86400 : 0;
        }
        if (order.has("cancelled") && order.get("cancelled").getAsBoolean()) {
            status = "3";
            remaining = 0;
        }
        sub.addProperty("planStatus", status);
        sub.addProperty("skuName", str(order, "good_displayname"));
        sub.addProperty("copies", String.valueOf(copies));
        sub.addProperty("totalDays", String.valueOf(copies));
        sub.addProperty("remainingDays", String.valueOf(remaining));
        return sub;
    }

    private JsonArray goods(String base, Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject good = e.getAsJsonObject();
            if (filter.test(good)) {
                JsonObject simple = new JsonObject();
                for (String key : new String[]{"sku_id", "name", "good_category", "background_url",
                        "country_code", "icon_url"}) {
                    if (good.has(key)) {
                        simple.add(key, good.get(key));
                    }
                }
                link(simple, base);
                // the 1-day tier, or a fixed set's only tier
                simple.add("one_day_price", good.getAsJsonArray("prices").get(0).getAsJsonObject().get("retailPrice"));
                list.add(simple);
            }
        }
        return list;
    }

    /**
     * Turns a banner's or good's image paths under /img/ into URLs on this server; an empty path
     * stays empty.
     */
    private static void link(JsonObject object, String base) {
        for (String key : new String[]{"path", "background_url", "icon_url"}) {
            if (object.has(key) && !str(object, key).isEmpty()) {
                object.addProperty(key, base + str(object, key));
            }
        }
    }

    private JsonObject good(String skuId) {
        return find("goods", "sku_id", skuId);
    }

    private JsonObject sim(String iccid) {
        return find("sims", "iccid", iccid);
    }

    private JsonObject coupon(String code) {
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The price of the tier with that many days, or null if the good has none.
     */
    private static Integer price(JsonObject good, int copies) {
        for (JsonElement e : good.getAsJsonArray("prices")) {
            if (e.getAsJsonObject().get("copies").getAsInt() == copies) {
                return e.getAsJsonObject().get("retailPrice").getAsInt();
            }
        }
        return null;
    }

    /**
     * The refusal for an unknown, out-of-date or used coupon, or null if it may be used.
     */
    private JsonObject couponRefusal(JsonObject coupon) {
        LocalDateTime now = LocalDateTime.now();
        if (coupon == null || now.isBefore(LocalDateTime.parse(str(coupon, "start_at"), TIME))
                || now.isAfter(LocalDateTime.parse(str(coupon, "end_at"), TIME))) {
            return fail("5011", "優惠碼無效或已過期");
        }
        if (usedCoupons.contains(str(coupon, "code"))) {
            return fail("5010", "優惠碼已使用過");
        }
        return null;
    }

    private static void addGood(JsonObject order, JsonObject good) {
        order.addProperty("good_category", str(good, "good_category"));
        order.addProperty("good_displayname", str(good, "name"));
    }

    private static JsonObject ok(JsonElement tradeData) {
        JsonObject answer = new JsonObject();
        answer.addProperty("tradeCode", "1000");
        answer.addProperty("tradeMsg", "成功");
        if (tradeData != null) {
            answer.add("tradeData", tradeData);
        }
        return answer;
    }

    private static JsonObject fail(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("tradeCode", code);
        answer.addProperty("tradeMsg", message);
        return answer;
    }

    private static JsonObject obj(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject object, String key) {
        return text(object.get(key));
    }

    private static String text(JsonElement e) {
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String simple(String s) {
        return ZhConverterUtil.toSimple(s).toLowerCase();
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                if (key.equals(name)) {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
