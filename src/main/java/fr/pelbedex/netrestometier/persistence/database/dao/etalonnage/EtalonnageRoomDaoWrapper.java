/*
 * Adapts the Room etalonnage DAO to the model-level IEtalonnageDao<Long, Etalonnage> by forwarding
 * every call unchanged. Callers work only with the Etalonnage model type, while the wrapped DAO
 * stores EtalonnageEntity. Objects should be created through getInstance so that they have the
 * entity type the wrapped DAO expects.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.etalonnage;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IEtalonnageDao;
import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;
import fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.EtalonnageEntity;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

public class EtalonnageRoomDaoWrapper implements IEtalonnageDao<Long, Etalonnage> {

    /**
     * Held as a raw type, so generic checks are dropped and the casts and list returns below rely
     * on the wrapped DAO producing Etalonnage instances.
     */
    private IEtalonnageDao roomDao;

    public EtalonnageRoomDaoWrapper (IEtalonnageDao roomDao) {
        this.roomDao = roomDao;
    }

    @Override
    public Etalonnage getInstance() {
        // Hands out the Room entity class so the object can later be passed to insert or update.
        // Another Etalonnage implementation would fail the entity cast in the generated Room code.
        return new EtalonnageEntity();
    }

    @Override
    public Long insert(Etalonnage entity) {
        // The raw call returns Object, so the Long rowid from Room's insert is cast back here.
        return (Long) roomDao.insert(entity);
    }

    @Override
    public Etalonnage getById(Long id) {
        // Null when no row has this id, because the Room query returns null on no match.
        return (Etalonnage) roomDao.getById(id);
    }

    @Override
    public List listAll() {
        return roomDao.listAll();
    }

    @Override
    public void insertAll(List<Etalonnage> entities) {
        roomDao.insertAll(entities);
    }

    @Override
    public void update(Etalonnage entity) {
        roomDao.update(entity);
    }

    @Override
    public void updateAll(List<Etalonnage> entities) {
        roomDao.updateAll(entities);
    }

    @Override
    public Flowable<List<Etalonnage>> getByMaterielId(Long materielId, Integer limit) {
        // The Flowable comes straight from Room, so subscribers keep receiving updated lists after
        // each table change.
        return roomDao.getByMaterielId(materielId, limit);
    }

    @Override
    public void delete(Etalonnage entity) {
        roomDao.delete(entity);
    }

    @Override
    public Maybe<Etalonnage> getLast() {
        return roomDao.getLast();
    }

    @Override
    public void deleteAll() {
        roomDao.deleteAll();
    }

    @Override
    public Maybe<Etalonnage> getFirst() {
        return roomDao.getFirst();
    }

    @Override
    public void updateSynchronized(Long id) {
        roomDao.updateSynchronized(id);
    }

    /**
     * clientId is bound to the query's row id and serverId to its clientId column, so the value
     * passed second is the one stored.
     */
    @Override
    public void updateSynchronized(Long clientId, Long serverId) {
        roomDao.updateSynchronized(clientId, serverId);
    }

    @Override
    public List<Etalonnage> getListToSync() {
        return roomDao.getListToSync();
    }

    @Override
    public void removeListWithFieldNull() {
        roomDao.removeListWithFieldNull();
    }

    @Override
    public List<Etalonnage> getListByMethodeId(Long methodeId) {
        return roomDao.getListByMethodeId(methodeId);
    }

    @Override
    public List<Etalonnage> getListByMaterielId(Long materielId) {
        return roomDao.getListByMaterielId(materielId);
    }
}
