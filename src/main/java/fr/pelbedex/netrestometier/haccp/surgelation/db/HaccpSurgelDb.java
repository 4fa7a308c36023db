/*
 * Declares what a store of freezing entries offers: lookups by id, uid, product use, unit,
 * creation date and period, building new entries, soft or hard deletion, repointing entries from
 * one product to another, and a sync check. HaccpSurgelDbSharedPref in this document implements it
 * over an in-memory list saved to shared preferences.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;

import java.util.Date;
import java.util.List;

public interface HaccpSurgelDb extends DbDataProvider{

    public List<SurgelEntry> getList();

    public void add(SurgelEntry entry);

    /**
     * In the shown implementation a null force counts as false. With force true, or for an entry
     * that was never synced, the entry is removed; otherwise it is flagged as deleted.
     */
    public boolean delete(long id, Boolean force);

    public void deleteUploaded();

    public List<SurgelEntry> getList(Date dateFrom);

    public SurgelEntry getById(Long id);

    public SurgelEntry getByUid(String uid);

    public List<SurgelEntry> getListToDisplay(Date dateFrom, Date dateTo);

    public SurgelEntry getNew();

    public void commit();

    public void fetchPrd();

    void setList(List<SurgelEntry> dataList);

    SurgelEntry getByUId(String uid);

    void deleteByIdPrd(Long id, boolean forceCreatedInTheSession);

    boolean isAllDataSync();

    List<SurgelEntry> getByIdPrdUse(Long id);

    void addIfNotContains(SurgelEntry surgelEntry);

    List<SurgelEntry> getByIdUnite(Long id);

    void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newprd);

    List<SurgelEntry> getList(HaccpPeriodCalendars periodCals);
}
