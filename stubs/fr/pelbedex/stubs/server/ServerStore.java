/*
 * Data store of the HACCP server stand-in: the site's master data loaded from server-data.json,
 * the registered devices and their tokens, and everything the app posts (records in memory,
 * photos and files in a temp folder).
 */
package fr.pelbedex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

public class ServerStore {

    static final String DATE_TIME = "dd/MM/yyyy HH:mm:ss";
    private static final String[] READ_FORMATS = {DATE_TIME, "dd/MM/yyyy HH:mm", "dd/MM/yyyy",
            "yyyy-MM-dd HH:mm:ss", "MMM d, yyyy HH:mm:ss"};
    private static final String RESOURCE_DIR = "/fr/pelbedex/stubs/server/";

    final JsonObject data;
    private final Path dataDir;
    final long idDomain, idSite;
    final String installCode, siteName, domainName;
    int minVersion;
    String baseUrl = "http://127.0.0.1:8765";

    private final Map<String, JsonArray> collections = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private Path uploadDir;
    private long nextId = 100000;

    private ServerStore(JsonObject data, Path dataDir) {
        this.data = data;
        this.dataDir = dataDir;
        JsonObject site = data.getAsJsonObject("site"), domain = data.getAsJsonObject("domain");
        idSite = site.get("id").getAsLong();
        installCode = site.get("installCode").getAsString();
        siteName = site.get("nom").getAsString();
        idDomain = domain.get("id").getAsLong();
        domainName = domain.get("nom").getAsString();
        minVersion = data.has("minVersion") ? data.get("minVersion").getAsInt() : 0;
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getValue().isJsonArray()) collections.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
        }
    }

    /** Reads the data file from the given path, or else from the classpath beside this class. */
    static ServerStore load(String path) {
        Path file = Paths.get(path);
        try {
            if (Files.isRegularFile(file)) {
                try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    return new ServerStore(JsonParser.parseReader(in).getAsJsonObject(), file.toAbsolutePath().getParent());
                }
            }
            InputStream res = ServerStore.class.getResourceAsStream(RESOURCE_DIR + "server-data.json");
            if (res == null) throw new IllegalStateException("server data not found: " + path);
            try (Reader in = new InputStreamReader(res, StandardCharsets.UTF_8)) {
                return new ServerStore(JsonParser.parseReader(in).getAsJsonObject(), null);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read server data " + path, e);
        }
    }

    /** Lets a test announce a newer app version. */
    public synchronized void setLatestVersion(int latestVersion) {
        data.addProperty("latestVersion", latestVersion);
    }

    /** Lets a test raise or lower the minimum app version the server accepts. */
    public synchronized void setMinVersion(int minVersion) {
        this.minVersion = minVersion;
    }

    long newId() {
        return nextId++;
    }

    JsonObject conf() {
        return data.getAsJsonObject("conf");
    }

    JsonObject prefs() {
        return conf().getAsJsonObject("prefsSite");
    }

    // ---------------------------------------------------------------- collections

    /** The live list of a collection (master data or posted records), created when first used. */
    public synchronized JsonArray list(String name) {
        return collections.computeIfAbsent(name, k -> new JsonArray());
    }

    JsonObject find(String coll, Long id) {
        return id == null ? null : find(list(coll), id);
    }

    static JsonObject find(JsonArray array, Long id) {
        if (id == null) return null;
        for (JsonElement e : array) {
            if (e.isJsonObject() && id.equals(asLong(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Replaces the record with the same id, or appends it. */
    void put(String coll, JsonObject rec) {
        JsonArray array = list(coll);
        Long id = asLong(rec, "id");
        for (int i = 0; i < array.size(); i++) {
            if (id != null && id.equals(asLong(array.get(i).getAsJsonObject(), "id"))) {
                array.set(i, rec);
                return;
            }
        }
        array.add(rec);
    }

    boolean remove(String coll, Long id) {
        JsonObject rec = find(coll, id);
        return rec != null && list(coll).remove(rec);
    }

    /** A user of one of the three kinds ("rh_employes", "haccp_employes", "user"). */
    JsonObject user(String kind, long id) {
        JsonArray users = data.getAsJsonObject("users").getAsJsonArray(kind);
        return users == null ? null : find(users, id);
    }

    /** The product that owns the usage (detail) with this id. */
    JsonObject productOfDetail(Long idDetail) {
        for (JsonElement p : list("produits")) {
            JsonArray details = p.getAsJsonObject().getAsJsonArray("details");
            if (details != null && find(details, idDetail) != null) return p.getAsJsonObject();
        }
        return null;
    }

    // ---------------------------------------------------------------- download site

    /** Asks the device of this token for its technical report; returns the request's id. */
    public synchronized String requestTechReport(String token) {
        JsonObject request = new JsonObject();
        request.addProperty("id", String.valueOf(newId()));
        request.addProperty("token", token);
        list("reportPulls").add(request);
        return request.get("id").getAsString();
    }

    /**
     * A file of the download site: report-pull.json maps each token asked for a report to
     * {"id": request id}; versions.json gives the data's latestVersion as each channel's latest;
     * the release and beta APK paths of that version serve the data's apkFile (a placeholder).
     */
    synchronized byte[] downloadFile(String name) {
        String latest = data.get("latestVersion").getAsString();
        if (name.equals("haccp/netresto-haccp-" + latest + "-prod-release.apk")
                || name.equals("haccp-beta/netresto-haccp-" + latest + "-prodbeta-release.apk")) {
            return readFile(str(data, "apkFile"));
        }
        JsonObject file = new JsonObject();
        if (name.equals("report-pull.json")) {
            for (JsonElement e : list("reportPulls")) {
                JsonObject request = new JsonObject();
                request.addProperty("id", str(e.getAsJsonObject(), "id"));
                file.add(str(e.getAsJsonObject(), "token"), request);
            }
        } else if (name.equals("versions.json")) {
            JsonObject haccp = new JsonObject();
            for (String channel : new String[]{"latestBeta", "latestRelease", "latestPrivate"}) {
                haccp.add(channel, data.get("latestVersion"));
            }
            file.add("haccp", haccp);
        } else {
            return null;
        }
        return file.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- devices

    /** Registers (or re-registers) a device and returns its new token. */
    synchronized String registerDevice(String deviceIdentifier, JsonObject materiel) {
        devices.values().removeIf(d -> deviceIdentifier != null && deviceIdentifier.equals(str(d, "deviceIdentifier")));
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject device = materiel.deepCopy();
        device.addProperty("id", newId());
        device.addProperty("token", token);
        device.addProperty("deviceIdentifier", deviceIdentifier);
        device.addProperty("activated", format(new Date()));
        devices.put(token, device);
        return token;
    }

    synchronized JsonObject deviceByToken(String token) {
        return token == null ? null : devices.get(token);
    }

    synchronized JsonObject deviceByIdentifier(String deviceIdentifier) {
        for (JsonObject d : devices.values()) {
            if (deviceIdentifier != null && deviceIdentifier.equals(str(d, "deviceIdentifier"))) return d;
        }
        return null;
    }

    synchronized void removeDevice(String token) {
        devices.remove(token);
    }

    // ---------------------------------------------------------------- files

    /** Saves an uploaded file in the temp folder and records it in the "uploads" collection. */
    JsonObject saveUpload(String kind, HaccpServer.Upload upload, Map<String, String> meta) {
        try {
            if (uploadDir == null) uploadDir = Files.createTempDirectory("haccp-server-uploads");
            String stored = newId() + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            Files.write(uploadDir.resolve(stored), upload.bytes);
            JsonObject rec = new JsonObject();
            meta.forEach(rec::addProperty);
            rec.addProperty("id", newId());
            rec.addProperty("kind", kind);
            rec.addProperty("fileName", upload.fileName);
            rec.addProperty("stored", stored);
            rec.addProperty("size", upload.bytes.length);
            rec.addProperty("url", fileUrl("uploads/" + stored));
            rec.addProperty("dateC", format(new Date()));
            list("uploads").add(rec);
            return rec;
        } catch (IOException e) {
            throw new IllegalStateException("cannot store upload", e);
        }
    }

    /** The last upload of a kind whose field equals the value. */
    JsonObject findUpload(String kind, String field, String value) {
        JsonObject found = null;
        for (JsonElement e : list("uploads")) {
            JsonObject u = e.getAsJsonObject();
            if (kind.equals(str(u, "kind")) && value != null && value.equals(str(u, field))) found = u;
        }
        return found;
    }

    /** Bytes of "uploads/NAME" (posted files) or of a file shipped beside the data file. */
    byte[] readFile(String rel) {
        try {
            rel = java.net.URLDecoder.decode(rel, "UTF-8");
            if (rel.contains("..")) return null;
            if (rel.startsWith("uploads/")) {
                Path p = uploadDir == null ? null : uploadDir.resolve(rel.substring(8));
                return p != null && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
            }
            if (dataDir != null) {
                Path p = dataDir.resolve("files").resolve(rel);
                return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
            }
            try (InputStream in = ServerStore.class.getResourceAsStream(RESOURCE_DIR + "files/" + rel)) {
                return in == null ? null : in.readAllBytes();
            }
        } catch (IOException e) {
            return null;
        }
    }

    String fileUrl(String rel) {
        try {
            return baseUrl + "/files/" + URLEncoder.encode(rel, "UTF-8").replace("%2F", "/").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** URL of a shipped file, or null when the data names none or the file is missing. */
    String dataFileUrl(String name) {
        return name == null || readFile(name) == null ? null : fileUrl(name);
    }

    synchronized void deleteUploads() {
        if (uploadDir == null) return;
        try (Stream<Path> files = Files.walk(uploadDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
        uploadDir = null;
    }

    // ---------------------------------------------------------------- json and date helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static Long asLong(JsonObject o, String k) {
        try {
            String s = str(o, k);
            return s == null || s.isEmpty() || s.equals("null") ? null : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return "true".equals(s) || "1".equals(s);
    }

    static String format(Date d) {
        return new SimpleDateFormat(DATE_TIME, Locale.FRENCH).format(d);
    }

    /** Reads the date forms the app sends; null when absent or unreadable. */
    static Date parseDate(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) return null;
        for (String f : READ_FORMATS) {
            try {
                return new SimpleDateFormat(f, f.startsWith("MMM") ? Locale.US : Locale.FRENCH).parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
