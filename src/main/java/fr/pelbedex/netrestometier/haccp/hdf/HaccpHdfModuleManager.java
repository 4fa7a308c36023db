/*
 * Supplies the dashboard state of the fryer-oil module. It counts the oil tests completed for the
 * current date, warns when that count is zero, and builds the warning text and title from the same
 * count.
 */
package fr.pelbedex.netrestometier.haccp.hdf;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;

import java.util.Calendar;
import java.util.List;

public class HaccpHdfModuleManager extends ModuleManagerBase implements
		HaccpModuleManager {

	@Override
	public NotificationCount getNotificationCount(Context context) {
		// Only nbOk is computed; the warning, running and error counts are always zero.
		NotificationCount notificationCount;

		Integer nbOk = 0;
		Integer nbWarning = 0;
		Integer nbRunning = 0;
		Integer nbError = 0;

		HdfDbSharedPref db = HdfDbSharedPref.getInstance(context);
		Calendar cal = Calendar.getInstance();
		List<HaccpHdfTest> list = db.getList(cal.getTime());

		for ( HaccpHdfTest test : list ) {
			if ( HaccpHdfUtils.isTestDone(test) ) {
				nbOk++;
			}
		}

		notificationCount = NotificationCount.getNew();
		notificationCount.setNbOk(nbOk);
		notificationCount.setNbWarning(nbWarning);
		notificationCount.setNbRunning(nbRunning);
		notificationCount.setNbError(nbError);

		return notificationCount;
	}

	/**
	 * Warns when no test is done: 0 gives true, 2 gives false.
	 */
	@Override
	public boolean isWarning(Context context){
		NotificationCount n = getNotificationCount(context);
		if ( n.getNbOk() < 1 ) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String[] getWarningText(Context context) {
		NotificationCount n = getNotificationCount(context);

		// Defaults to 0 if the count or its field is null. Example: 3 gives "3 contrôles
		// effectués", and the other three text slots stay null.
		Integer nbOk = 0;

		if ( n != null ) {
			if ( n.getNbOk() != null ) {
				nbOk = n.getNbOk();
			}
		}

		String line1 = nbOk + " contrôles effectués";

		return new String[] {line1, null, null, null};
	}

	@Override
	public String getWarningTitle(){
		return "Huiles de friture";
	}

}
