/*
 * Copies the shared model fields (creation and modification dates, user and employee ids, server
 * id and sync flags) between model objects and org.json objects. Each reader has a matching writer
 * that uses the same keys. Every helper is static; the singleton only holds a Context.
 */
package fr.pelbedex.netrestometier.db;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpObjCommon;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.json.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util class used to transfer java objects to json and json to java objects
 */
public class SharedPreferencesUtils {

    private Context mContext;

    private static SharedPreferencesUtils instance;

    /**
     * Lazily created; only the first caller's context is kept.
     */
    public static SharedPreferencesUtils getInstance(Context context) {
        if(instance==null) {
            instance =  new SharedPreferencesUtils(context);
        }
        return instance;
    }

    public SharedPreferencesUtils(Context context) {
        mContext = context;

    }

    /**
     * Delegates to DateUtils for an id based on the current time in milliseconds.
     */
    public static Long getNewUniqueId() {
        return DateUtils.getUniqueCurrentTimeMS();
    }


    /**
     * With type "rest", dates are parsed in JSON format. With any other type, db format is tried
     * first, and both dates are parsed again in JSON format if that pass throws JSONException,
     * overwriting any date already set. A missing key gives null. type must be non-null.
     */
    public static void json2ObjectWithDates(JSONObject json2Read, ObjectWithDateLog o, String type) throws JSONException {
        if (type.equals("rest")) {
            o.setDateC(json2Read.has("dateC") ? TypeConverter.jsonStringToDate(json2Read.getString("dateC")) : null);
            o.setDateM(json2Read.has("dateM") ? TypeConverter.jsonStringToDate(json2Read.getString("dateM")) : null);
        } else {
            // otherwise, we try first with db format, and then with json format
            try {
                o.setDateC(json2Read.has("dateC") ? TypeConverter.dbStringToDate(json2Read.getString("dateC")) : null);
                o.setDateM(json2Read.has("dateM") ? TypeConverter.dbStringToDate(json2Read.getString("dateM")) : null);
            } catch (JSONException e) {
                o.setDateC(json2Read.has("dateC") ? TypeConverter.jsonStringToDate(json2Read.getString("dateC")) : null);
                o.setDateM(json2Read.has("dateM") ? TypeConverter.jsonStringToDate(json2Read.getString("dateM")) : null);
            }
        }
    }

    /**
     * Reads the suffixed C/M ids first. If any unsuffixed key is present, it overrides all six
     * ids. For {"idUser":5,"idEmpC":9}, this gives idUserC = idUserM = 5, and idEmpC = idEmpM =
     * null, so the 9 is discarded.
     */
    public static void json2ObjectWithUsers(JSONObject json2Read, ObjectWithUser o) throws JSONException {
        o.setIdEmpC(has(json2Read, "idEmpC") ? json2Read.getLong("idEmpC") : null);
        o.setIdEmpHaccpC(has(json2Read, "idHaccpEmpC") ? json2Read.getLong("idHaccpEmpC") : null);
        o.setIdUserC(has(json2Read, "idUserC") ? json2Read.getLong("idUserC") : null);
        o.setIdEmpM(has(json2Read, "idEmpM") ? json2Read.getLong("idEmpM") : null);
        o.setIdEmpHaccpM(has(json2Read, "idHaccpEmpM") ? json2Read.getLong("idHaccpEmpM") : null);
        o.setIdUserM(has(json2Read, "idUserM") ? json2Read.getLong("idUserM") : null);

        // champs sans suffixe : valent pour la création et la modification
        if(JSONUtils.has(json2Read, "idUser")
                || JSONUtils.has(json2Read, "idEmp")
                || JSONUtils.has(json2Read, "idHaccpEmp")){
            o.setIdEmpC(has(json2Read, "idEmp") ? json2Read.getLong("idEmp") : null);
            o.setIdEmpHaccpC(has(json2Read, "idHaccpEmp") ? json2Read.getLong("idHaccpEmp") : null);
            o.setIdUserC(has(json2Read, "idUser") ? json2Read.getLong("idUser") : null);

            // Unsuffixed ids describe both creation and modification, so the M ids copy the C
            // values just set, nulls included.
            o.setIdEmpM(o.getIdEmpC());
            o.setIdEmpHaccpM(o.getIdEmpHaccpC());
            o.setIdUserM(o.getIdUserC());
        }
    }


