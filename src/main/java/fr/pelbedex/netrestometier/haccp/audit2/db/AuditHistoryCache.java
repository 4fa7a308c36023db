/*
 * Shared holder for two lookups keyed by Long: one maps to lists of audit entries and the other
 * maps to strings. It neither loads nor stores anything itself. Both maps stay null until set
 * through their setters, and getInstance returns the same instance on every call after the first.
 */
package fr.pelbedex.netrestometier.haccp.audit2.db;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keep reference to history of audits
 */
public class AuditHistoryCache {

    public static String TAG = AuditHistoryCache.class.getSimpleName();

    private final Context mContext;
    private static AuditHistoryCache mInstance;
    private Map<Long, List<AuditEntry>> map;
    private HashMap<Long, String> mapPhoto;

    public AuditHistoryCache(Context context) {
        mContext = context;
    }

    public static AuditHistoryCache getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AuditHistoryCache(context);
        }
        return mInstance;
    }

    public void setMap(Map<Long, List<AuditEntry>> map) {
        this.map = map;
    }

    public Map<Long, List<AuditEntry>> getMap() {
        return map;
    }

    public void setMapPhoto(HashMap<Long, String> mapPhoto) {
        this.mapPhoto = mapPhoto;
    }

    public HashMap<Long, String> getMapPhoto() {
        return mapPhoto;
    }
}
