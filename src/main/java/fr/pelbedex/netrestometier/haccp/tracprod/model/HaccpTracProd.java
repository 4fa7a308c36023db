package fr.pelbedex.netrestometier.haccp.tracprod.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;
import java.util.List;

/**
 * Tracabilité de production.
 */
public class HaccpTracProd implements ObjectWithUser, ObjectWithDateLog, ObjectDbEditable {
    /**
     * ID
     */
    private Long id;
    /**
     * Id fiche technique.
     */
    private Long idFt;
    /**
     * Date de fabrication.
     */
    private Date date;
    /**
     * Produits composants la tracabilité.
     */
    private List<HaccpTracProdPrd> composants;
    /**
     * Numéro de lot.
     */
    private String numLot;
    /**
     * Date limite de consommation.
     */
    private Date dlc;
    /**
     * Date limite de consommation en heures.
     */
    private Integer dlcHours;
    /**
     * Date limite de consommation en jours.
     */
    private Integer dlcDays;
    /**
     * Server id and sync flags support ObjectDbEditable. They are boxed, so a new record has them
     * as null until set.
     */
    private Long idServer;
    private Boolean isNew;
    private Boolean deleted;
    private Boolean changed;
    /**
     * Transient cache of the sheet named by idFt. It is lost on serialization and must be
     * reattached after loading.
     */
    private transient HaccpFt ft;
    /**
     * Date de création.
     */
    private Date dateC;
    /**
     * Date de mise à jour.
     */
    private Date dateM;
    /**
     * {@link User#id} Empreinte de celui qui a créé le document.
     */
    protected Long idUserC;
    /**
     * {@link User} Empreinte de celui qui a créé le document.
     */
    protected User userC;
    /**
     * {@link Entreprise#id} Empreinte de celui qui a créé le document.
     */
    protected Long idEmpC;
    /**
     * {@link HaccpEntreprise#id} Empreinte de celui qui a créé le document.
     */
    protected Long idEmpHaccpC;
    /**
     * {@link User#id} Empreinte de celui qui a modifié le document.
     */
    protected Long idUserM;
    /**
     * {@link User} Empreinte de celui qui a modifié le document.
     */
    protected User userM;
    /**
     * {@link Entreprise#id} Empreinte de celui qui a modifié le document.
     */
    protected Long idEmpM;
    /**
     * {@link HaccpEntreprise#id} Empreinte de celui qui a modifié le document.
     */
    protected Long idEmpHaccpM;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdFt() {
        return idFt;
    }

    public void setIdFt(Long idFt) {
        this.idFt = idFt;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Returns the live list, not a copy. The converter walks it without a null check, so a null
     * list makes conversion throw.
     */
    public List<HaccpTracProdPrd> getComposants() {
        return composants;
    }

    public void setComposants(List<HaccpTracProdPrd> composants) {
        this.composants = composants;
    }

    public String getNumLot() {
        return numLot;
    }

    public void setNumLot(String numLot) {
        this.numLot = numLot;
    }

    /**
     * The dlc date is stored on its own, next to dlcHours and dlcDays, and nothing here derives
     * one from the others.
     */
    public Date getDlc() {
        return dlc;
    }

    public void setDlc(Date dlc) {
        this.dlc = dlc;
    }

    public Integer getDlcHours() {
        return dlcHours;
    }

    public void setDlcHours(Integer dlcHours) {
        this.dlcHours = dlcHours;
    }

    public Integer getDlcDays() {
        return dlcDays;
    }

    public void setDlcDays(Integer dlcDays) {
        this.dlcDays = dlcDays;
    }

    @Override
    public Date getDateC() {
        return dateC;
    }

    @Override
    public void setDateC(Date dateC) {
        this.dateC = dateC;
    }

    @Override
    public Date getDateM() {
        return dateM;
    }

    @Override
    public void setDateM(Date dateM) {
        this.dateM = dateM;
    }

    /**
     * userC and userM are kept beside idUserC and idUserM. Each setter touches only its own field,
     * so the object and the id can drift apart.
     */
    @Override
    public User getUserC() {
        return userC;
    }

    @Override
    public void setUserC(User userC) {
        this.userC = userC;
    }

    @Override
    public User getUserM() {
        return userM;
    }

    @Override
    public void setUserM(User userM) {
        this.userM = userM;
    }

    /**
     * The getter is named IdEmpHaccp while the converter field is named idHaccpEmp; both carry the
     * same value across.
     */
    @Override
    public Long getIdEmpC() {
        return idEmpC;
    }

    @Override
    public void setIdEmpC(Long idEmpC) {
        this.idEmpC = idEmpC;
    }

    @Override
    public Long getIdUserC() {
        return idUserC;
    }

    @Override
    public void setIdUserC(Long idUserC) {
        this.idUserC = idUserC;
    }

    @Override
    public Long getIdEmpHaccpC() {
        return idEmpHaccpC;
    }

    @Override
    public void setIdEmpHaccpC(Long idEmpHaccpC) {
        this.idEmpHaccpC = idEmpHaccpC;
    }

    @Override
    public Long getIdEmpM() {
        return idEmpM;
    }

    @Override
    public void setIdEmpM(Long idEmpM) {
        this.idEmpM = idEmpM;
    }

    @Override
    public Long getIdUserM() {
        return idUserM;
    }

    @Override
    public void setIdUserM(Long idUserM) {
        this.idUserM = idUserM;
    }

    @Override
    public Long getIdEmpHaccpM() {
        return idEmpHaccpM;
    }

    @Override
    public void setIdEmpHaccpM(Long idEmpHaccpM) {
        this.idEmpHaccpM = idEmpHaccpM;
    }

    @Override
    public Long getIdServer() {
        return idServer;
    }

    @Override
    public void setIdServer(Long idServer) {
        this.idServer = idServer;
    }

    @Override
    public Boolean isNew() {
        return isNew;
    }

    @Override
    public void setNew(Boolean bool) {
        this.isNew = bool;
    }

    @Override
    public Boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Boolean bool) {
        this.deleted = bool;
    }

    @Override
    public Boolean isChangedSinceLastSync() {
        return changed;
    }

    @Override
    public void setChangedSinceLastSync(Boolean bool) {
        this.changed = bool;
    }

    public HaccpFt getFt() {
        return ft;
    }

    public void setFt(HaccpFt ft) {
        this.ft = ft;
    }
}
