/*
 * Keeps the legacy migration record as one JSON object in the app's private shared preferences.
 * That object maps each version key to an object with a "migrated" flag and a date. Each call
 * reads and parses the stored string again, and setMigrated rewrites the whole object.
 */
package fr.pelbedex.netrestometier.migration;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MigrationSharedPref {

	private static MigrationSharedPref instance;

	public final String TAG = "MigrationSharedPref";
	private Context mContext;

	private static final String SHAREDPREF_KEY_MIGRATION_JSON = "migration_json";

	public MigrationSharedPref(Context mContext) {
		super();
		this.mContext = mContext;

	}

	public static MigrationSharedPref getInstance(Context mContext) {
		if (instance == null) {
			instance = new MigrationSharedPref(mContext);
		}
		return instance;
	}


	/**
	 * commit writes synchronously and replaces the whole stored JSON.
	 */
	public void storeToPref(JSONObject json) {
		Logger.d(TAG, "sharedprefs commit");
		SharedPreferences prefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(SHAREDPREF_KEY_MIGRATION_JSON, json.toString());
		editor.commit();
	}

    private String getStoredPref() {
        SharedPreferences prefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
        return prefs.getString(SHAREDPREF_KEY_MIGRATION_JSON, null);
    }


    /**
     * Returns false when nothing is stored, the version is absent, it has no "migrated" field, or
     * the stored text is not valid JSON.
     */
    public boolean isMigrated(String version) {
        String raw = getStoredPref();
        boolean alreadyMigrated = false;

        if (raw == null) {
            return false;
        }

        try {

            JSONObject json = new JSONObject(raw);
            if (json.has(version)) {
                JSONObject migrationInfo = json.getJSONObject(version);
                if (migrationInfo.has("migrated")) {
                    alreadyMigrated = migrationInfo.getBoolean("migrated");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alreadyMigrated;
    }

    /**
     * Other fields of an existing version entry are kept, while "migrated" and "date" are
     * overwritten. If the stored text is not valid JSON, the error is logged and nothing is
     * written.
     */
    public void setMigrated(String version) {
        String raw = getStoredPref();
        try {
            JSONObject json;
            if (raw == null) {
                json = new JSONObject();
            } else {
                json = new JSONObject(raw);
            }

            if (!json.has(version)) {
                json.put(version, new JSONObject());
            }

            JSONObject infos = json.getJSONObject(version);
            infos.put("migrated", true);


            // MigrationManager.migratateMigrationCore parses this same pattern back.
            infos.put("date", DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(new Date()));


            storeToPref(json);
        } catch (JSONException e) {
            Logger.e(TAG, "erreur pendant setMigrated", e);
        }


    }

    /**
     * Stores "{}", so later isMigrated calls return false for every version.
     */
    public void reset() {
        storeToPref(new JSONObject());
    }

    /**
     * Null when nothing has ever been stored.
     */
    public String getRawData() {
        return getStoredPref();
    }


}
