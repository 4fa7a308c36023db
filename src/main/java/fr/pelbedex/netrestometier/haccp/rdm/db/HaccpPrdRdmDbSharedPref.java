/*
 * Keeps HaccpPrdRdm entries in memory, loaded from and saved to shared preferences under one key,
 * and rebuilds maps by id and by product id after list changes. The full HaccpPrd object is
 * cleared before loading and storing, and fetchPrd reattaches it from HaccpPrdDb. create resolves
 * a product by name, reuses an existing entry or adds one, then commits both stores. deleteByIdPrd
 * and updatePrdReference consult HaccpRdmDb so that entries still referenced by HaccpRdm records
 * are kept or have their records moved. getInstance returns one shared instance built from the
 * first context.
 */
package fr.pelbedex.netrestometier.haccp.rdm.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUse;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HaccpPrdRdmDbSharedPref extends DbDataProviderBase implements HaccpPrdRdmDb, DbDataProvider 
{
	public static final String TAG = "HaccpPrdRdmDbSharedPref";
	private static HaccpPrdRdmDbSharedPref mInstance = null;
	/**
	 * Every lookup in this class scans list. The maps are derived from list by updateMaps.
	 */
	private List<HaccpPrdRdm> list = null;
	private static final String SHAREDPREF_KEY = "prd_use_rdm";
	private HashMap<Long, HaccpPrdRdm> mapById = new HashMap<Long, HaccpPrdRdm>();
	/**
	 * When several entries share a product id, the one later in list wins.
	 */
	private HashMap<Long, HaccpPrdRdm> mapByIdPrd = new HashMap<Long, HaccpPrdRdm>();
	
	public static HaccpPrdRdmDbSharedPref getInstance(Context context)
	{
		if(mInstance == null){
			Logger.d(TAG, "creating instance");
			mInstance = new HaccpPrdRdmDbSharedPref(context);
			Logger.d(TAG, "new instance "+mInstance);
		}
		else{
			Logger.d(TAG, "instance exists "+mInstance);
		}
		
		return mInstance;
	}
	
	/**
	 * Constructeur de HaccpPrdRdmDb
	 * @param context
	 */
	public HaccpPrdRdmDbSharedPref(Context context)
	{
		super(context);
		// sharedPrefsUtils must be set before cacheStore reads from it.
		this.initSharedPrefsUtils();
		this.cacheStore();
		this.updateMaps();
	}
	
	/**
	 * Met à jour les maps
	 */
	public void updateMaps()
	{
		mapById = new HashMap<Long, HaccpPrdRdm>();
		mapByIdPrd = new HashMap<Long, HaccpPrdRdm>();
		for(HaccpPrdRdm prdRdm : list){
			mapByIdPrd.put(prdRdm.getIdPrd(), prdRdm);
			mapById.put(prdRdm.getId(), prdRdm);
		}
	}
	/**
	 * Initialisation du mecanisme de préférences
	 */
	@Override
	protected void initSharedPrefsUtils()
	{
		super.sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
	}

	@Override
	protected void cacheStore()
	{
		list = sharedPrefsUtils.getList(HaccpPrdRdm[].class, SHAREDPREF_KEY);
		// A null result from the preferences becomes an empty list, so later loops over list never
		// hit null.
		if (list == null) {
			this.list = new ArrayList<HaccpPrdRdm>();
		}
		
		for (HaccpPrdRdm haccpPrdRdm : list) {
			// The HaccpPrd object is not kept in preferences, so fetchPrd must be called before
			// prd or prdName is needed.
			haccpPrdRdm.setPrd(null);
		}
		this.updateMaps();
	}

	@Override
	protected void storeCache()
	{
		// Only the list is copied. The entries are the same objects, so clearing prd here also
		// clears it on the live entries.
		ArrayList<HaccpPrdRdm> workList = new ArrayList<HaccpPrdRdm>(this.list);
		
		for (HaccpPrdRdm haccpPrdRdm : workList) {
			haccpPrdRdm.setPrd(null);
		}
		sharedPrefsUtils.storeToPref(workList, new HaccpPrdRdm[this.list.size()], SHAREDPREF_KEY);
	}
	
	@Override
	public void updateList(List<HaccpPrdRdm> newList)
	{
		List<HaccpPrdRdm> workList = new ArrayList<HaccpPrdRdm>();
		List<HaccpPrdRdm> oldList = this.list;
		
		// Incoming entries come first, then old entries still flagged new are appended, so locally
		// created entries survive the replacement. Example: old [A(new), B] and incoming [B', C]
		// give [B', C, A].
		for (HaccpPrdRdm haccpPrdRdm : newList) {
			workList.add(haccpPrdRdm);
		}
		for (HaccpPrdRdm haccpPrdRdm : oldList) {
			if (haccpPrdRdm.isNew()) {
				workList.add(haccpPrdRdm);
			}
		}
		
		this.list = workList;
		this.updateMaps();
	}
	
	
	@Override
	public List<HaccpPrdRdm> getList()
	{
		return this.list;
	}

	/**
	 * Charge les objets complets HaccpPrd dans la liste des HaccpPrdUseRdm (pas stocke en préférences)
	 */
	@Override
	public void fetchPrd()
	{
		HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
		
		for (HaccpPrdRdm rdm : this.list) {
			// An entry that already has a prd only refreshes its prdName. A missing product is
			// logged and the entry keeps a null prd and its old name.
			if (rdm.getPrd() == null) {
				HaccpPrd prd = prdDb.getById(rdm.getIdPrd());

				if (prd == null) {
					String msg = "fetchPrd - impossible d'ajouter le produit au detail, le produit ["+rdm.getIdPrd()+"] n'existe pas - PrdUse: "+rdm.getType()+" "+rdm.getId();
					Logger.e(TAG, msg);
					EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_RDM_FETCH_PRD_NOT_FOUND, msg, true);
					continue;
				}
				
				rdm.setPrd(prd);
				rdm.setPrdName(prd.getNom());
			} else {
				rdm.setPrdName(rdm.getPrd().getNom());
			}
		}
	}

	
	@Override
	public HaccpPrdRdm getById(Long id)
	{
		for(HaccpPrdRdm rdm : this.list){
			if(rdm.getId().equals(id)){
				return rdm;
			}
		}
		return null;
	}

	@Override
	public HaccpPrdRdm create(String prdName)
	{
		HaccpPrdRdm ret = null;
		HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
		// A null product ends creation with null, before anything is added or committed.
		HaccpPrd prd = prdDb.createNewOrGerExisting(prdName);
		if (prd == null) {
			return null;
		}
		
		// The lookup is done for new products too: one created earlier and not yet synced can
		// already have a link.
		List<HaccpPrdRdm> prdRdms = this.getByIdPrd(prd.getId());
		// The first entry already linked to the product is reused, so a second call with the same
		// name adds no duplicate.
		if (prdRdms.size() > 0) {
			ret = prdRdms.get(0);
		}
		
		if (ret == null) {
			ret = this.getNew(prd.getId());
			ret.setPrd(prd);
			this.add(ret);
			EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_USE_CREATE, "name:"+ prd.getNom() +" type:rdm");
		}
		
		// Both stores are committed even when an existing entry was reused.
		prdDb.commit();
		this.commit();
		
		return ret;
	}
	
	public void add(HaccpPrdRdm rdm)
	{
		this.list.add(rdm);
		this.updateMaps();
	}

	@Override
	public List<HaccpPrdRdm> getByIdPrd(Long id) 
	{
		List<HaccpPrdRdm> result = new ArrayList<HaccpPrdRdm>();
		
		for (HaccpPrdRdm rdm : this.list) {
			// Always returns a list, which is empty when no entry matches.
			if (rdm.getIdPrd().equals(id)) {
				result.add(rdm);
			}
		}
		return result;
	}

	
	@Override
	public boolean deleteByIdPrd(Long idPrd)
	{
		HaccpRdmDb rdmDb = HaccpRdmDb.getInstance(mContext);
		ArrayList<HaccpPrdRdm> workList = new ArrayList<HaccpPrdRdm>();
		boolean ret = false;  
		
		
		for (HaccpPrdRdm prdRdm : this.list) {
			// An entry for the product is dropped only if no HaccpRdm references its id. Example:
			// two entries for product 7, one of them referenced, keeps that one and returns true.
			// The method returns true if at least one entry was dropped.
			if (prdRdm.getIdPrd().equals(idPrd)) {
				List<HaccpRdm> rdms = rdmDb.getByIdPrdUse(prdRdm.getId());
				if (rdms.size() <= 0) {
					ret = true;
				} else {
					Logger.e(TAG, "cannot delete prdRdm:"+prdRdm.getId()+" for prd:"+idPrd+" - rdm exists with this prdRdm");
					workList.add(prdRdm);
				}
			} else {
				workList.add(prdRdm);
			}
		}
		this.list = workList;
		
		return ret;
	}

	@Override
	protected void doResetDataAdditionnalActions(){}

	@Override
	public void setList(List<HaccpPrdRdm> list)
	{
		// Stores the given list reference itself.
		this.list = list;
	}
	
	@Override
	public boolean isUsed(HaccpPrdUse prdUse)
	{
		// A null argument returns false. Otherwise the method returns true as soon as any HaccpRdm
		// from HaccpRdmSharedPref has an idPrdUse equal to the given id.
		if (prdUse == null) {
			return false;
		}
		List<HaccpRdm> rdms = HaccpRdmSharedPref.getInstance(mContext).getList();
		
		for (HaccpRdm rdm : rdms) {
			if (rdm.getIdPrdUse() != null && rdm.getIdPrdUse().equals(prdUse.getId())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void updatePrdReference(HaccpPrd prdOld, HaccpPrd prd)
	{
		List<HaccpPrdRdm> prdRdmsOld = this.getByIdPrd(prdOld.getId());
		HaccpPrdRdm prdRdmOld = null, prdRdmNew = null;
		
		if (prdRdmsOld != null && prdRdmsOld.size() > 0) {
			prdRdmOld = prdRdmsOld.get(0);
		}
		
		List<HaccpPrdRdm> prdRdmsNew = this.getByIdPrd(prd.getId());
		if (prdRdmsNew != null && prdRdmsNew.size() > 0) {
			prdRdmNew = prdRdmsNew.get(0);
		}
		
		// Nothing happens if the old product has no entry.
		if (prdRdmOld == null) {
			return;
		}
		
		// If the new product has no entry, the old entry is moved onto it. Otherwise the HaccpRdm
		// records that use the old entry are pointed at the new entry, and the old entry stays in
		// list.
		if (prdRdmNew == null) {
			prdRdmOld.setIdPrd(prd.getId());
			prdRdmOld.setPrd(prd);
		}
		else {
			HaccpRdmDb rdmDb = HaccpRdmDb.getInstance(mContext);
			List<HaccpRdm> rdms = rdmDb.getByIdPrdUse(prdRdmOld.getId());
			for (HaccpRdm rdm : rdms) {
				rdm.setIdPrdUse(prdRdmNew.getId());
			}
			rdmDb.commit();
		}
		
		this.commit();
	}
	
	/**
	 * Crée un nouvel objet en instaciant l'id à une nouvelle valeur.
	 * @return HaccpPrdRdm
	 */
	public HaccpPrdRdm getNew(Long idPrd){
		HaccpPrdRdm t = new HaccpPrdRdm();
		// The id comes from DateUtils.getUniqueCurrentTimeMS. The new flag makes updateList keep
		// the entry across a list replacement while the flag is set.
		t.setId(DateUtils.getUniqueCurrentTimeMS());
		t.setIdPrd(idPrd);
		t.setFavorite(false);
		t.setDisabled(false);
		t.setType(HaccpPrdUseType.RDM);
		t.setDeleted(false);
		t.setNew(true);
		t.setChangedSinceLastSync(false);
		return t;
	}
	
	public boolean isUsed(HaccpPrd prd)
	{
		// Only the product's first entry is checked. With no entry, null is passed and the result
		// is false.
		List<HaccpPrdRdm> usedRdms = this.getByIdPrd(prd.getId());
		HaccpPrdRdm rdm = null;
		if (usedRdms != null && usedRdms.size() > 0) {
			rdm = usedRdms.get(0);
		}
		
		return this.isUsed(rdm);
	}
	
	public void setNew(HaccpPrd prd)
	{
		List<HaccpPrdRdm> rdms = this.getByIdPrd(prd.getId());
		
		// Every entry of the product is flagged both new and changed.
		for (HaccpPrdRdm rdm : rdms) {
			rdm.setNew(true);
			rdm.setChangedSinceLastSync(true);
		}
	}
	
	@Override
	protected String getSharedPrefKey()
	{
		return SHAREDPREF_KEY;
	}
	
	@Override
	public Integer getDataOrder()
	{
		return 160;
	}

	@Override
	public String getReadableData() {
		DebugUtils utils = DebugUtils.getInstance(mContext);
		String str = "";
		
		// fetchPrd runs first so that names can be shown. An entry whose product is missing shows
		// "non trouvé".
		this.fetchPrd();
		
		str += utils.addTitle("PRD USE RDM", 1);
		
		str += utils.startTable();
		
		str += utils.addTableheaders(new String[] {
				"id", "favotite", "idPrd", "nom", "new", "deleted", "edited"
				});
		
		str += utils.startTableBody();
		
		for (HaccpPrdRdm l : this.list) {
			str += utils.addTableLine(new Object[] { 
					l.getId(),
					l.getFavorite(),
					l.getIdPrd(), 
					(l.getPrd() != null) ? l.getPrd().getNom() : "non trouvé",
					(l.isNew()), 
					(l.isDeleted()), 
					(l.isChangedSinceLastSync())
					});
		}
		
		str += utils.endTableBody();
		str += utils.endTable();
		
		return str;
	}
}
