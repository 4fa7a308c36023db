/*
 * Callbacks for unlocking with a user and for locking.
 */
package fr.pelbedex.netrestometier.sign;

import fr.pelbedex.netrestometier.sign.model.User;

public interface LockScreenCommunicator {
    public void onUnlock(User user);
    public void onLock();
}
