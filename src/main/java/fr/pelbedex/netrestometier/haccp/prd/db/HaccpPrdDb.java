package fr.pelbedex.netrestometier.haccp.prd.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.AttachmentFile;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.PrdPhotoUpdater;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseAttachmentSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseAttachment;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDbSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Gestion locale des données produit
 */
public class HaccpPrdDb {

    public static String TAG = HaccpPrdDb.class.getSimpleName();
    public static final String PRD_NAME_INCONNU = "inconnu";
    private static HaccpPrdDb instance = null;

    private Context mContext;
    private HaccpPrdSharedPref sp;

    /**
     * Lookup indexes rebuilt from sp's list by updateMaps(); they go stale after any list change
     * that does not call it.
     */
    private HashMap<Long, HaccpPrd> mapById = new HashMap<>();
    private HashMap<String, HaccpPrd> mapByName = new HashMap<>();
    private HaccpPrdUseAttachmentSharedPref spPrdUseAtt;

    public HaccpPrdDb(Context context) {
        this.mContext = context;
        this.sp = HaccpPrdSharedPref.getInstance(context);
        this.spPrdUseAtt = HaccpPrdUseAttachmentSharedPref.getInstance(mContext);
        updateMaps();
    }

    public static HaccpPrdDb getInstance(Context ctx) {
        if (null == instance) {
            instance = new HaccpPrdDb(ctx);
        }
        return instance;
    }

    /**
     * Mise a jour de la mapById & mapByName a partir de la liste depuis sp
     */
    public void updateMaps() {
        List<HaccpPrd> list = sp.getList();
        mapById = new HashMap<>();
        mapByName = new HashMap<>();
        for (HaccpPrd prd : list ) {
            // Keyed by the accent-stripped, lower-cased, trimmed name; two products with the same
            // key leave only the later one in the map.
            mapByName.put(getComparableName(prd.getNom()), prd);
            mapById.put(prd.getId(), prd);
        }
    }

    public Long generateUniqueId() {
        return DateUtils.getUniqueCurrentTimeMS();
    }

    public List<HaccpPrd> getList() {
        return sp.getList();
    }

    /**
     * @return la liste des prds, hors prd disabled.
     */
    public List<HaccpPrd> getListEnabled() {
        List<HaccpPrd> listFull = sp.getList();
        List<HaccpPrd> listEnabled = new ArrayList<>();

        for (HaccpPrd prd : listFull ) {
            if (prd.isDisabled()) {
                // skip
            } else {
                listEnabled.add(prd);
            }
        }
        return listEnabled;
    }


    public HaccpPrd getById(Long id) {
        HaccpPrd prd = null;
        try {
            prd = mapById.get(id);

        } catch (Exception e) {
            Logger.e(TAG,"unable to get prdBy Id", e);
            prd = null;
        }
        return prd;

    }
    /**
     * Overwrites any id already set with a time-based unique one and marks the product new, so it
     * is sent on the next sync. Not persisted until commit().
     */
    public HaccpPrd add(HaccpPrd prd) {
        prd.setId(generateUniqueId());
        prd.setNew(true);
        prd.setDeleted(false);
        prd.setChangedSinceLastSync(false);
        prd.setDisabled(false);
        List<HaccpPrd> list = getList();
        list.add(prd);
        setList(list);
        return prd;
    }

    /**
     * Writes the cache to storage, then rebuilds the indexes from it.
     */
    public void commit() {
        sp.storeCache();
        updateMaps();
    }

