/*
 * Holds one in-memory list of HaccpHdfTest entries, loaded from shared preferences under a single
 * key when the instance is built. Lookups, date filtering, creation, soft or hard deletion and
 * debug rendering all work on that list. Changes stay in memory until storeCache writes a copy
 * back. Entries keep only an equipment id: the equipment object is detached on load and before
 * each store, and fetchEquipment attaches it again from HdfEquipmentDbSharedPref when needed.
 */
package fr.pelbedex.netrestometier.haccp.hdf.db;

import android.content.Context;

import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.hdf.HaccpHdfTestUtils;
import fr.pelbedex.netrestometier.haccp.hdf.HaccpHdfUtils;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HdfDbSharedPref extends DbDataProviderBase implements HdfDb, DbDataProvider {

    /**
     * Preference key under which the serialized entries are both read and written.
     */
    protected static final String SHAREDPREF_KEY = "hdf_entries";
    /**
     * Built on the first getInstance call and reused afterwards, so it keeps the context it was
     * first built with.
     */
    private static HdfDbSharedPref mInstance;
    /**
     * Working list handed out as-is by getList, so callers that edit the returned list edit the
     * store itself.
     */
    List<HaccpHdfTest> list;

    /**
     * initSharedPrefsUtils must run before cacheStore, because cacheStore reads through
     * sharedPrefsUtils.
     */
    public HdfDbSharedPref(Context context) {
        super(context);
        TAG = HdfDbSharedPref.class.getSimpleName();
        initSharedPrefsUtils();
        cacheStore();
    }


    /**
     * Once the instance exists, the context argument of later calls is ignored.
     */
    public static HdfDbSharedPref getInstance(Context context) {
        if (mInstance == null) mInstance = new HdfDbSharedPref(context);
        return mInstance;
    }


    @Override
    public HaccpHdfTest getById(Long id) {
        HaccpHdfTest entry;
        for (Iterator<HaccpHdfTest> iterator = list.iterator(); iterator.hasNext(); ) {
            entry = iterator.next();
            if (entry.getId().equals(id)) {
                return entry;
            }
        }
        Logger.e(TAG, "getById() ERROR - id:" + id + " not found");
        return null;
    }


    @Override
    public void fetchEquipment() {
        HdfEquipmentDb dbEquipements = HdfEquipmentDbSharedPref.getInstance(mContext);
        Long idEquipment;
        HaccpHdfEquipement equipment;

        for (HaccpHdfTest entry : this.list) {
            if(entry.getEquipment() == null) {
                idEquipment = entry.getIdEquipment();
                equipment = dbEquipements.getById(idEquipment);
                if (equipment == null) {
                    EventLogUtils.getInstance(mContext).appendLog(EventLogType.FETCH_PRDUSE_NOT_FOUND, "prdUseTemperature:"+idEquipment+", prdCuisson:"+entry.getId(), true);
                }
                entry.setEquipment(equipment);
            }
        }

    }


    @Override
    public List<HaccpHdfTest> getList() {
        return list;
    }

    @Override
    public void setList(List<HaccpHdfTest> newList) {
        list = newList;
    }

    @Override
    public void add(HaccpHdfTest test) {
        // Any id already set on the test is overwritten with a time-based one. The entry is stored
        // only when storeCache next runs.
        test.setId( DateUtils.getUniqueCurrentTimeMS() );
        list.add(test);
    }

    @Override
    public List<HaccpHdfTest> getList(Date date) {
        // The window covers the given date, from the start of that day up to, but not including,
        // the start of the next day.
        List<HaccpHdfTest> allEntries = getList();
        List<HaccpHdfTest> entries = new ArrayList<>();
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        // For a date at 14:30, dateStart is 00:00 that day. An entry at 23:59 the same day passes
        // both checks below.
        Calendar dateStart = DateUtils.getStartDayCal(dateCalendar);

        // Adding a calendar day, rather than 24 hours of milliseconds, keeps the upper bound at
        // the start of the next calendar day even when the day is not 24 hours long.
        dateCalendar.add(Calendar.DAY_OF_MONTH, 1);
        Calendar dateFinStart = DateUtils.getStartDayCal(dateCalendar);

        for (HaccpHdfTest entry : allEntries) {
            // An entry dated exactly at midnight that day is kept, one dated at midnight the next
            // day is dropped. A null date throws.
            if (entry.getDate().before(dateStart.getTime())) continue;
            if (!entry.getDate().before(dateFinStart.getTime())) continue;
            entries.add(entry);
        }
        return entries;
    }

    @Override
    public HaccpHdfTest getNew(Long idEquipment) {
        HaccpHdfTest test = new HaccpHdfTest();

        test.setIdEquipment(idEquipment);
        test.setNew(true);
        test.setDeleted(false);
        test.setChangedSinceLastSync(false);
        test.setFilter(false);
        test.setReplacement(false);

        return test;
    }



    @Override
    public boolean delete(long id, Boolean hardDelete) {
        HaccpHdfTest entry;
        List<HaccpHdfTest> localList = getList();
        // A null hardDelete counts as false.
        hardDelete = (hardDelete == null) ? false: hardDelete ;

        for (Iterator<HaccpHdfTest> iterator = localList.iterator(); iterator.hasNext(); ) {
            entry = iterator.next();
            if (entry.getId().equals(id)) {
                // An entry still flagged new is removed outright, along with its photo file.
                // Otherwise, unless hardDelete is set, the entry stays in the list flagged deleted
                // and changed, so the deletion can go out on the next sync.
                if (entry.isNew() || hardDelete) {
                    if(HaccpHdfUtils.hasPhoto(entry)){
                        entry.getPhoto().getPhoto().getFile().delete();
                    }
                    localList.remove(entry);
                }else{
                    entry.setDeleted(true);
                    entry.setChangedSinceLastSync(true);
                    entry.setIsDataSync(false);
                }
                // Returning straight after the removal means the iterator is never advanced over
                // the changed list. The method returns false only when no entry has this id.
                return true;
            }
        }

        return false;
    }


    @Override
    public void deleteAll() {
        // Photo files of every entry are deleted before the list is replaced.
        for (HaccpHdfTest test: getList()) {
            deletePhoto(test);
        }
        // A fresh list is installed, so any list reference a caller got earlier from getList still
        // holds the old entries.
        setList(new ArrayList<>());
    }

    @Override
    public void deleteTestIfExists(HaccpHdfTest test) {
        List<HaccpHdfTest> list = getList();
        for (HaccpHdfTest entry: list) {
            if (HaccpHdfTestUtils.isSameTest(entry, test)){
                deletePhoto(entry);
                list.remove(entry);
                // The break is required: continuing the for-each after list.remove would throw
                // ConcurrentModificationException on the next step.
                break;
            }
        }
    }

    @Override
    public void reset() {
        // Resetting does exactly what deleteAll does.
        deleteAll();
    }


    @Override
    protected void doResetDataAdditionnalActions() {}



    /**
     * The photo reference is cleared whenever it is set, even if the file is already gone from
     * disk.
     */
    public void deletePhoto(HaccpHdfTest test) {
        if (test.getPhoto() != null) {
            if(CameraUtils.existsFile(test.getPhoto())) {
                test.getPhoto().getPhoto().getFile().delete();
            }
            test.setPhoto(null);
        }
    }






    // **********************************************
    // Shared Pref ( stockage )
    // **********************************************

    @Override
    protected void cacheStore() {
        // array de travail, en mémoire
        list = sharedPrefsUtils.getList(HaccpHdfTest[].class, SHAREDPREF_KEY);
        // A missing stored value becomes an empty list, so the other methods never see null.
        if (list == null) list = new ArrayList<>();
        // pour la gestion des liaison internes lors du prochain storeCache(), on détache les équipements dans cette liste
        for (HaccpHdfTest test: list) { test.setEquipment(null); }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void storeCache() {
        // The copy is shallow and shares the entry objects, so the loop below also detaches
        // equipment from the in-memory entries. fetchEquipment must run again after a store before
        // equipment is read.
        ArrayList localList = new ArrayList(list);
        for (HaccpHdfTest test: (ArrayList<HaccpHdfTest>)localList) { test.setEquipment(null); }
        // The array, sized to the list, only supplies the element type for serialization.
        sharedPrefsUtils.storeToPref(localList, new HaccpHdfTest[list.size()], SHAREDPREF_KEY);
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }


    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }



    // **********************************************
    // Debug / readableData
    // **********************************************

    @Override
    public String getReadableData() {
        // Builds an HTML debug view through DebugUtils: a count of in-memory and new entries, then
        // one table row per entry.
        String data = "";
        DebugUtils debug = DebugUtils.getInstance(mContext);
        data += debug.addLine(getReadableDataTitleHtml(), 1);
        data += debug.startUl();
            data += debug.addTitle("Data", 2);
            data += debug.addHtmlLine("in memory : " + list.size());
            // Counts entries flagged new, meaning not yet synced.
            int nbNew = 0; for (HaccpHdfTest test: list) {if (test.isNew()) nbNew ++;}
            data += debug.addHtmlLine("new : " + nbNew);
            data += debug.startTable();
                data += debug.addTableheaders(new String[]{"id","idEq", "Eq", "date", "numValue",  "nodata", "replace", "filter", "userC", "userM", "new", "deleted", "edited" });
                data += debug.startTableBody();
                // Any exception is caught and its message appended, so the table body and list
                // tags below are still closed.
                try {
                    // Attaches equipment to the in-memory entries as a side effect, so the Eq
                    // column can show names.
                    fetchEquipment();
                    for (HaccpHdfTest test: list) {
                        // fetch et pas de sauvegarde sur le bean (donc en base)
                        UsersUtils.getInstance(mContext).fetchUser(test);

                        data += debug.addTableLine(new Object[]{
                                test.getId(),
                                test.getIdEquipment(),
                                ((test.getEquipment() != null)?test.getEquipment().getName(): "?"),
                                ((test.getDate() != null)?DateUtils.getFormatter("dd/MM/yyyy HH:mm:ss").format(test.getDate()):"-"),
                                test.getNumValue(),
                                test.getNotUsed(),
                                test.getReplacement(),
                                test.getFilter(),
                                (test.getUserC() != null) ? test.getUserC().getId() + "/" + test.getUserC().getType() : "-",
                                (test.getUserM() != null) ? test.getUserM().getId() + "/" + test.getUserM().getType() : "-",
                                test.isNew(),
                                test.isDeleted(),
                                test.isChangedSinceLastSync()
                        });
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
                    data += e.getMessage();
                }
                data += debug.endTableBody();
            data += debug.endTable();

        data += debug.endUl();
        return data;
    }

    @Override
    public String getReadableDataTitle() {
        return "Huile de friture - entries";
    }

    /**
     * The equipment store returns 3000 for the same ordering.
     */
    @Override
    public Integer getDataOrder() {
        // servira à ordonner l'affichage dans la vue readable data dans le menu test
        return 3500;
    }


}
