/*
 * HACCP server stand-in, record paths: the temperature, reception, frying oil, label, cleaning,
 * traceability, production, calibration and checklist records the app posts (new ones get a
 * server id and are answered with their "oldId"), their photos, and the history ("suivi") answers
 * built from what was stored, filtered on the requested period.
 */
package fr.pelbedex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static fr.pelbedex.stubs.server.ServerStore.asLong;
import static fr.pelbedex.stubs.server.ServerStore.bool;
import static fr.pelbedex.stubs.server.ServerStore.parseDate;
import static fr.pelbedex.stubs.server.ServerStore.str;
import static fr.pelbedex.stubs.server.SetupHandlers.meta;
import static fr.pelbedex.stubs.server.SetupHandlers.parseArray;

final class RecordHandlers {

    private static final String DEVICE = "/rest/haccp/device/";
    private static final String CTRL = "/rest/v2/device/ctrlsite/";
    private static final String[] PEOPLE = {"idUserC", "idUserM", "idEmpC", "idEmpM", "idHaccpEmpC", "idHaccpEmpM"};
    private static final String[] TEST = {"id", "idProduit", "date", "dateC", "dateM", "conforme",
            "anomalieAction", "anomalieCommentaire", "idSite"};
    private static final String[] TIMED = {"tempDebut", "tempFin", "dateDebut", "dateFin"};
    private static final String[] START = {"dateDebut", "dateC"};

    /** Collection-specific work on a record being stored (the stored one it replaces may be null). */
    interface Fix {
        void apply(JsonObject rec, JsonObject existing, ServerStore s) throws HaccpServer.ApiError;
    }

    private RecordHandlers() {
    }

