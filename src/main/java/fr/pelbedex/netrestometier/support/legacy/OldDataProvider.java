/*
 * Data provider over the HACCP exporter. Both the readable data and the JSON come from
 * HaccpDataExporter, while the cache, reset and stored-cache hooks of the base class do nothing
 * here. The constructor sets up the shared prefs helper and then calls cacheStore, in that order.
 */
package fr.pelbedex.netrestometier.support.legacy;

import android.content.Context;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.tools.HaccpDataExporter;

import org.json.JSONException;

public class OldDataProvider extends DbDataProviderBase implements DbDataProvider {

    protected static final String SHAREDPREF_KEY = "migration";

    public final String TAG = "OldDataProvider";

    private static OldDataProvider mInstance = null;

    public OldDataProvider(Context context) {
        super(context);

        initSharedPrefsUtils();

        cacheStore();
    }

    /**
     * Singleton bound to the first context given; contexts passed to later calls are ignored.
     */
    public static OldDataProvider getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OldDataProvider(context);
        }
        return mInstance;
    }

    /**
     * Initialise le SharedPrefsUtils pour avoir le contenu caché
     */
    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getReadableData() {
        return HaccpDataExporter.getInstance(mContext).getFormatedData();
    }

    @Override
    protected void doResetDataAdditionnalActions() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRawData() throws JSONException {
        HaccpDataExporter exporter = HaccpDataExporter.getInstance(mContext);
        return exporter.getJsonToexport().toString();
    }

    @Override
    public String getJsonToExport() throws JSONException {
        // getRawData serialises a JSON object, so the string starts with "{", ends with "}" and is
        // at least two characters long. Removing the first and last characters leaves only the
        // member list: {"a":1,"b":2} becomes "a":1,"b":2, and {} becomes an empty string.
        String fullJson = getRawData();
        // strip the enclosing braces of the raw JSON
        return fullJson.substring(1, fullJson.length() - 1);
    }

    /**
     * Reports all data as synced, whatever its actual state.
     */
    public boolean isAllDataSync() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getSharedPrefKey() {
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeCache() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void cacheStore() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer getDataOrder() {
        return 0;
    }


}
