/*
 * Moves data from the older storage into the new tables. First it copies every product-return row
 * of type COOLING into a freshly emptied product-use temperature list and commits it. Then it
 * reads the old cooling records as a raw JSON array and adds renamed fields to each object. It
 * also rewrites its dates into the new format before importing the whole array into the new
 * cooling store. It returns false only when the cooling conversion throws, so the manager records
 * the step as done only after both parts have run.
 */
package fr.pelbedex.netrestometier.migration;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Migration176xxUser extends MigrationVersion {


	private Context mContext;

	private static Migration176xxUser instance;
    private String TAG = "";

	/**
	 * TAG ends up as "MigrationMigration176xxUser", because the prefix is added to the key.
	 * MIGRATION_VERSION is the key that MigrationManager looks up in its migration store.
	 */
	public Migration176xxUser(Context mContext) {
		super();
		this.mContext = mContext;

		this.MIGRATION_VERSION = "Migration176xxUser";
        TAG = "Migration" + MIGRATION_VERSION;

	}

	/**
	 * The first Context passed in is kept for the lifetime of the singleton, and the argument of
	 * later calls is ignored.
	 */
	public static Migration176xxUser getInstance(Context mContext) {
		if (instance == null) {
			instance = new Migration176xxUser(mContext);
		}
		return instance;
	}

	@Override
	public boolean doMigration() {
		Logger.d(TAG, "starting migration");
        EventLogUtils.getInstance(mContext).appendLog(EventLogType.MIGRATION_START, "v" + MIGRATION_VERSION);



		// Migrating RET -> new table temperatureUse
		HaccpPrdRetDb ret = HaccpPrdRetDb.getInstance(mContext);
		HaccpPrdRetSharedPref oldRet = HaccpPrdRetSharedPref.getInstance(mContext);
		// Loads the stored rows so that getList below returns them.
		ret.fetchPrd();
		HaccpPrdUseTemperatureDb temperatureDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);

		List<HaccpPrdRet> oldList = ret.getList();
		// Starting from an empty list makes a rerun after a failed cooling step rebuild the list
		// instead of appending duplicates.
		temperatureDb.setList(new ArrayList<HaccpPrdUseTemperature>());
		for (HaccpPrdRet prdRet : oldList) {
			if (prdRet.getType().equals(HaccpPrdUseType.COOLING)) {
				HaccpPrdUseTemperature prdUseTemperature = new HaccpPrdUseTemperature();
				prdUseTemperature.setId(prdRet.getId());
				// The id of the return row is reused, so the idPrdRet → idPrdUse mapping below
				// still points at the matching row.
				prdUseTemperature.setNew(true);
				prdUseTemperature.setDeleted(prdRet.isDeleted());
				prdUseTemperature.setChangedSinceLastSync(prdRet.isChangedSinceLastSync());
				prdUseTemperature.setType(HaccpPrdUseType.COOLING);
				prdUseTemperature.setTempMin(prdRet.getTempMin());
				prdUseTemperature.setTempMax(prdRet.getTempMax());
				prdUseTemperature.setIdPrd(prdRet.getIdPrd());
				prdUseTemperature.setFavorite(prdRet.isFavorite());
				temperatureDb.add(prdUseTemperature);
			}
		}
		// This commit happens before the cooling conversion, so its result persists even if that
		// conversion fails and the whole step runs again.
		temperatureDb.commit();





		HaccpPrdCoolingSharedPrefOld coolingOld = HaccpPrdCoolingSharedPrefOld.getInstance(mContext);
        HaccpPrdCoolingDb cooling = HaccpPrdCoolingDbSharedPref.getInstance(mContext);

        String raw = coolingOld.getRawData();
        // With no old cooling data stored, the conversion is skipped and the method returns true.
        if (raw != null) {
            try {

                JSONArray array = new JSONArray(raw);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    // New keys are added next to the old ones, which stay in the object. The
                    // getLong/getString/getBoolean calls on idPrdRet, coolingMethod, dateC, dateM,
                    // isDeleted and changedSinceLastSync throw JSONException when the key is
                    // absent, which ends the step with false.
                    json.put("idPrdUse", json.getLong("idPrdRet"));
                    json.put("method", json.getString("coolingMethod"));
                    // Example: "2017-11-03 14:05:00" is parsed and written back as "03/11/2017
                    // 14:05:00".
                    json.put("dateC", getNewDateFormat(getDate(json.getString("dateC"))));
                    json.put("dateM", getNewDateFormat(getDate(json.getString("dateM"))));
                    if (json.has("tempDebut")) {
                        json.put("tempStart", json.getDouble("tempDebut"));
                    }

                    if (json.has("tempFin")) {
                        json.put("tempEnd", json.getDouble("tempFin"));
                    }

                    if (json.has("dateDebut")) {
                        json.put("dateStart", getNewDateFormat(getDate(json.getString("dateDebut"))));
                    }

                    if (json.has("dateFin")) {
                        json.put("dateStop", getNewDateFormat(getDate(json.getString("dateFin"))));
                    }

                    json.put("deleted", json.getBoolean("isDeleted"));
                    json.put("changed", json.getBoolean("changedSinceLastSync"));

                    if (json.has("anomalieAction")) {
                        json.put("anoAction", json.get("anomalieAction"));
                    }

                    if (json.has("anomalieCommentaire")) {
                        json.put("anoComment", json.get("anomalieCommentaire"));
                    }

                    if (json.has("conform")) {
                        json.put("conform", json.get("conform"));
                    }

                    if (json.has("idHaccpEmpC")) {
                        json.put("idEmpHaccpC", json.getLong("idHaccpEmpC"));
                    }

                    if (json.has("idHaccpEmpM")) {
                        json.put("idEmpHaccpM", json.getLong("idHaccpEmpM"));
                    }

                    // Re-puts under the same key, storing the value as returned by getLong.
                    if (json.has("idEmpC")) {
                        json.put("idEmpC", json.getLong("idEmpC"));
                    }

                    if (json.has("idEmpM")) {
                        json.put("idEmpM", json.getLong("idEmpM"));
                    }

                    if (json.has("idUserC")) {
                        json.put("idUserC", json.getLong("idUserC"));
                    }

                    if (json.has("idUserM")) {
                        json.put("idUserM", json.getLong("idUserM"));
                    }
                }
                JSONObject f = new JSONObject();
                // The import expects an object whose export key maps to the array. The cast
                // requires the cooling store to be a DbDataProviderBase, and otherwise the
                // ClassCastException is caught below.
                f.put(((DbDataProviderBase) cooling).getExportJsonKey(), array);
                cooling.importData(f);

                List newList = cooling.getList();
                Logger.d(TAG, newList.size() + "");
            } catch(Exception e) {
                Logger.e(TAG, "erreur lors de la migration", e);
                return false;
            }
        }

        return true;

	}

	/**
	 * Throws ParseException when the text does not match the old pattern, for example a date
	 * already in the new format.
	 */
	private Date getDate(String dateString) throws ParseException {
        // Parsing and formatting both use the default time zone, so the clock time in the text is
        // kept unchanged.
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return oldFormat.parse(dateString);
    }

    private String getNewDateFormat(Date date) {
        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return newFormat.format(date);
    }


}
