/*
 * Etalonnage operations on top of three DAOs, one each for etalonnage, materiel and methode
 * records. Reads pass straight through, returning RxJava Flowable or Maybe streams or plain lists.
 * Writes build or change an Etalonnage in memory, set its new, deleted and changed-since-last-sync
 * flags and modification fields, then hand it to insert or update. No row is ever removed;
 * deletion only sets the deleted flag. The sync methods take an incoming array, enable the ids it
 * holds, disable all others, then insert the array.
 */
package fr.pelbedex.netrestometier.service;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IEtalonnageDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMethodeDao;
import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;
import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;
import fr.pelbedex.netrestometier.api.model.etalonnage.MaterielLastEtalonnage;
import fr.pelbedex.netrestometier.api.model.etalonnage.Methode;
import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.sign.model.User;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EtalonnageService implements IEtalonnageService {


    /**
     * Passed as the second argument of getByMaterielId, so each history query asks for up to 10
     * entries.
     */
    private static final Integer MAX_ETALONNAGE_HISTORY = 10;

    private IEtalonnageDao<Long, Etalonnage> etalonnageDao;
    private IMaterielDao<Long, Materiel, MaterielLastEtalonnage>  materielDao;
    private IMethodeDao<Long, Methode> methodeDao;

    /**
     * Stores the three DAOs with no null check, so a null DAO fails only at its first use.
     */
    public EtalonnageService(IEtalonnageDao etalonnageDao, IMaterielDao materielDao, IMethodeDao methodeDao) {
        this.etalonnageDao = etalonnageDao;
        this.materielDao = materielDao;
        this.methodeDao = methodeDao;
    }

    @Override
    public List<Methode> getListMethode() {
        return methodeDao.listAllEnabled();
    }

    @Override
    public Flowable<List<MaterielLastEtalonnage>> getListMateriel() {
        return materielDao.listEnabledWithLastEtalonnageDate();
    }

    @Override
    public List<Etalonnage> getListToSync() {
        return etalonnageDao.getListToSync();
    }

    @Override
    public Maybe<Etalonnage> getLastEtalonnage() {
        return etalonnageDao.getLast();
    }

    @Override
    public Maybe<Etalonnage> getFirstEtalonnage() {
        return etalonnageDao.getFirst();
    }

    @Override
    public Flowable<List<Etalonnage>> getEtalonnageByMaterielId(Long materielId) {
        // The materiel id goes through unchecked; the DAO decides what a null or unknown id
        // yields.
        return etalonnageDao.getByMaterielId(materielId, MAX_ETALONNAGE_HISTORY);
    }


    @Override
    public void addEtalonnage(User user, Long materielId, Long methodeId, String value, String commentaire, Boolean valide) {
        // The DAO supplies the empty entity; every field is filled in before the single insert
        // call.
        Etalonnage etalonnage = etalonnageDao.getInstance();

        // A new row is flagged new but not changed. The changed flag is reserved for later edits,
        // which updateEtalonnage and removeEtalonnage set.
        etalonnage.setNew(true);

        etalonnage.setDeleted(false);
        etalonnage.setChangedSinceLastSync(false);

        // A null user throws NullPointerException here, before anything is written.
        etalonnage.setUserIdCreation(user.getId());
        etalonnage.setUserIdModification(user.getId());

        etalonnage.setCommentaire(commentaire);

        // Each new Date() is read separately, so creation, modification and test times can differ
        // by a few milliseconds.
        etalonnage.setDateCreation(new Date());
        etalonnage.setDateModification(new Date());

        etalonnage.setMethodeId(methodeId);
        etalonnage.setMaterielId(materielId);

        etalonnage.setValue(value);

        etalonnage.setDateTest(new Date());

        etalonnage.setValide(valide);

        etalonnageDao.insert(etalonnage);
    }

    @Override
    public void updateEtalonnage(Long etalonnageId, User user, Long methodeId, String value, String commentaire) {
        // The result is used without a check, so if getById returns null the next line throws
        // NullPointerException.
        Etalonnage etalonnage = etalonnageDao.getById(etalonnageId);
        etalonnage.setChangedSinceLastSync(true);
        etalonnage.setUserIdModification(user.getId());
        etalonnage.setDateModification(new Date());

        // A null value keeps the stored one; an empty string still overwrites it.
        if (value != null) {
            etalonnage.setValue(value);
        }
        // A blank comment such as "  " trims to "" and is skipped, so a comment can be replaced
        // but never cleared this way.
        if (commentaire != null && !commentaire.trim().equals("")) {
            etalonnage.setCommentaire(commentaire);
        }

        etalonnageDao.update(etalonnage);
    }

    @Override
    public void removeEtalonnage(Etalonnage etalonnage) {
        // Soft delete: the row stays and is marked deleted and changed, so it still reaches sync.
        // The modifying user is not updated here.
        etalonnage.setDeleted(true);
        etalonnage.setChangedSinceLastSync(true);
        etalonnage.setDateModification(new Date());

        etalonnageDao.update(etalonnage);
    }

    @Override
    public Maybe<Long> getMaterielWithoutEtalonnageCount() {
        return materielDao.getEnabledWithoutEtalonnageCount();
    }

    @Override
    public void addMethodeEtalonnage(Methode methode) {
        methodeDao.insert(methode);
    }

    @Override
    public void addMateriel(Materiel materiel) {
        materielDao.insert(materiel);
    }

    @Override
    public IMethodeDao<Long, Methode> getMethodeDao() {
        return methodeDao;
    }

    @Override
    public IMaterielDao<Long, Materiel, MaterielLastEtalonnage> getMaterielDao() {
        return materielDao;
    }

    @Override
    public void syncMethodes(Methode[] methodes) {
        // For methodes with ids 3 and 7, ids becomes [3, 7]; an empty array yields [-1].
        List<Long> ids = extractIds(methodes);
        if (ids == null)
            ids = new ArrayList<>();
        if (ids.size() == 0)
            ids.add(-1L); // Placeholder id so the id list given to the dao is never empty

        // Disabling runs first and enabling second. With [3, 7], every methode except 3 and 7 is
        // disabled, and 3 and 7 are enabled whatever their earlier state.
        methodeDao.disableMethodesNotIn(ids); // Disable methodes missing from the given list
        methodeDao.enableMethodesIn(ids); // Enable methodes present in the given list
        // Gets the original array, not the ids list, so an empty array inserts nothing even though
        // -1 was added to ids.
        methodeDao.insertAll(Arrays.asList(methodes));
    }

    /**
     * Extract the ids from the given array and return them in a list.
     * @param methodes The array of Methode
     * @return A list of Id
     */
    private List<Long> extractIds(Methode[] methodes) {
        List<Long> methodesIds = new ArrayList<>();
        // A null array, or a null element, throws NullPointerException. An element whose id is
        // null adds null to the list.
        for (Methode methode : methodes) {
            methodesIds.add(methode.getId());
        }
        return methodesIds;
    }

    @Override
    public void syncMateriels(Materiel[] materiels) {
        List<Long> ids = extractIds(materiels);
        if (ids == null)
            ids = new ArrayList<>();
        if (ids.size() == 0)
            ids.add(-1L); // Placeholder id so the id list given to the dao is never empty

        // Same order as syncMethodes: disable the ids not listed, enable the listed ids, then
        // insert the array.
        materielDao.disableMaterielsNotIn(ids);
        materielDao.enableMaterielsIn(ids);
        materielDao.insertAll(Arrays.asList(materiels));
    }

    /**
     * Extract the ids from the given array and return them in a list.
     * @param materiels The array of Materiel
     * @return A list of Id
     */
    private List<Long> extractIds(Materiel[] materiels) {
        List<Long> materielsIds = new ArrayList<>();
        // A null array or element throws NullPointerException; a null id is added as null.
        for (Materiel materiel : materiels) {
            materielsIds.add(materiel.getId());
        }
        return materielsIds;
    }

    @Override
    public Etalonnage getEtalonnageById(Long etalonnageId) {
        return etalonnageDao.getById(etalonnageId);
    }

    @Override
    public void updateEtalonnageSynchronized(Long etalonnageId) {
        // Flags the row as synchronized without touching its remote id; the two-argument overload
        // also stores one.
        etalonnageDao.updateSynchronized(etalonnageId);
    }

    @Override
    public void updateEtalonnageSynchronized(Long etalonnageId, Long remoteId) {
        etalonnageDao.updateSynchronized(etalonnageId, remoteId);
    }

    @Override
    public void removeEtalonnageByMaterielId(Long materielId) {
        // Each matching row is updated one at a time, so a failure part way leaves the earlier
        // rows already marked.
        List<Etalonnage> etalonnageList = etalonnageDao.getListByMaterielId(materielId);

        for (Etalonnage etalonnage : etalonnageList) {
            // Unlike removeEtalonnage, new and changed are cleared here, so these deletions are
            // stored as not changed since last sync.
            etalonnage.setNew(false);
            etalonnage.setChangedSinceLastSync(false);
            etalonnage.setDeleted(true);
            etalonnage.setDateModification(new Date());

            etalonnageDao.update(etalonnage);
        }
    }

    @Override
    public void removeEtalonnageByMethodeId(Long methodeId) {
        List<Etalonnage> etalonnageList = etalonnageDao.getListByMethodeId(methodeId);

        for (Etalonnage etalonnage : etalonnageList) {
            // Same handling as removeEtalonnageByMaterielId, keyed on methode id instead of
            // materiel id.
            etalonnage.setNew(false);
            etalonnage.setChangedSinceLastSync(false);
            etalonnage.setDeleted(true);
            etalonnage.setDateModification(new Date());

            etalonnageDao.update(etalonnage);
        }
    }

    @Override
    public void removeEtalonnageWithFieldNull() {
        // Delegated as a whole; which fields count as null is decided by the DAO.
        etalonnageDao.removeListWithFieldNull();
    }

}
