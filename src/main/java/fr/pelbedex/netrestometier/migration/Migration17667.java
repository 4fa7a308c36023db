/*
 * Moves data from the older HACCP ret structures into the newer prd use and prd froid stores.
 * First, each HaccpPrdRet of type CRU is copied field by field into a HaccpPrdUseTemperature that
 * keeps the same id, and added to HaccpPrdUseTemperatureDb. Then the raw JSON array of test
 * records is read. Each object gets the key names the new store reads, and its dates are rewritten
 * from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy HH:mm:ss. The array is then imported into HaccpPrdFroidDb
 * under its export key. Any exception stops the remaining steps and makes doMigration return
 * false.
 */
package fr.pelbedex.netrestometier.migration;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDb;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdCruTestSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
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
public class Migration17667 extends MigrationVersion {
    /**
     * Stays empty until the constructor sets it to "Migration" plus the version, which gives
     * "Migration17667".
     */
    private String TAG = "";
    private static Migration17667 instance = null;
    private Context mContext;

    /**
     * Lazily builds one shared instance. The context passed on later calls is ignored.
     */
    public static Migration17667 getInstance(Context context) {
        if (instance == null) {
            instance = new Migration17667(context);
        }
        return instance;
    }

    public Migration17667(Context context) {
        super();
        this.mContext = context;

        // The version also feeds the event log entry, which is written as "v17667".
        MIGRATION_VERSION = "17667";

        TAG = "Migration"+MIGRATION_VERSION;
    }

    @Override
    public boolean doMigration() {
        Logger.d(TAG, "starting migration");
        EventLogUtils.getInstance(this.mContext).appendLog(EventLogType.MIGRATION_START, "v"+MIGRATION_VERSION);

        boolean isMigrationOk = true;

        try {
            // prd tree
            HaccpPrdRetDb haccpPrdRetDb = HaccpPrdRetDb.getInstance(mContext);
            haccpPrdRetDb.fetchPrd();
            List<HaccpPrdRet> prdRets = haccpPrdRetDb.getList();

            HaccpPrdUseTemperatureDb haccpPrdUseTemperatureDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
            for (HaccpPrdRet prdRet : prdRets) {
                // si prd cru on crée un prd use
                if (prdRet.getType().equals(HaccpPrdUseType.CRU)) {
                    HaccpPrdUseTemperature prdUseTemperature = new HaccpPrdUseTemperature();
                    // The id is kept, so each prd use can be matched with the test records whose
                    // idPrdRet is copied into idPrdUse below.
                    prdUseTemperature.setId(prdRet.getId());
                    prdUseTemperature.setNew(prdRet.isNew());
                    prdUseTemperature.setDeleted(prdRet.isDeleted());
                    prdUseTemperature.setChangedSinceLastSync(prdRet.isChangedSinceLastSync());
                    prdUseTemperature.setType(HaccpPrdUseType.CRU);
                    prdUseTemperature.setTempMin(prdRet.getTempMin());
                    prdUseTemperature.setTempMax(prdRet.getTempMax());
                    prdUseTemperature.setIdPrd(prdRet.getIdPrd());
                    // Both ternaries give the same value as the getter: true stays true and false
                    // gives false.
                    prdUseTemperature.setDisabled( prdRet.isDisabled() ? prdRet.isDisabled() : false);
                    prdUseTemperature.setFavorite( prdRet.isFavorite() ? prdRet.isFavorite() : false);

                    // Nothing in this loop commits. The uses are saved by the commit in one of the
                    // two branches below.
                    haccpPrdUseTemperatureDb.add(prdUseTemperature);
                }
            }


            // prd test
            HaccpRetPrdCruTestSharedPref retTestSharedPref = HaccpRetPrdCruTestSharedPref.getInstance(mContext);
            HaccpPrdFroidDb newHaccpPrdFroidDb = HaccpPrdFroidDbSharedPref.getInstance(mContext);

            String jsonData = retTestSharedPref.getRawData();
            // With no raw test data, this whole block is skipped and the prd uses are committed in
            // the else branch.
            if (jsonData != null) {
                // A string that is not a JSON array throws JSONException, and control goes to the
                // catch block.
                JSONArray jsonArray = new JSONArray(jsonData);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // idPrdRet takes priority over idPrd. If neither key is present, no idPrdUse
                    // is written.
                    if (jsonObject.has("idPrdRet")) {
                        jsonObject.put("idPrdUse", jsonObject.getLong("idPrdRet"));
                    } else if (jsonObject.has("idPrd")) {
                        jsonObject.put("idPrdUse", jsonObject.getLong("idPrd"));
                    }
                    // dateC and dateM must exist and match yyyy-MM-dd HH:mm:ss, or getString or
                    // parse throws. Each value is rewritten in place as day/month/year, with the
                    // time part unchanged.
                    jsonObject.put("dateC", getNewDateFormat(getDate(jsonObject.getString("dateC"))));
                    jsonObject.put("dateM", getNewDateFormat(getDate(jsonObject.getString("dateM"))));

                    // New keys are added beside the old ones, so temp, quantite and the other
                    // source keys stay in the object.
                    if (jsonObject.has("temp")) {
                        jsonObject.put("temperature", jsonObject.getDouble("temp"));
                    }

                    if (jsonObject.has("date")) {
                        jsonObject.put("date", getNewDateFormat(getDate(jsonObject.getString("date"))));
                    }

                    if (jsonObject.has("quantite")) {
                        jsonObject.put("qte", jsonObject.getDouble("quantite"));
                    }

                    // Rewriting a key with its own getLong value turns it into a long. For
                    // example, the string "12" becomes 12, and a non-numeric value throws.
                    if (jsonObject.has("idUnite")) {
                        jsonObject.put("idUnite", jsonObject.getLong("idUnite"));
                    }

                    // isDeleted and changedSinceLastSync are required. If either is missing or not
                    // a boolean, getBoolean throws and the whole migration fails.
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

                // The store imports an object that holds the array under its export key. The cast
                // assumes that HaccpPrdFroidDbSharedPref returns a DbDataProviderBase.
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put(((DbDataProviderBase) newHaccpPrdFroidDb).getExportJsonKey(),jsonArray);


                // This commit runs before the import, so if importData throws, the prd uses stay
                // saved while the method still returns false.
                haccpPrdUseTemperatureDb.commit();
                newHaccpPrdFroidDb.importData(jsonObject);

                // The list is read back only to log how many entries the store now holds.
                List products = newHaccpPrdFroidDb.getList();
                Logger.d(TAG, ""+products.size());

            } else {
                haccpPrdUseTemperatureDb.commit();
            }

        } catch (Exception e) {
            // Steps that finished before the failure, such as an earlier commit, are not rolled
            // back.
            Logger.e(TAG, "erreur lors de la migration", e);
            isMigrationOk = false;
        }

        return isMigrationOk;
    }

    /**
     * Parses the old layout with the default locale and time zone. Text in any other layout throws
     * ParseException, which fails the migration.
     */
    private Date getDate(String dateToParse) throws ParseException {
        SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdfFormat.parse(dateToParse);
    }

    /**
     * Uses the same default time zone as getDate, so only the layout changes, not the clock time.
     */
    private String getNewDateFormat(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date);
    }

}
