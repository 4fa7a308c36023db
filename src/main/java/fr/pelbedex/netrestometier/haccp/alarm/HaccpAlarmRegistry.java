/*
 * Keeps a persisted list of HACCP alarms and a fixed table of per-context action providers, shared
 * app-wide through one lazily created instance. The constructor loads the stored alarms from
 * shared preferences and then builds the provider table. Registering or unregistering an alarm
 * edits the in-memory list and calls commit() from the base class each time. updateAlarms fans out
 * to every provider, and getReadableData renders the current list as an HTML debug table.
 */
package fr.pelbedex.netrestometier.haccp.alarm;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.CuissonAlarmActionProvider;
import fr.pelbedex.netrestometier.haccp.equipementfroid.alarm.RdtEqFroidlAlarmActionProvider;
import fr.pelbedex.netrestometier.haccp.newret.RemiseTempAlarmActionProvider;
import fr.pelbedex.netrestometier.haccp.prdcooling.CoolingAlarmActionProvider;
import fr.pelbedex.netrestometier.haccp.surgelation.views.SurgelAlarmActionProvider;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaccpAlarmRegistry extends DbDataProviderBase implements DbDataProvider {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HaccpAlarmRegistry mInstance = null;

    protected static final String SHAREDPREF_KEY = "alarms";

    /**
     * Never null once cacheStore has run, so every loop over it can skip a null check.
     */
    List<HaccpAlarm> listAlarm;
    /**
     * Holds one provider per context name; filled once in init and never changed afterwards.
     */
    Map<HaccpAlarmContextName, HaccpAlarmActionProvider> mapActionProvider;

    public HaccpAlarmRegistry(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        TAG = HaccpAlarmRegistry.class.getSimpleName();

        init();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored because
     * the cached instance is returned as is.
     */
    public static HaccpAlarmRegistry getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HaccpAlarmRegistry(context);
        }
        return mInstance;
    }

    /**
     * The alarms are loaded before the providers are created, so the list is ready before any
     * provider is put in the table.
     */
    private void init() {
        cacheStore();

        mapActionProvider = new HashMap<>();
        mapActionProvider.put(HaccpAlarmContextName.RDT_EQ_FROID, new RdtEqFroidlAlarmActionProvider());
        mapActionProvider.put(HaccpAlarmContextName.CUISSON, new CuissonAlarmActionProvider());
        mapActionProvider.put(HaccpAlarmContextName.SURGEL, new SurgelAlarmActionProvider());
        mapActionProvider.put(HaccpAlarmContextName.COOLING, new CoolingAlarmActionProvider());
        mapActionProvider.put(HaccpAlarmContextName.RET, new RemiseTempAlarmActionProvider());
    }

    /**
     * Linear scan that returns the first alarm whose boxed id equals the given int, or null when
     * none matches.
     */
    public HaccpAlarm findByAlarmId(int alarmId) {
        Logger.d(TAG, "searching for alarm id : " + alarmId);
        for (HaccpAlarm alarm : listAlarm) {
            Logger.d(TAG, "testing existing alarmId:" + alarm.getAlarmId() + " rdm:" + alarm.getRelatedObjectUid());
            if (alarm.alarmId.equals(alarmId)) return alarm;
        }
        return null;
    }

    /**
     * Replaces by id: an alarm with the same id is removed first, so the list holds at most one
     * alarm per id. That removal commits on its own, so a replacement commits twice.
     */
    public void registerAlarm(HaccpAlarm alarm) {
        HaccpAlarm existingAlarm = findByAlarmId(alarm.getAlarmId());
        if (existingAlarm != null) {
            // already exists, remove before
            unregisterAlarm(existingAlarm);
        }
        listAlarm.add(alarm);
        // The event log records the list size after the add, for example "current count : 3" when
        // two alarms were already held.
        EventLogUtils.getInstance(mContext).appendLog(EventLogType.ALARM_REGISTRY_NEW_REGISTERED, "current count : " + listAlarm.size());
        commit();
    }

    public void unregisterAlarm(HaccpAlarm alarm) {
        listAlarm.remove(alarm);
        commit();
    }

    /**
     * Returns null for any context name that init did not map.
     */
    public HaccpAlarmActionProvider getActionProvider(HaccpAlarmContextName name) {
        return mapActionProvider.get(name);
    }

    @Override
    protected void cacheStore() {
        // The list is read back through the array type HaccpAlarm[], and a missing key is turned
        // into an empty list on the next line.
        listAlarm = sharedPrefsUtils.getList(HaccpAlarm[].class, SHAREDPREF_KEY);

        if (listAlarm == null) listAlarm = new ArrayList<>();
    }

    @Override
    public void storeCache() {
        // The array sized to the list gives the preferences helper the element type to write under
        // the same key that cacheStore reads.
        sharedPrefsUtils.storeToPref(listAlarm, new HaccpAlarm[listAlarm.size()], SHAREDPREF_KEY);
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    protected void doResetDataAdditionnalActions() {
        // The loop walks a copy because unregisterAlarm removes from the live list, and removing
        // while iterating that same list would fail.
        for (HaccpAlarm ha : new ArrayList<>(listAlarm)) {
            HaccpAlarmRegistry.getInstance(mContext).unregisterAlarm(ha);
        }
        listAlarm = new ArrayList<>();
        commit();
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }

    public void updateAlarms() {
        // Each provider refreshes its own alarms; the order follows HashMap iteration and is not
        // fixed.
        for (HaccpAlarmActionProvider aap : mapActionProvider.values()) {
            aap.updateAlarms();
        }
    }

    @Override
    public String getReadableData() {
        DebugUtils debugUtils = DebugUtils.getInstance(mContext);
        String res = "";
        res += debugUtils.addLine(getReadableDataTitleHtml(), 1);
        res += debugUtils.addHtmlLine("in memory : " + listAlarm.size());
        res += debugUtils.startTable();
        String columnTitles[] = {
                "alarmId", "Context", "relatedObjId"
        };

        res += debugUtils.addTableheaders(columnTitles);
        res += debugUtils.startTableBody();
        // If reading a row fails, the exception message is appended in its place, so the body and
        // table are still closed below.
        try {
            for (HaccpAlarm a : listAlarm) {
                Object data[] = {
                        a.alarmId,
                        a.contextName,
                        a.getRelatedObjectUid()
                };
                res += debugUtils.addTableLine(data);
            }
        } catch (Exception e) {
            Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
            res += e.getMessage();
        }

        res += debugUtils.endTableBody();
        res += debugUtils.endTable();
        return res;
    }

    @Override
    public Integer getDataOrder() {
        return 10;
    }

    @Override
    public String getReadableDataTitle() {
        return "Alarms registry";
    }


}