    /**
     * Merges the server list into the local one: server products first, then local new ones, then
     * server-missing products still referenced by stickers, rdm or temperature data, which are
     * marked new and changed so they are sent back.
     */
    public void updateList(List<HaccpPrd> newList) {
        List<HaccpPrd> updatedList = new ArrayList<>();
        // 0/ liste de travail
        List<HaccpPrd> list = getList();

        // 1/ ajout des prd
        for (HaccpPrd prd : newList) {
            updatedList.add(prd);
        }

        // 2/ recherche de prduit suprrimé sur le serveur
        if (null != list) {
            for (HaccpPrd prd : list) {
                if (prd.isNew()) {
                    // ajout des localement nouveaux produit
                    updatedList.add(prd);

                } else {
                    // pour les produit existant en local:
                    // on vérifie s'ils sont encore sur le serveur.
                    // s'ils n'existe plus, on doit les supprimer

                    boolean isFoundOnSrv = false;
                    for (HaccpPrd prdNew : newList) {

                        // Compares with equals on the server id, so a server product with a null
                        // id throws here.
                        if (prdNew.getId().equals(prd.getId())) {
                            // prd d'id similaires
                            isFoundOnSrv = true;
                            break;
                        }
                    }

                    if (isFoundOnSrv) {
                        // OK
                    } else {
                        // Le produit n'a pas été trouvé sur le serveur.
                        // Si il n'est pas utilisé il est supprimé,
                        Boolean isUsed = false;

                        // si le produit est utilise par une autre donnée, on le conseve.
                        HaccpPrdStickerDb spSticker = HaccpPrdStickerDb.getInstance(mContext);
                        // Each referencing store is told to mark its data as new so it is resynced
                        // along with the kept product.
                        if (spSticker.isUsed(prd)) {
                            spSticker.setNew(prd);
                            isUsed = true;
                        }

                        // si le produit est utilise par une autre donnée, on le conseve.
                        HaccpPrdRdmDbSharedPref spRdm = HaccpPrdRdmDbSharedPref.getInstance(mContext);
                        if (spRdm.isUsed(prd)) {
                            spRdm.setNew(prd);
                            isUsed = true;
                        }

                        // si le produit est utilise par une autre donnée, on le conseve.
                        HaccpPrdUseTemperatureDb spUseTp = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
                        if (spUseTp.isUsed(prd)) {
                            spUseTp.setNew(prd);
                            isUsed = true;
                        }
                        if (isUsed) {
                            prd.setNew(true);
                            prd.setChangedSinceLastSync(true);
                            updatedList.add(prd);
                        }
                    }
                }
            }
        }

        // 3/ Suppression des Prd présent en local et qui n'existe plus sur le server
        // pour chaque prd="A" de la liste =:
        // si la liste du server ne contient pas un prd avec le même ID="A"
        // si ce prd="A" n'est pas nouveau (= n'est pas destiné à etre ajouté au server)
        // le produit doit etre supprimé.
        List<Long> listIdsTobeDeleted = new ArrayList<>();
        // Uses the list as it was before the step-2 loop, so products kept because in use were
        // marked new there and are skipped here.
        for (HaccpPrd prd : list) {

            boolean isFound = false;

            // check si existe
            for (HaccpPrd prdNew : newList) {
                if (prd.getId().equals(prdNew.getId())) {
                    isFound = true;
                    break;
                }
            }

            // id du prd
            Long id = prd.getId();
            if (!isFound && !prd.isNew()) {
                // ne pas supprimer directement pour eviter la ConcurrentModificationException
                listIdsTobeDeleted.add(id);
            }
        }

        // suppression
        for (Long id : listIdsTobeDeleted) {
            // Deletion also removes temperature, rdm and sticker data for the product and commits;
            // products kept in step 2 are not deleted because they are now new.
            deleteById(id);
        }

        // Final list replaces the stored one; written to storage only on commit().
        setList(updatedList);
    }

    /**
     * L'update local doit être fait pour un prd provenant du server et considéré ensuite comme
     * UNCHANGED.
     */
    public void update(HaccpPrd obj) {
        // Only the first product with the same id is updated; nothing happens if none matches.
        // Categorie and picture are left unchanged.
        List<HaccpPrd> list = getList();
        for (HaccpPrd o : list) {
            if (o.getId().equals(obj.getId())) {
                o.setDisabled(obj.isDisabled());
                o.setDeleted(false);
                o.setChangedSinceLastSync(false);
                o.setNew(false);
                o.setNom(obj.getNom());
                break;
            }
        }
        updateMaps();
    }


    public List<HaccpPrd> getByCategorieId(Long categorieId) {
        List<HaccpPrd> list = getList();
        List<HaccpPrd> newList = new ArrayList<>();
        for (HaccpPrd obj : list) {
            // Throws if a product has a null categorie id. Returns null, not an empty list, when
            // nothing matches.
            if (obj.getCategorieId().equals(categorieId)) {
                newList.add(obj);
            }
        }
        return newList.isEmpty() ? null : newList;
    }


