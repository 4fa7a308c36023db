/*
 * Persistence contract for forms of a caller-chosen Form subtype: CRUD plus lookup either by local
 * id or by netresto id.
 */
package fr.pelbedex.netrestometier.api.dao.audit;

import fr.pelbedex.netrestometier.api.model.audit.Form;

import java.util.List;

public interface IFormDao<F extends Form> {

    F getById(Long id);

    F getByNetrestoId(Long id);

    List<F> listAll();

    F getInstance();

    void insert(F item);

    void insertAll(List<F> items);

    void update(F item);

    void updateAll(List<F> items);

    void delete(F item);

    void deleteAll();
}
