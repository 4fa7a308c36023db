/*
 * Keeps the device's audit entries as an in-memory list backed by shared preferences under the
 * "audit" key. The constructor loads the stored array into that list. Lookup, creation, adding and
 * deleting only touch the list, so changes reach storage when storeCache writes the whole list
 * back, and are discarded when rollback reloads it. getNew builds an unsaved entry that callers
 * then pass to add. One instance is shared through getInstance, and getReadableData renders the
 * list as an HTML table.
 */
package fr.pelbedex.netrestometier.haccp.audit2.db;

import android.content.Context;

import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuditDbSharedPref extends DbDataProviderBase implements AuditDb, DbDataProvider {

    /**
     * Built on the first getInstance call; the context given on later calls is not used.
     */
    private static AuditDb mInstance;
    protected static final String SHAREDPREF_KEY = "audit";

    /**
     * In-memory copy of the stored audits; after cacheStore it is never null, even when nothing
     * was stored.
     */
    List<AuditEntry> list;

    public AuditDbSharedPref(Context context) {
        super(context);
        TAG = AuditDbSharedPref.class.getSimpleName();
        // Must run before cacheStore, which reads through sharedPrefsUtils.
        initSharedPrefsUtils();
        cacheStore();
    }

    public static AuditDb getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new AuditDbSharedPref(context);
        }
        return mInstance;
    }

    /**
     * Force all list
     *
     * @param list list of audits
     */
    @Override
    public void setList(List<AuditEntry> list) {
        this.list = list;
    }

    /**
     * @param id of audit
     * @return The right audit or null if not found
     */
    @Override
    public AuditEntry getById(Long id) {
        // Linear search by id; stored entries must carry a non-null id because equals is called on
        // it.
        for (AuditEntry audit : list) {
            if (audit.getId().equals(id)) {
                return audit;
            }
        }
        return null;
    }

    /**
     * @return Full list of audits stored
     */
    @Override
    public List<AuditEntry> getList() {
        return list;
    }

    /**
     * Generate a new audit with default values
     *
     * @return new Audit
     */
    @Override
    public AuditEntry getNew() {
        // The entry is not put in the list here; callers add it with add.
        AuditEntry auditEntry = new AuditEntry();

        auditEntry.setDeleted(false);
        auditEntry.setNew(true);
        auditEntry.setChangedSinceLastSync(false);
        auditEntry.setValidated(false);
        auditEntry.setNotificationEnable(true);

        // One Date instance is shared by date, dateC and dateM, so all three start equal.
        Date newDateNow = new Date();
        auditEntry.setDate(newDateNow);
        auditEntry.setDateC(newDateNow);
        auditEntry.setDateM(newDateNow);


        // Default employee, set information about employee context
        User currentUser = HaccpApplication.getInstance().getCurrentUser();
        // Special case : user was disconnected when creating entry
        if (currentUser == null) {
            // Falls back to the last connected user so the entry still gets user fields when
            // nobody is signed in.
            currentUser = HaccpApplication.getInstance().getLastConnectedUser();
        }
        UsersUtils.setUserC(currentUser, auditEntry);
        UsersUtils.setUserM(currentUser, auditEntry);

        return auditEntry;
    }

    /**
     * Add audit to array
     *
     * @param audit new object, not persisted yet
     */
    @Override
    public void add(AuditEntry audit) {
        // Only the in-memory list grows, and no id check is made, so adding the same entry twice
        // stores it twice.
        list.add(audit);
    }

    @Override
    public void rollback() {
        // Reloads from shared preferences, dropping every add, delete or setList made since the
        // last storeCache.
        cacheStore();
    }

    /**
     * Remove audit from array.
     * CAUTION : does not delete audit on server!
     * CAUTION : deletes photos in photo directory!
     */
    @Override
    public void delete(AuditEntry entry) {
        for (AuditEntry tmp : list) {
            // Matches by id rather than by reference, so a separate copy of an entry still removes
            // the stored one; the entry's question list must be non-null.
            if (tmp.getId().equals(entry.getId())) {

                // Delete associated photos
                for (AuditQuestionEntry question : tmp.getListQuestionEntry()) {
                    HaccpPhoto photo = question.getPhoto();
                    // Only questions with a photo whose file exists get that file deleted; the
                    // rest are skipped.
                    if (photo != null && CameraUtils.existsFile(photo.getPhoto())) {
                        photo
                                .getPhoto()
                                .getFile()
                                .delete();
                    }
                }
                // Delete audit
                list.remove(tmp);
                // Leaving the loop right after remove stops the for-each from advancing over a
                // modified list, which would throw ConcurrentModificationException; only the first
                // entry with that id is removed.
                break;
            }
        }
    }

    /**
     * Fetch audits stored in pref and put them in memory
     */
    @Override
    protected void cacheStore() {
        list = sharedPrefsUtils.getList(AuditEntry[].class, SHAREDPREF_KEY);
        // A missing stored value gives null, so an empty list is used instead.
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    /**
     * Store list of audits in shared pref
     */
    @Override
    public void storeCache() {
        // Each call rewrites the full list under SHAREDPREF_KEY; a copy of the list and an
        // AuditEntry array of the same length are handed to storeToPref.
        ArrayList<AuditEntry> arrayList = new ArrayList<>(list);
        sharedPrefsUtils.storeToPref(arrayList, new AuditEntry[list.size()], SHAREDPREF_KEY);
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    public String getReadableData() {
        DebugUtils debugUtils = DebugUtils.getInstance(mContext);

        UsersUtils usersUtils = UsersUtils.getInstance(mContext);

        String htmlString = "";
        htmlString += debugUtils.addLine(getReadableDataTitleHtml(), 1);
        htmlString += debugUtils.startUl();

        List<AuditEntry> list = getList();

        htmlString += debugUtils.startTable();
        htmlString += debugUtils.addTableheaders(new String[]{"id", "idnetresto", "model", "date", "validated", "new", "userC", "userM"});
        htmlString += debugUtils.startTableBody();
        for (AuditEntry auditEntry : list) {
            // Called on each entry before its userC and userM are read for the user columns.
            usersUtils.fetchUser(auditEntry);
            // User columns show id:type, or the text null when that user is missing.
            htmlString += debugUtils.addTableLine(new Object[]{
                    auditEntry.getId(),
                    auditEntry.getIdNetresto(),
                    auditEntry.getIdModel(),
                    auditEntry.getDate(),
                    auditEntry.getValidated(),
                    auditEntry.isNew(),
                    auditEntry.getUserC() != null ? auditEntry.getUserC().getId() + ":" + auditEntry.getUserC().getType() : "null",
                    auditEntry.getUserM() != null ? auditEntry.getUserM().getId() + ":" + auditEntry.getUserM().getType() : "null"
            });
        }
        htmlString += debugUtils.endTableBody();
        htmlString += debugUtils.endTable();
        htmlString += debugUtils.endUl();
        return htmlString;
    }

    @Override
    public String getReadableDataTitle() {
        return "Audits (entry)";
    }

    @Override
    public Integer getDataOrder() {
        return 160;
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }

    @Override
    protected void doResetDataAdditionnalActions() {
        // No supp actions
    }
}
