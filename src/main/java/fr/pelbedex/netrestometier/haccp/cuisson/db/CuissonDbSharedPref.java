/*
 * Keeps all cooking entries in one in-memory list, read from shared preferences under a single key
 * and written back by storeCache. Queries scan that list and return new lists holding the same
 * entry objects, while add, delete, deleteUploaded and setList change the working list itself. On
 * disk an entry points to its product use (HaccpPrdUseTemperature) only through idPrdUse. fetchPrd
 * resolves those links through the product-use store, and both loading and storing clear them.
 * Deleting either drops an entry and cancels its alarm, or flags it deleted and changed so a later
 * sync can carry the deletion.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.CuissonUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonMethod;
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

public class CuissonDbSharedPref extends DbDataProviderBase implements CuissonDb, DbDataProvider
{
    /**
     * Shared-preferences key under which the whole entry list is stored as one value.
     */
    protected static final String SHAREDPREF_KEY = "prd_cuisson";
    /**
     * Working list that every query and mutation uses; cacheStore replaces a missing stored value
     * with an empty list.
     */
    List<CuissonEntry> list;
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static CuissonDb mInstance;


    public CuissonDbSharedPref(Context context)
    {
        super(context);
        TAG = CuissonDbSharedPref.class.getSimpleName();
        // sharedPrefsUtils must be set before cacheStore reads the stored list through it.
        initSharedPrefsUtils();
        cacheStore();
    }

    /**
     * Later calls return the same instance whatever Context they pass; only the first caller's
     * Context is kept.
     */
    public static CuissonDb getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new CuissonDbSharedPref(context);
        }
        return mInstance;
    }

    /**
     * Builds an entry that is not yet in the list, so the caller must still add it. The id comes
     * from DateUtils.getUniqueCurrentTimeMS and the uid is its decimal text, so an id of 42 gets
     * uid "42". isNew set to true makes delete and deleteByIdPrd remove the entry outright instead
     * of flagging it.
     */
    @Override
    public CuissonEntry getNew()
    {
        CuissonEntry item = new CuissonEntry();
        item.setId( DateUtils.getUniqueCurrentTimeMS() );
        item.setUid(""+item.getId());
        item.setNew(true);
        item.setDeleted(false);
        item.setChangedSinceLastSync(false);
        return item;
    }

    /**
     * Linear scan that returns the first entry with an equal id, or logs an error and returns
     * null. Every stored entry needs a non-null id, because equals is called on it.
     */
    @Override
    public CuissonEntry getById(Long id) {
        for (CuissonEntry entry : list) {
            if (entry.getId().equals(id))
            {
                return entry;
            }
        }
        Logger.e(TAG, "getById() ERROR - id:"+id+" not found");
        return null;
    }

    /**
     * Linear scan by uid that skips entries with a null uid. A miss is logged as an error, so each
     * addIfNotContains call for a new uid also logs one.
     */
    @Override
    public CuissonEntry getByUid(String uid) {
        for (CuissonEntry entry : list) {
            if (entry.getUid()!=null && entry.getUid().equals(uid))
            {
                return entry;
            }
        }
        Logger.e(TAG, "getByUid() ERROR - uid:"+uid+" not found");
        return null;
    }

    /**
     * Deduplicates by uid only: the entry is appended when no stored entry has the same uid, so
     * two entries with equal ids but different uids are both kept.
     */
    @Override
    public void addIfNotContains(CuissonEntry cuissonEntry) {
        if (getByUid( cuissonEntry.getUid() ) == null)
        {
            list.add( cuissonEntry );
        }
    }

    /**
     * Moves cooking history from oldPrd to newPrd using only the first CUISSON product use found
     * for each. If oldPrd has none, nothing changes. If newPrd has none, the old product use
     * itself is pointed at newPrd, so existing entries keep their idPrdUse. Otherwise every entry
     * whose idPrdUse is the old use's id is relinked to the new use.
     */
    @Override
    public void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd)
    {
        HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance( mContext );
        List<HaccpPrdUseTemperature> oldPrdUseTemperatures = prdUseDb.getByIdPrd(oldPrd.getId(), HaccpPrdUseType.CUISSON);
        HaccpPrdUseTemperature oldPrdUseTemperature = null;
        if (oldPrdUseTemperatures != null && oldPrdUseTemperatures.size() > 0) {
            oldPrdUseTemperature = oldPrdUseTemperatures.get(0);
        }
        List<HaccpPrdUseTemperature> newPrdUseTemperatures = prdUseDb.getByIdPrd(newPrd.getId(), HaccpPrdUseType.CUISSON);
        HaccpPrdUseTemperature newPrdUseTemperature = null;
        if (newPrdUseTemperatures != null && newPrdUseTemperatures.size() > 0) {
            newPrdUseTemperature = newPrdUseTemperatures.get(0);
        }

        if (oldPrdUseTemperature == null) {
            // Anormal case
            return;
        }
        if (newPrdUseTemperature == null)
        {
            oldPrdUseTemperature.setIdPrd( newPrd.getId() );
            oldPrdUseTemperature.setPrd( newPrd );
        }
        else {
            List<CuissonEntry> entries = getByIdPrdUse( oldPrdUseTemperature.getId() );
            for (CuissonEntry entry : entries)
            {
                entry.setIdPrdUse( newPrdUseTemperature.getId() );
                entry.setPrdUse( newPrdUseTemperature );
                // commit runs once for each relinked entry; when no entry matches it does not run
                // at all.
                commit();
            }
        }
    }

    /**
     * Keeps the entries whose dateStart HaccpPeriodUtils.isInPeriod places inside the period.
     */
    @Override
    public List<CuissonEntry> getList(HaccpPeriodCalendars period)
    {
        List<CuissonEntry> itemList = getList();
        List<CuissonEntry> entryListFiltered = new ArrayList<>();

        for(CuissonEntry cuissonEntry : itemList)
        {
            // Ajout des cuissons ayant lieu durant la période
            if ( HaccpPeriodUtils.isInPeriod( cuissonEntry.getDateStart(), period) )
            {
                entryListFiltered.add( cuissonEntry );
            }
        }

        return entryListFiltered;
    }

    /**
     * Asks the product-use store to resolve its own products first, so that
     * entry.getPrdUse().getPrd() is usable afterwards. Entries that are already linked are
     * skipped. When a product use is not found, the miss is written to the event log and the link
     * stays null, so the next call looks it up again.
     */
    @Override
    public void fetchPrd() {
        HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance( mContext );
        prdUseDb.fetchPrd();
        for (CuissonEntry item : list) {
            if (item.getPrdUse() == null) {
                Long idPrdUseTemperature = item.getIdPrdUse();
                HaccpPrdUseTemperature prdUseTemperature = prdUseDb.getById(idPrdUseTemperature );
                if (prdUseTemperature == null) {
                    EventLogUtils.getInstance( mContext ).appendLog(EventLogType.FETCH_PRDUSE_NOT_FOUND, "prdUseTemperature:"+ idPrdUseTemperature +", prdCuisson:" + item.getId(), true);
                }
                item.setPrdUse( prdUseTemperature );
            }
        }
    }

    /**
     * Returns the working list itself, not a copy, so callers that add to it or remove from it
     * change the store.
     */
    @Override
    public List<CuissonEntry> getList() {
        return list;
    }

    /**
     * Raw List parameter: whatever is passed becomes the working list, with no element check.
     */
    @Override
    public void setList(List list) {
        this.list = list;
    }

    /**
     * Appends without any uid check; addIfNotContains is the variant that deduplicates.
     */
    @Override
    public void add(CuissonEntry item) {
        list.add(item);
    }

    /**
     * Keeps entries whose creation date dateC is at or after date. before() is strict, so an entry
     * created exactly at date is kept. Every entry needs a non-null dateC.
     */
    @Override
    public List<CuissonEntry> getList(Date date) {
        List<CuissonEntry> l = getList();
        List<CuissonEntry> newList = new ArrayList<>();
        for (CuissonEntry item : l)
        {
            if ( item.getDateC().before(date) )
            {

            }
            else
            {
                newList.add(item);
            }
        }
        return newList;
    }

    /**
     * An entry is kept if its process is running, whatever its dates. Otherwise it is kept if it
     * stopped after minDate, or else if it was modified after minDate. maxDate is never read. A
     * non-running entry must have dateStop set, since after() is called on it.
     */
    @Override
    public List<CuissonEntry> getListToDisplay(Date minDate, Date maxDate) {
        List<CuissonEntry> l = getList();
        List<CuissonEntry> newList = new ArrayList<>();
        for (CuissonEntry item : l)
        {
            if ( TemperatureChangeProcessUtils.isRunning( item ) )
            {
                newList.add(item);
            }
            else if( item.getDateStop().after(minDate) ) {
                newList.add(item);
            }
            else if( item.getDateM().after(minDate) ) {
                newList.add(item);
            }
        }
        return newList;
    }

    /**
     * Drops an entry only when its creation, stop and modification dates are all strictly before
     * minDate. An entry with no dateStop is therefore always kept, however old it is.
     */
    @Override
    public List<CuissonEntry> getListToDisplay(Date minDate) {
        List<CuissonEntry> l = getList();
        List<CuissonEntry> newList = new ArrayList<>();
        for (CuissonEntry item : l)
        {
            boolean started = TemperatureChangeProcessUtils.isStarted( item );
            if (item.getDateC().before( minDate ) && item.getDateStop() != null && item.getDateStop().before( minDate)&& item.getDateM().before( minDate) )
            {

            }
            else
            {
                newList.add(item);
            }
        }
        return newList;
    }

    /**
     * Returns the entries that started on the same calendar day as date, as judged by
     * DateUtils.isSameDay, and that have a stop date.
     */
    @Override
    public List<CuissonEntry> getListEnded(Date date)
    {
        List<CuissonEntry> l = getList();
        List<CuissonEntry> newList = new ArrayList<>();
        for (CuissonEntry item : l)
        {
            if ( !DateUtils.isSameDay( item.getDateStart(), date )  )
            {
                // ce n'est pas ce jour
            }
            else if (item.getDateStop() == null)
            {
                // pas terminé
            }
            else
            {
                newList.add(item);
            }
        }
        return newList;
    }

    /**
     * Finds the entry by id. Entries never synced (isNew) or deleted definitively are removed and
     * their alarm is cancelled. The others stay in the list, flagged deleted and changed, so the
     * deletion can be synced. Returns false when no entry has that id.
     */
    @Override
    public boolean delete(long id, Boolean definitive)
    {
        if (definitive == null)
        {
            definitive = false;
        }
        for(CuissonEntry item : list )
        {
            if ( item.getId().equals(id) )
            {
                boolean deleteOnServer;
                if ( item.isNew() || definitive )
                {
                    deleteOnServer = false;
                }
                else
                {
                    deleteOnServer = true;
                }
                if (deleteOnServer) {
                    item.setDeleted(true);
                    item.setChangedSinceLastSync(true);
                } else {
                    // supprime
                    AlarmUtils.getInstance( mContext ).cancelAlarm(item);
                    // Removing inside the for-each is safe here only because the method returns
                    // straight after, so iteration never resumes on the changed list.
                    list.remove(item);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * The cutoff is midnight at the start of the day three days back. For example, a run on day 10
     * of a month sets the cutoff to 00:00 on day 7, so synced, unchanged entries created on day 6
     * or earlier are dropped. The list is only replaced in memory.
     */
    @Override
    public void deleteUploaded()
    {
        Calendar threeDaysBeforeCal = Calendar.getInstance();
        threeDaysBeforeCal.add(Calendar.DAY_OF_MONTH, -(3)); // 4 with today
        Calendar dayCal = DateUtils.getStartDayCal( threeDaysBeforeCal );
        Date cutoffDate = dayCal.getTime();

        List<CuissonEntry> filteredList = new ArrayList<>();
        // Entries that are synced, unchanged and older than the cutoff are left out of
        // filteredList, which then replaces list.
        for (CuissonEntry item : list) {
            if ( ! item.isNew() && ! item.isChangedSinceLastSync() &&  item.getDateC().before(cutoffDate))
            {
                // on supprime l'objet car il a été uploadé
            }
            else
            {
                filteredList.add(item);
            }
        }
        list = filteredList;
    }

    /**
     * Becomes false at the first entry that is new, changed since the last sync, or flagged
     * deleted. An empty list counts as fully synced.
     */
    @Override
    public boolean isAllDataSync()
    {
        boolean isAllSync = true;
        List<CuissonEntry> entries = getList();
        for (CuissonEntry item : entries)
        {
            if (item.isNew() || item.isChangedSinceLastSync() || item.isDeleted())
            {
                isAllSync = false;
                break;
            }
        }
        return isAllSync;
    }

    /**
     * Applies the same new-or-definitive rule as delete to every entry whose resolved product has
     * id idPrd, cancelling the alarms of removed entries, and then swaps in the rebuilt list.
     * fetchPrd must run first, because matching goes through prdUse.prd and loading or storing
     * clears those links. Entries whose product use cannot be resolved are kept. idPrd must not be
     * null.
     */
    @Override
    public void deleteByIdPrd(Long idPrd, boolean definitive) {
        List<CuissonEntry> entries = getList();
        List<CuissonEntry> newList = new ArrayList<>();
        fetchPrd();
        for (CuissonEntry entry : entries) {
            if ( entry.getPrdUse()!=null && entry.getPrdUse().getPrd()!=null && idPrd.equals( entry.getPrdUse().getPrd().getId() ) ) {
                boolean deleteOnServer;
                if ( entry.isNew() || definitive )
                {
                    deleteOnServer =false;
                }
                else
                {
                    deleteOnServer =true;
                }
                if (deleteOnServer) {
                    entry.setDeleted(true);
                    entry.setChangedSinceLastSync(true);
                    newList.add(entry);
                } else {
                    AlarmUtils.getInstance( mContext ).cancelAlarm(entry);
                }
            }
            else
            {
                newList.add(entry);
            }
        }
        setList(newList);
    }

    /**
     * idPrdUse must not be null, since equals is called on it. Entries with a null idPrdUse never
     * match.
     */
    @Override
    public List<CuissonEntry> getByIdPrdUse(Long idPrdUse) {
        List<CuissonEntry> newList = new ArrayList<>();
        for (CuissonEntry item : list) {
            if ( idPrdUse.equals( item.getIdPrdUse() ) ) {
                newList.add(item);
            }
        }
        return newList;
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }

    /**
     * Clears every product-use link after loading, so that fetchPrd, which only fills null links,
     * resolves each entry again from idPrdUse.
     */
    @Override
    protected void cacheStore()
    {
        list = sharedPrefsUtils.getList(CuissonEntry[].class, SHAREDPREF_KEY);

        if (list==null)
        {
            list = new ArrayList<>();
        }

        for (CuissonEntry entry : list )
        {
            entry.setPrdUse( null );
        }

    }

    /**
     * The copy is shallow, so setPrdUse(null) runs on the same entry objects the working list
     * holds. After a store, every in-memory entry has lost its product-use link until fetchPrd
     * runs again.
     */
    @Override
    public void storeCache() {
        ArrayList<CuissonEntry> newList = new ArrayList<>(list);
        for (CuissonEntry entry : newList )
        {
            // Ecrasement des références aux objets
            entry.setPrdUse( null );
        }
        sharedPrefsUtils.storeToPref(newList, new CuissonEntry[list.size()], SHAREDPREF_KEY);
    }


    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance( mContext );
    }

    /**
     * After a data reset, alarm handling is passed to CuissonUtils.resetAlarms.
     */
    @Override
    protected void doResetDataAdditionnalActions()
    {
        CuissonUtils.getInstance( mContext ).resetAlarms();
    }

    @Override
    public Integer getDataOrder() {
        return 160;
    }

    /**
     * Builds a debug HTML page with the configured cooking methods, the in-memory and new counts,
     * and one row per entry. Missing values print as "?" or "-". An exception while building the
     * rows is logged and its message is appended to the HTML, so the page still closes its tags.
     */
    @Override
    public String getReadableData() {
        DebugUtils debugUtils = DebugUtils.getInstance( mContext );
        String html = "";

        html+= debugUtils.addLine( getReadableDataTitleHtml(), 1);

        html+= debugUtils.startUl();

        //// PARAMS ////
        html+= debugUtils.addTitle("Methods", 2);
        List<CuissonMethod> methods = HaccpConfigDbSharedPref.getInstance( mContext ).getConfig().getPrdCuissonMethodList();
        html+= debugUtils.startTable();
        html+= debugUtils.addTableheaders(new String[]{"id", "nom", "disabled", "order"});
        html+= debugUtils.startTableBody();
        for (CuissonMethod item : methods)
        {
            html+= debugUtils.addTableLine(new Object[]{item.getId(), item.getNom(), item.getDisabled(), item.getOrder()});
        }
        html+= debugUtils.endTableBody();
        html+= debugUtils.endTable();

        //// DATA ////
        html+= debugUtils.addTitle("Data", 2);
        html+= debugUtils.addHtmlLine( "in memory : "+list.size() );

        int nbNew = 0;
        for (CuissonEntry item : list) {
            if ( item.isNew() ) {
                ++nbNew;
            }
        }
        html+= debugUtils.addHtmlLine( "new : "+nbNew );

        html+= debugUtils.startTable();
        html+= debugUtils.addTableheaders(new String[]{"id", "idPrdUse", "idPrd", "nom", "method", "manual", "dateStart", "Tstart", "dateStop", "Tstop", "userC", "userM", "new", "deleted", "edited"});
        html+= debugUtils.startTableBody();
        try {

            // Links product uses on the live entries, and they stay linked after the page is
            // built; fetchUser likewise fills each entry's users before its row is written.
            fetchPrd();

            for (CuissonEntry item : list)
            {
                UsersUtils.getInstance( mContext ).fetchUser( item );
                html+= debugUtils.addTableLine(new Object[]{
                        item.getId(), item.getIdPrdUse(),
                        item.getPrdUse()!=null ? item.getPrdUse().getIdPrd() : "?",
                        item.getPrdUse()!=null && item.getPrdUse().getPrd()!=null ? item.getPrdUse().getPrd().getNom() : "?",
                        item.getMethod(),
                        item.isManualEntry()!=null ? item.isManualEntry() : "-",
                        item.getDateStart()!=null ? DateUtils.getFormatter( "dd/MM/yyyy HH:mm:ss" ).format( item.getDateStart() ) : "-",
                        item.getTempStart()!=null ? item.getTempStart() : "-",
                        item.getDateStop() != null ? DateUtils.getFormatter( "dd/MM/yyyy HH:mm:ss" ).format( item.getDateStop() ) : "-",
                        item.getTempEnd() != null? item.getTempEnd() : "-",
                        item.getUserC() !=null ? item.getUserC().getId() +"/"+ item.getUserC().getType() : "-",
                        item.getUserM() !=null ? item.getUserM().getId() +"/"+ item.getUserM().getType() : "-",
                        item.isNew(), item.isDeleted(), item.isChangedSinceLastSync()
                });
            }
        }
        catch (Exception e)
        {
            Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
            html+= e.getMessage();
        }
        html+= debugUtils.endTableBody();
        html+= debugUtils.endTable();

        html+= debugUtils.endUl();
        return html;
    }

    @Override
    public String getReadableDataTitle() {
        return "Cuissons de produits";
    }

}
