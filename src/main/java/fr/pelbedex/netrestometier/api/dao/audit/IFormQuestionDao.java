/*
 * Persistence contract for form questions, with lookup by netresto id and listings by form, by
 * category within a form, or for questions with no category.
 */
package fr.pelbedex.netrestometier.api.dao.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormQuestion;

import java.util.List;

public interface IFormQuestionDao<FQ extends FormQuestion> {

    FQ getById(Long id);

    List<FQ> listAll();

    FQ getInstance();

    void insert(FQ item);

    void insertAll(List<FQ> items);

    void update(FQ item);

    void updateAll(List<FQ> items);

    void delete(FQ item);

    void deleteAll();

    FQ getByNetrestoId(Long id);

    List<FQ> listAllByFormNetrestoId(Long formNetrestoId);

    List<FQ> listAllByCategory(Long formNetrestoId, Long categoryNetrestoId);

    /**
     * Counterpart of listAllByCategory for the questions in a form that have no category.
     */
    List<FQ> listAllByNullCategory(Long formNetrestoId);
}
