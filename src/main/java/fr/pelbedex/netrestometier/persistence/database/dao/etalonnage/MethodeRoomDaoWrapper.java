/*
 * Forwards every IMethodeDao<Long, Methode> call to a wrapped DAO, so code above the persistence
 * layer deals only with the Methode model type. New instances come from getInstance as
 * MethodeEntity, the type the Room implementation stores.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.etalonnage;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IMethodeDao;
import fr.pelbedex.netrestometier.api.model.etalonnage.Methode;
import fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.MethodeEntity;

import java.util.List;

public class MethodeRoomDaoWrapper implements IMethodeDao<Long, Methode> {

    /**
     * Raw type: calls are unchecked, and results are returned as Methode only because the wrapped
     * DAO produces entity objects.
     */
    private IMethodeDao roomDao;

    public MethodeRoomDaoWrapper (IMethodeDao roomDao) {
        this.roomDao = roomDao;
    }

    @Override
    public Methode getInstance() {
        // Use this rather than another Methode implementation, since the wrapped Room methods cast
        // their argument to MethodeEntity.
        return new MethodeEntity();
    }

    @Override
    public Long insert(Methode entity) {
        // Unboxes the raw Object result as the Long rowid from Room.
        return (Long) roomDao.insert(entity);
    }

    @Override
    public void insertAll(List<Methode> entities) {
        roomDao.insertAll(entities);
    }

    @Override
    public void update(Methode entity) {
        roomDao.update(entity);
    }

    @Override
    public void updateAll(List<Methode> entities) {
        roomDao.updateAll(entities);
    }

    @Override
    public void delete(Methode entity) {
        roomDao.delete(entity);
    }

    @Override
    public void deleteAll() {
        roomDao.deleteAll();
    }

    @Override
    public List<Methode> listAll() {
        return roomDao.listAll();
    }

    @Override
    public List<Methode> listAllEnabled() {
        return roomDao.listAllEnabled();
    }

    @Override
    public Methode getById(Long id) {
        // Null when no methode has this id.
        return (Methode) roomDao.getById(id);
    }

    @Override
    public void enableMethodesIn(List<Long> methodesIds) {
        // Enabling does not touch rows outside the list; pair this with disableMethodesNotIn to
        // make the list the exact active set.
        roomDao.enableMethodesIn(methodesIds);
    }

    @Override
    public void disableMethodesNotIn(List<Long> methodesIds) {
        roomDao.disableMethodesNotIn(methodesIds);
    }
}
