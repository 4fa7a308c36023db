/*
 * Moves the older HACCP ret data for cooked products into the newer prd use and prd chaud stores.
 * Each HaccpPrdRet of type CUIT becomes a HaccpPrdUseTemperature with the same id, added to
 * HaccpPrdUseTemperatureDb. The raw JSON test records from HaccpRetPrdChaudTestSharedPref then get
 * new key names and dates reformatted from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy HH:mm:ss. They are
 * imported into HaccpPrdChaudDb under its export key. Any exception ends the run with a false
 * result.
 */
package fr.pelbedex.netrestometier.migration;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDb;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdChaudTestSharedPref;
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
public class Migration17677 extends MigrationVersion {
    /**
     * Empty until the constructor sets it to "Migration17677".
     */
    private String TAG = "";
    private static Migration17677 instance = null;
    private Context mContext;

    /**
     * Lazily creates one shared instance. Only the context from the first call is kept.
     */
    public static Migration17677 getInstance(Context context) {
        if (instance == null) {
            instance = new Migration17677(context);
        }
        return instance;
    }

    public Migration17677(Context context) {
        super();
        this.mContext = context;

        // The same version string builds the tag and the "v17677" event log entry.
        MIGRATION_VERSION = "17677";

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
                // si prd cuit on crée un prd use
                if (prdRet.getType().equals(HaccpPrdUseType.CUIT)) {
                    HaccpPrdUseTemperature prdUseTemperature = new HaccpPrdUseTemperature();
                    // Keeping the ret id lets test records whose idPrdRet becomes idPrdUse still
                    // point at the new prd use.
                    prdUseTemperature.setId(prdRet.getId());
                    prdUseTemperature.setNew(prdRet.isNew());
                    prdUseTemperature.setDeleted(prdRet.isDeleted());
                    prdUseTemperature.setChangedSinceLastSync(prdRet.isChangedSinceLastSync());
                    prdUseTemperature.setType(HaccpPrdUseType.CUIT);
                    prdUseTemperature.setTempMin(prdRet.getTempMin());
                    prdUseTemperature.setTempMax(prdRet.getTempMax());
                    prdUseTemperature.setIdPrd(prdRet.getIdPrd());
                    // These ternaries return exactly what the getter returns, for both true and
                    // false.
                    prdUseTemperature.setDisabled( prdRet.isDisabled() ? prdRet.isDisabled() : false);
                    prdUseTemperature.setFavorite( prdRet.isFavorite() ? prdRet.isFavorite() : false);

                    // Added without a commit. The commit happens in one of the two branches below.
                    haccpPrdUseTemperatureDb.add(prdUseTemperature);
                }
            }


            // prd test
            HaccpRetPrdChaudTestSharedPref retTestSharedPref = HaccpRetPrdChaudTestSharedPref.getInstance(mContext);
            HaccpPrdChaudDb newHaccpPrdChaudDb = HaccpPrdChaudDbSharedPref.getInstance(mContext);

            String jsonData = retTestSharedPref.getRawData();
            // With no raw test data, this block is skipped and the prd uses are committed in the
            // else branch.
            if (jsonData != null) {
                // Malformed JSON throws JSONException and fails the migration.
                JSONArray jsonArray = new JSONArray(jsonData);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // idPrdRet is preferred when both ids exist. With neither, the record gets no
                    // idPrdUse.
                    if (jsonObject.has("idPrdRet")) {
                        jsonObject.put("idPrdUse", jsonObject.getLong("idPrdRet"));
                    } else if (jsonObject.has("idPrd")) {
                        jsonObject.put("idPrdUse", jsonObject.getLong("idPrd"));
                    }
                    // dateC and dateM are mandatory and must use yyyy-MM-dd HH:mm:ss. They are
                    // replaced in place by the day/month/year form with the same time.
                    jsonObject.put("dateC", getNewDateFormat(getDate(jsonObject.getString("dateC"))));
                    jsonObject.put("dateM", getNewDateFormat(getDate(jsonObject.getString("dateM"))));

                    // Old keys are not removed, so temp stays next to temperature.
                    if (jsonObject.has("temp")) {
                        jsonObject.put("temperature", jsonObject.getDouble("temp"));
                    }

                    if (jsonObject.has("date")) {
                        jsonObject.put("date", getNewDateFormat(getDate(jsonObject.getString("date"))));
                    }

                    // A missing or non-boolean isDeleted or changedSinceLastSync makes getBoolean
                    // throw, which aborts the migration.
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
                    // strings, so "7" becomes 7.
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

                // The import input wraps the array under the store's export key. The cast requires
                // the store instance to be a DbDataProviderBase.
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put(((DbDataProviderBase) newHaccpPrdChaudDb).getExportJsonKey(),jsonArray);


                // The prd uses are saved first, so a later importData failure leaves them stored
                // while false is returned.
                haccpPrdUseTemperatureDb.commit();
                newHaccpPrdChaudDb.importData(jsonObject);

                // Used only to log the entry count after the import.
                List products = newHaccpPrdChaudDb.getList();
                Logger.d(TAG, ""+products.size());

            } else {
                haccpPrdUseTemperatureDb.commit();
            }

        } catch (Exception e) {
            // Earlier commits are not undone when this is reached.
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
     * Shares the default time zone with getDate, so the clock time is kept and only the layout
     * changes.
     */
    private String getNewDateFormat(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date);
    }

}
