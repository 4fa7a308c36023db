/*
 * Manages hot-holding product settings (HaccpPrdRet). Each setting links a product id from
 * HaccpPrdDb to a use type and to minimum and maximum temperatures. Every read and write works on
 * the list cached by HaccpPrdRetSharedPref, and changes reach storage only when commit() is
 * called. fetchPrd attaches product objects by id. create finds or adds the product, then the
 * link. delete refuses while hot-product test records refer to the setting. The methods hand back
 * cached objects themselves, so a caller who changes them changes the cache.
 */
package fr.pelbedex.netrestometier.haccp.ret.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class HaccpPrdRetDb {
    public String TAG = "HaccpPrdRetDb";
    /**
     * Process-wide singleton; it keeps the Context from the first getInstance call, and later
     * contexts are ignored.
     */
    private static HaccpPrdRetDb instance;
    private HaccpPrdRetSharedPref sp;
    private Context mContext;
    private HaccpPrdDb prdDb;

    public HaccpPrdRetDb(Context context) {
        mContext = context;
        prdDb = HaccpPrdDb.getInstance(mContext);
        sp = HaccpPrdRetSharedPref.getInstance(mContext);
    }

    public static HaccpPrdRetDb getInstance(Context context) {
        if(instance == null){
            instance = new HaccpPrdRetDb(context);
        }
        return instance;
    }


    public Long generateUniqueId() {
        // Ids come from the current time in milliseconds through DateUtils, so their uniqueness
        // rests on that helper.
        Long id = DateUtils.getUniqueCurrentTimeMS();
        return id;
    }

    public List<HaccpPrdRet> getList() {
        return sp.getList();
    }

    /**
     * Looks up the HaccpPrd for each entry whose product is still null. A product that cannot be
     * found is logged, and the entry keeps a null product, so the next call tries it again.
     * Entries are changed in place inside the cache.
     */
    public void fetchPrd() {
        List<HaccpPrdRet> listPrdRet = getList();
        HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
        for(HaccpPrdRet prdRet:listPrdRet){
            if(prdRet.getPrd()==null){
                HaccpPrd prd = prdDb.getById(prdRet.getIdPrd());
                if(prd==null){
                    String msg = "fetchPrd - impossible d'ajouter le produit au detail, le produit [" + prdRet.getIdPrd() + "] n'existe pas" +
                            " - PrdRet: " + prdRet.getType().toString() + " " + prdRet.getId();
                    Logger.e(TAG, msg);
                    EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_RET_FETCH_PRD_NOT_FOUND, msg, true);
                }else{
                    prdRet.setPrd(prd);
                }
            }
        }
    }

    public List<HaccpPrdRet> getList(HaccpPrdUseType type){
        return getList(type, false);
    }

    /**
     * Returns entries of the given type whose product is resolved. An entry that stays unresolved
     * is logged and left out. For example, a matching entry whose product is disabled appears only
     * when withDisabled is true.
     */
    public List<HaccpPrdRet> getList(HaccpPrdUseType type, boolean withDisabled) {
        List<HaccpPrdRet> list = new ArrayList<>();

        List<HaccpPrdRet> listPrdRet = getList();
        fetchPrd();
        boolean needFetch = false;
        for(HaccpPrdRet prdRet:listPrdRet) {
            if (prdRet.getPrd()==null){
                needFetch = true;
                break;
            }
        }

        // Runs a second resolution pass only if some entry is still unresolved after the first
        // pass.
        if(needFetch) fetchPrd();

        for(HaccpPrdRet prdRet:listPrdRet){
            if(prdRet.getType().equals(type)){
                if(prdRet.getPrd()==null){
                    EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_RET_FETCH_PRD_NOT_FOUND, "no idPrd in PrdRet", true);
                }
                else{
                    // The test reduces to: keep the entry if its product is enabled, or if
                    // withDisabled is set.
                    if(!prdRet.getPrd().isDisabled() || (withDisabled && prdRet.getPrd().isDisabled())){
                        list.add(prdRet);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Linear search using equals on each stored id; returns the cached object itself, or null when
     * no entry matches.
     */
    public HaccpPrdRet getById(Long id) {
        List<HaccpPrdRet> list = getList();
        for(HaccpPrdRet item : list){
            if(item.getId().equals(id)){
                return(item);
            }
        }
        return null;
    }

    /**
     * Overwrites any id the caller set and marks the entry as new, not deleted and unchanged. The
     * entry is appended to the cached list but is written to storage only by commit().
     */
    public HaccpPrdRet add(HaccpPrdRet haccpPrdRet) {
        Long id = generateUniqueId();
        haccpPrdRet.setId(id);
        haccpPrdRet.setNew(true);
        haccpPrdRet.setDeleted(false);
        haccpPrdRet.setChangedSinceLastSync(false);
        List<HaccpPrdRet> list = getList();
        list.add(haccpPrdRet);
        // getList returned the cache's own list, so the add above already changed the cache; this
        // call stores the same reference again.
        sp.setList(list);
        return haccpPrdRet;
    }

    public void commit() {
        // Serialises the whole cached list to SharedPreferences in one write.
        sp.storeCache();
    }

    /**
     * Starts with a range of 63 to 100 degrees and no id or type; add assigns the id, and the
     * caller sets the type.
     */
    public HaccpPrdRet getNew(Long idPrd){
        HaccpPrdRet newRet = new HaccpPrdRet();
        newRet.setIdPrd(idPrd);
        newRet.setTempMax(100d);
        newRet.setTempMin(63d);
        newRet.setFavorite(false);
        newRet.setDeleted(false);
        newRet.setNew(true);
        newRet.setChangedSinceLastSync(false);
        return newRet;
    }

    /**
     * Replaces the cache with the fresh list plus every stored entry still flagged new, so local
     * additions survive. Other stored entries are dropped. For example, stored [A(new), B] with
     * fresh [C] gives [C, A]. Nothing is persisted until commit().
     */
    public void updateList(List<HaccpPrdRet> freshList) {
        List<HaccpPrdRet> updatedList = new ArrayList<>();
        List<HaccpPrdRet> storedList = getList();
        for(HaccpPrdRet freshObj : freshList){
            updatedList.add(freshObj);
        }
        for(HaccpPrdRet storedObj : storedList){
            if(storedObj.isNew()){
                updatedList.add(storedObj);
            }
        }
        sp.setList(updatedList);
    }

    /**
     * Finds the cached entry with the same id, copies the favourite flag and both temperatures
     * onto it, and clears the sync flags. If no id matches, nothing changes. The change is not
     * persisted until commit().
     */
    public void update(HaccpPrdRet updatedPrdRet) {
        List<HaccpPrdRet> list = getList();
        for(HaccpPrdRet prdRet : list){
            if(prdRet.getId().equals(updatedPrdRet.getId())){
                prdRet.setChangedSinceLastSync(false);
                prdRet.setDeleted(false);
                prdRet.setNew(false);
                prdRet.setFavorite(updatedPrdRet.isFavorite());
                prdRet.setTempMax(updatedPrdRet.getTempMax());
                prdRet.setTempMin(updatedPrdRet.getTempMin());
                break;
            }
        }
    }

    public void setList(List<HaccpPrdRet> prdRetList) {
        sp.setList(prdRetList);
    }

    /**
     * Trims the name and returns null for a null or blank name. It reuses a product with the same
     * name or adds a new one. If a link of this type already exists for that product, it returns
     * that link without adding anything. For example, "  Soupe " is trimmed to "Soupe", and an
     * existing link of the same type for that product is returned as is.
     */
    public HaccpPrdRet create(String nom, HaccpPrdUseType haccpPrdUseType) {
        if(nom == null) return null;
        nom = nom.trim();
        if(nom.isEmpty()) return null;

        EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_RET_CREATE, "nom:"+nom +" type:"+haccpPrdUseType);
        Toaster.debug(mContext,"new prdRet name : "+nom);
        HaccpPrd prd = prdDb.getByName(nom);

        if (prd == null) {
            prd = prdDb.getNew();
            prd.setNom(nom);
            prd = prdDb.add(prd);
        }

        List<HaccpPrdRet> prdRets = getByIdPrd(prd.getId());
        for(HaccpPrdRet prdRet:prdRets){
            if(prdRet.getType().equals(haccpPrdUseType)){
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_RET_CREATE_EXISTS);
                return prdRet;
            }
        }

        HaccpPrdRet prdRet = getNew(prd.getId());
        prdRet.setType(haccpPrdUseType);
        prdRet.setPrd(prd);
        add(prdRet);
        // Both stores are committed so that a newly added product and its new link are written
        // together.
        prdDb.commit();
        commit();
        return prdRet;
    }

    /**
     * Collects entries whose idPrd equals the argument; each entry's own idPrd is the receiver of
     * equals.
     */
    public List<HaccpPrdRet> getByIdPrd(Long idPrd) {
        List<HaccpPrdRet> ret = new ArrayList<>();
        List<HaccpPrdRet> list = getList();
        for(HaccpPrdRet prdRet : list){
            if(prdRet.getIdPrd().equals(idPrd)){
                ret.add(prdRet);
            }
        }
        return ret;
    }

    /**
     * Works on a copy so that removal does not disturb the loop. Entries with no idPrd are logged
     * and kept. The result replaces the cache but is not persisted until commit().
     */
    public void deleteByIdPrd(Long idPrd) {
        List<HaccpPrdRet> list = getList();
        List<HaccpPrdRet> listFiltered = new ArrayList<>(list);

        for(HaccpPrdRet prdRet:list){
            if(prdRet.getIdPrd()==null){
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_RET_FETCH_PRD_NOT_FOUND, "no idPrd in PrdRet", true);
            }else{
                if(idPrd.equals(prdRet.getIdPrd())){
                    listFiltered.remove(prdRet);
                }
            }
        }

        sp.setList(listFiltered);
    }

    /**
     * Empties only the cache; the stored data stays as it was until commit().
     */
    public void reset() {
        sp.setList(new ArrayList<HaccpPrdRet>());
    }


    /**
     * Same filter as getByIdPrd, except that entries with a null idPrd are logged and skipped
     * instead of being compared.
     */
    public List<HaccpPrdRet> getbyIdPrd(Long idPrd){
        List<HaccpPrdRet> ret = new ArrayList<>();
        List<HaccpPrdRet> list = getList();
        for(HaccpPrdRet prdRet : list){
            if(prdRet.getIdPrd()==null){
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_RET_FETCH_PRD_NOT_FOUND, "no idPrd in PrdRet", true);
            }
            else if(prdRet.getIdPrd().equals(idPrd)){
                ret.add(prdRet);
            }
        }
        return ret;
    }

    /**
     * Returns false without changing anything when a test record uses this entry. Otherwise it
     * rebuilds the list without every entry that has the same id and returns whether any was
     * found. Storage changes only on commit().
     */
    public boolean delete(HaccpPrdRet prdRet) {
        if (isUsed(prdRet)) {
            Logger.e(TAG, "delete PrdRet impossible car utilisé");
            return false;
        }
        List<HaccpPrdRet> oldList = getList();
        List<HaccpPrdRet> newList = new ArrayList<>();
        boolean deleted = false;
        for(HaccpPrdRet item :oldList){
            if(prdRet.getId().equals(item.getId())){
                deleted = true;
            }
            else newList.add(item);
        }
        setList(newList);
        return deleted;
    }

    /**
     * An entry counts as used when HaccpRetPrdChaudTestDb returns at least one record for its id.
     */
    public boolean isUsed(HaccpPrdRet prdRet) {
        HaccpRetPrdChaudTestDb haccpRetPrdChaudTestDb = HaccpRetPrdChaudTestDb.getInstance(mContext);
        return !haccpRetPrdChaudTestDb.getByIdObj(prdRet.getId()).isEmpty();
    }

    /**
     * Stops at the first entry that is new, changed or flagged deleted; an empty list counts as
     * fully synced.
     */
    public boolean isAllDataSync() {
        boolean isAllDataSync = true;
        List<HaccpPrdRet> list = getList();
        for(HaccpPrdRet prdRet:list){
            if(prdRet.isNew() || prdRet.isChangedSinceLastSync() || prdRet.isDeleted()){
                isAllDataSync = false;
                break;
            }
        }
        return isAllDataSync;
    }

    /**
     * Orders entries by product name. When the first entry's product is null, it is placed first;
     * otherwise an entry whose product is null is placed after the other.
     */
    public static class nameComparator implements Comparator<HaccpPrdRet> {
        @Override
        public int compare(HaccpPrdRet o1, HaccpPrdRet o2) {
            HaccpPrd prd1 = o1.getPrd();
            HaccpPrd prd2 = o2.getPrd();
            if(prd1==null) return -1;
            if(prd2==null) return 1;
            return prd1.getNom().compareTo(prd2.getNom());
        }
    }
}
