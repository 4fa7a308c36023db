/*
 * Summarises today's cleaning and disinfection entries into error, warning and ok counts, and
 * turns those counts into the module's warning flag and status texts. getNotificationCount loads
 * the daily list for the current calendar day from HaccpPndDb. isWarning and getWarningText each
 * call it again, so every call rereads the daily entries.
 */
package fr.pelbedex.netrestometier.haccp.pnd;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;

import java.util.Calendar;
import java.util.List;

public class HaccpPndModuleManager extends ModuleManagerBase implements HaccpModuleManager {

	@Override
	public NotificationCount getNotificationCount(final Context context) {
		final Calendar today = Calendar.getInstance();
		final List<HaccpPndEntry> daily = HaccpPndDb.getInstance(context)
				.getDailyListEntry(today);
		int nbWarning = 0;
		int nbError = 0;
		int nbOk = 0;
		// An entry with neither a signature date nor a control date counts as an error, a task
		// still to do. Any other entry is a warning only when its control conformity is explicitly
		// false, and ok otherwise, including when conformity is null.
		for (final HaccpPndEntry entry : daily) {
			if (entry.getDateSignature() == null
					&& entry.getDateControl() == null) {
				nbError++;
			} else {
				if (entry.getControlConform() != null
						&& entry.getControlConform() == false) {
					nbWarning++;
				} else {
					nbOk++;
				}
			}
		}

		final NotificationCount notificationCount = NotificationCount.getNew();
		if (nbError > 0) {
			notificationCount.setNbError(nbError);
			notificationCount.setNbWarning(nbWarning);
			notificationCount.setNbOk(nbOk);
		} else {
			notificationCount.setNbError(nbError);
			notificationCount.setNbWarning(nbWarning);
			// Every daily entry falls into exactly one of the three counters, so with no errors
			// the size minus the warnings equals nbOk. For example, 5 entries with 0 errors and 1
			// warning give 4 ok.
			notificationCount.setNbOk(daily.size() - nbWarning);
		}

		return notificationCount;
	}

	@Override
	public boolean isWarning(final Context context) {
		final NotificationCount notificationCount = getNotificationCount(context);
		// Only pending tasks raise the warning flag; non-conforming controls alone do not.
		return notificationCount.getNbError() > 0;
	}

	@Override
	public String[] getWarningText(final Context context) {
		final NotificationCount notificationCount = getNotificationCount(context);
		final int nbTaskDone = notificationCount != null
				&& notificationCount.getNbOk() != null ? notificationCount
				.getNbOk() : 0;
		final int nbNonConformes = notificationCount != null
				&& notificationCount.getNbWarning() != null ? notificationCount
				.getNbWarning() : 0;
		final int nbTaskToDo = notificationCount != null
				&& notificationCount.getNbError() != null ? notificationCount
				.getNbError() : 0;
		final String nbTaskDoneText = nbTaskDone + " taches effectuées";
		String nbTaskToDoText = "Il reste " + nbTaskToDo
				+ " tâches à effectuer";
		final String nbNonConformesText = nbNonConformes
				+ " tâches contrôlées non conformes";
		// The texts come in the order done, an empty null slot, non-conforming, then still to do.
		// Any null count shown in them falls back to 0.
		return new String[] { nbTaskDoneText, null, nbNonConformesText,
				nbTaskToDoText };
	}

	@Override
	public String getWarningTitle() {
		return "Planning de nettoyage et désinfection";
	}

}
