/*
 * Fetches the file list of one PND task and replaces that task's stored attachments with it.
 * getAttachmentUrl sends a GET with the task id and keeps that id as the request's related object.
 * The response handler reads the id back, deletes the task's current attachments, and adds one
 * record per returned file with its URL and name. It then commits the attachment store.
 */
package fr.pelbedex.netrestometier.haccp.pnd.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.etalonnage.rest.HaccpEtalonnageRest;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndTaskAttachmentDb;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndTaskAttachmentDbSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTaskAttachment;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpPndTaskAttachmentRest {

    private static final String TAG = HaccpEtalonnageRest.class.getSimpleName().substring(0, 15);
    private static HaccpPndTaskAttachmentRest instance;
    private final Context mContext;

    private String PATH_GET = "/rest/haccp/device/pndtask/file";

    // CONSTRUCTOR
    public HaccpPndTaskAttachmentRest(Context context) {
        mContext = context;
    }

    // SINGLETON
    public static HaccpPndTaskAttachmentRest getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpPndTaskAttachmentRest(context);
        }
        return instance;
    }

    public void getAttachmentUrl(Long aIdTask, final CallBack cb) {
        RequestCallBack rcb = getAttachmentUrlCallBack(mContext, TAG, cb);

        HashMap<String, String> parameters = new HashMap<String, String>();
        // The task id goes into the parameter map, not into the query string built below.
        parameters.put("idTask", aIdTask.toString());

        String query = PATH_GET + "?" + NetrestoRestClient2.getUrlParams(mContext);

        // The id is kept on the callback so the response handler knows which task the files belong
        // to.
        rcb.setRelatedObject(aIdTask);

        Log.i(TAG, query);

        NetrestoRestClient2.get(query, parameters, rcb);
    }


    // Task attachment
    public static RequestCallBack getAttachmentUrlCallBack(final Context c, String action, CallBack callback) {
        return new RequestCallBack(c, action, "get PND task attachment", callback) {

            @Override
            public void doBusinessProcess(RequestResponse lInfo) {
                Logger.d(TAG, action + " - doing business process");
                JSONArray files = null;
                try {
                    JSONObject obj = lInfo.getJsonBody();
                    // The related object must be the Long set in getAttachmentUrl; any other type
                    // makes the cast throw, and the catch below logs it.
                    Long idTask = (Long) relatedObject;
                    if (obj.has("files")) {//on remplace les pj de la tache par celles de obj
                        HaccpPndTaskAttachmentDb pndAttachDb = HaccpPndTaskAttachmentDbSharedPref.getInstance(c);
                        // Deletion happens only when files is present: a reply without it leaves
                        // the current attachments in place, while an empty array clears them.
                        pndAttachDb.deleteByIdTask(idTask);
                        files = obj.getJSONArray("files");
                        // A file without a url or name throws inside this loop, which ends the
                        // loop, and commit is then never reached.
                        for (int i = 0; i < files.length(); i++) {
                            JSONObject jsonFile = files.getJSONObject(i);
                            String url = jsonFile.getString("url");
                            HaccpPndTaskAttachment attach = new HaccpPndTaskAttachment();
                            attach.setRemoteURL(url);
                            attach.setFilename(jsonFile.getString("name"));
                            attach.setIdObject(idTask );
                            pndAttachDb.addAttachment(attach);
                        }
                        pndAttachDb.commit();
                    }

                } catch (Exception e) {
                    Logger.e(TAG, "Erreur lors de la r\u00e9cup\u00e9ration de la pi\u00e8ce jointe de la fiche technique", e);
                }
            }
        };
    }

}
