/*
 * Exposes the Room materiel DAO through the model-level IMaterielDao<Long, Materiel,
 * MaterielLastEtalonnage> by forwarding each call. Results are returned as model types without
 * conversion: entities come back as Materiel, and join rows come back as MaterielLastEtalonnage.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.etalonnage;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;
import fr.pelbedex.netrestometier.api.model.etalonnage.MaterielLastEtalonnage;
import fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.MaterielEntity;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

public class MaterielRoomDaoWrapper implements IMaterielDao<Long, Materiel, MaterielLastEtalonnage> {

    /**
     * Raw type, so the generic result types below are unchecked and depend on the wrapped DAO's
     * real element types.
     */
    private IMaterielDao roomDao;

    public MaterielRoomDaoWrapper (IMaterielDao roomDao) {
        this.roomDao = roomDao;
    }

    @Override
    public Materiel getInstance() {
        // New objects are MaterielEntity instances, which is the type the wrapped Room insert,
        // update and delete methods accept.
        return new MaterielEntity();
    }

    @Override
    public Long insert(Materiel entity) {
        // Casts the Object returned by the raw call back to the Long rowid.
        return (Long) roomDao.insert(entity);
    }

    @Override
    public void insertAll(List<Materiel> entities) {
        roomDao.insertAll(entities);
    }

    @Override
    public void update(Materiel entity) {
        roomDao.update(entity);
    }

    @Override
    public void updateAll(List<Materiel> entities) {
        roomDao.updateAll(entities);
    }

    @Override
    public void delete(Materiel entity) {
        roomDao.delete(entity);
    }

    @Override
    public void deleteAll() {
        roomDao.deleteAll();
    }

    @Override
    public List<Materiel> listAll() {
        return roomDao.listAll();
    }

    @Override
    public List<Materiel> listAllEnabled() {
        return roomDao.listAllEnabled();
    }

    @Override
    public Materiel getById(Long id) {
        // Null when no materiel has this id.
        return (Materiel) roomDao.getById(id);
    }

    @Override
    public Flowable<List<MaterielLastEtalonnage>> listEnabledWithLastEtalonnageDate() {
        // Elements are whatever the wrapped DAO emits, which for the Room DAO are
        // MaterielLastEtalonnageDto rows. They are passed through as MaterielLastEtalonnage
        // without copying.
        return roomDao.listEnabledWithLastEtalonnageDate();
    }

    @Override
    public Maybe<Long> getEnabledWithoutEtalonnageCount() {
        // Forwards the Maybe, which emits the count when subscribed.
        return roomDao.getEnabledWithoutEtalonnageCount();
    }

    @Override
    public void enableMaterielsIn(List<Long> materielsIds) {
        roomDao.enableMaterielsIn(materielsIds);
    }

    @Override
    public void disableMaterielsNotIn(List<Long> materielsIds) {
        // Applying this after enableMaterielsIn with the same list leaves exactly those ids
        // enabled.
        roomDao.disableMaterielsNotIn(materielsIds);
    }
}
