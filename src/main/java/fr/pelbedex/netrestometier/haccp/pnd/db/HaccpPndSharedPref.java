/*
 * Caches one kind of cleaning-plan object (tasks, posts, plannings or entries) per shared
 * preference key, stored as a JSON array string in the application's shared preference file.
 * getInstance keeps one instance per key, and its constructor loads and parses the stored JSON
 * into an untyped list. Callers read or replace that list and call storeCache to serialise it
 * back. Plannings and entries are parsed with a date deserializer that accepts several formats,
 * while storeCache always writes dates as day/month/year with time.
 */
package fr.pelbedex.netrestometier.haccp.pnd.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPnd;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPoste;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTask;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HaccpPndSharedPref {

	/**
	 * Utilitaire - formats de dates à utiliser dans Gson pour parser les
	 * dates qui pourraient être formatées différemment dans les fichiers JSON
	 */
	private static final String[] DATE_FORMATS = new String[] {
			"dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy", "MMM d, yyyy HH:mm:ss" };

	/**
	 * Gestion du Shared Prefs
	 * 
	 */
	public static final String SHAREDPREF_KEY_PND_TASK = "haccp_pnd_task";
	public static final String SHAREDPREF_KEY_PND_POSTE = "haccp_pnd_poste";
	public static final String SHAREDPREF_KEY_PND_PLANNING = "haccp_pnd_planning";
	public static final String SHAREDPREF_KEY_PND_ENTRY = "haccp_pnd_entry";
	private String SHAREDPREF_FILE_NAME = GlobalSettings.SHARED_PREF_FILENAME;
	private String sharedPrefKey;
	private Context mContext;
	/**
	 * Holds the parsed objects for this key, and stays an empty list when nothing is stored.
	 */
	List list;

	public HaccpPndSharedPref(Context context, String sharedPrefKey) {
		super();
		this.sharedPrefKey = sharedPrefKey;
		mContext = context;

		cacheStore();
	}

	public final String TAG = "HaccpPndSharedPref";

	/**
	 * Une instance par clé de stockage
	 * 
	 */
	private static HashMap<String, HaccpPndSharedPref> instances;

	/**
	 * The context from the first call for a key is kept for that instance's lifetime; later calls
	 * with another context reuse the existing instance.
	 */
	public static HaccpPndSharedPref getInstance(Context context,
			String sharedPrefKey) {
		if (instances == null) {
			instances = new HashMap<String, HaccpPndSharedPref>();
		}
		if (!instances.containsKey(sharedPrefKey))
			instances.put(sharedPrefKey, new HaccpPndSharedPref(context,
					sharedPrefKey));
		return instances.get(sharedPrefKey);
	}

	public void storeToPref(String json) {
		Logger.d(TAG, "sharedprefs commit");
		SharedPreferences sharedpreferences = mContext.getSharedPreferences(
				SHAREDPREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(sharedPrefKey, json);
		// commit writes synchronously and returns only once the value is saved, unlike apply.
		editor.commit();
	}

	private String getStoredPref() {
		SharedPreferences sharedpreferences = mContext.getSharedPreferences(
				SHAREDPREF_FILE_NAME, Context.MODE_PRIVATE);
		return sharedpreferences.getString(sharedPrefKey, null);
	}

	@SuppressWarnings("unchecked")
	public void cacheStore() {
		Logger.d(TAG, "caching stored data");
		// The list is reset before reading, so calling cacheStore again discards in-memory changes
		// that were not stored.
		list = new ArrayList();

		String json = getStoredPref();
		if (json == null) {
			Logger.w(TAG, "no data stored");
			return;
		}
		Gson gson = new Gson();
		HaccpPnd[] objects = null;
		// The key picks the element class Gson maps the array into; only plannings and entries get
		// the multi-format date parsing.
		if (sharedPrefKey.compareTo(SHAREDPREF_KEY_PND_TASK) == 0)
			objects = gson.fromJson(json, HaccpPndTask[].class);
		else if (sharedPrefKey.compareTo(SHAREDPREF_KEY_PND_POSTE) == 0)
			objects = gson.fromJson(json, HaccpPndPoste[].class);
		else if (sharedPrefKey.compareTo(SHAREDPREF_KEY_PND_PLANNING) == 0) {
			Gson gsonGeneric = new GsonBuilder().registerTypeAdapter(Date.class,
					new DateDeserializer()).create();
			objects = gsonGeneric.fromJson(json, HaccpPndPlanning[].class);
		} else if (sharedPrefKey.compareTo(SHAREDPREF_KEY_PND_ENTRY) == 0) {
			Gson gsonGeneric = new GsonBuilder().registerTypeAdapter(Date.class,
					new DateDeserializer()).create();
			objects = gsonGeneric.fromJson(json, HaccpPndEntry[].class);
		}
		for (int i = 0; i < objects.length; i++)
			list.add(objects[i]);
		Log.d("NetrestoHACCP", "HaccpPndSharedPref" + "caching data - done");
	}

	public void storeCache() {
		Log.d("NetrestoHACCP", "HaccpPndSharedPref" + "storing cache");
		HaccpPnd[] objects = new HaccpPnd[list.size()];
		for (int i = 0; i < list.size(); i++)

			objects[i] = (HaccpPnd) list.get(i);
		// Written dates use the first format in DATE_FORMATS, so plannings and entries read them
		// back on the first attempt.
		Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy HH:mm:ss")
				.create();
		storeToPref(gson.toJson(objects, HaccpPnd[].class));
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	/**
	 * Returns the stored JSON string, or null when nothing is stored under the key.
	 */
	public String getRawData() {

		return getStoredPref();
	}

	private class DateDeserializer implements JsonDeserializer<Date> {

		public Date deserialize(JsonElement element, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			// Formats are tried in order and the first that parses wins. For example, "05/03/2015"
			// fails the first pattern because the time is missing, and the second parses it as
			// midnight.
			for (String format : DATE_FORMATS) {
				try {
					SimpleDateFormat dateFormat = new SimpleDateFormat(format,
							Locale.US);
					return dateFormat.parse(element.getAsString());
				} catch (ParseException e) {
				}
			}
			// Reached only when none of the formats can parse the text.
			throw new JsonParseException("Unparseable date: \""
					+ element.getAsString() + "\". Supported formats: "
					+ Arrays.toString(DATE_FORMATS));
		}
	}

}
