/*
 * Keeps hot equipment temperature readings in an in-memory list, loaded from shared preferences
 * under "rdt_equipement_chaud" at construction and written back only by storeCache, so every
 * mutation here stays in memory until that call. Readings point to equipment by idEquipement, and
 * fetchEquipement resolves those ids against the equipment store's shared list. Deletion either
 * drops a reading or flags it as deleted and changed, which lets isAllDataSync and deleteUploaded
 * tell unsent work from readings already sent. Queries select readings by id, by the period
 * containing a date, or by a half-open date range.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HaccpRdtEquipementChaudDbSharedPref extends DbDataProviderBase implements HaccpRdtEquipementChaudDb, DbDataProvider {

    public final String TAG = "HaccpRdtEquipementChaudDbSharedPref";
    protected static final String SHAREDPREF_KEY = "rdt_equipement_chaud";
    private static HaccpRdtEquipementChaudDbSharedPref mInstance = null;
    List<HaccpRdtEquipementChaud> list;


    /**
     * Lazily created shared instance; later calls ignore their context argument.
     */
    public static HaccpRdtEquipementChaudDbSharedPref getInstance(Context context) {
        if(mInstance == null)   mInstance = new HaccpRdtEquipementChaudDbSharedPref(context);
        return mInstance;
    }
    /**
     * initSharedPrefsUtils has to run before cacheStore, which reads through sharedPrefsUtils.
     */
    public HaccpRdtEquipementChaudDbSharedPref(Context context) {
        super(context);
        this.initSharedPrefsUtils();
        this.cacheStore();
    }

    @Override
    public List<HaccpRdtEquipementChaud> getList() {
        // Returns the live list, so callers that modify it change the cache; deleteUploaded and
        // deleteByIdObj later replace it with a new list.
        return list;
    }

    @Override
    public void add(HaccpRdtEquipementChaud haccpRdtEquipementChaud) {
        list.add(haccpRdtEquipementChaud);
    }

    @Override
    public HaccpRdtEquipementChaud getNew(Long idEquipement) {
        HaccpRdtEquipementChaud rdtEquipementChaud = new HaccpRdtEquipementChaud();
        rdtEquipementChaud.setIdEquipement(idEquipement);
        rdtEquipementChaud.setNew(true);
        rdtEquipementChaud.setChangedSinceLastSync(false);
        rdtEquipementChaud.setDeleted(false);
        rdtEquipementChaud.setNoData(false);
        return rdtEquipementChaud;
    }

    public void setList(List<HaccpRdtEquipementChaud> list) {
        this.list = list;
    }

    @Override
    public void fetchEquipement() {
        // Only readings with no attached equipment are filled, each with the first equipment whose
        // id matches; a reading whose id matches nothing stays null.
        HaccpEquipementChaudDbSharedPref dbEquipement = HaccpEquipementChaudDbSharedPref.getInstance(mContext);
        for(HaccpRdtEquipementChaud rdt: list) {
            if(rdt.getEquipement() == null) {
                for(HaccpEquipementChaud equipement: dbEquipement.getList()) {
                    if(equipement.getId().equals(rdt.getIdEquipement())) {
                        rdt.setEquipement(equipement);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public HaccpRdtEquipementChaud getById(Long id) {
        for(HaccpRdtEquipementChaud rdt: list) {
            // id must not be null, since equals is called on it.
            if(id.equals(rdt.getId())) return rdt;
        }
        return null;
    }

    /**
     * Supprime le relevé d'id idRelevé si jamais envoyé au serveur.
     * Sinon, le marque juste comme supprimé (deleted=true).
     * force à true : supprime même si le relevé a déjà été envoyé au serveur
     * @param idRelevé
     * @param force
     */
    @Override
    public boolean delete(long idRelevé, Boolean force) {
        if(force == null) force = false;
        for(HaccpRdtEquipementChaud rdt: list) {
            if(rdt.getId().equals(idRelevé)) {
                if (rdt.isNew() || force) {
                    // The removal inside the for-each is followed at once by return, so iteration
                    // never resumes on the modified list and no ConcurrentModificationException
                    // occurs.
                    list.remove(rdt);
                } else {
                    // A reading already sent stays in the list as a deleted, changed entry, which
                    // makes isAllDataSync return false and keeps deleteUploaded from pruning it.
                    rdt.setDeleted(true);
                    rdt.setChangedSinceLastSync(true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Suppression des relevés déjà uploadés depuis plus de 3 jours
     */
    @Override
    public void deleteUploaded() {
        // suppressions des tickets de relevés chaud
        Calendar threeDaysBeforeCal = Calendar.getInstance();
        // The cutoff is the day start that DateUtils.getStartDayCal derives from the moment three
        // days ago.
        threeDaysBeforeCal.add(Calendar.DATE, -3);
        Calendar historiqueCal = DateUtils.getStartDayCal(threeDaysBeforeCal);
        Date dateC;
        List<HaccpRdtEquipementChaud> newListe = new ArrayList<>();
        for (HaccpRdtEquipementChaud current: getList()) {
            // New or changed readings are always kept whatever their age; only synced readings
            // whose dateC falls before the cutoff are dropped. A synced reading with a null dateC
            // throws on the comparison.
            if (!current.isNew() && !current.isChangedSinceLastSync()) {
                dateC = current.getDateC();
                if (dateC.before(historiqueCal.getTime())) continue;
            }
            newListe.add(current);
        }
        // Because a new list is swapped in, any reference taken earlier from getList no longer
        // sees the cache.
        this.setList(newListe);
    }


    @Override
    public boolean deleteByIdObj(Long idObj) {
        // Drops every reading of the given equipment outright, whatever its new or sync state,
        // unlike delete.
        List<HaccpRdtEquipementChaud> list = new ArrayList<>();
        for (HaccpRdtEquipementChaud current: this.list) {
            if(current.getIdEquipement().equals(idObj)) continue;
            list.add(current);
        }
        this.setList(list);
        // Reports whether any readings remain, not whether any were removed: removing 2 of 5 gives
        // true, and removing the only reading gives false.
        return list.size() > 0;
    }

    /**
     * Récupère une liste des relevés de températures pour la période courante, en partant de la date donnée
     * @param dateFrom
     * @return
     */
    @Override
    public List<HaccpRdtEquipementChaud> getListInPeriodByDate(Date dateFrom) {
        List<HaccpRdtEquipementChaud> all = getList();
        List<HaccpRdtEquipementChaud> resultList = new ArrayList<>();
        Calendar dateFromCal = Calendar.getInstance();
        dateFromCal.setTime(dateFrom);
        // The period is looked up for the hot equipment readings module at dateFrom, then turned
        // into calendars.
        HaccpPeriodCalendars calendars = HaccpPeriodUtils.getPeriodCals(HaccpPeriodUtils.getPeriod(HaccpModuleName.RDT_EQ_CHAUD, dateFromCal));

        // If there are no calendars for that period, an empty list is returned.
        if(calendars == null) return resultList;

        for(HaccpRdtEquipementChaud currentRdt: all) {
            // Membership is tested on getDate, not on the dateC that deleteUploaded uses.
            if(HaccpPeriodUtils.isInPeriod(currentRdt.getDate(), calendars)) resultList.add(currentRdt);
        }
        return resultList;
    }

    @Override
    protected void cacheStore() {
        // A null result is replaced by an empty list so that later add calls and iteration work.
        list = sharedPrefsUtils.getList(HaccpRdtEquipementChaud[].class, SHAREDPREF_KEY);
        if(list == null) {
            list = new ArrayList<>();
        }
    }

    @Override
    public void storeCache() {
        sharedPrefsUtils.storeToPref(list, new HaccpRdtEquipementChaud[list.size()], SHAREDPREF_KEY);
    }

    @Override
    protected void doResetDataAdditionnalActions() {
        // rien
    }

    @Override
    protected void initSharedPrefsUtils() {
        this.sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    public String getReadableData() {
        DebugUtils debugUtils = DebugUtils.getInstance(mContext);
        String output = "";
        output += debugUtils.addTitle("Relevés de températures d'equipements chauds", 1);
        output += debugUtils.addHtmlLine("in memory : " + list.size());
        int newsNumber = 0;
        for(HaccpRdtEquipementChaud rdt: list) {
            if(rdt.isNew()) newsNumber++;
        }
        output += debugUtils.addHtmlLine("new : " + newsNumber);
        output += debugUtils.startTable();
        output += debugUtils.addTableheaders(new String[]{"id", "conform", "noData", "date", "T°", "userC", "userM", "new", "deleted", "edited"});
        output += debugUtils.startTableBody();
        // If any row fails, the exception message is appended in its place and the table is still
        // closed.
        try {
            for (HaccpRdtEquipementChaud rdt: list) {
                // fetchUser is called on each reading before its creator and modifier are read for
                // the row.
                UsersUtils.getInstance(mContext).fetchUser(rdt);
                output += debugUtils.addTableLine(new Object[] {
                    rdt.getId(),
                    rdt.getConform(),
                    rdt.getNoData(),
                    rdt.getDate() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(rdt.getDate()) : "-",
                    rdt.getTemperature() != null ? rdt.getTemperature() : "-",
                    rdt.getUserC() != null ? rdt.getUserC().getId() + "/" + rdt.getUserC().getType() : "-",
                    rdt.getUserM() != null ? rdt.getUserM().getId() + "/" + rdt.getUserM().getType() : "-",
                    rdt.isNew(),
                    rdt.isDeleted(),
                    rdt.isChangedSinceLastSync(),
                });
            }
        } catch (Exception e) {
            Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
            output += e.getMessage();
        }
        output += debugUtils.endTableBody();
        output += debugUtils.endTable();
        return output;
    }


    @Override
    public Integer getDataOrder() {
        // Fixed value, one above the equipment store's 141.
        return 142;
    }

    public boolean isAllDataSync() {
        // A reading that is new, changed or flagged deleted means unsent work, so false is
        // returned at the first such reading; an empty list counts as synchronised.
        for(HaccpRdtEquipementChaud rdt: this.getList()) {
            if (rdt.isNew() || rdt.isChangedSinceLastSync() || rdt.isDeleted()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }

    /**
     * Relevés dont la date est comprise entre from (inclus) et to (exclu)
     */
    public List<HaccpRdtEquipementChaud> getByDateRange(Calendar from, Calendar to) {
        List<HaccpRdtEquipementChaud> subList = new ArrayList<>();
        Calendar tempCal;
        // The range is half-open: with from at day 1 00:00 and to at day 2 00:00, a reading at day
        // 1 23:59 is kept and one at day 2 00:00 is skipped.
        for(HaccpRdtEquipementChaud current: this.getList()) {
            tempCal = Calendar.getInstance();
            tempCal.setTime(current.getDate());
            if (tempCal.before(from)) continue;
            if (!tempCal.before(to)) continue;
            subList.add(current);
        }
        return subList;
    }


    public void addIfNotContains(HaccpRdtEquipementChaud rdt) {
        // Duplicates are detected by id through getById, so a reading with a null id throws there.
        if(getById(rdt.getId()) == null) {
            list.add(rdt);
        }
    }
}
