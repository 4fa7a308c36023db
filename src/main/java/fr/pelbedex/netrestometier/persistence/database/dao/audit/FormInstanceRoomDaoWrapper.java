/*
 * Adapts an IFormInstanceDao to IFormInstanceDao<FormInstance>. Each query and write goes straight
 * to the wrapped DAO, and Flowable results are handed back as they are, so the wrapper adds no
 * threading or caching. Only getInstance is local: it creates a bare FormInstanceEntity.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import fr.pelbedex.netrestometier.api.dao.audit.IFormInstanceDao;
import fr.pelbedex.netrestometier.api.model.audit.FormInstance;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormInstanceEntity;

import io.reactivex.Flowable;

import java.util.Date;
import java.util.List;

public class FormInstanceRoomDaoWrapper implements IFormInstanceDao<FormInstance> {

    /**
     * Raw type: this is what lets a Flowable of entity lists be returned as
     * Flowable<List<FormInstance>> without a cast, with the element types unchecked.
     */
    private IFormInstanceDao formInstanceDao;

    public FormInstanceRoomDaoWrapper(IFormInstanceDao formInstanceDao) {
        this.formInstanceDao = formInstanceDao;
    }

    @Override
    public FormInstance getById(Long id) {
        return formInstanceDao.getById(id);
    }

    @Override
    public FormInstance getByNetrestoId(Long netrestoId) {
        return formInstanceDao.getByNetrestoId(netrestoId);
    }

    @Override
    public FormInstance getInstance() {
        // Creates the entity class without setting any field, so the object suits insert and
        // update on a DAO typed on FormInstanceEntity.
        return new FormInstanceEntity();
    }

    /**
     * Which instance counts as last, and what comes back when there is none, is up to the wrapped
     * DAO.
     */
    @Override
    public FormInstance getLast() {
        return formInstanceDao.getLast();
    }

    @Override
    public List listAll() {
        return formInstanceDao.listAll();
    }

    /**
     * When the wrapped DAO is typed on FormInstanceEntity, the argument must be a
     * FormInstanceEntity, or the call fails with ClassCastException. The same holds for update and
     * insert.
     */
    @Override
    public void delete(FormInstance formInstanceEntity) {
        formInstanceDao.delete(formInstanceEntity);
    }

    @Override
    public void update(FormInstance formInstanceEntity) {
        formInstanceDao.update(formInstanceEntity);
    }

    @Override
    public void updateAll(List formInstanceEntityList) {
        formInstanceDao.updateAll(formInstanceEntityList);
    }

    @Override
    public void insert(FormInstance formInstanceEntity) {
        formInstanceDao.insert(formInstanceEntity);
    }

    @Override
    public void insertAll(List formInstanceEntityList) {
        formInstanceDao.insertAll(formInstanceEntityList);
    }

    @Override
    public void deleteAll() {
        formInstanceDao.deleteAll();
    }

    /**
     * Returns the wrapped DAO's Flowable itself. Subscribing, choosing schedulers and disposing
     * are left to the caller.
     */
    @Override
    public Flowable<List<FormInstance>> listAllNotExported(Long maxId) {
        return formInstanceDao.listAllNotExported(maxId);
    }

    @Override
    public Flowable<List<FormInstance>> listAllNotFinished(Long maxId, Date startDate) {
        return formInstanceDao.listAllNotFinished(maxId, startDate);
    }

    @Override
    public List<FormInstance> listAllExported() {
        return formInstanceDao.listAllExported();
    }

    /**
     * The no-argument overload returns a plain list at once, not a Flowable.
     */
    @Override
    public List<FormInstance> listAllNotExported() {
        return formInstanceDao.listAllNotExported();
    }

    @Override
    public Flowable<List<FormInstance>> listAllNotOld(Date startDate) {
        return formInstanceDao.listAllNotOld(startDate);
    }

    @Override
    public List<FormInstance> listAllToExport() {
        return formInstanceDao.listAllToExport();
    }

    /**
     * Passes limitDate through unchanged. The wrapped DAO decides which instances it marks.
     */
    @Override
    public void updateOldFormAsTerminated(Date limitDate) {
        formInstanceDao.updateOldFormAsTerminated(limitDate);
    }

    @Override
    public List<FormInstance> listAllNotCompletedSince(Date startDate) {
        return formInstanceDao.listAllNotCompletedSince(startDate);
    }

    /**
     * Adds no logic: the wrapped DAO decides which values count as temporary.
     */
    @Override
    public void cleanTempValues()  {
        formInstanceDao.cleanTempValues();
    }
}
