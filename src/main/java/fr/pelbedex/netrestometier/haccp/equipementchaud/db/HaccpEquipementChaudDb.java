/*
 * Contract for the hot equipment store: read the full list, add an entry, and commit changes.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.db;

import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpEquipementChaud;

import java.util.List;

public interface HaccpEquipementChaudDb {

    List<HaccpEquipementChaud> getList();
    void add(HaccpEquipementChaud haccpEquipementChaud);
    void commit();
}
