/*
 * Contract for recording which messages each user has read and counting the unread ones.
 */
package fr.pelbedex.netrestometier.haccp.messagesite.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.sign.model.User;

public interface MessageSiteUserReadDb extends DbDataProvider {

    void commit();

    void setAllRead(User user);

    long getUnreadCount(User user);
}
