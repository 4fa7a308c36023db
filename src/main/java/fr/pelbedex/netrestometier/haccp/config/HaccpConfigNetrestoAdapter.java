/*
 * Turns the server's configuration JSON into a HaccpConfig object that the rest of the program
 * reads. fromJson is the entry point: it creates the config, keeps the raw text, takes the
 * "prefsSite" sub-object and passes it to a chain of section readers, and each reader writes its
 * own fields into that one shared config. Most settings are strings inside prefsSite, where only
 * "1" counts as true; the lists of methods and refusal reasons come from the root object. The map
 * of periods is created before any reader runs, because each period reader adds a list to it built
 * by extractPeriods. A failure in one part is logged rather than thrown, so the caller always gets
 * a config back, even if some fields are left unset.
 */
package fr.pelbedex.netrestometier.haccp.config;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.cooling.model.PrdCoolingMethod;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonMethod;
import fr.pelbedex.netrestometier.haccp.hdf.model.HdfMethod;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoMotif;
import fr.pelbedex.netrestometier.haccp.service.model.HaccpService;
import fr.pelbedex.netrestometier.haccp.sticker.PrinterModel;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelMethod;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracTypeLot;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use fromJson and extractPeriods directly and never create
 * an instance.
 */
public class HaccpConfigNetrestoAdapter {

	/**
	 * Log tag passed to every Logger.e call in this class.
	 */
	public static String TAG = "HaccpConfigNetrestoAdapter";

	/**
	 * Name of the root member that holds the site preferences; the keys below are looked up inside
	 * it unless a comment says they come from the root object.
	 */
	public final static String JSON_KEY_ROOT_PREFSITE = "prefsSite";

	/**
	 * Cooking quantity flags: display defaults to true and mandatory to false, and only the string
	 * "1" turns either on.
	 */
	private static String JSON_KEY_PRD_CUISSON_QTE_DISPLAY = "com.netresto.haccp.PRD_COOKING_QTE_UNIT_DISPLAY";
	private static String JSON_KEY_PRD_CUISSON_QTE_MANDATORY = "com.netresto.haccp.PRD_COOKING_QTE_UNIT_MANDATORY";

	private static String JSON_KEY_PRD_SURGEL_QTE_DISPLAY = "com.netresto.haccp.PRD_FREEZING_QTE_UNIT_DISPLAY";
	private static String JSON_KEY_PRD_SURGEL_QTE_MANDATORY = "com.netresto.haccp.PRD_FREEZING_QTE_UNIT_MANDATORY";
	/**
	 * Read from the root object, not from prefsSite: an array of objects, each with id, nom,
	 * disabled and ordre.
	 */
	private static String JSON_KEY_SURGEL_METHOD = "freezingMethods";

	/**
	 * The value is in minutes; fromJsonPrdRet multiplies it by 60 and keeps it only if it falls
	 * within the default limit.
	 */
	private static String JSON_KEY_RET_TIME_MINUTES = "com.netresto.haccp.RET_MAX_TIME";

	private static String JSON_KEY_LOCK_SCREEN_DELAY = "com.netresto.haccp.LOCK_SCREEN_DELAY";
	/**
	 * A single string of flags separated by semicolons, Monday first, for example "1;1;1;1;1;0;0".
	 */
	private static String JSON_KEY_RUNNING_DAYS = "com.netresto.haccp.ALERTES_RUNNING_DAYS";
	private static String JSON_KEY_PROD_ALLOW_CREATE = "com.netresto.haccp.PRODUCT_ALLOW_CREATION";
	private static String JSON_KEY_FOU_ALLOW_CREATE = "com.netresto.haccp.FOU_ALLOW_CREATION";

	private static String JSON_KEY_UNIT_ALLOW_CREATE = "com.netresto.haccp.UNITE_ALLOW_CREATION";

	/**
	 * The value is a string that holds JSON array text, not a JSON array, so fromJsonGeneral has
	 * to parse it a second time.
	 */
	private static String JSON_KEY_SERVICES = "com.netresto.compta.core.SERVICES";

	// Imprimante / étiquettes
	private static String JSON_KEY_PRINTER_TYPE = "com.netresto.haccp.PRINTER_TYPE";
	private static String JSON_KEY_PRINTER_IP = "com.netresto.haccp.PRINTER_IP";
	private static String JSON_KEY_STICKER_PRINT_LIMIT = "com.netresto.haccp.STICKER_PRINT_LIMIT";
	private static String JSON_KEY_STICKER_PRD_DLC_HOURS_DISPLAY = "com.netresto.haccp.STICKER_PRD_DLC_HOURS_DISPLAY";
	/**
	 * Expected values are "DAYS" or "HOURS"; fromJson treats any other string as "show both".
	 */
	private static String JSON_KEY_STICKER_PRD_DLC_DISPLAY = "com.netresto.haccp.STICKER_PRD_DLC_DISPLAY";
	/**
	 * Only the string "1" turns on choosing the date on the sticker.
	 */
	private static String JSON_KEY_STICKER_DATE_CHOICE_ENABLED = "com.netresto.haccp.STICKER_MODIFY_DATE_PROD";

	// HDF
	private static String JSON_KEY_HDF_DEFAULT_METHOD = "com.netresto.haccp.HDF_DEFAULT_METHOD";
	private static String JSON_KEY_HDF_CHANGE_THRESHOLD = "com.netresto.haccp.HDF_CHANGE_THRESHOLD";
	private static String JSON_KEY_HDF_FILTERING_THRESHOLD = "com.netresto.haccp.HDF_FILTERING_THRESHOLD";

	// PND
	private static String JSON_KEY_PND_DAY_SWITCH_HOUR = "com.netresto.haccp.PND_DAY_SWITCH_HOUR";
	/**
	 * Read with an inverted meaning: when self-control is allowed, fromJson sets
	 * pndControlDistinct to false.
	 */
	private static String JSON_KEY_PND_ALLOW_SELF_CONTROL = "com.netresto.haccp.PND_ALLOW_SELF_CONTROL";
	private static String JSON_KEY_PND_ALLOW_CONTROL_ONLY = "com.netresto.haccp.PND_ALLOW_CONTROL_ONLY";
	/**
	 * These three keys lack the JSON_KEY_ prefix but are read the same way, through
	 * getBoolPrefValue.
	 */
	private static String PND_DISPLAY_TASK_CONTROL = "com.netresto.haccp.PND_DISPLAY_TASK_CONTROL";
	private static String PND_ALLOW_CONTROL_DAY_BEFORE = "com.netresto.haccp.PND_ALLOW_CONTROL_DAY_BEFORE";
	private static String PND_ALLOW_CONTROL_MANAGER_ONLY = "com.netresto.haccp.PND_ALLOW_CONTROL_MANAGER_ONLY";


