/*
 * Holds one Etalonnage record as a mutable bean, together with the sync state the Etalonnage
 * interface exposes: a new flag, a changed-since-last-sync flag, a deleted flag and a server id.
 * The measured value is kept as text, and getFloatValue turns it into a Float on demand, so the
 * stored string is the only copy of the value. The pairs
 * isChangedSinceLastSync/setChangedSinceLastSync and getModified/setModified both read and write
 * the same modified field, so either pair sees changes made through the other.
 */
package fr.pelbedex.netrestometier.persistence.database.entity.etalonnage;

import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;

import java.util.Date;

public class EtalonnageEntity implements Etalonnage {
    /**
     * Exposed through setNew and isNew, and it starts as null, so unboxing isNew() before setNew
     * has been called throws a NullPointerException.
     */
    private Boolean _new;
    private String commentaire;
    private Date dateCreation;
    private Date dateModification;
    private Date dateTest;
    private Boolean deleted;
    private Long id;
    private Long idServer;
    private Long materielId;
    private Long methodeId;
    private Boolean modified;
    private Long userIdCreation;
    private Long userIdModification;
    private Boolean valide;
    private String value;

    @Override
    public void setNew(Boolean newItem) {
        this._new = newItem;
    }

    @Override
    public Boolean isNew() {
        return this._new;
    }

    @Override
    public Boolean isChangedSinceLastSync() {
        return this.modified;
    }

    @Override
    public void setChangedSinceLastSync(Boolean modified) {
        this.modified = modified;
    }

    @Override
    public Long getIdServer() {
        return this.idServer;
    }

    @Override
    public void setIdServer(Long idServer) {
        this.idServer = idServer;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getMaterielId() {
        return this.materielId;
    }

    @Override
    public void setMaterielId(Long materielId) {
        this.materielId = materielId;
    }

    @Override
    public Long getUserIdCreation() {
        return this.userIdCreation;
    }

    @Override
    public void setUserIdCreation(Long userIdCreation) {
        this.userIdCreation = userIdCreation;
    }

    @Override
    public Long getUserIdModification() {
        return this.userIdModification;
    }

    @Override
    public void setUserIdModification(Long userIdModification) {
        this.userIdModification = userIdModification;
    }

    @Override
    public Date getDateCreation() {
        return this.dateCreation;
    }

    @Override
    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    @Override
    public Date getDateModification() {
        return this.dateModification;
    }

    @Override
    public void setDateModification(Date dateModification) {
        this.dateModification = dateModification;
    }

    @Override
    public Long getMethodeId() {
        return this.methodeId;
    }

    @Override
    public void setMethodeId(Long methodeId) {
        this.methodeId = methodeId;
    }

    @Override
    public String getCommentaire() {
        return this.commentaire;
    }

    @Override
    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public Date getDateTest() {
        return this.dateTest;
    }

    @Override
    public void setDateTest(Date dateTest) {
        this.dateTest = dateTest;
    }

    @Override
    public Boolean getValide() {
        return this.valide;
    }

    @Override
    public void setValide(Boolean valide) {
        this.valide = valide;
    }

    public Boolean getModified() {
        return this.modified;
    }

    public void setModified(Boolean modified) {
        this.modified = modified;
    }

    /**
     * Setting deleted only changes the flag, and the record and its other fields stay as they are.
     */
    @Override
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Boolean isDeleted() {
        return this.deleted;
    }

    @Override
    public Float getFloatValue() {
        // Reads value once into a local, and a null value yields null rather than an exception.
        String str = this.value;
        if (str == null) {
            return null;
        }
        // Removes the first '+' and turns the first ',' into '.', then parses, so "+12,5" becomes
        // "12.5" and returns 12.5f. Only the first comma is replaced, so "1,234,5" becomes
        // "1.234,5" and Float.valueOf throws NumberFormatException, as it also does for an empty
        // or non-numeric string.
        return Float.valueOf(str.replaceFirst("[+]", "").replaceFirst("[,]", "."));
    }

    /**
     * Prints the record fields only and leaves out _new, modified, deleted and idServer, so the
     * output does not show the sync state.
     */
    @Override
    public String toString() {
        return "EtalonnageEntity{id=" + this.id + ", materielId=" + this.materielId + ", userIdCreation=" + this.userIdCreation + ", userIdModification=" + this.userIdModification + ", dateCreation=" + this.dateCreation + ", dateModification=" + this.dateModification + ", methodeId=" + this.methodeId + ", commentaire='" + this.commentaire + '\'' + ", value='" + this.value + '\'' + ", dateTest=" + this.dateTest + ", valide=" + this.valide + '}';
    }
}
