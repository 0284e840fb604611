// Stand-in for the app's lookup server, which can't be had here (test code; see the class comment).
package com.zenviro.probivauto.stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;

/**
 * Test code: a stand-in for the app's vehicle lookup server, whose real API and data can't be had
 * here (the paths are the ones ServerRestClient defines). It
 * serves the paths ServerRestClient calls, computing every answer from stubs/server/cars.json
 * (read from the working directory) and from state kept in memory:
 * GET search/vin?vin=, search/gos?gos= (registration and owner; {"error": true} if unknown),
 * dtp/vin (accidents), to/vin|gos (inspections), ads/vin|gos (sale offers), photo/vin|gos,
 * osago/vin|gos ({"id": policy id or 0}), osago/final?id= (the policy as "Label: value" lines),
 * info?uuid= (user id, check.auto purchases, subscription), img/NAME.png (stubs/server/car.png);
 * POST subs (uuid, sku, token) and feedback (uuid, email, message). Image URLs in the data are
 * relative and get the address the request came to (its Host header) in front; every
 * img/NAME.png is the same tiny picture. Anything else answers 404.
 */
public class ApiStandInServer {
    private static final String DATA = "stubs/server/cars.json";
    private static final String IMAGE = "stubs/server/car.png";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonArray cars;
    private final byte[] image;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    // Kept state, guarded by "this".
    private final Map<String, Integer> userIds = new HashMap<>();
    private final Map<String, Map<String, String>> purchases = new HashMap<>(); // uuid -> token -> sku
    private final Map<String, LocalDate> subscribedUntil = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private int subsPosts;

