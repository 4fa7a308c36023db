/*
 * Turns a server JSON reply into one flat list of User objects. fromJson reads up to three
 * optional arrays in a fixed order (rh_employes, haccp_employes, then user) and tags each entry
 * with the matching user type. convertUser fills each User from one entry.
 */
package fr.pelbedex.netrestometier.sign.rest;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserNetrestoAdapter {

    public static final String JSON_KEY_ROOT_PREFSITE = "prefsSite";
    public static String TAG = "UserNetrestoAdapter";

    public static List<User> fromJson(JSONObject json) {
        List<User> list = new ArrayList<>();
        try {
            if (json.has("rh_employes")) {
                JSONArray jsalist = json.getJSONArray("rh_employes");
                for (int i = 0; i < jsalist.length(); i++) {
                    list.add(convertUser(jsalist.getJSONObject(i), User.UserType.RH));
                }
            }
            if (json.has("haccp_employes")) {
                JSONArray jsalist = json.getJSONArray("haccp_employes");
                for (int i = 0; i < jsalist.length(); i++) {
                    list.add(convertUser(jsalist.getJSONObject(i), User.UserType.HACCP));
                }
            }
            if (json.has("user")) {
                JSONArray jsalist = json.getJSONArray("user");
                for (int i = 0; i < jsalist.length(); i++) {
                    list.add(convertUser(jsalist.getJSONObject(i), User.UserType.USER));
                }
            }
        } catch (Exception e) {
            // A missing required key or a wrongly typed value in any entry ends the whole
            // conversion here. The list then keeps the users converted before that entry, so it
            // may be partial or empty. For example, a bad third HACCP entry leaves all RH users
            // plus the first two HACCP users.
            Logger.e(TAG, "ERROR - unable to convert data from server", e);
        }
        return list;
    }

    /**
     * code, id, nom and prenom are required and throw JSONException when absent. disabled and
     * manager fall back to false when the key is missing.
     */
    private static User convertUser(JSONObject jsobject, User.UserType type) throws JSONException {
        User user = new User();
        user.setCode(jsobject.getString("code"));
        user.setId(jsobject.getLong("id"));
        user.setDisabled(jsobject.has("disabled") ? jsobject.getBoolean("disabled") : false);
        user.setNom(jsobject.getString("nom"));
        user.setPrenom(jsobject.getString("prenom"));
        user.setManager(jsobject.has("manager") ? jsobject.getBoolean("manager") : false);
        user.setType(type);
        return user;
    }
}
