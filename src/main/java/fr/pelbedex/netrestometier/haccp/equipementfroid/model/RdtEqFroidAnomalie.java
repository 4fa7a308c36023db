package fr.pelbedex.netrestometier.haccp.equipementfroid.model;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

/**
 * Anomaly raised on a non-conform cold equipment reading: the reading and storage place it belongs
 * to, the measured product temperature, what became of the products, a comment and its status.
 */
public class RdtEqFroidAnomalie implements ObjectWithUser, ObjectWithDateLog, ObjectDbEditable {

    /**
     * OPEN until the anomaly is closed; the code is what is stored and exported.
     */
    public enum Status {
        OPEN("OPEN", R.string.haccp_rdt_ano_status_open),
        CLOSE("CLOSE", R.string.haccp_rdt_ano_status_close);

        private final String dbCode;
        private final int label;

        Status(String dbCode, int label) {
            this.dbCode = dbCode;
            this.label = label;
        }

        public String getDbCode() {
            return dbCode;
        }

        public int getLabel() {
            return label;
        }

        /**
         * Returns null for an unknown or null code.
         */
        public static Status getFromDbCode(String dbCode) {
            for (Status s : values()) {
                if (s.dbCode.equals(dbCode)) return s;
            }
            return null;
        }
    }

    private Long id;
    private Long idServer;
    private Long idRdt;
    private Long idRdtLieuSock;
    private RdtEqFroidEntry rdt;
    private Double tempProduit;
    private HaccpRdtDevenirPrd devenirPrd;
    private String comment;
    private Status status;
    private Date datetime;

    private Boolean isNew;
    private Boolean deleted;
    private Boolean changed;

    protected User userC;
    protected User userM;
    protected Long idEmpC;
    protected Long idEmpM;
    protected Long idUserC;
    protected Long idUserM;
    protected Long idEmpHaccpC;
    protected Long idEmpHaccpM;
    private Date dateC;
    private Date dateM;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdRdt() {
        return idRdt;
    }

    public void setIdRdt(Long idRdt) {
        this.idRdt = idRdt;
    }

    public Long getIdRdtLieuSock() {
        return idRdtLieuSock;
    }

    public void setIdRdtLieuSock(Long idRdtLieuSock) {
        this.idRdtLieuSock = idRdtLieuSock;
    }

    public RdtEqFroidEntry getRdt() {
        return rdt;
    }

    public void setRdt(RdtEqFroidEntry rdt) {
        this.rdt = rdt;
    }

    public Double getTempsPrd() {
        return tempProduit;
    }

    public void setTempProduit(Double tempProduit) {
        this.tempProduit = tempProduit;
    }

    public HaccpRdtDevenirPrd getDevenirPrd() {
        return devenirPrd;
    }

    public void setDevenirPrd(HaccpRdtDevenirPrd devenirPrd) {
        this.devenirPrd = devenirPrd;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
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
    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    @Override
    public Boolean isDeleted() {
        return deleted;
    }

    @Override
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Boolean isChangedSinceLastSync() {
        return changed;
    }

    @Override
    public void setChangedSinceLastSync(Boolean changed) {
        this.changed = changed;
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
}