    private ApiStandInServer(int port) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(DATA), StandardCharsets.UTF_8)) {
            cars = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("cars");
        }
        image = Files.readAllBytes(Paths.get(IMAGE));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port); run from the project directory. */
    public static ApiStandInServer start(int port) throws IOException { return new ApiStandInServer(port); }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The messages of the feedback POSTs received so far, in order. */
    public synchronized List<String> feedbackMessages() { return new ArrayList<>(feedback); }

    /** How many subs POSTs were received (re-sent purchases included). */
    public synchronized int subsPosts() { return subsPosts; }

    public static void main(String[] args) throws IOException {
        ApiStandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host + "/" : baseUrl();
            if ("GET".equals(method) && path.matches("img/[A-Za-z0-9._-]+\\.png")) {
                send(ex, 200, "image/png", image);
                return;
            }
            Map<String, String> p = params("POST".equals(method) ? readBody(ex) : ex.getRequestURI().getRawQuery());
            JsonElement answer = "POST".equals(method) ? post(path, p) : "GET".equals(method) ? get(path, p, base) : null;
            send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                    (answer == null ? "{\"error\": true}" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement get(String path, Map<String, String> p, String base) {
        String[] parts = path.split("/");
        String kind = parts.length == 2 && parts[1].matches("vin|gos") ? parts[1] : null;
        JsonObject car = kind != null ? find(kind, p.get(kind)) : null;
        JsonObject out = new JsonObject();
        switch (kind != null ? parts[0] + "/*" : path) {
            case "search/*":
                if (car == null) { out.addProperty("error", true); return out; }
                JsonObject vininfo = new JsonObject();
                vininfo.add("reghistory", car.get("reghistory"));
                JsonObject result = new JsonObject();
                JsonElement owner = car.get("gibdd");
                JsonArray gibdd = new JsonArray();
                if ("vin".equals(kind)) { // {"vininfo": {"reghistory", "gibdd": [owner] or null}}
                    if (!owner.isJsonNull()) gibdd.add(owner);
                    vininfo.add("gibdd", owner.isJsonNull() ? JsonNull.INSTANCE : gibdd);
                    result.add("vininfo", vininfo);
                } else { // {"gibdd": [{owner fields..., "vininfo": {"reghistory"}}]}
                    JsonObject entry = owner.isJsonNull() ? new JsonObject() : owner.getAsJsonObject().deepCopy();
                    entry.add("vininfo", vininfo);
                    gibdd.add(entry);
                    result.add("gibdd", gibdd);
                }
                out.addProperty("error", false);
                out.add("result", result);
                return out;
            case "dtp/*":
                if (!"vin".equals(kind)) return null;
                JsonObject dtpData = new JsonObject();
                dtpData.add("accident", list(car, "dtp", a -> absolutize(a.getAsJsonObject().deepCopy(), "scheme", base)));
                out.addProperty("error", car == null);
                out.add("dtpData", dtpData);
                out.addProperty("requestDate", LocalDate.now().format(DAY));
                return out;
            case "to/*":
                JsonArray to = new JsonArray(), eaisto = list(car, "eaisto", e -> e);
                JsonObject holder = new JsonObject();
                holder.add("eaisto", eaisto);
                if (eaisto.size() > 0) to.add(holder);
                out.add("result", to);
                return out;
            case "ads/*":
                JsonObject offers = new JsonObject();
                offers.add("ListOffer", list(car, "offers", o -> absolutize(o.getAsJsonObject().deepCopy(), "Images", base)));
                out.addProperty("error", car == null);
                out.add("result", offers);
                return out;
            case "photo/*":
                out.add("imageList", list(car, "photos", u -> new JsonPrimitive(abs(u.getAsString(), base))));
                return out;
            case "osago/*":
                out.addProperty("id", car == null || car.get("osago").isJsonNull() ? 0 : car.getAsJsonObject("osago").get("id").getAsInt());
                return out;
            case "osago/final":
                StringBuilder text = new StringBuilder();
                for (JsonElement c : cars) {
                    JsonElement osago = c.getAsJsonObject().get("osago");
                    if (!osago.isJsonNull() && osago.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                        for (JsonElement line : osago.getAsJsonObject().getAsJsonArray("lines")) {
                            text.append(text.length() > 0 ? "\r\n" : "").append(line.getAsString());
                        }
                    }
                }
                out.addProperty("result", text.toString());
                return out;
            case "info":
                return info(p.get("uuid"));
            default:
                return null;
        }
    }

    private synchronized JsonElement post(String path, Map<String, String> p) {
        String uuid = p.getOrDefault("uuid", "");
        JsonObject out = new JsonObject();
        if ("subs".equals(path)) {
            userId(uuid);
            subsPosts++;
            String sku = p.getOrDefault("sku", "");
            Map<String, String> kept = purchases.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
            if (kept.put(p.getOrDefault("token", ""), sku) == null) { // a re-sent purchase changes nothing
                LocalDate today = LocalDate.now();
                LocalDate until = sku.contains("6month") ? today.plusMonths(6)
                        : sku.contains("1month") ? today.plusMonths(1)
                        : sku.contains("1week") ? today.plusDays(7) : null;
                if (until != null) subscribedUntil.put(uuid, until);
            }
            out.addProperty("subscribe", until(uuid));
            return out;
        }
        if ("feedback".equals(path)) {
            userId(uuid);
            feedback.add(p.getOrDefault("message", ""));
            out.addProperty("error", false);
            return out;
        }
        return null;
    }

    private synchronized JsonObject info(String uuid) {
        uuid = uuid == null ? "" : uuid;
        int checks = 0;
        for (String sku : purchases.getOrDefault(uuid, Collections.emptyMap()).values()) checks += sku.contains("check.auto") ? 1 : 0;
        LocalDate until = subscribedUntil.get(uuid);
        JsonObject out = new JsonObject();
        out.addProperty("id", userId(uuid));
        out.addProperty("checks", checks);
        out.addProperty("isSubscribe", until != null && !until.isBefore(LocalDate.now()) ? 1 : 0);
        out.addProperty("subscribe", until(uuid));
        return out;
    }

    private int userId(String uuid) {
        return userIds.computeIfAbsent(uuid, k -> userIds.size() + 1);
    }

    private String until(String uuid) {
        LocalDate until = subscribedUntil.get(uuid);
        return until == null ? "" : until.format(DAY);
    }

    private JsonObject find(String key, String value) {
        for (JsonElement c : cars) {
            JsonElement v = c.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return c.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray list(JsonObject car, String key, UnaryOperator<JsonElement> mapper) {
        JsonArray out = new JsonArray();
        if (car != null && car.has(key) && car.get(key).isJsonArray()) {
            for (JsonElement e : car.getAsJsonArray(key)) out.add(mapper.apply(e));
        }
        return out;
    }

    /** Puts the base URL in front of each comma-separated relative URL in obj[key]. */
    private static JsonObject absolutize(JsonObject obj, String key, String base) {
        if (obj.has(key) && !obj.get(key).isJsonNull()) {
            StringBuilder sb = new StringBuilder();
            for (String u : obj.get(key).getAsString().split(",")) {
                if (!u.trim().isEmpty()) sb.append(sb.length() > 0 ? "," : "").append(abs(u.trim(), base));
            }
            obj.addProperty(key, sb.toString());
        }
        return obj;
    }

    private static String abs(String url, String base) {
        return url.matches("^[a-z]+://.*") ? url : base + url.replaceFirst("^/+", "");
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            out.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
