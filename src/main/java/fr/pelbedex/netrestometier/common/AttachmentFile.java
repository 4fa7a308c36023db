/*
 * Attachment read by AttachmentUtils: a remote URL, the cached local file, an owner id that names
 * the cache folder, and a date that triggers a re-download.
 */
package fr.pelbedex.netrestometier.common;

import java.io.File;
import java.util.Date;

public interface AttachmentFile {

    String getFilename();

    void setFilename(String filename);

    String getRemoteURL();

    void setRemoteURL(String remoteURL);

    File getLocalFile();

    void setLocalFile(File localFile);

    Long getIdObject();

    void setIdObject(Long idObject);

    Date getLastModified();

    void setLastModified(Date d);

}