	// Spécifiques Rdm
	private static String JSON_KEY_RDM_TEMP_CAMION_MANDATORY = "com.netresto.haccp.TEMP_CAMION_MANDATORY";
	private static String JSON_KEY_RDM_TEMP_CAMION_VISIBLE = "com.netresto.haccp.TEMP_CAMION_DISPLAY";

	private static String JSON_KEY_RDM_QTE_UNIT_MANDATORY = "com.netresto.haccp.RDM_QTE_UNIT_MANDATORY";
	private static String JSON_KEY_RDM_QTE_UNIT_VISIBLE = "com.netresto.haccp.RDM_QTE_UNIT_DISPLAY";

	private static String JSON_KEY_RDM_NUM_BON_LIVRAISON_MANDATORY = "com.netresto.haccp.RDM_NUM_BON_LIVRAISON_MANDATORY";
	private static String JSON_KEY_RDM_NUM_BON_LIVRAISON_VISIBLE = "com.netresto.haccp.RDM_NUM_BON_LIVRAISON_DISPLAY";

	private static String JSON_KEY_RDM_DLC_MANDATORY = "com.netresto.haccp.RDM_DLC_MANDATORY";
	private static String JSON_KEY_RDM_DLC_VISIBLE = "com.netresto.haccp.RDM_DLC_DISPLAY";

	private static String JSON_KEY_RDM_PRD_MANDATORY = "com.netresto.haccp.RDM_PRD_MANDATORY";
	private static String JSON_KEY_RDM_PRD_VISIBLE = "com.netresto.haccp.RDM_PRD_DISPLAY";

	private static String JSON_KEY_RDM_PHOTO_MANDATORY = "com.netresto.haccp.RDM_PICTURE_MANDATORY";
	private static String JSON_KEY_RDM_PHOTO_VISIBLE = "com.netresto.haccp.RDM_PICTURE_DISPLAY";


	// Spécifiques PRD FROID
	private static String JSON_KEY_PRD_FROID_QTE_MANDATORY = "com.netresto.haccp.REMISE_EN_TEMP_CRU_QUANTITE_MANDATORY";
	/**
	 * This key means "hidden", so the quantity is visible only when the value is "0".
	 */
	private static String JSON_KEY_PRD_FROID_QTE_HIDDEN = "com.netresto.haccp.REMISE_EN_TEMP_CRU_HIDE_QUANTITE";

	// Générique tout les autres

	private static String JSON_KEY_TRAC_TYPELOT = "com.netresto.haccp.TRACA_TYPE_LOT";
	private static String JSON_KEY_TRAC_POPUP_FOU = "com.netresto.haccp.TRACA_POPUP_FOU";
	private static String JSON_KEY_TRAC_POPUP_QTE = "com.netresto.haccp.TRACA_POPUP_QTE";
	private static String JSON_KEY_TRAC_POPUP_CLASSEMENT = "com.netresto.haccp.TRACA_POPUP_CLASSEMENT";
	private static String JSON_KEY_TRAC_POPUP_NUM_LOT = "com.netresto.haccp.TRACA_POPUP_NUM_LOT";

	/**
	 * Read from the root object; unlike the freezing and cooking methods, these ids are read as
	 * strings.
	 */
	private static String JSON_KEY_COOLING_METHOD = "coolingMethod";
	/**
	 * Minutes, turned into seconds and capped at
	 * GlobalSettings.PRD_COOLING_ALARM_MAX_DELAY_SECONDS.
	 */
	private static String JSON_KEY_COOLING_TIME_MINUTES = "com.netresto.haccp.PRD_COOLING_MAX_TIME";

	private static String JSON_KEY_CUISSON_METHOD = "cookingMethods";

	/**
	 * Minutes, turned into seconds; fromJsonSurgel refuses only negative values and sets no upper
	 * limit.
	 */
	private static String JSON_KEY_SURGEL_DURATION_MINUTES = "com.netresto.haccp.PRD_FREEZING_MAX_TIME";


