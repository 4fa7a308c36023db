/*
 * Declares the storage contract for HaccpRemiseTemp records: lookups by id, uid, prdUse id, day
 * and period, date-filtered lists, soft or physical deletion, sync-state checks and re-linking of
 * records to their product use. It extends DbDataProvider, so an implementation is also a generic
 * data provider, and the shared-preferences class in this package keeps the records in one
 * in-memory list.
 */
package fr.pelbedex.netrestometier.haccp.newret.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;

import java.util.Date;
import java.util.List;

public interface HaccpRemiseTempDb extends DbDataProvider {
    List<HaccpRemiseTemp> getList();

    HaccpRemiseTemp getNew();

    void add(HaccpRemiseTemp HaccpRemiseTemp);

    void addIfNotContains(HaccpRemiseTemp haccpRemiseTemp);

    HaccpRemiseTemp getById(Long id);

    HaccpRemiseTemp getByUid(String uid);

    void fetchPrd();

    void setList(List<HaccpRemiseTemp> list);

    List<HaccpRemiseTemp> getListToDisplay(Date beforeDate, Date afterDate);

    List<HaccpRemiseTemp> getList(Date before);

    List<HaccpRemiseTemp> getList(Date before, boolean getDeleted);

    List<HaccpRemiseTemp> getList(HaccpPeriodCalendars calendars);

    boolean delete(long id, Boolean physicalDelete);

    void deleteUploaded();

    boolean isAllDataSync();

    List<HaccpRemiseTemp> getByIdPrdUse(Long idPrdUse);

    void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd);
    List<HaccpRemiseTemp> getListForDay(Date dateC);

    void deleteByIdPrd(Long idOldPrd, boolean physicalDelete);

    void commit();
}
