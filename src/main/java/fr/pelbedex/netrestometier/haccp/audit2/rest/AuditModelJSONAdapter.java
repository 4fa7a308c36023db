/*
 * Converts between JSON and objects of the audit feature. toJson serializes a CuissonEntry into
 * one flat JSON object for upload. toObject parses an audit model: its header fields, the ids of
 * its sites, a tree of sections and a flat list of questions. getSectionList calls itself for each
 * "sousSections" array and uses getListQuestionObject for each section's questions, so a section
 * can hold both child sections and questions. The conversion methods are static and do not use the
 * singleton or its context; toJson returns null when it fails, and toObject returns null when a
 * JSONException is raised.
 */
package fr.pelbedex.netrestometier.haccp.audit2.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModel;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModelQuestion;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModelSection;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.json.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditModelJSONAdapter {
    public static final String TAG = AuditModelJSONAdapter.class.getSimpleName();
    /**
     * JSON keys written by toJson; the server reads these exact names.
     */
    private static final String JSON_FIELD_IDPRDRET = "idPrdRet";
    private static final String JSON_FIELD_TEMP_END = "tempFin";
    private static final String JSON_FIELD_TEMP_START = "tempDebut";
    private static final String JSON_FIELD_METHOD = "idCookingMethod";
    private static final String JSON_FIELD_QTE = "quantite";
    private static final String JSON_FIELD_IDUNITE = "idUnite";
    private static final String JSON_FIELD_TIMER = "timer";
    private static final String JSON_FIELD_ANO_ACTION = "anomalieAction";
    private static final String JSON_FIELD_ANO_COMMENT = "anomalieCommentaire";
    private static final String JSON_FIELD_DATESTART = "dateDebut";
    private static final String JSON_FIELD_DATESTOP = "dateFin";
    private static final String JSON_FIELD_ALARM_LIMIT_ID = "alarmLimitId";
    private static final String JSON_FIELD_ALARM_END_ID = "alarmEndId";
    private static final String JSON_FIELD_CONFORM = "conforme";
    /**
     * Created lazily by getInstance and kept afterwards, together with the first Context it was
     * given.
     */
    private static AuditModelJSONAdapter mInstance;
    private Context mContext;

    public AuditModelJSONAdapter(final Context context) {
        this.mContext = context;
    }

    /**
     * Get unique instance
     *
     * @param context application context
     * @return AuditModelJSONAdapter
     */
    public static AuditModelJSONAdapter getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new AuditModelJSONAdapter(context);
        }
        return mInstance;
    }

    /**
     * Fields are written in a fixed order, and the later puts win: "id" first gets the local id
     * and is then overwritten by the server id when one exists, e.g. local 12 with server id 340
     * sends "id":340. The SharedPreferencesUtils helpers add further fields taken from the entry
     * before the start and stop dates are converted.
     */
    public static JSONObject toJson(final CuissonEntry entry) {
        JSONArray tab = new JSONArray();
        try {
            JSONObject json = new JSONObject();
            json.put("id", entry.getId());
            json.put(JSON_FIELD_IDPRDRET, entry.getIdPrdUse());
            json.put(JSON_FIELD_TEMP_END, entry.getTempEnd());
            json.put(JSON_FIELD_TEMP_START, entry.getTempStart());
            // getMethod() must not return null; a null method throws here, the catch below logs it
            // and the method returns null.
            json.put(JSON_FIELD_METHOD, entry.getMethod().getId());
            json.put(JSON_FIELD_QTE, entry.getQte());
            json.put(JSON_FIELD_IDUNITE, entry.getIdUnite());
            json.put(JSON_FIELD_TIMER, entry.getTimer());
            json.put(JSON_FIELD_ANO_ACTION, entry.getAnoAction());
            json.put(JSON_FIELD_ANO_COMMENT, entry.getAnoComment());

            SharedPreferencesUtils.objEditable2js(json, entry);
            SharedPreferencesUtils.objectWithDates2js(json, entry, "rest");
            SharedPreferencesUtils.objectWithUsers2js(json, entry);

            json.put(JSON_FIELD_DATESTART, TypeConverter.dateToJsonString(entry.getDateStart()));
            json.put(JSON_FIELD_DATESTOP, TypeConverter.dateToJsonString(entry.getDateStop()));

            // Sending the server id lets an entry already known to the server be matched, instead
            // of being identified by its local id.
            if (entry.getIdServer() != null) {
                json.put("id", entry.getIdServer());
            }

            json.put(JSON_FIELD_CONFORM, entry.getConform());

            HaccpPrdUseTemperature prdRet = entry.getPrdUse();

            // Without a linked product the whole object is dropped and null is returned, even
            // though every other field was already filled.
            if (prdRet == null) {
                Logger.e(TAG, "PrdRet not fount - id:" + entry.getId() + ", idPrdRet:" + entry.getIdPrdUse());
                return null;
            }
            json.put("idProduit", prdRet.getIdPrd());

            return json;
        } catch (Exception e) {
            Logger.e(TAG, "export error - unable to convert to json", e);
        }
        return null;
    }

    /**
     * Returns null when any JSONException occurs; other exceptions are not caught here and reach
     * the caller.
     */
    public static AuditModel toObject(final JSONObject json) {
        AuditModel model = new AuditModel();
        try {

            model.setId(json.has("id") ? json.getLong("id") : null);
            model.setAcces(JSONUtils.has(json, "acces") ? json.getInt("acces") : null);
            model.setPctValidite(JSONUtils.has(json, "pctValidite") ? json.getInt("pctValidite") : null);
            model.setNom(json.has("nom") ? json.getString("nom") : null);

            model.setIntroduction(JSONUtils.getString(json, "introduction", null));
            model.setConclusion(JSONUtils.getString(json, "conclusion", null));

            List<Long> idsSites = new ArrayList<>();

            // idsSites is required: if it is absent, getJSONArray throws, and the method prints
            // the trace and returns null.
            JSONArray sites = json.getJSONArray("idsSites");
            for (int i = 0; i < sites.length(); i++) {
                idsSites.add(sites.getLong(i));
            }
            model.setIdsSites(idsSites);

            // A missing sectionList or questionList becomes null here, and the helpers turn null
            // into an empty list, so the model never receives a null list.
            model.setListSection(
                    getSectionList(json.has("sectionList") ? json.getJSONArray("sectionList") : null));
            model.setListQuestion(
                    getListQuestionObject(json.has("questionList") ? json.getJSONArray("questionList") : null));


            return model;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the section tree depth first, one level of recursion per nesting of sousSections; a
     * null array gives an empty list. Fields that are absent become null, except the two lists,
     * which become empty.
     */
    private static List<AuditModelSection> getSectionList(final JSONArray array) throws JSONException {
        List<AuditModelSection> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                AuditModelSection section = new AuditModelSection();

                section.setId(JSONUtils.has(json, "id") ? json.getLong("id") : null);
                section.setIdModele(JSONUtils.has(json, "idModele") ? json.getLong("idModele") : null);

                section.setIdParentSection(JSONUtils.has(json, "idParentSection") ? json.getLong("idParentSection") : null);
                section.setOrdre(JSONUtils.has(json, "ordre") ? json.getInt("ordre") : null);
                section.setNom(JSONUtils.has(json, "nom") ? json.getString("nom") : null);


                section.setSousSections(
                        getSectionList(JSONUtils.has(json, "sousSections") ? json.getJSONArray("sousSections") : null));
                section.setQuestions(
                        getListQuestionObject(JSONUtils.has(json, "questions") ? json.getJSONArray("questions") : null));

                list.add(section);
            }
        }
        return list;
    }

    /**
     * Each field absent from a question object becomes null, except disabled and optional, which
     * default to false; e.g. {"id":3} yields a question with id 3, disabled and optional false,
     * and every other field null.
     */
    private static List<AuditModelQuestion> getListQuestionObject(final JSONArray array) throws JSONException {
        List<AuditModelQuestion> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                AuditModelQuestion question = new AuditModelQuestion();

                question.setId(JSONUtils.has(json, "id") ? json.getLong("id") : null);
                question.setIdModele(JSONUtils.has(json, "idModele") ? json.getLong("idModele") : null);

                question.setIdSection(JSONUtils.has(json, "idSection") ? json.getLong("idSection") : null);
                question.setOrdre(JSONUtils.has(json, "ordre") ? json.getInt("ordre") : null);
                question.setNom(JSONUtils.has(json, "nom") ? json.getString("nom") : null);

                question.setCoeff(JSONUtils.has(json, "coeff") ? json.getInt("coeff") : null);
                question.setType(JSONUtils.has(json, "type") ? json.getString("type") : null);
                question.setDisabled(JSONUtils.has(json, "disabled") ? json.getBoolean("disabled") : false);
                question.setPositifSi(JSONUtils.has(json, "positifSi") ? json.getString("positifSi") : null);
                question.setPositifValeur(JSONUtils.has(json, "positifValeur") ? json.getInt("positifValeur") : null);

                question.setOptional(JSONUtils.has(json, "optional") ? json.getBoolean("optional") : false);

                list.add(question);
            }
        }
        return list;
    }
}
