/*
 * Persistence contract for answers of a caller-chosen FormAnswer subtype. Beyond plain CRUD, it
 * offers lookups scoped to a question and a form instance, per-instance answer statistics, and a
 * purge of temporary answers.
 */
package fr.pelbedex.netrestometier.api.dao.audit;

import fr.pelbedex.netrestometier.api.dto.AnswerStats;
import fr.pelbedex.netrestometier.api.model.audit.FormAnswer;

import java.util.List;

public interface IFormAnswerDao<A extends FormAnswer> {

    A getById(Long id);

    List<A> listAll();

    A getInstance();

    void insert(A item);

    void insertAll(List<A> items);

    void update(A item);

    void updateAll(List<A> items);

    void delete(A item);

    void deleteAll();

    AnswerStats getAnswerStats(Long formInstanceId);

    A getByQuestionAndInstance(Long questionId, Long formInstanceId);

    /**
     * Same lookup as the question-and-instance one, narrowed further by a third id.
     */
    A getByQuestionInstanceAndUser(Long questionId, Long instanceId, Long networkId);

    void cleanTempAnswers();

    List<A> listByFormInstanceId(Long formInstanceId);
}
