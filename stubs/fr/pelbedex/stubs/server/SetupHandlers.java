/*
 * HACCP server stand-in, set-up paths: device install, reinstall and dissociation, app version,
 * users, site configuration, master data (products, families, units, suppliers, equipment, stock
 * places, fryers, cleaning plan, technical sheets, checklist models, messages), their pictures and
 * attached files, sync handshake, logs and bug reports.
 */
package fr.pelbedex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static fr.pelbedex.stubs.server.ServerStore.asLong;
import static fr.pelbedex.stubs.server.ServerStore.bool;
import static fr.pelbedex.stubs.server.ServerStore.str;

final class SetupHandlers {

    static final String ERR_CANNOT_ACTIVATE = "com.netresto.sites.web.JSON_SITE_MATERIEL_MOBILE_CANNOT_ACTIVATE";
    static final String ERR_CANNOT_REACTIVATE = "com.netresto.sites.web.JSON_SITE_MATERIEL_MOBILE_CANNOT_REACTIVATE";
    private static final String DEVICE = "/rest/haccp/device/";
    private static final Map<String, String> TYPE_NAMES = new HashMap<>();

    static {
        TYPE_NAMES.put("SURGEL", "FREEZING");
        TYPE_NAMES.put("CUISSON", "COOKING");
    }

    private SetupHandlers() {
    }