    static void register(HaccpServer srv, ServerStore s) {
        // ---- records posted by the app
        post(srv, s, "relevetemp", "relevesTemps", "relevesTemps", null);
        post(srv, s, "relevetempanomalie", "anomalies", "anomalies", RecordHandlers::anomalyParts);
        post(srv, s, "reteqtest", "tests", "reteqtest", null);
        post(srv, s, "retchaud", "tests", "retchaud", null);
        post(srv, s, "retcru", "tests", "retcru", null);
        post(srv, s, "ret", "tests", "ret", null);
        post(srv, s, "retcooling", "tests", "retcooling", null);
        post(srv, s, "cooking", "tests", "cooking", null);
        post(srv, s, "freezing", "tests", "freezing", null);
        post(srv, s, "livraison", "livraisons", "livraisons", null);
        post(srv, s, "huilefriture", "huilesfritures", "huilesfritures", null);
        post(srv, s, "etiquette", "etiquettes", "etiquettes", null);
        srv.route("POST", DEVICE + "pndentry", r -> pndEntries(srv, s, r));
        post(srv, s, "tracabilite", "tracabilites", "tracabilites", null);
        post(srv, s, "tracaproduction", "productions", "productions", RecordHandlers::productionParts);
        post(srv, s, "etalonnage", "etalonnages", "etalonnages", null);

        // ---- photos
        photo(srv, s, DEVICE + "livraison/picture", "livraison", "com.netresto.haccp.ERROR_LIVRAISON_PICTURE_NOT_UPLOADED", "idLivraison");
        photo(srv, s, DEVICE + "huilefriture/picture", "huilefriture", "com.netresto.haccp.ERROR_HUILEDEFRITURE_PICTURE_NOT_UPLOADED");
        photo(srv, s, DEVICE + "tracabilite/picture", "tracabilite", "com.netresto.haccp.ERROR_TRACABILITE_PICTURE_NOT_UPLOADED");
        photo(srv, s, DEVICE + "pndentry/sign/photo", "pndsign", "com.netresto.haccp.ERROR_HACCP_PND_ENTRY_PHOTO_NOT_UPLOADED", "idEntry");
        photo(srv, s, DEVICE + "pndentry/control/photo", "pndcontrol", "com.netresto.haccp.ERROR_HACCP_PND_ENTRY_PHOTO_NOT_UPLOADED", "idEntry");
        srv.route("POST", DEVICE + "tracaproduction/photo", r -> {
            srv.checkDevice(r);
            Long idComposant = r.qLong("idComposant");
            if (!componentExists(s, idComposant)) {
                throw new HaccpServer.ApiError("com.netresto.haccp.ERROR_TRACA_COMPOSANT_DOES_NOT_EXIST",
                        "Composant inconnu : " + idComposant, String.valueOf(idComposant));
            }
            return upload(s, r, "tracaproduction", "com.netresto.haccp.ERROR_TRACAPRODUCTION_PHOTO_NOT_UPLOADED", "idComposant");
        });
        srv.route("DELETE", DEVICE + "livraison/picture", r -> {
            srv.checkDevice(r);
            s.list("uploads").remove(s.findUpload("livraison", "fileName", r.q("fileName")));
            return new JsonObject();
        });
        srv.route("GET", DEVICE + "tracabilite/picture", r -> {
            srv.checkDevice(r);
            JsonObject trac = s.find("tracabilites", r.qLong("idTracabilite"));
            JsonObject up = s.findUpload("tracabilite", "fileName", str(trac, "pictureName"));
            JsonObject b = new JsonObject();
            if (up != null) b.addProperty("url", str(up, "url"));
            return b;
        });

        // ---- records read back
        srv.route("GET", DEVICE + "pndentry", r -> {
            srv.checkDevice(r);
            return one("entries", SetupHandlers.flagged(records(s, "entries", period(r), "date")));
        });
        srv.route("GET", DEVICE + "relevetemp/initialdata", r -> {
            srv.checkDevice(r);
            Calendar since = Calendar.getInstance();
            since.add(Calendar.DAY_OF_YEAR, -7);
            Date[] p = {since.getTime(), null};
            JsonObject b = one("releves", SetupHandlers.flagged(records(s, "relevesTemps", p, "date", "dateC")));
            JsonArray anomalies = new JsonArray();
            for (JsonElement e : s.list("anomalies")) {
                JsonObject a = e.getAsJsonObject();
                if ("OPEN".equals(str(a, "statut")) || inPeriod(a, p, "date", "dateC")) anomalies.add(a);
            }
            b.add("anomalies", SetupHandlers.flagged(anomalies));
            return b;
        });

        // ---- checklists
        srv.route("POST", CTRL + "reponse", r -> auditAnswers(srv, s, r));
        srv.route("POST", CTRL + "picture", r -> {
            srv.checkDevice(r);
            JsonObject b = upload(s, r, "ctrlsite", "com.netresto.haccp.ERROR_CTRLSITE_PICTURE_NOT_UPLOADED", "idControl", "idQuestion");
            Long idControl = r.qLong("idControl"), idQuestion = r.qLong("idQuestion");
            if (!attachPhoto(s, idControl, idQuestion, str(b, "url"))) attachPhoto(s, idQuestion, idControl, str(b, "url"));
            b.addProperty("photo", str(b, "url"));
            return b;
        });
        srv.route("GET", CTRL + "synthesesite", r -> {
            srv.checkDevice(r);
            Long idModele = r.qLong("idModele");
            JsonArray out = new JsonArray();
            for (JsonElement e : records(s, "controles", period(r), "dateCtrl")) {
                if (idModele == null || idModele.equals(asLong(e.getAsJsonObject(), "idModele"))) out.add(e);
            }
            JsonObject b = one("controles", out);
            b.add("formInstances", out.deepCopy());
            return b;
        });

        // ---- history ("suivi") of the product temperature modules
        productSuivi(srv, s, "retchaud/suivi", "retchaud", "CUIT", new String[]{"date", "dateC"}, "temp", "noData");
        productSuivi(srv, s, "retcru/suivi", "retcru", "CRU", new String[]{"date", "dateC"}, "temp", "noData", "quantite", "idUnite");
        productSuivi(srv, s, "ret/suivi", "ret", "RET", START, TIMED);
        productSuivi(srv, s, "retcooling/suivi", "retcooling", "COOLING", START, concat(TIMED, "coolingMethod"));
        productSuivi(srv, s, "cooking/suivi", "cooking", "COOKING", START, concat(TIMED, "idCookingMethod", "quantite", "idUnite"));
        productSuivi(srv, s, "freezing/suivi", "freezing", "FREEZING", START, concat(TIMED, "idFreezingMethod", "quantite", "idUnite"));

        // ---- history of the other modules
        suivi(srv, "relevetempsuivi", (r, b) -> {
            JsonArray releves = new JsonArray();
            for (JsonElement e : records(s, "relevesTemps", period(r), "date", "dateC")) {
                JsonObject rel = pick(e.getAsJsonObject(), concat(PEOPLE, "id", "date", "dateC", "dateM", "tempMercure", "tempNumerique", "conforme", "idSite"));
                rel.add("idLieu", e.getAsJsonObject().get("idLieuStock"));
                rel.add("conform", e.getAsJsonObject().get("conforme"));
                releves.add(rel);
            }
            JsonArray lieux = new JsonArray();
            for (JsonElement e : s.list("lieux")) {
                JsonObject l = pick(e.getAsJsonObject(), "id", "nom", "tempMin", "tempMax", "order", "disabled");
                l.add("name", l.get("nom"));
                lieux.add(l);
            }
            JsonArray periodes = new JsonArray();
            for (JsonElement e : jsonPref(s, "com.netresto.haccp.PERIODS")) {
                JsonObject p = new JsonObject();
                p.addProperty("periodeDebut", "01/01/2000 " + str(e.getAsJsonObject(), "debut") + ":00");
                p.addProperty("periodeFin", "01/01/2000 " + str(e.getAsJsonObject(), "fin") + ":00");
                periodes.add(p);
            }
            b.add("releves", releves);
            b.add("lieux", lieux);
            b.add("periodes", periodes);
            people(s, b);
        });
        suivi(srv, "reteqtest/suivi", (r, b) -> {
            b.add("tests", picks(records(s, "reteqtest", period(r), "date", "dateC"), concat(concat(TEST, PEOPLE), "temp", "noData", "idEquipement")));
            b.add("equipements", SetupHandlers.flagged(s.list("equipements")));
            b.add("services", eqChaudServices(s));
            people(s, b);
        });
        suivi(srv, "livraison/suivi", (r, b) -> {
            JsonArray livraisons = new JsonArray();
            for (JsonElement e : records(s, "livraisons", period(r), "date", "dateC")) {
                JsonObject l = pick(e.getAsJsonObject(), concat(concat(TEST, PEOPLE), "temp", "tempCamion", "idPrdFamille", "idFournisseur",
                        "idUnite", "quantite", "status", "numeroBdl", "dlc", "devenirProduit", "commentaire"));
                l.add("idsMotifRefus", e.getAsJsonObject().has("idsMotifsRefus") ? e.getAsJsonObject().get("idsMotifsRefus") : new JsonArray());
                livraisons.add(l);
            }
            JsonArray produits = new JsonArray(), details = new JsonArray();
            for (JsonElement e : productsFor(s, "RDM", livraisons)) {
                JsonObject p = e.getAsJsonObject();
                produits.add(pick(p, "id", "nom"));
                for (JsonElement d : p.getAsJsonArray("details")) {
                    JsonObject det = pick(d.getAsJsonObject(), "id", "type", "tempMin", "tempMax");
                    det.add("idProduit", p.get("id"));
                    details.add(det);
                }
            }
            JsonArray unites = new JsonArray();
            for (JsonElement e : s.list("unites")) {
                JsonObject u = pick(e.getAsJsonObject(), "id", "nom");
                u.add("name", u.get("nom"));
                unites.add(u);
            }
            b.add("livraisons", livraisons);
            b.add("produits", produits);
            b.add("details", details);
            b.add("fournisseurs", picks(s.list("fournisseurs"), "id", "nom"));
            b.add("familles", pairs(s.list("familles")));
            b.add("motifs", pairs(s.conf().getAsJsonArray("motifsRefus")));
            b.add("unites", unites);
            JsonArray services = services(s);
            for (JsonElement e : services) {
                e.getAsJsonObject().add("heureDebut", e.getAsJsonObject().get("begin"));
                e.getAsJsonObject().add("heureFin", e.getAsJsonObject().get("end"));
            }
            b.add("services", services);
            people(s, b);
        });
        suivi(srv, "huilefriture/suivi", (r, b) -> {
            b.add("tests", picks(records(s, "huilesfritures", period(r), "date", "dateC"), concat(PEOPLE, "id", "idFriteuse",
                    "date", "dateC", "dateM", "numValue", "notUsed", "filter", "replacement", "status", "pictureName")));
            JsonArray friteuses = new JsonArray();
            for (JsonElement e : s.list("friteuses")) {
                JsonObject f = pick(e.getAsJsonObject(), "id", "nom", "ordre", "disabled");
                f.add("name", f.get("nom"));
                friteuses.add(f);
            }
            b.add("friteuses", friteuses);
            people(s, b);
        });
        suivi(srv, "etiquette/suivi", (r, b) -> {
            JsonArray etiquettes = new JsonArray();
            for (JsonElement e : records(s, "etiquettes", period(r), "dateProd", "dateC")) {
                JsonObject et = pick(e.getAsJsonObject(), concat(PEOPLE, "id", "idObject", "typeObject", "nbPrints",
                        "dlcDays", "dlcHours", "dlc", "dateProd", "dateC", "dateM", "idProduit"));
                String type = str(et, "typeObject");
                if ((type == null || type.equals("PRD")) && asLong(et, "idProduit") != null) et.add("idObject", et.get("idProduit"));
                etiquettes.add(et);
            }
            b.add("etiquettes", etiquettes);
            b.add("produits", productsFor(s, "ETIQUETTE", etiquettes));
            b.add("fichesTechniques", SetupHandlers.flagged(s.list("fichesTechniques")));
            b.add("services", services(s));
            people(s, b);
        });
        suivi(srv, "pndentry/suivi", (r, b) -> {
            String[] keys = {"id", "date", "dateControl", "dateSignature", "idTask", "idPlanning", "idSite",
                    "assigneeName", "commentaireControl", "commentaireSignature", "controlConform", "idReportedEntry",
                    "idEmpControl", "idEmpSignature", "idHaccpEmpControl", "idHaccpEmpSignature", "idUserControl", "idUserSignature"};
            JsonArray entries = picks(records(s, "entries", period(r), "date"), keys);
            Set<Long> reportedIds = new HashSet<>();
            for (JsonElement e : entries) reportedIds.add(asLong(e.getAsJsonObject(), "idReportedEntry"));
            JsonArray reported = new JsonArray();
            for (JsonElement e : s.list("entries")) {
                if (reportedIds.contains(asLong(e.getAsJsonObject(), "id"))) reported.add(pick(e.getAsJsonObject(), keys));
            }
            b.add("entries", entries);
            b.add("reportedEntries", reported);
            b.add("originalEntries", reported.deepCopy());
            b.add("plannings", s.list("plannings").deepCopy());
            b.add("postes", picks(s.list("postes"), "id", "name", "color", "disabled"));
            b.add("tasks", picks(s.list("tasks"), "id", "name", "description", "disabled"));
            people(s, b);
        });
        suivi(srv, "tracabilite/suivi", (r, b) -> {
            b.add("tracabilites", picks(records(s, "tracabilites", period(r), "datePhoto", "dateC"), concat(PEOPLE, "id", "idSite",
                    "datePhoto", "dateC", "dateM", "pictureName", "typeLot", "numeroLot", "quantite", "idUnite", "idClassement")));
            people(s, b);
        });
        suivi(srv, "etalonnage/suivi", (r, b) -> {
            b.add("etalonnages", picks(records(s, "etalonnages", period(r), "date", "dateC"), concat(PEOPLE, "id", "idSite",
                    "date", "dateC", "dateM", "valeur", "conforme", "idMateriel", "idMethode", "commentaire")));
            b.add("materiels", picks(s.conf().getAsJsonArray("materiels"), "id", "nom"));
            b.add("methodes", picks(s.conf().getAsJsonArray("methodesEtalonnage"), "id", "nom"));
            people(s, b);
        });
    }

