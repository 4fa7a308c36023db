/*
 * Keeps HaccpRemiseTemp records in one in-memory list loaded from shared preferences under a
 * single key, and serves every query and edit of the HaccpRemiseTempDb interface from that list.
 * Records are held without their prdUse object: fetchPrd re-links each one to its
 * HaccpPrdUseTemperature by idPrdUse, so callers that read getPrdUse must call fetchPrd first.
 * Records already synced are deleted softly by setting the deleted and changed flags, while new
 * ones, or forced deletes, are removed outright. deleteUploaded later trims old synced records.
 * Alarms tied to records are cancelled through HaccpRemiseTempUtils on physical delete.
 */
package fr.pelbedex.netrestometier.haccp.newret.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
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
import java.util.UUID;

public class HaccpRemiseTempDbSharedPref extends DbDataProviderBase implements HaccpRemiseTempDb, DbDataProvider {

    public final String TAG = "HaccpRemiseTempDbSharedPref";

    private static HaccpRemiseTempDbSharedPref mInstance;
    /**
     * The single backing list every method reads and edits. setList, deleteUploaded and
     * deleteByIdPrd replace it wholesale, so a caller holding an earlier getList result keeps the
     * old list.
     */
    List<HaccpRemiseTemp> list;

    /**
     * initSharedPrefsUtils must run before cacheStore, because cacheStore reads through
     * sharedPrefsUtils.
     */
    public HaccpRemiseTempDbSharedPref(Context context) {
        super(context);

        initSharedPrefsUtils();

        cacheStore();
    }

    /**
     * Lazily creates one shared instance. The context of the first call is kept and later contexts
     * are ignored.
     */
    public static HaccpRemiseTempDb getInstance(Context context){

        if(mInstance == null){
            mInstance = new HaccpRemiseTempDbSharedPref(context);
        }

        return mInstance;
    }

    /**
     * Returns the live backing list, not a copy, so additions or removals made by the caller
     * change the stored data.
     */
    @Override
    public List<HaccpRemiseTemp> getList() {
        return list;
    }

    /**
     * Builds a record with a time-based unique id, a random UUID uid and new=true, so it counts as
     * unsynced. It is not put in the list: the caller must pass it to add or addIfNotContains.
     */
    @Override
    public HaccpRemiseTemp getNew() {
        HaccpRemiseTemp r = new HaccpRemiseTemp();
        r.setId(DateUtils.getUniqueCurrentTimeMS());
        r.setUid(UUID.randomUUID().toString());
        r.setNew(true);
        r.setDeleted(false);
        r.setChangedSinceLastSync(false);

        return r;
    }

    /**
     * Linear scan comparing Long values with equals. It returns the first match, or logs an error
     * and returns null.
     */
    @Override
    public HaccpRemiseTemp getById(Long id) {

        for(HaccpRemiseTemp remiseTemp : list){
            if(remiseTemp.getId().equals(id))return remiseTemp;
        }

        Logger.e(TAG, "getById() ERROR - id:"+id+" not found");
        return null;
    }

    /**
     * Refreshes the prdUse store's own product links first, so the attached prdUse objects carry
     * their product. Only records whose prdUse is null are looked up. A miss is written to the
     * event log and leaves prdUse null, so that record is looked up again on the next call.
     */
    public void fetchPrd(){
        HaccpPrdUseTemperatureDb prdUseTempDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        prdUseTempDb.fetchPrd();


        for(HaccpRemiseTemp remiseTemp : list){


            if(remiseTemp.getPrdUse() != null) continue;

            Long idPrdUse = remiseTemp.getIdPrdUse();
            HaccpPrdUseTemperature prduse = prdUseTempDb.getById(remiseTemp.getIdPrdUse());

            if(prduse == null){
                EventLogUtils.getInstance(mContext).appendLog(
                        EventLogType.FETCH_PRDUSE_NOT_FOUND,
                        "prdUseTemperature:"+idPrdUse+", remiseTemp:"+remiseTemp.getId(),
                        true);
                // TODO développement ecran de manip, corriger la donnée
            }
            remiseTemp.setPrdUse(prduse);
        }
    }

    /**
     * Replaces the backing reference with the given list without copying it. The raw List type
     * means nothing checks that its items are HaccpRemiseTemp.
     */
    @Override
    public void setList(List list) {

        this.list = list;

    }

