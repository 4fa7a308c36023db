/*
 * Contract for the audit model store: replace or read the whole list, look a model up by id, and
 * commit.
 */
package fr.pelbedex.netrestometier.haccp.audit2.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModel;

import java.util.List;

public interface AuditModelDb extends DbDataProvider {

    void setList(List<AuditModel> list);

    AuditModel getById(Long id);

    List<AuditModel> getList();

    void commit();

}
