/*
 * Declares the contract for the store of product-use temperature records, each tying a product id
 * and a use type to its limits. It extends DbDataProvider and declares creation from a product
 * name or from a template record, lookups by product id, name, type or record id, import through
 * updateList, product-reference updates, usage checks, deletion by product and commit for
 * persisting changes.
 */
package fr.pelbedex.netrestometier.haccp.prduse.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

import java.util.List;

public interface HaccpPrdUseTemperatureDb extends DbDataProvider {

    public HaccpPrdUseTemperature create(String prdName, HaccpPrdUseType type);
    public List<HaccpPrdUseTemperature> getList(HaccpPrdUseType haccpPrdUseType, boolean b);

    public List<HaccpPrdUseTemperature> getList();
    public void setList (List<HaccpPrdUseTemperature> list);

    public void add(HaccpPrdUseTemperature product);
    public void updateList(List<HaccpPrdUseTemperature> list);
    public void delete(HaccpPrdUseTemperature item);

    public List<HaccpPrdUseTemperature> getByPrdName(String nom, HaccpPrdUseType type);
    public List<HaccpPrdUseTemperature> getByIdPrd(Long id, HaccpPrdUseType type);
    public void fetchPrd();
    public List<HaccpPrdUseTemperature> getList(HaccpPrdUseType type);
    public HaccpPrdUseTemperature getById(Long id);
    public HaccpPrdUseTemperature create(HaccpPrdUseTemperature prdUse);

    void updatePrdReference(HaccpPrd prd, HaccpPrd newPrd);

    boolean isUsed(HaccpPrd prd);

    void setNew(HaccpPrd prd);

    boolean isUsed(HaccpPrdUseTemperature prdUse);

    void deleteByIdPrd(Long id);

    void commit();

}
