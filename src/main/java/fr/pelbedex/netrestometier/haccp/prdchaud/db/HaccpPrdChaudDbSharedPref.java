/*
 * Keeps every hot-product record in one in-memory list, loaded from shared preferences under the
 * key prd_chaud and served through a lazily created singleton. The constructor loads the list
 * through cacheStore. Changes are made in memory and written back by storeCache. Linked
 * product-use objects are cleared on load and before saving, so fetchPrd must run before getPrdUse
 * is relied on. Deletion removes unsynced new records outright and flags synced ones, and
 * deleteUploaded later purges old synced records.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdchaud.HaccpPrdChaudUtils;
import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;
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

public class HaccpPrdChaudDbSharedPref extends DbDataProviderBase implements HaccpPrdChaudDb, DbDataProvider {

    /**
     * Created on the first getInstance call and reused afterwards, so a context passed on later
     * calls is ignored.
     */
    private static HaccpPrdChaudDbSharedPref mInstance;
    public final String TAG = HaccpPrdChaudDbSharedPref.class.getSimpleName();
    protected static final String SHAREDPREF_KEY = "prd_chaud";


    /**
     * cacheStore replaces a missing stored list with an empty one, so the list exists once
     * construction ends.
     */
    List<HaccpPrdChaud> list;


    public static HaccpPrdChaudDbSharedPref getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HaccpPrdChaudDbSharedPref(context);
        }
        return mInstance;
    }

    public HaccpPrdChaudDbSharedPref(Context context) {
        super(context);
        // Order matters: sharedPrefsUtils must be set before cacheStore reads the stored list.
        initSharedPrefsUtils();
        cacheStore();
    }

    @Override
    public HaccpPrdChaud getNew() {
        HaccpPrdChaud prdChaud = new HaccpPrdChaud();
        // The id is time-based and serves as the key for getById, delete and addIfNotContains.
        prdChaud.setId(DateUtils.getUniqueCurrentTimeMS());
        // These flags mark a local-only record: delete removes it outright, and isUploadable can
        // select it once it has a temperature or the no-data flag.
        prdChaud.setNew(true);
        prdChaud.setDeleted(false);
        prdChaud.setChangedSinceLastSync(false);
        return prdChaud;
    }

    @Override
    public HaccpPrdChaud getById(Long id) {

        List<HaccpPrdChaud> list = getList();
        for (HaccpPrdChaud item : list) {
            // Linear scan that returns the first match, or null after logging; addIfNotContains
            // relies on null as its not-found signal.
            if (item.getId().equals(id)) return item;
        }
        Logger.e(TAG, "getById() ERROR - id:" + id + " not found");
        return null;
    }

    @Override
    public void fetchPrd() {
        HaccpPrdUseTemperatureDb prdUseTempDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        // The product-use store's own links are refreshed before its records are attached here.
        prdUseTempDb.fetchPrd();

        for (HaccpPrdChaud item : list) {
            // Only records without a linked product use are resolved; an id that cannot be
            // resolved is logged and the link stays null.
            if (item.getPrdUse() == null) {
                Long idPrdUse = item.getIdPrdUse();
                HaccpPrdUseTemperature prdUse = prdUseTempDb.getById(idPrdUse);
                if (prdUse == null)
                    EventLogUtils.getInstance(mContext).appendLog(EventLogType.FETCH_PRDUSE_NOT_FOUND, "prdUseTemperature:" + idPrdUse + ", chaud:" + item.getId(), true);
                item.setPrdUse(prdUse);
            }
        };
    }

    @Override
    public void fetchusers() {
        for (HaccpPrdChaud item : list) {
            UsersUtils.getInstance(mContext).fetchUser(item);
        };
    }

    public List<HaccpPrdChaud> getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    @Override
    public void add(HaccpPrdChaud prdChaud) {
        list.add(prdChaud);
    }

    @Override
    public List<HaccpPrdChaud> getListInPeriodByDate(Date refDate)
    {

        List<HaccpPrdChaud> list = getList();
        List<HaccpPrdChaud> listFiltered = new ArrayList<>();

        Calendar refCal = Calendar.getInstance();
        refCal.setTime(refDate);
        // Period bounds come from the PRD_RDT_SERVICE module's period that contains refDate; when
        // no bounds are found, an empty list is returned.
        HaccpPeriodCalendars perCals = HaccpPeriodUtils.getPeriodCals(HaccpPeriodUtils.getPeriod(HaccpModuleName.PRD_RDT_SERVICE, refCal));

        if (perCals != null)
        {
            for (HaccpPrdChaud item : list) {
                // Filters on the record date from getDate, unlike getList(Date), which filters on
                // getDateC.
                if(HaccpPeriodUtils.isInPeriod(item.getDate(),perCals))listFiltered.add(item);
            }
        }
        return listFiltered;
    }
    @Override
    public List<HaccpPrdChaud> getList(Date fromDate)
    {
        List<HaccpPrdChaud> list = getList();
        List<HaccpPrdChaud> listFiltered = new ArrayList<>();

        Calendar fromDateCal = Calendar.getInstance();
        fromDateCal.setTime(fromDate);
        // Truncating to the start of the day keeps every record created on fromDate itself; for
        // example, fromDate the 10th at 15:00 keeps a record created on the 10th at 08:00.
        fromDateCal = DateUtils.getStartDayCal(fromDateCal);

        for (HaccpPrdChaud item : list) {
            if (item.getDateC().before(fromDateCal.getTime())) continue;
            listFiltered.add(item);
        }
        return listFiltered;
    }

    @Override
    public boolean delete(long id, Boolean force)
    {
        // A null force is treated as false.
        if (force == null) force = false;

        for (HaccpPrdChaud item : list) {
            if (item.getId().equals(id)) {
                // Unsynced new records are dropped; synced ones are flagged deleted and changed so
                // the deletion is uploaded. Returning right after the removal stops the loop from
                // continuing over the modified list.
                if (item.isNew() || force) {
                    list.remove(item);
                } else {
                    item.setDeleted(true);
                    item.setChangedSinceLastSync(true);
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean deleteByIdPrd(long idPrd, Boolean force)
    {
        if (force == null) force = false;
        // Product uses must be attached because matching goes through getPrdUse().getIdPrd();
        // records whose link stays null are skipped.
        fetchPrd();
        // Every matching record is handled; a copy is iterated so removal is safe.
        boolean found = false;
        for (HaccpPrdChaud item : new ArrayList<HaccpPrdChaud>(list)) {
            if(item.getPrdUse() == null) continue;
            if (item.getPrdUse().getIdPrd().equals(idPrd)) {
                if (item.isNew() || force) {
                    list.remove(item);
                } else {
                    item.setDeleted(true);
                    item.setChangedSinceLastSync(true);
                }
                found = true;
            }
        }
        return found;
    }

    @Override
    public void deleteUploaded() {

        List<HaccpPrdChaud> listNew  = new ArrayList<>();
        for (HaccpPrdChaud item : list) {
            // Rebuilds the list instead of removing in place, keeping records that are newer than
            // the three-day window or still have unsent changes.
            if (HaccpPrdChaudUtils.canBeHistoryDeleted(item)) continue;
            listNew.add(item);
        }
        list = listNew;
    }

    @Override
    public List<HaccpPrdChaud> getByIdPrdUse(Long idPrdUse) {
        List<HaccpPrdChaud> listFound  = new ArrayList<>();
        for (HaccpPrdChaud item : list) {
            if (item.getIdPrdUse().equals(idPrdUse))
                listFound.add(item);
        }
        return listFound;
    }

    @Override
    public void addIfNotContains(HaccpPrdChaud prdChaud) {

        // Duplicates are detected by id only; a record already present with the same id is left
        // unchanged.
        if (getById(prdChaud.getId()) == null) {
            list.add(prdChaud);
        }
    }

    @Override
    public void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd) {
        // recupération des objects prdTemperature potentiels
        HaccpPrdUseTemperatureDb tempDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        // Only the first CUIT product use of each product is considered.
        List<HaccpPrdUseTemperature> listTemp = tempDb.getByIdPrd(oldPrd.getId(), HaccpPrdUseType.CUIT);
        HaccpPrdUseTemperature prdTempOld = listTemp != null && listTemp.size() > 0 ? listTemp.get(0) : null;
        listTemp = tempDb.getByIdPrd(newPrd.getId(), HaccpPrdUseType.CUIT);
        HaccpPrdUseTemperature prdTempNew = listTemp != null && listTemp.size() > 0 ? listTemp.get(0) : null;

        // pas de données à mettre à jour
        if (prdTempOld == null) return;
        // When the new product has no CUIT product use, the old one is moved to it so its records
        // follow unchanged; otherwise each record pointing at the old product use is re-pointed to
        // the new one and the old product use is kept.
        if (prdTempNew == null) {
            // pas de données pour le nouveau Prd
            // On met à jour l'objet existant pour associer le nouveau PRD
            prdTempOld.setIdPrd(newPrd.getId());
            prdTempOld.setPrd(newPrd);
        } else {
            // on rattache les relevés de l'ancien Prd au prdTemperature du nouveau Prd
            // TODO PRD Temp CUIT - il faudrait supprimer l'objet prdTempOld
            List<HaccpPrdChaud> listPrdChaud = getByIdPrdUse(prdTempOld.getId());
            for (HaccpPrdChaud prdChaud : listPrdChaud) {
                // on remplace les valeurs dans l'objet existant
                prdChaud.setIdPrdUse(prdTempNew.getId());
                prdChaud.setPrdUse(prdTempNew);
                commit(); // on sauvegarde chaque objet à chaque itération
            }
        }
    }

    @Override
    protected void cacheStore() {
        // Links are cleared after loading, so records hold only their idPrdUse until fetchPrd
        // re-attaches the objects.
        list = sharedPrefsUtils.getList(HaccpPrdChaud[].class, SHAREDPREF_KEY);
        if (list == null) list = new ArrayList<>();

        // reset PrdUse
        for (HaccpPrdChaud item : list) {
            item.setPrdUse(null);
        }
    }

    public void storeCache()
    {
        // reset PrdUse
        List<HaccpPrdChaud> listTmp = new ArrayList<>(list);// copie de la liste principale de données
        // The copy shares its records with list, so clearing the link here also clears it on the
        // in-memory records; fetchPrd must run again before getPrdUse is used.
        for (HaccpPrdChaud item : listTmp) {
            item.setPrdUse(null);
        }

        sharedPrefsUtils.storeToPref(listTmp, new HaccpPrdChaud[list.size()], SHAREDPREF_KEY);
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }
    @Override
    protected void doResetDataAdditionnalActions() {

    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }

    public String getReadableData() {
        // Builds an HTML debug report: the number of records in memory, the number that are new,
        // then one table row per record.
        DebugUtils du = DebugUtils.getInstance(mContext);
        String result = "";

        // titre
        result += du.addTitle("Temperatures de service", 1);

        result += du.startUl();

        result += du.addHtmlLine("in memory : " + list.size());

        int nbNew=0;
        for (HaccpPrdChaud  item : list) {
            if (item.isNew()) nbNew++;
        }
        result += du.addHtmlLine("new : " + nbNew);

        result += du.startTable();

        result += du.addTableheaders(new String[]{
                "id",
                "idPrdUse",
                "idPrd",
                "nom",
                "prdName",
                "noData",
                "date",
                "conform",
                "T°",
                "anoAction",
                "anoComment",
                "userC",
                "userM",
                "new",
                "deleted",
                "edited"
        });
        result += du.startTableBody();
        try {
            // fetchPrd runs first so the idPrd and name columns can be filled. Any exception ends
            // the rows and appends its message, and the table is still closed afterwards.
            fetchPrd();
            for (HaccpPrdChaud  item : list) {
                UsersUtils.getInstance(mContext).fetchUser(item);

                result += du.addTableLine(
                        item.getId(),
                        item.getIdPrdUse(),
                        item.getPrdUse() != null ? item.getPrdUse().getIdPrd() : "non trouvé",
                        item.getPrdUse() != null && item.getPrdUse().getPrd() != null ? item.getPrdUse().getPrd().getNom() : "non trouvé",
                        item.getPrdName() != null ? item.getPrdName() : "-",
                        item.getNoData(),
                        item.getDate() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(item.getDate()): "-",
                        item.getConform(),
                        item.getTemperature() != null ? item.getTemperature() : "-",
                        item.getAnoAction(),
                        item.getAnoComment() != null ? "comment" : "-",
                        item.getUserC() != null ? (item.getUserC().getId() + "/" + item.getUserC().getType()) : "-",
                        item.getUserM() != null ? (item.getUserM().getId() + "/" + item.getUserM().getType()) : "-",
                        item.isNew(),
                        item.isDeleted(),
                        item.isChangedSinceLastSync()
                );
            }
        }catch (Exception e){
            Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
            result += e.getMessage();
        }

        result += du.endTableBody();
        result += du.endTable();
        result += du.endUl();

        return result;
    }
    @Override
    public Integer getDataOrder() {
        return 153;
    }

    public boolean isAllDataSync()
    {
        for (HaccpPrdChaud item : getList()) {
            // Any record that is new, edited or flagged deleted means the module is out of sync;
            // an empty list counts as synced.
            if (item.isNew() || item.isChangedSinceLastSync() || item.isDeleted())
            {
                // un élément n'est pas synchronisé : le module n'est pas en synchro
                return false;
            }
        }
        return true;
    }


}
