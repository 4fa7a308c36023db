/*
 * Room-facing category DAO that fixes IFormCategoryDao's type parameter to FormCategoryEntity.
 * Categories are addressed by netresto ids scoped to a form. Roots are listed per form and
 * children per parent and form. A single category is found either as a root or as a child of a
 * given parent. getCategoryStats returns CategoryStats rows for one form instance rather than
 * entities.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import fr.pelbedex.netrestometier.api.dao.audit.IFormCategoryDao;
import fr.pelbedex.netrestometier.api.dto.CategoryStats;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormCategoryEntity;

import java.util.List;

public interface FormCategoryRoomDao extends IFormCategoryDao<FormCategoryEntity> {
    /**
     * getById, the root and child lookups, and the single-row writes are declared again with the
     * entity type in place of the generic one.
     */
    FormCategoryEntity getById(Long id);

    @Override
    List<FormCategoryEntity> listAllRootByForm(Long formNetrestoId);

    @Override
    List<FormCategoryEntity> listAllByParent(Long parentNetrestoId, Long formNetrestoId);

    @Override
    List<CategoryStats> getCategoryStats(Long formInstanceId);

    FormCategoryEntity getRootByNetrestoIdAndFormNetrestoId(Long netrestoId, Long formNetrestoId);

    /**
     * Unlike the root lookup, this one also needs the parent's netresto id, so the same netresto
     * id can resolve under different parents.
     */
    FormCategoryEntity getChildByNetrestoIdAndFormNetrestoId(Long netrestoId, Long formNetrestoId, Long parentNetrestoId);

    @Override
    List<FormCategoryEntity> listAll();

    @Override
    FormCategoryEntity getInstance();

    @Override
    void deleteAll();

    void delete(FormCategoryEntity formCategoryEntity);

    void update(FormCategoryEntity formCategoryEntity);

    @Override
    void updateAll(List<FormCategoryEntity> formCategoryEntityList);

    void insert(FormCategoryEntity formCategoryEntity);

    @Override
    void insertAll(List<FormCategoryEntity> formCategoryEntityList);
}
