/*
 * Manages product units on top of the HaccpPrdUniteSharedPref singleton: lookup by id or name,
 * creation with immediate persistence, and reconciliation with the server's unit list. Every read
 * and change works on that singleton's live list, and it reaches storage only through commit,
 * which calls storeCache. updateList builds a new list from the server units, the local new units
 * (renamed on a name clash), and the local units missing from the server that are still referenced
 * by unsynced cold-product or regular records. It then installs that list without committing it.
 */
package fr.pelbedex.netrestometier.haccp.prd.db;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HaccpPrdUniteDb {

    /**
     * This is the process-wide shared-pref instance, so every HaccpPrdUniteDb sees the same cached
     * list.
     */
    private HaccpPrdUniteSharedPref sp;

    public static final String UNIT_INCONNU_NAME = "inconnu";

    private Context mContext;
    private static HaccpPrdUniteDb instance;

    /**
     * This is lazily created, and the Context from the first call is kept.
     */
    public static HaccpPrdUniteDb getInstance(Context mContext) {
        if (instance == null) {
            instance = new HaccpPrdUniteDb(mContext);
        }
        return instance;
    }

    public HaccpPrdUniteDb(Context context) {
        mContext = context;
        sp = HaccpPrdUniteSharedPref.getInstance(mContext);
    }


    /**
     * Ids for locally created units come from DateUtils.getUniqueCurrentTimeMS, not from the
     * server.
     */
    public Long generateUniqueId() {
        return DateUtils.getUniqueCurrentTimeMS();
    }

    public List<HaccpPrdUnite> getList() {
        return sp.getList();

    }

    /**
     * For example, "  kg " is trimmed to "kg"; if a unit named "KG" already exists, getByName
     * matches it case-insensitively and it is returned with nothing written. A null or blank name
     * returns null and logs nothing.
     */
    public HaccpPrdUnite create(String newUnitName) {

        // Gestion des cas null ou blank
        if (newUnitName == null) {
            return null;
        }
        newUnitName = newUnitName.trim();
        if (newUnitName.isEmpty()) {
            return null;
        }
        // The event is logged before the duplicate check, so reusing an existing unit still
        // records a create event.
        EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRDUNIT_CREATE, "nom:" + newUnitName);
        // Si pas encore dans le stockage
        HaccpPrdUnite u = getByName(newUnitName);
        if (u == null) {
            u = new  HaccpPrdUnite();
            u.setId(generateUniqueId());
            u.setNom(newUnitName);
            u.setDisabled(false);
            // ajout dans le cache en memoire puis stockage dans shared pref
            sp.add(u);
            // The unit is added to the cache and then the whole list is written to preferences at
            // once.
            commit();
        }
        return u;

    }

    public void commit() {
        sp.storeCache();
    }

    /**
     * Only the in-memory cache is cleared; the stored data stays until the next commit.
     */
    public void reset() {
        sp.setList(new ArrayList<HaccpPrdUnite>());
    }

    /**
     * This is a linear scan that returns null when nothing matches; every unit in the list must
     * have a non-null id, since equals is called on it.
     */
    public HaccpPrdUnite getById(Long pId) {
        HaccpPrdUnite haccpPrdUnite = null;
        List<HaccpPrdUnite> list = getList();
        Iterator<HaccpPrdUnite> i = list.iterator();
        while (i.hasNext()) {
            haccpPrdUnite = i.next();
            if (haccpPrdUnite.getId().equals(pId)) {
                return haccpPrdUnite;
            }
        }
        return null;
    }

    /**
     * Matching ignores case, and every unit must have a non-null name.
     */
    public HaccpPrdUnite getByName(String unitName) {
        HaccpPrdUnite haccpPrdUnite = null;
        List<HaccpPrdUnite> list = getList();
        Iterator<HaccpPrdUnite> i = list.iterator();
        while (i.hasNext()) {
            haccpPrdUnite = i.next();
            if (haccpPrdUnite.getNom().equalsIgnoreCase(unitName)) {
                return haccpPrdUnite;
            }
        }
        return null;
    }

    public void setList(final List<HaccpPrdUnite> list) {
        sp.setList(list);
    }

    /**
     * Verifie que toutes les données sont synchronisés
     * 
     * @return true si aucune unité n'est nouvelle, modifiée ou supprimée
     */
    public boolean isAllDataSync() {
        // A single new, changed or deleted unit makes the result false, and an empty list gives
        // true.
        List<HaccpPrdUnite> list = getList();
        Iterator<HaccpPrdUnite> i = list.iterator();
        while (i.hasNext()) {
            HaccpPrdUnite u = i.next();
            if (u.isNew() || u.isChangedSinceLastSync() || u.isDeleted()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Fourni la liste toujours synchronisé à jour avec les données provenant du server
     * @param haccpPrdUnites liste des unités du server
     */
    public void updateList(final List<HaccpPrdUnite> haccpPrdUnites) {
        /* si nouvelle unit qui possede le meme nom qu'une unit sur le server */
        List<HaccpPrdUnite> newList = new ArrayList<HaccpPrdUnite>();
        // Set when a local unit is renamed, so that duplicate fixing runs once after the new list
        // is installed.
        boolean fixNeeded = false; 
        // Server units go in first, so for any id the server knows, the server's copy replaces the
        // local one.
        for (HaccpPrdUnite s : haccpPrdUnites) {
            newList.add(s);
        }
        List<HaccpPrdUnite> localUnits = getList();
        
        if (localUnits != null) {
            for (HaccpPrdUnite mu : localUnits) {
                // Si nouvelle sur le telephone
                if (mu != null && mu.isNew() != null && mu.isNew()) {
                    /* renommage en cas de conflit de nom */
                    for (HaccpPrdUnite su : haccpPrdUnites) {
                        // Unlike getByName, this comparison is case-sensitive, and it repeats for
                        // each server unit: a local new "kg" becomes "_kg", and if the server also
                        // has "_kg" it becomes "__kg".
                        if (su.getNom().equals(mu.getNom())) {                                       
                            String newName = "_" + mu.getNom();
                            mu.setNom(newName);
                            EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_UNIT_NAME_CONFLICT,
                                    "unite dans l'application renomme " + newName, true);
                            // indiquer qu'il faut fixer NOM CONFLICT unit
                            fixNeeded = true;
                        }
                    }
                    // on l'ajoute a la liste
                    newList.add(mu);
                }
            }
        }
        
        // unités locales déjà synchronisées mais absentes de la liste server
        List<Long> deletedFromServer = new ArrayList<Long>();
        // This second pass covers units with no new flag, which the first pass skipped, and
        // collects synced units whose id the server no longer lists.
        for (HaccpPrdUnite localUnit : localUnits) {
            if (localUnit != null) {
                boolean isSharedBetweenLocalAndServer = false;
                Long id = localUnit.getId();
                for (HaccpPrdUnite s : haccpPrdUnites) {
                    if (localUnit.getId().equals(s.getId())) {
                        isSharedBetweenLocalAndServer = true;
                        break;
                    }
                }
                // sans information, l'unité est considérée nouvelle
                if (localUnit.isNew() == null) {
                    localUnit.setNew(true);
                    if (!isSharedBetweenLocalAndServer) {
                        newList.add(localUnit);
                    }
                } 
                // After the previous block isNew() is non-null, so only units marked as already
                // synced and absent from the server are queued.
                if (!isSharedBetweenLocalAndServer && !localUnit.isNew()) {
                    deletedFromServer.add(id);
                } 
            }
        }
        
        // Vérifie si Pas en commun car plus dans liste et a bien été syncho
        for (Long i : deletedFromServer) {                                 
            // A unit stays alive if any unsynced cold-product record references it, or, failing
            // that, any unsynced regular record does.
            boolean isUsed = false;
            // rdm froid
            List<HaccpPrdFroid> rdmPrdList = HaccpPrdFroidDbSharedPref.getInstance(mContext).getByIdUnite(i);
            if (!rdmPrdList.isEmpty()) {
                for (HaccpPrdFroid prdFroid : rdmPrdList) {
                    if (prdFroid.isNew() || prdFroid.isChangedSinceLastSync()) {
                        isUsed = true;
                        break;
                    }
                }
            }
            // rdm normal
            if (!isUsed) {
                List<HaccpRdm> rdmList = HaccpRdmDb.getInstance(mContext).getByIdUnite(i);
                if (!rdmList.isEmpty()) {
                    for (HaccpRdm rdm : rdmList) {
                        if (rdm.isNew() || rdm.isChangedSinceLastSync()) {
                            isUsed = true;
                            break;
                        }
                    }
                }
            }
            // getById still searches the old cached list, because setList has not run yet, so the
            // unit is found there.
            if (isUsed) {
                final HaccpPrdUnite unit = getById(i);
                unit.setDeleted(false);
                // A unit still in use is revived as new and undeleted, so it will be sent to the
                // server again.
                unit.setNew(true);
                unit.setChangedSinceLastSync(false);
                newList.add(unit);
            } else {
                // Forced removal takes the unit out of the old list, and it is also left out of
                // newList, so it disappears once the list is replaced.
                deleteById(i, true);
            }
        }

        // The merged list replaces the cache but is not committed; the caller must call commit to
        // persist it.
        this.setList(newList);
        if (fixNeeded) {
            // The fixer runs after setList, so it works on the merged list that holds the renamed
            // units.
            HaccpProblemFixer.getInstance(mContext).fixUnitDoublons();
        }
    }

    /**
     * The id must be in the list. Without force, a unit already synced is only flagged deleted and
     * changed, so the deletion can later be synced.
     */
    private void deleteById(final Long id, boolean force) {
        HaccpPrdUnite u = getById(id);
        if (u.isNew() || force) {
            getList().remove(u);
        } else {
            // déjà synchronisée : marquée supprimée en attente de sync
            u.setDeleted(true);
            u.setChangedSinceLastSync(true);
        }
    }


}