    /**
     * Keeps a record if it is still running, or if its stop date is after beforeDate, or if its
     * last modification is after beforeDate. For example, with beforeDate at yesterday noon, a
     * record stopped two days ago but edited this morning is still shown.
     */
    @Override
    public List<HaccpRemiseTemp> getListToDisplay(Date beforeDate, Date afterDate) {
        List<HaccpRemiseTemp> listToDisplay = new ArrayList<>();

        List<HaccpRemiseTemp> fullList = getList();

        for(HaccpRemiseTemp ret : fullList){

            // si elle n'est pas terminée, on montre
            if(TemperatureChangeProcessUtils.isRunning(ret)){
                listToDisplay.add(ret);
                continue;
            }

            // sinon si la remise est terminée après la date limite,
            // on l'affiche
            if (ret.getDateStop().after(beforeDate)) {
                listToDisplay.add(ret);
                continue;
            }

            // sinon si l'anomalie n'est pas assez vieille pour être affichée
            // pour pouvoir la compléter, on l'affiche
            if(ret.getDateM().after(beforeDate)){
                listToDisplay.add(ret);
                continue;
            }
        }

        return listToDisplay;
    }

    @Override
    public void add(HaccpRemiseTemp HaccpRemiseTemp) {

        list.add(HaccpRemiseTemp);
    }

    /**
     * Same as the two-argument form, with soft-deleted records included.
     */
    @Override
    public List<HaccpRemiseTemp> getList(Date before) {
        return getList(before ,true);
    }

    /**
     * Keeps records whose creation date is at or after the given date, and drops deleted ones only
     * when getDeleted is false. With before at midnight on a day D, a record created at 08:00 on D
     * is kept and one created the day before is not.
     */
    @Override
    public List<HaccpRemiseTemp> getList(Date before, boolean getDeleted) {
        List<HaccpRemiseTemp> returnedList = new ArrayList<>();

        List<HaccpRemiseTemp> fullList = getList();

        for(HaccpRemiseTemp remiseTemp : fullList){
            if(!remiseTemp.getDateC().before(before) && (getDeleted || !remiseTemp.isDeleted())) {
                returnedList.add(remiseTemp);
            }
        }

        return returnedList;
    }

    /**
     * Supprime la remise temp
     *
     *
     * @param id
     * @param forcePhysicalDelete
     * @return
     */
    @Override
    public boolean delete(long id, Boolean forcePhysicalDelete) {

        // A null flag means the delete is not forced.
        if(forcePhysicalDelete == null)forcePhysicalDelete = false;

        for(HaccpRemiseTemp remiseTemp : list){
            if(remiseTemp.getId().equals(id)){

                // A new record was never synced, so it is removed outright after its alarm is
                // cancelled. A synced record is only flagged deleted and changed, so that the next
                // sync can carry the deletion.
                if(remiseTemp.isNew() || forcePhysicalDelete){

                    // annulér l'alarm avant de le supprimer
                    HaccpRemiseTempUtils.getInstance(mContext).cancelAlarm(remiseTemp);

                    list.remove(remiseTemp);
                } else {
                    remiseTemp.setDeleted(true);
                    remiseTemp.setChangedSinceLastSync(true);
                }
                // Returns right after the first match, so the list changed inside the loop is
                // never iterated again. true means a record with that id existed.
                return true;
            }
        }

        return false;
    }

    @Override
    public void deleteUploaded() {
        // The cutoff is three days back from now, passed through DateUtils.getStartDayCal.
        Calendar three_days_ago = Calendar.getInstance();
        three_days_ago.add(Calendar.DATE, -3);
        three_days_ago = DateUtils.getStartDayCal(three_days_ago);

        List<HaccpRemiseTemp> l = new ArrayList<>();
        // Keeps unsynced, changed, or recent records in l, which then replaces the list.
        for (HaccpRemiseTemp p : list) {
            if (p.isNew() || p.isChangedSinceLastSync() || !p.getDateC().before(three_days_ago.getTime()))
                l.add(p);

        }
        // Synced records created before the cutoff are dropped from memory, soft-deleted ones
        // included. The list reference is replaced rather than edited in place.
        list = l;
    }


