/*
 * Holds one reception record: supplier id, date, temperatures, quantity and unit, product family,
 * DLC, an OK/KO status, anomaly reasons and product outcome, and a delivery-note number. It also
 * carries creation and modification audit data and synchronisation flags through the three
 * implemented interfaces. Every accessor reads or writes its field directly, with no validation or
 * derived values.
 */
package fr.pelbedex.netrestometier.haccp.rdm.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;
import java.util.List;

public class HaccpRdm implements ObjectWithUser, ObjectWithDateLog, ObjectDbEditable {


    /**
     * Kept apart from idServer; no setter links the two ids, so each must be set on its own.
     */
    private Long id;

    private Long idFou;

    private Date date;

    /**
     * The list reference is stored and returned as is, so changes made through getPhotos or to the
     * list passed in alter this record.
     */
    private List<HaccpPhoto> photos;

    /**
     * Boxed numbers such as this one stay null until set, so unboxing one before it is set throws
     * NullPointerException.
     */
    private Double temp;

    private Double qte;

    private Double tempCamion;

    private Long idUnite;

    private Long idPrdFam;

    private Date dlc;

    /**
     * Null until setStatus is called; otherwise one of HaccpRdmStatus.OK or KO.
     */
    private HaccpRdmStatus status;

    private String commentaire;

    private Long idPrdUse;

    /**
     * The anomaly reasons and devenirPrd are plain fields; nothing here ties them to the status
     * value.
     */
    private List<HaccpRdmAnoMotif> motifs;

    private HaccpRdmAnoDevenirPrd devenirPrd;

    private String numeroBonLivraison;


    /**
     * Creation (C) and modification (M) timestamps, exposed through the ObjectWithDateLog
     * accessors below.
     */
    private Date dateC;
    private Date dateM;

    /**
     * Unlike the other fields these are protected, so subclasses and classes in the same package
     * can reach them directly.
     */
    protected User userC;
    protected User userM;

    /**
     * Raw ids for the creator (C) and last modifier (M); their setters do not update userC or
     * userM, so the ids and the User objects can differ.
     */
    protected Long idEmpC;
    protected Long idUserC;
    protected Long idEmpHaccpC;
    protected Long idEmpM;
    protected Long idUserM;
    protected Long idEmpHaccpM;

    private Long idServer;
    /**
     * Boxed Booleans that are null until set; an expression such as if (rdm.isNew()) throws
     * NullPointerException when the flag was never assigned.
     */
    private Boolean isNew;
    private Boolean deleted;
    private Boolean changed;


    /**
     * Getters / Setters
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdFou() { return idFou; }

    public void setIdFou(Long idFou) { this.idFou = idFou; }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<HaccpPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<HaccpPhoto> photos) {
        this.photos = photos;
    }

    public Double getTemp() {
        return temp;
    }

    public void setTemp(Double temp) {
        this.temp = temp;
    }

    public Double getQte() {
        return qte;
    }

    public void setQte(Double qte) {
        this.qte = qte;
    }

    public Long getIdUnite() {
        return idUnite;
    }

    public void setIdUnite(Long idUnite) {
        this.idUnite = idUnite;
    }

    public Long getIdPrdFam() {
        return idPrdFam;
    }

    public void setIdPrdFam(Long idPrdFam) {
        this.idPrdFam = idPrdFam;
    }

    public Date getDlc() {
        return dlc;
    }

    public void setDlc(Date dlc) {
        this.dlc = dlc;
    }

    public HaccpRdmStatus getStatus() {
        return status;
    }

    public void setStatus(HaccpRdmStatus status) {
        this.status = status;
    }

    public List<HaccpRdmAnoMotif> getMotifs() {
        return motifs;
    }

    public void setMotifs(List<HaccpRdmAnoMotif> motifs) {
        this.motifs = motifs;
    }

    public HaccpRdmAnoDevenirPrd getDevenirPrd() {
        return devenirPrd;
    }

    public void setDevenirPrd(HaccpRdmAnoDevenirPrd devenirPrd) {
        this.devenirPrd = devenirPrd;
    }

    public Double getTempCamion() {
        return tempCamion;
    }

    public void setTempCamion(Double tempCamion) {
        this.tempCamion = tempCamion;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
    }

    public Long getIdPrdUse() {
        return idPrdUse;
    }

    public void setIdPrdUse(Long idPrdUse) {
        this.idPrdUse = idPrdUse;
    }

    public String getNumeroBonLivraison() {
        return numeroBonLivraison;
    }

    public void setNumeroBonLivraison(String numeroBonLivraison) {
        this.numeroBonLivraison = numeroBonLivraison;
    }

    public Date getDateC() {
        return dateC;
    }

    public void setDateC(Date dateC) {
        this.dateC = dateC;
    }

    public Date getDateM() {
        return dateM;
    }

    public void setDateM(Date dateM) {
        this.dateM = dateM;
    }

    public User getUserC() {
        return userC;
    }

    public void setUserC(User userC) {
        this.userC = userC;
    }

    public User getUserM() {
        return userM;
    }

    public void setUserM(User userM) {
        this.userM = userM;
    }

    public Long getIdEmpC() {
        return idEmpC;
    }

    public void setIdEmpC(Long idEmpC) {
        this.idEmpC = idEmpC;
    }

    public Long getIdUserC() {
        return idUserC;
    }

    public void setIdUserC(Long idUserC) {
        this.idUserC = idUserC;
    }

    public Long getIdEmpHaccpC() {
        return idEmpHaccpC;
    }

    public void setIdEmpHaccpC(Long idEmpHaccpC) {
        this.idEmpHaccpC = idEmpHaccpC;
    }

    public Long getIdEmpM() {
        return idEmpM;
    }

    public void setIdEmpM(Long idEmpM) {
        this.idEmpM = idEmpM;
    }

    public Long getIdUserM() {
        return idUserM;
    }

    public void setIdUserM(Long idUserM) {
        this.idUserM = idUserM;
    }

    public Long getIdEmpHaccpM() {
        return idEmpHaccpM;
    }

    public void setIdEmpHaccpM(Long idEmpHaccpM) {
        this.idEmpHaccpM = idEmpHaccpM;
    }

    public Long getIdServer() {
        return idServer;
    }

    public void setIdServer(Long idServer) {
        this.idServer = idServer;
    }

    /**
     * The getter is named isNew and the setter setNew, instead of a getIsNew/setIsNew pair.
     */
    public Boolean isNew() {
        return isNew;
    }

    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public Boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Backed by the field named changed; this is the only accessor pair whose names differ from
     * its field.
     */
    public Boolean isChangedSinceLastSync() {
        return changed;
    }

    public void setChangedSinceLastSync(Boolean changed) {
        this.changed = changed;
    }
}
