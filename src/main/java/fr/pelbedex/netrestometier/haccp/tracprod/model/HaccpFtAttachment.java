package fr.pelbedex.netrestometier.haccp.tracprod.model;

import fr.pelbedex.netrestometier.common.AttachmentFile;

import java.io.File;
import java.util.Date;

/**
 * A document attached to a technical sheet (FT): its name, its download URL and server date, and the
 * local copy (set by the caller each time, so it is not stored).
 */
public class HaccpFtAttachment implements AttachmentFile {

    private String filename;
    private String remoteURL;
    private transient File localFile;
    private Long idObject;
    private Date lastModified;

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public String getRemoteURL() {
        return remoteURL;
    }

    @Override
    public void setRemoteURL(String remoteURL) {
        this.remoteURL = remoteURL;
    }

    @Override
    public File getLocalFile() {
        return localFile;
    }

    @Override
    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    @Override
    public Long getIdObject() {
        return idObject;
    }

    @Override
    public void setIdObject(Long idObject) {
        this.idObject = idObject;
    }

    @Override
    public Date getLastModified() {
        return lastModified;
    }

    @Override
    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
