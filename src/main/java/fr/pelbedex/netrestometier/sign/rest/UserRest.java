/*
 * Requests employee data from the server. getUsers sends a GET to the employee path with the
 * common query string from getUrlParams. Its callback parses the body through UserNetrestoAdapter
 * and stores the list in UserDbSharedPref. getUserPhotoUrl picks a picture path by user type and
 * attaches the user to the callback. The callback then writes the returned URL back onto that same
 * User object.
 */
package fr.pelbedex.netrestometier.sign.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;
import fr.pelbedex.netrestometier.sign.db.UserDb;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRest {
    public static String TAG = "UserRest";
    private static UserRest instance;
    private String PATH_GET_USERS = "/rest/haccp/device/employe";
    private String PATH_GET_EMP_HACCP_PHOTO = "/rest/haccp/device/employe/picture";
    private String PATH_GET_EMP_PHOTO = "/rest/rh/device/employe/picture";
    private Context mContext;

    public UserRest(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates one shared instance. The context from the first call is kept, and contexts
     * passed on later calls are ignored.
     */
    public static UserRest getInstance(Context context) {
        if (instance == null) {
            instance = new UserRest(context);
        }
        return instance;
    }


    public void getUsers(CallBack cb) {
        getUsers(cb, false);
    }

    public void getUsers(CallBack cb, boolean async) {
        RequestCallBack requestCallBack = getUserImportCallBack(mContext, TAG, cb, async);
        Map<String, String> parameters = new HashMap<>();
        NetrestoRestClient2.get(PATH_GET_USERS + "?" + NetrestoRestClient2.getUrlParams(mContext), requestCallBack);
    }

    /**
     * doBusinessProcess hands whatever fromJson returns to setList and then commits. A failed
     * parse still stores the partial or empty list.
     */
    public static RequestCallBack getUserImportCallBack(Context context, String action, CallBack cb, boolean async) {
        return new RequestCallBack(context, action, "Import Users", cb) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                List<User> listUser = UserNetrestoAdapter.fromJson(response.getJsonBody());
                UserDb usrdb = UserDbSharedPref.getInstance(context);
                usrdb.setList(listUser);
                usrdb.commit();
            }
        };
    }

    public void getUserPhotoUrl(User user, CallBack cb) {
        RequestCallBack requestCallBack = UserPhotoGetCallback(mContext, TAG, cb);
        // The callback reads the user back from relatedObject and casts it, so it must be attached
        // before the request is sent.
        requestCallBack.setRelatedObject(user);
        Map<String, String> parameters = new HashMap<>();
        String path = PATH_GET_EMP_PHOTO;
        // Only HACCP users switch to the HACCP picture path; RH and USER types both use the RH
        // path. For example, a USER with id 12 requests the RH path plus the common params plus
        // "&idEmploye=12".
        if (user.getType().equals(User.UserType.HACCP)) {
            path = PATH_GET_EMP_HACCP_PHOTO;
        }
        NetrestoRestClient2.get(path + "?" + NetrestoRestClient2.getUrlParams(mContext) +
                "&idEmploye=" + user.getId(), requestCallBack);
    }

    public static RequestCallBack UserPhotoGetCallback(Context context, String action, CallBack cb) {
        return new RequestCallBack(context, action, "Import Users", cb) {
            @Override
            public void doBusinessProcess(RequestResponse response) {
                User user = (User) this.relatedObject;
                JSONObject jsonUrlResp = response.getJsonBody();
                String strUrl = null;
                try {
                    if (jsonUrlResp.has("url")) {
                        strUrl = jsonUrlResp.getString("url");
                    }
                } catch (JSONException e) {
                    Logger.e(UserRest.TAG, "unable to get user photo url :" + user.getType() + "/" + user.getId());
                }
                // This runs even when the "url" key is absent or could not be read. In those cases
                // the user's picture URL is set to null, replacing any earlier value.
                user.setPictureUrl(strUrl);
            }
        };
    }
}