	/**
	 * Builds a config from the root JSON object, with prefsSite inside it. The order of steps
	 * matters: the general, RDM, traceability and cooling readers, and the RDT step, each have
	 * their own catch, so a failure there only skips that one section. The printer, sticker, HDF
	 * and PND steps, and the period readers that come after RDT, share the outer catch, so an
	 * exception in any of them also skips every step after it.
	 */
	public static HaccpConfig fromJson(JSONObject aJsonConf) {
		HaccpConfig conf = new HaccpConfig();
		// This map must exist before any reader runs, because the period readers call
		// getMapPeriod().put on it and would fail on a null map.
		conf.setMapPeriod(new HashMap<HaccpModuleName, List<HaccpRdtPeriod>>());
		try {

			// Keeps the full original text, so the raw server payload stays available whatever the
			// parsing below does.
			conf.setRawData(aJsonConf.toString());

			// When prefsSite is missing, an empty object stands in for it, so every lookup below
			// misses and falls back to its default instead of failing on null.
			JSONObject prefsSiteJson = new JSONObject();
			if (aJsonConf.has(JSON_KEY_ROOT_PREFSITE)) {
				prefsSiteJson = aJsonConf.getJSONObject(JSON_KEY_ROOT_PREFSITE);
			} else {
				Logger.e(TAG, "unable to get prefsite from json");
			}

			// General
			try {
				// General settings: the lock screen delay, the running days, the creation rights
				// and the list of services.
				fromJsonGeneral(conf, prefsSiteJson);
			} catch (Exception e) {
				Logger.e(TAG, "unable to convert conf : general", e);
			}

			// RDM
			try {
				// Receives the root object as well, because the list of refusal reasons is read
				// from the root and not from prefsSite.
				fromJsonRdm(conf, aJsonConf, prefsSiteJson);
			} catch (Exception e) {
				Logger.e(TAG, "unable to convert conf : RDM", e);
			}

			// TRACABILITE
			try {
				fromJsonTrac(conf, prefsSiteJson);
			} catch (Exception e) {
				Logger.e(TAG, "unable to convert conf : TRAC", e);
			}

			// Coolings

			try {
				// Cooling runs before the printer settings and has its own catch, so a bad cooling
				// method entry leaves the printer and later sections unaffected.
				fromJsonCooling(conf, aJsonConf, prefsSiteJson);
			} catch (Exception e) {
				Logger.e(TAG, "unable to convert conf : COOLING", e);
			}

			PrinterModel modeleImprimante;
			String modelImprimanteStr = "BROTHER QL-820NWB";
			// With no key the string stays "BROTHER QL-820NWB", so the switch picks
			// BROTHERQL820NWB.
			if (JSONUtils.has(prefsSiteJson, JSON_KEY_PRINTER_TYPE)) {
				modelImprimanteStr = prefsSiteJson.getString(JSON_KEY_PRINTER_TYPE);
			}
			// Maps the server label to the model; the plain label "BROTHER" gives QL720NW, and any
			// label not listed falls back to the QL-820NWB model.
			switch (modelImprimanteStr) {
				case "BROTHER QL-820NWB":
					modeleImprimante = PrinterModel.BROTHERQL820NWB;
					break;
				case "BROTHER":
					modeleImprimante = PrinterModel.BROTHERQL720NW;
					break;
				case "BROTHER TD-2120N":
					modeleImprimante = PrinterModel.BROTHERTD2120N;
					break;
				case "EPSON":
					modeleImprimante = PrinterModel.EPSON_LW600P;
					break;
				default:
					modeleImprimante = PrinterModel.BROTHERQL820NWB;
			}
			conf.setPrinterModel(modeleImprimante);

			// Stays null when the key is absent; nothing here checks the format of the address.
			String printerIP = null;
			if (JSONUtils.has(prefsSiteJson, JSON_KEY_PRINTER_IP)) {
				printerIP = prefsSiteJson.getString(JSON_KEY_PRINTER_IP);
			}
			conf.setPrinterIP(printerIP);

			// Defaults to 100; getInt throws on a value that is not a number, and that exception
			// reaches the outer catch and skips every later step.
			int printLimit = 100;
			if (JSONUtils.has(prefsSiteJson, JSON_KEY_STICKER_PRINT_LIMIT)) {
				printLimit = prefsSiteJson.getInt(JSON_KEY_STICKER_PRINT_LIMIT);
			}
			conf.setStickerPrintLimit(printLimit);

			boolean prdDlcDisplayHours = false;
			if (JSONUtils.has(prefsSiteJson, JSON_KEY_STICKER_PRD_DLC_HOURS_DISPLAY)) {
				prdDlcDisplayHours = prefsSiteJson.getBoolean(JSON_KEY_STICKER_PRD_DLC_HOURS_DISPLAY);
			}
			conf.setStickerPrdDlcHoursDisplay(prdDlcDisplayHours);

			// Defaults to "DAYS", so with no key the sticker shows days only: hours false, days
			// true.
			String prdDlcDisplay = null;
			if (JSONUtils.has(prefsSiteJson, JSON_KEY_STICKER_PRD_DLC_DISPLAY)) {
				prdDlcDisplay = prefsSiteJson.getString(JSON_KEY_STICKER_PRD_DLC_DISPLAY);
			} else {
				prdDlcDisplay = "DAYS";
			}

			conf.setStickerPrdDlcHoursDisplay(true);
			conf.setStickerPrdDlcDaysDisplay(true);
			// The two calls above are overwritten here, so only the "DAYS" and "HOURS" values decide
			// the result. "DAYS" shows days only, "HOURS" shows hours only, and any other value shows
			// both. The stickerPrdDlcHoursDisplay flag read earlier is also overwritten here.
			conf.setStickerPrdDlcHoursDisplay(!prdDlcDisplay.equals("DAYS"));
			conf.setStickerPrdDlcDaysDisplay(!prdDlcDisplay.equals("HOURS"));

			boolean stickerUseDateChoice = false;
			if (JSONUtils.has(prefsSiteJson, JSON_KEY_STICKER_DATE_CHOICE_ENABLED)) {
				// Compares the string itself, so "1" enables the choice while "true" or "yes" do
				// not.
				stickerUseDateChoice = "1".equals(prefsSiteJson.getString(JSON_KEY_STICKER_DATE_CHOICE_ENABLED));
			}
			conf.setStickerDateChoiceEnabled(stickerUseDateChoice);


			// HDF

			String sDefaultHdfMethod = HdfMethod.PHOTO.toString();
			if (JSONUtils.has(prefsSiteJson, JSON_KEY_HDF_DEFAULT_METHOD)) {
				sDefaultHdfMethod = prefsSiteJson.getString(JSON_KEY_HDF_DEFAULT_METHOD);
			}
			// The default is set before valueOf, so an unknown name such as "photo" in lower case
			// throws IllegalArgumentException, which is logged here while PHOTO stays.
			HdfMethod hdfMethod = HdfMethod.PHOTO;
			try {
				hdfMethod = HdfMethod.valueOf(sDefaultHdfMethod);
			} catch (Exception e) {
				Logger.e(TAG, "ERROR - unable to convert conf from server - HDF METHODE", e);
			}
			conf.setHdfMethod(hdfMethod);

			// HDF thresholds default to 20 for change and 10 for filtering; getDouble also accepts
			// whole numbers.
			double dHdfChangeThreshold = 20;
			if (JSONUtils.has(prefsSiteJson, JSON_KEY_HDF_CHANGE_THRESHOLD)) {
				dHdfChangeThreshold = prefsSiteJson.getDouble(JSON_KEY_HDF_CHANGE_THRESHOLD);
			}
			conf.setHdfChangeThreshold(dHdfChangeThreshold);

			double dHdfFilterThreshold = 10;
			if (JSONUtils.has(prefsSiteJson, JSON_KEY_HDF_FILTERING_THRESHOLD)) {
				dHdfFilterThreshold = prefsSiteJson.getDouble(JSON_KEY_HDF_FILTERING_THRESHOLD);
			}
			conf.setHdfFilterThreshold(dHdfFilterThreshold);


			// PND PREFS
			String dayLimitStr = "00:00";
			if (JSONUtils.has(prefsSiteJson, JSON_KEY_PND_DAY_SWITCH_HOUR)) {
				dayLimitStr = prefsSiteJson.getString(JSON_KEY_PND_DAY_SWITCH_HOUR);
			}

			// "06:30" splits into "6" and "30" after parsing, giving 6*60+30 = 390 minutes; the
			// default "00:00" gives 0. A value without ":" throws, and the outer catch then skips
			// everything after it.
			String[] dayLimitStrParts = dayLimitStr.split(":");
			int dayLimitMinutes = new Integer(dayLimitStrParts[0]) * 60 + new Integer(dayLimitStrParts[1]);
			conf.setPndDayLimitMinutes(dayLimitMinutes);

			boolean pndControlDistinct = getBoolPrefValue(prefsSiteJson, JSON_KEY_PND_ALLOW_SELF_CONTROL, false);
			// The value is negated: "1" (self-control allowed) gives pndControlDistinct false,
			// while an absent key (default false) gives true.
			conf.setPndControlDistinct(!pndControlDistinct);

			// Task control display is the only PND flag that defaults to true.
			boolean pndControlDisplay = getBoolPrefValue(prefsSiteJson, PND_DISPLAY_TASK_CONTROL, true);
			conf.setPndControlDisplay(pndControlDisplay);


			boolean pndAllowControlOnly = getBoolPrefValue(prefsSiteJson, JSON_KEY_PND_ALLOW_CONTROL_ONLY, false);
			conf.setPndAllowControlOnly(pndAllowControlOnly);

			boolean pndControlDayBefore = getBoolPrefValue(prefsSiteJson, PND_ALLOW_CONTROL_DAY_BEFORE, false);
			conf.setPndControlDayBefore(pndControlDayBefore);

			boolean pndControlManagerOnly = getBoolPrefValue(prefsSiteJson, PND_ALLOW_CONTROL_MANAGER_ONLY, false);
			conf.setPndControlManagerOnly(pndControlManagerOnly);

			// Prd retour : on converti en seconde
			fromJsonPrdRet(conf, aJsonConf, prefsSiteJson);


			// The RDT step reads the root object in a class of its own and has its own catch; the
			// period readers that follow do not, so a bad period string in one of them stops the
			// readers after it.
			try {
				// RDT EQ FROID
				HaccpConfigRdtNetrestoAdapter.handleConf(conf, aJsonConf);
			} catch (Exception e) {
				Logger.e(TAG, "unable to convert conf : Rdt Eq Froid", e);
			}


			// PRD FROID
			fromJsonPrdFroid(conf, aJsonConf, prefsSiteJson);

			// PRD CHAUD A SERVIR
			fromJsonPrdChaud(conf, aJsonConf, prefsSiteJson);

			// EQUIPEMENT CHAUD
			fromJsonEquipementChaud(conf, aJsonConf, prefsSiteJson);

			// Surgélation
			fromJsonSurgel(conf, aJsonConf, prefsSiteJson);

			// Cuisson
			fromJsonPrdCuisson(conf, aJsonConf, prefsSiteJson);

		} catch (Exception e) {
			// Catches whatever escapes the steps above; fields not reached keep whatever
			// HaccpConfig gives them by default.
			Logger.e(TAG, "ERROR - unable to convert conf from server", e);
		}
		// The config is returned even when parts of the conversion failed, so callers cannot tell
		// from the result alone whether every section loaded.
		return conf;

	}

