/*
 * Sync state of a local record: a server id and boxed flags for new, deleted and changed since the
 * last sync.
 */
package fr.pelbedex.netrestometier.common;

public interface ObjectDbEditable {

    Long getIdServer();

    void setIdServer(Long idServer);

    Boolean isNew();

    void setNew(Boolean isNew);

    Boolean isDeleted();

    void setDeleted(Boolean isDel);

    Boolean isChangedSinceLastSync();

    void setChangedSinceLastSync(Boolean isChanged);
}
