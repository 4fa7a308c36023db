/*
 * Room-facing answer DAO that fixes IFormAnswerDao's type parameter to FormAnswerEntity, so the
 * implementation Room generates works on entity rows. Single answers are looked up by id, by form
 * instance and question, or by instance, question and user. Listing, stats, bulk writes and
 * cleanTempAnswers come from the shared contract.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import fr.pelbedex.netrestometier.api.dao.audit.IFormAnswerDao;
import fr.pelbedex.netrestometier.api.dto.AnswerStats;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormAnswerEntity;

import java.util.List;

public interface FormAnswerRoomDao extends IFormAnswerDao<FormAnswerEntity> {
    /**
     * getById, the two lookups and the single-row writes are declared again here with the entity
     * type in place of the generic one.
     */
    FormAnswerEntity getById(Long id);

    FormAnswerEntity getByQuestionAndInstance(Long formInstanceId, Long formQuestionId);

    FormAnswerEntity getByQuestionInstanceAndUser(Long formInstanceId, Long formQuestionId, Long userId);

    @Override
    List<FormAnswerEntity> listByFormInstanceId(Long formInstanceId);

    @Override
    AnswerStats getAnswerStats(Long formInstanceId);

    @Override
    FormAnswerEntity getInstance();

    @Override
    List<FormAnswerEntity> listAll();

    @Override
    void deleteAll();

    void delete(FormAnswerEntity formAnswerEntity);

    void update(FormAnswerEntity formAnswerEntity);

    @Override
    void updateAll(List<FormAnswerEntity> formAnswerEntityList);

    void insert(FormAnswerEntity formAnswerEntity);

    @Override
    void insertAll(List<FormAnswerEntity> formAnswerEntityList);

    @Override
    void cleanTempAnswers();

}
