package fr.pelbedex.netrestometier.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * utils for manage JSON
 */
public class JSONUtils {
    /**
     * Type tags and JSON field names shared by the serializers.
     */
    public static final String JSON_TYPE_REST = "rest";
    public static final String JSON_TYPE_STORE = "store";

    public static final String JSON_FIELD_ID = "id";

    public static final String JSON_FIELD_IDSERVER = "idServer";
    public static final String JSON_FIELD_ORDER = "ordre";
    public static final String JSON_FIELD_ID_USER = "idUser";
    public static final String JSON_FIELD_ID_USER_C = "idUserC";
    public static final String JSON_FIELD_ID_USER_M = "idUserM";
    public static final String JSON_FIELD_DATE_C = "dateC";
    public static final String JSON_FIELD_DATE_M = "dateM";
    public static final String JSON_FIELD_ID_EMP = "idEmp";
    public static final String JSON_FIELD_ID_EMP_C = "idEmpC";
    public static final String JSON_FIELD_ID_EMP_M = "idEmpM";
    public static final String JSON_FIELD_ISNEW = "isNew";
    public static final String JSON_FIELD_CHANGED_SINCE_LAST_SYNC = "changedSinceLastSync";
    public static final String JSON_FIELD_ID_HACCP_EMP = "idHaccpEmp";
    public static final String JSON_FIELD_ID_HACCP_EMP_C = "idHaccpEmpC";
    public static final String JSON_FIELD_ID_HACCP_EMP_M = "idHaccpEmpM";
    public static final String JSON_FIELD_DELETED = "isDeleted";
    public static final String JSON_FIELD_DATE = "date";
    public static final String JSON_FIELD_FAVORITE = "isFavorite";
    public static final String JSON_FIELD_DISABLED = "disabled";

    private static final String TAG = "JSONUtils";

    private static Context context;
    private static JSONUtils instance;

    /**
     * Lazy singleton. The context is captured only on the first call, and later contexts are
     * ignored. This is not synchronized.
     */
    public static JSONUtils getInstance(Context context) {
        if (instance == null) {
            JSONUtils.context = context;
            instance = new JSONUtils();
        }

        return instance;
    }


