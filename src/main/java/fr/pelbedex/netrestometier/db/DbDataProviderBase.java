package fr.pelbedex.netrestometier.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for data providers stored in shared preferences.
 *
 * Provides the common parts :
 *   - import data
 *   - reset data
 *   - get data
 *   - export data
 */
abstract public class DbDataProviderBase {

	public static String TAG = "DbDataProviderBase";

	protected SharedPrefsUtils sharedPrefsUtils;
	protected Context mContext;

	/**
	 * initSharedPrefsUtils runs from the constructor, before subclass fields are initialized, so
	 * it must not depend on them.
	 */
	public DbDataProviderBase(Context context) {
		mContext = context;
		initSharedPrefsUtils();
	}

	protected abstract String getSharedPrefKey();

	protected abstract void initSharedPrefsUtils();

	protected abstract void cacheStore();
	protected abstract void storeCache();
	
	public void commit() {
		storeCache();
	}

	/**
	 * A missing key is logged but still returns true, so one absent entry does not abort a
	 * registry-wide import; only exceptions return false.
	 */
	public boolean importData(JSONObject data) {
		String stringData = "";
		try{
			if(data.has(getSharedPrefKey())) {
				stringData = data.getString(getSharedPrefKey());
				sharedPrefsUtils.storeToPref(stringData, getSharedPrefKey());
				// Reloads the in-memory cache after the preference write so reads see the imported
				// data.
				cacheStore();
			} else {
                Logger.e(TAG, "import error. key not found in json : "+getSharedPrefKey());
			}
		}catch(Exception e){
			Logger.e(TAG, "import error. Error while processing (key: " + getSharedPrefKey() + ")", e);
			return false;
		}
		return true;
		
	}

	/**
	 * Additional actions run first, then storage is replaced by the empty default and the cache
	 * reloaded.
	 */
	public void resetData() throws JSONException {
		doResetDataAdditionnalActions();
		sharedPrefsUtils.storeToPref(getDefaultEmptyValue(), getSharedPrefKey());
		cacheStore();
	}
	
	protected abstract void doResetDataAdditionnalActions();

	public String getRawData() throws JSONException {
		String raw = sharedPrefsUtils.getStoredPref(getSharedPrefKey());
		// A blank or absent preference reads as "[]" unless a subclass overrides
		// getDefaultEmptyValue.
		if(StringUtils.isBlank(raw)) {
			// si on a pas de données, on met ce par quoi on veut prendre la place
			raw = getDefaultEmptyValue();
		}
		return raw;
	}
	
	protected String getDefaultEmptyValue() {
		return "[]";
	}

	public String getExportJsonKey() {
		// by default, we don't want to rename the export json entry
		return getSharedPrefKey();
	}
	public String getJsonToExport() throws JSONException {
		String cacheData = getRawData();
		// Uses the preference key, not getExportJsonKey, so renamed export keys do not apply here.
		return "\""+getSharedPrefKey()+"\""+" : "+cacheData;
	}
	
	public String getReadableDataTitle() {
		return "";
	}
	
	protected String getReadableDataTitleHtml() {
		return "<h1 id=\""+getExportJsonKey()+"\">"+getReadableDataTitle()+"</h1>";
	}
}