    // ---------------------------------------------------------------- posting records

    private static void post(HaccpServer srv, ServerStore s, String path, String field, String coll, Fix fix) {
        srv.route("POST", DEVICE + path, r -> {
            srv.checkDevice(r);
            JsonArray deleted = new JsonArray();
            JsonArray out = merge(s, coll, parseArray(r.form.get(field)), deleted, fix);
            JsonObject b = one(field, out);
            b.add("deletedIds", deleted);
            return b;
        });
    }

    /** Stores the posted records: new ones get a server id (answered with oldId), deleted ones go. */
    static JsonArray merge(ServerStore s, String coll, JsonArray posted, JsonArray deleted, Fix fix) throws HaccpServer.ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement e : posted) {
            if (!e.isJsonObject()) continue;
            JsonObject rec = e.getAsJsonObject().deepCopy();
            Long id = asLong(rec, "id");
            JsonObject existing = s.find(coll, id);
            if (bool(rec, "isDeleted")) {
                s.remove(coll, id);
                if (id != null) {
                    deleted.add(id);
                    out.add(rec);
                }
                continue;
            }
            boolean created = existing == null || bool(rec, "isNew");
            if (created) rec.addProperty("id", s.newId());
            else rec = SetupHandlers.overlay(existing, rec);
            SetupHandlers.setFlags(rec);
            rec.addProperty("idSite", s.idSite);
            rec.addProperty("idDomain", s.idDomain);
            for (String who : new String[]{"idUser", "idEmp", "idHaccpEmp"}) {
                if (rec.has(who) && !rec.get(who).isJsonNull() && asLong(rec, who + "C") == null) {
                    rec.add(who + "C", rec.get(who));
                    rec.add(who + "M", rec.get(who));
                }
            }
            if (asLong(rec, "idProduit") == null) {
                for (String k : new String[]{"idPrd", "idPrdRet", "idPrdUse"}) {
                    JsonObject prd = s.productOfDetail(asLong(rec, k));
                    if (prd != null) rec.add("idProduit", prd.get("id"));
                }
            }
            if (fix != null) fix.apply(rec, existing, s);
            s.put(coll, rec);
            JsonObject answer = rec.deepCopy();
            if (created && id != null) answer.addProperty("oldId", id);
            out.add(answer);
        }
        return out;
    }

    /** Cleaning entries: stored as other records, then links to an entry created in the same post (idReportedEntry) take its server id. */
    private static JsonObject pndEntries(HaccpServer srv, ServerStore s, HaccpServer.Req r) throws HaccpServer.ApiError {
        srv.checkDevice(r);
        JsonArray deleted = new JsonArray();
        JsonArray out = merge(s, "entries", parseArray(r.form.get("entries")), deleted, (rec, old, st) ->
                rec.entrySet().removeIf(e -> e.getValue().isJsonObject() || e.getValue().isJsonArray()));
        for (JsonElement created : out) {
            Long oldId = asLong(created.getAsJsonObject(), "oldId");
            for (JsonElement e : s.list("entries")) {
                if (oldId != null && oldId.equals(asLong(e.getAsJsonObject(), "idReportedEntry"))) {
                    e.getAsJsonObject().add("idReportedEntry", created.getAsJsonObject().get("id"));
                }
            }
        }
        JsonObject b = one("entries", out);
        b.add("deletedIds", deleted);
        return b;
    }

    /** Anomaly causes and actions keep their server id, new ones get one. */
    private static void anomalyParts(JsonObject rec, JsonObject existing, ServerStore s) {
        for (String key : new String[]{"causes", "actions"}) {
            JsonArray parts = rec.has(key) && rec.get(key).isJsonArray() ? rec.getAsJsonArray(key) : new JsonArray();
            JsonArray known = existing != null && existing.has(key) ? existing.getAsJsonArray(key) : new JsonArray();
            for (JsonElement p : parts) {
                JsonObject part = p.getAsJsonObject();
                if (ServerStore.find(known, asLong(part, "id")) == null) part.addProperty("id", s.newId());
                part.add("idAnomalie", rec.get("id"));
            }
            rec.add(key, parts);
        }
    }

    /** Production components get a server id, kept per product across updates. */
    private static void productionParts(JsonObject rec, JsonObject existing, ServerStore s) {
        JsonArray parts = rec.has("composants") && rec.get("composants").isJsonArray() ? rec.getAsJsonArray("composants") : new JsonArray();
        JsonArray known = existing != null && existing.has("composants") ? existing.getAsJsonArray("composants") : new JsonArray();
        for (JsonElement p : parts) {
            JsonObject part = p.getAsJsonObject();
            Long id = null;
            for (JsonElement k : known) {
                if (asLong(part, "idPrd") != null && asLong(part, "idPrd").equals(asLong(k.getAsJsonObject(), "idPrd"))) {
                    id = asLong(k.getAsJsonObject(), "id");
                }
            }
            part.addProperty("id", id != null ? id : s.newId());
            part.add("idTracaProduction", rec.get("id"));
        }
        rec.add("composants", parts);
    }

    private static boolean componentExists(ServerStore s, Long idComposant) {
        for (JsonElement e : s.list("productions")) {
            JsonArray parts = e.getAsJsonObject().getAsJsonArray("composants");
            if (parts != null && ServerStore.find(parts, idComposant) != null) return true;
        }
        return false;
    }

    private static void photo(HaccpServer srv, ServerStore s, String path, String kind, String errorCode, String... keys) {
        srv.route("POST", path, r -> {
            srv.checkDevice(r);
            return upload(s, r, kind, errorCode, keys);
        });
    }

    private static JsonObject upload(ServerStore s, HaccpServer.Req r, String kind, String errorCode, String... keys) throws HaccpServer.ApiError {
        if (r.uploads.isEmpty()) throw new HaccpServer.ApiError(errorCode, "Aucune photo reçue", r.param("fileName"));
        Map<String, String> meta = meta(r, concat(keys, "year", "month", "size"));
        JsonObject up = s.saveUpload(kind, r.uploads.get(0), meta);
        JsonObject b = new JsonObject();
        b.add("fileName", up.get("fileName"));
        b.add("url", up.get("url"));
        return b;
    }

    // ---------------------------------------------------------------- checklists

    private static JsonObject auditAnswers(HaccpServer srv, ServerStore s, HaccpServer.Req r) throws HaccpServer.ApiError {
        srv.checkDevice(r);
        Long idModele = r.qLong("idModele");
        if (s.find("modeles", idModele) == null) {
            throw new HaccpServer.ApiError("com.netresto.haccp.ERROR_CTRLSITE_MODELE_DOES_NOT_EXIST",
                    "Modèle de contrôle inconnu : " + idModele, String.valueOf(idModele));
        }
        Long idCtrl = r.qLong("idCtrl");
        JsonObject ctrl = idCtrl != null && idCtrl > 0 ? s.find("controles", idCtrl) : null;
        if (ctrl == null) {
            ctrl = new JsonObject();
            ctrl.addProperty("id", s.newId());
            s.list("controles").add(ctrl);
        }
        JsonArray previous = ctrl.has("reponses") ? ctrl.getAsJsonArray("reponses") : new JsonArray();
        ctrl.addProperty("idModele", idModele);
        ctrl.addProperty("idSite", s.idSite);
        ctrl.addProperty("dateCtrl", r.q("dateCtrl") != null ? r.q("dateCtrl") : ServerStore.format(new Date()));
        ctrl.addProperty("dateM", ServerStore.format(new Date()));
        ctrl.addProperty("observations", r.q("observations"));
        ctrl.addProperty("ameliorations", r.q("ameliorations"));
        ctrl.addProperty("mailNotification", "true".equals(r.q("mailNotification")));
        ctrl.add("idEmp", asJson(r.qLong("idEmp")));
        ctrl.add("idHaccpEmp", asJson(r.qLong("idHaccpEmp")));
        JsonArray answers = new JsonArray();
        for (JsonElement e : parseArray(r.form.get("reponses"))) {
            JsonObject in = e.getAsJsonObject(), answer = new JsonObject();
            JsonObject before = null;
            for (JsonElement p : previous) {
                if (asLong(in, "idQuestion") != null && asLong(in, "idQuestion").equals(asLong(p.getAsJsonObject(), "idQuestion"))) {
                    before = p.getAsJsonObject();
                }
            }
            answer.addProperty("id", before != null ? asLong(before, "id") : s.newId());
            answer.add("idQuestion", in.get("idQuestion"));
            answer.add("valeur", in.has("valeur") ? in.get("valeur") : JsonNull.INSTANCE);
            answer.addProperty("commentaire", str(in, "comment"));
            answer.addProperty("ignoreQuestion", bool(in, "ignoreQuestion"));
            answer.addProperty("hasPicture", bool(in, "hasPicture"));
            answer.addProperty("photoUrl", str(before, "photoUrl"));
            answers.add(answer);
        }
        ctrl.add("reponses", answers);
        JsonObject b = new JsonObject();
        b.add("idCtrl", ctrl.get("id"));
        b.addProperty("idModele", idModele);
        return b;
    }

    private static boolean attachPhoto(ServerStore s, Long idControl, Long idQuestion, String url) {
        JsonObject ctrl = s.find("controles", idControl);
        if (ctrl == null || idQuestion == null) return false;
        for (JsonElement a : ctrl.getAsJsonArray("reponses")) {
            if (idQuestion.equals(asLong(a.getAsJsonObject(), "idQuestion"))) {
                a.getAsJsonObject().addProperty("photoUrl", url);
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- history answers

    interface SuiviBody {
        void fill(HaccpServer.Req r, JsonObject body) throws HaccpServer.ApiError;
    }

    private static void suivi(HaccpServer srv, String path, SuiviBody filler) {
        srv.route("GET", DEVICE + path, r -> {
            srv.checkDevice(r);
            JsonObject b = new JsonObject();
            filler.fill(r, b);
            return b;
        });
    }

    /** History of a product module: its tests of the period, the products with that usage, services and people. */
    private static void productSuivi(HaccpServer srv, ServerStore s, String path, String coll, String type, String[] dateFields, String... extra) {
        suivi(srv, path, (r, b) -> {
            JsonArray tests = new JsonArray();
            for (JsonElement e : records(s, coll, period(r), dateFields)) {
                if (asLong(e.getAsJsonObject(), "idProduit") == null) continue;
                JsonObject t = pick(e.getAsJsonObject(), concat(concat(TEST, PEOPLE), extra));
                if (t.has("idFreezingMethod")) t.addProperty("freezingMethod", str(t, "idFreezingMethod"));
                tests.add(t);
            }
            b.add("tests", tests);
            b.add("produits", productsFor(s, type, tests));
            b.add("services", services(s));
            if (type.equals("CRU")) {
                JsonArray unites = picks(s.list("unites"), "id", "nom");
                for (JsonElement u : unites) u.getAsJsonObject().add("name", u.getAsJsonObject().get("nom"));
                b.add("unites", unites);
            }
            people(s, b);
        });
    }

    /** [start of dateDebut, end of dateFin] of the query; a missing bound is open. */
    static Date[] period(HaccpServer.Req r) {
        Date from = parseDate(r.q("dateDebut")), to = parseDate(r.q("dateFin"));
        if (to != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(to);
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 59);
            c.set(Calendar.MILLISECOND, 999);
            to = c.getTime();
        }
        return new Date[]{from, to};
    }

    /** The stored records whose first present date field lies in the period. */
    static JsonArray records(ServerStore s, String coll, Date[] period, String... dateFields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list(coll)) {
            if (inPeriod(e.getAsJsonObject(), period, dateFields)) out.add(e.deepCopy());
        }
        return out;
    }

    static boolean inPeriod(JsonObject rec, Date[] period, String... dateFields) {
        Date d = null;
        for (String f : dateFields) {
            if (d == null) d = parseDate(str(rec, f));
        }
        if (d == null) return period[0] == null && period[1] == null;
        return (period[0] == null || !d.before(period[0])) && (period[1] == null || !d.after(period[1]));
    }

    /** Products having a usage of the type (or referenced by the records), with only those usages. */
    private static JsonArray productsFor(ServerStore s, String type, JsonArray records) {
        Set<Long> referenced = new HashSet<>();
        for (JsonElement e : records) referenced.add(asLong(e.getAsJsonObject(), "idProduit"));
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("produits")) {
            JsonObject p = e.getAsJsonObject(), copy = pick(p, "id", "nom", "categoryId", "disabled");
            JsonArray details = new JsonArray();
            if (p.has("details")) {
                for (JsonElement d : p.getAsJsonArray("details")) {
                    if (type.equals(str(d.getAsJsonObject(), "type"))) details.add(d.deepCopy());
                }
            }
            if (details.size() == 0 && !referenced.contains(asLong(p, "id"))) continue;
            copy.add("details", details);
            SetupHandlers.setFlags(copy);
            out.add(copy);
        }
        return out;
    }

    /** The site's services ("Midi", "Soir") with their hours, from the site preferences. */
    private static JsonArray services(ServerStore s) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : jsonPref(s, "com.netresto.compta.core.SERVICES")) {
            JsonObject in = e.getAsJsonObject(), service = new JsonObject();
            service.addProperty("id", ++i);
            service.addProperty("name", str(in, "text"));
            service.addProperty("nom", str(in, "text"));
            service.addProperty("begin", str(in, "debut"));
            service.addProperty("end", str(in, "fin"));
            service.addProperty("heureDebut", str(in, "debut"));
            service.addProperty("heureFin", str(in, "fin"));
            out.add(service);
        }
        return out;
    }

    /**
     * The hot equipment follow-up's services: the module's reading periods, as {nom, heureDebut,
     * heureFin "HH:mm:ss"}; a period ending at midnight ends at 23:59:59 of its day.
     */
    private static JsonArray eqChaudServices(ServerStore s) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : jsonPref(s, "com.netresto.haccp.PERIODS_TEMP_EQ_CHAUD")) {
            String end = str(e.getAsJsonObject(), "fin");
            JsonObject service = new JsonObject();
            service.addProperty("nom", "P" + (++i));
            service.addProperty("heureDebut", str(e.getAsJsonObject(), "debut") + ":00");
            service.addProperty("heureFin", "00:00".equals(end) ? "23:59:59" : end + ":00");
            out.add(service);
        }
        return out;
    }

    private static JsonArray jsonPref(ServerStore s, String key) {
        String raw = str(s.prefs(), key);
        return raw == null ? new JsonArray() : JsonParser.parseString(raw).getAsJsonArray();
    }

    /** People lists as [id, "first name last name"] pairs, one list per kind of user. */
    private static void people(ServerStore s, JsonObject b) {
        String[][] kinds = {{"employes", "rh_employes"}, {"employesHaccp", "haccp_employes"}, {"users", "user"}};
        for (String[] k : kinds) {
            JsonArray out = new JsonArray();
            JsonArray users = s.data.getAsJsonObject("users").getAsJsonArray(k[1]);
            for (JsonElement e : users == null ? new JsonArray() : users) {
                JsonArray pair = new JsonArray();
                pair.add(str(e.getAsJsonObject(), "id"));
                pair.add(str(e.getAsJsonObject(), "prenom") + " " + str(e.getAsJsonObject(), "nom"));
                out.add(pair);
            }
            b.add(k[0], out);
        }
    }

    private static JsonArray pairs(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonArray pair = new JsonArray();
            pair.add(str(e.getAsJsonObject(), "id"));
            pair.add(str(e.getAsJsonObject(), "nom"));
            out.add(pair);
        }
        return out;
    }

    /** A copy with the given fields only; "date" falls back on "dateC". */
    static JsonObject pick(JsonObject rec, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (rec.has(k)) out.add(k, rec.get(k));
        }
        if (out.has("date") ? out.get("date").isJsonNull() : hasKey(keys, "date")) {
            if (rec.has("dateC")) out.add("date", rec.get("dateC"));
        }
        return out;
    }

    private static JsonArray picks(JsonArray list, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(pick(e.getAsJsonObject(), keys));
        return out;
    }

    private static boolean hasKey(String[] keys, String k) {
        for (String key : keys) if (key.equals(k)) return true;
        return false;
    }

    static String[] concat(String[] a, String... b) {
        String[] out = new String[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject b = new JsonObject();
        b.add(key, value);
        return b;
    }

    private static JsonElement asJson(Long v) {
        return v == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(v);
    }
}
