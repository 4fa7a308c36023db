/*
 * Copies each HaccpRetEquipment returned by getList(false) into a HaccpEquipementChaud with the
 * same id and settings, and commits that store. It then converts the raw JSON array of equipment
 * test records and imports it into HaccpRdtEquipementChaudDb. Before the import, each test record
 * is given new key names and its dates are rewritten from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy
 * HH:mm:ss. The two stores are written in sequence, so an exception in the test step leaves the
 * equipment already committed and returns false.
 */
package fr.pelbedex.netrestometier.migration;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpEquipementChaudDb;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDb;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpEquipementChaud;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentTestSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipment;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Migration pour le nouveau module de haccp
 */
public class Migration17677_2 extends MigrationVersion {
    /**
     * Empty until the constructor sets it to "Migration17677_2".
     */
    private String TAG = "";
    private static Migration17677_2 instance = null;
    private Context mContext;

    /**
     * Lazily creates one shared instance. The context given on later calls is ignored.
     */
    public static Migration17677_2 getInstance(Context context) {
        if (instance == null) {
            instance = new Migration17677_2(context);
        }
        return instance;
    }

    public Migration17677_2(Context context) {
        super();
        this.mContext = context;

        // The suffix is part of the version string, so the event log entry reads "v17677_2".
        MIGRATION_VERSION = "17677_2";

        TAG = "Migration"+MIGRATION_VERSION;
    }

    @Override
    public boolean doMigration() {
        Logger.d(TAG, "starting migration");
        EventLogUtils.getInstance(this.mContext).appendLog(EventLogType.MIGRATION_START, "v"+MIGRATION_VERSION);

        boolean isMigrationOk = true;

        try {
            // equipements
            HaccpRetEquipmentDb equipmentDb = HaccpRetEquipmentDb.getInstance(mContext);
            List<HaccpRetEquipment> results = equipmentDb.getList(false);


            HaccpEquipementChaudDb equipementChaudDb = HaccpEquipementChaudDbSharedPref.getInstance(mContext);

            for (HaccpRetEquipment equipment : results) {
                // Every listed equipment is copied, with no filter on type or state.
                HaccpEquipementChaud equipementChaud = new HaccpEquipementChaud();
                equipementChaud.setId(equipment.getId());
                equipementChaud.setNom(equipment.getName());
                equipementChaud.setTemp(equipment.getTemp());
                equipementChaud.setTempMin(equipment.getTempMin());
                equipementChaud.setTempMax(equipment.getTempMax());
                // Values are copied unchanged. Only the field names differ, for example name
                // becomes nom and order becomes ordre.
                equipementChaud.setOrdre(equipment.getOrder());
                equipementChaud.setDisabled(equipment.isDisabled());
                equipementChaud.setFavorite(equipment.isFavorite());

                equipementChaudDb.add(equipementChaud);
            }

            // The equipment is committed before the test data is read, so it stays saved even when
            // there is no raw test data or the import fails.
            equipementChaudDb.commit();

            // equipement test
            HaccpRetEquipmentTestSharedPref testSharedPref = HaccpRetEquipmentTestSharedPref.getInstance(mContext);
            HaccpRdtEquipementChaudDb rdtEquipmentChaudDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(mContext);

            String jsonData = testSharedPref.getRawData();
            // With no raw test data the import is skipped and the method returns true.
            if (jsonData != null) {
                JSONArray jsonArray = new JSONArray(jsonData);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // dateC and dateM must exist in yyyy-MM-dd HH:mm:ss, or the migration throws.
                    // Each is replaced by the day/month/year form with the same time.
                    jsonObject.put("dateC", getNewDateFormat(getDate(jsonObject.getString("dateC"))));
                    jsonObject.put("dateM", getNewDateFormat(getDate(jsonObject.getString("dateM"))));

                    // The new key is added beside the old one, so temp is kept.
                    if (jsonObject.has("temp")) {
                        jsonObject.put("temperature", jsonObject.getDouble("temp"));
                    }

                    if (jsonObject.has("date")) {
                        jsonObject.put("date", getNewDateFormat(getDate(jsonObject.getString("date"))));
                    }

                    // isDeleted and changedSinceLastSync are required booleans. A missing key
                    // makes getBoolean throw.
                    jsonObject.put("deleted", jsonObject.getBoolean("isDeleted"));

                    jsonObject.put("changed", jsonObject.getBoolean("changedSinceLastSync"));

                    if (jsonObject.has("anomalieAction")) {
                        jsonObject.put("anoAction", jsonObject.get("anomalieAction"));
                    }

                    if (jsonObject.has("anomalieCommentaire")) {
                        jsonObject.put("anoComment", jsonObject.get("anomalieCommentaire"));
                    }

                    if (jsonObject.has("conforme")) {
                        jsonObject.put("conform", jsonObject.get("conforme"));
                    }

                    // Ids are copied or re-put as longs. getLong accepts numbers and numeric
                    // strings, so "3" becomes 3, and throws on anything else.
                    if (jsonObject.has("idHaccpEmpC")) {
                        jsonObject.put("idEmpHaccpC", jsonObject.getLong("idHaccpEmpC") );
                    }

                    if (jsonObject.has("idHaccpEmpM")) {
                        jsonObject.put("idEmpHaccpM", jsonObject.getLong("idHaccpEmpM") );
                    }

                    if (jsonObject.has("idEmpC")) {
                        jsonObject.put("idEmpC", jsonObject.getLong("idEmpC") );
                    }

                    if (jsonObject.has("idEmpM")) {
                        jsonObject.put("idEmpM", jsonObject.getLong("idEmpM") );
                    }

                    if (jsonObject.has("idUserC")) {
                        jsonObject.put("idUserC", jsonObject.getLong("idUserC") );
                    }

                    if (jsonObject.has("idUserM")) {
                        jsonObject.put("idUserM", jsonObject.getLong("idUserM") );
                    }


                }

                // The array is wrapped under the store's export key. This line assumes a
                // DbDataProviderBase, and the import on the next line assumes a DbDataProvider.
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put(((DbDataProviderBase) rdtEquipmentChaudDb).getExportJsonKey(),jsonArray);

                ((DbDataProvider) rdtEquipmentChaudDb).importData(jsonObject);

                // Read back only to log how many test entries the store holds.
                List equipementTests = rdtEquipmentChaudDb.getList();
                Logger.d(TAG, ""+equipementTests.size());

            }

        } catch (Exception e) {
            // Any exception from parsing, date conversion or either store ends here. The equipment
            // commit done earlier is not rolled back.
            Logger.e(TAG, "erreur lors de la migration", e);
            isMigrationOk = false;
        }

        return isMigrationOk;
    }

    /**
     * Parses with the default locale and time zone. Any other layout throws ParseException.
     */
    private Date getDate(String dateToParse) throws ParseException {
        SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdfFormat.parse(dateToParse);
    }

    /**
     * Uses the same time zone as getDate, so the clock time is kept and only the layout changes.
     */
    private String getNewDateFormat(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date);
    }

}
