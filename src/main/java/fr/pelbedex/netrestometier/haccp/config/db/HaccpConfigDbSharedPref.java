/*
 * Loads the HACCP configuration from shared preferences under one JSON key when the object is
 * built. If nothing is stored or reading fails, it falls back to a fresh default object. The
 * loaded object's raw JSON is then parsed again through an adapter to give the working config, and
 * the same JSON goes to the module registry so it can import preferences. setConf replaces the
 * held object and calls commit, and storeCache writes the held object back under the same key.
 * getReadableData renders the current config as an HTML debug page.
 */
package fr.pelbedex.netrestometier.haccp.config.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfigNetrestoAdapter;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleRegistry;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HaccpConfigDbSharedPref extends DbDataProviderBase implements HaccpConfigDb, DbDataProvider {
    public static final String TAG = "HaccpConfigDbSharedPref";
    protected static final String SHAREDPREF_KEY = "haccp_config_json";
    private HaccpConfig config;
    private static HaccpConfigDbSharedPref mInstance;


    /**
     * sharedPrefsUtils must be assigned before cacheStore reads through it, so these two calls
     * cannot be swapped.
     */
    public HaccpConfigDbSharedPref(Context mContext) {
        super(mContext);
        initSharedPrefsUtils();
        cacheStore();
    }

    /**
     * Created lazily on the first call and kept; later calls return the same instance whatever
     * context they pass.
     */
    public static HaccpConfigDbSharedPref getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HaccpConfigDbSharedPref(context);
        }
        return mInstance;
    }

    @Override
    public HaccpConfig getConfig() {
        return config;
    }


    @Override
    public void setConf(HaccpConfig config) {
        this.config = config;
        commit();
    }

    @Override
    protected void cacheStore() {

        try {
            // If reading throws, config keeps its previous value, which on the first load is still
            // null and so is replaced by the default below.
            config = sharedPrefsUtils.getObject(HaccpConfig.class, SHAREDPREF_KEY);
        } catch (Exception e) {
            Logger.e(TAG, "unable to load conf from stored data", e);
        }
        // si nothing stored ore can't deserialize => default conf
        if (config == null) {
            config = new HaccpConfig();
        }

        // handle configuration
        try {

            HaccpModuleRegistry modRegistry = HaccpModuleRegistry.getInstance(mContext);
            String json = config.getRawData();
            // With no raw data, an empty JSON object is parsed, so the adapter builds its config
            // from empty input.
            if (json == null) {
                json = "{}";
            }
            JSONObject jsonObject = new JSONObject(json);
            // If the adapter or the JSON parsing throws, config stays the object loaded or
            // defaulted above and importPrefs is skipped, because both calls sit in the same try
            // block.
            config = HaccpConfigNetrestoAdapter.fromJson(jsonObject);
            // import prefs if is
            modRegistry.importPrefs(jsonObject);
        } catch (Exception e) {
            Logger.e(TAG, "unable to handle module list form stored config", e);
        }

    }

    @Override
    public void storeCache() {

        // Writes the whole held config object under SHAREDPREF_KEY, the same key cacheStore reads.
        sharedPrefsUtils.storeToPref(config, HaccpConfig.class, SHAREDPREF_KEY);
    }


    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    public String getReadableData() {
        // Builds the page by concatenating fragments: one table of alarm periods per module, then
        // fixed tables for the Rdm flags, the pnd options and the temperature-change durations.
        DebugUtils du = DebugUtils.getInstance(mContext);
        String html = "";
        html += du.addTitle("NETRESTO PREFERENCES", 1);
        html += du.startUl();

        html += du.addTitle("Alarms Periods", 2);
        /** PERIODS **/
        Map<HaccpModuleName, List<HaccpRdtPeriod>> periods = getConfig().getMapPeriod();
        Iterator itPeriods = periods.keySet().iterator();

        while (itPeriods.hasNext()) {
            HaccpModuleName key = (HaccpModuleName) itPeriods.next();
            html += du.addHtmlLine(key.getLabel());


            List<HaccpRdtPeriod> listPeriod = periods.get(key);
            html += du.startTable();
            html += du.addTableheaders(new String[]{"debut", "fin", "alarm", "alarmEnable"});
            html += du.startTableBody();
            for (HaccpRdtPeriod period : listPeriod) {
                // Times join hour and minute as they are, without padding, so hour 8 and minute 5
                // display as "8:5".
                html += du.addTableLine(new Object[]{
                        period.gethDebut() + ":" + period.getmDebut(),
                        period.gethFin() + ":" + period.getmFin(),
                        period.gethAlarm() + ":" + period.getmAlarm(),
                        period.isAlarmEnabled()
                });
            }
            html += du.endTableBody();
            html += du.endTable();
        }

        html += du.addTitle("Rdm", 2);
        html += du.startTable();
        html += du.startTableBody();
        html += du.addTableLine(new Object[]{"prd mandatory", config.getRdmPrdMandatory()});
        html += du.addTableLine(new Object[]{"DLC mandatory", config.getRdmDlcMandatory()});
        html += du.addTableLine(new Object[]{"T° camion mandatory", config.getRdmTempCamionMandatory()});
        html += du.endTableBody();
        html += du.endTable();

        html += du.addTitle("pnd", 2);

        html += du.startTable();
        html += du.startTableBody();
        html += du.addTableLine(new Object[]{"Control only", config.getPndAllowControlOnly()});
        html += du.addTableLine(new Object[]{"Control display", config.getPndControlDisplay()});
        html += du.addTableLine(new Object[]{"Control day before", config.getPndControlDayBefore()});
        html += du.addTableLine(new Object[]{"Control manager only", config.getPndControlManagerOnly()});
        html += du.addTableLine(new Object[]{"Day limit minute", config.getPndDayLimitMinutes()});
        html += du.endTableBody();
        html += du.endTable();

        html += du.addTitle("Prd temp change duration",2);
        html += du.startTable();
        html += du.startTableBody();
        html += du.addTableLine(new Object[]{"Cooling", config.getCoolingTimeSecond() });
        html += du.addTableLine(new Object[]{"Remise temp", config.getRetTimeSecond()});
        html += du.addTableLine(new Object[]{"Surgel", config.getSurgelTimeSecond()});
        html += du.endTableBody();
        html += du.endTable();



        html += du.endUl();
        return html;
    }


    @Override
    public Integer getDataOrder() {
        return 11;
    }

    @Override
    protected void doResetDataAdditionnalActions() {


    }

    @Override
    protected String getDefaultEmptyValue() {
        // Matches the "{}" that cacheStore parses when no raw JSON is present.
        return "{}";
    }

    @Override
    protected String getSharedPrefKey() {
        // Same key that cacheStore reads and storeCache writes.
        return SHAREDPREF_KEY;
    }
}
