package fr.pelbedex.netrestometier.haccp.actionlog.model;

import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Date;

/**
 * One logged user action (e.g. a skipped reading period), with its date and the user who did it.
 */
public class HaccpAction implements ObjectWithUser {

    private Long id;
    private HaccpActionType type;
    private Date date;
    private Boolean isNew;

    private User userC;
    private User userM;
    private Long idUserC;
    private Long idUserM;
    private Long idEmpC;
    private Long idEmpM;
    private Long idEmpHaccpC;
    private Long idEmpHaccpM;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public HaccpActionType getType() {
        return type;
    }

    public void setType(HaccpActionType type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean isNew() {
        return isNew;
    }

    public void setNew(Boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public Long getIdUserC() {
        return idUserC;
    }

    @Override
    public Long getIdUserM() {
        return idUserM;
    }

    @Override
    public void setIdUserC(Long id) {
        this.idUserC = id;
    }

    @Override
    public void setIdUserM(Long id) {
        this.idUserM = id;
    }

    @Override
    public Long getIdEmpC() {
        return idEmpC;
    }

    @Override
    public Long getIdEmpM() {
        return idEmpM;
    }

    @Override
    public void setIdEmpC(Long id) {
        this.idEmpC = id;
    }

    @Override
    public void setIdEmpM(Long id) {
        this.idEmpM = id;
    }

    @Override
    public Long getIdEmpHaccpC() {
        return idEmpHaccpC;
    }

    @Override
    public Long getIdEmpHaccpM() {
        return idEmpHaccpM;
    }

    @Override
    public void setIdEmpHaccpC(Long id) {
        this.idEmpHaccpC = id;
    }

    @Override
    public void setIdEmpHaccpM(Long id) {
        this.idEmpHaccpM = id;
    }

    @Override
    public User getUserC() {
        return userC;
    }

    @Override
    public User getUserM() {
        return userM;
    }

    @Override
    public void setUserC(User u) {
        this.userC = u;
    }

    @Override
    public void setUserM(User u) {
        this.userM = u;
    }
}
