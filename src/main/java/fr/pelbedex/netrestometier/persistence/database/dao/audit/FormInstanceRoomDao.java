/*
 * Room-facing form instance DAO that fixes IFormInstanceDao's type parameter to
 * FormInstanceEntity. It mixes one-shot list queries with Flowable queries, bounded by a maximum
 * id or a start date, that RxJava subscribers consume. Writes include single and bulk changes,
 * updateOldFormAsTerminated, which takes a limit date, and cleanTempValues.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import fr.pelbedex.netrestometier.api.dao.audit.IFormInstanceDao;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormInstanceEntity;

import io.reactivex.Flowable;

import java.util.Date;
import java.util.List;

public interface FormInstanceRoomDao extends IFormInstanceDao<FormInstanceEntity> {
    @Override
    List<FormInstanceEntity> listAll();

    /**
     * getById, getByNetrestoId, getLast, getInstance and the single-row writes are declared again
     * with the entity type in place of the generic one.
     */
    FormInstanceEntity getById(Long id);

    FormInstanceEntity getByNetrestoId(Long netrestoId);

    @Override
    List<FormInstanceEntity> listAllToExport();

    /**
     * listAllNotExported is overloaded. With no argument it returns a list once. The maxId variant
     * below returns a Flowable instead.
     */
    @Override
    List<FormInstanceEntity> listAllNotExported();

    @Override
    Flowable<List<FormInstanceEntity>> listAllNotExported(Long maxId);

    @Override
    List<FormInstanceEntity> listAllExported();

    @Override
    Flowable<List<FormInstanceEntity>> listAllNotFinished(Long maxId, Date startDate);

    @Override
    Flowable<List<FormInstanceEntity>> listAllNotOld(Date startDate);

    @Override
    List<FormInstanceEntity> listAllNotCompletedSince(Date startDate);

    FormInstanceEntity getLast();

    FormInstanceEntity getInstance();

    @Override
    void updateOldFormAsTerminated(Date limitDate);

    void update(FormInstanceEntity formInstanceEntity);

    @Override
    void updateAll(List<FormInstanceEntity> formInstanceEntityList);

    void insert(FormInstanceEntity formInstanceEntity);

    @Override
    void insertAll(List<FormInstanceEntity> formInstanceEntityList);

    void delete(FormInstanceEntity formInstanceEntity);

    @Override
    void deleteAll();

    @Override
    void cleanTempValues();

}
