/*
 * Keeps every freezing entry in one in-memory list. The list is loaded from shared preferences
 * under a fixed key when the singleton is built and written back by storeCache. Lookups and
 * filters scan that list in order. A deletion either drops an entry or, once the entry has been
 * synced (isNew false), flags it deleted and changed so a later sync can carry the removal.
 * fetchPrd attaches each entry's product-use object from the temperature product-use store, and
 * deleteByIdPrd and getReadableData call it before reading those links. setList and deleteUploaded
 * replace the list reference, so a list obtained earlier from getList stops tracking the cache.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelMethod;
import fr.pelbedex.netrestometier.haccp.surgelation.utils.HaccpSurgelUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class HaccpSurgelDbSharedPref extends DbDataProviderBase
        implements HaccpSurgelDb, DbDataProvider {

    /**
     * Used by cacheStore and storeCache, and handed to the base class through getSharedPrefKey, so
     * loading and saving always target the same entry.
     */
    protected static final String SHAREDPREF_KEY = "surgel";

    /**
     * Created lazily and without synchronization. Only the Context given on the first getInstance
     * call reaches the constructor; later contexts are ignored.
     */
    private static HaccpSurgelDbSharedPref mInstance;

    /**
     * The cache itself. After construction it is never null, because cacheStore turns a missing
     * stored list into an empty one.
     */
    List<SurgelEntry> list;

    public static HaccpSurgelDb getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new HaccpSurgelDbSharedPref(context);
        }
        return mInstance;
    }

    public HaccpSurgelDbSharedPref(Context context) {
        super(context);
        TAG = getClass().getSimpleName();
        // initSharedPrefsUtils must run before cacheStore, which reads through sharedPrefsUtils.
        initSharedPrefsUtils();
        cacheStore();
    }

    @Override
    public SurgelEntry getNew() {
        // The entry is not added to the list; the caller must add it. isNew true means delete and
        // deleteByIdPrd will drop it outright rather than flag it.
        SurgelEntry entry = new SurgelEntry();
        entry.setUid(UUID.randomUUID().toString());
        entry.setId(DateUtils.getUniqueCurrentTimeMS());
        entry.setNew(true);
        entry.setDeleted(false);
        entry.setChangedSinceLastSync(false);
        return entry;
    }

    public SurgelEntry getById(Long id) {

        for(SurgelEntry entry : list) {
            // Returns the first entry whose id matches. If none matches, it logs an error and
            // returns null. An entry with a null id makes equals throw.
            if (entry.getId().equals(id)) return entry;
        }
        Logger.e(TAG, "getById() ERROR - id:" + id + " not found");
        return null;
    }
    public SurgelEntry getByUid(String uid) {
        for(SurgelEntry entry : list) {
            if (entry.getUid().equals(uid)) return entry;
        }
        Logger.e(TAG, "getByUid() ERROR - uid:" + uid + " not found");
        return null;
    }

    public void fetchPrd() {
        HaccpPrdUseTemperatureDb prduseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);

        prduseDb.fetchPrd();

        for(SurgelEntry entry : list) {
            Long idPrdUse = entry.getIdPrdUse();
            HaccpPrdUseTemperature prduse = prduseDb.getById(idPrdUse);

            // A missing product use is written to the event log, and the entry then gets null,
            // which replaces any link set earlier.
            if(prduse == null) {
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.FETCH_PRDUSE_NOT_FOUND, "prdUseTemperature:" + idPrdUse + ", surgel" + entry.getId(), true);
            }

            entry.setPrdUse(prduse);
        }
    }

    public List<SurgelEntry> getList() {
        return list;
    }

    @Override
    public void setList(List dataList) {
        // Stores the given reference as is, with no copy, through a raw List.
        list = dataList;
    }

    @Override
    public void add(SurgelEntry entry) {
        // Appends with no duplicate check; addIfNotContains is the uid-checked variant.
        list.add(entry);
    }

    @Override
    public List<SurgelEntry> getList(Date dateFrom) {
        List<SurgelEntry> fullList = getList();
        List<SurgelEntry> ret = new ArrayList<>();

        for(SurgelEntry entry : fullList) {
            // before is strict, so an entry created exactly at dateFrom is kept. A null creation
            // date would throw.
            if(entry.getDateC().before(dateFrom)) {
                continue;
            }
            ret.add(entry);
        }

        return ret;
    }

    /**
     * Renvoie les entrées en cours, ainsi que celles arrêtées ou modifiées après dateFrom
     * @param dateFrom
     * @param dateTo
     * @return
     */
    public List<SurgelEntry> getListToDisplay(Date dateFrom, Date dateTo) {
        List<SurgelEntry> fullList = getList();
        List<SurgelEntry> ret = new ArrayList<>();

        for(SurgelEntry entry : fullList) {
            // Running entries are kept regardless of dates. A stopped entry is kept if it stopped
            // after dateFrom, or else if it was modified after dateFrom. Example: with dateFrom
            // Monday 00:00, an entry stopped Sunday but edited Tuesday passes the second test.
            if(HaccpSurgelUtils.isRunning(entry)) {
                ret.add(entry);
            } else {
                if(entry.getDateStop().after(dateFrom)) {
                    ret.add(entry);
                } else if(entry.getDateM().after(dateFrom)) {
                    ret.add(entry);
                }
            }
        }

        return ret;
    }


    @Override
    public boolean delete(long id, Boolean force) {
        if(force == null) force = false;

        for(SurgelEntry entry : list) {
            if(entry.getId() == id) {
                if(!entry.isNew() && !force ) {
                    entry.setDeleted(true);
                    entry.setChangedSinceLastSync(true);
                } else {
                    // Removing inside the for-each is followed at once by return, so the iterator
                    // never advances past the change and no ConcurrentModificationException
                    // occurs.
                    list.remove(entry);
                }
                return true;
            }
        }
        return false;
    }

    // Filtre les entrées déjà envoyées et créées avant J-3 ; la liste filtrée remplace le cache
    public void deleteUploaded() {
        // The cutoff is the start of the day three days back. Example: run on Thursday at 15:00,
        // the cutoff is Monday 00:00. A synced entry created Sunday 23:00 is dropped, while one
        // created Monday 08:00 stays.
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
        Calendar cutoff = DateUtils.getStartDayCal(threeDaysAgo);

        List<SurgelEntry> filteredList = new ArrayList<>();

        for (SurgelEntry entry : list) {

            // Entries not yet uploaded or changed since the last sync are kept at any age, so
            // pending work is never discarded here.
            if (entry.isNew() || entry.isChangedSinceLastSync()) {
                filteredList.add(entry);
            } else if (entry.getDateC().before(cutoff.getTime())) {
                //do nothing
            } else {
                filteredList.add(entry);
            }
        }
        // Only the in-memory list changes; the filtered list reaches shared preferences only when
        // storeCache runs.
        setList(filteredList);
    }

    /**
     * Retire du cache les entrées du produit non encore envoyées (ou toutes si force)
     * et marque comme supprimées celles déjà envoyées au serveur
     * @param idPrd
     * @param force
     */
    @Override
    public void deleteByIdPrd(Long idPrd, boolean force) {
        List<SurgelEntry> fullList = getList();
        List<SurgelEntry> filteredList = new ArrayList<>();

        // Refreshes the product-use links that the match below reads. Entries lacking a product
        // use or a product never match and are kept unchanged.
        fetchPrd();

        for (SurgelEntry surgel : fullList) {
            if (surgel.getPrdUse() != null && surgel.getPrdUse().getPrd() != null
                    && idPrd.equals(surgel.getPrdUse().getPrd().getId())) {
                // A synced match without force stays in the list, flagged deleted and changed. A
                // new or forced match is left out through continue.
                if(!surgel.isNew() && !force ) {
                    surgel.setDeleted(true);
                    surgel.setChangedSinceLastSync(true);
                } else {
                    continue;
                }
            }
            filteredList.add(surgel);
        }
        setList(filteredList);
    }

    @Override
    public boolean isAllDataSync() {
        List<SurgelEntry> list = getList();

        for(SurgelEntry entry : list) {
            // Any entry that is new, changed or flagged deleted means unsynced data remains. An
            // empty list reports true.
            if(
                entry.isNew() ||
                entry.isChangedSinceLastSync() ||
                        entry.isDeleted()
                            ) return false;
        }
        return true;
    }

    @Override
    public List<SurgelEntry> getByIdPrdUse(Long idPrdUse) {
        List<SurgelEntry> ret = new ArrayList<>();
        for (SurgelEntry surgel : list) {
            // idPrdUse must be non-null; entries whose idPrdUse is null never match.
            if (idPrdUse.equals(surgel.getIdPrdUse())) {
                ret.add(surgel);
            }
        }
        return ret;
    }


    public SurgelEntry getByUId(String uid) {
        for(SurgelEntry entry : list) {
            if(entry.getUid().equals(uid)) return entry;
        }
        // Logs the same message as getByUid, so the log does not show which of the two lookups
        // missed.
        Logger.e(TAG, "getByUid() ERROR - uid:" + uid + " not found");
        return null;
    }
    public void addIfNotContains(SurgelEntry entry) {
        // A uid that is not yet present makes getByUid log an error, even though that is the
        // ordinary path to adding the entry.
        if(getByUid(entry.getUid()) == null) {
            list.add(entry);
        }
    }

    public List<SurgelEntry> getByIdUnite(Long id) {
        List<SurgelEntry> ret = new ArrayList<>();

        List<SurgelEntry> entries = getList();

        for(SurgelEntry entry : entries) {
            // The entry's unit id is dereferenced, so an entry with a null unit id throws here.
            if(entry.getIdUnite().equals(id))
            ret.add(entry);
        }
        return ret;
    }

    public void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd) {
        HaccpPrdUseTemperatureDb prduseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);

        // Only the first SURGEL-type product use of each product is considered.
        List<HaccpPrdUseTemperature> oldPrduses = prduseDb.getByIdPrd(oldPrd.getId(), HaccpPrdUseType.SURGEL);

        HaccpPrdUseTemperature oldPrdUse = null;
        if(oldPrduses != null && oldPrduses.size() > 0) {
            oldPrdUse = oldPrduses.get(0);
        }

        List<HaccpPrdUseTemperature> newPrduses = prduseDb.getByIdPrd(newPrd.getId(), HaccpPrdUseType.SURGEL);
        HaccpPrdUseTemperature newPrdUse = null;
        if(newPrduses != null && newPrduses.size() > 0) {
            newPrdUse = newPrduses.get(0);
        }

        // If the old product has no freezing product use, no entry can refer to it and nothing
        // changes.
        if(oldPrdUse == null) return;

        // When the new product has no freezing product use, the old one is moved to the new
        // product and entries keep their idPrdUse. Otherwise each entry is repointed to the new
        // product use, with commit run once per entry, and not at all when no entry matches.
        if(newPrdUse == null) {
            oldPrdUse.setIdPrd(newPrd.getId());
            oldPrdUse.setPrd(newPrd);
        } else {
            List<SurgelEntry> entries = getByIdPrdUse(oldPrdUse.getId());
            for(SurgelEntry entry : entries) {
                entry.setIdPrdUse(newPrdUse.getId());
                entry.setPrdUse(newPrdUse);
                //enregistre deja dans le cache en modifiant
                commit();
            }
        }
    }

    @Override
    public List<SurgelEntry> getList(HaccpPeriodCalendars periodCals) {
        List<SurgelEntry> fullList = getList();
        List<SurgelEntry> ret = new ArrayList<>();

        for(SurgelEntry entry : fullList) {
            // Entries are selected by start date only, as tested by HaccpPeriodUtils.isInPeriod
            // against the period's calendars.
            if(HaccpPeriodUtils.isInPeriod(entry.getDateStart(), periodCals)) {
                ret.add(entry);
            }
        }
        return ret;
    }

    @Override
    protected String getSharedPrefKey() {
        return HaccpSurgelDbSharedPref.SHAREDPREF_KEY;
    }

    @Override
    protected void cacheStore() {
        // Reads the stored array as a list. If nothing is stored, the result is an empty
        // ArrayList, which keeps the list non-null.
        list = sharedPrefsUtils.getList(SurgelEntry[].class, SHAREDPREF_KEY);
        if (list == null) list = new ArrayList();
    }

    @Override
    public void storeCache() {
        // The destination array is sized to the list so every entry is written.
        sharedPrefsUtils.storeToPref(list, new SurgelEntry[list.size()], SHAREDPREF_KEY);
    }


    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    protected void doResetDataAdditionnalActions() {

        // Cancels the alarm of every entry still in the current list, as part of the base class's
        // reset.
        List<SurgelEntry> entries = list;

        for (SurgelEntry surgel : entries) {
            AlarmUtils.getInstance(mContext).cancelAlarm(surgel);
        }
    }


    @Override
    public String getReadableData() {

        DebugUtils debugUtils = DebugUtils.getInstance(mContext);

        String results = "";

        results += debugUtils.addTitle("Surgélations", 1);

        results += debugUtils.startUl();

        results += debugUtils.addTitle("Methods",2);

        List<SurgelMethod> methodList = HaccpConfigDbSharedPref.getInstance(mContext).getConfig().getSurgelMethodList();

        results += debugUtils.startTable();
        results += debugUtils.addTableheaders("id",
                "nom",
                "disabled",
                "order"
        );

        results += debugUtils.startTableBody();
        for (SurgelMethod method: methodList) {
            results += debugUtils.addTableLine(
                    method.getId(),
                    method.getNom(),
                    method.getDisabled(),
                    method.getOrder()
            );
        }

        results += debugUtils.endTableBody();
        results += debugUtils.endTable();

        results += debugUtils.addTitle("Data",2);

        results += debugUtils.addHtmlLine("in memory : " + list.size());

        // Counts only entries flagged new; changed or deleted-flagged entries are not included in
        // this figure.
        int nbToUpload = 0;
        for(SurgelEntry entry : list) {
            if(entry.isNew()) {
                nbToUpload++;
            }
        }

        results += debugUtils.addHtmlLine("new : " + nbToUpload);

        results += debugUtils.startTable();
        results += debugUtils.addTableheaders("id",
                "idPrdUse",
                "idPrd",
                "nom",
                "method",
                "idUnit",
                "dateStart",
                "Tstart",
                "dateStop",
                "Tstop",
                "userC",
                "userM",
                "new",
                "deleted",
                "edited"
        );

        results += debugUtils.startTableBody();
        // Any exception stops adding rows, including one from an entry whose getMethod() is null.
        // Its message is appended, and the table and list tags below are still closed.
        try {
            fetchPrd();
            for (SurgelEntry entry : list) {

                UsersUtils.getInstance(mContext).fetchUser(entry);

                results += debugUtils.addTableLine(
                        entry.getId(),
                        entry.getIdPrdUse(),
                        entry.getPrdUse() != null ? entry.getPrdUse().getIdPrd() : "?",
                        entry.getPrdUse() != null && entry.getPrdUse().getPrd() != null ? entry.getPrdUse().getPrd().getNom() : "?",
                        entry.getMethod().getNom(),
                        entry.getIdUnite(),
                        entry.getDateStart() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(entry.getDateStart()) : "-",
                        entry.getTempStart() != null ? entry.getTempStart() : "-",
                        entry.getDateStop() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(entry.getDateStop()) : "-",
                        entry.getTempEnd() != null ? entry.getTempEnd() : "-",
                        entry.getUserC() != null ? entry.getUserC().getId() + "/" + entry.getUserC().getType() : "-",
                        entry.getUserM() != null ? entry.getUserM().getId() + "/" + entry.getUserM().getType() : "-",
                        entry.isNew(),
                        entry.isDeleted(),
                        entry.isChangedSinceLastSync()
                );
            }
        } catch (Exception e) {
            Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
            results += e.getMessage();
        }

        results += debugUtils.endTableBody();
        results += debugUtils.endTable();

        results += debugUtils.endUl();

        return results;
    }

    @Override
    public Integer getDataOrder() {
        return 50;
    }
}