	/**
	 * Returns true only for the exact string "1", false for any other string, and valDefaut when
	 * the key is missing. Every caller passes a non-null default, so unboxing the result into a
	 * boolean at the call site is safe from null.
	 */
	private static Boolean getBoolPrefValue(JSONObject prefSiteJson, String keyConf, Boolean valDefaut) throws JSONException {
		if (JSONUtils.has(prefSiteJson, keyConf)) {
			return "1".equals(prefSiteJson.getString(keyConf));
		}
		return valDefaut;
	}

	private static void fromJsonGeneral(HaccpConfig conf, JSONObject prefSiteJson) throws JSONException {

		// Starts from the global default and replaces it with the server value only when the key
		// is present.
		int lockscreenDelay = GlobalSettings.LOCK_SCREEN_TIMEOUT;
		if (JSONUtils.has(prefSiteJson, JSON_KEY_LOCK_SCREEN_DELAY)) {
			lockscreenDelay = prefSiteJson.getInt(JSON_KEY_LOCK_SCREEN_DELAY);
		}
		conf.setLockscreenDelay(lockscreenDelay);

		// Running days
		String rawRunningDays = null;
		if (JSONUtils.has(prefSiteJson, JSON_KEY_RUNNING_DAYS)) {
			rawRunningDays = prefSiteJson.getString(JSON_KEY_RUNNING_DAYS);
		}
		if (rawRunningDays != null) {
			// Index 0 is Monday through index 6 for Sunday; a string with fewer than seven parts
			// throws, so the caller's catch skips the creation rights and services. When the key
			// is absent the map of running days is not set here at all.
			String[] runningDaysArray = rawRunningDays.split(";");
			Map<Integer, Boolean> mapRunningDays = new HashMap<>();
			mapRunningDays.put(DateUtils.MONDAY, runningDaysArray[0].equals("1"));
			mapRunningDays.put(DateUtils.TUESDAY, runningDaysArray[1].equals("1"));
			mapRunningDays.put(DateUtils.WEDNESDAY, runningDaysArray[2].equals("1"));
			mapRunningDays.put(DateUtils.THURSDAY, runningDaysArray[3].equals("1"));
			mapRunningDays.put(DateUtils.FRIDAY, runningDaysArray[4].equals("1"));
			mapRunningDays.put(DateUtils.SATURDAY, runningDaysArray[5].equals("1"));
			mapRunningDays.put(DateUtils.SUNDAY, runningDaysArray[6].equals("1"));

			conf.setRunningDaysMap(mapRunningDays);
		}

		boolean prdAllowCreate = false;
		// The three creation rights use the same rule: false unless the value is exactly "1".
		if (prefSiteJson.has(JSON_KEY_PROD_ALLOW_CREATE)) {
			prdAllowCreate = prefSiteJson.getString(JSON_KEY_PROD_ALLOW_CREATE).equals("1");
		}
		conf.setPrdAllowCreate(prdAllowCreate);

		boolean fouAllowCreate = false;
		if (JSONUtils.has(prefSiteJson, JSON_KEY_FOU_ALLOW_CREATE)) {
			fouAllowCreate = prefSiteJson.getString(JSON_KEY_FOU_ALLOW_CREATE).equals("1");
		}
		conf.setFouAllowCreate(fouAllowCreate);

		boolean unitAllowCreate = false;
		if (JSONUtils.has(prefSiteJson, JSON_KEY_UNIT_ALLOW_CREATE)) {
			unitAllowCreate = prefSiteJson.getString(JSON_KEY_UNIT_ALLOW_CREATE).equals("1");
		}
		conf.setUnitAllowCreate(unitAllowCreate);

		// LISTE SERVICE

		String sListService;
		JSONArray jsonServiceList;
		List<HaccpService> listService = new ArrayList<>();
		// Without the key an empty list is still set, so callers get an empty list rather than
		// null.
		if (prefSiteJson.has(JSON_KEY_SERVICES)) {
			sListService = prefSiteJson.getString(JSON_KEY_SERVICES);
			jsonServiceList = new JSONArray(sListService);
			for (int i = 0; i < jsonServiceList.length(); i++) {
				JSONObject aJsonService = jsonServiceList.getJSONObject(i);

				HaccpService aService = new HaccpService();

				String serviceLabel = null;
				if (aJsonService.has("text")) {
					serviceLabel = aJsonService.getString("text");

				}
				aService.setName(serviceLabel);
				// The id is the hash code of the label, so two services with the same label get
				// the same id.
				aService.setId(new Long(aService.getName().hashCode()));

				String heureDebut = null;
				if (aJsonService.has("debut")) {
					heureDebut = aJsonService.getString("debut");
				}
				aService.setHeureDebut(heureDebut);

				String heureFin = null;
				if (aJsonService.has("fin")) {
					heureFin = aJsonService.getString("fin");
				}
				aService.setHeureFin(heureFin);

				listService.add(aService);

			}
		}
		// The list is set only after every entry has parsed; an exception inside the loop leaves
		// the list of services unset.
		conf.setListService(listService);

	}