    @Override
    public void deleteByIdPrd(Long idOldPrd, boolean force) {
        // A record tied to product idOldPrd through its prdUse is dropped if it is new or force is
        // true. Otherwise it is soft-deleted and kept for sync. All other records are kept, and
        // the filtered list replaces the backing list.
        List<HaccpRemiseTemp> ret = getList();
        List<HaccpRemiseTemp> retToKeep = new ArrayList<HaccpRemiseTemp>();
        // fetchPrd runs first so getPrdUse().getPrd() can be read; a record whose prdUse was not
        // found is kept.
        fetchPrd();
        for(HaccpRemiseTemp oneRet : ret) {
            Long retPrdId = oneRet.getPrdUse() != null ? oneRet.getPrdUse().getPrd().getId() : null;

            // idOldPrd.equals(null) is false, so a record without a resolved prdUse never matches.
            if(idOldPrd.equals(retPrdId))
            {
                if(!(oneRet.isNew() || force))
                {
                    oneRet.setDeleted(true);
                    oneRet.setChangedSinceLastSync(true);
                }
                else
                {
                    // Skipping the add below is what removes the record.
                    continue;
                }
            }
            retToKeep.add(oneRet);
        }
        setList(retToKeep);
    }

    @Override
    public boolean isAllDataSync() {
        // Any record that is new, changed or soft-deleted means data is still waiting for sync. An
        // empty list counts as synced.
        for(HaccpRemiseTemp ret : getList()){
            if(ret.isNew() || ret.isChangedSinceLastSync() || ret.isDeleted()){
                return false;
            }
        }

        return true;
    }

    @Override
    public List<HaccpRemiseTemp> getByIdPrdUse(Long idPrdUse) {
        List<HaccpRemiseTemp> retList = new ArrayList<>();
        for (HaccpRemiseTemp oneRet : list) {
            if (idPrdUse.equals(oneRet.getIdPrdUse()))
                retList.add(oneRet);
        }
        return retList;
    }

    @Override
    public List<HaccpRemiseTemp> getListForDay(Date date) {
        List<HaccpRemiseTemp> ret = getList();
        List<HaccpRemiseTemp> retList = new ArrayList<HaccpRemiseTemp>();
        for(HaccpRemiseTemp oneRet : ret) {
            if (!DateUtils.isSameDay(oneRet.getDateC(), date)) continue;

            retList.add(oneRet);
        }
        return retList;
    }

    @Override
    public HaccpRemiseTemp getByUid(String uid) {
        for (HaccpRemiseTemp ret : list)
            if (uid.equals(ret.getUid()))
                return ret;

        Logger.e(TAG, "getByUid() ERROR - uid:" + uid + " not found");
        return null;
    }

    @Override
    public void addIfNotContains(HaccpRemiseTemp haccpRemiseTemp) {
        HaccpRemiseTemp ret = getByUid(haccpRemiseTemp.getUid());
        if (ret == null)
            list.add(haccpRemiseTemp);
    }

