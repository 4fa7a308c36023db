/*
 * Contract for looking up, reading and replacing the list of HaccpHdfEquipement records, plus a
 * commit call.
 */
package fr.pelbedex.netrestometier.haccp.hdf.db;

import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;

import java.util.List;

public interface HdfEquipmentDb {

    // *** DATA & CRUD ***
    HaccpHdfEquipement getById(Long id);
    List<HaccpHdfEquipement> getList();
    void setList(List<HaccpHdfEquipement> list);

    void commit();

}
