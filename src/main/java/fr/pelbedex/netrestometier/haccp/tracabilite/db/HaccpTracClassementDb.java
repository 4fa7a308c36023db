/*
 * Contract for finding a traceability grouping by id and for reading or replacing the whole
 * in-memory list of groupings.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.db;

import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracClassement;

import java.util.List;

public interface HaccpTracClassementDb {
    HaccpTracClassement getById(Long id);

    List<HaccpTracClassement> getList();

    void setList(List<HaccpTracClassement> list);
}