    static void register(HaccpServer srv, ServerStore s) {
        // ---- install
        srv.route("POST", "/rest/site/materielmobile/activate", r -> {
            srv.checkVersion(r, false);
            JsonObject materiel = parseObject(r.form.get("materiel"));
            if (!s.installCode.equals(str(materiel, "activationCode"))) {
                throw new HaccpServer.ApiError(ERR_CANNOT_ACTIVATE, "Code d'installation invalide", 200, false);
            }
            String deviceId = r.form.containsKey("deviceIdentifier") ? r.form.get("deviceIdentifier") : str(materiel, "macAddress");
            materiel.addProperty("application", r.form.get("application"));
            materiel.addProperty("versionName", r.form.get("versionName"));
            return installAnswer(s, s.registerDevice(deviceId, materiel));
        });
        srv.route("POST", "/rest/site/materielmobile/reactivate", r -> {
            srv.checkVersion(r, false);
            // a device whose install was reset has no token left: it is known by its identifier
            JsonObject device = s.deviceByIdentifier(r.form.get("deviceIdentifier"));
            if (device == null) {
                throw new HaccpServer.ApiError(ERR_CANNOT_REACTIVATE, "Appareil inconnu : réinstallation impossible", 200, false);
            }
            return installAnswer(s, str(device, "token"));
        });
        srv.route("DELETE", "/rest/site/device/materielmobile", r -> {
            srv.checkDevice(r);
            String deviceId = r.q("deviceIdentifier");
            if (deviceId != null && !deviceId.equals(str(r.device, "deviceIdentifier"))) {
                throw new HaccpServer.ApiError(HaccpServer.ERR_UNKNOWN_DEVICE, "Appareil non reconnu par le serveur", 403, false);
            }
            s.removeDevice(str(r.device, "token"));
            return new JsonObject();
        });
        srv.route("GET", "/rest/mobileApps/versions/", r -> {
            srv.checkDevice(r);
            JsonObject b = new JsonObject();
            int latest = s.data.has("latestVersion") ? s.data.get("latestVersion").getAsInt() : s.minVersion;
            b.addProperty("latestVersion", latest);
            b.addProperty("apkUrl", s.baseUrl + "/telechargement/haccp/netresto-haccp-" + latest + "-prod-release.apk");
            return b;
        });

        // ---- sync handshake, logs, bug reports
        srv.route("GET", DEVICE + "sync/start", r -> syncEvent(srv, s, r, "start"));
        srv.route("GET", DEVICE + "sync/stop", r -> syncEvent(srv, s, r, "stop"));
        srv.route("POST", DEVICE + "logs", r -> {
            srv.checkDevice(r);
            JsonObject b = new JsonObject();
            for (HaccpServer.Upload u : r.uploads) {
                b.addProperty("fileName", s.saveUpload("logs", u, meta(r, "fileName")).get("fileName").getAsString());
            }
            if (!b.has("fileName")) throw new HaccpServer.ApiError("com.netresto.haccp.ERROR_LOG_NOT_UPLOADED", "Aucun fichier reçu");
            return b;
        });
        srv.route("POST", DEVICE + "bugreport", r -> {
            srv.checkDevice(r);
            JsonObject report = new JsonObject();
            report.addProperty("id", s.newId());
            report.addProperty("subject", r.form.get("subject"));
            report.addProperty("content", r.form.get("content"));
            report.addProperty("date", ServerStore.format(new Date()));
            s.list("bugreports").add(report);
            return new JsonObject();
        });

        srv.route("POST", DEVICE + "action", r -> {
            srv.checkDevice(r);
            for (JsonElement e : parseArray(r.form.get("actions"))) {
                s.list("actions").add(e);
            }
            return new JsonObject();
        });

        // ---- users and configuration
        srv.route("GET", DEVICE + "employe", r -> {
            srv.checkDevice(r);
            return s.data.getAsJsonObject("users").deepCopy();
        });
        srv.route("GET", DEVICE + "employe/picture", r -> picture(srv, r, s.user("haccp_employes", id(r, "idEmploye")), s));
        srv.route("GET", "/rest/rh/device/employe/picture", r -> picture(srv, r, s.user("rh_employes", id(r, "idEmploye")), s));
        srv.route("GET", DEVICE + "conf", r -> {
            srv.checkDevice(r);
            return s.conf().deepCopy();
        });

        // ---- master data lists
        listRoute(srv, s, "fournisseur", "fournisseurs", "fournisseurs");
        listRoute(srv, s, "produit", "produits", "produits");
        listRoute(srv, s, "produitfamille", "familles", "familles");
        listRoute(srv, s, "unite", "unites", "unites");
        listRoute(srv, s, "friteuse", "friteuses", "friteuses");
        listRoute(srv, s, "relevetemplieustock", "lieux", "lieux");
        listRoute(srv, s, "tracabiliteclassement", "classements", "classements");
        listRoute(srv, s, "messages", "messages", "messages");
        listRoute(srv, s, "pndtask", "tasks", "tasks");
        listRoute(srv, s, "pndposte", "postes", "postes");
        listRoute(srv, s, "pndplanning", "plannings", "plannings");
        listRoute(srv, s, "fichetechnique", "fichesTechniques", "fichesTechniques");
        srv.route("GET", DEVICE + "reteq", r -> {
            srv.checkDevice(r);
            JsonObject b = new JsonObject();
            b.add("\u00e9quipements", flagged(s.list("equipements")));
            b.add("equipements", flagged(s.list("equipements")));
            return b;
        });
        srv.route("GET", "/rest/v2/device/ctrlsite/modele", r -> {
            srv.checkDevice(r);
            JsonArray models = new JsonArray();
            for (JsonElement e : s.list("modeles")) {
                JsonArray sites = e.getAsJsonObject().getAsJsonArray("idsSites");
                for (JsonElement site : sites) if (site.getAsLong() == s.idSite) models.add(e.deepCopy());
            }
            JsonObject b = new JsonObject();
            b.add("modeles", models);
            b.add("forms", models.deepCopy());
            return b;
        });

        // ---- master data the app creates or changes
        srv.route("POST", DEVICE + "fournisseur", r -> mergeMaster(srv, s, r, "fournisseurs"));
        srv.route("POST", DEVICE + "unite", r -> mergeMaster(srv, s, r, "unites"));
        srv.route("POST", DEVICE + "produit", r -> {
            srv.checkDevice(r);
            JsonArray out = new JsonArray();
            for (JsonElement e : parseArray(r.form.get("produits"))) out.add(mergeProduct(s, e.getAsJsonObject()));
            JsonObject b = new JsonObject();
            b.add("produits", out);
            return b;
        });

        // ---- pictures and attached files
        srv.route("GET", DEVICE + "produit/picture", r -> picture(srv, r, s.find("produits", id(r, "idProduit")), s));
        srv.route("GET", DEVICE + "fichetechnique/picture", r -> picture(srv, r, s.find("fichesTechniques", id(r, "idFicheTechnique")), s));
        srv.route("GET", DEVICE + "relevetemplieustock/picture", r -> picture(srv, r, s.find("lieux", id(r, "idLieuStock")), s));
        srv.route("GET", DEVICE + "produitdetail/file", r -> {
            JsonObject prd = s.productOfDetail(id(r, "idProduitDetail"));
            return files(srv, r, prd == null ? null : ServerStore.find(prd.getAsJsonArray("details"), id(r, "idProduitDetail")), s);
        });
        srv.route("GET", DEVICE + "pndtask/file", r -> files(srv, r, s.find("tasks", id(r, "idTask")), s));
        srv.route("GET", DEVICE + "fichetechnique/file", r -> files(srv, r, s.find("fichesTechniques", id(r, "idFicheTechnique")), s));
    }

