package fr.pelbedex.netrestometier.db;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface commune des data providers (lecture, import/export et réinitialisation des données
 * stockées)
 */
public interface DbDataProvider {

	/**
	 * Returns a "key : value" fragment meant to be joined into one JSON object by DbDataUtils.
	 */
	public String getJsonToExport() throws JSONException;
	public boolean importData(JSONObject data);
	public void resetData() throws JSONException;
	public String getRawData() throws JSONException;
	public String getExportJsonKey() ;

    public String getReadableDataTitle();
    public String getReadableData();

	/**
	 * setting to define order of imported and exported data
	 */
	public Integer getDataOrder();

}
