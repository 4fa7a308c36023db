/*
 * Tracks which info messages have been read: isRead checks, setRead records.
 */
package fr.pelbedex.netrestometier.userinfomessage.db;

import fr.pelbedex.netrestometier.userinfomessage.UserInfoMessageUid;

/**
 * Base for Doa
 */

public interface UserInfoMessageDb {

    public boolean isRead(UserInfoMessageUid uid);

    public void setRead(UserInfoMessageUid uid);

}
