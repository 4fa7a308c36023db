/*
 * Persists AppSettings as one JSON string under a single key in a private SharedPreferences file
 * and keeps an in-memory copy. The constructor starts from an empty AppSettings, then cacheStore
 * parses the stored string through json2Object and replaces the cache only when that succeeds. All
 * reads go to the cache. storeCache turns the cache back into JSON with object2Json and commits
 * it. The two converters must agree on the key constants, since a value written under one key name
 * cannot be read back under another.
 */
package fr.pelbedex.netrestometier.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherQL820NWBPaperType;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.support.TechReportPullRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSettingsSharedPref {
    public final String TAG = AppSettingsSharedPref.class.getSimpleName();

    /**
     * Every setting shares this one preference entry, so each save rewrites the whole JSON
     * document.
     */
    private static final String SHAREDPREF_KEY_RDT_JSON = "app_json";
    /**
     * Key names, including odd spellings, are part of the stored format; renaming one makes
     * previously saved values unreadable.
     */
    private static final String JSON_FIELD_BTPRINTER = "btprinter";
    private static final String JSON_FIELD_PRINTER_PAPER_TYPE = "paperType";
    private static final String JSON_FIELD_LAST_SYNC = "lastSync";
    private static final String JSON_FIELD_LAST_CONNECT = "lastConnect";
    private static final String JSON_FIELD_LAST_SYNC_LAUNCHED = "lastSyncLaucnhed";
    private static final String JSON_FIELD_STICKER_CUSTOM_TEXT = "stickercustomtext";
    private static final String JSON_FIELD_STICKER_CUT_END = "stickercutend";
    private static final String JSON_FIELD_STICKER_CUT_EACH = "stickercuteach";
    private static final String JSON_FIELD_STICKER_PRD_DISPLAY_CREATE_HOUR = "stickerPrdDisplayCreateHour";
    private static final String JSON_FIELD_STICKER_PRD_EDIT_DLC = "stickerPrdEditDlc";
    private static final String JSON_FIELD_STICKER_FORCE_LIST = "stockerforcelist";
    private static final String JSON_FIELD_CAMERA_FACING = "camerafacing";
    private static final String JSON_FIELD_STICKER_LAST_USED_TEMPLATE_ID = "stickerLastUsedTemplateId";
    private static final String JSON_FIELD_ORIENTATION = "orientation";
    private static final String JSON_FIELD_TECH_REPORT_PULL_REQUEST_LIST = "techreportpullrequestlist";

    private static AppSettingsSharedPref instance;
    /**
     * The one AppSettings instance handed to all callers; their in-place changes are what
     * storeCache writes.
     */
    private AppSettings cache;

    private Context mContext;

    public static AppSettingsSharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettingsSharedPref(context);
        }
        return instance;
    }

    public AppSettingsSharedPref(Context context) {
        this.mContext = context;
        cache = new AppSettings();
        cacheStore();
    }

    /**
     * Uses commit(), which writes synchronously; its boolean result is not checked.
     */
    public void storeToPref(JSONObject json) {
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences.Editor editor = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(SHAREDPREF_KEY_RDT_JSON, json.toString());
        editor.commit();
    }

    /**
     * Returns null when nothing has been saved yet.
     */
    private String getStoredPref() {
        return mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE).getString(SHAREDPREF_KEY_RDT_JSON, null);
    }

    public void cacheStore() {
        Logger.d(TAG, "caching stored data");
        String storedPref = getStoredPref();
        // With no stored data or unparsable JSON, the cache stays as the blank AppSettings made by
        // the constructor.
        if (storedPref != null) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(storedPref);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.w("NetrestoHACCP", "AppSettingsSharedPref" + "error in stored data");
                return;
            }
            // json2Object returns null on any conversion error; the current cache is then kept.
            AppSettings loaded = json2Object(obj);
            if (loaded != null) {
                cache = loaded;
            }
            Log.d("NetrestoHACCP", "AppSettingsSharedPref" + "caching data - done");
        } else {
            Logger.w(TAG, "no data stored");
        }
    }

    public void storeCache() {
        Log.d("NetrestoHACCP", "AppSettingsSharedPref" + "storing cache");
        storeToPref(object2Json(cache));
    }

    /**
     * Builds a new AppSettings, using a default for each missing key. Dates, custom text, DLC edit
     * flag, template id and paper type become null. Orientation and camera fall back to Android
     * constants, and the other sticker booleans fall back to false. A value of the wrong type or a
     * failing date conversion throws, and the outer catch turns the whole result into null.
     */
    public AppSettings json2Object(JSONObject json) {
        AppSettings settings = null;
        try {
            settings = new AppSettings();
            settings.setLastConnect(json.has(JSON_FIELD_LAST_CONNECT) ? TypeConverter.dbStringToDate(json.getString(JSON_FIELD_LAST_CONNECT)) : null);
            // The string "0" also counts as no sync: {"lastSync":"0"} yields null without calling
            // dbStringToDate.
            settings.setLastSync((!JSONUtils.has(json, JSON_FIELD_LAST_SYNC) || json.getString(JSON_FIELD_LAST_SYNC).equals("0")) ? null : TypeConverter.dbStringToDate(json.getString(JSON_FIELD_LAST_SYNC)));
            settings.setLastSyncLaunched(JSONUtils.has(json, JSON_FIELD_LAST_SYNC_LAUNCHED) ? TypeConverter.dbStringToDate(json.getString(JSON_FIELD_LAST_SYNC_LAUNCHED)) : null);
            // A missing key gives Android's Configuration landscape constant, not the field's Java
            // default of 0.
            settings.setOrientation(json.has(JSON_FIELD_ORIENTATION) ? json.getInt(JSON_FIELD_ORIENTATION) : Configuration.ORIENTATION_LANDSCAPE);
            settings.setFacingCamera(json.has(JSON_FIELD_CAMERA_FACING) ? json.getInt(JSON_FIELD_CAMERA_FACING) : Camera.CameraInfo.CAMERA_FACING_BACK);
            settings.setForcePrdStickerListDisplay(json.has(JSON_FIELD_STICKER_FORCE_LIST) ? json.getBoolean(JSON_FIELD_STICKER_FORCE_LIST) : false);
            settings.setStickerCutEnd(json.has(JSON_FIELD_STICKER_CUT_END) ? json.getBoolean(JSON_FIELD_STICKER_CUT_END) : false);
            settings.setStickerCutEach(json.has(JSON_FIELD_STICKER_CUT_EACH) ? json.getBoolean(JSON_FIELD_STICKER_CUT_EACH) : false);
            settings.setStickerPrdDisplayCreateHour(json.has(JSON_FIELD_STICKER_PRD_DISPLAY_CREATE_HOUR) ? json.getBoolean(JSON_FIELD_STICKER_PRD_DISPLAY_CREATE_HOUR) : false);
            settings.setStickerCustomText(json.has(JSON_FIELD_STICKER_CUSTOM_TEXT) ? json.getString(JSON_FIELD_STICKER_CUSTOM_TEXT) : null);
            settings.setStickerPrdDlcEdit(json.has(JSON_FIELD_STICKER_PRD_EDIT_DLC) ? json.getBoolean(JSON_FIELD_STICKER_PRD_EDIT_DLC
            ) : null);
            settings.setLastUsedStickerTemplate(json.has(JSON_FIELD_STICKER_LAST_USED_TEMPLATE_ID) ? json.getLong(JSON_FIELD_STICKER_LAST_USED_TEMPLATE_ID) : null);
            // BT printer
            JSONObject btJson = JSONUtils.has(json, JSON_FIELD_BTPRINTER) ? json.getJSONObject(JSON_FIELD_BTPRINTER) : null;
            // Copies only entries whose value is a String: {"name":"x","port":9100} yields a map
            // with just "name".
            if (btJson != null) {
                HashMap<String, String> btCache = new HashMap<>();
                String k;
                Iterator i = btJson.keys();
                while (i.hasNext()) {
                    k = (String) i.next();
                    if (btJson.get(k) instanceof String) {
                        btCache.put(k, (String) btJson.get(k));
                    }
                }
                settings.setBtPrinter(btCache);
            }
            // printer settings
            settings.setPrinterPaperType(json.has(JSON_FIELD_PRINTER_PAPER_TYPE) ? Long.valueOf(json.getLong(JSON_FIELD_PRINTER_PAPER_TYPE)) : null);

            JSONArray arr = JSONUtils.has(json, JSON_FIELD_TECH_REPORT_PULL_REQUEST_LIST) ? json.getJSONArray(JSON_FIELD_TECH_REPORT_PULL_REQUEST_LIST) : null;
            if (arr != null) {
                List<TechReportPullRequest> list = new ArrayList<>();
                // Each entry has its own try, so one bad element is logged and dropped while the
                // rest still load.
                for (int i = 0; i < arr.length(); i++) {
                    try {
                        JSONObject tech = arr.getJSONObject(i);
                        TechReportPullRequest req = new TechReportPullRequest();
                        // id and token are required; a missing one, or a bad dateDone, skips only
                        // this entry, while dateDone is optional.
                        req.id = tech.getString("id");
                        req.token = tech.getString("token");
                        req.dateDone = JSONUtils.has(tech, "dateDone") ? TypeConverter.dbStringToDate(tech.getString("dateDone")) : null;
                        list.add(req);
                    } catch (Exception e) {
                        Logger.e(TAG, "Error de conversion json / tech report - " + e.getMessage(), e);
                    }
                }
                settings.setListTechReportPullRequest(list);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error de conversion json / rdm - " + e.getMessage(), e);
            settings = null;
        }

        return settings;
    }

    /**
     * Builds the JSON that storeCache saves. In org.json, put with a null value removes the key,
     * so null dates, booleans, text and ids are simply absent and take json2Object's defaults on
     * reload. Orientation is always written. Paper type is always written, using W62's value when
     * unset. The tech report array is always written, even when empty, so a reload gives a
     * non-null list.
     */
    public JSONObject object2Json(AppSettings settings) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(JSON_FIELD_LAST_CONNECT, TypeConverter.dateToDbString(settings.getLastConnect()));
            json.put(JSON_FIELD_LAST_SYNC, settings.getLastSync() != null ? TypeConverter.dateToDbString(settings.getLastSync()) : null);
            json.put(JSON_FIELD_LAST_SYNC_LAUNCHED, settings.getLastSyncLaunched() != null ? TypeConverter.dateToDbString(settings.getLastSyncLaunched()) : null);
            json.put(JSON_FIELD_ORIENTATION, settings.getOrientation());
            json.put(JSON_FIELD_CAMERA_FACING, settings.getFacingCamera());
            json.put(JSON_FIELD_STICKER_FORCE_LIST, settings.getForcePrdStickerListDisplay());
            json.put(JSON_FIELD_STICKER_CUT_END, settings.getStickerCutEnd());
            json.put(JSON_FIELD_STICKER_CUT_EACH, settings.getStickerCutEach());
            json.put(JSON_FIELD_STICKER_PRD_DISPLAY_CREATE_HOUR, settings.getStickerPrdDisplayCreateHour());
            json.put(JSON_FIELD_STICKER_CUSTOM_TEXT, settings.getStickerCustomText());
            json.put(JSON_FIELD_STICKER_PRD_EDIT_DLC, settings.getStickerPrdDlcEdit());
            json.put(JSON_FIELD_STICKER_LAST_USED_TEMPLATE_ID, settings.getLastUsedStickerTemplate());
            // bt printers
            Map<String, String> btPrinters = settings.getBtPrinter();
            // A null map writes no "btprinter" key, which json2Object reads back as a null map.
            if (btPrinters != null) {
                JSONObject btJson = new JSONObject();
                String k;
                Iterator<String> it = btPrinters.keySet().iterator();
                while (it.hasNext()) {
                    k = it.next();
                    btJson.put(k, btPrinters.get(k));
                }
                json.put(JSON_FIELD_BTPRINTER, btJson);
            }
            // printer settings
            if (settings.getPrinterPaperType() != null) {
                json.put(JSON_FIELD_PRINTER_PAPER_TYPE, settings.getPrinterPaperType());
            } else {
                json.put(JSON_FIELD_PRINTER_PAPER_TYPE, BrotherQL820NWBPaperType.W62.getType());
            }
            List<TechReportPullRequest> techReportPullRequestList = settings.getTechReportPullRequestList();
            JSONArray array = new JSONArray();
            if (techReportPullRequestList != null) {
                for (TechReportPullRequest techReport : techReportPullRequestList) {
                    JSONObject techJson = new JSONObject();
                    techJson.put("id", techReport.id);
                    techJson.put("token", techReport.token);
                    techJson.put("dateDone", TypeConverter.dateToDbString(techReport.dateDone));
                    array.put(techJson);
                }
            }
            json.put(JSON_FIELD_TECH_REPORT_PULL_REQUEST_LIST, array);

        } catch (JSONException e) {
            Log.e("NetrestoHACCP", "AppSettingsSharedPref" + "Error de conversion rdm / json - " + e.getMessage(), e);
            json = null;
        }
        return json;
    }

    /**
     * Returns the live cache, never a copy; it is non-null because the constructor sets it and
     * cacheStore replaces it only with a non-null result.
     */
    public AppSettings getAppSettings() {
        return cache;
    }

    /**
     * Reads the last committed string from storage, so changes made to the cache but not yet
     * committed do not appear here.
     */
    public String getRawData() {
        return getStoredPref();
    }

}
