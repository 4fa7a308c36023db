/*
 * Declares the store of cooking entries (CuissonEntry). It covers creating, looking up by id, uid
 * or product-use id, filtering by date or period, deleting with or without a deletion flag left
 * for sync, relinking entries when a product is replaced, and reporting whether everything is
 * synced. Because it extends DbDataProvider, implementations also follow that shared provider
 * contract.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;

import java.util.Date;
import java.util.List;

public interface CuissonDb extends DbDataProvider
{
    CuissonEntry getNew();

    void fetchPrd();

    List<CuissonEntry> getList();

    void setList(List<CuissonEntry> list);

    void add(CuissonEntry cuissonEntry);

    CuissonEntry getById(Long id);

    CuissonEntry getByUid(String uid);

    /**
     * definitive may be null; the shared-preferences implementation treats null as false.
     */
    boolean delete(long id, Boolean definitive);

    void deleteUploaded();

    void commit();

    List<CuissonEntry> getList(HaccpPeriodCalendars calendars);

    List<CuissonEntry> getByIdPrdUse(Long idPrdUse);

    void addIfNotContains(CuissonEntry cuissonEntry);

    List<CuissonEntry> getList(Date minDate);

    List<CuissonEntry> getListToDisplay(Date minDate, Date maxDate);

    List<CuissonEntry> getListToDisplay(Date minDate);
    /**
     * Recupere la liste de cuisson terminées ayant lieu au jour indiqué
     */
    List<CuissonEntry> getListEnded(Date date);

    void deleteByIdPrd(Long idPrd, boolean definitively);

    void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd);

    boolean isAllDataSync();
}
