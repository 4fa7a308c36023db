/*
 * Holds a camera photo with its id and its selection, upload and deletion flags. isSelected starts
 * false, but uploaded and deleted start null. isUploaded and isDeleted can therefore return null
 * until they are set.
 */
package fr.pelbedex.netrestometier.model;

import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;

public class HaccpPhoto {

    protected Long id;
    protected CameraPhoto photo;
    protected Boolean isSelected = false;
    protected Boolean uploaded;
    protected Boolean deleted;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public CameraPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(CameraPhoto photo) {
        this.photo = photo;
    }

    public Boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public Boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
