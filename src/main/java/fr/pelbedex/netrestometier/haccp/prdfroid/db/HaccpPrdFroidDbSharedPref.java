/*
 * Keeps the cooling records in one in-memory list, loaded from shared preferences by cacheStore
 * and written back by storeCache. The product-use link of each record is never persisted, so
 * fetchPrd has to be called again after loading or storing before getPrdUse is read. Deletion of a
 * record that is not new only sets its deleted and changed flags. Such records stay in the list,
 * and every query here returns them along with the others, until deleteUploaded drops the ones
 * HaccpPrdFroidUtils allows. getInstance hands out one shared instance built on first use.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdfroid.HaccpPrdFroidUtils;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HaccpPrdFroidDbSharedPref extends DbDataProviderBase implements HaccpPrdFroidDb {
    /**
     * Shared-preferences key holding the serialized array of records.
     */
    protected final static String SHAREDPREF_KEY = "prd_froid";
    public final String TAG = "HaccpPrdFroidDbSharedPref";

    /**
     * Built on the first getInstance call; later calls ignore their Context argument.
     */
    private static HaccpPrdFroidDbSharedPref mInstance = null;

    /**
     * Live list of all records, flagged-deleted ones included; deleteUploaded and setList replace
     * it with another list object.
     */
    List<HaccpPrdFroid> list;

    /**
     * initSharedPrefsUtils must run first because cacheStore reads through sharedPrefsUtils.
     */
    public HaccpPrdFroidDbSharedPref(Context context) {
        super(context);
        initSharedPrefsUtils();
        cacheStore();
    }

    public static HaccpPrdFroidDbSharedPref getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HaccpPrdFroidDbSharedPref(context);
        }
        return mInstance;
    }

    /**
     * The id comes from DateUtils.getUniqueCurrentTimeMS, and the new flag makes delete remove the
     * record outright. The record is not added to the list; the caller does that.
     */
    public HaccpPrdFroid getNew() {
        HaccpPrdFroid prdFroid = new HaccpPrdFroid();
        prdFroid.setId(DateUtils.getUniqueCurrentTimeMS());
        prdFroid.setNew(true);
        prdFroid.setDeleted(false);
        prdFroid.setChangedSinceLastSync(false);
        return prdFroid;
    }


    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }

    @Override
    protected void doResetDataAdditionnalActions() {

    }

    /**
     * Linear scan comparing with equals, so a null id never matches. A miss is logged and returns
     * null, which addIfNotContains relies on.
     */
    public HaccpPrdFroid getById(Long id) {
        for (HaccpPrdFroid prdFroid : list) {
            if (prdFroid.getId().equals(id)) {
                return prdFroid;
            }
        }
        Logger.e(TAG, "getById() ERROR - id:" + id + " not found");
        return null;
    }


    /**
     * The product-use store runs its own fetchPrd first, then each record is linked to the use
     * found by its idPrdUse.
     */
    public void fetchPrd() {
        HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        prdUseDb.fetchPrd();
        for (HaccpPrdFroid prdFroid : list) {
            Long idPrdUse = prdFroid.getIdPrdUse();
            HaccpPrdUseTemperature prdUse = prdUseDb.getById(idPrdUse);
            // A missing product use is logged but still assigned, so getPrdUse becomes null
            // for that record.
            if (prdUse == null) {
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.FETCH_PRDUSE_NOT_FOUND, "prdUseTemperature:" + idPrdUse + ", cooling:" + prdFroid.getId(), true);
            }
            prdFroid.setPrdUse(prdUse);
        }
    }

    /**
     * Fills the creating and modifying users of each record through UsersUtils.
     */
    public void fetchusers() {
        for (HaccpPrdFroid prdFroid : list) {
            UsersUtils.getInstance(mContext).fetchUser(prdFroid);
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes act directly on the store.
     */
    public List<HaccpPrdFroid> getList() {
        return list;
    }

    public void setList(List<HaccpPrdFroid> list) {
        this.list = list;
    }

    /**
     * No duplicate check is made; addIfNotContains does that by id.
     */
    public void add(HaccpPrdFroid prdTemperature) {
        list.add(prdTemperature);
    }

    /**
     * Takes the period of the PRD_RDT_FROID module that contains the date and keeps the records
     * whose date falls in it. When no period calendars are found, the result is empty.
     */
    @Override
    public List<HaccpPrdFroid> getListInPeriodByDate(Date date) {
        List<HaccpPrdFroid> listIn = getList();
        List<HaccpPrdFroid> periodList = new ArrayList<HaccpPrdFroid>();
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);
        HaccpPeriodCalendars periodCals = HaccpPeriodUtils.getPeriodCals(HaccpPeriodUtils.getPeriod(HaccpModuleName.PRD_RDT_FROID, calDate));
        if (periodCals != null) {
            for (HaccpPrdFroid prdFroid : listIn) {
                if (HaccpPeriodUtils.isInPeriod(prdFroid.getDate(), periodCals)) {
                    periodList.add(prdFroid);
                }
            }
        }
        return periodList;
    }

    /**
     * Keeps the records whose creation date dateC is not before the calendar returned by
     * DateUtils.getStartDayCal for inDate. Later dates are kept too, so this is a lower bound
     * only.
     */
    @Override
    public List<HaccpPrdFroid> getList(Date inDate) {
        List<HaccpPrdFroid> listIn = getList();
        List<HaccpPrdFroid> newList = new ArrayList<HaccpPrdFroid>();
        Calendar date = Calendar.getInstance();
        date.setTime(inDate);
        date = DateUtils.getStartDayCal(date);
        for (HaccpPrdFroid prdFroid : listIn) {
            boolean doKeepThisRessource = true;
            // A record with a null dateC would throw NullPointerException here.
            if (prdFroid.getDateC().before(date.getTime())) {
                doKeepThisRessource = false;
            }
            if (doKeepThisRessource) {
                newList.add(prdFroid);
            }
        }
        return newList;
    }

    /**
     * list.remove inside the for-each works only because the method returns right after;
     * continuing the loop would throw ConcurrentModificationException.
     */
    public boolean delete(long idPrdFroid, Boolean forceDelete) {
        // A null flag counts as false, giving a soft delete for records that are not new.
        if (forceDelete == null) forceDelete = false;

        for (HaccpPrdFroid prdFroid : list) {
            if (prdFroid.getId().equals(idPrdFroid)) {
                if (prdFroid.isNew() || forceDelete) {
                    list.remove(prdFroid);
                } else {
                    prdFroid.setDeleted(true);
                    prdFroid.setChangedSinceLastSync(true);
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean deleteByIdPrd(long id, Boolean forceDelete) {
        if (forceDelete == null) forceDelete = false;

        // Matching goes through getPrdUse, which is null after loading or storing, so the links
        // are resolved first. A record whose use is not found is skipped.
        fetchPrd();
        // Every matching record is deleted or flagged; a copy is iterated so removal is safe.
        boolean found = false;
        for (HaccpPrdFroid prdFroid : new ArrayList<HaccpPrdFroid>(list)) {
            if (prdFroid.getPrdUse() != null && prdFroid.getPrdUse().getIdPrd().equals(id)) {
                if (prdFroid.isNew() || forceDelete) {
                    list.remove(prdFroid);
                } else {
                    prdFroid.setDeleted(true);
                    prdFroid.setChangedSinceLastSync(true);
                }
                found = true;
            }
        }
        return found;
    }

    /**
     * Builds a fresh list of the records that canBeHistoryDeleted rejects. Lists obtained earlier
     * from getList no longer reflect the store.
     */
    @Override
    public void deleteUploaded() {
        List<HaccpPrdFroid> toStayList = new ArrayList<HaccpPrdFroid>();
        for (HaccpPrdFroid prdFroid : list) {
            if (!HaccpPrdFroidUtils.canBeHistoryDeleted(prdFroid)) {
                toStayList.add(prdFroid);
            }
        }
        list = toStayList;
    }

    /**
     * Matches on the stored idPrdUse, so it works without fetchPrd.
     */
    public List<HaccpPrdFroid> getByIdPrdUse(Long idPrdUse) {
        List<HaccpPrdFroid> froids = new ArrayList<HaccpPrdFroid>();
        for (HaccpPrdFroid prdFroid : list) {
            if (prdFroid.getIdPrdUse().equals(idPrdUse)) {
                froids.add(prdFroid);
            }
        }
        return froids;
    }

    public List<HaccpPrdFroid> getByIdUnite(Long idUnite) {
        List<HaccpPrdFroid> froids = new ArrayList<HaccpPrdFroid>();
        for (HaccpPrdFroid haccpPrdFroid : getList()) {
            // Calling equals on the argument skips records with a null unit; a null argument
            // throws.
            if (idUnite.equals(haccpPrdFroid.getIdUnite())) {
                froids.add(haccpPrdFroid);
            }
        }
        return froids;
    }

    @Override
    public void addIfNotContains(HaccpPrdFroid unloadedPrdFroid) {
        // Duplicates are detected by id only; an existing record is left as it is, not updated.
        HaccpPrdFroid existingPrdFroid = getById(unloadedPrdFroid.getId());
        if (existingPrdFroid == null) {
            list.add(unloadedPrdFroid);
        }
    }

    /**
     * Only the first CRU-type product use of each product is considered. If the old product has
     * none, nothing changes.
     */
    public void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd) {
        HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        List<HaccpPrdUseTemperature> loadedPrdUseList = prdUseDb.getByIdPrd(oldPrd.getId(), HaccpPrdUseType.CRU);
        HaccpPrdUseTemperature oldPrdUse = null;
        if (loadedPrdUseList != null && loadedPrdUseList.size() > 0) {
            oldPrdUse = loadedPrdUseList.get(0);
        }
        loadedPrdUseList = prdUseDb.getByIdPrd(newPrd.getId(), HaccpPrdUseType.CRU);
        HaccpPrdUseTemperature newPrdUse = null;
        if (loadedPrdUseList != null && loadedPrdUseList.size() > 0) {
            newPrdUse = loadedPrdUseList.get(0);
        }

        if (oldPrdUse == null) {
            return;
        }

        // no prd use for the new prd: the old prd use is pointed to the new prd
        if (newPrdUse == null) {
            // Only the product-use object is changed in this branch; this method does not commit
            // here.
            oldPrdUse.setIdPrd(newPrd.getId());
            oldPrdUse.setPrd(newPrd);
        }
        // both prd uses exist: records of the old prd use are moved to the new one
        else {
            List<HaccpPrdFroid> prdFroids = getByIdPrdUse(oldPrdUse.getId());
            for (HaccpPrdFroid prdFroid : prdFroids) {
                prdFroid.setIdPrdUse(newPrdUse.getId());
                prdFroid.setPrdUse(newPrdUse);
                // Commits after each moved record, so a failure part way leaves earlier moves
                // saved.
                commit();
            }
        }
    }

    /**
     * A null read, meaning nothing stored yet, becomes an empty list. Links are cleared so
     * fetchPrd has to rebuild them.
     */
    @Override
    protected void cacheStore() {
        list = sharedPrefsUtils.getList(HaccpPrdFroid[].class, SHAREDPREF_KEY);
        if (list == null) {
            list = new ArrayList<HaccpPrdFroid>();
        }
        for (HaccpPrdFroid prdFroid : list) {
            prdFroid.setPrdUse(null);
        }
    }

    @Override
    public void storeCache() {
        // The copy holds the same record objects, so clearing prdUse below also clears the links
        // on the in-memory records.
        ArrayList<HaccpPrdFroid> toStoreList = new ArrayList<>(list);
        for (HaccpPrdFroid haccpPrdFroid : toStoreList) {
            haccpPrdFroid.setPrdUse(null);
        }
        sharedPrefsUtils.storeToPref(toStoreList, new HaccpPrdFroid[list.size()], SHAREDPREF_KEY);
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    public Integer getDataOrder() {
        return 157;
    }

    /**
     * Builds an HTML debug report: counts in memory and new records, then one table row per
     * record. It calls fetchPrd and fetchUser, so it refreshes links as a side effect.
     */
    @Override
    public String getReadableData() {
        DebugUtils du = DebugUtils.getInstance(mContext);
        String str = "";
        str += du.addTitle("Tests de produits froids", 1);
        str += du.addHtmlLine("in memory : " + list.size());
        int newCount = 0;
        for (HaccpPrdFroid temp : list) {
            if (temp.isNew()) {
                newCount++;
            }
        }
        str += du.addHtmlLine("new : " + newCount);

        str += du.startTable();
        str += du.addTableheaders(new String[]{"id", "idPrdUse", "idPrd", "nom", "noData", "date", "T°", "conform", "qte", "idUnite", "userC", "userM", "new", "deleted", "edited"});
        str += du.startTableBody();
        // An exception stops the rows and appends its message, but the table is still closed
        // below.
        try {
            fetchPrd();
            for (HaccpPrdFroid prdFroid : list) {
                UsersUtils.getInstance(mContext).fetchUser(prdFroid);
                str += du.addTableLine(new Object[]{
                        prdFroid.getId(),
                        prdFroid.getIdPrdUse(),
                        prdFroid.getPrdUse() != null ? prdFroid.getPrdUse().getIdPrd() : "-",
                        prdFroid.getPrdUse() != null && prdFroid.getPrdUse().getPrd() != null ? prdFroid.getPrdUse().getPrd().getNom() : "non trouvé",
                        prdFroid.getNoData(),
                        prdFroid.getDate() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(prdFroid.getDate()) : "-",
                        prdFroid.getTemperature() != null ? prdFroid.getTemperature() : "-",
                        prdFroid.getConform(),
                        prdFroid.getQte(),
                        prdFroid.getIdUnite(),
                        prdFroid.getUserC() != null ? prdFroid.getUserC().getId() + "/" + prdFroid.getUserC().getType() : "-",
                        prdFroid.getUserM() != null ? prdFroid.getUserM().getId() + "/" + prdFroid.getUserM().getType() : "-",
                        prdFroid.isNew(),
                        prdFroid.isDeleted(),
                        prdFroid.isChangedSinceLastSync()
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
            str += e.getMessage();
        }

        str += du.endTableBody();
        str += du.endTable();
        return str;
    }

    /**
     * Returns false as soon as any record is new, changed or flagged deleted. An empty list gives
     * true.
     */
    public boolean isAllDataSync() {
        for (HaccpPrdFroid prdFroid : getList()) {
            if (prdFroid.isNew() || prdFroid.isChangedSinceLastSync() || prdFroid.isDeleted()) {
                return false;
            }
        }
        return true;
    }
}
