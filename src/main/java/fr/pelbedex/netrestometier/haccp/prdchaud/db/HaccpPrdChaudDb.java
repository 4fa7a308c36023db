/*
 * Contract for the hot-product record store. It covers list access and filtering by period, start
 * date or product use, lookup by id, and soft or forced deletion. It also purges synced history,
 * commits, and re-links records when a product is replaced. fetchPrd and fetchusers fill in the
 * linked objects after loading.
 */
package fr.pelbedex.netrestometier.haccp.prdchaud.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;

import java.util.Date;
import java.util.List;

public interface HaccpPrdChaudDb extends DbDataProvider {
    void fetchPrd();
    void fetchusers();
    List<HaccpPrdChaud> getList();
    void setList(List<HaccpPrdChaud> list);
    HaccpPrdChaud getNew();
    void add(HaccpPrdChaud prdChaud);
    HaccpPrdChaud getById(Long id);
    List<HaccpPrdChaud> getListInPeriodByDate(Date refDate);
    List<HaccpPrdChaud> getList(Date fromDate);
    boolean delete(long id, Boolean force);
    boolean deleteByIdPrd(long idPrd, Boolean force);
    void deleteUploaded();
    void commit();
    List<HaccpPrdChaud> getByIdPrdUse(Long idPrdUse);
    void addIfNotContains(HaccpPrdChaud prdChaud);
    void updatePrdReference(HaccpPrd prd, HaccpPrd newPrd);
}
