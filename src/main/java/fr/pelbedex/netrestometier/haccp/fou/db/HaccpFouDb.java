/*
 * Manages the local supplier list on top of HaccpFouSharedPref, which holds the list in memory and
 * persists it. Reads go straight to that shared list, and create adds a supplier and persists at
 * once. updateList merges a server copy while keeping local suppliers that are not yet
 * synchronised. Each supplier carries new, changed-since-last-sync and deleted flags, which decide
 * what updateList keeps and what isAllDataSync reports. Before dropping a supplier, updateList
 * asks HaccpTracPhotoDb and HaccpRdmDb whether it still has unsynchronised photos or RDM records.
 */
package fr.pelbedex.netrestometier.haccp.fou.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acces aux fournisseurs HACCP stockes localement.
 */
public class HaccpFouDb {

    /**
     * Single instance kept after the first getInstance call; later contexts are ignored.
     */
    private static HaccpFouDb instance;
    private Context mContext;
    private HaccpFouSharedPref sp;
    private List<HaccpFou> list;

    public HaccpFouDb(Context context) {
        mContext = context;

        sp = HaccpFouSharedPref.getInstance(mContext);
    }

    public static HaccpFouDb getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpFouDb(context);
        }
        return instance;
    }

    //region GENERIC METHODS

    public Long generateUniqueId() {
        // Local ids come from DateUtils.getUniqueCurrentTimeMS rather than from a counter.
        return DateUtils.getUniqueCurrentTimeMS();
    }

    /**
     * Returns the shared pref's live list, not a copy, so removing from it changes the in-memory
     * state directly.
     */
    public List<HaccpFou> getList() {
        return sp.getList();
    }

    /**
     * Returns null for a null or blank name after trimming. An existing supplier is matched
     * case-insensitively and returned unchanged. For example, create("  metro ") with "Metro"
     * stored returns "Metro" without adding or saving anything.
     */
    public HaccpFou create(String nom) {
        if (nom == null)
            return null;

        // Eviter les espaces superflu
        nom = nom.trim();

        if (nom.isEmpty()) {
            return null;
        }

        // The creation event is logged before the lookup, so it is recorded even when an existing
        // supplier is returned.
        EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_FOU_CREATE, "nom:" + nom);

        Toaster.debug(mContext, "new fou name : " + nom);

        HaccpFou newFournisseur = getByName(nom);
        if (newFournisseur == null) {
            newFournisseur = new HaccpFou();

            newFournisseur.setId(this.generateUniqueId());
            newFournisseur.setNom(nom);
            newFournisseur.setDisabled(false);
            newFournisseur.setFavorite(false);
            // Flagged new and not changed: isAllDataSync then reports false, and updateList keeps
            // the supplier for as long as it stays new.
            newFournisseur.setNew(true);
            newFournisseur.setDeleted(false);
            newFournisseur.setChangedSinceLastSync(false);

            sp.add(newFournisseur);

            // Persists the whole list right away, so the new supplier is on disk before create
            // returns.
            this.commit();

        }

        return newFournisseur;
    }

    public void commit() {
        sp.storeCache();
    }

    /**
     * Empties the list in memory only; nothing is written until commit() is called.
     */
    public void reset() {
        this.sp.setList(new ArrayList<HaccpFou>());
    }

    /**
     * Linear scan; returns null when no supplier has this id.
     */
    public HaccpFou getById(Long id) {
        for (HaccpFou tmpFou : this.getList()) {
            if (tmpFou.getId().equals(id)) {
                return tmpFou;
            }
        }
        return null;
    }

    /**
     * Case-insensitive name match where the first hit wins; updateList compares names
     * case-sensitively instead.
     */
    public HaccpFou getByName(String nom) {
        for (HaccpFou tmpFou : this.getList()) {
            if (tmpFou.getNom().equalsIgnoreCase(nom)) {
                return tmpFou;
            }
        }
        return null;
    }

    //endregion

    public void setList(List<HaccpFou> fournisseurList) {
        sp.setList(fournisseurList);
    }

    /**
     * Remplace la liste locale par celle du serveur, en conservant les
     * fournisseurs locaux pas encore synchronises.
     */
    public void updateList(List<HaccpFou> restList) {
        Iterator it;

        // The result holds server entries first, then local entries still flagged new, then
        // suppliers kept by step 2. For example, local [A new, B id 5] with server [C] gives [C,
        // A], plus B only if B still has unsynchronised photos or RDMs. The list is replaced in
        // memory only, so commit() must follow to persist it.
        List<HaccpFou> updatedList = new ArrayList<>();

        List<HaccpFou> localList = this.getList();

        // Etape 1 : Extraire liste du serveur avec les nouveaux fournisseurs non encore synchronises
        for (HaccpFou fou : restList) {
            updatedList.add(fou);
        }
        if (localList != null) {
            it = localList.iterator();
            while (it.hasNext()) {
                HaccpFou fou = (HaccpFou) it.next();
                // Ajout des fournisseurs qui viennent d'etre ajoutes
                if (fou.isNew()) {
                    // Each server name is compared exactly, case-sensitively. After a rename the
                    // loop goes on with the new name, so a later server entry equal to it adds
                    // another underscore.
                    for (HaccpFou restFou : restList) {
                        // Le nom de fournisseur "local" existe déjà cote serveur
                        // HACK: on ajoute un _ pour differencier les nouveaux noms.
                        if (restFou.getNom().equals(fou.getNom())) {
                            String newName = "_" + fou.getNom();
                            fou.setNom(newName);
                            String logPayload = "fournisseur dans l'application renomme " + newName;
                            EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_FOU_NAME_CONFLICT, logPayload, true);
                        }
                    }
                    // Local new suppliers are kept whether or not they were renamed. Non-new local
                    // ones are not added here, because the server copy stands in for them.
                    updatedList.add(fou);
                }
            }
        }

        //  Etape 2 : Supprimer les elements absents du serveur
        ArrayList<Long> idToDeleteList = new ArrayList<>();
        it = localList.iterator();
        Long idFou = null;
        while (it.hasNext()) {
            // A supplier counts as deleted until a server entry with the same id is found.
            boolean hasBeenDeleted = true;
            HaccpFou fou = (HaccpFou) it.next();

            for (HaccpFou restFou : restList) {
                if (fou.getId().equals(restFou.getId())) {
                    // Still here
                    hasBeenDeleted = false;
                }
            }

            idFou = fou.getId();

            // New suppliers are never queued, since step 1 already kept them.
            if (hasBeenDeleted && !fou.isNew()) {
                idToDeleteList.add(idFou);
            }
        }

        // On supprime le fournisseur, a l'exception si:
        // - Des photos sont nouvelles
        // - Des RDM sont nouveaux / modifies
        for (Long id : idToDeleteList) {
            // A supplier that disappeared from the server is kept if any of its traceability
            // photos is new or changed. The RDM check below runs only when no photo has already
            // decided it.
            List<HaccpTracPhoto> tracPhotoList = HaccpTracPhotoDb.getInstance(mContext).getByIdFou(id);
            boolean keepingFou = false;
            if (!tracPhotoList.isEmpty()) {
                for (HaccpTracPhoto photo : tracPhotoList) {
                    if (photo.isNew() || photo.isChangedSinceLastSync()) {
                        keepingFou = true;
                        break;
                    }
                }
            }

            if (!keepingFou) {
                List<HaccpRdm> rdmList = HaccpRdmDb.getInstance(mContext).getByIdFou(id);
                if (!rdmList.isEmpty()) {
                    for (HaccpRdm rdm : rdmList) {
                        if (rdm.isNew() || rdm.isChangedSinceLastSync()) {
                            keepingFou = true;
                            break;
                        }
                    }
                }
            }


            // A kept supplier is re-flagged as new, so it is treated like a local creation and is
            // kept again by the next updateList.
            if (keepingFou) {
                HaccpFou fou = this.getById(id);
                fou.setDeleted(false);
                fou.setNew(true);
                fou.setChangedSinceLastSync(false);
                updatedList.add(fou);
            } else {
                // Removed outright even though the supplier was not flagged new.
                this.deleteById(id, true);
            }
        }

        sp.setList(updatedList);
    }

    /**
     * Removes a new supplier, or any supplier when forced, from the live list. Otherwise it marks
     * the supplier deleted and changed, so isAllDataSync reports pending work.
     */
    private void deleteById(Long id, boolean forceDelete) {
        HaccpFou fou = this.getById(id);
        if (fou.isNew() || forceDelete) {
            // Si l'element n'a pas encore ete dupliquer sur le serveur
            // OU que nous forcons,
            // alors on le retire simplement de la liste
            this.getList().remove(fou);
        } else {
            fou.setDeleted(true);
            fou.setChangedSinceLastSync(true);
        }
    }

    /**
     * Returns true only when no supplier is new, changed or deleted; an empty list returns true.
     */
    public boolean isAllDataSync() {
        for(HaccpFou fournisseur : this.getList()) {
            if (fournisseur.isNew() || fournisseur.isChangedSinceLastSync() || fournisseur.isDeleted()) {
                return false;
            }
        }
        return true;
    }

}