    /**
     * Any type other than "rest" writes dates in db format, the counterpart of the db-first read
     * in json2ObjectWithDates.
     */
    public static void objectWithDates2js(JSONObject js, ObjectWithDateLog o, String type) throws JSONException {
        if(type.equals("rest")) {
            js.put("dateC", TypeConverter.dateToJsonString(o.getDateC()));
            js.put("dateM", TypeConverter.dateToJsonString(o.getDateM()));
        } else {
            // par défaut c'est tojs vers db
            js.put("dateC", TypeConverter.dateToDbString(o.getDateC()));
            js.put("dateM", TypeConverter.dateToDbString(o.getDateM()));
        }
    }

    /**
     * org.json's put with a null value removes the key, so null ids are left out, and
     * json2ObjectWithUsers reads them back as null.
     */
    public static void objectWithUsers2js(JSONObject js, ObjectWithUser o) throws JSONException {
        js.put("idUserC", o.getIdUserC());
        js.put("idEmpC", o.getIdEmpC());
        js.put("idHaccpEmpC", o.getIdEmpHaccpC());
        js.put("idUserM", o.getIdUserM());
        js.put("idEmpM", o.getIdEmpM());
        js.put("idHaccpEmpM", o.getIdEmpHaccpM());
    }

    /**
     * True only when the key exists and its value does not read as the text "null". Both JSON null
     * and the string "null" count as absent. A JSONException is printed and gives false.
     */
    public static boolean has(JSONObject json2Read, String key) {
        try {
            return json2Read.has(key) && json2Read.get(key)!=null && !json2Read.getString(key).equals("null");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * list of common field, to be put in common with objectWithDates2js(JSONObject js, ObjectWithDateLog o) for json object exchanged with rest server
     */

    public static void obj2jsCommon(JSONObject js, HaccpObjCommon o) throws JSONException {

        js.put("idServer", o.getIdServer());
        js.put("isNew", o.isNew());
        js.put("changedSinceLastSync", o.isChangedSinceLastSync());
        js.put("isDeleted", o.isDeleted());
    }

    /**
     * Missing keys give defaults: idServer null, isNew true, isDeleted false, changedSinceLastSync
     * false. Presence is tested with plain has, so a JSON null value reaches getLong or
     * getBoolean, which throws JSONException.
     */
    public static void json2ObjCommon(JSONObject json2Read, HaccpObjCommon o) throws JSONException{
        o.setIdServer(json2Read.has("idServer") ? json2Read.getLong("idServer") : null);
        o.setNew(json2Read.has("isNew") ? json2Read.getBoolean("isNew") : true);
        o.setDeleted(json2Read.has("isDeleted") ? json2Read.getBoolean("isDeleted") : false);
        o.setChangedSinceLastSync(json2Read.has("changedSinceLastSync") ? json2Read.getBoolean("changedSinceLastSync") : false);
    }

    /**
     * Writes the same four keys as obj2jsCommon, for ObjectDbEditable objects.
     */
    public static void objEditable2js(JSONObject js, ObjectDbEditable o) throws JSONException {

        js.put("idServer", o.getIdServer());
        js.put("isNew", o.isNew());
        js.put("changedSinceLastSync", o.isChangedSinceLastSync());
        js.put("isDeleted", o.isDeleted());
    }
    public static void json2ObjEditable(JSONObject json2Read, ObjectDbEditable o) throws JSONException{
        o.setIdServer(json2Read.has("idServer") ? json2Read.getLong("idServer") : null);
        o.setNew(json2Read.has("isNew") ? json2Read.getBoolean("isNew") : true);
        o.setDeleted(json2Read.has("isDeleted") ? json2Read.getBoolean("isDeleted") : false);
        o.setChangedSinceLastSync(json2Read.has("changedSinceLastSync") ? json2Read.getBoolean("changedSinceLastSync") : false);
    }

}
