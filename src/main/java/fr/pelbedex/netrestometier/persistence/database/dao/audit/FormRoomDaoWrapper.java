/*
 * Exposes a Form-typed IFormDao by forwarding to another IFormDao held as a raw type. Every method
 * except getInstance passes its arguments and results through unchanged, and lists are not checked
 * element by element here.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import fr.pelbedex.netrestometier.api.dao.audit.IFormDao;
import fr.pelbedex.netrestometier.api.model.audit.Form;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormEntity;

import java.util.List;

public class FormRoomDaoWrapper implements IFormDao<Form> {

    /**
     * Raw type, so Form arguments and List contents reach the delegate without a compile-time
     * check against its own element type.
     */
    private IFormDao formDao;

    public FormRoomDaoWrapper(IFormDao formDao) {
        this.formDao = formDao;
    }

    @Override
    public Form getById(Long id) {
        return formDao.getById(id);
    }

    @Override
    public Form getByNetrestoId(Long netrestoId) {
        return formDao.getByNetrestoId(netrestoId);
    }

    /**
     * Builds a new, empty FormEntity in memory without calling the delegate, unlike
     * FormRoomDao.getInstance, which reads the first stored row.
     */
    @Override
    public Form getInstance() {
        return new FormEntity();
    }

    @Override
    public List listAll() {
        return formDao.listAll();
    }

    @Override
    public void delete(Form form) {
        formDao.delete(form);
    }

    @Override
    public void update(Form form) {
        formDao.update(form);
    }

    @Override
    public void updateAll(List list) {
        formDao.updateAll(list);
    }

    @Override
    public void insert(Form form) {
        formDao.insert(form);
    }

    @Override
    public void insertAll(List list) {
        formDao.insertAll(list);
    }

    @Override
    public void deleteAll() {
        formDao.deleteAll();
    }
}