	/**
	 * Reads four popup flags and the lot type; each flag is false unless its value is exactly "1".
	 */
	private static void fromJsonTrac(HaccpConfig conf, JSONObject prefSiteJson) throws JSONException {

		// Popup trac fou
		boolean tracPopupFou = false;
		if (prefSiteJson.has(JSON_KEY_TRAC_POPUP_FOU)) {
			tracPopupFou = prefSiteJson.getString(JSON_KEY_TRAC_POPUP_FOU).equals("1");
		}
		conf.setTracPopupFou(tracPopupFou);

		// Popup trac qte
		boolean tracPopupQte = false;
		if (prefSiteJson.has(JSON_KEY_TRAC_POPUP_QTE)) {
			tracPopupQte = prefSiteJson.getString(JSON_KEY_TRAC_POPUP_QTE).equals("1");
		}
		conf.setTracPopupQte(tracPopupQte);

		// Popup trac classement
		boolean tracPopupClassement = false;
		if (prefSiteJson.has(JSON_KEY_TRAC_POPUP_CLASSEMENT)) {
			tracPopupClassement = prefSiteJson.getString(JSON_KEY_TRAC_POPUP_CLASSEMENT).equals("1");
		}
		conf.setTracPopupClassement(tracPopupClassement);

		// Popup trac num lot
		boolean tracPopupNumLot = false;
		if (prefSiteJson.has(JSON_KEY_TRAC_POPUP_NUM_LOT)) {
			tracPopupNumLot = prefSiteJson.getString(JSON_KEY_TRAC_POPUP_NUM_LOT).equals("1");
		}
		conf.setTracPopupNumLot(tracPopupNumLot);

		// DEBUT is set first and kept for any value other than "F".
		HaccpTracTypeLot tracTypeLot = HaccpTracTypeLot.DEBUT;
		if (prefSiteJson.has(JSON_KEY_TRAC_TYPELOT)) {
			String sTypeLot = prefSiteJson.getString(JSON_KEY_TRAC_TYPELOT);
			if ("F".equals(sTypeLot)) {
				tracTypeLot = HaccpTracTypeLot.FIN;
			} else if ("D".equals(sTypeLot)) {
				tracTypeLot = HaccpTracTypeLot.DEBUT;
			}
		}
		conf.setTracTypeLot(tracTypeLot);

	}

