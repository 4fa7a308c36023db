package fr.pelbedex.netrestometier.haccp.equipementfroid.model;

import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

/**
 * Corrective action taken for a cold equipment anomaly: its type (from the config), a comment and
 * the usual creation / modification audit data.
 */
public class HaccpRdtAnomalieAction implements ObjectWithUser, ObjectWithDateLog {

    private Long id;
    private Long idAnomalie;
    private Long idActionType;
    private HaccpRdtAnomalieActionType type;
    private String comment;
    private Date date;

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

    public Long getIdAnomalie() {
        return idAnomalie;
    }

    public void setIdAnomalie(Long idAnomalie) {
        this.idAnomalie = idAnomalie;
    }

    public Long getIdActionType() {
        return idActionType;
    }

    public void setIdActionType(Long idActionType) {
        this.idActionType = idActionType;
    }

    public HaccpRdtAnomalieActionType getType() {
        return type;
    }

    public void setType(HaccpRdtAnomalieActionType type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDate(Date date) {
        this.date = date;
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
