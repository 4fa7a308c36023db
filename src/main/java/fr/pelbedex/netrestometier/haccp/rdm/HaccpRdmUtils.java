/*
 * Static helpers for HaccpRdm records: the photo file name built from a record id, the two status
 * tests that HaccpRdmModuleManager uses to classify records, and a comparator for refusal motifs.
 * A lazily created instance holds a Context, but none of the static methods need an instance.
 */
package fr.pelbedex.netrestometier.haccp.rdm;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoMotif;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmStatus;

import java.util.Comparator;

public class HaccpRdmUtils 
{
	private static HaccpRdmUtils instance = null;
	private Context mContext;
	
	public static HaccpRdmUtils getInstance(Context context)
	{
		// The first call creates the instance, so any later call gets that same instance and its
		// argument is ignored.
		if(instance == null){
			instance = new HaccpRdmUtils(context);
		}
		return instance;
	}
	public HaccpRdmUtils(Context context) 
	{
		this.mContext = context;
	}
	
	public static String getPhotoFileName(String rdmId) {
		String fileName = "IMG_HACCP_RDM_";
		// Example: id "42" gives "IMG_HACCP_RDM_42.jpg", and a null id gives
		// "IMG_HACCP_RDM_null.jpg".
		fileName += rdmId+".jpg";
		return fileName;
	}

	public static boolean isOk(HaccpRdm rdm) 
	{
		// A null status counts as not ok.
		if(rdm.getStatus() != null && rdm.getStatus().equals(HaccpRdmStatus.OK)){
			return true;
		}
		return false;
	}

	public static boolean isRefusCompleted(HaccpRdm rdm)
	{
		// A refusal counts as completed only when both conditions hold: devenirPrd is set, and the
		// motif list is non-null and non-empty. Every other combination falls through to false.
		if(rdm.getDevenirPrd() == null){
			return false;
		}else if(rdm.getDevenirPrd() != null){
			if(rdm.getMotifs() != null && rdm.getMotifs().size() != 0){
				return true;
			}
		}else {
			return false;
		}
		
		return false;
	}
	
	/**
	 * Compare les ordre d'affichage des motifs de refus
	 *
	 */
	public static class MotifRefusOrderComparator implements Comparator<HaccpRdmAnoMotif> 
	{
		@Override
		public int compare(HaccpRdmAnoMotif arg0, HaccpRdmAnoMotif arg1) 
		{
			// Sorts motifs in ascending order of their ordre value.
			return arg0.getOrdre().compareTo(arg1.getOrdre());
		}
	}
}
