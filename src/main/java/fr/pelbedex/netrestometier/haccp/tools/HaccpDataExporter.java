/*
 * Builds a diagnostic snapshot of the app's stored data in two forms. The first is a JSON object:
 * one shared JSONObject is passed through a fixed sequence of per-module extractors, and each adds
 * its own entries. The second is display text: per-module debug content is concatenated with
 * horizontal-rule markup between sections. writeFile can then save a string, such as the
 * serialized JSON, to a timestamped file in the exports directory. The exporter's only state is a
 * Context, set at construction and used by every instance method to reach the modules.
 */
package fr.pelbedex.netrestometier.haccp.tools;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.debug.DebugRdtJsonExtractor;
import fr.pelbedex.netrestometier.haccp.equipementfroid.debug.DebugRdtProvider;
import fr.pelbedex.netrestometier.haccp.hdf.debug.DebugHdfJsonExtractor;
import fr.pelbedex.netrestometier.haccp.hdf.debug.HaccpHdfDebugContentProvider;
import fr.pelbedex.netrestometier.haccp.pnd.debug.DebugPndJsonExtractor;
import fr.pelbedex.netrestometier.haccp.pnd.views.debug.HaccpPndDebugContentProvider;
import fr.pelbedex.netrestometier.haccp.rdm.debug.DebugRdmJsonExtractor;
import fr.pelbedex.netrestometier.haccp.rdm.views.debug.HaccpRdmDebugContentProvider;
import fr.pelbedex.netrestometier.haccp.ret.debug.DebugRetJsonExtractor;
import fr.pelbedex.netrestometier.haccp.sticker.views.debug.DebugStickerJsonExtractor;
import fr.pelbedex.netrestometier.haccp.sticker.views.debug.HaccpStickerDebugContentProvider;
import fr.pelbedex.netrestometier.haccp.tracabilite.debug.DebugTracJsonExtractor;
import fr.pelbedex.netrestometier.haccp.tracabilite.debug.HaccpTracDebugContentProvider;
import fr.pelbedex.netrestometier.haccp.tracprod.debug.DebugTracProdJsonExtractor;
import fr.pelbedex.netrestometier.haccp.tracprod.views.debug.HaccpTracProdDebugContentProvider;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.settings.DebugAppSettingContentProvider;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.sync.DebugSyncContentProvider;
import fr.pelbedex.netrestometier.test.DebugMainJsonExtractor;
import fr.pelbedex.netrestometier.test.DebugMainProvider;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpDataExporter {

    public static final String JSON_KEY_RET_COOLING = "RET_COOLING";
    public static final String JSON_KEY_RET_EQ = "RET_EQ";
    public static final String JSON_KEY_RET_EQ_TEST = "RET_EQ_TEST";
    public static final String JSON_KEY_HDF = "HDF_TESTS";
    public static final String JSON_KEY_RET_CRU = "RET_CRU";
    public static final String JSON_KEY_RET_CHAUD = "RET_CHAUD";
    public static final String JSON_KEY_FT_ATT = "FT_ATT";
    public static final String JSON_KEY_FT = "FT";
    public static final String JSON_KEY_USERS = "USERS";
    public static final String JSON_KEY_RDT_ANO = "RDT_ANO";
    public static final String JSON_KEY_RDT_LS = "RDT_LS";
    public static final String JSON_KEY_RDT = "RDT";
    public static final String JSON_KEY_RDT_EQ_FROID_ANO_CAUSE = "RDT_EQ_FROID_ANO_CAUSE";
    public static final String JSON_KEY_RDT_EQ_FROID_ANO_ACTION = "RDT_EQ_FROID_ANO_ACTION";
    public static final String JSON_KEY_PRD_STICKER = "PRD_STICKER";
    public static final String JSON_KEY_STICKER = "STICKERS";
    public static final String JSON_KEY_TRAC = "TRACABILITE";
    public static final String JSON_KEY_PRDRET = "PRD_RET";
    public static final String JSON_KEY_TRAC_PROD_PRD = "TRAC_PROD_PRD";
    public static final String JSON_KEY_PRDUNIT = "PRD_UNIT";
    public static final String JSON_KEY_TRAC_PROD = "TRAC_PROD";
    public static final String JSON_KEY_PRDFTLINK = "PRD_FT_LINK";
    public static final String JSON_KEY_PRDFT = "PRDFT";
    public static final String JSON_KEY_PRDFAM = "PRD_FAM";
    public static final String JSON_KEY_FOU = "FOU";
    public static final String JSON_KEY_PRD = "PRD";
    public static final String JSON_KEY_HDF_EQ = "HDF_EQ";
    public static final String JSON_KEY_SERVICES = "SERVICES";
    public static final String JSON_KEY_INSTALL = "INSTALL";
    public static final String JSON_KEY_CONFIG = "CONFIG";
    public static final String JSON_KEY_ACTIONS = "ACTIONS";
    public static final String JSON_KEY_APPSETTINGS = "APP_SETTINGS";
    public static final String JSON_KEY_MIGRATION = "MIGRATION";
    public static final String JSON_KEY_RDM = "RDM";
    public static final String JSON_KEY_PND_POSTE = "PND_POSTE";
    public static final String JSON_KEY_PND_PLANNING = "PND_PLANNING";
    public static final String JSON_KEY_PND_ENTRY = "PND_ENTRY";
    public static final String JSON_KEY_PND_TASK = "PND_TASK";

    public String TAG = "HaccpDataExporter";

    /**
     * Shared instance, created lazily by getInstance and kept for the life of the process once
     * set.
     */
    private static HaccpDataExporter instance;
    private Context mContext;

    public HaccpDataExporter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Creates the instance only when none exists. The Context passed on that first call is kept,
     * and the ctx of any later call is ignored.
     */
    public static HaccpDataExporter getInstance(Context ctx) {
        if (instance == null)
            instance = new HaccpDataExporter(ctx);
        return instance;
    }


    /**
     * A null or empty string becomes "[]", so null gives a JSONArray of length 0 instead of an
     * exception. A non-empty string that is not valid array JSON still throws JSONException to the
     * caller.
     */
    public static JSONArray getArray(String object) throws JSONException {
        if (object == null || object.isEmpty()) {
            object = "[]";
        }
        return new JSONArray(object);
    }

    /**
     * Same fallback as getArray, using "{}": null or empty gives an object with no keys, while
     * malformed non-empty text still throws.
     */
    public static JSONObject getJSONObject(String object) throws JSONException {
        if (object == null || object.isEmpty()) {
            object = "{}";
        }
        return new JSONObject(object);
    }

    /**
     * Returns null instead of a partial object if any put or extractor throws JSONException. The
     * three header fields are written first, then each module adds its entries in the order
     * listed.
     */
    public JSONObject getJsonToexport() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("appVersion", HaccpApplication.getInstance().getVersionCode());
            json.put("orientation", mContext.getResources().getConfiguration().orientation);

            // Falls back to "?" when there is no last connected user. Otherwise the label is nom,
            // a space, then prenom, so nom "A" and prenom "B" give "A B".
            User curentUser = HaccpApplication.getInstance().getLastConnectedUser();
            String username = "?";
            if (curentUser != null) {
                username = curentUser.getNom() + " " + curentUser.getPrenom();
            }
            json.put("currentUser", username);

            // Every getJson call writes into the same json object in place. If a later extractor
            // puts a key that an earlier one already set, JSONObject.put replaces the earlier
            // value, so the order of these calls matters.
            InstallUtils.getInstance(mContext).getJson(json);
            DebugMainJsonExtractor.getInstance(mContext).getJson(json);
            DebugRdtJsonExtractor.getInstance(mContext).getJson(json);
            DebugTracJsonExtractor.getInstance(mContext).getJson(json);
            DebugTracProdJsonExtractor.getInstance(mContext).getJson(json);
            DebugHdfJsonExtractor.getInstance(mContext).getJson(json);
            DebugRetJsonExtractor.getInstance(mContext).getJson(json);
            DebugStickerJsonExtractor.getInstance(mContext).getJson(json);
            DebugRdmJsonExtractor.getInstance(mContext).getJson(json);
            DebugPndJsonExtractor.getInstance(mContext).getJson(json);
        } catch (JSONException e) {
            Logger.e(TAG, "impossible de convertir les donnees en json", e);
            return null;
        }
        return json;
    }


    /**
     * Writes content followed by one line separator and returns the File, or null if writing
     * fails. The name is built from the current date in the format yyyyMMddhhmmss. A leading "/"
     * in the child name still resolves inside the exports directory.
     */
    public File writeFile(String content) {
        Date date = new Date();
        String filename = "/export_" + DateUtils.getFormatter("yyyyMMddhhmmss").format(date) + ".json";
        BufferedWriter bw = null;
        FileWriter fw = null;
        File file = new File(FilesUtils.getFilePath("exports"), filename);
        // Two exports in the same second get the same name, so the older file is deleted and
        // replaced. This also guarantees that the append-mode writer below starts from an empty
        // file.
        if (file.exists()) {
            file.delete();
        }
        try {
            // A creation failure is only logged and does not stop the method. The write below is
            // still attempted, and FileWriter will try to create the file itself.
            file.createNewFile();
            Logger.d(TAG, "creating " + file);
        } catch (IOException e) {
            Logger.e(TAG, "cannot create file + " + file, e);
        }

        try {
            // Append mode is requested, but after the delete above the file holds only this
            // content.
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.append(content);
            bw.newLine();
            bw.close();


        } catch (IOException e) {
            // On failure the file may still exist on disk, empty or partly written, even though
            // null is returned.
            Logger.e(TAG, "cannot write file");

            return null;
        }
        return file;
    }

    /**
     * Returns ten module sections in a fixed order: main, sync, app settings, rdt, hdf, sticker,
     * rdm, trac, tracprod, pnd. Each section, including the last, is followed by an "<hr />"
     * separator, giving ten separators.
     */
    public String getFormatedData() {
        // The returned instance is discarded. The call is made before any DebugUtils.addHTML use
        // below.
        DebugUtils.getInstance(mContext);
        String data =
                DebugMainProvider.getInstance(mContext).getContent()
                        + DebugUtils.addHTML("<hr />")
                        + DebugSyncContentProvider.getInstance(mContext).getContent()
                        + DebugUtils.addHTML("<hr />")
                        + DebugAppSettingContentProvider.getInstance(mContext).getContent()
                        + DebugUtils.addHTML("<hr />")
                        + DebugRdtProvider.getInstance(mContext).getContent()
                        + DebugUtils.addHTML("<hr />")
                        + HaccpHdfDebugContentProvider.getInstance(mContext).getContent()
                        + DebugUtils.addHTML("<hr />")
                        + HaccpStickerDebugContentProvider.getInstance(mContext).getContent()
                        + DebugUtils.addHTML("<hr />")
                        + HaccpRdmDebugContentProvider.getInstance(mContext).getContent()
                        + DebugUtils.addHTML("<hr />")
                        + HaccpTracDebugContentProvider.getInstance(mContext).getContent()
                        + DebugUtils.addHTML("<hr />")
                        + HaccpTracProdDebugContentProvider.getInstance(mContext).getContent()
                        + DebugUtils.addHTML("<hr />")
                        + HaccpPndDebugContentProvider.getInstance(mContext).getContent()
                        + DebugUtils.addHTML("<hr />");


        return data;
    }
}
