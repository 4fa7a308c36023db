/*
 * Adapts an IFormCategoryDao to IFormCategoryDao<FormCategory> and forwards each query and write
 * to the wrapped DAO, so callers work with FormCategory. Only getInstance is handled locally: it
 * returns a new FormCategoryEntity.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import fr.pelbedex.netrestometier.api.dao.audit.IFormCategoryDao;
import fr.pelbedex.netrestometier.api.dto.CategoryStats;
import fr.pelbedex.netrestometier.api.model.audit.FormCategory;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormCategoryEntity;

import java.util.List;

public class FormCategoryRoomDaoWrapper implements IFormCategoryDao<FormCategory> {

    /**
     * Raw type: list results and list arguments pass through unchecked, which is why several
     * overrides below use a raw List.
     */
    private IFormCategoryDao categoryDao;

    public FormCategoryRoomDaoWrapper(IFormCategoryDao categoryDao) {
        this.categoryDao = categoryDao;
    }

    @Override
    public FormCategory getById(Long id) {
        return categoryDao.getById(id);
    }

    @Override
    public FormCategory getRootByNetrestoIdAndFormNetrestoId(Long netrestoId, Long formNetrestoId) {
        return categoryDao.getRootByNetrestoIdAndFormNetrestoId(netrestoId, formNetrestoId);
    }

    /**
     * Takes the netresto ids of the category, its form and its parent, in that order. All three
     * are Long, so swapping two of them compiles and queries a different category.
     */
    @Override
    public FormCategory getChildByNetrestoIdAndFormNetrestoId(Long netrestoId, Long formNetrestoId, Long parentNetrestoId) {
        return categoryDao.getChildByNetrestoIdAndFormNetrestoId(netrestoId, formNetrestoId, parentNetrestoId);
    }

    @Override
    public FormCategory getInstance() {
        // Returns the entity class so the object can later go to insert or update on a DAO typed
        // on FormCategoryEntity. Unlike the answer wrapper's getInstance, it sets no field.
        return new FormCategoryEntity();
    }

    @Override
    public List listAll() {
        return categoryDao.listAll();
    }

    /**
     * With a wrapped DAO typed on FormCategoryEntity, arguments here and in update and insert must
     * be FormCategoryEntity instances, or the call fails with ClassCastException.
     */
    @Override
    public void delete(FormCategory formCategoryEntity) {
        categoryDao.delete(formCategoryEntity);
    }

    @Override
    public void update(FormCategory formCategoryEntity) {
        categoryDao.update(formCategoryEntity);
    }

    @Override
    public void updateAll(List formCategoryEntityList) {
        categoryDao.updateAll(formCategoryEntityList);
    }

    @Override
    public void insert(FormCategory formCategoryEntity) {
        categoryDao.insert(formCategoryEntity);
    }

    @Override
    public void insertAll(List formCategoryEntityList) {
        categoryDao.insertAll(formCategoryEntityList);
    }

    @Override
    public void deleteAll() {
        categoryDao.deleteAll();
    }

    /**
     * Parent id comes first, then form id, in the same order as the wrapped DAO.
     */
    @Override
    public List listAllByParent(Long parentNetrestoId, Long formNetrestoId) {
        return categoryDao.listAllByParent(parentNetrestoId, formNetrestoId);
    }

    @Override
    public List listAllRootByForm(Long formNetrestoId) {
        return categoryDao.listAllRootByForm(formNetrestoId);
    }

    @Override
    public List<CategoryStats> getCategoryStats(Long formInstanceId) {
        return categoryDao.getCategoryStats(formInstanceId);
    }
}