    @Override
    public void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd) {
        HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        List<HaccpPrdUseTemperature> oldPrdUses = prdUseDb.getByIdPrd(oldPrd.getId(), HaccpPrdUseType.RET);
        HaccpPrdUseTemperature oldPrdUse = null;
        if (oldPrdUses != null && oldPrdUses.size() > 0)
            oldPrdUse = oldPrdUses.get(0);

        List<HaccpPrdUseTemperature> newPrdUses =  prdUseDb.getByIdPrd(newPrd.getId(), HaccpPrdUseType.RET);
        HaccpPrdUseTemperature newPrdUse = null;
        if (newPrdUses != null && newPrdUses.size() > 0)
            newPrdUse = newPrdUses.get(0);

        // Il n'y avait pas de produit à l'ancien index
        if (oldPrdUse == null)
            return;

        // Aucun prd use au nouvel index
        if (newPrdUse == null) {
            oldPrdUse.setIdPrd(newPrd.getId());
            oldPrdUse.setPrd(newPrd);
        }
        else {
            // Si un prd use est déjà à cet index
            List<HaccpRemiseTemp> remiseTemps = getByIdPrdUse(oldPrdUse.getId());
            for (HaccpRemiseTemp remiseTemp : remiseTemps) {
                remiseTemp.setIdPrdUse(newPrdUse.getId());
                remiseTemp.setPrdUse(newPrdUse);
                commit();
            }
        }

    }

    @Override
    public List<HaccpRemiseTemp> getList(HaccpPeriodCalendars calendars) {
        List<HaccpRemiseTemp> retList = new ArrayList<>();
        for (HaccpRemiseTemp ret : getList()) {
            if (HaccpPeriodUtils.isInPeriod(ret.getDateStart(), calendars))
                retList.add(ret);
        }

        return retList;
    }

    @Override
    protected void cacheStore() {

        // récupérer la liste
        list = sharedPrefsUtils.getList(HaccpRemiseTemp[].class, getSharedPrefKey());

        // s'il n'y a rien, on crée une liste vide
        if(list == null)list = new ArrayList<>();

        for(HaccpRemiseTemp remiseTemp : list){
            // on retire la reférence prdUse car elle sera repositionnée selon le prdUse enregistré
            remiseTemp.setPrdUse(null);
        }

    }

    @Override
    protected void storeCache() {

        // The copy is shallow and holds the same record objects. Clearing prdUse below therefore
        // also clears it on the in-memory records, and fetchPrd must run again before prdUse is
        // read.
        ArrayList<HaccpRemiseTemp> copyList = new ArrayList<>(list);

        // retirer les références prdUse
        for(HaccpRemiseTemp haccpRemiseTemp : copyList){
            haccpRemiseTemp.setPrdUse(null);
        }

        // The array sized to the list gives storeToPref the element type. Data goes under the same
        // key that cacheStore reads.
        sharedPrefsUtils.storeToPref(copyList, new HaccpRemiseTemp[list.size()], getSharedPrefKey());
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }

    @Override
    protected void doResetDataAdditionnalActions() {
        // annuler tous les alarm
        HaccpRemiseTempUtils.getInstance(mContext).resetAlarms();
    }


    /**
     * Shared-preferences key under which cacheStore reads and storeCache writes the whole list.
     */
    protected static final String SHAREDPREF_KEY = "haccp_ret";


    /**
     * Builds an HTML debug report through DebugUtils: the count of records in memory, the count of
     * new ones, then one table row per record. fetchPrd and fetchUser run first so the product and
     * user columns resolve. Missing links show "-" or "non trouvé", and comments are cut to at
     * most 10 characters.
     */
    @Override
    public String getReadableData() {

        DebugUtils dbu = DebugUtils.getInstance(mContext);

        String data = "";
        data += dbu.addTitle("Remises en temperature", 1);
        data += dbu.startUl();
        data += dbu.addHtmlLine("in memory : " + list.size());
        int newCnt = 0;
        for(HaccpRemiseTemp item : list){
            if(item.isNew())newCnt++;
        }
        data += dbu.addHtmlLine("new : " + newCnt);

        data += dbu.startTable();

        data += dbu.addTableheaders(new String[]{"id", "idPrdUse", "idPrd", "nom", "conform", "dateStart", "Tstart", "dateStop", "Tstop", "anoAction", "anoComment", "userC", "userM", "new", "deleted", "edited"});

        data += dbu.startTableBody();
        // Any exception while filling rows is logged and its message appended. The table body,
        // table and list are still closed below, so the HTML stays balanced.
        try{
            fetchPrd();

            for(HaccpRemiseTemp item : list){

                UsersUtils.getInstance(mContext).fetchUser(item);

                data += dbu.addTableLine(
                        item.getId(),
                        item.getIdPrdUse(),
                        item.getPrdUse() != null ? item.getPrdUse().getIdPrd() : "-",
                        item.getPrdUse() == null ? "non trouvé" : item.getPrdUse().getPrd() != null ? item.getPrdUse().getPrd().getNom() : "non trouvé",
                        item.getConform(),
                        item.getDateStart() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(item.getDateStart()) : "-",
                        item.getTempStart() != null ? item.getTempStart() : "-",
                        item.getDateStop() != null ? DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(item.getDateStop()) : "-",
                        item.getTempEnd() != null ? item.getTempEnd() : "-",
                        item.getAnoAction(),
                        item.getAnoComment() != null ? item.getAnoComment().substring(0, Math.min(10, item.getAnoComment().length())) : "-",
                        item.getUserC() != null ? item.getUserC().getId() : "-",
                        item.getUserM() != null ? item.getUserM().getId() : "-",
                        item.isNew(), item.isDeleted(), item.isChangedSinceLastSync() );

            }
        } catch (Exception e){
            Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
            data += e.getMessage();
        }
        data += dbu.endTableBody();
        data += dbu.endTable();
        data += dbu.endUl();



        return data;
    }

    @Override
    public Integer getDataOrder() {
        return 155;
    }
}
