/*
 * Stand-in for the company's HACCP server (the "Netresto" back office the tablet app syncs with).
 * It serves the app's paths on loopback only (127.0.0.1, port from -Dserver.port, default 8765):
 * device install and token checks, the site's master data read from server-data.json, the records
 * and photos the app posts (kept in memory, photos in a temp folder) and the history ("suivi")
 * answers built from them. Plain JDK HTTP server plus Gson; no outside network.
 */
package fr.pelbedex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HaccpServer {

    public static final String DEFAULT_DATA = "stubs/fr/pelbedex/stubs/server/server-data.json";
    static final String ERR_UNKNOWN_DEVICE = "com.netresto.sites.web.JSON_ERROR_UNKNOWN_DEVICE";
    static final String ERR_RIGHTS = "jenova.cms.core.JSON_ERROR_UNSUFFICIENT_RIGHTS";
    static final String ERR_BAD_VERSION = "com.netresto.sites.web.JSON_SITE_MATERIEL_MOBILE_CHANNEL_NOT_AUTHORIZED";

    /** One route: returns the body fields of a successful answer, or throws an ApiError. */
    interface Handler {
        JsonObject handle(Req r) throws ApiError;
    }

    /** A refused request: alert code and message, HTTP status, and whether minversion is sent. */
    static class ApiError extends Exception {
        final String code;
        final int status;
        final boolean withMinVersion;
        final String[] args;

        ApiError(String code, String message, int status, boolean withMinVersion, String... args) {
            super(message);
            this.code = code;
            this.status = status;
            this.withMinVersion = withMinVersion;
            this.args = args;
        }

        ApiError(String code, String message, String... args) {
            this(code, message, 200, true, args);
        }
    }

    /** A file part of a multipart request. */
    static class Upload {
        final String field, fileName;
        final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The parsed request: query, form fields (urlencoded or multipart) and uploaded files. */
    static class Req {
        String method, path;
        final Map<String, String> q = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final List<Upload> uploads = new ArrayList<>();
        JsonObject device;

        String q(String k) {
            String v = q.get(k);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        Long qLong(String k) {
            try {
                return q(k) == null ? null : Long.valueOf(q(k).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** A value read from the query first, then from the form. */
        String param(String k) {
            String v = q(k);
            return v != null ? v : form.get(k);
        }
    }

    private final ServerStore store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public HaccpServer() {
        this(DEFAULT_DATA);
    }

    public HaccpServer(String dataFile) {
        store = ServerStore.load(dataFile);
        SetupHandlers.register(this, store);
        RecordHandlers.register(this, store);
    }

    public static void main(String[] args) throws IOException {
        HaccpServer server = new HaccpServer(args.length > 0 ? args[0] : DEFAULT_DATA);
        int port = Integer.getInteger("server.port", 8765);
        server.start(port);
        System.out.println("HACCP server stand-in on http://127.0.0.1:" + port + " (Ctrl-C to stop)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        store.deleteUploads();
    }

    /** The port really bound (useful when started on port 0). */
    public int getPort() {
        return http.getAddress().getPort();
    }

    public ServerStore getStore() {
        return store;
    }

    void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            if (r.method.equals("GET") && r.path.startsWith("/files/")) {
                byte[] file = store.readFile(r.path.substring("/files/".length()));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, contentType(r.path));
                return;
            }
            if (r.method.equals("GET") && r.path.startsWith("/telechargement/")) {
                byte[] file = store.downloadFile(r.path.substring("/telechargement/".length()));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file,
                        r.path.endsWith(".apk") ? contentType(r.path) : "application/json; charset=UTF-8");
                return;
            }
            String key = r.method + " " + r.path;
            if (r.path.startsWith("/rest/mobileApps/versions/")) key = "GET /rest/mobileApps/versions/";
            Handler h = routes.get(key);
            if (h == null) {
                sendJson(ex, 404, error(new ApiError("NOT_FOUND", "Chemin inconnu : " + key, 404, false)));
                return;
            }
            JsonObject body;
            try {
                synchronized (store) {
                    body = h.handle(r);
                }
            } catch (ApiError e) {
                sendJson(ex, e.status, error(e));
                return;
            }
            JsonObject answer = new JsonObject();
            JsonObject head = new JsonObject();
            head.add("alerts", new JsonArray());
            answer.add("head", head);
            body.addProperty("success", true);
            body.addProperty("minversion", store.minVersion);
            answer.add("body", body);
            sendJson(ex, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, error(new ApiError("SERVER_ERROR", String.valueOf(e), 500, false)));
        }
    }

    /** Checks the device token, the site and the app version; install paths do their own checks. */
    void checkDevice(Req r) throws ApiError {
        r.device = store.deviceByToken(r.q("token"));
        if (r.device == null) {
            throw new ApiError(ERR_UNKNOWN_DEVICE, "Appareil non reconnu par le serveur", 403, false);
        }
        Long idSite = r.qLong("idSite"), idDomain = r.qLong("idDomain");
        if ((idSite != null && idSite != store.idSite) || (idDomain != null && idDomain != store.idDomain)) {
            throw new ApiError(ERR_RIGHTS, "Droits insuffisants pour ce site", 403, false);
        }
        for (String k : new String[]{"idEmp", "idHaccpEmp"}) {
            Long id = r.qLong(k);
            if (id != null && store.user(k.equals("idEmp") ? "rh_employes" : "haccp_employes", id) == null) {
                throw new ApiError(ERR_RIGHTS, "Employé inconnu : " + id, 403, false, String.valueOf(id));
            }
        }
        checkVersion(r, true);
    }

    /** An app whose versionCode is below the server minimum gets BAD_VERSION. */
    void checkVersion(Req r, boolean withMinVersion) throws ApiError {
        Long appVersion = r.qLong("appVersion");
        if (appVersion != null && appVersion < store.minVersion) {
            throw new ApiError(ERR_BAD_VERSION, "Version de l'application trop ancienne (minimum "
                    + store.minVersion + ")", 200, withMinVersion, String.valueOf(store.minVersion));
        }
    }

    private JsonObject error(ApiError e) {
        JsonObject alert = new JsonObject();
        alert.addProperty("code", e.code);
        alert.addProperty("message", e.getMessage());
        JsonArray args = new JsonArray();
        for (String a : e.args) args.add(a);
        alert.add("args", args);
        JsonArray alerts = new JsonArray();
        alerts.add(alert);
        JsonObject head = new JsonObject();
        head.add("alerts", alerts);
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        if (e.withMinVersion) body.addProperty("minversion", store.minVersion);
        JsonObject answer = new JsonObject();
        answer.add("head", head);
        answer.add("body", body);
        return answer;
    }

    // ---------------------------------------------------------------- request parsing

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getPath();
        if (r.path.length() > 1 && r.path.endsWith("/") && !r.path.startsWith("/rest/mobileApps")) {
            r.path = r.path.substring(0, r.path.length() - 1);
        }
        decodePairs(ex.getRequestURI().getRawQuery(), r.q);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodePairs(new String(body, StandardCharsets.UTF_8), r.form);
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, boundary(type), r);
        }
        return r;
    }

    private static void decodePairs(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String boundary(String type) {
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) return part.substring(9).replace("\"", "");
        }
        return "";
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int end = indexOf(body, next, start);
            int hEnd = indexOf(body, headEnd, start);
            if (end < 0 || hEnd < 0 || hEnd > end) break;
            String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            String name = headerParam(headers, "name"), fileName = headerParam(headers, "filename");
            byte[] content = Arrays.copyOfRange(body, hEnd + 4, end);
            if (fileName != null) r.uploads.add(new Upload(name, fileName, content));
            else if (name != null) r.form.put(name, new String(content, StandardCharsets.UTF_8));
            pos = end + 2;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- answers

    private static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".txt")) return "text/plain; charset=UTF-8";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
