/*
 * Adapts an IFormAnswerDao to the IFormAnswerDao<FormAnswer> contract, so callers handle the model
 * type while the wrapped DAO deals in its own type. Every method forwards its arguments and result
 * unchanged, except getInstance, which builds a new entity locally.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import fr.pelbedex.netrestometier.api.dao.audit.IFormAnswerDao;
import fr.pelbedex.netrestometier.api.dto.AnswerStats;
import fr.pelbedex.netrestometier.api.model.audit.FormAnswer;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormAnswerEntity;

import java.util.List;

public class FormAnswerRoomDaoWrapper implements IFormAnswerDao<FormAnswer> {

    /**
     * Held as a raw type, so entity-typed results can be returned as FormAnswer values and
     * FormAnswer arguments passed down without casts. The compiler does not check the element
     * types.
     */
    private IFormAnswerDao answerDao;

    public FormAnswerRoomDaoWrapper(IFormAnswerDao answerDao) {
        this.answerDao = answerDao;
    }

    @Override
    public FormAnswer getById(Long id) {
        return answerDao.getById(id);
    }

    @Override
    public List<FormAnswer> listByFormInstanceId(Long formInstanceId) {
        return answerDao.listByFormInstanceId(formInstanceId);
    }

    @Override
    public FormAnswer getByQuestionInstanceAndUser(Long formInstanceId, Long formQuestionId, Long userId) {
        return answerDao.getByQuestionInstanceAndUser(formInstanceId, formQuestionId, userId);
    }

    @Override
    public FormAnswer getByQuestionAndInstance(Long formInstanceId, Long formQuestionId) {
        return answerDao.getByQuestionAndInstance(formInstanceId, formQuestionId);
    }

    @Override
    public FormAnswer getInstance() {
        // Creates the entity class directly, so a new answer is the type a FormAnswerEntity-typed
        // DAO stores. Its photo is marked as not yet exported. The wrapped DAO's getInstance is
        // not called.
        FormAnswer instance = new FormAnswerEntity();
        instance.setPhotoExported(false);
        return instance;
    }

    @Override
    public List<FormAnswer> listAll() {
        return answerDao.listAll();
    }

    /**
     * When the wrapped DAO is typed on FormAnswerEntity, the argument must be a FormAnswerEntity,
     * such as one from getInstance, or the call fails with ClassCastException. The same holds for
     * update and insert.
     */
    @Override
    public void delete(FormAnswer formAnswerEntity) {
        answerDao.delete(formAnswerEntity);
    }

    @Override
    public void update(FormAnswer formAnswerEntity) {
        answerDao.update(formAnswerEntity);
    }

    @Override
    public void updateAll(List<FormAnswer> formAnswerEntityList) {
        answerDao.updateAll(formAnswerEntityList);
    }

    @Override
    public void insert(FormAnswer formAnswerEntity) {
        answerDao.insert(formAnswerEntity);
    }

    @Override
    public void insertAll(List<FormAnswer> formAnswerEntityList) {
        answerDao.insertAll(formAnswerEntityList);
    }

    @Override
    public void deleteAll() {
        answerDao.deleteAll();
    }

    /**
     * Returns the wrapped DAO's stats for that one form instance, with no processing here.
     */
    @Override
    public AnswerStats getAnswerStats(Long formInstanceId) {
        return answerDao.getAnswerStats(formInstanceId);
    }

    /**
     * Adds no filter of its own: the wrapped DAO decides which answers count as temporary.
     */
    @Override
    public void cleanTempAnswers() {
        answerDao.cleanTempAnswers();
    }
}