	/**
	 * Each reception field has a visible flag and a mandatory flag, read separately; the config
	 * stores both and does not check them against each other. The list of refusal reasons at the
	 * end comes from the root object.
	 */
	private static void fromJsonRdm(HaccpConfig conf, JSONObject aJsonConf, JSONObject prefSiteJson) throws JSONException {


		// Temperature camion
		boolean rdmTempCamionMandatory = false;
		if (prefSiteJson.has(JSON_KEY_RDM_TEMP_CAMION_MANDATORY)) {
			rdmTempCamionMandatory = prefSiteJson.getString(JSON_KEY_RDM_TEMP_CAMION_MANDATORY).equals("1");
		}
		conf.setRdmTempCamionMandatory(rdmTempCamionMandatory);

		boolean rdmTempCamionVisible = true;
		if (prefSiteJson.has(JSON_KEY_RDM_TEMP_CAMION_VISIBLE)) {
			rdmTempCamionVisible = prefSiteJson.getString(JSON_KEY_RDM_TEMP_CAMION_VISIBLE).equals("1");
		}
		conf.setRdmTempCamionVisible(rdmTempCamionVisible);

		// Quantité unitaire
		boolean rdmQteUnitMandatory = false;
		if (prefSiteJson.has(JSON_KEY_RDM_QTE_UNIT_MANDATORY)) {
			rdmQteUnitMandatory = prefSiteJson.getString(JSON_KEY_RDM_QTE_UNIT_MANDATORY).equals("1");
		}
		conf.setRdmQteUnitMandatory(rdmQteUnitMandatory);

		boolean rdmQteUnitVisible = true;
		if (prefSiteJson.has(JSON_KEY_RDM_QTE_UNIT_VISIBLE)) {
			rdmQteUnitVisible = prefSiteJson.getString(JSON_KEY_RDM_QTE_UNIT_VISIBLE).equals("1");
		}
		conf.setRdmQteUnitVisible(rdmQteUnitVisible);

		// Quantité num bon livraison
		boolean rdmNumBonLivraisonMandatory = false;
		if (prefSiteJson.has(JSON_KEY_RDM_NUM_BON_LIVRAISON_MANDATORY)) {
			rdmNumBonLivraisonMandatory = prefSiteJson.getString(JSON_KEY_RDM_NUM_BON_LIVRAISON_MANDATORY).equals("1");
		}
		conf.setRdmNumBonLivraisonMandatory(rdmNumBonLivraisonMandatory);

		boolean rdmNumBonLivraisonVisible = true;
		if (prefSiteJson.has(JSON_KEY_RDM_NUM_BON_LIVRAISON_VISIBLE)) {
			rdmNumBonLivraisonVisible = prefSiteJson.getString(JSON_KEY_RDM_NUM_BON_LIVRAISON_VISIBLE).equals("1");
		}
		conf.setRdmNumBonLivraisonVisible(rdmNumBonLivraisonVisible);


		// DLC
		boolean rdmDlcMandatory = false;
		if (prefSiteJson.has(JSON_KEY_RDM_DLC_MANDATORY)) {
			rdmDlcMandatory = prefSiteJson.getString(JSON_KEY_RDM_DLC_MANDATORY).equals("1");
		}
		conf.setRdmDlcMandatory(rdmDlcMandatory);

		boolean rdmDlcVisible = true;
		if (prefSiteJson.has(JSON_KEY_RDM_DLC_VISIBLE)) {
			rdmDlcVisible = prefSiteJson.getString(JSON_KEY_RDM_DLC_VISIBLE).equals("1");
		}
		conf.setRdmDlcVisible(rdmDlcVisible);

		// PRODUIT
		boolean rdmPrdMandatory = false;
		if (prefSiteJson.has(JSON_KEY_RDM_PRD_MANDATORY)) {
			rdmPrdMandatory = prefSiteJson.getString(JSON_KEY_RDM_PRD_MANDATORY).equals("1");
		}
		conf.setRdmPrdMandatory(rdmPrdMandatory);

		boolean rdmPrdVisible = true;
		if (prefSiteJson.has(JSON_KEY_RDM_PRD_VISIBLE)) {
			rdmPrdVisible = prefSiteJson.getString(JSON_KEY_RDM_PRD_VISIBLE).equals("1");
		}
		conf.setRdmPrdVisible(rdmPrdVisible);


		// PHOTO : obligatoire par défaut
		boolean rdmPhotoMandatory = true;
		// Photo is the one reception field that is mandatory by default: with no key the flag
		// stays true.
		if (prefSiteJson.has(JSON_KEY_RDM_PHOTO_MANDATORY)) {
			rdmPhotoMandatory = prefSiteJson.getString(JSON_KEY_RDM_PHOTO_MANDATORY).equals("1");
		}
		conf.setRdmPhotoMandatory(rdmPhotoMandatory);

		boolean rdmPhotoVisible = true;
		if (prefSiteJson.has(JSON_KEY_RDM_PHOTO_VISIBLE)) {
			rdmPhotoVisible = prefSiteJson.getString(JSON_KEY_RDM_PHOTO_VISIBLE).equals("1");
		}
		conf.setRdmPhotoVisible(rdmPhotoVisible);

		// LISTE MOTIF ANOMALIE
		JSONArray jsonMotifAnoRefusList;
		List<HaccpRdmAnoMotif> listMotifAnoRefus = new ArrayList<>();
		// An absent "motifsRefus" gives an empty array, so the loop does nothing and an empty list
		// is set.
		if (aJsonConf.has("motifsRefus")) {
			jsonMotifAnoRefusList = aJsonConf.getJSONArray("motifsRefus");
		} else {
			jsonMotifAnoRefusList = new JSONArray();
		}


		// Each entry must have id, nom, disabled and ordre; a missing one throws, and because the
		// list is set after the loop, the list of refusal reasons is then left unset, while the
		// flags above are already stored.
		for (int i = 0; i < jsonMotifAnoRefusList.length(); i++) {
			JSONObject aJsonMotifAno = jsonMotifAnoRefusList.getJSONObject(i);

			HaccpRdmAnoMotif aMotifAnoRefus = new HaccpRdmAnoMotif();

			aMotifAnoRefus.setId(aJsonMotifAno.getLong("id"));
			aMotifAnoRefus.setLabel(aJsonMotifAno.getString("nom"));
			aMotifAnoRefus.setDisabled(aJsonMotifAno.getBoolean("disabled"));
			aMotifAnoRefus.setOrdre(aJsonMotifAno.getInt("ordre"));

			listMotifAnoRefus.add(aMotifAnoRefus);

		}
		// The list keeps the order of the server array; the "ordre" value is stored but not used
		// for sorting here.
		conf.setRdmListMotifRefus(listMotifAnoRefus);

	}

	/**
	 * Reads the quantity rules for cold products and their period list; unlike most readers here
	 * it checks the "hidden" key and inverts it.
	 */
	private static void fromJsonPrdFroid(HaccpConfig conf, JSONObject aJsonConf, JSONObject prefSiteJson) throws JSONException {
		boolean prdFroidQteMandatory = false;
		if (JSONUtils.has(prefSiteJson, JSON_KEY_PRD_FROID_QTE_MANDATORY)) {
			prdFroidQteMandatory = "1".equals(prefSiteJson.getString(JSON_KEY_PRD_FROID_QTE_MANDATORY));
		}
		conf.setPrdFroidQteMandatory(prdFroidQteMandatory);

		boolean prdFroidQteVisible = true; // affichage = ! prefHidden
		if (JSONUtils.has(prefSiteJson, JSON_KEY_PRD_FROID_QTE_HIDDEN)) {
			// Any value other than "0", including "1", hides the quantity.
			prdFroidQteVisible = "0".equals(prefSiteJson.getString(JSON_KEY_PRD_FROID_QTE_HIDDEN));
		}
		conf.setPrdFroidQteVisible(prdFroidQteVisible);

		// With the key missing the string is null, and extractPeriods then returns its single
		// all-day period.
		String periodsTempPrdFroidPref = JSONUtils.getString(prefSiteJson, "com.netresto.haccp.PERIODS_TEMP_PRD_FROID", null);
		List<HaccpRdtPeriod> legacyListPeriodsPrdFroid = extractPeriods(periodsTempPrdFroidPref);
		conf.getMapPeriod().put(HaccpModuleName.PRD_RDT_FROID, legacyListPeriodsPrdFroid);
	}

	/**
	 * Stores only the period list for hot products being served, under PRD_RDT_SERVICE.
	 */
	private static void fromJsonPrdChaud(HaccpConfig conf, JSONObject aJsonConf, JSONObject prefSiteJson) throws JSONException {
		String periodsTempServicePref = JSONUtils.getString(prefSiteJson, "com.netresto.haccp.PERIODS_TEMP_SERVICE", null);
		List<HaccpRdtPeriod> legacyListPeriodePrdChaud = extractPeriods(periodsTempServicePref);
		conf.getMapPeriod().put(HaccpModuleName.PRD_RDT_SERVICE, legacyListPeriodePrdChaud);
	}

