/*
 * Keeps the cold-equipment temperature records (RdtEqFroidEntry) for each storage place. Storage
 * is delegated to HaccpRdtSharedPref, and this class adds lookups, filters and edits on top of its
 * list. Every read scans the full result of getList on each call. Edits change the entry objects
 * that getList hands back, and commit asks the store to write its cache. getAllFetched and
 * fetchLieuStock attach the matching place item from HaccpRdtLieuStockDb, and getAllFetched also
 * attaches users through UsersUtils.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.db;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.EquipementFroidLieuStockPhotoUpdater;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtConfigUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtLieuStockItem;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HaccpRdtDb {

	public String TAG = HaccpRdtDb.class.getSimpleName();
	
	private static HaccpRdtDb instance;
	private Context mContext;
	private HaccpRdtSharedPref sp;
	private Map<Long, List<RdtEqFroidEntry>> transactionMap;

	public HaccpRdtDb(Context context){
		mContext = context;
		sp = HaccpRdtSharedPref.getInstance(context);
		transactionMap = new HashMap();
	}
	
	/**
	 * Lazy singleton: the Context from the first call is the one kept, and later contexts are
	 * ignored.
	 */
	public static HaccpRdtDb getInstance(Context context){
		if (instance == null) instance = new HaccpRdtDb(context);
		return instance;
	}
	
	public Long generateUniqueId(){
		return DateUtils.getUniqueCurrentTimeMS();		
	}
		
	public List<RdtEqFroidEntry> getList(){
		return sp.getList();
	}
	
	public RdtEqFroidEntry getRdtFromJson(JSONObject jsonObj){
		return sp.json2Object(jsonObj,"rest");
	}
	
	public void setList(List<RdtEqFroidEntry> list){
		sp.setList(list);
	}
	
	public void commit(){
		sp.storeCache();
	}
	
	/**
	 * Deletes the place photo files first, then replaces the list with an empty one and persists
	 * it.
	 */
	public void reinit(){
		(new EquipementFroidLieuStockPhotoUpdater()).deleteFiles();
		setList(new ArrayList<RdtEqFroidEntry>());
		commit();
	}

	/**
	 * Filters getByDateRange by place id. equals is called on the argument, so entries with a null
	 * place id are simply left out.
	 */
	public List<RdtEqFroidEntry> getByDateRangeAndLs(Calendar start, Calendar end, Long idLieuStock){
		List<RdtEqFroidEntry> listAll = getByDateRange(start,end);
		List<RdtEqFroidEntry> listLs = new ArrayList<>();
		for (RdtEqFroidEntry rdt:listAll){
			if (idLieuStock.equals(rdt.getIdLieuStock()))
				listLs.add(rdt);
		}
		return listLs;
	}

	public List<RdtEqFroidEntry> getByDateRange(Calendar start, Calendar end){
		List<RdtEqFroidEntry> list = new ArrayList<>();
		Calendar calEntry = Calendar.getInstance();
		for (RdtEqFroidEntry entry:getList()){
			calEntry.setTime(entry.getDate());
			// start inclusive, end exclusive
			if (!calEntry.before(start) && calEntry.before(end)){
				list.add(entry);
			}
		}
		return list;
	}
		
	/**
	 * Entries flagged new are removed through deleteById. Any other entry stays in the list,
	 * marked deleted and changed since last sync.
	 */
	public void delete(RdtEqFroidEntry entry){
		if (entry.isNew()){
			deleteById(entry.getId());
		}else{
			entry.setDeleted(true);
			entry.setChangedSinceLastSync(true);
		}
	}
	
	public void deleteById(Long id) {
		sp.deleteRealy(id);
	}

	public RdtEqFroidEntry getById(Long id) {
		for (RdtEqFroidEntry entry:getList()){
			if (entry.getId().equals(id))
				return (entry);
		}
		return null;
	}

	/**
	 * Entries with a null idServer are skipped. Returns the first match, or null.
	 */
	public RdtEqFroidEntry getByIdServer(Long id){
		for (RdtEqFroidEntry entry:getList()){
			if (entry.getIdServer()!=null && entry.getIdServer().equals(id))
				return (entry);
		}
		return null;
	}

	/**
	 * Sorts the place's entries with HaccpRdtUtils.dateComparator and returns the first one, so
	 * which end of the time range it picks depends on that comparator. Returns null when the place
	 * has no entries.
	 */
	public RdtEqFroidEntry getlastRdtByLs(Long id){
		List<RdtEqFroidEntry> list = getByLieuStock(id);
		if (list.isEmpty()) return null;
		Collections.sort(list,new HaccpRdtUtils.dateComparator());
		return list.get(0);
	}

	public List<RdtEqFroidEntry> getByLieuStock(Long id){
		List<RdtEqFroidEntry> listAll = getList();
		List<RdtEqFroidEntry> listLs = new ArrayList<>();
		for (RdtEqFroidEntry rdt:listAll){
			if (rdt.getIdLieuStock().equals(id))
				listLs.add(rdt);
		}
		return listLs;
	}

	/**
	 * Replaces any id already on the entry with a time-based value from
	 * DateUtils.getUniqueCurrentTimeMS, then adds the entry to the store.
	 */
	public RdtEqFroidEntry create(RdtEqFroidEntry entry) {
		entry.setId(generateUniqueId());
		sp.add(entry);
		return entry;
	}
	
    /**
     * Matches stored entries by date, not by id. It copies the id, conformity, both temperatures,
     * the new flag and the modification fields onto every entry with an equal date. If no date
     * matches, nothing changes.
     */
    public void update(RdtEqFroidEntry entry){
    	for(RdtEqFroidEntry e:getList()){
            if (entry.getDate().equals(e.getDate())){
                e.setId(entry.getId());
                e.setConforme(entry.getConforme());
                e.setTempMercure(entry.getTempMercure());
                e.setTempNumeric(entry.getTempNumeric());
                e.setNew(entry.isNew());
                e.setDateM(entry.getDateM());
                e.setIdUserM(entry.getIdUserM());
                e.setIdEmpHaccpM(entry.getIdEmpHaccpM());
                e.setIdEmpM(entry.getIdEmpM());
            }
        }
    }

	
	/**
	 * Sets each entry's place item from the full place list. The inner loop does not stop at a
	 * match, so if several places share an id the last one wins.
	 */
	public List<RdtEqFroidEntry> getAllFetched(){
		List<RdtEqFroidEntry> list = getList();
		List<HaccpRdtLieuStockItem> listLs = HaccpRdtLieuStockDb.getInstance(mContext).getList();
		HaccpRdtUtils.getInstance(mContext);

		for(RdtEqFroidEntry rdt:list){
			for (HaccpRdtLieuStockItem ls:listLs){
				if (rdt.getIdLieuStock().equals(ls.getId()))
					rdt.setLieuStockItem((ls));
			}	
			UsersUtils.getInstance(mContext).fetchUser(rdt);
		}
		return list;
	}
	
	/**
	 * Unlike getAllFetched, stops at the first place with the entry's place id. When no place
	 * matches, the place item is left unchanged.
	 */
	public void fetchLieuStock(RdtEqFroidEntry rdt){
		List<HaccpRdtLieuStockItem> listLs = HaccpRdtLieuStockDb.getInstance(mContext).getList();
		HaccpRdtUtils.getInstance(mContext);

		for (HaccpRdtLieuStockItem ls:listLs){
			if (rdt.getIdLieuStock().equals(ls.getId())){
				rdt.setLieuStockItem(ls);
				break;
			}
		}
	}


	/**
	 * Turns the period and the selected date into a start/end range through HaccpRdtConfigUtils,
	 * then filters that range to the place's id.
	 */
	public List<RdtEqFroidEntry> getByPeriodAndLs(Calendar selectedCal, HaccpRdtPeriod period, HaccpRdtLieuStockItem lieuStockItem) {
		HaccpRdtConfigUtils configUtils = HaccpRdtConfigUtils.getInstance(mContext);
	    Calendar start = configUtils.getPeriodStart(period, selectedCal);
	    Calendar end = configUtils.getPeriodEnd(period, selectedCal);
	    return getByDateRangeAndLs(start,end,lieuStockItem.getId());
	}

	/**
	 * Builds an entry for a place with all three dates set to the same instant, flagged new,
	 * unchanged, not deleted and with data. The entry is not added to the list and gets no id.
	 */
	public RdtEqFroidEntry getNew(Long idLieuStock) {
		RdtEqFroidEntry rdt = new RdtEqFroidEntry();
		rdt.setIdLieuStock(idLieuStock);
		Date now = new Date();
		rdt.setDate(now);
		rdt.setDateC(now);
		rdt.setDateM(now);
		rdt.setChangedSinceLastSync(false);
		rdt.setNew(true);
	    rdt.setDeleted(false);
		rdt.setNoData(false);
		
		return rdt;
	}

	/**
	 * Stamps all three dates with now and sets both the creation and modification users to the
	 * application's current user. It then appends the entry to the list returned by getList,
	 * without generating an id.
	 */
	public void add(RdtEqFroidEntry rdt) {

		Date now = new Date();

		rdt.setDate(now);
		rdt.setDateC(now);
		rdt.setDateM(now);

		User currentUser = HaccpApplication.getInstance().getCurrentUser();
		UsersUtils.setUserC(currentUser,rdt);
		UsersUtils.setUserM(currentUser,rdt);

		getList().add(rdt);
	}

}
