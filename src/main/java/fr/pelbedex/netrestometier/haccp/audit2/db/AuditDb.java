package fr.pelbedex.netrestometier.haccp.audit2.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;

import java.util.List;

/**
 * Holds audits in memory; add, delete and setList change only the in-memory list until commit
 * persists it, and rollback reloads it.
 */
public interface AuditDb extends DbDataProvider {

    void setList(List<AuditEntry> list);

    AuditEntry getById(Long id);

    List<AuditEntry> getList();

    AuditEntry getNew();

    void add(AuditEntry entry);

    /**
     * Discards unsaved in-memory changes by reloading from storage.
     */
    void rollback();

    /**
     * Remove audit from array.
     * CAUTION : does not delete audit on server!
     */
    void delete(AuditEntry entry);

    void commit();

}