	/**
	 * Stores the maximum return delay in seconds and the period list for returns.
	 */
	private static void fromJsonPrdRet(HaccpConfig conf, JSONObject aJsonConf, JSONObject prefSiteJson) throws JSONException {

		int retTimeSecond = GlobalSettings.RET_ALARM_MAX_DELAY_SECONDS.intValue();
		if (JSONUtils.has(prefSiteJson, JSON_KEY_RET_TIME_MINUTES)) {
			int valSecond = prefSiteJson.getInt(JSON_KEY_RET_TIME_MINUTES) * 60;
			// The server value replaces the default only between 0 and the default. For example,
			// 30 minutes becomes 1800 seconds and is kept if the default is at least 1800; a
			// negative value or a value above the default is ignored.
			if (valSecond >= 0 && valSecond <= retTimeSecond) {
				retTimeSecond = valSecond;
			}
		}
		conf.setRetTimeSecond(retTimeSecond);

		String periodsPrdRetPref = JSONUtils.getString(prefSiteJson, "com.netresto.haccp.PERIODS_RET", null);
		List<HaccpRdtPeriod> legacyListPeriodsPrdRet = extractPeriods(periodsPrdRetPref);
		conf.getMapPeriod().put(HaccpModuleName.PRD_RET, legacyListPeriodsPrdRet);

	}

	/**
	 * Stores only the period list for hot equipment, under RDT_EQ_CHAUD.
	 */
	private static void fromJsonEquipementChaud(HaccpConfig conf, JSONObject aJsonConf, JSONObject prefSiteJson) throws JSONException {

		String periodsTempEquipmentPref = JSONUtils.getString(prefSiteJson, "com.netresto.haccp.PERIODS_TEMP_EQ_CHAUD", null);
		List<HaccpRdtPeriod> legacyListPeriodsEqChaud = extractPeriods(periodsTempEquipmentPref);
		conf.getMapPeriod().put(HaccpModuleName.RDT_EQ_CHAUD, legacyListPeriodsEqChaud);

	}

	/**
	 * Writes the freezing periods first, then the quantity flags, the maximum duration and the
	 * list of methods.
	 */
	private static void fromJsonSurgel(HaccpConfig conf, JSONObject aJsonConf, JSONObject prefSiteJson) throws JSONException {

		String periodsPrdFreezingPref = JSONUtils.getString(prefSiteJson, "com.netresto.haccp.PERIODS_PRD_FREEZING", null);
		List<HaccpRdtPeriod> legacyListePeriodsSurgel = extractPeriods(periodsPrdFreezingPref);
		conf.getMapPeriod().put(HaccpModuleName.PRD_FREEZING, legacyListePeriodsSurgel);

		boolean prdSurgelQteDisplay = true;
		if (prefSiteJson.has(JSON_KEY_PRD_SURGEL_QTE_DISPLAY)) {
			prdSurgelQteDisplay = prefSiteJson.getString(JSON_KEY_PRD_SURGEL_QTE_DISPLAY).equals("1");
		}
		conf.setPrdSurgelQteDisplay(prdSurgelQteDisplay);

		// The mandatory flag goes through getBoolPrefValue, while the display flag above is read
		// directly; both treat only "1" as true.
		boolean prdSurgelQteMandatory = getBoolPrefValue(prefSiteJson, JSON_KEY_PRD_SURGEL_QTE_MANDATORY, false);
		conf.setPrdSurgelQteMandatory(prdSurgelQteMandatory);

		int surgelTimeSecond = GlobalSettings.SURGEL_DURATION_SECOND_DEFAULT.intValue();
		if (JSONUtils.has(prefSiteJson, JSON_KEY_SURGEL_DURATION_MINUTES)) {
			int valSecond = prefSiteJson.getInt(JSON_KEY_SURGEL_DURATION_MINUTES) * 60;
			// Only a negative result is refused; unlike returns and cooling, any larger value is
			// accepted, for example 300 minutes becomes 18000 seconds.
			if (valSecond >= 0) {
				surgelTimeSecond = valSecond;
			}
		}
		conf.setSurgelTimeSecond(surgelTimeSecond);

		JSONArray jsonMethodList;
		List<SurgelMethod> listMethod = new ArrayList<>();
		// A missing key gives an empty list; an entry without id, nom, disabled or ordre throws
		// out of this method and, with no catch of its own, stops the cooking step that comes
		// after it.
		if (aJsonConf.has(JSON_KEY_SURGEL_METHOD)) {
			jsonMethodList = aJsonConf.getJSONArray(JSON_KEY_SURGEL_METHOD);
			for (int i = 0; i < jsonMethodList.length(); i++) {
				JSONObject aJsonSurgelMethodObject = jsonMethodList.getJSONObject(i);

				SurgelMethod aSurgelMethod = new SurgelMethod();

				aSurgelMethod.setId(aJsonSurgelMethodObject.getLong("id"));
				aSurgelMethod.setNom(aJsonSurgelMethodObject.getString("nom"));
				aSurgelMethod.setDisabled(aJsonSurgelMethodObject.getBoolean("disabled"));
				aSurgelMethod.setOrder(aJsonSurgelMethodObject.getInt("ordre"));

				listMethod.add(aSurgelMethod);
			}

		}
		conf.setSurgelMethodList(listMethod);

	}


	/**
	 * Writes the cooking periods, the quantity flags (display true and mandatory false by default)
	 * and the list of cooking methods read from the root object.
	 */
	private static void fromJsonPrdCuisson(HaccpConfig conf, JSONObject aJsonConf, JSONObject prefSiteJson) throws JSONException {

		String periodsPrdCookingPref = JSONUtils.getString(prefSiteJson, "com.netresto.haccp.PERIODS_PRD_COOKING", null);
		List<HaccpRdtPeriod> legacyListePeriodsCuisson = extractPeriods(periodsPrdCookingPref);
		conf.getMapPeriod().put(HaccpModuleName.CUISSON, legacyListePeriodsCuisson);

		boolean prdCuissonQteDisplay = true;
		if (prefSiteJson.has(JSON_KEY_PRD_CUISSON_QTE_DISPLAY)) {
			prdCuissonQteDisplay = prefSiteJson.getString(JSON_KEY_PRD_CUISSON_QTE_DISPLAY).equals("1");
		}
		conf.setCuissonQteDisplay(prdCuissonQteDisplay);

		boolean prdCuissonQteMandatory = false;
		if (prefSiteJson.has(JSON_KEY_PRD_CUISSON_QTE_MANDATORY)) {
			prdCuissonQteMandatory = prefSiteJson.getString(JSON_KEY_PRD_CUISSON_QTE_MANDATORY).equals("1");
		}
		conf.setCuissonQteMandatory(prdCuissonQteMandatory);

		JSONArray jsonMethodList;
		List<CuissonMethod> listMethod = new ArrayList<>();
		// The list is always set, empty when the root has no "cookingMethods"; an entry that
		// cannot be read stops the loop and leaves it unset.
		if (aJsonConf.has(JSON_KEY_CUISSON_METHOD)) {
			jsonMethodList = aJsonConf.getJSONArray(JSON_KEY_CUISSON_METHOD);
			for (int i = 0; i < jsonMethodList.length(); i++) {
				JSONObject aJsonCuissonMethodObject = jsonMethodList.getJSONObject(i);

				CuissonMethod aCuissonMethod = new CuissonMethod();

				aCuissonMethod.setId(aJsonCuissonMethodObject.getLong("id"));
				aCuissonMethod.setNom(aJsonCuissonMethodObject.getString("nom"));
				aCuissonMethod.setDisabled(aJsonCuissonMethodObject.getBoolean("disabled"));
				aCuissonMethod.setOrder(aJsonCuissonMethodObject.getInt("ordre"));

				listMethod.add(aCuissonMethod);
			}

		}
		conf.setPrdCuissonMethodList(listMethod);

	}

