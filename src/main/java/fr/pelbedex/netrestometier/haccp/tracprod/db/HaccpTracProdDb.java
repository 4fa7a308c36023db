/*
 * Manages production records (HaccpTracProd) and their components (HaccpTracProdPrd). Each kind is
 * held in its own shared-preferences cache, and a component is linked to its production by
 * idTracprod. Adding, deleting, resetting and component removal change only the in-memory lists;
 * commit writes both caches back. fetch attaches to a production its components, its HaccpFt and
 * each component's HaccpPrdFt, found through HaccpFtDb and HaccpPrdFtDb. buildNewPrdList creates
 * fresh components from the products listed for a production's idFt.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpPrdFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProdPrd;
import fr.pelbedex.netrestometier.model.HaccpPhoto;

import java.util.ArrayList;
import java.util.List;

public class HaccpTracProdDb {
	private static HaccpTracProdDb instance = null;
	public String TAG= "HaccpTracProdDb";
	private Context mContext;
	private HaccpTracProdSharedPref tpSp;
	private HaccpTracProdPrdSharedPref tppSp;

	/**
	 * Created lazily; the first context passed is the one kept.
	 */
	public static HaccpTracProdDb getInstance(Context context) {
		if (instance == null) {
			instance = new HaccpTracProdDb(context);
		}
		return instance;
	}
	
	public HaccpTracProdDb(Context context) {
		mContext=context;
		HaccpPrdDb.getInstance(context);
		tpSp=HaccpTracProdSharedPref.getInstance(mContext);
		tppSp = HaccpTracProdPrdSharedPref.getInstance(mContext);
	}
	
	/**
	 * Writes both lists on every call, whatever changed; edits made before this call are lost if
	 * the caches are reloaded from storage first.
	 */
	public void commit(){
		tpSp.storeCache();
		tppSp.storeCache();
	}
	
	/**
	 * Creates and attaches an empty photo list when the component has none, so the first photo is
	 * kept on the component.
	 */
	public static void addPhoto(HaccpTracProdPrd tpp, HaccpPhoto photo){
		List<HaccpPhoto> photos=tpp.getPhotos();
		if (photos ==null) {
			photos=new ArrayList<HaccpPhoto>();
			tpp.setPhotos(photos);
		}
		photos.add(photo);
	}
	

	
	/**
	 * Builds one new component per HaccpPrdFt linked to the production's idFt, with an empty photo
	 * list. Nothing is added to the caches; pass the result through the production to add. A null
	 * product list gives an empty result.
	 */
	public List<HaccpTracProdPrd> buildNewPrdList(HaccpTracProd tp){
		List<HaccpTracProdPrd> tppList = new ArrayList<HaccpTracProdPrd>();
		List<HaccpPrdFt> ftPrdList=HaccpPrdFtDb.getInstance(mContext).getListByFt(tp.getIdFt());
		
		if (ftPrdList != null)
		for (HaccpPrdFt haccpPrdFt : ftPrdList) {
			HaccpTracProdPrd tpp=new HaccpTracProdPrd();
			tpp.setId(DateUtils.getUniqueCurrentTimeMS());
			tpp.setPrdFt(haccpPrdFt);
			tpp.setIdPrdFt(haccpPrdFt.getId());
			tpp.setIdTracprod(tp.getId());
			tpp.setPhotos(new ArrayList<HaccpPhoto>());
			tppList.add(tpp);
		}
		
		
		return tppList;
		

	}
	
	/**
	 * tp.getComposants must not be null. Components go into the component cache before the
	 * production, with no duplicate check, so adding the same production twice stores it and its
	 * components twice.
	 */
	public void add( HaccpTracProd tp){
		List<HaccpTracProdPrd> tppList =tppSp.getList();
		for (HaccpTracProdPrd tpp : tp.getComposants()) {
			tppList.add(tpp);
		}
		tpSp.getList().add(tp);
	}
	
	/**
	 * Matches with equals on each production's idFt, so a stored production with a null idFt
	 * throws. The result is a new list holding the same objects.
	 */
	public List<HaccpTracProd> getListProductionByFt(Long idFt){
		List<HaccpTracProd>haccpTracProdsList=tpSp.getList();
		List<HaccpTracProd> liste=new ArrayList<HaccpTracProd>();
		
		for (HaccpTracProd haccpTracProd : haccpTracProdsList) {
			if (haccpTracProd.getIdFt().equals(idFt))
				liste.add(haccpTracProd);
		}
		
		return liste;
	}
	
	/**
	 * Removes the production by equals, then rebuilds the component cache without that
	 * production's components and deletes their photo files. Example: components a(1), b(2), c(1);
	 * delete of production 1 leaves [b] and deletes the files of a and c.
	 */
	public void delete( HaccpTracProd tp){
		Long tpId =tp.getId();
		tpSp.getList().remove(tp);
		List<HaccpTracProdPrd> tppList =new ArrayList<HaccpTracProdPrd>();
		for (HaccpTracProdPrd tpp : tppSp.getList()) {
			if (tpp.getIdTracprod().equals(tpId)){
				deletePrdPhotos(tpp);
			}else{
				tppList.add(tpp);
			}
		}
		tppSp.setList(tppList);
	}

	/**
	 * Expects a non-null photo list, as set by buildNewPrdList or addPhoto.
	 */
	private void deletePrdPhotos(HaccpTracProdPrd tpp) {
		for (HaccpPhoto photo : tpp.getPhotos()) {
			photo.getPhoto().getFile().delete();
		}
	}
	

	
	/**
	 * Returns false if any component's product was not found; such components keep a null prdFt
	 * and are looked up again next call, since only non-null ones are skipped.
	 */
	public boolean fetch(HaccpTracProd tp) {
		boolean missing=false;
		// Components are collected from the cache only when none are attached, so later calls
		// reuse the attached list.
		if (tp.getComposants()==null)
			handlePrdList(tp);
		
		List<HaccpFt>ftList=HaccpFtDb.getInstance(mContext).getList();
		HaccpPrdFtDb prdftDb= HaccpPrdFtDb.getInstance(mContext);
		
		// If no HaccpFt has the production's idFt, its ft is left unchanged.
		for (HaccpFt haccpFt : ftList) {
			if (haccpFt.getId().equals(tp.getIdFt())) {
				tp.setFt(haccpFt);
				break;
			}
		}
		
		for (HaccpTracProdPrd tpp : tp.getComposants()) {
			
			if (tpp.getPrdFt()!=null)
				continue;
			HaccpPrdFt prdft=prdftDb.getById(tpp.getIdPrdFt());
			if (prdft == null) {
				Logger.e(TAG, "no prdFt found (prdFtDb.getById) -  tp:"+tp.getId()+" ft:"+tp.getIdFt()+" tpp:"+tpp.getId()+" prdFt:"+tpp.getIdPrdFt());
				missing = true;
			}
			tpp.setPrdFt(prdft);
		}
		if (missing)
			Logger.e(TAG, "fetch TracProd : missing prd");
		
		prdftDb.fetchPrd();
		return !missing;
		
		
	}
	

	/**
	 * Keeps cache order and holds the same objects as the cache, so a change to a component shows
	 * in both.
	 */
	private void handlePrdList(HaccpTracProd tp) {
		
		List<HaccpTracProdPrd> tppList = new ArrayList<HaccpTracProdPrd>();
		for (HaccpTracProdPrd tpp : tppSp.getList()) {
			if (tpp.getIdTracprod().equals(tp.getId()))
				tppList.add(tpp);
		}
		tp.setComposants(tppList);
	}

	/**
	 * Return list without fetching related objects !
	 * @return
	 */
	public List<HaccpTracProd> getList(){
		
		return tpSp.getList();
	}
	

	public static boolean isExportable(HaccpTracProd tp){
		return (tp.isNew() || tp.isChangedSinceLastSync());	
	}

	/**
	 * Scans the whole list without stopping, so with duplicate ids the last match wins; returns
	 * null when none match.
	 */
	public HaccpTracProd getById(Long id) {
		List<HaccpTracProd>liste = getList();
		HaccpTracProd out=null;
		for (HaccpTracProd haccpTracProd : liste) {
			if (haccpTracProd.getId().equals(id))
				out=haccpTracProd;
		}
		return out;
	}


	public List<HaccpTracProd> getExportableList() {

		List<HaccpTracProd>list=new ArrayList<HaccpTracProd>();
		for (HaccpTracProd tp : this.getList()) {
			if (isExportable(tp))
				list.add(tp);
				
		}
		

		return list;
	}

	/**
	 * Empties both in-memory lists only; stored JSON keeps the old data until commit.
	 */
	public void reset(){
		tpSp.setList(new ArrayList<HaccpTracProd>());
		tppSp.setList(new ArrayList<HaccpTracProdPrd>());
	}

	/**
	 * Every production gets its component list attached along the way. Matches are removed from
	 * that list and from the component cache; entries that are null or have a null idPrdFt are
	 * skipped.
	 */
	public void deleteComposantByIdPrdFt(Long idPrdFt) {
		Logger.d(TAG, "Ask for deleteing trac prod components for prdFr id:"+idPrdFt);
		List<HaccpTracProd> tpList = getList();
		for (HaccpTracProd tp : tpList) {
			// Works on the composants attached to each production; productions never
			// fetched get theirs collected from the component cache first.
			List<HaccpTracProdPrd> compList =tp.getComposants();
			if (compList == null) {
				handlePrdList(tp);
				compList = tp.getComposants();
			}
			List<HaccpTracProdPrd> toRemove= new ArrayList<HaccpTracProdPrd>();
			for (HaccpTracProdPrd c : compList) {
				if (c!=null && c.getIdPrdFt()!=null && idPrdFt.equals(c.getIdPrdFt())){
					
					// Assumes the photo list is non-null for each matched component.
					List<HaccpPhoto> photos = c.getPhotos();
					for (HaccpPhoto p : photos) {
						// photo files are not deleted here, only checked
						p.getPhoto().exists();
					}
					
					toRemove.add(c);
				}
			}
			Logger.d(TAG, "Components to remove : "+toRemove.size());
			for (HaccpTracProdPrd c : toRemove) {
				compList.remove(c);
				tppSp.getList().remove(c);
			}
		}
		
		
		
	}
	
}
