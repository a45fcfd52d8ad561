/*
 * StubBackend: a stand-in for the app's backend servers (the API host api.backend.example and the
 * report host report.collector.example), for local runs and tests on loopback only. Every answer is
 * computed from the request and the JSON data file given at start.
 *
 * Data file layout (see sample-data.json):
 *   "ip_config":  {"country": [name, code], "city": s, "location": s}      -> IpConfig
 *   "upgrade":    {"latest": b, "mode": n, "title": s, "content": s, "target_version": s}
 *                                                                           -> UpgradeInfo
 *   "proxy":      {"mode": s, "port": n, "user": s, "password": s, "method": s}
 *                 connection settings shared by every server IP            -> IpInfo
 *   "free", "pay": [{"country": s, "code": s,
 *                    "cities": [{"id": n (unique), "name": s, "ips": [s, ...]}]}]
 *   "ad_config":  object in the format app/ad2/AdConfig.kt applyAdConfig parses (sent as is)
 *   "limited_countries":   [code, ...]  compared with the `hi` query parameter (ad config and
 *                                        server info answer code 8)
 *   "blacklisted_devices": [id, ...]    compared with the `did` query parameter
 *
 * Printed lines (also kept in the public list `lines`):
 *   REQUEST <METHOD> <path>[?<raw query>]      one per request received
 *   REPORT <request body on one line>          POST /free/zzr/
 *   HEARTBEAT <JSON object of query params>    GET / with a `colon` parameter
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubBackend {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Every printed line, in order. */
    public final List<String> lines = Collections.synchronizedList(new ArrayList<>());

    private final JsonObject data;
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StubBackend(JsonObject data, SSLContext ssl, int port) throws IOException {
        this.data = data;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static StubBackend start(File data, SSLContext ssl, int port) throws IOException {
        JsonObject json;
        try (Reader reader = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        StubBackend backend = new StubBackend(json, ssl, port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** A snapshot of the printed lines. */
    public List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    /** Args: data file, PKCS12 key store, its password, [port, default 443]. Runs until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: StubBackend <data.json> <keystore.p12> <password> [port]");
            System.exit(2);
        }
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        start(new File(args[0]), ssl, port);
        System.out.println("StubBackend listening on 127.0.0.1:" + port);
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            print("REQUEST " + method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
            Map<String, String> query = parseQuery(rawQuery);

            String expected = expectedMethod(path);
            if (expected == null || (path.equals("/") && !query.containsKey("colon"))) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            if (!expected.equals(method)) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            switch (path) {
                case "/":
                    print("HEARTBEAT " + GSON.toJson(query));
                    ex.sendResponseHeaders(200, -1);
                    return;
                case "/free/zzr/":
                    print("REPORT " + new String(body, StandardCharsets.UTF_8).replace('\r', ' ').replace('\n', ' '));
                    ex.sendResponseHeaders(200, -1);
                    return;
                case "/l1/bea/kit/":
                    sendEncoded(ex, envelope(ipConfig(), "100"));
                    return;
                case "/l1/ac/depar/":
                    sendEncoded(ex, limited(query) ? envelope(null, "8") : envelope(serverInfo(data.getAsJsonArray("free"), null), "100"));
                    return;
                case "/l1/ac/hea/":
                    sendEncoded(ex, limited(query) ? envelope(null, "8") : cityServerInfo(query.get("offii")));
                    return;
                case "/l1/ac/ra/":
                    JsonObject list = new JsonObject();
                    list.add("leve", servers(data.getAsJsonArray("free")));
                    list.add("reg", servers(data.getAsJsonArray("pay")));
                    sendEncoded(ex, envelope(list, "100"));
                    return;
                case "/l1/bea/mo/":
                    sendEncoded(ex, envelope(upgradeInfo(), "100"));
                    return;
                case "/l1/bea/accm/":
                    sendEncoded(ex, adAnswer(query.get("hi"), query.get("did")));
                    return;
                default:
                    ex.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            print("ERROR " + e);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static String expectedMethod(String path) {
        switch (path) {
            case "/l1/bea/kit/":
            case "/free/zzr/":
                return "POST";
            case "/":
            case "/l1/ac/depar/":
            case "/l1/ac/hea/":
            case "/l1/ac/ra/":
            case "/l1/bea/mo/":
            case "/l1/bea/accm/":
                return "GET";
            default:
                return null;
        }
    }

    private void print(String line) {
        System.out.println(line);
        lines.add(line);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return map;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---- answers built from the data ----

    private static JsonObject envelope(JsonElement d1, String d2) {
        JsonObject bean = new JsonObject();
        bean.add("d1", d1 == null ? JsonNull.INSTANCE : d1);
        bean.addProperty("d2", d2);
        return bean;
    }

    private JsonObject ipConfig() {
        JsonObject src = data.getAsJsonObject("ip_config");
        JsonObject out = new JsonObject();
        out.add("country", src.get("country"));
        out.add("ct", src.get("city"));
        out.add("location", src.get("location"));
        return out;
    }

    private JsonObject upgradeInfo() {
        JsonObject src = data.getAsJsonObject("upgrade");
        JsonObject out = new JsonObject();
        out.add("caps", src.get("latest"));
        out.add("sk", src.get("mode"));
        out.add("yiel", src.get("title"));
        out.add("appro", src.get("content"));
        out.add("chatt", src.get("target_version"));
        return out;
    }

    /** ServerInfo with the IPs of every city of the given countries, or only of city `cityId`. */
    private JsonObject serverInfo(JsonArray countries, String cityId) {
        JsonObject proxy = data.getAsJsonObject("proxy");
        JsonArray ips = new JsonArray();
        for (JsonElement c : countries) {
            JsonObject country = c.getAsJsonObject();
            for (JsonElement t : country.getAsJsonArray("cities")) {
                JsonObject city = t.getAsJsonObject();
                if (cityId != null && !city.get("id").getAsString().equals(cityId)) continue;
                for (JsonElement ip : city.getAsJsonArray("ips")) {
                    JsonObject info = new JsonObject();
                    info.add("consp", proxy.get("mode"));
                    info.add("cott", ip);
                    info.add("chat", proxy.get("port"));
                    info.add("sl", proxy.get("user"));
                    info.add("gallo", proxy.get("password"));
                    info.add("cust", proxy.get("method"));
                    info.add("offi", city.get("name"));
                    info.add("hin", country.get("code"));
                    ips.add(info);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("hori", new JsonObject());
        out.add("priv", ips);
        return out;
    }

    private JsonObject cityServerInfo(String offii) {
        String id = offii == null ? "" : offii.trim();
        for (String group : new String[] {"free", "pay"}) {
            JsonArray countries = data.getAsJsonArray(group);
            for (JsonElement c : countries) {
                for (JsonElement t : c.getAsJsonObject().getAsJsonArray("cities")) {
                    if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return envelope(serverInfo(countries, id), "100");
                    }
                }
            }
        }
        return envelope(null, "404");
    }

    /** Whether the `hi` country is limited: the server info is then refused with code 8. */
    private boolean limited(Map<String, String> query) {
        return query.get("hi") != null && contains(data.getAsJsonArray("limited_countries"), query.get("hi"));
    }

    private static JsonArray servers(JsonArray countries) {
        JsonArray out = new JsonArray();
        for (JsonElement c : countries) {
            JsonObject country = c.getAsJsonObject();
            JsonArray cities = new JsonArray();
            for (JsonElement t : country.getAsJsonArray("cities")) {
                JsonObject city = t.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("offii", city.get("id"));
                o.add("offin", city.get("name"));
                o.add("cott", city.get("ips"));
                cities.add(o);
            }
            JsonObject ktr = new JsonObject();
            ktr.add("jmeno", country.get("country"));
            ktr.add("kod", country.get("code"));
            JsonObject server = new JsonObject();
            server.add("offi", cities);
            server.add("ktr", ktr);
            out.add(server);
        }
        return out;
    }

    private JsonObject adAnswer(String hi, String did) {
        JsonObject out = new JsonObject();
        if (hi != null && contains(data.getAsJsonArray("limited_countries"), hi)) {
            out.addProperty("d2", 8);
        } else if (did != null && contains(data.getAsJsonArray("blacklisted_devices"), did)) {
            out.addProperty("d2", 105);
        } else {
            out.addProperty("d2", 100);
            out.add("d1", data.get("ad_config"));
        }
        return out;
    }

    private static boolean contains(JsonArray array, String value) {
        if (array == null) return false;
        for (JsonElement e : array) {
            if (e.getAsString().equalsIgnoreCase(value.trim())) return true;
        }
        return false;
    }

    // ---- the protocol's encoding: the inverse of the app's decode(body, key) ----

    private static void sendEncoded(HttpExchange ex, JsonObject json) throws IOException {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++) key.append((char) ('a' + RANDOM.nextInt(26)));
        byte[] bytes = encode(GSON.toJson(json), key.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("SO", key.toString());
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** XOR with key.substring(2) (codes rounded up to even), rotate left by one, Base64 of UTF-8. */
    static String encode(String plain, String soKey) {
        String key = soKey.substring(2);
        char[] chars = plain.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = key.charAt(i % key.length());
            chars[i] = (char) (chars[i] ^ (k % 2 == 1 ? k + 1 : k));
        }
        String x = new String(chars);
        String rotated = x.isEmpty() ? x : x.substring(1) + x.charAt(0);
        return Base64.getEncoder().encodeToString(rotated.getBytes(StandardCharsets.UTF_8));
    }
}
