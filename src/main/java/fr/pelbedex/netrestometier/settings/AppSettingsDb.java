/*
 * Gives the rest of the app one shared entry point to the settings cache owned by
 * AppSettingsSharedPref. Setters and reset change that in-memory AppSettings only. Nothing reaches
 * SharedPreferences until commit() serializes the whole cache. Callers of setLastConnect, reset
 * and setTechReportPullRequestList must therefore call commit afterwards, while saveOrientation
 * commits by itself.
 */
package fr.pelbedex.netrestometier.settings;

import android.content.Context;

import fr.pelbedex.netrestometier.support.TechReportPullRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppSettingsDb {
    private static AppSettingsDb instance;
    private final AppSettingsSharedPref asSp;
    private Context mContext;

    /**
     * Created on first call; the context from that call is kept, and later context arguments are
     * ignored.
     */
    public static AppSettingsDb getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettingsDb(context);
        }
        return instance;
    }

    public AppSettingsDb(Context mContext) {
        this.mContext = mContext;
        this.asSp = AppSettingsSharedPref.getInstance(mContext);
    }

    public void setLastConnect(Date date) {
        AppSettings s = asSp.getAppSettings();
        if (s != null) {
            s.setLastConnect(date);
        }
    }

    public AppSettings getSettings() {
        return asSp.getAppSettings();
    }

    public void commit() {
        this.asSp.storeCache();
    }

    /**
     * Clears only the printer map and the two dates; every other setting is kept, and the change
     * stays in memory until commit().
     */
    public void reset() {
        AppSettings settings = getSettings();
        settings.setBtPrinter(null);
        settings.setLastConnect(null);
        settings.setLastSync(null);
    }

    /**
     * When the stored list is null, a new empty list is returned that is not attached to the
     * settings, so items added to it are lost unless passed to setTechReportPullRequestList.
     */
    public List<TechReportPullRequest> getTechReportPullRequestList() {
        AppSettings setting = asSp.getAppSettings();
        if (setting != null) {
            List<TechReportPullRequest> list = setting.getTechReportPullRequestList();
            if (list != null) {
                return list;
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();

        }
    }

    public void setTechReportPullRequestList(List<TechReportPullRequest> list) {
        asSp.getAppSettings().setListTechReportPullRequest(list);
    }

    /**
     * Saves the device screen rotation status, committing only when it changed.
     *
     * @param orientation 0 : LANDSCAPE, 1 : PORTRAIT, 2 : NONE
     */
    public void saveOrientation(int orientation) {
        AppSettings settings = getSettings();
        // Skipping equal values avoids a synchronous SharedPreferences write each time the same
        // rotation is reported.
        if (settings.getOrientation() != orientation) {
            settings.setOrientation(orientation);
            commit();
        }
    }
}
