/*
 * Moves cooling data to a newer storage model. First, the product-return settings of type COOLING
 * are copied into an emptied product-use temperature store. Second, each old cooling record's JSON
 * is rewritten with the new field names and date format and then imported into the new cooling
 * store. Any exception along the way is caught and logged, and doMigration then returns false.
 */
package fr.pelbedex.netrestometier.migration.versions;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingSharedPrefOld;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.migration.MigrationVersion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Migration17647 extends MigrationVersion {

    private Context mContext;

    private String TAG = "";

    private static Migration17647 instance;

    public Migration17647(Context context){
        mContext = context;

        MIGRATION_VERSION = "17647";
        // TAG is set after MIGRATION_VERSION here, so the tag includes the version.
        TAG = "Migration" + MIGRATION_VERSION;
    }

    /**
     * Lazy singleton that keeps the first caller's context.
     */
    public static Migration17647 getInstance(Context context){
        if(instance == null){
            instance = new Migration17647(context);
        }
        return instance;
    }

    @Override
    public boolean doMigration() {
        Logger.d(TAG,"starting migration");
        EventLogUtils.getInstance(mContext).appendLog(EventLogType.MIGRATION_START,"v"+MIGRATION_VERSION);

        // migration des objets remise et refroidissements
        boolean success = true;

        try {
            HaccpPrdRetDb haccpPrdRetDbOld = HaccpPrdRetDb.getInstance(mContext);
            HaccpPrdRetSharedPref.getInstance(mContext);

            // Fetches products on the old return store before its list is read below.
            haccpPrdRetDbOld.fetchPrd();
            HaccpPrdUseTemperatureDb haccpPrdUseTemperatureDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
            List<HaccpPrdRet> listHaccpPrdRet = haccpPrdRetDbOld.getList();
            // The target starts empty, so it ends up holding exactly the COOLING entries copied
            // below.
            haccpPrdUseTemperatureDb.setList(new ArrayList<>());
            for (HaccpPrdRet haccpPrdRet : listHaccpPrdRet) {
                // Only COOLING entries are copied. The id is reused, so a cooling record whose
                // idPrdRet pointed at a return entry now matches the product-use entry made from
                // it. Non-cooling entries are dropped.
                if (haccpPrdRet.getType().equals(HaccpPrdUseType.COOLING)) {
                    HaccpPrdUseTemperature newObjet = new HaccpPrdUseTemperature();
                    newObjet.setId(haccpPrdRet.getId());
                    newObjet.setNew(haccpPrdRet.isNew());
                    newObjet.setDeleted(haccpPrdRet.isDeleted());
                    newObjet.setChangedSinceLastSync(haccpPrdRet.isChangedSinceLastSync());
                    newObjet.setType(HaccpPrdUseType.COOLING);
                    newObjet.setTempMin(haccpPrdRet.getTempMin());
                    newObjet.setTempMax(haccpPrdRet.getTempMax());
                    newObjet.setIdPrd(haccpPrdRet.getIdPrd());
                    newObjet.setFavorite(haccpPrdRet.isFavorite());

                    haccpPrdUseTemperatureDb.add(newObjet);
                }
            }

            // migration des refroidissements
            HaccpPrdCoolingSharedPrefOld haccpPrdCoolingDbOld = HaccpPrdCoolingSharedPrefOld.getInstance(mContext);

            HaccpPrdCoolingDb newHaccpPrdCoolingDB = HaccpPrdCoolingDbSharedPref.getInstance(mContext);

            String rawData = haccpPrdCoolingDbOld.getRawData();
            // With no old cooling data, the reset product-use list is committed on its own in the
            // else branch.
            if(rawData != null){

                // Each object is edited in place, and put adds the new keys next to the old ones,
                // which stay. idPrdRet, coolingMethod, dateC, dateM, isDeleted and
                // changedSinceLastSync are read without a has check, so one record lacking any of
                // them throws and fails the whole migration.
                JSONArray jsonArray = new JSONArray(rawData);

                for(int i = 0 ; i < jsonArray.length() ; i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    object.put("idPrdUse",object.getLong("idPrdRet"));
                    object.put("method",object.getString("coolingMethod"));

                    // Dates go from "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy HH:mm:ss": year-month-day
                    // becomes day/month/year and the time is unchanged. A string in any other
                    // layout throws ParseException.
                    object.put("dateC",getNewDateFormat(getDate(object.getString("dateC"))));
                    object.put("dateM",getNewDateFormat(getDate(object.getString("dateM"))));
                    // Optional fields are carried over only when present: tempDebut and tempFin
                    // become tempStart and tempEnd as doubles, and dateDebut and dateFin become
                    // dateStart and dateStop with the date format converted.
                    if(object.has("tempDebut")) {
                        object.put("tempStart", object.getDouble("tempDebut"));
                    }
                    if(object.has("tempFin")) {
                        object.put("tempEnd", object.getDouble("tempFin"));
                    }
                    if(object.has("dateDebut")) {
                        object.put("dateStart", getNewDateFormat(getDate(object.getString("dateDebut"))));
                    }

                    if(object.has("dateFin")) {
                        object.put("dateStop", getNewDateFormat(getDate(object.getString("dateFin"))));
                    }

                    object.put("deleted",object.getBoolean("isDeleted"));
                    object.put("changed",object.getBoolean("changedSinceLastSync"));

                    // Anomaly values are copied as they are, whatever their JSON type, under the
                    // shorter names.
                    if(object.has("anomalieAction")){
                        object.put("anoAction",object.get("anomalieAction"));
                    }
                    if(object.has("anomalieCommentaire")){
                        object.put("anoComment",object.get("anomalieCommentaire"));
                    }

                    if(object.has("conform")){
                        object.put("conform",object.get("conform"));
                    }

                    if(object.has("idHaccpEmpC")){
                        object.put("idEmpHaccpC",object.getLong("idHaccpEmpC"));
                    }
                    if(object.has("idHaccpEmpM")){
                        object.put("idEmpHaccpM",object.getLong("idHaccpEmpM"));
                    }

                    // Putting a value back under the same key through getLong coerces it to a
                    // long, so 42.0 or "42" is stored as 42.
                    if(object.has("idEmpC")){
                        object.put("idEmpC",object.getLong("idEmpC"));
                    }
                    if(object.has("idEmpM")){
                        object.put("idEmpM",object.getLong("idEmpM"));
                    }

                    if(object.has("idUserC")){
                        object.put("idUserC",object.getLong("idUserC"));
                    }
                    if(object.has("idUserM")){
                        object.put("idUserM",object.getLong("idUserM"));
                    }



                }

                // The array is wrapped under the new store's export key, the shape passed to
                // importData here. If that store is not a DbDataProviderBase, the cast throws and
                // the migration returns false.
                JSONObject row = new JSONObject();
                row.put(((DbDataProviderBase) newHaccpPrdCoolingDB).getExportJsonKey(),jsonArray);

                // The rebuilt product-use list is committed before the cooling records that refer
                // to it through idPrdUse are imported.
                haccpPrdUseTemperatureDb.commit();
                newHaccpPrdCoolingDB.importData(row);

                List listTemp = newHaccpPrdCoolingDB.getList();

                Logger.d(TAG,""+listTemp.size());
            }else{
                haccpPrdUseTemperatureDb.commit();
            }
        }catch (Exception e){
            Logger.e(TAG,"erreur lors de la migration",e);
            success = false;
        }

        return success;
    }
    /**
     * A new formatter is built on each call with the default locale and time zone;
     * getNewDateFormat uses the same zone, so the wall-clock time is kept.
     */
    private Date getDate(String dateString) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.parse(dateString);
    }

    private String getNewDateFormat(Date date){
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return format.format(date);
    }
}
