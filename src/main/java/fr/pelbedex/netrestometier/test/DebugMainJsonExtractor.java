/*
 * Gathers the app's stored data into one JSON document for debugging. getJson reads the raw data
 * of eleven stores through their getInstance singletons. It converts each one with
 * HaccpDataExporter into a JSONObject or a JSONArray and puts it into the caller's JSONObject
 * under a fixed key. The class is itself a singleton reached through getInstance, and getLineBreak
 * supplies a line break for HTML text output.
 */
package fr.pelbedex.netrestometier.test;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionSharedPref;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerSharedPref;
import fr.pelbedex.netrestometier.haccp.tools.HaccpDataExporter;
import fr.pelbedex.netrestometier.migration.MigrationSharedPref;
import fr.pelbedex.netrestometier.settings.AppSettingsSharedPref;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * main json extractor (for debug purpose)
 *
 */
public class DebugMainJsonExtractor {

    private String json;
    private Context mContext;
    private static DebugMainJsonExtractor instance;

    /**
     * Creates the instance on the first call only; later calls return that instance and ignore
     * their context argument.
     */
    public static DebugMainJsonExtractor getInstance(Context context) {

        if (instance == null) {
            instance = new DebugMainJsonExtractor(context);
        }

        return instance;
    }

    public DebugMainJsonExtractor(Context pContext) {

        mContext = pContext;

    }

    /**
     * Fills the given object in place instead of returning one: MIGRATION, USERS, CONFIG and
     * APP_SETTINGS get objects, and the other seven keys get arrays. A key already present in json
     * is replaced. A JSONException thrown partway through leaves the keys already put in place.
     */
    public void getJson(JSONObject json) throws JSONException {

        JSONObject jsObj;
        JSONArray jsonArray;


        jsObj = HaccpDataExporter.getJSONObject(MigrationSharedPref.getInstance(mContext).getRawData());
        json.put("MIGRATION", jsObj);

        jsObj = HaccpDataExporter.getJSONObject(UsersUtils.getInstance(mContext).getRawData());
        json.put("USERS", jsObj);

        jsonArray = HaccpDataExporter.getArray(HaccpActionSharedPref.getInstance(mContext).getRawData());
        json.put("ACTIONS", jsonArray);

        jsObj = HaccpDataExporter.getJSONObject(HaccpConfigDbSharedPref.getInstance(mContext).getRawData());
        json.put("CONFIG", jsObj);

        jsObj = HaccpDataExporter.getJSONObject(AppSettingsSharedPref.getInstance(mContext).getRawData());
        json.put("APP_SETTINGS", jsObj);

        jsonArray = HaccpDataExporter.getArray(HaccpFouSharedPref.getInstance(mContext).getRawData());
        json.put("FOU", jsonArray);

        jsonArray = HaccpDataExporter.getArray(HaccpPrdSharedPref.getInstance(mContext).getRawData());
        json.put("PRD", jsonArray);

        jsonArray = HaccpDataExporter.getArray(HaccpPrdUniteSharedPref.getInstance(mContext).getRawData());
        json.put("PRD_UNIT", jsonArray);

        jsonArray = HaccpDataExporter.getArray(HaccpPrdRetSharedPref.getInstance(mContext).getRawData());
        json.put("PRD_RET", jsonArray);

        jsonArray = HaccpDataExporter.getArray(HaccpPrdStickerSharedPref.getInstance(mContext).getRawData());
        json.put("PRD_STICKER", jsonArray);

        jsonArray = HaccpDataExporter.getArray(HaccpPrdFamilleSharedPref.getInstance(mContext).getRawData());
        json.put("PRD_FAM", jsonArray);

    }

    /**
     * Ends with both an HTML break tag and a CRLF, so the break shows in rendered HTML and also in
     * the raw text.
     */
    public String getLineBreak() {
        return "<br />\r\n";
    }

}
