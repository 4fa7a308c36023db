/*
 * Shared holder for a list of audit question entries, reached through getInstance, which builds
 * the instance on the first call and reuses it afterwards. It performs no loading or saving; the
 * list stays null until setList is called, and getList returns that same reference.
 */
package fr.pelbedex.netrestometier.haccp.audit2.db;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;

import java.util.List;

/**
 * Keep reference to history of audit questions
 */
public class AuditQuestionHistoryCache {

    public static String TAG = AuditQuestionHistoryCache.class.getSimpleName();

    private final Context mContext;
    private static AuditQuestionHistoryCache mInstance;
    private List<AuditQuestionEntry> list;

    public AuditQuestionHistoryCache(Context context) {
        mContext = context;
    }

    public static AuditQuestionHistoryCache getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AuditQuestionHistoryCache(context);
        }
        return mInstance;
    }

    public void setList(List<AuditQuestionEntry> list) {
        this.list = list;
    }

    public List<AuditQuestionEntry> getList() {
        return list;
    }
}