    public void setList(List<HaccpPrd> list) {
        sp.setList(list);
        updateMaps();
    }

    public HaccpPrd getNew() {
        HaccpPrd prd = new HaccpPrd();
        prd.setDisabled(false);
        prd.setNew(true);
        prd.setDeleted(false);
        prd.setChangedSinceLastSync(false);
        return prd;
    }

    /**
     * Name is normalised like the mapByName keys, so "Café " finds "cafe".
     */
    public HaccpPrd getByName(String name) {
        String nameComp = getComparableName(name);
        HaccpPrd prd = null;
        try {
            prd = mapByName.get(nameComp);
        } catch (Exception e) {
            Logger.e(TAG,"unable to get prdBy name", e);
            prd = null;
        }
        return prd;
    }

    /**
     * Removes dependent temperature, rdm and sticker records before the product, each store
     * committed on its own.
     */
    public void deleteById(Long id) {
        HaccpPrd prd =  getById(id);
        if (null != prd) {

            HaccpPrdUseTemperatureDb spT = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
            spT.deleteByIdPrd(id);
            spT.commit();

            HaccpPrdRdmDb spR = HaccpPrdRdmDbSharedPref.getInstance(mContext);
            spR.deleteByIdPrd(id);
            spR.commit();

            HaccpPrdStickerDb spS = HaccpPrdStickerDb.getInstance(mContext);
            spS.deleteByIdPrd(id);
            spS.commit();

            {
                List<HaccpPrd> objList = getList();
                objList.remove(prd);
            }
            commit();
        }
        updateMaps();
    }

    /**
     * Clears photos, ret data and the product list; the empty list is not written to storage here.
     */
    public void reset() {
        PrdPhotoUpdater photoUpdater = new PrdPhotoUpdater();
        photoUpdater.deleteFiles();

        HaccpPrdRetDb.getInstance(mContext).reset();

        {
            List<HaccpPrd> objList = new ArrayList<>();
            sp.setList(objList);
        }
        updateMaps();
    }

    /**
     * This overload does not strip accents, unlike the String one, so "Café" gives "café" here but
     * "cafe" there.
     */
    public static String getComparableName(HaccpPrd prd) {
        return prd.getNom().toLowerCase().trim();
    }

    public static String getComparableName(String name) {
        return StringUtils.stripAccents(name).toLowerCase().trim();
    }


    /**
     * Renvoi un nom qui n'est pas présent dans les produit.
     * Permet d'éviter les doublons de nom.
     */
    public String getSafeName(String nom) {
        List<HaccpPrd> prdList = getList();
        boolean isAlreadyExists = false;
        for (HaccpPrd prd : prdList ) {

            // The stored name is lower-cased and trimmed; the candidate is only trimmed, and
            // equalsIgnoreCase covers the case difference.
            String nomBefore = getComparableName(prd);

            if (nomBefore.equalsIgnoreCase(nom.trim())) {
                isAlreadyExists = true;
            }

            if (isAlreadyExists) {
                // Prepends "_" until the name is free, e.g. "sel" taken, "_sel" taken, gives
                // "__sel".
                nom = "_" + nom;
                nom = getSafeName(nom);
                break;
            }
        }

        return nom;
    }

    /**
     * Clone d'un prd. On ne copie uniquement les valeurs, sans référence nul pointant sur l'original.
     */
    public HaccpPrd clone(HaccpPrd prd) {
        HaccpPrd prdCopy = new HaccpPrd();
        prdCopy.setNom(prd.getNom());
        prdCopy.setCategorieId(prd.getCategorieId());
        prdCopy.setChangedSinceLastSync(prd.isChangedSinceLastSync());
        prdCopy.setDeleted(prd.isDeleted());
        prdCopy.setDisabled(prd.isDisabled());
        prdCopy.setId(prd.getId());
        prdCopy.setIdServer(prd.getIdServer());
        prdCopy.setNew(prd.isNew());
        prdCopy.setPictureUrl(prd.getPictureUrl());
        return prdCopy;
    }

    /**
     * Comparaison - case insensitive
     */
    public static boolean isSameName(String nomSaved, String nomTempo) {
        nomSaved = StringUtils.trimToEmpty(nomSaved);
        nomTempo = StringUtils.trimToEmpty(nomTempo);
        return nomSaved.toLowerCase().equals(nomTempo.toLowerCase());
    }