    private static JsonObject installAnswer(ServerStore s, String token) {
        JsonObject materiel = new JsonObject();
        materiel.addProperty("token", token);
        materiel.addProperty("idDomain", s.idDomain);
        materiel.addProperty("idSite", s.idSite);
        JsonObject b = new JsonObject();
        b.add("materiel", materiel);
        b.addProperty("siteName", s.siteName);
        b.addProperty("domainName", s.domainName);
        return b;
    }

    private static JsonObject syncEvent(HaccpServer srv, ServerStore s, HaccpServer.Req r, String type) throws HaccpServer.ApiError {
        srv.checkDevice(r);
        JsonObject ev = new JsonObject();
        ev.addProperty("id", s.newId());
        ev.addProperty("type", type);
        ev.addProperty("device", str(r.device, "deviceIdentifier"));
        ev.addProperty("appVersionName", r.q("appVersionName"));
        ev.addProperty("os", r.q("os"));
        ev.addProperty("date", ServerStore.format(new Date()));
        s.list("syncs").add(ev);
        return new JsonObject();
    }

    private static void listRoute(HaccpServer srv, ServerStore s, String path, String coll, String key) {
        srv.route("GET", DEVICE + path, r -> {
            srv.checkDevice(r);
            JsonObject b = new JsonObject();
            b.add(key, flagged(s.list(coll)));
            return b;
        });
    }

