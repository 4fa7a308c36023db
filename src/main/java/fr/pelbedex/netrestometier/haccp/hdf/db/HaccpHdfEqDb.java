/*
 * Gives callers one access point to the stored equipment list and hands storage to a
 * shared-preferences cache that loads once, when it is first created. Reads and edits act on that
 * in-memory list, and nothing reaches storage until commit writes the cache back.
 */
package fr.pelbedex.netrestometier.haccp.hdf.db;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;

import java.util.ArrayList;
import java.util.List;

public class HaccpHdfEqDb {
	
	private static HaccpHdfEqDb instance;
	
	/**
	 * Creates the shared instance on the first call only, so the context passed on later calls is
	 * ignored.
	 */
	public static HaccpHdfEqDb getInstance(Context pApp){
		if (instance==null){
			instance=new HaccpHdfEqDb(pApp);
		}
		return instance;
	}
	
	private Context mContext;
	private HaccpHdfEqSharedPref sp;

	public HaccpHdfEqDb(Context mContext) {
		super();
		this.mContext = mContext;
		this.sp=HaccpHdfEqSharedPref.getInstance(mContext);
	}

	/**
	 * Uses the same DateUtils id source as the test store.
	 */
	public Long generateUniqueId() {
		return DateUtils.getUniqueCurrentTimeMS();
	}

	public List<HaccpHdfEquipement> getList(){
		return sp.getList();
	}
	
	// when the flag is true, disabled equipments are left out
	public List<HaccpHdfEquipement> getList(boolean ignoreDisabled){
		List<HaccpHdfEquipement> list=new ArrayList<HaccpHdfEquipement>();
		for(HaccpHdfEquipement hdfEq:getList()){
			if (ignoreDisabled){
				if (hdfEq.isDisabled()){
					continue;
				}
			}
			list.add(hdfEq);
		}
		return list;
	}

	/**
	 * Linear scan over the cached list that returns null when no id matches; a null argument never
	 * equals an id, so it also returns null.
	 */
	public HaccpHdfEquipement getById(Long id) {
		for (HaccpHdfEquipement e:getList()) {
			if(e.getId().equals(id)) {
				return e;
			}
		}
		return null;
	}
	
	/**
	 * Writes the whole cached list to preferences; until this runs, changes exist only in memory.
	 */
	public void commit() {
		sp.storeCache();
	}
	
	/**
	 * Swaps the cached list reference; commit is still needed to persist it.
	 */
	public void setList(List<HaccpHdfEquipement> list){
		sp.setList(list);
	}
}
