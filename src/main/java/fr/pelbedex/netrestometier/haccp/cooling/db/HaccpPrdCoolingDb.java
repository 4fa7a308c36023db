/*
 * Storage contract for product coolings. It covers lookups by period, date, uid, id and product
 * use, adding and deleting records, updating product references, committing changes and reporting
 * sync status.
 */
package fr.pelbedex.netrestometier.haccp.cooling.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;

import java.util.Date;
import java.util.List;

public interface HaccpPrdCoolingDb extends DbDataProvider {

    List<HaccpPrdCooling> getList(HaccpPeriodCalendars cals);

    HaccpPrdCooling getByUid(String uid);

    void setList(List<HaccpPrdCooling> list);

    List<HaccpPrdCooling> getList();

    /**
     * get list of items where date created or dateM = date
     */
    List<HaccpPrdCooling> getList(Date date);

    List<HaccpPrdCooling> getListEnded(Date date);

    /**
     * get list of items for display to the users
     */
    List<HaccpPrdCooling> getListToDisplay(Date cur);

    /**
     * deleteAll is a nullable Boolean, so implementations must handle null.
     */
    boolean delete(long id, Boolean deleteAll);

    void commit();

    void fetchPrd();

    void deleteUploaded();

    /**
     * update prd reference for all existing items
     */
    void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd);

    HaccpPrdCooling getById(Long id);

    HaccpPrdCooling getNew();

    void add(HaccpPrdCooling item);

    void addIfNotContains(HaccpPrdCooling item);

    List<HaccpPrdCooling> getByIdPrdUse(Long idPrdUse);

    /**
     * prdToDeleteUid identifies the product whose coolings are removed or flagged.
     */
    void deleteByIdPrd(Long prdToDeleteUid, boolean isStillUse);

    boolean isAllDataSync();

    List<HaccpPrdCooling> getListToDisplay(Date from, Date to);
}