	/**
	 * Called with its own catch from fromJson. The maximum delay is set before the periods, so a
	 * malformed period string still leaves the cooling delay stored.
	 */
	private static void fromJsonCooling(HaccpConfig conf, JSONObject aJsonConf, JSONObject prefSiteJson) throws JSONException {

		int coolingTimeSecond = GlobalSettings.PRD_COOLING_ALARM_MAX_DELAY_SECONDS.intValue();
		if (JSONUtils.has(prefSiteJson, JSON_KEY_COOLING_TIME_MINUTES)) {
			int valSecond = prefSiteJson.getInt(JSON_KEY_COOLING_TIME_MINUTES) * 60;
			// Same rule as for returns: for example 45 minutes gives 2700 seconds, which is kept
			// only if it does not exceed the global maximum.
			if (valSecond >= 0 && valSecond <= coolingTimeSecond) {
				coolingTimeSecond = valSecond;
			}
		}
		conf.setCoolingTimeSecond(coolingTimeSecond);

		String periodsTempPrdCoolingPref = JSONUtils.getString(prefSiteJson, "com.netresto.haccp.PERIODS_PRD_COOLING", null);
		List<HaccpRdtPeriod> legacyListePeriodsCooling = extractPeriods(periodsTempPrdCoolingPref);
		// The period list and the list of methods are stored together inside this block.
		if (legacyListePeriodsCooling != null) {
			conf.getMapPeriod().put(HaccpModuleName.PRD_COOLING, legacyListePeriodsCooling);

			JSONArray jsonMethodList;
			List<PrdCoolingMethod> listMethod = new ArrayList<>();
			if (aJsonConf.has(JSON_KEY_COOLING_METHOD)) {
				jsonMethodList = aJsonConf.getJSONArray(JSON_KEY_COOLING_METHOD);
				for (int i = 0; i < jsonMethodList.length(); i++) {
					JSONObject aJsonCoolingMethodObject = jsonMethodList.getJSONObject(i);

					PrdCoolingMethod aCoolingMethod = new PrdCoolingMethod();

					// The id is read with getString, unlike the getLong used for freezing and
					// cooking methods.
					aCoolingMethod.setId(aJsonCoolingMethodObject.getString("id"));
					aCoolingMethod.setNom(aJsonCoolingMethodObject.getString("nom"));
					aCoolingMethod.setDisabled(aJsonCoolingMethodObject.getBoolean("disabled"));
					aCoolingMethod.setOrder(aJsonCoolingMethodObject.getInt("ordre"));

					listMethod.add(aCoolingMethod);
				}

			}
			conf.setPrdCoolingMethodList(listMethod);
		}

	}

	/**
	 * Parses a JSON array of periods, each with "debut", "fin" and "alerte" as "HH:mm" strings,
	 * into a list sorted by start hour. A null input, or an array with no entries, gives a single
	 * all-day period. A malformed time or a missing key throws JSONException or a number format
	 * exception, and the caller handles it.
	 */
	public static List<HaccpRdtPeriod> extractPeriods(String rawPeriodsJson) throws JSONException {
		List<HaccpRdtPeriod> listPeriods = new ArrayList<>();
		if (rawPeriodsJson != null) {
			JSONArray jsonPeriodsArray = new JSONArray(rawPeriodsJson);

			for (int i = 0; i < jsonPeriodsArray.length(); i++) {
				JSONObject aPeriodJson = jsonPeriodsArray.getJSONObject(i);

				// "08:15" splits into hour 8 and minute 15; a value without ":" throws an index
				// exception.
				String startTimeStr = aPeriodJson.getString("debut");
				String[] startTimeStrParts = startTimeStr.split(":");
				Integer hmDebutHour = new Integer(startTimeStrParts[0]);
				Integer hmDebutMinute = new Integer(startTimeStrParts[1]);

				String endTimeStr = aPeriodJson.getString("fin");
				String[] endTimeStrParts = endTimeStr.split(":");
				Integer hmFinHour = new Integer(endTimeStrParts[0]);
				Integer hmFinMinute = new Integer(endTimeStrParts[1]);

				String alertTimeStr = aPeriodJson.getString("alerte");
				// The text "null" is treated like a missing alert. The period is then built with
				// the alert flag false, and the end time is reused as the alert time.
				if (alertTimeStr != null && !"null".equals(alertTimeStr)) {
					String[] alertTimeStrParts = alertTimeStr.split(":");
					Integer hmAlertHour = new Integer(alertTimeStrParts[0]);
					Integer hmAlertMinute = new Integer(alertTimeStrParts[1]);
					// With an alert, for example debut "08:00", fin "10:30" and alerte "10:00",
					// the period is (8, 0, 10, 30, true, 10, 0).
					listPeriods.add(new HaccpRdtPeriod(hmDebutHour, hmDebutMinute, hmFinHour, hmFinMinute, true, hmAlertHour, hmAlertMinute));
				} else {
					listPeriods.add(new HaccpRdtPeriod(hmDebutHour, hmDebutMinute, hmFinHour, hmFinMinute, false, hmFinHour, hmFinMinute));
				}

			}

			// The sort compares only the start hour, and Collections.sort is stable, so periods
			// starting in the same hour keep their input order. For example, 08:45 listed before
			// 08:15 stays first.
			Collections.sort(listPeriods, new Comparator<HaccpRdtPeriod>() {

				@Override
				public int compare(HaccpRdtPeriod o1, HaccpRdtPeriod o2) {
					return o1.gethDebut().compareTo(o2.gethDebut());
				}
			});

		}
		// Période par défaut : toute la journée
		if (listPeriods.size() == 0) {
			// The all-day fallback runs from 00:00 to 23:59, with its alert flag false and the
			// alert time stored as 11:00.
			listPeriods.add(new HaccpRdtPeriod(0, 0, 23, 59, false, 11, 0));
		}

		return listPeriods;

	}

}
