/*
 * Persistence contract for form categories, which are arranged as a tree within each form. Root
 * lookups and child-by-parent lookups are separate methods, and both are keyed by netresto ids and
 * the form's netresto id.
 */
package fr.pelbedex.netrestometier.api.dao.audit;

import fr.pelbedex.netrestometier.api.dto.CategoryStats;
import fr.pelbedex.netrestometier.api.model.audit.FormCategory;

import java.util.List;

public interface IFormCategoryDao<C extends FormCategory> {

    C getById(Long id);

    List<C> listAll();

    C getInstance();

    void insert(C item);

    void insertAll(List<C> items);

    void update(final C item);

    void updateAll(final List<C> items);

    void delete(final C item);

    void deleteAll();

    C getRootByNetrestoIdAndFormNetrestoId(Long categoryNetrestoId, Long formNetrestoId);

    C getChildByNetrestoIdAndFormNetrestoId(Long categoryNetrestoId, Long parentCategoryNetrestoId, Long formNetrestoId);

    List<C> listAllRootByForm(Long formNetrestoId);

    List<C> listAllByParent(Long parentCategoryNetrestoId, Long formNetrestoId);

    /**
     * Takes a form instance id rather than a form netresto id, so statistics are per filled-in
     * instance, not per form template.
     */
    List<CategoryStats> getCategoryStats(Long formInstanceId);
}
