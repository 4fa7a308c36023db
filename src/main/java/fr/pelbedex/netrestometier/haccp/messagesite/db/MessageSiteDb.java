/*
 * Contract for the in-memory message list and for writing it back to storage.
 */
package fr.pelbedex.netrestometier.haccp.messagesite.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.haccp.messagesite.model.MessageSite;

import java.util.List;

public interface MessageSiteDb extends DbDataProvider {
    void setList(List<MessageSite> list);

    List<MessageSite> getList();

    void commit();
}
