/*
 * Contract for objects kept in sync with a server: new, changed-since-last-sync and deleted flags,
 * plus the server-side id.
 */
package fr.pelbedex.netrestometier;

public interface HaccpObjCommon {

    public Boolean isNew();
    public void setNew(Boolean isNew);

    public Boolean isChangedSinceLastSync();
    public void setChangedSinceLastSync(Boolean isChangedSinceLastSync);

    public Boolean isDeleted();
    public void setDeleted(Boolean isDeleted);

    public Long getIdServer();
    public void setIdServer(Long idServer);

}
