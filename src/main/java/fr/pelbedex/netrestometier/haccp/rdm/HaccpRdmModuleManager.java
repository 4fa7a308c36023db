/*
 * Counts the HaccpRdm records that HaccpRdmDb returns for the current time and turns them into a
 * notification summary. getNotificationCount puts each record into exactly one of three counters.
 * isWarning and getWarningText each call it again and read the fresh counts. getWarningText
 * formats them into a fixed four-slot text array.
 */
package fr.pelbedex.netrestometier.haccp.rdm;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.ModuleManagerBase;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;

import java.util.Calendar;

public class HaccpRdmModuleManager extends ModuleManagerBase implements HaccpModuleManager

{
	@Override
	public NotificationCount getNotificationCount(Context context) 
	{
		HaccpRdmDb db = HaccpRdmDb.getInstance(context);
		Calendar calNow = Calendar.getInstance();
		int nbOk = 0; // réceptions acceptées
		int nbWarning = 0; // réceptions refusées et complétées
		int nbRunning = 0; // réceptions pas terminées
		
		// The order of the tests matters. A record with OK status counts as ok even if it also has
		// a devenirPrd and motifs, and only non-ok records are tested for a completed refusal.
		// Example: one OK record, one with a devenirPrd and 2 motifs, one with a devenirPrd and no
		// motifs gives ok 1, warning 1, running 1.
		for(HaccpRdm rdm : db.getList(calNow)){
			
			if(HaccpRdmUtils.isOk(rdm) ){
				nbOk++;
			}else if (HaccpRdmUtils.isRefusCompleted(rdm)){
				nbWarning++;
			}else{
				nbRunning++;
			}
		}
		
		NotificationCount notifCount = NotificationCount.getNew();
		notifCount.setNbOk(nbOk);
		notifCount.setNbWarning(nbWarning);
		notifCount.setNbRunning(nbRunning);
		return notifCount;
	}
	@Override
	public boolean isWarning(Context context)
	{
		NotificationCount notif = getNotificationCount(context);
		// The module warns whenever no record is ok, and that includes an empty list. Example: 0
		// ok and 2 running returns true.
		if(notif.getNbOk() < 1){
			return true;
		}
		return false;
	}
	@Override
	public String[] getWarningText(Context context)
	{
		NotificationCount objWarningsCount = getNotificationCount(context);
		// The counts are compared with null, so a missing value becomes 0 here instead of failing
		// when unboxed into int.
		int nbOk = (objWarningsCount != null && objWarningsCount.getNbOk() != null ) ? objWarningsCount.getNbOk() : 0;
		int nbWarning = (objWarningsCount != null && objWarningsCount.getNbWarning() != null ) ? objWarningsCount.getNbWarning() : 0;
		int nbRunning = (objWarningsCount != null && objWarningsCount.getNbRunning() != null ) ? objWarningsCount.getNbRunning() : 0;
		
		// Slots 0 to 2 hold the ok, running and refused lines in that order, and the fourth slot
		// is always null.
		String[] warnings = new String[4];
		warnings[0] = nbOk + " réceptions de marchandises acceptées";
		warnings[1] = nbRunning + " réceptions de marchandises non compoétées";
		warnings[2] = nbWarning + " réceptions de marchandises refusées";
		warnings[3] = null;
		return warnings;	
	}
	@Override
	public String getWarningTitle()
	{
		return "Réception de marchandises";
	}
}
