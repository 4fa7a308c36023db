/*
 * Generic persistence contract keyed by an ID type. It covers single and bulk create, read, update
 * and delete, plus a factory for new entities.
 */
package fr.pelbedex.netrestometier.api.dao;

import java.util.List;

public interface ICommonDao<ID, ENTITY> {
    ENTITY getById(ID id);

    List<ENTITY> listAll();

    ID insert(ENTITY item);

    void insertAll(List<ENTITY> items);

    void update(ENTITY item);

    void updateAll(List<ENTITY> items);

    void delete(ENTITY item);

    void deleteAll();

    ENTITY getInstance();
}
