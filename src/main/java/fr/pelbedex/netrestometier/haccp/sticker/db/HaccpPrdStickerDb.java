/*
 * Keeps the in-memory list of product stickers, plus a map of them by id, backed by
 * HaccpPrdStickerSharedPref. Reads and edits work on the list held by that store. setList swaps
 * the list and rebuilds the map, while commit writes the list to shared preferences and then
 * rebuilds the map, so edits are persisted only after commit. Stickers are tied to HaccpPrdDb
 * products through idPrd, and fetchPrd resolves those ids into product objects. HaccpStickerDb
 * entries are consulted to decide whether a sticker is in use, and they are re-pointed when one
 * product replaces another.
 */
package fr.pelbedex.netrestometier.haccp.sticker.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class HaccpPrdStickerDb
{
    public String TAG = HaccpPrdStickerDb.class.getSimpleName();
    private static HaccpPrdStickerDb instance;
    private Context mContext;
    /**
     * Index keyed by sticker id. It reflects the list as of the last setList, commit or
     * construction, so direct edits to the list are not visible through getById until one of those
     * runs.
     */
    private HashMap<Long, HaccpPrdSticker> mapById;
    private HaccpPrdDb prdDb;

    private HaccpPrdStickerSharedPref sp;


    //////////////////////////////////////////////////////////////////
    // Singleton
    //------------------------------------------------------------------------
    //#############################

    public static HaccpPrdStickerDb getInstance(Context ctx)
    {
        if (instance == null) instance = new HaccpPrdStickerDb(ctx);
        return instance;
    }

    /**
     * Constructing also loads the shared-preference store through its singleton and builds the id
     * map at once.
     */
    public HaccpPrdStickerDb(Context ctx)
    {
        this.mContext = ctx;
        prdDb = HaccpPrdDb.getInstance(mContext);
        sp = HaccpPrdStickerSharedPref.getInstance(mContext);
        updateMap();
    }

    private void updateMap() {

        this.mapById = new HashMap<Long, HaccpPrdSticker>();
        for (HaccpPrdSticker s : getList()) {
            this.mapById.put(s.getId(), s);
        }
    }


    public Long generateUniqueId() {
        return  DateUtils.getUniqueCurrentTimeMS();
    }

    ////////////////////////////////:
    // Mutateurs
    //------------------------------------------------------------------------
    //#############################

    public void setList(List<HaccpPrdSticker> newList)
    {
        sp.setList(newList);
        updateMap();
    }

    public List<HaccpPrdSticker> getList() {
        return sp.getList();
    }


    /**
     * Merges a server download: every server item is kept, then local stickers flagged new are
     * appended, and local entries that are not new are dropped. Example: server [A, B] with local
     * [B, C(new)] gives [A, B, C]. The result is not written to preferences until commit.
     */
    public void updateList(List<HaccpPrdSticker> serverItems)
    {
        List<HaccpPrdSticker> newList = new ArrayList<HaccpPrdSticker>();
        List<HaccpPrdSticker> currentList = getList();

        for (HaccpPrdSticker i :  serverItems)
            newList.add(i);

        for (HaccpPrdSticker i :  currentList) {
            if (i.isNew()) {
                newList.add(i);
            }
        }


        setList(newList);
    }



    ////////////////////////////////////////
    // Manips liste
    //-------------------------------------------------------
    //####################################


    public void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd)
    {
        // Only the first sticker found for each product is considered.
        List<HaccpPrdSticker> alStickersOldPrd = getListByIdPrd(oldPrd.getId());
        HaccpPrdSticker oldSticker = null;
        if (alStickersOldPrd != null && alStickersOldPrd.size() > 0) oldSticker = alStickersOldPrd.get(0);
        List<HaccpPrdSticker> alStickersNewPrd = getListByIdPrd(newPrd.getId());
        HaccpPrdSticker newSticker = null;
        if (alStickersNewPrd != null && alStickersNewPrd.size() > 0) newSticker = alStickersNewPrd.get(0);


        // Nothing to migrate when the old product has no sticker.
        if (oldSticker == null) return;

        // If the new product has no sticker, the old sticker is simply moved to it. Otherwise the
        // old sticker stays; every PRD-type HaccpSticker that getByIdPrdUse returns for its id is
        // re-pointed to the new product's sticker, and that store is committed.
        if (newSticker == null) {
            // passer le sticker au nouveau PRD
            oldSticker.setIdPrd(newPrd.getId());
            oldSticker.setPrd(newPrd);
        } else {
            // basculer sur le PrdRet vers le nouveau sticker
            List<HaccpSticker> stickers = HaccpStickerDb.getInstance(mContext).getByIdPrdUse(oldSticker.getId());
            for (HaccpSticker s : stickers) {
                if (StickerObjectType.PRD.equals(s.getObjectType())) {
                    s.setIdObject(newSticker.getId());
                    s.setPrdSticker(newSticker);
                }
            }
            HaccpStickerDb.getInstance(mContext).commit();
        }

        // Commits in both branches, so the change is written and the map is rebuilt.
        commit();


    }

    /**
     * For each sticker not already linked, resolves its product from idPrd and copies the product
     * name onto the sticker. Unknown product ids are logged and recorded in the event log, and the
     * sticker stays unlinked. Stickers are changed in place and nothing is committed.
     */
    public void fetchPrd() {
        List<HaccpPrdSticker> list = getList();
        HaccpPrdDb pdb = HaccpPrdDb.getInstance(mContext);
        for (HaccpPrdSticker prdSticker : list) {
            if (prdSticker.getPrd() == null) {
                HaccpPrd  p = pdb.getById(prdSticker.getIdPrd());
                if (p == null) {
                    String msg = "fetchPrd - impossible de lier le produit a l'utilisation, le produit id:"+prdSticker.getIdPrd()+" n'existe pas - PrdUse:"+prdSticker.getType()+":"+prdSticker.getId();
                    Logger.e(TAG, msg);
                    EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_RET_FETCH_PRD_NOT_FOUND, msg, true);
                } else {
                    prdSticker.setPrd(p);
                    prdSticker.setPrdName(prdSticker.getPrd().getNom());
                }
            } else {
                prdSticker.setPrdName(prdSticker.getPrd().getNom());
            }

        }
    }



    public List<HaccpPrdSticker> getList(boolean includeDisabled)
    {
        List<HaccpPrdSticker> list = getList();
        List<HaccpPrdSticker> res = new ArrayList<HaccpPrdSticker>();

        // fetchPrd runs once up front, and a second time if any sticker is still unlinked.
        // Stickers still unlinked after that are logged and left out of the result.
        this.fetchPrd();
        for (HaccpPrdSticker prdSticker : list) {
            if (prdSticker.getPrd() == null) {
                this.fetchPrd();
                break;
            }
        }
        // Linked stickers with an enabled product are returned. Those whose product is disabled
        // are returned only when includeDisabled is true.
        for (HaccpPrdSticker prdSticker : list) {
            if (prdSticker.getPrd() == null) {
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_RET_FETCH_PRD_NOT_FOUND, "no idPrd in PrdRet", true);
            } else if (!prdSticker.getPrd().isDisabled()) {
                res.add(prdSticker);
            } else if (includeDisabled && prdSticker.getPrd().isDisabled()) {
                res.add(prdSticker);
            }
        }

        return res;
    }

    /**
     * Reads the id map, so the answer can lag behind list edits made without setList or commit.
     * Returns null when the id is absent.
     */
    public HaccpPrdSticker getById(Long id)
    {
        try {
            return this.mapById.get(id);
        } catch (Exception e) { Logger.e(TAG, "unable to get Id", e); }
        return null;
    }

    /**
     * Returns every sticker whose idPrd equals the given id, in list order, or an empty list when
     * none match.
     */
    public List<HaccpPrdSticker> getListByIdPrd(Long idPrd) {
        List<HaccpPrdSticker> list = getList();
        List<HaccpPrdSticker> res = new ArrayList<HaccpPrdSticker>();
        for (HaccpPrdSticker prdSticker : list) {
            if (prdSticker.getIdPrd().equals(idPrd)) {
                res.add(prdSticker);
            }
        }
        return res;
    }

    /**
     * Same match as getListByIdPrd, but returns the first hit, or null when there is none.
     */
    public HaccpPrdSticker getByIdPrd(Long idPrd) {
        List<HaccpPrdSticker> list = getList();
        for (HaccpPrdSticker prdSticker : list) {
            if (prdSticker.getIdPrd().equals(idPrd)) {
                return prdSticker;
            }
        }
        return null;
    }


    /**
     * Empties the in-memory list and map; the stored preferences keep the old data until commit.
     */
    public void reset()
    {
        setList(new ArrayList<HaccpPrdSticker>());
    }



    ///////////////////////////////////////////////:
    // save
    //-------------------------------------------------------
    //#######################################

    public void commit()
    {
        // storeCache serializes the store's current list, which is the same list this class edits;
        // the map is then rebuilt from it.
        sp.storeCache();
        updateMap();
    }



    ////////////////////////////////////////
    // Add items
    //-------------------------------------------------------
    //####################################

    public  HaccpPrdSticker create(String prdName, Integer dlcDays, Integer dlcHours, HaccpPrdUseType type)
    {
        return create(prdName, dlcDays, dlcHours, type, true);
    }

    /**
     * Finds or creates the product by name, then reuses the product's first sticker if its type
     * matches. Otherwise a new sticker is added, even when the product already has one of another
     * type. Returns null when no product is obtained.
     */
    public  HaccpPrdSticker create(String prdName, Integer dlcDays, Integer dlcHours, HaccpPrdUseType type, boolean commit)
    {

        HaccpPrd prd = prdDb.createNewOrGerExisting(prdName);
        if (prd == null) {
            return null;
        }

        EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_STICKER_CREATE, "nom:"+prd.getNom()+" type:"+type);

        List<HaccpPrdSticker> liste = getListByIdPrd(prd.getId());
        HaccpPrdSticker prdSticker = null;
        if (liste != null && liste.size() >  0) prdSticker = liste.get(0);


        // An existing sticker is returned as is; the dlc arguments are not applied to it.
        if (prdSticker != null && prdSticker.getType().equals(type)) {
            EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_RET_CREATE_EXISTS);
            return prdSticker;
        }


        // Starts from the getNew defaults of 3 days and 0 hours, and a null dlcDays or dlcHours
        // keeps the default. Example: create("x", null, 4, type) gives 3 days and 4 hours.
        prdSticker = getNew(prd.getId());
        prdSticker.setType(type);

        if (dlcDays  != null) prdSticker.setDlcJour(dlcDays);
        if (dlcHours != null) prdSticker.setDlcHour(dlcHours);
        prdSticker.setPrd(prd);
        prdSticker.setIdPrd(prd.getId());
        this.add(prdSticker);

        // With commit false, both the product store and this store are left unsaved, so the caller
        // must commit them later.
        if (commit) {
            prdDb.commit();
            this.commit();
        }

        return prdSticker;
    }

    /**
     * Assigns a fresh id before appending, overwriting any id the item had. setList then rebuilds
     * the map, so getById finds the item.
     */
    private HaccpPrdSticker add(HaccpPrdSticker item)
    {
        item.setId(this.generateUniqueId());
        List<HaccpPrdSticker> list = getList();
        list.add(item);
        setList(list);
        return item;
    }

    /**
     * Builds a sticker flagged new with default values; it is not added to the list.
     */
    public HaccpPrdSticker getNew(Long idPrd)
    {
        HaccpPrdSticker item = new HaccpPrdSticker();
        item.setIdPrd(idPrd);

        item.setDlcJour(3);
        item.setDlcHour(0);
        item.setFavorite(false);

        item.setDeleted(false);
        item.setNew(true);
        item.setChangedSinceLastSync(false);
        return item;
    }



    /**
     * A sticker counts as used when HaccpStickerDb returns at least one entry for its id. A null
     * sticker is never used.
     */
    public boolean isUsed(HaccpPrdSticker p) {
        if (p == null) return false;
        return !HaccpStickerDb.getInstance(mContext).getByIdPrdUse(p.getId()).isEmpty();
    }

    /**
     * The break right after remove ends iteration over the modified copy. At most one sticker is
     * removed: the first unused one for the product. The removal is persisted only on commit.
     */
    public void deleteByIdPrd(Long id)
    {
        List<HaccpPrdSticker> list = new ArrayList<>(getList());

        for (HaccpPrdSticker p : list) {
            if (p.getIdPrd().equals(id) && !isUsed(p)) {
                list.remove(p);
                break;
            }
        }
        setList(list);
    }

    /**
     * Only the product's first sticker is checked; a product without stickers counts as not used.
     */
    public boolean isUsed(HaccpPrd prd) {
        List<HaccpPrdSticker> prdStickers = getListByIdPrd(prd.getId());
        HaccpPrdSticker stickerDefault = null;
        if (prdStickers != null && prdStickers.size() > 0) stickerDefault = prdStickers.get(0);
        return isUsed(stickerDefault);
    }

    /////////////////////////////////////////
    // Comparateur
    //-------------------------------------------------
    //#########################################"
    public static class listeComparator implements Comparator<HaccpPrdSticker>
    {
        /**
         * Orders null stickers first, then favorites (a null flag counts as false) before the
         * rest, then stickers without a product, then by product name ignoring case. Example:
         * favorite "zeste" sorts before non-favorite "abricot", and non-favorites "Brie" and
         * "abricot" put "abricot" first.
         */
        @Override
        public int compare(HaccpPrdSticker sticker0, HaccpPrdSticker sticker1)
        {
            if (sticker0 == null) return -1;
            if (sticker1 == null) return 1;

            HaccpPrd p0 = sticker0.getPrd();
            HaccpPrd p1 = sticker1.getPrd();

            Boolean b0 = sticker0.isFavorite() != null ? sticker0.isFavorite() : false;
            Boolean b1 = sticker1.isFavorite() != null ? sticker1.isFavorite() : false;

            // favoris en premier, puis ordre alphabetique
            int comp = b1.compareTo(b0);
            // The compareTo operands are reversed so that true sorts before false: b0 true with b1
            // false gives a negative result.
            if (comp != 0) return comp;

            if (p0 == null) return -1;
            if (p1 == null) return 1;

            return p0.getNom().compareToIgnoreCase(p1.getNom());
        }
    }

    /**
     * Flags every sticker of the product as new and changed, so updateList keeps them; nothing is
     * committed here.
     */
    public void setNew(HaccpPrd p) {
        List<HaccpPrdSticker> liste = getListByIdPrd(p.getId());
        for (HaccpPrdSticker s : liste) {
            s.setNew(true);
            s.setChangedSinceLastSync(true);
        }
    }
}
