/*
 * Turns a sync status code into display data: title, detail text, icon resource id, detail
 * visibility, a delay value and a finished flag. A null or -1 status builds an idle summary from
 * the stored last sync date. DONE, CONNECTING, SYNC and ERROR each get their own texts and icons.
 * Any other status keeps the defaults: blue700 icon, delay 2000, and no title or detail.
 */
package fr.pelbedex.netrestometier.sync;

import android.content.Context;
import android.graphics.drawable.Drawable;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;

import java.util.Date;

public class SyncTaskUpdateInfo {

    private Context mContext;
    private Drawable icon;
    private String title;
    private String detail;
    private boolean detailVisible;
    private boolean finishedStatus = false;
    /**
     * Set to 2000 for active statuses, 4000 for DONE and 6000 for ERROR; it stays 0 on the idle
     * path.
     */
    private int delay;
    private int iconInt;
    private SyncTaskState syncTaskState;

    /**
     * Package-visible, and read by commonInit, so it must be set before commonInit runs.
     */
    Integer status;
    String statusDetail;
    Date date;

    /**
     * Status is null here, so this always builds the idle last-sync summary.
     */
    public SyncTaskUpdateInfo() {
        commonInit();
    }

    public SyncTaskUpdateInfo(Integer status, String statusDetail) {
        this.status = status;
        this.statusDetail = statusDetail;
        commonInit();
    }

    private void commonInit() {
        mContext = HaccpApplication.getInstance().getApplicationContext();
        date = new Date();
        iconInt = R.drawable.ic_sync_cloud_32_blue200;
        // The null check comes first because comparing a null Integer with -1 would throw while
        // unboxing.
        if (status == null || status == -1) {
            detailVisible = false;
            AppSettingsDb db = AppSettingsDb.getInstance(mContext);
            AppSettings settings = db.getSettings();
            Date lastSync = settings.getLastSync();
            if (lastSync != null) {
                detailVisible = true;
                this.title = mContext.getResources().getString(R.string.last_sync_label);
                this.detail = DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(lastSync);
            } else {
                this.title = mContext.getResources().getString(R.string.sync_label_nothing);
            }
            return;
        }
        // Defaults for any non-idle status; statuses not matched below keep these values with a
        // null title and detail.
        delay = 2000;
        iconInt = R.drawable.ic_sync_cloud_32_blue700;
        if (status.equals(SyncTask.STATUS_DONE)) {
            delay = 4000;
            this.title = "Synchronisation effectuée";
            detailVisible = false;
            iconInt = R.drawable.ic_check_32_green500;
            // Only DONE and ERROR mark the info as finished.
            finishedStatus = true;
        } else if (status.equals(SyncTask.STATUS_CONNECTING)) {
            this.title = "Synchronisation en cours";
            detailVisible = true;
            detail = "Attente de connexion serveur...";
            iconInt = R.drawable.ic_sync_cloud_32_orange700;
        } else if (status.equals(SyncTask.STATUS_SYNC)) {
            this.title = "Synchronisation en cours";
            detailVisible = true;
            detail = "Envoi des données...";
            iconInt = R.drawable.ic_sync_cloud_32_orange700;
        } else if (status.equals(SyncTask.STATUS_ERROR)) {
            delay = 6000;
            this.title = "Echec de synchronisation";
            detailVisible = true;
            // The caller's statusDetail is shown as is and may be null.
            detail = statusDetail;
            iconInt = R.drawable.ic_warning_24_orange;
            finishedStatus = true;
        }
    }

    /**
     * Resolves the drawable from its resource id on each call.
     */
    public Drawable getIcon() {
        return mContext.getResources().getDrawable(iconInt);
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isDetailVisible() {
        return detailVisible;
    }

    public boolean isFinishedStatus() {
        return finishedStatus;
    }

    public int getDelay() {
        return delay;
    }

    public int geticonInt() {
        return iconInt;
    }

    public void setSyncTaskState(SyncTaskState currentSyncState) {
        this.syncTaskState = currentSyncState;
    }

    public SyncTaskState getSyncTaskState() {
        return syncTaskState;
    }

}
