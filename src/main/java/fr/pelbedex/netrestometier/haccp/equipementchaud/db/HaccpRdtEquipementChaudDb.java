/*
 * Contract for the hot equipment temperature readings store: list access and creation, lookup by
 * id, linking readings to their equipment, deletion by reading or by equipment id, pruning of
 * uploaded readings, and period queries.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.db;

import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;

import java.util.Date;
import java.util.List;

public interface HaccpRdtEquipementChaudDb {

    public List<HaccpRdtEquipementChaud> getList();
    public void add(HaccpRdtEquipementChaud haccpRdtEquipementChaud);
    public void commit();
    public HaccpRdtEquipementChaud getNew(Long idEquipement);
    public void fetchEquipement();
    public HaccpRdtEquipementChaud getById(Long id);
    boolean delete(long idRdt, Boolean force);

    void deleteUploaded();
    public boolean deleteByIdObj(Long idEquipement);
    public List<HaccpRdtEquipementChaud> getListInPeriodByDate(Date dateFrom);
}
