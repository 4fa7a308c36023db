/*
 * Parses a raw server reply once, in the constructor, into flags that `RequestCallBack` reads.
 * When the connection failed, or the text is not valid JSON, the defaults remain: `requestSuccess`
 * false, `versionOk` true, `minVersion` -1 and no errors. An unparseable reply therefore reaches
 * the business-error branch with an empty error list.
 */
package fr.pelbedex.netrestometier.json;

import android.util.Log;

import fr.pelbedex.netrestometier.HaccpApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RequestResponse {
    private boolean connexionSucces;
    private String json;
    private boolean requestSuccess;
    private String errorMessage;
    private JSONObject jsonBody;
    private String errorCode;
    private boolean versionOk = true;
    private int minVersion = -1;
    private List<JsonRequestError> errors = new ArrayList<>();

    public RequestResponse(String responseJson, boolean connexionSucces) {
        this.json = responseJson;
        this.connexionSucces = connexionSucces;

        HaccpApplication context = HaccpApplication.getInstance();

        if (connexionSucces) {
            JSONUtils utils = JSONUtils.getInstance(context);
            // If the text is unparsable, the object is null, and nothing more is read.
            JSONObject jsonObject = JSONUtils.toJsonObject(responseJson);
            if (jsonObject == null) {
                return;
            }

            // Null when the reply has no "body" object; the helpers then give a minimum version of
            // 0, version OK and success false.
            jsonBody = JSONUtils.getBody(jsonObject);

            minVersion = utils.getMinVersion(jsonBody);
            versionOk = utils.isVersionOk(jsonBody);

            // The success flag is read from inside "body", not from the top level of the reply.
            requestSuccess = utils.isSuccess(jsonBody);
            errorMessage = null;
            if (!requestSuccess) {

                // Alerts are parsed again from the raw text under head.alerts, each becoming a
                // `JsonRequestError`.
                errors = utils.getErrors(responseJson);
                errorMessage = JSONUtils.getErrorMessage(jsonObject);
            }
        }
    }

    public boolean isConnexionSucces() {
        return connexionSucces;
    }

    public String getJson() {
        return json;
    }

    public boolean isRequestSuccess() {
        return requestSuccess;
    }

    public JSONObject getJsonBody() {
        return jsonBody;
    }

    public void logConnexionError(String callerTag, String action) {
        // The tag, action and text are concatenated with no separator.
        Log.e("NetrestoHACCP", callerTag + action + "connexion error");
    }

    public boolean isVersionOk() {
        return versionOk;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public List<JsonRequestError> getErrors() {
        return errors;
    }
}
