/*
 * Declares the storage operations for cooling records (HaccpPrdFroid): lookups by id, product use
 * or unit, filtering by day or by period, soft or forced deletion, and resolving each record's
 * product use and users.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;

import java.util.Date;
import java.util.List;

public interface HaccpPrdFroidDb extends DbDataProvider {
    HaccpPrdFroid getById(Long id);

    /**
     * Resolves the product-use link of each stored record; lookups that go through getPrdUse
     * depend on it having run.
     */
    void fetchPrd();

    void fetchusers();

    List<HaccpPrdFroid> getList();

    void setList(List<HaccpPrdFroid> haccpPrdFroids);

    void add(HaccpPrdFroid prdFroid);

    List<HaccpPrdFroid> getList(Date inDate);

    List<HaccpPrdFroid> getListInPeriodByDate(Date date);

    /**
     * Returns true when a record matched; non-new records are only flagged deleted unless forceDelete
     * is true.
     */
    boolean delete(long id, Boolean forceDelete);

    boolean deleteByIdPrd(long id, Boolean forceDelete);

    void deleteUploaded();

    List<HaccpPrdFroid> getByIdPrdUse(Long currentPrdUseId);

    List<HaccpPrdFroid> getByIdUnite(Long idUnite);

    HaccpPrdFroid getNew();

    void commit();

    void addIfNotContains(HaccpPrdFroid unloadedPrdFroid);

    /**
     * Re-links records when one product replaces another, through the products' product uses.
     */
    void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd);
}
