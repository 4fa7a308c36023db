/*
 * Keeps the product cooling records in one in-memory list, loaded from shared preferences under
 * one key and written back by storeCache. Callers add, look up, filter and delete records through
 * the list. Records link to a product-use temperature only at run time: the link is cleared on
 * load and on store, and fetchPrd rebuilds it. For this reason, deleteByIdPrd and the debug table
 * call fetchPrd before they read prdUse. Deletion removes new records outright and cancels their
 * alarms. Records that have already been synced are only flagged deleted and changed, so the sync
 * still sees them, and deleteUploaded later drops synced records that are old.
 */
package fr.pelbedex.netrestometier.haccp.cooling.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HaccpPrdCoolingDbSharedPref extends DbDataProviderBase implements
		HaccpPrdCoolingDb,DbDataProvider {
	/**
	 * Lazily created single instance returned by getInstance.
	 */
	private static HaccpPrdCoolingDbSharedPref mInstance;
	/**
	 * Live record list; the getters and filters return it or build from it, and setList or
	 * deleteUploaded replace it.
	 */
	List<HaccpPrdCooling> list;
	protected static final String SHAREDPREF_KEY = "prd_cooling";

	@Override
	protected String getSharedPrefKey() {
		return SHAREDPREF_KEY;
	}

	public HaccpPrdCoolingDbSharedPref(Context context) {
		super(context);
		TAG = "HaccpPrdCoolingDbSharedPref";
		// Must run before cacheStore, which reads through sharedPrefsUtils.
		initSharedPrefsUtils();
		cacheStore();
	}

	public static HaccpPrdCoolingDb getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HaccpPrdCoolingDbSharedPref(context);
		}
		return mInstance;
	}

	@Override
	public HaccpPrdCooling getNew() {
		HaccpPrdCooling cooling = new HaccpPrdCooling();
		// The id comes from the current time in milliseconds, and the uid is the same number as a
		// string; an id of 1234 gives the uid "1234".
		cooling.setId(DateUtils.getUniqueCurrentTimeMS());
		cooling.setUid("" + cooling.getId());
		cooling.setNew(true);
		cooling.setDeleted(false);
		// The record starts marked new and not yet changed; delete relies on the new flag to
		// remove it outright instead of flagging it.
		cooling.setChangedSinceLastSync(false);
		return cooling;
	}

	@Override
	public HaccpPrdCooling getById(Long id) {
		for (HaccpPrdCooling cooling : list) {
			if (cooling.getId().equals(id)) {
				return cooling;
			}
		}
		Logger.e(TAG, "getById() ERROR - id:" + id + " not found");
		return null;
	}

	@Override
	public HaccpPrdCooling getByUid(String uid) {
		for (HaccpPrdCooling cooling : list) {
			if (cooling.getUid() != null
					&& cooling.getUid().equals(uid)) {
				return cooling;
			}
		}
		Logger.e(TAG, "getByUid() ERROR - uid:" + uid + " not found");
		return null;
	}

	@Override
	public void addIfNotContains(HaccpPrdCooling item) {
		if (getByUid(item.getUid()) == null) {
			list.add(item);
		}

	}

	@Override
	public void updatePrdReference(HaccpPrd oldRef, HaccpPrd newRef) {
		HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref
				.getInstance(mContext);

		HaccpPrdUseTemperature oldTemp = null;
		List<HaccpPrdUseTemperature> prdUseTempList = prdUseDb.getByIdPrd(
				oldRef.getId(), HaccpPrdUseType.COOLING);
		if (prdUseTempList != null && prdUseTempList.size() > 0) {
			oldTemp = prdUseTempList.get(0);
		}

		HaccpPrdUseTemperature newTemp = null;
		prdUseTempList = prdUseDb.getByIdPrd(newRef.getId(),
				HaccpPrdUseType.COOLING);
		if (prdUseTempList != null && prdUseTempList.size() > 0) {
			newTemp = prdUseTempList.get(0);
		}
		// oldTemp est vide --> exit;
		if (oldTemp == null)
			return;

		// NewTemp est vide --> changeHer oldTemp
		if (newTemp == null) {
			oldTemp.setIdPrd(newRef.getId());
			oldTemp.setPrd(newRef);
		} else {
			List<HaccpPrdCooling> coolList = getByIdPrdUse(oldTemp.getId());
			for (HaccpPrdCooling cool : coolList) {
				cool.setIdPrdUse(newTemp.getId());
				cool.setPrdUse(newTemp);
				commit();
			}
		}
	}

	@Override
	public List<HaccpPrdCooling> getList(HaccpPeriodCalendars calendars) {
		List<HaccpPrdCooling> allList = getList();
		List<HaccpPrdCooling> filteredList = new ArrayList<HaccpPrdCooling>();
		for (HaccpPrdCooling prdCooling : allList) {
			if (HaccpPeriodUtils.isInPeriod(prdCooling.getDateStart(),
					calendars)) {
				filteredList.add(prdCooling);
			}
		}
		return filteredList;
	}

	@Override
	public void fetchPrd() {
		HaccpPrdUseTemperatureDb prdUseTemperatureDb = HaccpPrdUseTemperatureDbSharedPref
				.getInstance(mContext);
		prdUseTemperatureDb.fetchPrd();

		for (HaccpPrdCooling prdCooling : list) {
			if (prdCooling.getPrdUse() == null) {
				Long idPrdUse = prdCooling.getIdPrdUse();
				HaccpPrdUseTemperature prdUseTemperature = prdUseTemperatureDb
						.getById(idPrdUse);
				if (prdUseTemperature == null) {
					EventLogUtils eventLogUtils = EventLogUtils
							.getInstance(mContext);
					eventLogUtils.appendLog(
							EventLogType.FETCH_PRDUSE_NOT_FOUND, "prdUseTemperature:"
									+ idPrdUse + ", cooling:"
									+ prdCooling.getId(), true);
				}
				prdCooling.setPrdUse(prdUseTemperature);
			}
		}
	}

	@Override
	public List<HaccpPrdCooling> getList() {
		return list;
	}

	@Override
	public void setList(List list) {
		this.list = list;
	}

	@Override
	public void add(HaccpPrdCooling cool) {
		list.add(cool);
	}

	@Override
	public List<HaccpPrdCooling> getList(Date dateFrom) {
		List<HaccpPrdCooling> allList = getList();
		List<HaccpPrdCooling> filteredList = new ArrayList<HaccpPrdCooling>();
		for (HaccpPrdCooling prdCooling : allList) {
			if (prdCooling.getDateC().before(dateFrom))
				continue;
			filteredList.add(prdCooling);
		}
		return filteredList;
	}

	@Override
	public List<HaccpPrdCooling> getListToDisplay(Date dateFrom, Date dateTo) {
		List<HaccpPrdCooling> allList = getList();
		List<HaccpPrdCooling> filteredList = new ArrayList<HaccpPrdCooling>();
		for (HaccpPrdCooling cooling : allList) {
			if(TemperatureChangeProcessUtils.isRunning(cooling)){
				filteredList.add(cooling);
			} else if (cooling.getDateStop().after(dateFrom)) {
				filteredList.add(cooling);
			} else if (cooling.getDateM().after(dateFrom)) {
				filteredList.add(cooling);
			}
		}
		return filteredList;
	}
	@Override
	public List<HaccpPrdCooling> getListToDisplay(Date dateFrom) {
		List<HaccpPrdCooling> allList = getList();
		List<HaccpPrdCooling> filteredList = new ArrayList<HaccpPrdCooling>();
		for (HaccpPrdCooling cooling : allList) {
			TemperatureChangeProcessUtils.isStarted(cooling);
			// A record is dropped only when its creation, stop and modification dates are all
			// before dateFrom; a record with a null stop date is always kept.
			if (cooling.getDateC().before(dateFrom)
					&& (cooling.getDateStop() != null && cooling.getDateStop().before(dateFrom))
					&& cooling.getDateM().before(dateFrom))
				continue;
			filteredList.add(cooling);
		}
		return filteredList;
	}

	@Override
	public List<HaccpPrdCooling> getListEnded(Date date) {
		List<HaccpPrdCooling> allList = getList();
		List<HaccpPrdCooling> filteredList = new ArrayList<HaccpPrdCooling>();
		for (HaccpPrdCooling record : allList) {
			if (DateUtils.isSameDay(record.getDateStart(), date)) {
				if (record.getDateStop() != null) {
					filteredList.add(record);
				}
			}
		}
		return filteredList;
	}

	@Override
	public boolean delete(long id, Boolean force) {
		// A null force is treated as false.
		if (force == null)
			force = false;

		for (HaccpPrdCooling prdCooling : list) {
			if (prdCooling.getId().equals(id)) {
				// New records were never synced, so they are removed and their alarm cancelled.
				// Synced records stay in the list flagged deleted and changed so that the deletion
				// can reach the server.
				if (prdCooling.isNew() || force) {
					AlarmUtils.getInstance(mContext).cancelAlarm(prdCooling);
					// delete from list
					list.remove(prdCooling);
				} else {
					prdCooling.setDeleted(true);
					prdCooling.setChangedSinceLastSync(true);
				}
				// Returns straight after the removal, so the loop never iterates again over the
				// list it has just changed.
				return true;
			}
		}
		return false;
	}

	@Override
	public void deleteUploaded() {
		// The cutoff is the start of the day three days back; if today is the 10th, the cutoff is
		// the 7th at 00:00.
		Calendar limitDate = Calendar.getInstance();
		limitDate.add(Calendar.DAY_OF_MONTH, -3);
		Calendar currentStart = DateUtils.getStartDayCal(limitDate);
		List<HaccpPrdCooling> tempList = new ArrayList<HaccpPrdCooling>();
		for (HaccpPrdCooling record : list) {
			// if new, always keep
			// if created after currentStart, always keep
			if (!record.isNew() && !record.isChangedSinceLastSync()
					&& record.getDateC().before(currentStart.getTime())) {
				continue;
			}
			tempList.add(record);
		}
		list = tempList;
	}

	@Override
	public void deleteByIdPrd(Long idPrd, boolean force) {
		List<HaccpPrdCooling> currentList = getList();
		List<HaccpPrdCooling> filteredList = new ArrayList<HaccpPrdCooling>();
		// Needed because products are matched through prdUse, and prdUse is null until fetchPrd
		// links it.
		fetchPrd();
		// Builds a new list instead of removing in place; entries with no linked temperature or
		// product are kept unchanged.
		for (HaccpPrdCooling entry : currentList) {
			if (entry.getPrdUse() != null) {
				if (entry.getPrdUse().getPrd() != null) {
					if (idPrd.equals(entry.getPrdUse().getPrd().getId())) {
						if (entry.isNew() || force) {
							AlarmUtils.getInstance(mContext).cancelAlarm(entry);
							continue;
						} else {
							entry.setDeleted(true);
							entry.setChangedSinceLastSync(true);
						}
					}
				}
			}
			filteredList.add(entry);
		}

		setList(filteredList);
	}

	@Override
	public boolean isAllDataSync() {
		List<HaccpPrdCooling> data = getList();
		for (HaccpPrdCooling record : data) {
			if (!record.isNew()
					&& !record.isChangedSinceLastSync()
					&& !record.isDeleted()) {
				continue;
			}
			return false;
		}
		return true;
	}

	@Override
	public List<HaccpPrdCooling> getByIdPrdUse(Long idPrdUse) {
		List<HaccpPrdCooling> coolings = new ArrayList<HaccpPrdCooling>();
		for (HaccpPrdCooling cooling : list) {
			if (idPrdUse.equals(cooling.getIdPrdUse())) {
				coolings.add(cooling);
			}
		}
		return coolings;
	}

	@Override
	protected void cacheStore() {
		// A missing stored value gives an empty list. prdUse is cleared so that links are rebuilt
		// only through fetchPrd.
		list = sharedPrefsUtils.getList(HaccpPrdCooling[].class,
				SHAREDPREF_KEY);
		if (list == null) {
			list = new ArrayList<HaccpPrdCooling>();
		}
		for (HaccpPrdCooling item : list) {
			item.setPrdUse(null);
		}
	}

	@Override
	public void storeCache() {
		// The copy is shallow, so clearing prdUse here also unlinks the live records, and they
		// need fetchPrd again before prdUse is read.
		ArrayList<HaccpPrdCooling> toStoreList = new ArrayList<HaccpPrdCooling>(
				list);
		for (HaccpPrdCooling item : toStoreList) {
			item.setPrdUse(null);
		}
		sharedPrefsUtils.storeToPref(toStoreList,
				new HaccpPrdCooling[list.size()],
				SHAREDPREF_KEY);
	}

	@Override
	protected void initSharedPrefsUtils() {
		sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
	}

	@Override
	protected void doResetDataAdditionnalActions() {
		// reset alarms
		HaccpPrdCoolingUtils.getInstance(mContext).resetAlarms();
	}

	@Override
	public String getReadableData() {
		String result = "";
		DebugUtils debugUtils = DebugUtils.getInstance(mContext);

		
		  result =
		  debugUtils.addLine(getReadableDataTitleHtml(), 1);
		  result += debugUtils.addHtmlLine("in memory : " + list.size());
		  int newCount = 0; for (HaccpPrdCooling cooling : list) { if
		  (cooling.isNew()) newCount ++; } result +=
		  debugUtils.addHtmlLine("new : " + newCount);

		 
		// table
		result += debugUtils.startTable();
		String[] headers = { "id", "idPrdUse", "idPrd", "nom", "method",
				"methodCustom", "manual", "dateStart", "Tstart", "dateStop",
				"Tstop", "conform", "anoaction", "anocomment", "userC",
				"userM", "new", "deleted", "edited" };
		result += debugUtils.addTableheaders(headers);
		result += debugUtils.startTableBody();
		try {
			fetchPrd();
			for (HaccpPrdCooling cooling : list) {
				UsersUtils usersUtils = UsersUtils.getInstance(mContext);
				usersUtils.fetchUser(cooling);
				result += debugUtils.addTableLine(
						cooling.getId(),
						cooling.getIdPrdUse(),
						cooling.getPrdUse() != null ? cooling.getPrdUse()
								.getIdPrd() : "?",
						cooling.getPrdUse() != null ? cooling.getPrdUse()
								.getPrd() != null ? cooling.getPrdUse()
								.getPrd().getNom() : "?" : "?",
						cooling.getMethod(),
						cooling.getMethodCustom() != null ? cooling
								.getMethodCustom().getNom() : '-',
						cooling.isManualEntry() != null ? cooling
								.isManualEntry() : "-",
						cooling.getDateStart() != null ? DateUtils
								.getFormatter("dd/MM/yyyy HH:mm:ss").format(
										cooling.getDateStart()) : "-",
						cooling.getTempStart() != null ? cooling.getTempStart()
								: "-",
						cooling.getDateStop() != null ? DateUtils.getFormatter(
								"dd/MM/yyyy HH:mm:ss").format(
								cooling.getDateStop()) : "-",
						cooling.getTempEnd() != null ? cooling.getTempEnd()
								: "-", cooling.getConform(),
						cooling.getAnoAction(),
						cooling.getAnoComment() != null ? cooling
								.getAnoComment().length() : "-",
						cooling.getUserC() != null ? cooling.getUserC().getId()
								+ "/" + cooling.getUserC().getType() : "-",
						cooling.getUserM() != null ? cooling.getUserM().getId()
								+ "/" + cooling.getUserM().getType() : "-",
						cooling.isNew(),
						cooling.isDeleted(),
						cooling.isChangedSinceLastSync());
			}

		} catch (Exception e) {
			Logger.e(TAG,
					"erreur de lecture des données pour l'affichage lisible");
			result += e.getMessage();
		}

		result += debugUtils.endTableBody();
		result += debugUtils.endTable();

		return result;
	}

	@Override
	public Integer getDataOrder() {
		return 160;
	}

	@Override
	public String getReadableDataTitle() {
		return "Refroidissements de produits";
	}

}
