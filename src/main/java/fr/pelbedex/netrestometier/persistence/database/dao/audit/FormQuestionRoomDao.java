/*
 * Room-facing question DAO with IFormQuestionDao's type parameter fixed to FormQuestionEntity.
 * Questions are found by local id or netresto id. They are listed for a form, for a category
 * within a form, or for the questions of a form that have no category.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import fr.pelbedex.netrestometier.api.dao.audit.IFormQuestionDao;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormQuestionEntity;

import java.util.List;

public interface FormQuestionRoomDao extends IFormQuestionDao<FormQuestionEntity> {

    /**
     * getById, getByNetrestoId, getInstance and the single-row writes are declared again with the
     * entity type in place of the generic one.
     */
    FormQuestionEntity getById(Long id);

    FormQuestionEntity getByNetrestoId(Long netrestoId);

    @Override
    List<FormQuestionEntity> listAllByFormNetrestoId(Long formNetrestoId);

    @Override
    List<FormQuestionEntity> listAllByCategory(Long categoryNetrestoId, Long formNetrestoId);

    @Override
    List<FormQuestionEntity> listAllByNullCategory(Long formNetrestoId);

    @Override
    List<FormQuestionEntity> listAll();

    FormQuestionEntity getInstance();

    @Override
    void deleteAll();

    void delete(FormQuestionEntity formQuestionEntity);

    void update(FormQuestionEntity formQuestionEntity);

    @Override
    void updateAll(List<FormQuestionEntity> formQuestionEntityList);

    void insert(FormQuestionEntity formQuestionEntity);

    @Override
    void insertAll(List<FormQuestionEntity> formQuestionEntityList);

}
