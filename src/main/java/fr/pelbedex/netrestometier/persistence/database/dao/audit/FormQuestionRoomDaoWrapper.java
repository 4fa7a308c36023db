/*
 * Adapts an IFormQuestionDao to IFormQuestionDao<FormQuestion>, forwarding every query and write
 * unchanged to the wrapped DAO. Only getInstance is local and returns a new FormQuestionEntity.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import fr.pelbedex.netrestometier.api.dao.audit.IFormQuestionDao;
import fr.pelbedex.netrestometier.api.model.audit.FormQuestion;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormQuestionEntity;

import java.util.List;

public class FormQuestionRoomDaoWrapper implements IFormQuestionDao<FormQuestion> {

    /**
     * Raw type: the entity lists the wrapped DAO returns pass out as raw List values, unchecked.
     */
    private IFormQuestionDao formQuestionDao;

    public FormQuestionRoomDaoWrapper(IFormQuestionDao formQuestionDao) {
        this.formQuestionDao = formQuestionDao;
    }

    @Override
    public FormQuestion getById(Long id) {
        return formQuestionDao.getById(id);
    }

    @Override
    public FormQuestion getInstance() {
        // Returns the entity class with no field set, so it can go to insert on a DAO typed on
        // FormQuestionEntity.
        return new FormQuestionEntity();
    }

    @Override
    public List listAll() {
        return formQuestionDao.listAll();
    }

    @Override
    public List listAllByFormNetrestoId(Long formNetrestoId) {
        return formQuestionDao.listAllByFormNetrestoId(formNetrestoId);
    }

    /**
     * Lists only the form's questions with no category, which category-based listing does not
     * reach.
     */
    @Override
    public List listAllByNullCategory(Long formNetrestoId) {
        return formQuestionDao.listAllByNullCategory(formNetrestoId);
    }

    /**
     * With a wrapped DAO typed on FormQuestionEntity, arguments here and in update and insert must
     * be FormQuestionEntity instances, or the call fails with ClassCastException.
     */
    @Override
    public void delete(FormQuestion formQuestionEntity) {
        formQuestionDao.delete(formQuestionEntity);
    }

    @Override
    public void update(FormQuestion formQuestionEntity) {
        formQuestionDao.update(formQuestionEntity);
    }

    @Override
    public void updateAll(List formQuestionEntityList) {
        formQuestionDao.updateAll(formQuestionEntityList);
    }

    /**
     * Category netresto id comes first, then form netresto id. Both are Long, so swapping them
     * compiles but queries the wrong rows.
     */
    @Override
    public List listAllByCategory(Long categoryNetrestoId, Long formNetrestoId) {
        return formQuestionDao.listAllByCategory(categoryNetrestoId, formNetrestoId);
    }

    @Override
    public void insert(FormQuestion formQuestionEntity) {
        formQuestionDao.insert(formQuestionEntity);
    }

    @Override
    public void insertAll(List formQuestionEntityList) {
        formQuestionDao.insertAll(formQuestionEntityList);
    }

    @Override
    public void deleteAll() {
        formQuestionDao.deleteAll();
    }

    @Override
    public FormQuestion getByNetrestoId(Long netrestoId) {
        return formQuestionDao.getByNetrestoId(netrestoId);
    }
}