    /**
     * verification du header
     * @param response
     * @return
     */
    public boolean isSuccess(JSONObject response) {
        // A missing or non-boolean "success" counts as failure.
        if (response == null ) return false;

        try {
            if (response.has("success")) {
                return response.getBoolean("success");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * recupere le bloc de body
     * @param response
     * @return
     */
    public static JSONObject getBody(JSONObject response) {
        try {
            // Returns null when there is no body, and callers treat null as "no data". A null
            // response throws a NullPointerException here.
            if (response.has("body")) {
                return response.getJSONObject("body");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * recupere le message d'erreur generique
     * @param response
     * @return
     */
    public static String getErrorMessage(JSONObject response) {
        // Returns "" when there is no head or no alerts.
        String message = "";

        try {
            if (response.has("head")) {
                // Alert messages are joined with CRLF. For example, two alerts give
                // "msgA\r\nmsgB".
                JSONArray errors = response.getJSONObject("head").getJSONArray("alerts");

                for (int i = 0; i< errors.length(); i++) {
                    if (i > 0) {
                        message += "\r\n";
                    }
                    // A missing "message" in any alert throws, and the text gathered so far is
                    // returned.
                    JSONObject error = (JSONObject) errors.get(i);
                    message += error.getString("message");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return message;
    }


    /**
     * verifie la version de l'appli vs celle attendue
     * @param body
     * @return
     */
    public boolean isVersionOk(JSONObject body) {
        // A missing body or a missing minversion counts as compatible.
        if (body == null ) return true;

        try {
            if (body.has("minversion")) {
                int minVersion = body.getInt("minversion");

                // A local override replaces the server minimum, but only when the server sends
                // one.
                if (GlobalSettings.minVersionOveride != null) {
                    minVersion = GlobalSettings.minVersionOveride;
                }

                int currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                // The app is outdated only when its versionCode is strictly lower than the
                // minimum. For example, 41 against 42 fails and 42 against 42 passes.
                if (currentVersion < minVersion) {
                    return false;
                }
            }
        } catch (JSONException e) {
            Log.e("NetrestoHACCP", "JSONUtilsrequest version check error", e);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("NetrestoHACCP", "JSONUtilsrequest version check error", e);
        }

        return true;
    }

    /**
     * recupere la version minimale attendue par le server
     * @param body
     * @return
     */
    public int getMinVersion(JSONObject body) {
        // Returns 0 when unknown. RequestResponse keeps -1 only when the connection failed.
        if (body == null ) return 0;

        try {
            if (body.has("minversion")) {
                int minVersion = body.getInt("minversion");
                return minVersion;
            }
        } catch (JSONException e) {
            Log.e("NetrestoHACCP", "JSONUtilsrequest version check error", e);
        }

        return 0;
    }

    /**
     * recupere l'erreur correspondante depuis la liste des erreurs
     * @param errors
     * @param code
     * @return
     */
    public static JsonRequestError getError(List<JsonRequestError> errors, String code) {
        // error.getCode() must not be null, or equals throws. Returns the first match, or null.
        for (JsonRequestError error: errors) {
            if (error.getCode().equals(code)) {
                return error;
            }
        }

        return null;
    }

    /**
     * parse les erreurs retournees par le server et recherche si celle qui est demandee est renvoyee.
     * @param response  reponse du serveur
     * @param errorCode Code erreur e rechercher dans la reponse
     * @return true si l'erreur a ete detectee, false sinon.
     */
    public static boolean hasError(String response, String errorCode) {
        JSONObject error = getError(response, errorCode);

        return (error != null);
    }

    /**
     * parse les erreurs retournees par le server et recherche si celle qui est demandee est renvoyee.
     * @param response  reponse du serveur
     * @param errorCode Code erreur e rechercher dans la reponse
     * @return l'erreur si elle a ete detectee, null sinon.
     */
    public static JSONObject getError(String response, String errorCode) {
        // Both unparsable JSON and an absent code give null.
        try {
            JSONObject responseObject = new JSONObject(response);

            if (responseObject.has("head")) {
                JSONArray errors = responseObject.getJSONObject("head").getJSONArray("alerts");

                for (int j = 0; j < errors.length(); j++) {
                    JSONObject newError = (JSONObject) errors.get(j);

                    if (newError.getString("code").equals(errorCode)) {
                        return newError;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * parse les erreurs retournees par le server.
     * @param response  reponse du serveur
     * @return liste des erreurs
     */
    public List<JsonRequestError> getErrors(String response) {
        List<JsonRequestError> result = new ArrayList<>();

        try {
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.has("head")) {
                JSONArray errors = responseObject.getJSONObject("head").getJSONArray("alerts");

                for (int j = 0; j < errors.length(); j++) {
                    JsonRequestError error = new JsonRequestError();

                    JSONObject newError = (JSONObject) errors.get(j);
                    // Missing code or message becomes null. A missing "args" array throws, and the
                    // alerts collected so far are returned.
                    error.setCode(newError.has("code") ? newError.getString("code") : null);
                    error.setMessage(newError.has("message") ? newError.getString("message") : null);

                    JSONArray argsJson = newError.getJSONArray("args");
                    Object[] args = new Object[argsJson.length()];
                    for (int i = 0; i < argsJson.length(); i++) {
                        args[i] = argsJson.get(i);
                    }
                    error.setArgs(args);

                    result.add(error);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * verifie si le json contient le champ donné
     * @param jsonObject
     * @param field
     * @return
     */
    public static boolean has(JSONObject jsonObject, String field) {
        if (jsonObject == null) {
            return false;
        }

        if (!jsonObject.has(field)) {
            return false;
        }

        // A field that is present but holds a JSON null counts as absent.
        return !jsonObject.isNull(field);
    }


    /**
     * converti en JSonObject
     * @param jsonStr
     * @return
     */
    public static JSONObject toJsonObject(String jsonStr) {
        // Returns null on unparsable input, and the error is logged together with the raw text.
        JSONObject response = null;
        try {
            response = new JSONObject(jsonStr);
        } catch (JSONException e) {
            Logger.e(TAG, "erreur de traitement de la reponse du server - " + jsonStr, e);
        }

        return response;
    }


    /**
     * recupere une string depuis un json. Si non definie, retourne la valeur par defaut
     * @param object
     * @param propertyName
     * @param defaultValue
     * @return
     */
    public static String getString(JSONObject object, String propertyName, String defaultValue) throws JSONException {
        if (!object.has(propertyName))Logger.d(TAG, "unable to get property " + propertyName + " in json object " + object.toString());
        // The JSON value null and the string "null" both fall back to the default. getString
        // converts JSON null to the text "null".
        String value = (object.has(propertyName)) ? object.getString(propertyName) : defaultValue;

        if (value!= null && value.equals("null")) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * recupere un int depuis un json. Si non definie, retourne la valeur par defaut
     * @param object
     * @param propertyName
     * @param defaultValue
     * @return
     */
    public static Integer getInt(JSONObject object, String propertyName, Integer defaultValue) throws JSONException {
        if (object.has(propertyName)) {

            // getInt reads the value as a string first so that "null" can be caught. A non-numeric
            // value still makes getInt throw.
            String value = object.getString(propertyName);
            if (value.equals("null")) {
                return defaultValue;
            }
        }

        return (object.has(propertyName)) ? object.getInt(propertyName) : defaultValue;
    }

    /**
     * recupere un double depuis un json. Si non definie, retourne la valeur par defaut
     * @param object
     * @param propertyName
     * @param defaultValue
     * @return
     */
    public static Double getDouble(JSONObject object, String propertyName, Integer defaultValue) throws JSONException {
        String stringValue = getString(object, propertyName, null);
        // The default is an Integer widened to a Double. A non-numeric string throws
        // NumberFormatException.
        Double value= (defaultValue != null) ? new Double(defaultValue) : null;

        if (stringValue != null) {
            value = new Double(stringValue);
        }

        return value;
    }

    /**
     * recupere un long depuis un json. Si non definie, retourne la valeur par defaut
     * @param object
     * @param propertyName
     * @param defaultValue
     * @return
     */
    public static Long getLong(JSONObject object, String propertyName, Long defaultValue) throws JSONException {
        String stringValue = getString(object, propertyName, null);
        Long value= defaultValue;

        if (stringValue != null) {
            // A non-numeric or fractional value such as "3.5" throws NumberFormatException.
            value = new Long(stringValue);
        }

        return value;
    }


    /**
     * recupere un boolean depuis un json. Si non definie, retourne la valeur par defaut
     * @param object
     * @param propertyName
     * @param defaultValue
     * @return
     */
    public static Boolean getBoolean(JSONObject object, String propertyName, Boolean defaultValue) throws JSONException {
        String stringValue = getString(object, propertyName, null);

        Boolean value = defaultValue;

        if (stringValue != null) {
            // Only "true" or "1" give true. Any other present value, such as "yes", gives false,
            // not the default.
            value = (stringValue.equals("true") || stringValue.equals("1")) ? true : false;
        }

        return value;
    }


    /**
     * recupere un JsonArray depuis un json. Si non definie, retourne la valeur par defaut
     * @param object
     * @param propertyName
     * @param defaultValue
     * @return
     */
    public static JSONArray getJSONArray(JSONObject object, String propertyName, JSONArray defaultValue) throws JSONException {
        String stringValue = getString(object, propertyName, null);
        JSONArray value= defaultValue;

        if (stringValue != null) {
            // The value is read back as text and then reparsed, so a value that is not an array
            // throws JSONException.
            value = new JSONArray(stringValue);
        }

        return value;
    }
}
