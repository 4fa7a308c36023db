/*
 * Holds one cold-product temperature reading: the temperature, an optional quantity and unit, a
 * no-data flag, a conformity flag and anomaly text. It also holds the creation and modification
 * dates and user ids, plus the sync flags (new, deleted, changed since last sync) and the server
 * id. Every method is a getter or setter that stores or returns its field as is, with no checks.
 * All fields are boxed types, start null, and may stay null. The product link is held three ways,
 * as idPrdUse, the prdUse object and prdName, and nothing in this class keeps them in step.
 */
package fr.pelbedex.netrestometier.haccp.prdfroid.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDate;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

public class HaccpPrdFroid implements DataObject, PrdUseTemperatureRelatedDataObject, ObjectWithUser, ObjectWithDateLog, ObjectDbEditable, ObjectWithDate {
    /**
     * Local id. After a successful export, HaccpPrdFroidRest overwrites it with the id the server
     * returns, so it can change during the object's life.
     */
    private Long id;
    private Double temperature;
    private Date date;

    /**
     * Named with a trailing underscore because new is a reserved word. It is read through isNew
     * and written through setNew.
     */
    private Boolean new_;
    /**
     * When this is non-null, the JSON adapter sends it as "id" in place of the local id.
     */
    private Long idServer;
    /**
     * When true, the JSON adapter sends no conformity value and skips the quantity and unit
     * fallbacks. A null value is treated as false there.
     */
    private Boolean noData;
    /**
     * Quantity and unit id go together. When the config makes quantity mandatory and they are
     * null, the JSON adapter substitutes 0.0 and the first known unit.
     */
    private Double qte;
    private Long idUnite;
    private Date dateC;
    private Date dateM;

    protected User userC;
    protected User userM;

    protected Long idEmpC;
    protected Long idUserC;
    protected Long idEmpHaccpC;

    protected Long idEmpM;
    protected Long idUserM;
    protected Long idEmpHaccpM;
    private Boolean deleted;
    /**
     * Exposed as isChangedSinceLastSync / setChangedSinceLastSync rather than under its own name.
     */
    private Boolean changed;

    /**
     * The JSON adapter does not send this stored value. It sends the result of
     * HaccpPrdFroidUtils.isTempOk instead.
     */
    private Boolean conform;

    private String anoComment;
    private String anoAction;

    /**
     * Id of the product use this reading belongs to. It is sent as "idPrd".
     */
    private Long idPrdUse;
    /**
     * Must be set before export: the JSON adapter returns null when it is missing, and the reading
     * is then left out of the upload.
     */
    private HaccpPrdUseTemperature prdUse;
    private String prdName;



    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean getNoData() {
        return noData;
    }

    public void setNoData(Boolean noData) {
        this.noData = noData;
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

    /**
     * Returns the boxed field, which can be null. A caller that unboxes it without a null check
     * throws a NullPointerException.
     */
    @Override
    public Boolean isNew() {
        return new_;
    }

    @Override
    public void setNew(Boolean new_) {
        this.new_ = new_;
    }

    @Override
    public Boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Boxed and possibly null, like the other flags.
     */
    @Override
    public Boolean isChangedSinceLastSync() {
        return changed;
    }

    @Override
    public void setChangedSinceLastSync(Boolean changed) {
        this.changed = changed;
    }

    @Override
    public String getAnoAction() {
        return anoAction;
    }

    @Override
    public void setAnoAction(String anoAction) {
        this.anoAction = anoAction;
    }

    @Override
    public String getAnoComment() {
        return anoComment;
    }

    @Override
    public void setAnoComment(String anoComment) {
        this.anoComment = anoComment;
    }

    @Override
    public Boolean getConform() {
        return conform;
    }

    @Override
    public void setConform(Boolean conform) {
        this.conform = conform;
    }

    @Override
    public Long getIdPrdUse() {
        return idPrdUse;
    }

    public void setIdPrdUse(Long idPrdUse) {
        this.idPrdUse = idPrdUse;
    }

    @Override
    public HaccpPrdUseTemperature getPrdUse() {
        return prdUse;
    }

    @Override
    public void setPrdUse(HaccpPrdUseTemperature prdUse) {
        this.prdUse = prdUse;
    }

    @Override
    public void setPrdName(String name) {
        this.prdName = name;
    }

    @Override
    public String getPrdName(){
        return prdName;
    }
}
