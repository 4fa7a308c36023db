/*
 * Counts the traceability photos in HaccpTracPhotoDb whose photo date falls on the current day and
 * reports that count as the module's OK count. isWarning and getWarningText each call
 * getNotificationCount again, so every call rereads the full photo list. The module is in warning
 * when no photo was taken today.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;

import java.util.Calendar;

public class HaccpTracModuleManager extends ModuleManagerBase implements HaccpModuleManager {
    @Override
    public NotificationCount getNotificationCount(Context c) {
        int count = 0;
        // The current time is read once, so every photo is compared against the same instant.
        Calendar cal = Calendar.getInstance();


        for (HaccpTracPhoto trac : HaccpTracPhotoDb.getInstance(c).getList()) {
            // Only getDatePhoto is compared, so a photo created earlier but dated today still
            // counts.
            if (DateUtils.isSameDay(trac.getDatePhoto(), cal.getTime()))
                count++;
        }

        NotificationCount nc = NotificationCount.getNew();
        nc.setNbOk(count);
        return nc;
    }

    @Override
    public boolean isWarning(Context c) {
        NotificationCount nc = getNotificationCount(c);
        // For example, 0 photos today gives 0 < 1, so the module is in warning; one photo or more
        // clears the warning.
        return nc.getNbOk() < 1;
    }

    @Override
    public String[] getWarningText(Context c) {
        NotificationCount nc = getNotificationCount(c);
        // The array has four slots, but only index 0 is filled here; the other three stay null.
        String[] warnings = new String[4];
        warnings[0] = ((nc != null && nc.getNbOk() != null ? nc.getNbOk() : 0) + " photos prises");
        return warnings;
    }

    @Override
    public String getWarningTitle() {
        return "Traçabilité";
    }


}
