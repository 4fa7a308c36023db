/*
 * Manages the storage-place list held by HaccpRdtLieuStockSharedPref and adds snapshot
 * transactions over it. beginTransaction files a deep copy of the current items under a time-based
 * id. commit(id) drops that snapshot and persists the live list, while rollback(id) drops it and
 * sets the copy back as the list before persisting. A begun transaction that is never committed or
 * rolled back keeps its snapshot in the map. The class also supplies the default icon and color
 * names used during parsing, and a comparator by display order.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtLieuStockItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HaccpRdtLieuStockDb {
	
	public String TAG = "HaccpRdtLieuStockDb";
	
	private static HaccpRdtLieuStockDb instance;
	private Context mContext;
	private HaccpRdtLieuStockSharedPref sp;
	private Map<Long, List<HaccpRdtLieuStockItem>> transactionMap;
	private static String defaultIconName = "icon_drop_w";
	private static String defaultColorName = "grey400";
	private List<HaccpRdtLieuStockItem> list;

	public HaccpRdtLieuStockDb(Context context){
		mContext = context;
		sp = HaccpRdtLieuStockSharedPref.getInstance(context);
		transactionMap = new HashMap();
	}
	
	/**
	 * Lazy singleton that keeps the first Context passed to it.
	 */
	public static HaccpRdtLieuStockDb getInstance(Context context){
		if (instance == null) instance = new HaccpRdtLieuStockDb(context);
		return instance;
	}
	
	public static String getDefaultIconName() {
		return defaultIconName;
	}
	
	public static String getDefaultColorName() {
		return defaultColorName;
	}

	/**
	 * Fetches the preference singleton again on each call, so the result is whatever list that
	 * instance currently holds.
	 */
	public List<HaccpRdtLieuStockItem> getList(){
		sp = HaccpRdtLieuStockSharedPref.getInstance(mContext);
		return sp.getList();
	}
	
	/**
	 * With enabledOnly false, returns the stored list itself. With true, returns a new list
	 * without the disabled items.
	 */
	public List<HaccpRdtLieuStockItem> getList(boolean enabledOnly){
		sp = HaccpRdtLieuStockSharedPref.getInstance(mContext);
		List<HaccpRdtLieuStockItem> list = sp.getList();
		if (!enabledOnly) return list;
		List<HaccpRdtLieuStockItem> listEnabled = new ArrayList<>();
		for (HaccpRdtLieuStockItem item : list){
			if (!item.isDisabled()) listEnabled.add(item);
		}
		return listEnabled;
	}
	
	/**
	 * Compares the string form of each item's id with the argument, so "12" matches an item whose
	 * id is 12.
	 */
	public HaccpRdtLieuStockItem getById(String id){
		sp = HaccpRdtLieuStockSharedPref.getInstance(mContext);
		for (HaccpRdtLieuStockItem item:sp.getList()){
			if(item.getId().toString().equals(id)){
				return item;
			}
		}
		return null;
	}

	public HaccpRdtLieuStockItem getLsFromJson(JSONObject jsonObj){
		return sp.json2Object(jsonObj,"rest");
	}
	
	public void setList(List<HaccpRdtLieuStockItem> list){
		sp.setList(list);
	}
	
	private void commit(){
		sp.storeCache();
	}
	
	/**
	 * A missing transaction id is only logged, and the list is persisted either way.
	 */
	public void commit(Long tranId){
		// on supprime l'id de transaction
		List<HaccpRdtLieuStockItem> tmpList = transactionMap.get(tranId);
		
		if (tmpList != null){
			transactionMap.remove(tranId);
		}else{
			Logger.e(TAG, "transaction id "+tranId+" does not exists");
		}
		commit();
	}

	/**
	 * Looks up the snapshot for the id and removes it from the map. The copy then becomes the
	 * current list and is written to preferences.
	 */
	public void rollback(Long tranId){		
		List<HaccpRdtLieuStockItem> tmpList = transactionMap.get(tranId);
		
		if (tmpList != null){
			transactionMap.remove(tranId);
		}else{
			Logger.e(TAG, "transaction id "+tranId+" does not exists");
		}
		sp.setList(tmpList);
		commit();
	}
	
	/**
	 * The snapshot is a copy of the list and of its items, so rollback restores both.
	 */
	public Long beginTransaction(){
		// on recup les datas pour pouvoir les remplacer en cas de erreur
		List<HaccpRdtLieuStockItem> singleTransactionList = new ArrayList<>();
		// Round-trips each item through object2Json and json2Object in the "store" layout, so the
		// snapshot shares no item objects with the live list.
		for (HaccpRdtLieuStockItem item : sp.getList()) singleTransactionList.add(sp.json2Object(sp.object2Json(item)));
		// The transaction id is the current time, taken from DateUtils.getTimeStamp.
		Long tranId = DateUtils.getTimeStamp(Calendar.getInstance());
		addTransaction(tranId,singleTransactionList);
		return tranId;
	}

	private void addTransaction(long tranId, List<HaccpRdtLieuStockItem> singleTransactionList){
		transactionMap.put(tranId, singleTransactionList);		
	}
	
	public void reinit(){
		setList(new ArrayList<>());
		commit();
	}

	/**
	 * Sorts ascending by order and treats a null order as 0. For example, orders null, 3, -1 sort
	 * as -1, null, 3.
	 */
	public static class LieuStockComparator implements Comparator<HaccpRdtLieuStockItem>{
		public int compare(HaccpRdtLieuStockItem item1, HaccpRdtLieuStockItem item2){
			Integer val1 = item1.getOrder() == null ? 0:item1.getOrder();
			Integer val2 = item2.getOrder() == null ? 0:item2.getOrder();
			return val1.compareTo(val2);
		}
	}
}
