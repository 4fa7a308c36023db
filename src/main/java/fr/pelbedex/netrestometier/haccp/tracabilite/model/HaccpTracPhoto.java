/*
 * Holds one HaccpTracPhoto record on top of HaccpPhoto: datePhoto, a HaccpTracTypeLot, numeroLot,
 * qte with its unit, a list of HaccpFou, idClassement, plus creation, modification and sync data.
 * Every member is a plain getter or setter with no checks or derived values, so any field can be
 * null. The unit and the HaccpFou entries are each kept both as ids and as objects, and the
 * setters do not keep the two forms in step. The creation and modification user, id and date
 * fields, idServer and the new/changed flags implement ObjectWithUser, ObjectWithDateLog and
 * ObjectDbEditable.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.model;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;
import java.util.List;

public class HaccpTracPhoto extends HaccpPhoto implements ObjectWithUser, ObjectWithDateLog, ObjectDbEditable {

    /**
     * Kept separately from dateC and dateM; nothing here links them.
     */
    private Date datePhoto;
    private HaccpTracTypeLot lotType;
    private String numeroLot;
    private Double qte;
    /**
     * idUnite and unite are independent: setting one does not update the other.
     */
    private Long idUnite;
    private HaccpPrdUnite unite;

    /**
     * listIdFou and listFou are set independently, and the setters store the list references they
     * are given. Later changes the caller makes to those lists therefore show through here.
     */
    private List<Long> listIdFou;
    private List<HaccpFou> listFou;

    private Long idClassement;
    private Date dateM;
    private Date dateC;

    /**
     * Protected, so subclasses can read these fields directly as well as through the getters.
     */
    protected User userC;
    protected User userM;

    protected Long idEmpC;
    protected Long idUserC;
    protected Long idEmpHaccpC;
    protected Long idEmpM;
    protected Long idUserM;
    protected Long idEmpHaccpM;

    private Long idServer;

    /**
     * These Boolean wrappers start as null. isNew(), isDataSync() and isChangedSinceLastSync()
     * return that null until a setter runs, and unboxing it in a condition throws
     * NullPointerException.
     */
    private Boolean isNew;
    private Boolean changed;
    private Boolean isDataSync;

    public Date getDatePhoto() {
        return datePhoto;
    }

    public void setDatePhoto(Date datePhoto) {
        this.datePhoto = datePhoto;
    }

    public HaccpTracTypeLot getLotType() {
        return lotType;
    }

    public void setLotType(HaccpTracTypeLot lotType) {
        this.lotType = lotType;
    }

    public void setListFou(List<HaccpFou> listFou) {
        this.listFou = listFou;
    }

    public List<HaccpFou> getListFou() {
        return listFou;
    }

    public Boolean isDataSync() {
        return isDataSync;
    }

    public void setIsDataSync(Boolean dataSync) {
        isDataSync = dataSync;
    }

    public void setListIdFou(List<Long> listIdFou) {
        this.listIdFou = listIdFou;
    }

    public List<Long> getListIdFou() {
        return listIdFou;
    }

    public String getNumeroLot() {
        return numeroLot;
    }

    public void setNumeroLot(String numeroLot) {
        this.numeroLot = numeroLot;
    }

    public Double getQte() {
        return qte;
    }

    public void setQte(Double qte) {
        this.qte = qte;
    }

    public Long getIdClassement() {
        return idClassement;
    }

    public void setIdClassement(Long idClassement) {
        this.idClassement = idClassement;
    }

    public Long getIdUnite() {
        return idUnite;
    }

    public void setIdUnite(Long idUnite) {
        this.idUnite = idUnite;
    }

    public HaccpPrdUnite getUnite() {
        return unite;
    }

    public void setUnite(HaccpPrdUnite unite) {
        this.unite = unite;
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

    @Override
    public Boolean isNew() {
        return isNew;
    }

    @Override
    public void setNew(Boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Reads the field changed, whose name differs from the interface method's.
     */
    @Override
    public Boolean isChangedSinceLastSync() {
        return changed;
    }

    @Override
    public void setChangedSinceLastSync(Boolean changedSinceLastSync) {
        changed = changedSinceLastSync;
    }
}
