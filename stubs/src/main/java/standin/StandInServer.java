/*
 * Stand-in server for the servers the app talks to but that can't be had here: the app's backend
 * (https://api.service.example/api/mobile/v5/, health check GET /health at the host root), the Google Maps
 * web services, Google Translate and S3 uploads. One JDK HTTP server on 127.0.0.1 holds everything in memory,
 * seeded from standin/data.json at start, and computes every answer from that stored data.
 *
 * Endpoint families served:
 *   GET  /health                                   200, or 503 while in maintenance
 *   PUT|GET|HEAD|DELETE /s3/<bucket>/<key>          S3 uploads stored and served back
 *   /maps/api/geocode/json (address | latlng), /maps/api/directions/json, /maps/api/place/autocomplete/json,
 *   /maps/api/place/details/json                    Google Maps from the place table (Google.java)
 *   /language/translate/v2/ and .../detect          Google Translate from the word table (Google.java)
 *   /api/mobile/v5/...                               the backend (Backend.java): oauth/token, sessions, password,
 *       profile, dashboard, device_tokens, fom/changes|confirm|confirm_all, counters, countries, sub_statuses,
 *       roles, time_types, travel_types, work_items (list, one, archived, POST, PUT, pdf.pdf, signature,
 *       employees), checklist_templates, checklist_answers (list, one, search, POST, PUT, send_via_email),
 *       clients, serial_number_templates, reports (from/to, endless_index), approvals,
 *       {time,travel}_reports/{id}/unapprove, articles (search, favorites), framework_agreement_smart_article_lines,
 *       {ctx}/{id}/{time,travel,expense,field}_reports, {ctx}/{id}/locations|attachments|people|comments,
 *       attachments (+send_via_email), people/search, employees/search,
 *       ledgers (list, info, authority code, employees, ledger_entries); other seeded collections by generic GET.
 *
 * From code: StandInServer s = StandInServer.start(); s.url(); ... s.stop();
 * From the command line: java -cp stubs/target/classes:gson.jar standin.StandInServer [port]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public final class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private HttpServer http;
    private int port;
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread t = new Thread(task, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    final Store store = new Store(Store.loadSeed());
    private final Backend backend = new Backend(this);
    private final Google google = new Google(store);
    private volatile boolean maintenance;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> lastBodies = new ConcurrentHashMap<>();
    /** S3 objects by "bucket/key": the bytes and their content type. */
    private final Map<String, byte[]> s3 = new ConcurrentHashMap<>();
    private final Map<String, String> s3Types = new ConcurrentHashMap<>();
    /** Issued tokens -> user id. */
    final Map<String, Integer> accessTokens = new ConcurrentHashMap<>();
    final Map<String, Integer> refreshTokens = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        listen(port);
        for (JsonObject o : store.all("s3")) {
            String type = Store.str(o, "content_type");
            List<String> lines = new ArrayList<>();
            for (JsonElement l : Store.arr(o, "pdf_lines")) lines.add(l.getAsString());
            byte[] bytes = o.has("pdf_lines") ? Pdf.write(lines) : Base64.getDecoder().decode(Store.str(o, "base64"));
            putObject(Store.str(o, "bucket") + "/" + Store.str(o, "key"), bytes, type != null ? type : o.has("pdf_lines") ? "application/pdf" : "application/octet-stream");
        }
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        this.port = http.getAddress().getPort();
    }

    /** Starts on a free loopback port. */
    public static StandInServer start() {
        return start(0);
    }

    /** Starts on the given loopback port (0: a free one). */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Off: no connection is taken (the device is offline); on: connections are taken again, on the same port, with the same data and sessions. */
    public void setReachable(boolean on) {
        if (!on) { http.stop(0); return; }
        try { listen(port); http.start(); } catch (IOException e) { throw new IllegalStateException("stand-in server could not listen again", e); }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** While on, GET /health answers 503 and the backend 405 (password, sessions) or 503 (anything else). */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** Every access token issued so far becomes invalid (401); refresh tokens keep working. */
    public void expireTokens() {
        accessTokens.clear();
    }

    /** Requests received so far, as "METHOD /path?query" lines. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The body of the last request with a body to this path (e.g. "/api/mobile/v5/fom/confirm"), or null. */
    public String lastBody(String path) {
        return lastBodies.get(path);
    }

    /** Logs the user in as oauth/token would and returns the access token (for tests). */
    public String tokenFor(String email) {
        synchronized (store) {
            JsonObject u = store.first("users", o -> email.equalsIgnoreCase(Store.str(o, "email")));
            if (u == null) throw new IllegalArgumentException("no user " + email);
            return Store.str(backend.issueTokens(Store.integer(u, "id")), "access_token");
        }
    }

    /** Copies of the stored objects of a collection (e.g. "device_tokens", "fom_confirms", "sent_emails"). */
    public List<JsonObject> list(String collection) {
        synchronized (store) {
            return store.all(collection).stream().map(JsonObject::deepCopy).collect(Collectors.toList());
        }
    }

    /** Stores (or replaces, by id) an object as a change made on the server; fom/changes reports it. */
    public JsonObject put(String collection, JsonObject item) {
        synchronized (store) {
            JsonObject old = store.get(collection, Store.integer(item, "id"));
            if (old != null) store.all(collection).remove(old);
            JsonObject stored = store.insert(collection, item.deepCopy());
            backend.changed(collection, "update", Store.integer(stored, "id"));
            return stored.deepCopy();
        }
    }

    /** Deletes an object as a change made on the server; fom/changes reports it. */
    public boolean remove(String collection, int id) {
        synchronized (store) {
            boolean done = store.delete(collection, id);
            if (done) backend.changed(collection, "delete", id);
            return done;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---- HTTP ------------------------------------------------------------------------------------

    /** A received request: path, query and form parameters, headers and body. */
    static final class Req {
        String method, path, rawQuery;
        String[] segs;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, List<String>> form = new LinkedHashMap<>();
        com.sun.net.httpserver.Headers headers;
        byte[] body;
        JsonElement json;

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        Integer qi(String name) {
            try { return q(name) == null ? null : Integer.valueOf(q(name).trim()); } catch (NumberFormatException e) { return null; }
        }

        /** A parameter from the query, the form or the JSON body, in that order. */
        String p(String name) {
            if (q(name) != null) return q(name);
            List<String> f = form.get(name);
            if (f != null && !f.isEmpty()) return f.get(0);
            return Store.str(jsonObject(), name);
        }

        JsonObject jsonObject() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    /** A response: status, content type and bytes. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(int status, JsonElement body) {
            return new Res(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Res ok(JsonElement body) {
            return json(200, body);
        }

        static Res error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            o.addProperty("message", message);
            o.addProperty("type", "error");
            o.addProperty("mode", "notification");
            return json(status, o);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = read(ex);
            requests.add(r.method + " " + r.path + (r.rawQuery != null ? "?" + r.rawQuery : ""));
            if (r.body.length > 0) lastBodies.put(r.path, new String(r.body, StandardCharsets.UTF_8));
            res = route(r);
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.error(500, String.valueOf(e));
        }
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (res.type != null) ex.getResponseHeaders().set("Content-Type", res.type);
        boolean noBody = ex.getRequestMethod().equals("HEAD") || res.body.length == 0;
        ex.sendResponseHeaders(res.status, noBody ? -1 : res.body.length);
        if (!noBody) try (OutputStream out = ex.getResponseBody()) { out.write(res.body); }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = utf8(ex.getRequestURI().getPath());
        r.rawQuery = ex.getRequestURI().getRawQuery() == null ? null : utf8(ex.getRequestURI().getRawQuery());
        r.headers = ex.getRequestHeaders();
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) buf.write(chunk, 0, n);
        r.body = buf.toByteArray();
        parseParams(r.rawQuery, r.query);
        String type = String.valueOf(r.headers.getFirst("Content-Type"));
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (type.contains("x-www-form-urlencoded")) parseParams(text, r.form);
        else if (text.startsWith("{") || text.startsWith("[")) {
            try { r.json = JsonParser.parseString(text); } catch (RuntimeException ignored) { }
        }
        List<String> segs = new ArrayList<>();
        for (String s : r.path.split("/")) if (!s.isEmpty()) segs.add(s);
        r.segs = segs.toArray(new String[0]);
        return r;
    }

    /** Parses "a=1&b[]=2&b[]=3" into a=[1], b=[2,3]; "&amp;" (ApiClient's HTML encoding) counts as "&". */
    private static void parseParams(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.replace("&amp;", "&").split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (k.endsWith("[]")) k = k.substring(0, k.length() - 2);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** Unencoded UTF-8 bytes in the request line arrive as ISO-8859-1 characters: read them as UTF-8. */
    private static String utf8(String s) {
        for (char c : s.toCharArray()) if (c > 255) return s;
        return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private Res route(Req r) {
        if (r.path.equals("/health")) {
            JsonObject o = new JsonObject();
            o.addProperty("status", maintenance ? "maintenance" : "ok");
            return Res.json(maintenance ? 503 : 200, o);
        }
        if (r.path.startsWith("/s3/")) return s3(r);
        if (r.path.startsWith("/maps/api/") || r.path.startsWith("/language/translate/")) {
            synchronized (store) { return google.handle(r); }
        }
        if (r.path.startsWith("/api/mobile/v5/")) {
            String[] segs = java.util.Arrays.copyOfRange(r.segs, 3, r.segs.length);
            if (maintenance) {
                String last = segs.length == 0 ? "" : segs[segs.length - 1];
                return Res.error(last.equals("password") || last.equals("sessions") ? 405 : 503, "The service is under maintenance");
            }
            r.segs = segs;
            synchronized (store) { return backend.handle(r); }
        }
        return Res.error(404, "Not found: " + r.path);
    }

    /** The request's access token: query access_token, else Authorization: Bearer. */
    static String token(Req r) {
        String h = r.headers.getFirst("Authorization");
        return r.q("access_token") != null ? r.q("access_token") : h == null ? null : h.replaceFirst("(?i)^(Bearer|Token)\\s+", "").trim();
    }

    /** The user id of the request's access token, or null when it is unknown or expired. */
    Integer authenticate(Req r) {
        return token(r) == null ? null : accessTokens.get(token(r));
    }

    boolean hasToken(Req r) {
        return r.q("access_token") != null || r.headers.getFirst("Authorization") != null;
    }

    // ---- S3 --------------------------------------------------------------------------------------

    private void putObject(String key, byte[] bytes, String type) {
        s3.put(key, bytes);
        s3Types.put(key, type);
    }

    private Res s3(Req r) {
        String key = r.path.substring("/s3/".length());
        if (key.indexOf('/') <= 0 || key.endsWith("/")) return s3Error(400, "InvalidRequest", "A bucket and a key are needed");
        switch (r.method) {
            case "PUT": {
                String type = r.headers.getFirst("Content-Type");
                putObject(key, r.body, type != null ? type : "application/octet-stream");
                Res res = new Res(200, null, new byte[0]);
                res.headers.put("ETag", "\"" + md5(r.body) + "\"");
                return res;
            }
            case "GET":
            case "HEAD": {
                byte[] b = s3.get(key);
                if (b == null) return s3Error(404, "NoSuchKey", "The specified key does not exist.");
                Res res = new Res(200, s3Types.get(key), b);
                res.headers.put("ETag", "\"" + md5(b) + "\"");
                return res;
            }
            case "DELETE":
                s3.remove(key);
                s3Types.remove(key);
                return new Res(204, null, new byte[0]);
            default:
                return s3Error(405, "MethodNotAllowed", "The method is not allowed");
        }
    }

    private static Res s3Error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>";
        return new Res(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