    /** Copies a list with the sync flags the app reads (nothing served is new or deleted). */
    static JsonArray flagged(JsonArray list) {
        JsonArray out = list.deepCopy();
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            setFlags(o);
            if (o.has("details") && o.get("details").isJsonArray()) {
                for (JsonElement d : o.getAsJsonArray("details")) setFlags(d.getAsJsonObject());
            }
        }
        return out;
    }

    static void setFlags(JsonObject o) {
        o.addProperty("isNew", false);
        o.addProperty("isDeleted", false);
        o.addProperty("changedSinceLastSync", false);
        o.remove("idServer");
        o.remove("oldId");
    }

    /** Suppliers and units: new ones get a server id; the answer is the whole list. */
    private static JsonObject mergeMaster(HaccpServer srv, ServerStore s, HaccpServer.Req r, String coll) throws HaccpServer.ApiError {
        srv.checkDevice(r);
        Map<Long, Long> created = new HashMap<>();
        for (JsonElement e : parseArray(r.form.get(coll))) {
            JsonObject in = e.getAsJsonObject().deepCopy();
            Long id = asLong(in, "id");
            JsonObject existing = s.find(coll, id);
            if (bool(in, "isDeleted")) {
                s.remove(coll, id);
                continue;
            }
            if (existing == null || bool(in, "isNew")) {
                long newId = s.newId();
                if (id != null) created.put(newId, id);
                in.addProperty("id", newId);
            } else {
                in = overlay(existing, in);
            }
            setFlags(in);
            s.put(coll, in);
        }
        JsonArray out = flagged(s.list(coll));
        for (JsonElement e : out) {
            Long oldId = created.get(asLong(e.getAsJsonObject(), "id"));
            if (oldId != null) e.getAsJsonObject().addProperty("oldId", oldId);
        }
        JsonObject b = new JsonObject();
        b.add(coll, out);
        return b;
    }

    /** A posted product with its usages ("details"): new ones get server ids, answered with oldId. */
    private static JsonObject mergeProduct(ServerStore s, JsonObject in) {
        Long id = asLong(in, "id");
        JsonObject prd = s.find("produits", id);
        JsonObject answer = new JsonObject();
        if (prd == null || bool(in, "isNew")) {
            prd = new JsonObject();
            prd.addProperty("id", s.newId());
            prd.add("details", new JsonArray());
            if (id != null) answer.addProperty("oldId", id);
            s.list("produits").add(prd);
        }
        for (String k : new String[]{"nom", "categoryId", "disabled"}) if (in.has(k)) prd.add(k, in.get(k));
        setFlags(prd);
        JsonArray details = prd.getAsJsonArray("details"), outDetails = new JsonArray();
        JsonArray posted = in.has("details") ? in.getAsJsonArray("details") : new JsonArray();
        for (JsonElement e : posted) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            Long did = asLong(d, "id");
            JsonObject existing = ServerStore.find(details, did);
            if (bool(d, "isDeleted")) {
                if (existing != null) details.remove(existing);
                continue;
            }
            String type = str(d, "type");
            if (type != null) d.addProperty("type", TYPE_NAMES.getOrDefault(type, type));
            copyIfAbsent(d, "tempDebutMin", "tempStartMin");
            copyIfAbsent(d, "tempDebutMax", "tempStartMax");
            d.addProperty("idHaccpPrd", prd.get("id").getAsLong());
            boolean created = existing == null || bool(d, "isNew");
            if (created) d.addProperty("id", s.newId());
            else d = overlay(existing, d);
            setFlags(d);
            if (existing != null && !created) details.set(indexOf(details, existing), d);
            else details.add(d);
            JsonObject out = d.deepCopy();
            if (created && did != null) out.addProperty("oldId", did);
            outDetails.add(out);
        }
        for (Map.Entry<String, JsonElement> e : prd.entrySet()) if (!e.getKey().equals("details")) answer.add(e.getKey(), e.getValue());
        answer.add("details", outDetails);
        return answer;
    }

    /** The stored object updated with the posted fields (fields only the server knows are kept). */
    static JsonObject overlay(JsonObject stored, JsonObject posted) {
        JsonObject out = stored.deepCopy();
        for (Map.Entry<String, JsonElement> f : posted.entrySet()) out.add(f.getKey(), f.getValue());
        return out;
    }

    private static void copyIfAbsent(JsonObject o, String from, String to) {
        if (o.has(from) && !o.has(to)) o.add(to, o.get(from));
    }

    private static int indexOf(JsonArray a, JsonElement e) {
        for (int i = 0; i < a.size(); i++) if (a.get(i) == e) return i;
        return -1;
    }

    private static JsonObject picture(HaccpServer srv, HaccpServer.Req r, JsonObject owner, ServerStore s) throws HaccpServer.ApiError {
        srv.checkDevice(r);
        JsonObject b = new JsonObject();
        String url = s.dataFileUrl(str(owner, "picture"));
        if (url != null) b.addProperty("url", url);
        return b;
    }

    private static JsonObject files(HaccpServer srv, HaccpServer.Req r, JsonObject owner, ServerStore s) throws HaccpServer.ApiError {
        srv.checkDevice(r);
        JsonArray files = new JsonArray();
        if (owner != null && owner.has("files")) {
            for (JsonElement name : owner.getAsJsonArray("files")) {
                String url = s.dataFileUrl(name.getAsString());
                if (url == null) continue;
                JsonObject f = new JsonObject();
                f.addProperty("name", name.getAsString());
                f.addProperty("url", url);
                f.addProperty("lastModified", ServerStore.format(new Date(0)));
                files.add(f);
            }
        }
        JsonObject b = new JsonObject();
        b.add("files", files);
        return b;
    }

    static Long id(HaccpServer.Req r, String key) {
        return r.qLong(key);
    }

    /** The query values kept with an uploaded file. */
    static Map<String, String> meta(HaccpServer.Req r, String... keys) {
        Map<String, String> m = new HashMap<>();
        for (String k : keys) if (r.param(k) != null) m.put(k, r.param(k));
        return m;
    }

    static JsonArray parseArray(String json) throws HaccpServer.ApiError {
        try {
            return json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new HaccpServer.ApiError("com.netresto.haccp.ERROR_JSON_INVALID", "Données illisibles : " + e.getMessage());
        }
    }

    static JsonObject parseObject(String json) throws HaccpServer.ApiError {
        try {
            return json == null ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HaccpServer.ApiError("com.netresto.haccp.ERROR_JSON_INVALID", "Données illisibles : " + e.getMessage());
        }
    }
}