    /**
     * Indique si le prd pattern match le texte.
     */
    public static boolean isMatching(String prd, String nom) {
        boolean isMatching = getComparableName(prd).contains(getComparableName(nom));

        // cas special puraliser
        if (!isMatching
                // ajouter un S si la salsir finis par un s
                && StringUtils.endsWith(nom, "s")) {
            // remove last chars
            String pattern = StringUtils.removeEnd(nom, "s");
            // check the text with this patern
            if ( getComparableName(prd).contains(getComparableName(pattern)) ) {
                isMatching = true;
            }
        }

        // ajout des pattern plus flexible
        // check unniquement pour les mots de plus de 3 lettres.
        String[] words = StringUtils.split(nom, " ");
        for (String word : words) {
            if (word.length() > 3 ) {
                if (getComparableName(prd).contains(getComparableName(word))) {
                    isMatching = true;
                }
            }
        }
        return isMatching;
    }

    /**
     * Tri alpha des produits
     */
    public static class nameComparator implements Comparator<HaccpPrd> {

        @Override
        public int compare(HaccpPrd o1, HaccpPrd o2) {
            // Raw compareTo, so case-sensitive with upper case sorted first; a null name throws.
            return o1.getNom().compareTo(o2.getNom());
        }
    }


    /**
     * Returns an empty list, never null, when idPrdUse is null or nothing matches.
     */
    public List<AttachmentFile> getPrdUseAttachments(Long idPrdUse) {
        List<AttachmentFile> prdAttachmentList = new ArrayList<>();
        if (null != idPrdUse) {
            List<PrdUseAttachment> list = spPrdUseAtt.getList();
            for ( PrdUseAttachment prdUseAttachment : list ) {
                if (idPrdUse.equals(prdUseAttachment.getIdObject())) {

                    prdAttachmentList.add(prdUseAttachment);
                }
            }
        }
        return prdAttachmentList;
    }

    public void addAttachment(PrdUseAttachment attachment) {
        spPrdUseAtt.add(attachment);
    }

    /**
     * Keeps every attachment not linked to idPrdUse; an attachment with a null object id throws.
     */
    public void resetAttachments(Long idPrdUse) {
        List<PrdUseAttachment> list = new ArrayList<>();

        List<PrdUseAttachment> listInit = spPrdUseAtt.getList();
        for ( PrdUseAttachment prdUseAttachment : listInit ) {
            if (prdUseAttachment.getIdObject().equals(idPrdUse)) {
                // continue, don't add to the list
            } else {
                list.add(prdUseAttachment);
            }
        }

        spPrdUseAtt.setList(list);
    }


    /**
     *
     * @return true if all data does not require any sync
     */
    public boolean isAllDataSync() {
        List<HaccpPrd> list = getList();
        for (HaccpPrd o : list) {
            if (o.isNew() || o.isChangedSinceLastSync() || o.isDeleted()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Renvoi le produit existant ou créé si cela s'avere necessaire.
     * @param nomClean le nom du produit
     * @return Produit
     */
    public HaccpPrd createNewOrGerExisting(String nomClean) {
        if (null == nomClean) {
            return null;
        }

        // supprimer les emoji
        String nomSansEmoji = removeEmoji(nomClean.trim());
        if (nomSansEmoji.isEmpty()) {
            Logger.e(TAG, "produit non cree. le nom est vide : " + nomClean);
            return null;
        }

        // check if prd already exists
        HaccpPrd prd = getByName(nomSansEmoji);
        if (null == prd) {
            prd = getNew();
            prd.setNom(nomSansEmoji);
            prd = add(prd);
        }
        return prd;
    }




    /**
     * Supprime les émoji
     */
    public static String removeEmoji(String input) {
        String outStr = "";

        int length = input.length();

        for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            int charType = Character.getType(c);

            // Each half of a surrogate pair is dropped, so any character outside the basic plane
            // goes, not only emoji.
            if(charType == Character.SURROGATE){
                // Not printable character, skip it
            }else{
                // Any other type, we just copy it
                outStr = outStr + c;
            }
        }
        return outStr;
    }

}
