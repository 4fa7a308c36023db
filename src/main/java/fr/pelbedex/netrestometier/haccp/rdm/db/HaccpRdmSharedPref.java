/*
 * Holds the single in-memory list of HaccpRdm records and converts it to and from a JSON array
 * saved under one SharedPreferences key. The constructor loads the list through cacheStore,
 * callers edit it through getList, add and setList, and storeCache writes it back in full.
 * json2Object and object2Json handle one record in two formats: "store" for local saving and
 * "rest" for transfer. The two formats differ in how date and dlc are written, and rest also adds
 * the product id and a photo count. Refusal motifs are saved as ids and resolved against the
 * config's motif list. A photo whose file no longer exists is dropped on both read and write.
 */
package fr.pelbedex.netrestometier.haccp.rdm.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoDevenirPrd;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoMotif;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmStatus;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpRdmSharedPref {

	public final String TAG = "HaccpRdmSharedPref";

	public static final String JSON_FIELD_TYPE_REST = "rest"; // transfert vers appli
	public static final String JSON_FIELD_TYPE_STORE = "store"; // stockage json

	public static final String JSON_FIELD_IDFOU = "idFournisseur";
	public static final String JSON_FIELD_IDPRDFAM = "idPrdFamille";
	public static final String JSON_FIELD_IDPRDUSE = "idPrdUse";
	public static final String JSON_FIELD_IDPRD = "idProduit";
	public static final String JSON_FIELD_IDUNIT = "idUnite";
	public static final String JSON_FIELD_TEMP = "temp";
	public static final String JSON_FIELD_QTE = "quantite";
	public static final String JSON_FIELD_DLC = "dlc";

	/*
	 * ----------
	 * FIELDS
	 * ----------
	 */

	private static final String JSON_FIELD_NUMERO_BON_LIVRAISON = "numeroBdl";
	private static final String JSON_FIELD_MOTIFS = "idsMotifsRefus";
	private static final String JSON_FIELD_TEMPCAMION = "tempCamion";
	private static final String JSON_FIELD_DEVENIRPRD = "devenirProduit";
	private static final String JSON_FIELD_COMMENT = "commentaire";
	private static final String JSON_FIELD_PHOTOS = "photos";
	private static final String JSON_FIELD_NBPHOTOS = "nbPhotos";
	private static final String JSON_FIELD_STATUS = "status";


	private Context mContext;
	private static HaccpRdmSharedPref instance;

	/**
	 * The shared cache. cacheStore and setList replace it rather than clear it, so a list obtained
	 * earlier through getList is no longer the cache afterwards.
	 */
	List<HaccpRdm> list;

	/**
	 * The first context passed is kept for the life of the singleton.
	 */
	public static HaccpRdmSharedPref getInstance(Context c) {
		if (instance == null) {
			instance = new HaccpRdmSharedPref(c);
		}
		return instance;
	}

	public HaccpRdmSharedPref(Context c) {
		super();
		this.mContext = c;
		// Loading here means list is never null after construction, because cacheStore assigns an
		// empty list before any early return.
		cacheStore();
	}

	/*
		STORE
	 */

	public void storeToPref(JSONArray array) {

		Logger.d(TAG, "sharedprefs commit");
		SharedPreferences prefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(SHAREDPREF_KEY, array.toString());
		// Overwrites the whole value under the key. commit writes synchronously on the calling
		// thread, unlike apply.
		editor.commit();
	}

	// =========
	// LOAD
	// =========

	protected static final String SHAREDPREF_KEY = "haccp_rdm_check";

	private String rawData;

	private String getStoredPref() {
		SharedPreferences prefs = mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
		// Null when nothing has been stored yet.
		return prefs.getString(SHAREDPREF_KEY, null);
	}

	/**
	 * Loads the stored rdm data into the cache.
	 */
	public void cacheStore() {

		Logger.d(TAG, "caching stored data");

		// Reset first, so missing or unparsable data leaves an empty cache rather than the old
		// contents.
		list = new ArrayList<>();

		String val = getStoredPref();

		if (val == null) {
			Logger.w(TAG, "no data stored");
			return;
		}

		JSONArray array = null;

		try {
			// A malformed whole array aborts loading with an empty cache. A single bad item is
			// only logged and skipped. Example: of five items, one not an object, four are loaded.
			array = new JSONArray(val);
		}
		catch (JSONException jsonExc) {
			jsonExc.printStackTrace();
			Log.w("NetrestoHACCP", TAG + "error in stored data");
			return;
		}

		for (int i = 0 ; i < array.length() ; i++) {
			JSONObject jsonItem = array.optJSONObject(i);
			HaccpRdm o = jsonItem == null ? null : json2Object(jsonItem, JSON_FIELD_TYPE_STORE);
			if (o == null) {
				Logger.e(TAG, "stored RdmCheck cannot be converted from json to rdm - " + array.optString(i));
			}
			else {
				list.add(o);
			}
		}

		Log.d("NetrestoHACCP", TAG + "caching data - done");
	}

	public void storeCache() {
		Log.d("NetrestoHACCP", TAG + "storing cache");
		JSONArray array = new JSONArray();

		for (HaccpRdm o : list) {
			array.put(object2Json(o, JSON_FIELD_TYPE_STORE));
		}
		storeToPref(array);
	}

	/*
	* ----------------
	* CONVERSION
	* ----------------
	*/

	public HaccpRdm json2Object(JSONObject json, String type) {

		// Each field is optional and reads as null when its key is absent. object2Json relies on
		// this: Android's JSONObject.put with a null value removes the key, so null fields are
		// omitted on write and come back as null.
		try {
			HaccpRdm rdm = new HaccpRdm();
			rdm.setId(json.has("id") ? json.getLong("id") : null);
			rdm.setIdFou(json.has(JSON_FIELD_IDFOU) ? json.getLong(JSON_FIELD_IDFOU) : null);
			rdm.setIdPrdFam(json.has(JSON_FIELD_IDPRDFAM) ? json.getLong(JSON_FIELD_IDPRDFAM) : null);
			rdm.setIdPrdUse(json.has(JSON_FIELD_IDPRDUSE) ? json.getLong(JSON_FIELD_IDPRDUSE) : null);
			rdm.setIdUnite(json.has(JSON_FIELD_IDUNIT) ? json.getLong(JSON_FIELD_IDUNIT) : null);
			rdm.setTemp(json.has(JSON_FIELD_TEMP) ? json.getDouble(JSON_FIELD_TEMP) : null);
			// Status and devenirPrd are written as enum objects, whose string form is their name,
			// and read back with valueOf.
			rdm.setStatus(json.has(JSON_FIELD_STATUS) ? HaccpRdmStatus.valueOf(json.getString(JSON_FIELD_STATUS)) : null);

			rdm.setNumeroBonLivraison(json.has(JSON_FIELD_NUMERO_BON_LIVRAISON) ? json.getString(JSON_FIELD_NUMERO_BON_LIVRAISON) : null);
			rdm.setQte(json.has(JSON_FIELD_QTE) ? json.getDouble(JSON_FIELD_QTE) : null);
			rdm.setTempCamion(json.has(JSON_FIELD_TEMPCAMION) ? json.getDouble(JSON_FIELD_TEMPCAMION) : null);

			rdm.setDevenirPrd(json.has(JSON_FIELD_DEVENIRPRD) ? HaccpRdmAnoDevenirPrd.valueOf(json.getString(JSON_FIELD_DEVENIRPRD)) : null);
			rdm.setCommentaire(json.has(JSON_FIELD_COMMENT) ? json.getString(JSON_FIELD_COMMENT) : null);

			JSONArray array = null;
			List<HaccpRdmAnoMotif> motifs = new ArrayList<>();
			if (json.has(JSON_FIELD_MOTIFS)) {
				array = json.getJSONArray(JSON_FIELD_MOTIFS);
			}
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {

					// Motif ids are resolved against the configured refusal motifs. Unknown ids
					// are logged and dropped, so a KO record whose motifs all vanish fails
					// isRefusCompleted.
					Long id = array.getLong(i);

					HaccpRdmAnoMotif currentAno = getMotifById(id);
					if (currentAno != null) {
						motifs.add(currentAno);
					} else {
						Logger.e(TAG, "motif de refus non trouve - id:" + id);
					}
				}
			}
			rdm.setMotifs(motifs);

			List<HaccpPhoto> photos = new ArrayList<HaccpPhoto>();
			if (json.has(JSON_FIELD_PHOTOS)) {
				JSONArray photosArray = json.getJSONArray(JSON_FIELD_PHOTOS);
				for (int i = 0; i < photosArray.length(); i++) {

					JSONObject jsonPhoto = photosArray.getJSONObject(i);

					HaccpPhoto photo = new HaccpPhoto();
					// The photo is kept only if its file exists on disk at load time.
					File f = new File(jsonPhoto.getString("file"));
					if (f.exists()) {
						photo.setId(jsonPhoto.getLong("id"));
						photo.setUploaded(jsonPhoto.getBoolean("uploaded"));
						// Older entries without a deleted key default to not deleted.
						photo.setDeleted(jsonPhoto.has("deleted") ? jsonPhoto.getBoolean("deleted") : false);
						CameraPhoto cameraPhoto = new CameraPhoto();
						cameraPhoto.setFile(f);
						photo.setPhoto(cameraPhoto);
						photos.add(photo);
					}
					else {
						Logger.e(TAG, "cannot save to store, photo do not exists for RDM " + TypeConverter.dateToDbString(rdm.getDate()) + " Fou:" + rdm.getIdFou());
					}
				}
			}

			rdm.setPhotos(photos);

			// Shared helpers fill the editable flags, the dates and the user fields. Only the date
			// helper depends on the format type.
			SharedPreferencesUtils.json2ObjEditable(json, rdm);
			SharedPreferencesUtils.json2ObjectWithDates(json, rdm, type);
			SharedPreferencesUtils.json2ObjectWithUsers(json, rdm);

			UsersUtils.getInstance(mContext).fetchUser(rdm);

			// Date and dlc are parsed in the string format matching the type; any other type
			// string leaves them unset.
			if (type.equals(JSON_FIELD_TYPE_STORE)) {
				rdm.setDate(json.has("date") ? TypeConverter.dbStringToDate(json.getString("date")) : null);
				rdm.setDlc(json.has(JSON_FIELD_DLC) ? TypeConverter.dbStringToDate(json.getString(JSON_FIELD_DLC)) : null);
			}
			else if (type.equals(JSON_FIELD_TYPE_REST)) {
				rdm.setDate(json.has("date") ? TypeConverter.jsonStringToDate(json.getString("date")) : null);
				rdm.setDlc(json.has(JSON_FIELD_DLC) ? TypeConverter.jsonStringToDate(json.getString(JSON_FIELD_DLC)) : null);
			}

			return rdm;
		}
		catch (JSONException ex) {
			// Any JSON error yields null, which cacheStore logs before skipping the item.
			Logger.e(TAG, "Error de conversion json / rdm - " + ex.getMessage(), ex);
			return null;
		}
	}

	public JSONObject object2Json(HaccpRdm rdm, String type) {

		try {
			JSONObject json = new JSONObject();

			json.put("id", rdm.getId());
			json.put(JSON_FIELD_IDFOU, rdm.getIdFou());
			json.put(JSON_FIELD_IDPRDFAM, rdm.getIdPrdFam());
			json.put(JSON_FIELD_IDPRDUSE, rdm.getIdPrdUse());

			// In rest format the product id is looked up through idPrdUse; when no product is
			// found the field is omitted and the miss is logged.
			if (type.equals(JSON_FIELD_TYPE_REST)) {
				if (rdm.getIdPrdUse() != null) {
					HaccpPrdRdm prdRdm = HaccpPrdRdmDbSharedPref.getInstance(mContext).getById(rdm.getIdPrdUse());
					if (prdRdm != null ) {
						json.put(JSON_FIELD_IDPRD, prdRdm.getIdPrd());
					}
					else {
						Logger.e(TAG, "prd not found for prdRdm:" + rdm.getIdPrdUse() + " - rdm:" + rdm.getId());
					}
				}

				// Counts every photo in the list, while the photos array below holds only existing
				// files. Example: three photos with one file missing give nbPhotos 3 and an array
				// of 2.
				json.put(JSON_FIELD_NBPHOTOS, rdm.getPhotos().size());
			} else if (type.equals(JSON_FIELD_TYPE_STORE)) { }

			json.put(JSON_FIELD_TEMP, rdm.getTemp());
			json.put(JSON_FIELD_STATUS, rdm.getStatus());
			json.put(JSON_FIELD_QTE, rdm.getQte());
			json.put(JSON_FIELD_IDUNIT, rdm.getIdUnite());

			if (type.equals(JSON_FIELD_TYPE_REST)) {
				Double qte = rdm.getQte();
				Long idUnite = rdm.getIdUnite();
			}
			else if (type.equals(JSON_FIELD_TYPE_STORE)) { }

			json.put(JSON_FIELD_NUMERO_BON_LIVRAISON, rdm.getNumeroBonLivraison());

			JSONArray photosArray = new JSONArray();

			for (HaccpPhoto photo : rdm.getPhotos()) {
				if (photo.getPhoto().exists()) {
					JSONObject jsonPhoto = new JSONObject();
					jsonPhoto.put("id", photo.getId());
					jsonPhoto.put("uploaded", photo.isUploaded());
					// The File goes in as an object and is written through its string form, its
					// path, which json2Object reads back with getString.
					jsonPhoto.put("file", photo.getPhoto().getFile());
					jsonPhoto.put("deleted", photo.isDeleted());
					photosArray.put(jsonPhoto);
				}
				else {
					Logger.e(TAG, "Saved file path do not exists for RDM " + TypeConverter.dateToDbString(rdm.getDate()) + " Fou:" + rdm.getIdFou());
				}
			}
			json.put(JSON_FIELD_PHOTOS, photosArray);

			JSONArray motifArray = new JSONArray();
			// Null motifs are saved as an empty array, so the key is always present.
			if (rdm.getMotifs() != null) {
				for (HaccpRdmAnoMotif motif : rdm.getMotifs()) {
					motifArray.put(motif.getId());
				}
				json.put(JSON_FIELD_MOTIFS, motifArray);
			} else {
				json.put(JSON_FIELD_MOTIFS, new JSONArray());
			}

			json.put(JSON_FIELD_TEMPCAMION, rdm.getTempCamion());
			json.put(JSON_FIELD_DEVENIRPRD, rdm.getDevenirPrd());
			json.put(JSON_FIELD_COMMENT, rdm.getCommentaire());

			SharedPreferencesUtils.objEditable2js(json, rdm);
			SharedPreferencesUtils.objectWithDates2js(json, rdm, type);
			SharedPreferencesUtils.objectWithUsers2js(json, rdm);

			// Date and dlc use the transfer format for rest and the storage format for store.
			if (type.equals(JSON_FIELD_TYPE_REST)) {
				json.put("date", TypeConverter.dateToJsonString(rdm.getDate()));
				json.put(JSON_FIELD_DLC, TypeConverter.dateToJsonString(rdm.getDlc()));
			}
			else if (type.equals(JSON_FIELD_TYPE_STORE)) {
				json.put("date", TypeConverter.dateToDbString(rdm.getDate()));
				json.put(JSON_FIELD_DLC, TypeConverter.dateToDbString(rdm.getDlc()));
			}

			return json;
		}
		catch (JSONException ex) {
			// Callers get null; getRdmAsJson turns it into an error string.
			Log.e("NetrestoHACCP", TAG + "Error de conversion rdm / json - " + ex.getMessage(), ex);
			return null;
		}
	}

	// list

	public List<HaccpRdm> getList() {
		return list;
	}

	/**
	 * Replaces the cache reference; storage is unchanged until storeCache.
	 */
	public void setList(List<HaccpRdm> list) {
		this.list = list;
	}

	public void add(HaccpRdm rdm) {
		// Appends without checking ids, so duplicates are not rejected here.
		list.add(rdm);
	}

	// debug

	public String getRawData() {
		// Reads the last committed preference string, not the in-memory cache.
		return getStoredPref();
	}

	private HaccpRdmAnoMotif getMotifById(Long id) {

		// Linear search of the configured refusal motifs; null when no id matches.
		List<HaccpRdmAnoMotif> motifs = HaccpConfigDbSharedPref.getInstance(mContext).getConfig().getRdmListMotifRefus();

		for (HaccpRdmAnoMotif ano : motifs) {
			if (ano.getId().equals(id)) {
				return ano;
			}
		}

		return null;
	}
}
